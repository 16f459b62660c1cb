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

-- J22-J25 (CS: Data Debitur, SLIK): the branch's kelurahan with their kecamatan (mp_INFOTBL '1' lists the kecamatan)
-- and the users' rights on the debtor screen (deb 'Y' = may enter a debtor by hand, without the OCR read).
CREATE TABLE IF NOT EXISTS VIEW_LURAH (kode VARCHAR(15) PRIMARY KEY, kelurahan VARCHAR(50), kodecamat VARCHAR(10),
  kecamatan VARCHAR(50), kodepos VARCHAR(10));
INSERT INTO VIEW_LURAH SELECT kode, kel, kodecamat, kec, kodepos FROM (VALUES
  ('JKT', '31710101001', 'GAMBIR', '0101', 'GAMBIR', '10110'), ('JKT', '31710101002', 'CIDENG', '0101', 'GAMBIR', '10150'),
  ('JKT', '31710201001', 'PASAR BARU', '0102', 'SAWAH BESAR', '10710'),
  ('JKT', '31710201002', 'KARTINI', '0102', 'SAWAH BESAR', '10750'),
  ('BDG', '32730101001', 'BRAGA', '0201', 'SUMUR BANDUNG', '40111')) v (cbg, kode, kel, kodecamat, kec, kodepos)
  WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS tbluseronline (userid VARCHAR(20) PRIMARY KEY, deb VARCHAR(1));
INSERT INTO tbluseronline SELECT userid, deb FROM (VALUES ('JKT', 'JKT02', 'Y'), ('JKT', 'JKT04', 'T'), ('BDG', 'BDG03', 'T'))
  v (cbg, userid, deb) WHERE cbg = @KODECBG;
