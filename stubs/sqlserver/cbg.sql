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

-- J39/J40 AP menu (saveAP, mp_getINFOKET 7, mp_INFOTBL 22/23). Suppliers and banks; AP_BELI is one contract (nopk) paid
-- to its supplier under a voucher novoucher, into bank kdbank account gbank: ap_post 1 / acc1 'Y' after the first
-- approval, acc2 'Y' after the second. AP_ACC keeps the voucher's reconciliation PDF (mutasi).
CREATE TABLE IF NOT EXISTS TBLSUPPLIER (kdsupplier VARCHAR(10) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLSUPPLIER KEY (kdsupplier) SELECT kd, ket FROM (VALUES ('JKT', 'SP01', 'DEALER HONDA SEJAHTERA'),
  ('JKT', 'SP02', 'DEALER YAMAHA MAKMUR')) v (cbg, kd, ket) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS TBLBANK (kdbank VARCHAR(10) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLBANK KEY (kdbank) SELECT kd, ket FROM (VALUES ('JKT', 'BCA', 'BANK CENTRAL ASIA'),
  ('JKT', 'MDR', 'BANK MANDIRI')) v (cbg, kd, ket) WHERE cbg = @KODECBG;
INSERT INTO AR SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '0100000031', 'RINA LESTARI', 'JL. KENANGA 3 JAKARTA', 'YAMAHA NMAX 2024', 12, 1500000, '2025-06-02'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS AP_BELI (nopk VARCHAR(20) PRIMARY KEY, novoucher VARCHAR(20), kdsupplier VARCHAR(10),
  kdbank VARCHAR(10), gbank VARCHAR(30), tgl_vcr DATETIME, tgljual DATETIME, nilaicair INT, jml_bayar INT, pot INT,
  dp INT, ang INT, adm INT, asur INT, ap_post INT, acc1 VARCHAR(1), acc2 VARCHAR(1), nocetak VARCHAR(20), tglcetak DATETIME);
INSERT INTO AP_BELI (nopk, novoucher, kdsupplier, kdbank, gbank, tgl_vcr, tgljual, nilaicair, jml_bayar, pot, dp, ang,
  adm, asur, ap_post, acc1, acc2) SELECT nopk, vcr, sup, bank, rek, tglvcr, tgljual, cair, bayar, pot, dp, ang, adm, asur,
  post, acc1, '' FROM (VALUES
  ('JKT', '0100000011', 'VC25060001', 'SP01', 'BCA', '1234567890', '2025-06-15', '2025-01-05', 12000000, 11500000, 200000, 3000000, 1000000, 150000, 150000, 0, ''),
  ('JKT', '0100000002', 'VC25060001', 'SP01', 'BCA', '1234567890', '2025-06-15', '2025-01-10', 9000000, 8600000, 100000, 2000000, 750000, 100000, 200000, 0, ''),
  ('JKT', '0100000031', 'VC25060002', 'SP02', 'MDR', '9876543210', '2025-06-20', '2025-06-02', 18000000, 17000000, 300000, 4000000, 1500000, 200000, 500000, 1, 'Y'))
  v (cbg, nopk, vcr, sup, bank, rek, tglvcr, tgljual, cair, bayar, pot, dp, ang, adm, asur, post, acc1) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS AP_ACC (novoucher VARCHAR(20) PRIMARY KEY, mutasi VARBINARY, userid VARCHAR(20), tglupload DATETIME);
INSERT INTO AP_ACC SELECT vcr, X'255044462d312e340a2525454f460a', 'JKT04', '2025-06-20 10:00:00' FROM (VALUES ('JKT', 'VC25060002'))
  v (cbg, vcr) WHERE cbg = @KODECBG;

-- J19/J27 Pencairan, J20 Foto Konsumen, J21 Cetak TT Pencairan: X_NOCABANG is the branch's NOPK prefix
-- (FUNCTION_B.getNOPK); dealers (TBLSUPPLIER) savePENCAIRAN accepts; disbursed contracts (PENCAIRAN, one row a NOPK,
-- kodesql = the survey's DT_SURVEY.kode) with the consumer photos wajah/ktp and the receipt (TTP) PDF.
MERGE INTO TBLPARAMETER KEY (KETERANGAN) SELECT 'X_NOCABANG', CASE @KODECBG WHEN 'JKT' THEN '010' ELSE '020' END, NULL, NULL;
MERGE INTO TBLSUPPLIER KEY (kdsupplier) VALUES ('D00001', 'DEALER HONDA JAYA'), ('D00002', 'DEALER YAMAHA MAKMUR');
CREATE TABLE IF NOT EXISTS PENCAIRAN (nopk VARCHAR(20) PRIMARY KEY, tanggal DATETIME, penerima VARCHAR(50),
  nilaicair INT, ang INT, tenor VARCHAR(2), sorder VARCHAR(3), kodesurveyor VARCHAR(5), type VARCHAR(30),
  merk VARCHAR(30), tahun VARCHAR(4), warna VARCHAR(20), silinder VARCHAR(10), otr INT, nopolisi VARCHAR(12),
  nobpkb VARCHAR(20), nomesin VARCHAR(30), norangka VARCHAR(30), noesek VARCHAR(10), tglstnk DATE, tglpstnk DATE,
  userid VARCHAR(20), kodedealer VARCHAR(6), kodejenis VARCHAR(1), kodeadm VARCHAR(1), nilaiadm INT, posko VARCHAR(5),
  kodesql INT, nopk2 VARCHAR(20), noktp VARCHAR(16), alamat VARCHAR(100), penjamin VARCHAR(50), noktp2 VARCHAR(16),
  kodeagen VARCHAR(6), wajah BLOB, ktp BLOB, pdf BLOB);
INSERT INTO PENCAIRAN (nopk, tanggal, penerima, nilaicair, ang, tenor, sorder, kodesurveyor, type, merk, tahun, warna,
  otr, nopolisi, nobpkb, nomesin, norangka, tglstnk, userid, kodedealer, kodejenis, kodeadm, nilaiadm, posko, noktp,
  alamat) SELECT * FROM (VALUES ('0100000021', CAST(CURRENT_DATE AS DATETIME), 'HENDRA GUNAWAN', 10000000, 1050000,
  '12', 'DLR', 'AO01', 'VARIO 150', 'HONDA', '2023', 'HITAM', 20000000, 'B 1234 XYZ', 'P01234567', 'JFZ1E123456',
  'MH1JFZ123456', DATE '2028-04-01', 'JKT02', 'D00001', 'R', 'A', 250000, '01', '3171010101900921',
  'JL. SEROJA 4 JAKARTA')) v WHERE @KODECBG = 'JKT';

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

-- J26 Kelengkapan MAP, J28 Agen, J29 cek Agen (CS menu). The agents of the dealers (TBLSUPPLIER): the agent's KTP photo
-- ft_ktp and signature ft_ttd (a small JPEG, or NULL until taken), verifikasi 'Y' = verified (read-only). Contract
-- 0100000021 (PENCAIRAN above, survey 501 of main.sql) came through dealer D00001's agent AG0001.
CREATE TABLE IF NOT EXISTS TBLAGEN (kdsupplier VARCHAR(6), kdagen VARCHAR(6), keterangan VARCHAR(50), noktp VARCHAR(16),
  PRIMARY KEY (kdsupplier, kdagen));
ALTER TABLE TBLAGEN ADD COLUMN IF NOT EXISTS nama VARCHAR(50);
ALTER TABLE TBLAGEN ADD COLUMN IF NOT EXISTS alamat VARCHAR(100);
ALTER TABLE TBLAGEN ADD COLUMN IF NOT EXISTS verifikasi VARCHAR(1);
ALTER TABLE TBLAGEN ADD COLUMN IF NOT EXISTS ft_ktp VARBINARY;
ALTER TABLE TBLAGEN ADD COLUMN IF NOT EXISTS ft_ttd VARBINARY;
INSERT INTO TBLAGEN (kdsupplier, kdagen, keterangan, noktp, nama, alamat, verifikasi) SELECT sp, kd, ket, ktp, nama, alamat, ver
  FROM (VALUES ('JKT', 'D00001', 'AG0001', 'AGEN KEBAYORAN', '3174010101800001', 'AGUS SALIM', 'JL. KENARI 1 JAKARTA', 'Y'),
  ('JKT', 'D00001', 'AG0002', 'AGEN CILEDUG', '3671010202850002', 'BUDI HARTONO', 'JL. DAMAI 2 TANGERANG', ''),
  ('JKT', 'D00002', 'AG0003', 'AGEN DEPOK', '3276010303900003', 'CECEP SUPRIADI', 'JL. MARGONDA 3 DEPOK', ''))
  v (cbg, sp, kd, ket, ktp, nama, alamat, ver) WHERE cbg = @KODECBG;
UPDATE TBLAGEN SET ft_ktp = X'FFD8FFE000104A46494600010200000100010000FFDB0043001B12141714111B1716171E1C1B2028432B28252528523A3E3043615566645F555D5C6B7899826B7191735C5D85B687919EA3ACADAC6780BCCABBA7C899A8ACA5FFDB0043011C1E1E2823284E2B2B4EA56E5D6EA5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5FFC00011080008001003012200021101031101FFC4001F0000010501010101010100000000000000000102030405060708090A0BFFC400B5100002010303020403050504040000017D01020300041105122131410613516107227114328191A1082342B1C11552D1F02433627282090A161718191A25262728292A3435363738393A434445464748494A535455565758595A636465666768696A737475767778797A838485868788898A92939495969798999AA2A3A4A5A6A7A8A9AAB2B3B4B5B6B7B8B9BAC2C3C4C5C6C7C8C9CAD2D3D4D5D6D7D8D9DAE1E2E3E4E5E6E7E8E9EAF1F2F3F4F5F6F7F8F9FAFFC4001F0100030101010101010101010000000000000102030405060708090A0BFFC400B51100020102040403040705040400010277000102031104052131061241510761711322328108144291A1B1C109233352F0156272D10A162434E125F11718191A262728292A35363738393A434445464748494A535455565758595A636465666768696A737475767778797A82838485868788898A92939495969798999AA2A3A4A5A6A7A8A9AAB2B3B4B5B6B7B8B9BAC2C3C4C5C6C7C8C9CAD2D3D4D5D6D7D8D9DAE2E3E4E5E6E7E8E9EAF2F3F4F5F6F7F8F9FAFFDA000C03010002110311003F00AD451457A2729FFFD9', ft_ttd = X'FFD8FFE000104A46494600010200000100010000FFDB0043001B12141714111B1716171E1C1B2028432B28252528523A3E3043615566645F555D5C6B7899826B7191735C5D85B687919EA3ACADAC6780BCCABBA7C899A8ACA5FFDB0043011C1E1E2823284E2B2B4EA56E5D6EA5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5FFC00011080008001003012200021101031101FFC4001F0000010501010101010100000000000000000102030405060708090A0BFFC400B5100002010303020403050504040000017D01020300041105122131410613516107227114328191A1082342B1C11552D1F02433627282090A161718191A25262728292A3435363738393A434445464748494A535455565758595A636465666768696A737475767778797A838485868788898A92939495969798999AA2A3A4A5A6A7A8A9AAB2B3B4B5B6B7B8B9BAC2C3C4C5C6C7C8C9CAD2D3D4D5D6D7D8D9DAE1E2E3E4E5E6E7E8E9EAF1F2F3F4F5F6F7F8F9FAFFC4001F0100030101010101010101010000000000000102030405060708090A0BFFC400B51100020102040403040705040400010277000102031104052131061241510761711322328108144291A1B1C109233352F0156272D10A162434E125F11718191A262728292A35363738393A434445464748494A535455565758595A636465666768696A737475767778797A82838485868788898A92939495969798999AA2A3A4A5A6A7A8A9AAB2B3B4B5B6B7B8B9BAC2C3C4C5C6C7C8C9CAD2D3D4D5D6D7D8D9DAE2E3E4E5E6E7E8E9EAF2F3F4F5F6F7F8F9FAFFDA000C03010002110311003F00AD451457A2729FFFD9' WHERE kdagen = 'AG0001';
UPDATE PENCAIRAN SET kodeagen = 'AG0001' WHERE nopk = '0100000021';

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

-- Kasir menu J47-J53 (cashier payments, mp_kasir 21-24): a receipt taken at the cashier keeps its installment ke,
-- cashier and the branch that took it (kodecbg) in TRANSKASIR. JKT's 0100000011 has installments 4-6 due, 10,000 fine
-- left on paid installment 2 and a 100,000 deposit (today's kode 3 row); 0100000002 is paid off. BDG's 0100000101 has
-- installments 2-3 due; its first was paid today at JKT's cashier (Ang Cab. Lain).
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS ke VARCHAR(3);
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS userid VARCHAR(20);
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS kodecbg VARCHAR(5);
INSERT INTO AR SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('BDG', '0100000101', 'DEWI ANGGRAINI', 'JL. DAGO 7 BANDUNG', 'HONDA VARIO 2023', 3, 800000, '2025-05-20'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, 0, 0 FROM (VALUES
  ('BDG', '0100000101', 1, CAST('2025-06-20' AS DATETIME), 800000, CAST(CURRENT_DATE AS DATETIME), 800000),
  ('BDG', '0100000101', 2, CAST('2025-07-20' AS DATETIME), 800000, NULL, 0),
  ('BDG', '0100000101', 3, CAST('2025-08-20' AS DATETIME), 800000, NULL, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar) WHERE cbg = @KODECBG;
INSERT INTO TRANSKASIR (tanggal, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang, ke, userid, kodecbg)
  SELECT CURRENT_DATE, '', '1', 'Y', '0100000101', 800000, 0, 0, 0, '1', 'JKT02', 'JKT' FROM (VALUES (1)) v (x)
  WHERE @KODECBG = 'BDG';
