-- Stand-in seed (not the real schema): every branch database <kodecbg>_AR, _AR2, _AR3. H2 syntax (MODE=MSSQLServer),
-- run once when the database is first opened, with the H2 variable @KODECBG set to the branch code.
-- Statements end with ';' at the end of a line.

-- Branch parameters: X_CURRENT / X_NEXT are the branch's current and next working period dates.
CREATE TABLE TBLPARAMETER (KETERANGAN VARCHAR(30) PRIMARY KEY, TYPE1 VARCHAR(50), TYPE2 VARCHAR(50), TYPE3 DATETIME);
INSERT INTO TBLPARAMETER VALUES ('X_CURRENT', NULL, NULL, CAST(CURRENT_DATE AS DATETIME)),
  ('X_NEXT', NULL, NULL, DATEADD('MONTH', 1, CAST(CURRENT_DATE AS DATETIME)));

-- The branch's offices: KDCAB starting with '0' is the branch office itself, the others are its poskos.
CREATE TABLE TBLCABANG (KDCAB VARCHAR(5) PRIMARY KEY, KETERANGAN VARCHAR(50));
INSERT INTO TBLCABANG SELECT kdcab, ket FROM (VALUES ('JKT', '01', 'CABANG JAKARTA'), ('JKT', 'J1', 'POSKO TANGERANG'),
  ('BDG', '01', 'CABANG BANDUNG'), ('BDG', 'B1', 'POSKO CIMAHI'), ('HOF', '00', 'KANTOR PUSAT')) v (cbg, kdcab, ket)
  WHERE cbg = @KODECBG;

-- Notifications; baca 0 = unread. kodeao 'POSKO' rows are the branch's BPKB requests counted on the main screen.
CREATE TABLE M_NOTIF (id INT IDENTITY PRIMARY KEY, kodeao VARCHAR(10), judul VARCHAR(100), pesan VARCHAR(500),
  nopk VARCHAR(20), tanggal DATETIME, baca INT);
INSERT INTO M_NOTIF (kodeao, judul, pesan, nopk, tanggal, baca) VALUES
  ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB dari posko', '0100000001', CURRENT_TIMESTAMP, 0),
  ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB dari posko', '0100000002', CURRENT_TIMESTAMP, 0),
  ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB sudah dibaca', '0100000003', CURRENT_TIMESTAMP, 1),
  ('AO01', 'Info', 'Pesan untuk AO01', '', CURRENT_TIMESTAMP, 0);

-- Contracts of the branch (one row a NOPK); VIEW_AR is the name the app looks a contract's nama up by.
CREATE TABLE AR (nopk VARCHAR(20) PRIMARY KEY, nama VARCHAR(50), alamat VARCHAR(100), unit VARCHAR(50), tenor INT,
  ang INT, tglpk DATETIME);
CREATE VIEW VIEW_AR AS SELECT * FROM AR;
INSERT INTO AR SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '0100000011', 'ANDI SAPUTRA', 'JL. MANGGA 5 JAKARTA', 'HONDA BEAT 2022', 6, 1000000, '2025-01-05'),
  ('JKT', '0100000002', 'SITI RAHAYU', 'JL. MELATI 9 TANGERANG', 'YAMAHA MIO 2021', 3, 750000, '2025-01-10'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;

-- Installments of a contract, one row an installment "ke": due date tgljt, amount ang, payment date tglbayar
-- (NULL = not paid) and amount bayar, fine denda and fine paid byrdenda.
CREATE TABLE ANGSURAN (nopk VARCHAR(20), ke INT, tgljt DATETIME, ang INT, tglbayar DATETIME, bayar INT, denda INT,
  byrdenda INT, PRIMARY KEY (nopk, ke));
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '0100000011', 1, '2025-02-05', 1000000, '2025-02-05', 1000000, 0, 0),
  ('JKT', '0100000011', 2, '2025-03-05', 1000000, '2025-03-15', 1000000, 20000, 10000),
  ('JKT', '0100000011', 3, '2025-04-05', 1000000, '2025-04-04', 1000000, 0, 0),
  ('JKT', '0100000011', 4, '2025-05-05', 1000000, NULL, 0, 0, 0),
  ('JKT', '0100000011', 5, '2025-06-05', 1000000, NULL, 0, 0, 0),
  ('JKT', '0100000011', 6, '2025-07-05', 1000000, NULL, 0, 0, 0),
  ('JKT', '0100000002', 1, '2025-02-10', 750000, '2025-02-10', 750000, 0, 0),
  ('JKT', '0100000002', 2, '2025-03-10', 750000, '2025-03-09', 750000, 0, 0),
  ('JKT', '0100000002', 3, '2025-04-10', 750000, '2025-04-12', 750000, 5000, 5000))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;

-- BPKB release requests sent from the poskos (savePBPKBPOS2's side); status '0' = pending at the branch. The nopks are
-- those of M_NOTIF's POSKO rows; tgllunas = date the contract was paid off, userid = the posko user who sent it.
CREATE TABLE PBPKBPOS (nopk VARCHAR(20) PRIMARY KEY, nama VARCHAR(50), kdposko VARCHAR(5), tgllunas DATETIME,
  userid VARCHAR(20), data VARCHAR(50), status VARCHAR(1));
INSERT INTO PBPKBPOS SELECT nopk, nama, kdposko, tgllunas, userid, data, status FROM (VALUES
  ('JKT', '0100000001', 'AHMAD SUBARJO', 'J1', CAST('2025-01-10' AS DATETIME), 'JKT04', '', '0'),
  ('JKT', '0100000002', 'SITI RAHAYU', 'J1', CAST('2025-04-12' AS DATETIME), 'JKT04', '', '0'),
  ('JKT', '0100000003', 'BAMBANG WIJAYA', 'J1', CAST('2025-03-03' AS DATETIME), 'JKT04', '', '0'))
  v (cbg, nopk, nama, kdposko, tgllunas, userid, data, status) WHERE cbg = @KODECBG;

-- Sales points under the poskos (mp_manage '1','d' lists them after the offices of TBLCABANG) and the branch's AOs.
CREATE TABLE TBLPOSSALES (KDPOSSALES VARCHAR(5) PRIMARY KEY, KETERANGAN VARCHAR(50));
INSERT INTO TBLPOSSALES SELECT kd, ket FROM (VALUES ('JKT', 'S1', 'POSSALES CILEDUG'), ('BDG', 'S2', 'POSSALES LEMBANG'))
  v (cbg, kd, ket) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS TBLAO (KDAO VARCHAR(10) PRIMARY KEY, KODE VARCHAR(10), KETERANGAN VARCHAR(50));
INSERT INTO TBLAO SELECT kd, kd, ket FROM (VALUES ('JKT', 'AO01', 'DEDI STAFF'), ('JKT', 'AO02', 'EKO KOLEKTOR'),
  ('BDG', 'SPV01', 'CITRA SUPERVISOR')) v (cbg, kd, ket) WHERE cbg = @KODECBG;

-- Receipt-paper rolls (mp_KERTASPRINT mode 0) of an office (kodecab = KDCAB, kodeao '') or of a collector (kodecab '',
-- kodeao): input time, printer type jenisprint ('1' BESAR, '2' KECIL), length panjang in cm, aktif 'Y'/'T' and since when.
CREATE TABLE KERTASPRINT (kodecab VARCHAR(5), kodeao VARCHAR(10), tglinput DATETIME, jenisprint VARCHAR(1),
  panjang DECIMAL(10,2), aktif VARCHAR(1), tglaktif DATETIME, userid VARCHAR(20), PRIMARY KEY (kodecab, kodeao, tglinput));
INSERT INTO KERTASPRINT SELECT kodecab, kodeao, tglinput, jenisprint, panjang, aktif, tglaktif, 'JKT02' FROM (VALUES
  ('JKT', '01', '', '2025-05-01 08:00:00', '1', 1500, 'T', '2025-05-01 08:00:00'),
  ('JKT', '01', '', '2025-06-01 08:00:00', '1', 1500, 'Y', '2025-06-01 08:30:00'),
  ('JKT', 'J1', '', '2025-06-01 09:00:00', '2', 1000, 'Y', '2025-06-01 09:00:00'),
  ('JKT', '', 'AO01', '2025-05-01 07:00:00', '2', 1500, 'T', '2025-05-01 07:00:00'),
  ('JKT', '', 'AO01', '2025-06-01 07:00:00', '2', 1500, 'Y', '2025-06-01 07:30:00'))
  v (cbg, kodecab, kodeao, tglinput, jenisprint, panjang, aktif, tglaktif) WHERE cbg = @KODECBG;

-- Paper left on a roll (mp_KERTASPRINT mode 1), cm at a print time tglprint, with a note; keyed like KERTASPRINT.
CREATE TABLE SISAKERTAS (kodecab VARCHAR(5), kodeao VARCHAR(10), tglinput DATETIME, tglprint DATETIME,
  sisa DECIMAL(10,2), keterangan VARCHAR(100), jenisprint VARCHAR(1), userid VARCHAR(20),
  PRIMARY KEY (kodecab, kodeao, tglinput));
INSERT INTO SISAKERTAS SELECT kodecab, kodeao, tglinput, tglprint, sisa, ket, jenisprint, 'JKT02' FROM (VALUES
  ('JKT', '01', '', '2025-06-10 17:00:00', '2025-06-10 16:45:00', 820.5, 'SISA AKHIR HARI', '1'),
  ('JKT', '', 'AO01', '2025-06-10 17:05:00', '2025-06-10 15:30:00', 1460, 'SISA AO01', '2'))
  v (cbg, kodecab, kodeao, tglinput, tglprint, sisa, ket, jenisprint) WHERE cbg = @KODECBG;

-- Paper used by each printed receipt (procSISAKERTASAO): contract nopk, installment ke, kodetrans, printed by collector
-- kodeao on printer type jenisprint at tglprint, ukuran cm.
CREATE TABLE PEMAKAIANKERTAS (nopk VARCHAR(20), ke VARCHAR(3), kodetrans VARCHAR(5), nama VARCHAR(50), tglprint DATETIME,
  ar VARCHAR(5), kodeao VARCHAR(10), jenisprint VARCHAR(1), ukuran DECIMAL(10,2));
INSERT INTO PEMAKAIANKERTAS SELECT nopk, ke, kodetrans, nama, tglprint, 'AR', kodeao, jenisprint, ukuran FROM (VALUES
  ('JKT', '0100000001', '2', 'ANG', 'ANDI SAPUTRA', '2025-05-20 09:00:00', 'AO01', '2', 12.5),
  ('JKT', '0100000001', '3', 'ANG', 'ANDI SAPUTRA', '2025-06-02 10:15:00', 'AO01', '2', 12.5),
  ('JKT', '0100000002', '3', 'ANG', 'SITI RAHAYU', '2025-06-03 11:00:00', 'AO01', '2', 15),
  ('JKT', '0100000002', '3', 'DND', 'SITI RAHAYU', '2025-06-03 11:05:00', 'AO01', '1', 20))
  v (cbg, nopk, ke, kodetrans, nama, tglprint, kodeao, jenisprint, ukuran) WHERE cbg = @KODECBG;

-- Kasir menu J42 Lap. Kertas Struk: receipts printed at an office (kodecab = KDCAB, kodeao '') on its printers; the
-- first went before office 01's active roll of printer 1, the last on printer 2.
ALTER TABLE PEMAKAIANKERTAS ADD COLUMN IF NOT EXISTS kodecab VARCHAR(5) DEFAULT '';
INSERT INTO PEMAKAIANKERTAS (nopk, ke, kodetrans, nama, tglprint, ar, kodeao, jenisprint, ukuran, kodecab)
  SELECT nopk, ke, kodetrans, nama, tglprint, 'AR', '', jenisprint, ukuran, kodecab FROM (VALUES
  ('JKT', '01', '0100000011', '1', 'ANG', 'ANDI SAPUTRA', '2025-05-10 09:00:00', '1', 10),
  ('JKT', '01', '0100000011', '4', 'ANG', 'ANDI SAPUTRA', '2025-06-05 09:30:00', '1', 10.5),
  ('JKT', '01', '0100000002', '3', 'DND', 'SITI RAHAYU', '2025-06-06 14:00:00', '1', 8),
  ('JKT', '01', '0100000002', '3', 'ANG', 'SITI RAHAYU', '2025-06-06 14:05:00', '2', 7))
  v (cbg, kodecab, nopk, ke, kodetrans, nama, tglprint, jenisprint, ukuran) WHERE cbg = @KODECBG;

-- Kasir menu J43-J46: collections posted by saveTGHKOL (one row per collector and print date; AO01's of 3 days ago).
CREATE TABLE IF NOT EXISTS TGHKOL (tglprint DATE, kodeao VARCHAR(10), tglbayar DATE, kodecab VARCHAR(5), ar VARCHAR(1),
  userid VARCHAR(20), tglinput DATETIME, PRIMARY KEY (tglprint, kodeao));
INSERT INTO TGHKOL SELECT DATEADD('DAY', -3, CURRENT_DATE), 'AO01', DATEADD('DAY', -3, CURRENT_DATE), '01', '1', 'JKT02',
  CURRENT_TIMESTAMP FROM (VALUES (1)) v (x) WHERE @KODECBG = 'JKT';
-- Today's receipts per posko (mp_REKONSELHARIAN, procHTKOL): kode 1 installment, 2 late fine, 3 customer deposit in;
-- kasir 'Y' paid at the cashier, '' through a collector; titipanang = deposit used (kode 1/2) or taken in (kode 3).
CREATE TABLE IF NOT EXISTS TRANSKASIR (tanggal DATE, posko VARCHAR(5), kode VARCHAR(1), kasir VARCHAR(1), nopk VARCHAR(20),
  bayar INT, dendaang INT, titipankgk INT, titipanang INT);
INSERT INTO TRANSKASIR SELECT CURRENT_DATE, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang FROM (VALUES
  ('JKT', '01', '1', 'Y', '0100000011', 1000000, 20000, 0, 0),
  ('JKT', '01', '1', 'Y', '0100000002', 750000, 0, 0, 50000),
  ('JKT', '01', '1', '', '0100000011', 1000000, 0, 0, 0),
  ('JKT', '01', '2', 'Y', '0100000002', 0, 5000, 0, 0),
  ('JKT', '01', '3', 'Y', '0100000011', 0, 0, 0, 100000),
  ('JKT', 'J1', '1', 'Y', '0100000002', 750000, 0, 0, 0))
  v (cbg, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang) WHERE cbg = @KODECBG;
-- Reconciliation entries of a posko and day: kode 3 disbursement (nopk, nama, CS, cashier), 4 setorku (payment code in
-- namacs), 5-8 the manual HTK installments 1/2 and fines 1/2; cair = the amount.
CREATE TABLE IF NOT EXISTS DATAPREKONSEL (tanggal DATE, posko VARCHAR(5), kode VARCHAR(1), nopk VARCHAR(20), nama VARCHAR(50),
  cair BIGINT, namacs VARCHAR(50), namakasir VARCHAR(50), userid VARCHAR(20));
INSERT INTO DATAPREKONSEL SELECT CURRENT_DATE, '01', kode, nopk, nama, cair, namacs, namakasir, 'JKT02' FROM (VALUES
  ('JKT', '3', '0100000021', 'RINA WATI', 500000, 'CS ANI', 'KASIR BUDI'),
  ('JKT', '4', '', '', 200000, 'PAY001', ''))
  v (cbg, kode, nopk, nama, cair, namacs, namakasir) WHERE cbg = @KODECBG;
-- The day's approved reconciliation (HtkAccActivity): REKAPHTK one row per posko, REKAPHTK2 the day's header with
-- approvals ACC1/ACC2 and the attached PDF dokumen1.
CREATE TABLE IF NOT EXISTS REKAPHTK (TANGGAL DATE, POSKO VARCHAR(5), JLHKWIT INT, JUMLAH INT, POT INT, TTPANG INT,
  TTPKGK INT, TTPANG2 INT, DENDA INT, RESC INT, SALES INT, SETOR INT, LAIN INT, SETORKU INT, PRIMARY KEY (TANGGAL, POSKO));
CREATE TABLE IF NOT EXISTS REKAPHTK2 (TANGGAL DATE PRIMARY KEY, KETERANGAN VARCHAR(200), ACC1 VARCHAR(1), ACC2 VARCHAR(1),
  TGLACC1 DATETIME, TGLACC2 DATETIME, USERNAME1 VARCHAR(20), USERNAME2 VARCHAR(20), dokumen1 VARBINARY);
