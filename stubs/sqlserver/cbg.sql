-- Stand-in seed (not the real schema): every branch database <kodecbg>_AR, _AR2, _AR3. H2 syntax (MODE=MSSQLServer),
-- run once when the database is first opened, with the H2 variable @KODECBG set to the branch code.
-- Statements end with ';' at the end of a line.

-- Branch parameters: X_CURRENT / X_NEXT are the branch's current and next working period dates.
CREATE TABLE TBLPARAMETER (KETERANGAN VARCHAR(30) PRIMARY KEY, TYPE1 VARCHAR(50), TYPE2 VARCHAR(50), TYPE3 DATETIME);
INSERT INTO TBLPARAMETER VALUES ('X_CURRENT', NULL, NULL, CAST(CURRENT_DATE AS DATETIME)),
  ('X_NEXT', NULL, NULL, DATEADD('MONTH', 1, CAST(CURRENT_DATE AS DATETIME)));

-- The branch's offices: KDCAB starting with '0' is the branch office itself, the others are its poskos.
CREATE TABLE TBLCABANG (KDCAB VARCHAR(5) PRIMARY KEY, KETERANGAN VARCHAR(50));
INSERT INTO TBLCABANG SELECT kdcab, ket FROM (VALUES ('JKT', '01', 'CABANG JAKARTA'), ('JKT', 'J01', 'POSKO TANGERANG'),
  ('BDG', '01', 'CABANG BANDUNG'), ('BDG', 'B1', 'POSKO CIMAHI'), ('HOF', '00', 'KANTOR PUSAT')) v (cbg, kdcab, ket)
  WHERE cbg = @KODECBG;

-- Notifications; baca 0 = unread. kodeao 'POSKO' rows are the branch's BPKB requests counted on the main screen.
CREATE TABLE M_NOTIF (id INT IDENTITY PRIMARY KEY, kodeao VARCHAR(10), judul VARCHAR(100), pesan VARCHAR(500),
  nopk VARCHAR(20), tanggal DATETIME, baca INT);
INSERT INTO M_NOTIF (kodeao, judul, pesan, nopk, tanggal, baca) VALUES
  ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB dari posko', '010000001', CURRENT_TIMESTAMP, 0),
  ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB dari posko', '010000002', CURRENT_TIMESTAMP, 0),
  ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB sudah dibaca', '010000003', CURRENT_TIMESTAMP, 1),
  ('AO01', 'Info', 'Pesan untuk AO01', '', CURRENT_TIMESTAMP, 0);

-- Contracts of the branch (one row a NOPK); VIEW_AR is the name the app looks a contract's nama up by.
CREATE TABLE AR (nopk VARCHAR(20) PRIMARY KEY, nama VARCHAR(50), alamat VARCHAR(100), unit VARCHAR(50), tenor INT,
  ang INT, tglpk DATETIME);
CREATE VIEW VIEW_AR AS SELECT * FROM AR;
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000011', 'ANDI SAPUTRA', 'JL. MANGGA 5 JAKARTA', 'HONDA BEAT 2022', 6, 1000000, '2025-01-05'),
  ('JKT', '010000002', 'SITI RAHAYU', 'JL. MELATI 9 TANGERANG', 'YAMAHA MIO 2021', 3, 750000, '2025-01-10'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;

-- Installments of a contract, one row an installment "ke": due date tgljt, amount ang, payment date tglbayar
-- (NULL = not paid) and amount bayar, fine denda and fine paid byrdenda.
CREATE TABLE ANGSURAN (nopk VARCHAR(20), ke INT, tgljt DATETIME, ang INT, tglbayar DATETIME, bayar INT, denda INT,
  byrdenda INT, PRIMARY KEY (nopk, ke));
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '010000011', 1, '2025-02-05', 1000000, '2025-02-05', 1000000, 0, 0),
  ('JKT', '010000011', 2, '2025-03-05', 1000000, '2025-03-15', 1000000, 20000, 10000),
  ('JKT', '010000011', 3, '2025-04-05', 1000000, '2025-04-04', 1000000, 0, 0),
  ('JKT', '010000011', 4, '2025-05-05', 1000000, NULL, 0, 0, 0),
  ('JKT', '010000011', 5, '2025-06-05', 1000000, NULL, 0, 0, 0),
  ('JKT', '010000011', 6, '2025-07-05', 1000000, NULL, 0, 0, 0),
  ('JKT', '010000002', 1, '2025-02-10', 750000, '2025-02-10', 750000, 0, 0),
  ('JKT', '010000002', 2, '2025-03-10', 750000, '2025-03-09', 750000, 0, 0),
  ('JKT', '010000002', 3, '2025-04-10', 750000, '2025-04-12', 750000, 5000, 5000))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;

-- BPKB release requests sent from the poskos (savePBPKBPOS2's side); status '0' = pending at the branch. The nopks are
-- those of M_NOTIF's POSKO rows; tgllunas = date the contract was paid off, userid = the posko user who sent it.
CREATE TABLE PBPKBPOS (nopk VARCHAR(20) PRIMARY KEY, nama VARCHAR(50), kdposko VARCHAR(5), tgllunas DATETIME,
  userid VARCHAR(20), data VARCHAR(50), status VARCHAR(1));
INSERT INTO PBPKBPOS SELECT nopk, nama, kdposko, tgllunas, userid, data, status FROM (VALUES
  ('JKT', '010000001', 'AHMAD SUBARJO', 'J01', CAST('2025-01-10' AS DATETIME), 'JKT04', '', '0'),
  ('JKT', '010000002', 'SITI RAHAYU', 'J01', CAST('2025-04-12' AS DATETIME), 'JKT04', '', '0'),
  ('JKT', '010000003', 'BAMBANG WIJAYA', 'J01', CAST('2025-03-03' AS DATETIME), 'JKT04', '', '0'))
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
  ('JKT', 'J01', '', '2025-06-01 09:00:00', '2', 1000, 'Y', '2025-06-01 09:00:00'),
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
  ('JKT', '010000001', '2', 'ANG', 'ANDI SAPUTRA', '2025-05-20 09:00:00', 'AO01', '2', 12.5),
  ('JKT', '010000001', '3', 'ANG', 'ANDI SAPUTRA', '2025-06-02 10:15:00', 'AO01', '2', 12.5),
  ('JKT', '010000002', '3', 'ANG', 'SITI RAHAYU', '2025-06-03 11:00:00', 'AO01', '2', 15),
  ('JKT', '010000002', '3', 'DND', 'SITI RAHAYU', '2025-06-03 11:05:00', 'AO01', '1', 20))
  v (cbg, nopk, ke, kodetrans, nama, tglprint, kodeao, jenisprint, ukuran) WHERE cbg = @KODECBG;

-- AP menu (saveAP, mp_getINFOKET 7, mp_INFOTBL 22/23). Suppliers and banks; AP_BELI is one contract (nopk) paid
-- to its supplier under a voucher novoucher, into bank kdbank account gbank: ap_post 1 / acc1 'Y' after the first
-- approval, acc2 'Y' after the second. AP_ACC keeps the voucher's reconciliation PDF (mutasi).
CREATE TABLE IF NOT EXISTS TBLSUPPLIER (kdsupplier VARCHAR(10) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLSUPPLIER KEY (kdsupplier) SELECT kd, ket FROM (VALUES ('JKT', 'SP01', 'DEALER HONDA SEJAHTERA'),
  ('JKT', 'SP02', 'DEALER YAMAHA MAKMUR')) v (cbg, kd, ket) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS TBLBANK (kdbank VARCHAR(10) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLBANK KEY (kdbank) SELECT kd, ket FROM (VALUES ('JKT', 'BCA', 'BANK CENTRAL ASIA'),
  ('JKT', 'MDR', 'BANK MANDIRI')) v (cbg, kd, ket) WHERE cbg = @KODECBG;
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000031', 'RINA LESTARI', 'JL. KENANGA 3 JAKARTA', 'YAMAHA NMAX 2024', 12, 1500000, '2025-06-02'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS AP_BELI (nopk VARCHAR(20) PRIMARY KEY, novoucher VARCHAR(20), kdsupplier VARCHAR(10),
  kdbank VARCHAR(10), gbank VARCHAR(30), tgl_vcr DATETIME, tgljual DATETIME, nilaicair INT, jml_bayar INT, pot INT,
  dp INT, ang INT, adm INT, asur INT, ap_post INT, acc1 VARCHAR(1), acc2 VARCHAR(1), nocetak VARCHAR(20), tglcetak DATETIME);
INSERT INTO AP_BELI (nopk, novoucher, kdsupplier, kdbank, gbank, tgl_vcr, tgljual, nilaicair, jml_bayar, pot, dp, ang,
  adm, asur, ap_post, acc1, acc2) SELECT nopk, vcr, sup, bank, rek, tglvcr, tgljual, cair, bayar, pot, dp, ang, adm, asur,
  post, acc1, '' FROM (VALUES
  ('JKT', '010000011', 'VC25060001', 'SP01', 'BCA', '1234567890', '2025-06-15', '2025-01-05', 12000000, 11500000, 200000, 3000000, 1000000, 150000, 150000, 0, ''),
  ('JKT', '010000002', 'VC25060001', 'SP01', 'BCA', '1234567890', '2025-06-15', '2025-01-10', 9000000, 8600000, 100000, 2000000, 750000, 100000, 200000, 0, ''),
  ('JKT', '010000031', 'VC25060002', 'SP02', 'MDR', '9876543210', '2025-06-20', '2025-06-02', 18000000, 17000000, 300000, 4000000, 1500000, 200000, 500000, 1, 'Y'))
  v (cbg, nopk, vcr, sup, bank, rek, tglvcr, tgljual, cair, bayar, pot, dp, ang, adm, asur, post, acc1) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS AP_ACC (novoucher VARCHAR(20) PRIMARY KEY, mutasi VARBINARY, userid VARCHAR(20), tglupload DATETIME);
INSERT INTO AP_ACC SELECT vcr, X'255044462d312e340a2525454f460a', 'JKT04', '2025-06-20 10:00:00' FROM (VALUES ('JKT', 'VC25060002'))
  v (cbg, vcr) WHERE cbg = @KODECBG;

-- Pencairan, Foto Konsumen, Cetak TT Pencairan: X_NOCABANG is the branch's NOPK prefix
-- (FUNCTION_B.getNOPK); dealers (TBLSUPPLIER) savePENCAIRAN accepts; disbursed contracts (PENCAIRAN, one row a NOPK,
-- kodesql = the survey's DT_SURVEY.kode) with the consumer photos wajah/ktp and the receipt (TTP) PDF.
MERGE INTO TBLPARAMETER KEY (KETERANGAN) SELECT 'X_NOCABANG', CASE @KODECBG WHEN 'JKT' THEN '01' ELSE '02' END, NULL, NULL;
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
  alamat) SELECT * FROM (VALUES ('010000021', CAST(CURRENT_DATE AS DATETIME), 'HENDRA GUNAWAN', 10000000, 1050000,
  '12', 'DLR', 'AO01', 'VARIO 150', 'HONDA', '2023', 'HITAM', 20000000, 'B 1234 XYZ', 'P01234567', 'JFZ1E123456',
  'MH1JFZ123456', DATE '2028-04-01', 'JKT02', 'D00001', 'R', 'A', 250000, '01', '3171010101900921',
  'JL. SEROJA 4 JAKARTA')) v WHERE @KODECBG = 'JKT';

-- (CS: Data Debitur, SLIK): the branch's kelurahan with their kecamatan (mp_INFOTBL '1' lists the kecamatan)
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

-- Kelengkapan MAP, Agen, cek Agen (CS menu). The agents of the dealers (TBLSUPPLIER): the agent's KTP photo
-- ft_ktp and signature ft_ttd (a small JPEG, or NULL until taken), verifikasi 'Y' = verified (read-only). Contract
-- 010000021 (PENCAIRAN above, survey 501 of main.sql) came through dealer D00001's agent AG0001.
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
UPDATE PENCAIRAN SET kodeagen = 'AG0001' WHERE nopk = '010000021';

-- Kasir menu Lap. Kertas Struk: receipts printed at an office (kodecab = KDCAB, kodeao '') on its printers; the
-- first went before office 01's active roll of printer 1, the last on printer 2.
ALTER TABLE PEMAKAIANKERTAS ADD COLUMN IF NOT EXISTS kodecab VARCHAR(5) DEFAULT '';
INSERT INTO PEMAKAIANKERTAS (nopk, ke, kodetrans, nama, tglprint, ar, kodeao, jenisprint, ukuran, kodecab)
  SELECT nopk, ke, kodetrans, nama, tglprint, 'AR', '', jenisprint, ukuran, kodecab FROM (VALUES
  ('JKT', '01', '010000011', '1', 'ANG', 'ANDI SAPUTRA', '2025-05-10 09:00:00', '1', 10),
  ('JKT', '01', '010000011', '4', 'ANG', 'ANDI SAPUTRA', '2025-06-05 09:30:00', '1', 10.5),
  ('JKT', '01', '010000002', '3', 'DND', 'SITI RAHAYU', '2025-06-06 14:00:00', '1', 8),
  ('JKT', '01', '010000002', '3', 'ANG', 'SITI RAHAYU', '2025-06-06 14:05:00', '2', 7))
  v (cbg, kodecab, nopk, ke, kodetrans, nama, tglprint, jenisprint, ukuran) WHERE cbg = @KODECBG;

-- Kasir menu: collections posted by saveTGHKOL (one row per collector and print date; AO01's of 3 days ago).
CREATE TABLE IF NOT EXISTS TGHKOL (tglprint DATE, kodeao VARCHAR(10), tglbayar DATE, kodecab VARCHAR(5), ar VARCHAR(1),
  userid VARCHAR(20), tglinput DATETIME, PRIMARY KEY (tglprint, kodeao));
INSERT INTO TGHKOL SELECT DATEADD('DAY', -3, CURRENT_DATE), 'AO01', DATEADD('DAY', -3, CURRENT_DATE), '01', '1', 'JKT02',
  CURRENT_TIMESTAMP FROM (VALUES (1)) v (x) WHERE @KODECBG = 'JKT';
-- Today's receipts per posko (mp_REKONSELHARIAN, procHTKOL): kode 1 installment, 2 late fine, 3 customer deposit in;
-- kasir 'Y' paid at the cashier, '' through a collector; titipanang = deposit used (kode 1/2) or taken in (kode 3).
CREATE TABLE IF NOT EXISTS TRANSKASIR (tanggal DATE, posko VARCHAR(5), kode VARCHAR(1), kasir VARCHAR(1), nopk VARCHAR(20),
  bayar INT, dendaang INT, titipankgk INT, titipanang INT);
INSERT INTO TRANSKASIR SELECT CURRENT_DATE, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang FROM (VALUES
  ('JKT', '01', '1', 'Y', '010000011', 1000000, 20000, 0, 0),
  ('JKT', '01', '1', 'Y', '010000002', 750000, 0, 0, 50000),
  ('JKT', '01', '1', '', '010000011', 1000000, 0, 0, 0),
  ('JKT', '01', '2', 'Y', '010000002', 0, 5000, 0, 0),
  ('JKT', '01', '3', 'Y', '010000011', 0, 0, 0, 100000),
  ('JKT', 'J01', '1', 'Y', '010000002', 750000, 0, 0, 0))
  v (cbg, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang) WHERE cbg = @KODECBG;
-- Reconciliation entries of a posko and day: kode 3 disbursement (nopk, nama, CS, cashier), 4 setorku (payment code in
-- namacs), 5-8 the manual HTK installments 1/2 and fines 1/2; cair = the amount.
CREATE TABLE IF NOT EXISTS DATAPREKONSEL (tanggal DATE, posko VARCHAR(5), kode VARCHAR(1), nopk VARCHAR(20), nama VARCHAR(50),
  cair BIGINT, namacs VARCHAR(50), namakasir VARCHAR(50), userid VARCHAR(20));
INSERT INTO DATAPREKONSEL SELECT CURRENT_DATE, '01', kode, nopk, nama, cair, namacs, namakasir, 'JKT02' FROM (VALUES
  ('JKT', '3', '010000021', 'RINA WATI', 500000, 'CS ANI', 'KASIR BUDI'),
  ('JKT', '4', '', '', 200000, 'PAY001', ''))
  v (cbg, kode, nopk, nama, cair, namacs, namakasir) WHERE cbg = @KODECBG;
-- The day's approved reconciliation (HtkAccActivity): REKAPHTK one row per posko, REKAPHTK2 the day's header with
-- approvals ACC1/ACC2 and the attached PDF dokumen1.
CREATE TABLE IF NOT EXISTS REKAPHTK (TANGGAL DATE, POSKO VARCHAR(5), JLHKWIT INT, JUMLAH INT, POT INT, TTPANG INT,
  TTPKGK INT, TTPANG2 INT, DENDA INT, RESC INT, SALES INT, SETOR INT, LAIN INT, SETORKU INT, PRIMARY KEY (TANGGAL, POSKO));
CREATE TABLE IF NOT EXISTS REKAPHTK2 (TANGGAL DATE PRIMARY KEY, KETERANGAN VARCHAR(200), ACC1 VARCHAR(1), ACC2 VARCHAR(1),
  TGLACC1 DATETIME, TGLACC2 DATETIME, USERNAME1 VARCHAR(20), USERNAME2 VARCHAR(20), dokumen1 VARBINARY);

-- Kasir menu Resc: a contract's interest per installment (mp_kasir 16 proposes the reschedule payment from it).
ALTER TABLE AR ADD COLUMN IF NOT EXISTS bunga INT;
UPDATE AR SET bunga = 150000 WHERE nopk = '010000011';

-- Legal menu (LegalProcs). PENCAIRAN gains the disbursement's other photos, the GPS of the disbursement
-- and the sales post; DATACS.legal 1 = the disbursement is authorised (Otorisasi), 0 or no row = waiting;
-- FIDUCIA keeps a contract's fiduciary certificate number, photo and PDF.
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS rumah BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS tmpusaha BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS kendaraan BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS transaksi BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS stnk BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS kk BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS rangka BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS mesin BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS interview BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS lain BLOB;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS latitude DOUBLE;
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS longitude DOUBLE;
CREATE TABLE IF NOT EXISTS DATACS (nopk VARCHAR(20) PRIMARY KEY, legal INT, tglprint DATETIME, noesek VARCHAR(10));
CREATE TABLE IF NOT EXISTS FIDUCIA (nopk VARCHAR(20) PRIMARY KEY, nofiducia VARCHAR(30), ft_fiducia BLOB,
  fiduciapdf BLOB, userid VARCHAR(20), tglinput DATETIME);
-- 010000121 printed TT (pdf) and photos, waiting; 010000122 TT not printed, with guarantor and agent (Edit
-- Pencairan); 010000123 authorised;
-- 010000124 disbursed last month (Batal Otorisasi refuses it).
INSERT INTO PENCAIRAN (nopk, tanggal, penerima, nilaicair, ang, tenor, sorder, kodesurveyor, type, merk, tahun, warna,
  silinder, otr, nopolisi, nobpkb, nomesin, norangka, tglstnk, userid, kodedealer, kodejenis, kodeadm, nilaiadm, posko,
  kodesql, noktp, alamat, kodeagen, wajah, rumah, pdf, latitude, longitude) SELECT * FROM (VALUES
  ('010000121', CAST(CURRENT_DATE AS DATETIME), 'YUDI PRATAMA', 15000000, 1450000, '12', 'DLR', 'AO01', 'NMAX',
   'YAMAHA', '2024', 'PUTIH', '155', 28000000, 'B 4455 KLM', 'Q0012121', 'G3E4E121212', 'MH3SG121212', DATE '2029-03-01',
   'JKT02', 'D00002', 'R', 'A', 250000, '01', 921, '3171010101900921', 'JL. ANGGREK 21 JAKARTA', '',
   X'ffd8ffe0ffd9', X'ffd8ffe1ffd9', X'255044462d312e340a2525454f460a', -6.2001, 106.8167),
  ('010000122', CAST(CURRENT_DATE AS DATETIME), 'LINDA SARI', 7000000, 720000, '12', 'DLR', 'AO01', 'BEAT', 'HONDA',
   '2022', 'MERAH', '110', 14000000, 'B 2233 QW', 'Q0012122', 'JFZ2E122122', 'MH1JFZ122122', DATE '2027-07-01', 'JKT02',
   'D00001', 'R', 'A', 250000, '01', NULL, '3171010101900922', 'JL. TERATAI 2 JAKARTA', 'AG0001', NULL, NULL, NULL, NULL, NULL),
  ('010000123', CAST(CURRENT_DATE AS DATETIME), 'AGUS SALIM', 9000000, 900000, '12', 'DLR', 'AO01', 'VARIO 125',
   'HONDA', '2023', 'HITAM', '125', 19000000, 'B 3344 ER', 'Q0012123', 'JFZ3E123123', 'MH1JFZ123123', DATE '2028-01-10',
   'JKT02', 'D00001', 'R', 'A', 250000, '01', NULL, '3171010101900923', 'JL. SAKURA 3 JAKARTA', '', NULL, NULL, NULL, NULL, NULL),
  ('010000124', DATEADD('MONTH', -1, CAST(CURRENT_DATE AS DATETIME)), 'RUDI HARTONO', 6000000, 650000, '12', 'DLR',
   'AO01', 'MIO', 'YAMAHA', '2021', 'BIRU', '125', 12000000, 'B 5566 TY', 'Q0012124', 'E3R4E124124', 'MH3SE124124',
   DATE '2026-11-01', 'JKT02', 'D00002', 'R', 'A', 250000, '01', NULL, '3171010101900924', 'JL. CENDANA 4 JAKARTA', '',
   NULL, NULL, NULL, NULL, NULL)) v WHERE @KODECBG = 'JKT';
INSERT INTO DATACS (nopk, legal) SELECT * FROM (VALUES ('010000121', 0), ('010000123', 1), ('010000124', 1)) v
  WHERE @KODECBG = 'JKT';
-- 020000101 is a Bandung contract (Titip Brg Cab Lain looks it up from JKT).
INSERT INTO PENCAIRAN (nopk, tanggal, penerima, nilaicair, ang, tenor, type, merk, tahun, warna, nopolisi, nobpkb,
  tglstnk, userid, kodedealer, noktp) SELECT * FROM (VALUES ('020000101', DATE '2024-02-01', 'BAMBANG SUTRISNO',
  8000000, 800000, '12', 'SATRIA', 'SUZUKI', '2020', 'HITAM', 'D 7788 AB', 'R0020101', DATE '2026-02-01', 'BDG03',
  'D00001', '3273010101800101')) v WHERE @KODECBG = 'BDG';
-- Order sources of the branch (InfoOtorisasiActivity shows a contract's kdorder with its keterangan).
CREATE TABLE IF NOT EXISTS TBLORDER (kdorder VARCHAR(3) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLORDER KEY (kdorder) VALUES ('DLR', 'DEALER'), ('RO', 'REPEAT ORDER');
-- Edit Pencairan (PencairanUpdateActivity): the dealers' agents are TBLAGEN above; vehicle kinds and admin fees by
-- kind/tenor.
UPDATE PENCAIRAN SET penjamin = 'SITI AMINAH', noktp2 = '3171010101900932' WHERE nopk = '010000122';
CREATE TABLE IF NOT EXISTS TBLJENIS (kdjenis VARCHAR(1) PRIMARY KEY, keterangan VARCHAR(30));
MERGE INTO TBLJENIS KEY (kdjenis) VALUES ('R', 'RODA DUA'), ('M', 'RODA EMPAT');
CREATE TABLE IF NOT EXISTS TBLADM (kdjenis VARCHAR(1), lamaang VARCHAR(2), kdadm VARCHAR(1), badm INT);
INSERT INTO TBLADM VALUES ('R', '12', 'A', 250000), ('R', '12', 'B', 350000), ('R', '06', 'A', 150000);

-- Bayar Agen, List Byr Agen, Add Agen Baru (Agen menu). The agent's fee for a disbursed contract (bonus) and
-- the name the contract's vehicle stands in (atasnama); agent-fee payments BYRAGEN (kodebyr BA<yyMMdd><nnn>, office
-- posko = TBLCABANG.KDCAB, total, the agent's signature ft_ttd) and their contracts BYRAGEND (kodebyr NULL while the
-- payment is being built). Dealer D00001's agent AG0002 was paid a week ago at office 01.
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS atasnama VARCHAR(50);
ALTER TABLE PENCAIRAN ADD COLUMN IF NOT EXISTS bonus INT;
UPDATE PENCAIRAN SET atasnama = 'HENDRA GUNAWAN', bonus = 300000 WHERE nopk = '010000021';
CREATE TABLE IF NOT EXISTS BYRAGEN (kodebyr VARCHAR(20) PRIMARY KEY, tglbayar DATE, posko VARCHAR(5), kdsupplier VARCHAR(6),
  kdagen VARCHAR(6), totalbyr BIGINT, userid VARCHAR(20), ft_ttd VARBINARY, tglinput DATETIME);
CREATE TABLE IF NOT EXISTS BYRAGEND (kodebyr VARCHAR(20), posko VARCHAR(5), nopk VARCHAR(20), kdsupplier VARCHAR(6),
  kdagen VARCHAR(6), tglbayar DATE, nama VARCHAR(50), tgljual DATE, nilaicair INT, tenor VARCHAR(2), tahun VARCHAR(4),
  atasnama VARCHAR(50), bayar INT);
INSERT INTO BYRAGEN SELECT 'BA' || FORMATDATETIME(DATEADD('DAY', -7, CURRENT_DATE), 'yyMMdd') || '001',
  DATEADD('DAY', -7, CURRENT_DATE), '01', 'D00001', 'AG0002', 250000, 'JKT02', NULL, CURRENT_TIMESTAMP
  FROM (VALUES (1)) v (x) WHERE @KODECBG = 'JKT';

-- BPKB menu. Paid-off contracts (every installment of ANGSURAN paid; tglselesai = the last payment):
-- 010000101 DEWI ANGGRAINI with 30000 of fines unpaid (branch request, fine discount), 010000102 RUDI HARTONO
-- (posko request). BPKB = the BPKBs the branch holds (sbpkb '1' in stock) with incoming ones waiting for
-- authorisation (oto ''); BPKBKELUAR = the branch's release requests (savePBPKB2), OPNAMEBPKB = stock-take rows
-- (mp_LEGAL 1), PELUNASANKHUSUS = special-payoff requests (mp_PELUNASANKHUSUS). A release row also keeps the approvals
-- of its fine discount: kasirdnd / accdenda 'Y' = the cashier / the manager approved it, kronologis = why; kasirplns,
-- accplns, kronologis2 the same for fines settled by a special payoff, which paid dendadibyrplns of them; vlock 'Y'
-- locks the verification after the hand-over for all but level 1.
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000101', 'DEWI ANGGRAINI', 'JL. ANGGREK 7 JAKARTA', 'HONDA VARIO 2022', 2, 900000, '2025-01-15'),
  ('JKT', '010000102', 'RUDI HARTONO', 'JL. CEMARA 2 TANGERANG', 'YAMAHA AEROX 2023', 2, 1100000, '2025-01-20'),
  ('JKT', '010000103', 'YANTI SUSANTI', 'JL. DAHLIA 8 TANGERANG', 'HONDA SCOOPY 2023', 1, 1200000, '2025-01-25'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '010000101', 1, '2025-02-15', 900000, '2025-03-01', 900000, 40000, 10000),
  ('JKT', '010000101', 2, '2025-03-15', 900000, '2025-03-14', 900000, 0, 0),
  ('JKT', '010000102', 1, '2025-02-20', 1100000, '2025-02-20', 1100000, 0, 0),
  ('JKT', '010000102', 2, '2025-03-20', 1100000, '2025-03-18', 1100000, 0, 0),
  ('JKT', '010000103', 1, '2025-02-25', 1200000, '2025-02-24', 1200000, 0, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS BPKB (nopk VARCHAR(20) PRIMARY KEY, nobpkb VARCHAR(20), namabpkb VARCHAR(50),
  nopolisi VARCHAR(12), norangka VARCHAR(30), nomesin VARCHAR(30), jenis VARCHAR(20), merk VARCHAR(20),
  warna VARCHAR(20), tahun VARCHAR(4), silinder VARCHAR(10), tglstnk DATETIME, noktp VARCHAR(16), supplier VARCHAR(10),
  tglmasuk DATETIME, sbpkb VARCHAR(1), oto VARCHAR(1), userid_oto VARCHAR(20), wajah BLOB);
INSERT INTO BPKB (nopk, nobpkb, namabpkb, nopolisi, norangka, nomesin, jenis, merk, warna, tahun, silinder, tglstnk,
  noktp, supplier, tglmasuk, sbpkb, oto) SELECT * FROM (VALUES
  ('010000002', 'P02000002', 'SITI RAHAYU', 'B 2002 SR', 'MH3SR2002', 'E3SR2002', 'MATIC', 'YAMAHA', 'MERAH', '2021', '125', CAST('2026-01-10' AS DATETIME), '3671010101800002', 'SP02', CAST('2025-02-01' AS DATETIME), '1', 'Y'),
  ('010000011', 'P01100011', 'ANDI SAPUTRA', 'B 1011 AS', 'MH1AS1011', 'JFAS1011', 'MATIC', 'HONDA', 'HITAM', '2022', '110', CAST('2027-01-05' AS DATETIME), '3171010101850011', 'SP01', CAST(CURRENT_DATE AS DATETIME), '1', ''),
  ('010000101', 'P01010101', 'DEWI ANGGRAINI', 'B 3101 DA', 'MH1DA3101', 'JFDA3101', 'MATIC', 'HONDA', 'PUTIH', '2022', '125', CAST('2027-01-15' AS DATETIME), '3171010101900101', 'SP01', CAST('2025-02-01' AS DATETIME), '1', 'Y'),
  ('010000102', 'P01020102', 'RUDI HARTONO', 'B 3102 RH', 'MH3RH3102', 'E3RH3102', 'MATIC', 'YAMAHA', 'BIRU', '2023', '155', CAST('2028-01-20' AS DATETIME), '3671010101920102', 'SP02', CAST('2025-02-05' AS DATETIME), '1', 'Y'),
  ('010000103', 'P01030103', 'YANTI SUSANTI', 'B 3103 YS', 'MH1YS3103', 'JFYS3103', 'MATIC', 'HONDA', 'MERAH', '2023', '110', CAST('2028-01-25' AS DATETIME), '3671010101930103', 'SP01', CAST('2025-02-10' AS DATETIME), '1', 'Y'),
  ('010000031', 'P03100031', 'RINA LESTARI', 'B 3131 RL', 'MH3RL3131', 'E3RL3131', 'MATIC', 'YAMAHA', 'ABU', '2024', '155', CAST('2029-06-02' AS DATETIME), '3171010101950031', 'SP02', CAST(CURRENT_DATE AS DATETIME), '1', ''))
  v WHERE @KODECBG = 'JKT';
CREATE TABLE IF NOT EXISTS BPKBKELUAR (nopk VARCHAR(20), type INT, nama VARCHAR(50), alamat VARCHAR(100),
  namabpkb VARCHAR(50), tgljual VARCHAR(20), jenis VARCHAR(20), merk VARCHAR(20), warna VARCHAR(20), tahun VARCHAR(4),
  nobpkb VARCHAR(20), nopolisi VARCHAR(12), norangka VARCHAR(30), nomesin VARCHAR(30), penerima VARCHAR(50),
  namalegal VARCHAR(50), namahlegal VARCHAR(50), fin VARCHAR(20), bm VARCHAR(20), tglselesai VARCHAR(20),
  posko VARCHAR(5), ambil VARCHAR(60), otorisasi TINYINT DEFAULT 0, ketotorisasi VARCHAR(50), data VARCHAR(50),
  ket VARCHAR(5), fddenda VARCHAR(1), verify VARCHAR(1), wajah BLOB, ktp BLOB, tandatangan BLOB, sk BLOB, kp BLOB,
  wajah2 BLOB, tglinput DATETIME, kasirdnd VARCHAR(1), accdenda VARCHAR(1), kronologis VARCHAR(200),
  kasirplns VARCHAR(1), accplns VARCHAR(1), kronologis2 VARCHAR(200), dendadibyrplns INT, vlock VARCHAR(1),
  PRIMARY KEY (nopk, type));
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS otorisasi TINYINT DEFAULT 0;
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS fddenda VARCHAR(1) DEFAULT '';
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS wajah BLOB;
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS ktp BLOB;
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS tandatangan BLOB;
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS sk BLOB;
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS wajah2 BLOB;
ALTER TABLE PBPKBPOS ADD COLUMN IF NOT EXISTS tglinput DATETIME;
INSERT INTO BPKBKELUAR (nopk, type, nama, alamat, namabpkb, penerima, posko, ambil, otorisasi, data, ket, fddenda,
  verify, tglinput) SELECT * FROM (VALUES ('010000101', 1, 'DEWI ANGGRAINI', 'JL. ANGGREK 7 JAKARTA', 'DEWI ANGGRAINI',
  'DEWI ANGGRAINI', '', 'Cabang', 0, '', '', 'Y', '', CAST('2025-03-20 10:00:00' AS DATETIME))) v WHERE @KODECBG = 'JKT';
-- List Plns Khusus: ANDI SAPUTRA's request waits for the regional decision, RINA LESTARI's was approved (ACC REG).
CREATE TABLE IF NOT EXISTS PELUNASANKHUSUS (nopk VARCHAR(20) PRIMARY KEY, tglaju DATETIME, tgllunas DATETIME,
  ar VARCHAR(1), accreg VARCHAR(1), tolak VARCHAR(1), tglcetak DATETIME, userid VARCHAR(20), useracc VARCHAR(20));
INSERT INTO PELUNASANKHUSUS SELECT * FROM (VALUES
  ('010000011', CAST('2025-06-02' AS DATETIME), CAST('2025-06-30' AS DATETIME), '1', '', '', CAST(NULL AS DATETIME), 'JKT02', ''),
  ('010000031', CAST('2025-06-20' AS DATETIME), CAST('2025-07-15' AS DATETIME), '1', 'Y', '', CAST(NULL AS DATETIME), 'JKT02', 'HOF01'))
  v WHERE @KODECBG = 'JKT';
-- Batal Otorisasi P.Bpkb, Penyerahan: 010000104 AGUS SALIM, paid off, whose release at the branch is authorised and not yet handed over.
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000104', 'AGUS SALIM', 'JL. TERATAI 4 JAKARTA', 'HONDA BEAT 2021', 1, 800000, '2025-01-28'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '010000104', 1, '2025-02-28', 800000, '2025-02-27', 800000, 0, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;
INSERT INTO BPKB (nopk, nobpkb, namabpkb, nopolisi, norangka, nomesin, jenis, merk, warna, tahun, silinder, tglstnk,
  noktp, supplier, tglmasuk, sbpkb, oto) SELECT * FROM (VALUES ('010000104', 'P01040104', 'AGUS SALIM', 'B 3104 AG',
  'MH1AG3104', 'JFAG3104', 'MATIC', 'HONDA', 'HITAM', '2021', '110', CAST('2026-01-28' AS DATETIME), '3171010101880104',
  'SP01', CAST('2025-02-15' AS DATETIME), '1', 'Y')) v WHERE @KODECBG = 'JKT';
INSERT INTO BPKBKELUAR (nopk, type, nama, alamat, namabpkb, penerima, posko, ambil, otorisasi, ketotorisasi, data, ket,
  fddenda, verify, tglinput) SELECT * FROM (VALUES ('010000104', 1, 'AGUS SALIM', 'JL. TERATAI 4 JAKARTA', 'AGUS SALIM',
  'AGUS SALIM', '', 'Cabang', 1, 'JKT02/01-03-2025 09:00:00', '', '', '', '', CAST('2025-03-01 08:30:00' AS DATETIME)))
  v WHERE @KODECBG = 'JKT';
-- Opname: the BPKBs counted (mp_LEGAL 0) by user and period ke; SITI RAHAYU's BPKB carries the consumer photo.
CREATE TABLE IF NOT EXISTS OPNAMEBPKB (nopk VARCHAR(20), userid VARCHAR(20), tglopname DATETIME, PRIMARY KEY (nopk, userid));
UPDATE BPKB SET wajah = X'FFD8FFE000104A46494600010200000100010000FFDB004300080606070605080707070909080A0C140D0C0B0B0C1912130F141D1A1F1E1D1A1C1C20242E2720222C231C1C2837292C30313434341F27393D38323C2E333432FFDB0043010909090C0B0C180D0D1832211C213232323232323232323232323232323232323232323232323232323232323232323232323232323232323232323232323232FFC00011080008000803012200021101031101FFC4001F0000010501010101010100000000000000000102030405060708090A0BFFC400B5100002010303020403050504040000017D01020300041105122131410613516107227114328191A1082342B1C11552D1F02433627282090A161718191A25262728292A3435363738393A434445464748494A535455565758595A636465666768696A737475767778797A838485868788898A92939495969798999AA2A3A4A5A6A7A8A9AAB2B3B4B5B6B7B8B9BAC2C3C4C5C6C7C8C9CAD2D3D4D5D6D7D8D9DAE1E2E3E4E5E6E7E8E9EAF1F2F3F4F5F6F7F8F9FAFFC4001F0100030101010101010101010000000000000102030405060708090A0BFFC400B51100020102040403040705040400010277000102031104052131061241510761711322328108144291A1B1C109233352F0156272D10A162434E125F11718191A262728292A35363738393A434445464748494A535455565758595A636465666768696A737475767778797A82838485868788898A92939495969798999AA2A3A4A5A6A7A8A9AAB2B3B4B5B6B7B8B9BAC2C3C4C5C6C7C8C9CAD2D3D4D5D6D7D8D9DAE2E3E4E5E6E7E8E9EAF2F3F4F5F6F7F8F9FAFFDA000C03010002110311003F00C1A28A2BED4F04FFD9'
  WHERE nopk = '010000002';
-- Penyerahan: AGUS SALIM's authorised release carries the consumer's photos (face, KTP, signature) the branch took.
UPDATE BPKBKELUAR SET wajah = (SELECT wajah FROM BPKB WHERE nopk = '010000002'), ktp = (SELECT wajah FROM BPKB WHERE nopk = '010000002'),
  tandatangan = (SELECT wajah FROM BPKB WHERE nopk = '010000002') WHERE nopk = '010000104';
-- Notifications: the posko's requests that the notifications name carry the posko's photos, so the branch can complete them.
UPDATE PBPKBPOS SET wajah = (SELECT wajah FROM BPKB WHERE nopk = '010000002'), ktp = (SELECT wajah FROM BPKB WHERE nopk = '010000002'),
  tandatangan = (SELECT wajah FROM BPKB WHERE nopk = '010000002') WHERE nopk IN ('010000001', '010000002', '010000003');
-- Penyerahan at the posko: 010000105 WAHYU PRATAMA, paid off; posko J01's request, with its photos, was authorised by the
-- branch (PBPKBPOS status '1', otorisasi 1) for pickup at the posko, not yet handed over.
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000105', 'WAHYU PRATAMA', 'JL. SAKURA 5 TANGERANG', 'YAMAHA MIO 2022', 1, 850000, '2025-02-01'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '010000105', 1, '2025-03-01', 850000, '2025-02-28', 850000, 0, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;
INSERT INTO BPKB (nopk, nobpkb, namabpkb, nopolisi, norangka, nomesin, jenis, merk, warna, tahun, silinder, tglstnk,
  noktp, supplier, tglmasuk, sbpkb, oto) SELECT * FROM (VALUES ('010000105', 'P01050105', 'WAHYU PRATAMA', 'B 3105 WP',
  'MH3WP3105', 'E3WP3105', 'MATIC', 'YAMAHA', 'PUTIH', '2022', '125', CAST('2027-02-01' AS DATETIME), '3671010101870105',
  'SP02', CAST('2025-02-20' AS DATETIME), '1', 'Y')) v WHERE @KODECBG = 'JKT';
INSERT INTO PBPKBPOS (nopk, nama, kdposko, tgllunas, userid, data, status, otorisasi, fddenda, wajah, ktp, tandatangan,
  tglinput) SELECT '010000105', 'WAHYU PRATAMA', 'J01', CAST('2025-02-28' AS DATETIME), 'JKT04', '', '1', 1, '', wajah,
  wajah, wajah, CAST('2025-03-05 09:00:00' AS DATETIME) FROM BPKB WHERE nopk = '010000002';
INSERT INTO BPKBKELUAR (nopk, type, nama, alamat, namabpkb, penerima, posko, ambil, otorisasi, ketotorisasi, data, ket,
  fddenda, verify, tglinput) SELECT * FROM (VALUES ('010000105', 1, 'WAHYU PRATAMA', 'JL. SAKURA 5 TANGERANG',
  'WAHYU PRATAMA', 'WAHYU PRATAMA', 'J01', 'J01 - POSKO TANGERANG', 1, 'JKT02/06-03-2025 10:00:00', '', '', '', '',
  CAST('2025-03-06 10:00:00' AS DATETIME))) v WHERE @KODECBG = 'JKT';

-- Pengajuan: 010000501 TONI SETIAWAN, paid off with 50,000 of fines unpaid; the branch's request (with its photos) asks to
-- waive them and the cashier and the manager approved the discount, so a level-2 user may authorise the release.
-- 010000502 MAYA PUSPITA, released and handed over (wajah2) but not verified, with the verification locked (vlock).
-- Notifications: the contracts of posko J01's requests 010000001 AHMAD SUBARJO and 010000003 BAMBANG WIJAYA, paid off on
-- the day their request (PBPKBPOS.tgllunas) names.
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000501', 'TONI SETIAWAN', 'JL. KAMPER 3 JAKARTA', 'HONDA BEAT 2022', 2, 950000, '2025-02-03'),
  ('JKT', '010000502', 'MAYA PUSPITA', 'JL. PINUS 6 TANGERANG', 'YAMAHA FINO 2022', 1, 880000, '2025-02-05'),
  ('JKT', '010000001', 'AHMAD SUBARJO', 'JL. FLAMBOYAN 1 TANGERANG', 'HONDA SUPRA 2020', 1, 700000, '2024-12-10'),
  ('JKT', '010000003', 'BAMBANG WIJAYA', 'JL. BERINGIN 3 TANGERANG', 'SUZUKI SMASH 2020', 2, 650000, '2025-01-03'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '010000501', 1, '2025-03-03', 950000, '2025-03-20', 950000, 50000, 0),
  ('JKT', '010000501', 2, '2025-04-03', 950000, '2025-04-02', 950000, 0, 0),
  ('JKT', '010000502', 1, '2025-03-05', 880000, '2025-03-04', 880000, 0, 0),
  ('JKT', '010000001', 1, '2025-01-10', 700000, '2025-01-10', 700000, 0, 0),
  ('JKT', '010000003', 1, '2025-02-03', 650000, '2025-02-03', 650000, 0, 0),
  ('JKT', '010000003', 2, '2025-03-03', 650000, '2025-03-03', 650000, 0, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;
INSERT INTO BPKB (nopk, nobpkb, namabpkb, nopolisi, norangka, nomesin, jenis, merk, warna, tahun, silinder, tglstnk,
  noktp, supplier, tglmasuk, sbpkb, oto) SELECT * FROM (VALUES
  ('010000501', 'P05010501', 'TONI SETIAWAN', 'B 3501 TS', 'MH1TS3501', 'JFTS3501', 'MATIC', 'HONDA', 'HITAM', '2022', '110', CAST('2027-02-03' AS DATETIME), '3171010101860501', 'SP01', CAST('2025-02-20' AS DATETIME), '1', 'Y'),
  ('010000502', 'P05020502', 'MAYA PUSPITA', 'B 3502 MP', 'MH3MP3502', 'E3MP3502', 'MATIC', 'YAMAHA', 'PUTIH', '2022', '125', CAST('2027-02-05' AS DATETIME), '3671010101910502', 'SP02', CAST('2025-02-20' AS DATETIME), '1', 'Y'),
  ('010000001', 'P00010001', 'AHMAD SUBARJO', 'B 3001 AS', 'MH1AS3001', 'JFAS3001', 'BEBEK', 'HONDA', 'HITAM', '2020', '110', CAST('2025-12-10' AS DATETIME), '3671010101800001', 'SP01', CAST('2024-12-20' AS DATETIME), '1', 'Y'),
  ('010000003', 'P00030003', 'BAMBANG WIJAYA', 'B 3003 BW', 'MH8BW3003', 'E8BW3003', 'BEBEK', 'SUZUKI', 'BIRU', '2020', '110', CAST('2026-01-03' AS DATETIME), '3671010101810003', 'SP02', CAST('2025-01-15' AS DATETIME), '1', 'Y'))
  v WHERE @KODECBG = 'JKT';
INSERT INTO BPKBKELUAR (nopk, type, nama, alamat, namabpkb, penerima, fin, bm, posko, ambil, otorisasi, ketotorisasi,
  data, ket, fddenda, verify, tglinput, kasirdnd, accdenda, kronologis, kasirplns, accplns, kronologis2, dendadibyrplns,
  vlock, wajah, ktp, tandatangan, wajah2) SELECT v.*, b.wajah, b.wajah, b.wajah, CASE WHEN v.otorisasi = 1 THEN b.wajah END
  FROM (VALUES
  ('010000501', 1, 'TONI SETIAWAN', 'JL. KAMPER 3 JAKARTA', 'TONI SETIAWAN', 'TONI SETIAWAN', '', 'BUDI MANAGER', '',
   'Cabang', 0, '', '', '', 'Y', '', CAST('2025-04-10 09:00:00' AS DATETIME), 'Y', 'Y',
   'DENDA KARENA KONSUMEN DIRAWAT DI RUMAH SAKIT', '', '', '', 0, ''),
  ('010000502', 1, 'MAYA PUSPITA', 'JL. PINUS 6 TANGERANG', 'MAYA PUSPITA', 'MAYA PUSPITA', '', 'BUDI MANAGER', '',
   'Cabang', 1, 'JKT02/10-03-2025 10:00:00', '', '', '', '', CAST('2025-03-10 09:00:00' AS DATETIME), '', '', '', '', '',
   '', 0, 'Y')) v (nopk, type, nama, alamat, namabpkb, penerima, fin, bm, posko, ambil, otorisasi, ketotorisasi, data,
  ket, fddenda, verify, tglinput, kasirdnd, accdenda, kronologis, kasirplns, accplns, kronologis2, dendadibyrplns, vlock)
  JOIN BPKB b ON b.nopk = '010000002' WHERE @KODECBG = 'JKT';

-- (Utility: Ubah Ambil di, Update NOPK diSurvey). BPKBKELUAR: a paid-off contract's BPKB release (tglselesai),
-- ambil = where the consumer picks it up ('Cabang' or 'KDCAB - KETERANGAN'), wajah = consumer photo taken when it was
-- prepared, wajah2 = photo at hand-over (set = handed out already). DATACS: the contracts of the CS data.
CREATE TABLE IF NOT EXISTS BPKBKELUAR (nopk VARCHAR(20), type INT, OTORISASI TINYINT, KETOTORISASI VARCHAR(100),
  VERIFY VARCHAR(1), ambil VARCHAR(60), WAJAH2 BLOB);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS nama VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS alrum VARCHAR(100);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS tglselesai DATETIME;
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS penerima VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS namabpkb VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS tgljual DATETIME;
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS jenis VARCHAR(30);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS merk VARCHAR(30);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS warna VARCHAR(20);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS tahun VARCHAR(4);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS nobpkb VARCHAR(20);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS nopolisi VARCHAR(12);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS norangka VARCHAR(30);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS nomesin VARCHAR(30);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS namalegal VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS namahlegal VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS data VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS ket VARCHAR(1);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS fin VARCHAR(20);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS bm VARCHAR(50);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS posko VARCHAR(5);
ALTER TABLE BPKBKELUAR ADD COLUMN IF NOT EXISTS wajah BLOB;
INSERT INTO BPKBKELUAR (nopk, type, OTORISASI, ambil, nama, alrum, tglselesai, penerima, namabpkb, tgljual, jenis,
  merk, warna, tahun, nobpkb, nopolisi, norangka, nomesin, namalegal, namahlegal, data, ket, fin, bm, posko, wajah,
  WAJAH2) SELECT nopk, 1, 1, 'Cabang', nama, 'JL. KAMBOJA 9 JAKARTA', DATE '2025-06-02', nama, nama, DATE '2025-06-05',
  'MOTOR', 'HONDA', 'HITAM', '2021', nobpkb, nopolisi, 'MH1KF0001', 'KFE0001', 'RINA LEGAL', 'SUSI HEAD', '', '', '',
  'BUDI MANAGER', 'J01', X'FFD8FFD9', CASE WHEN keluar THEN X'FFD8FFD9' END FROM (VALUES
  ('010000171', 'GILANG RAMADHAN', 'Q0100171', 'B 1101 GR', FALSE),
  ('010000172', 'HANA PERTIWI', 'Q0100172', 'B 1102 HP', TRUE)) v (nopk, nama, nobpkb, nopolisi, keluar)
  WHERE @KODECBG = 'JKT';
INSERT INTO DATACS (nopk, legal) SELECT nopk, 0 FROM (VALUES ('010000173'), ('010000011')) v (nopk) WHERE @KODECBG = 'JKT';

-- Utility menu Unlock: BDG's open AP voucher (acc2 not 'Y'), one of the items mp_getINFOKET 11 shows on FormUnlock.
INSERT INTO AP_BELI (nopk, novoucher, kdsupplier, kdbank, gbank, tgl_vcr, tgljual, nilaicair, jml_bayar, pot, dp, ang,
  adm, asur, ap_post, acc1, acc2) SELECT * FROM (VALUES ('020000001', 'VC25070001', 'D00001', 'BCA', '1122334455',
  CAST('2025-07-01' AS DATETIME), CAST('2025-06-28' AS DATETIME), 8000000, 7600000, 100000, 2000000, 700000, 100000,
  100000, 0, '', '')) v WHERE @KODECBG = 'BDG';

-- Kasir menu (cashier payments, mp_kasir 21-24): a receipt taken at the cashier keeps its installment ke,
-- cashier and the branch that took it (kodecbg) in TRANSKASIR. JKT's 010000011 has installments 4-6 due, 10,000 fine
-- left on paid installment 2 and a 100,000 deposit (today's kode 3 row); 010000002 is paid off. BDG's 020000181 has
-- installments 2-3 due; its first was paid today at JKT's cashier (Ang Cab. Lain). id numbers the receipts (Batal
-- Angs names the deposit to cancel by it).
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS ke VARCHAR(3);
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS userid VARCHAR(20);
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS kodecbg VARCHAR(5);
ALTER TABLE TRANSKASIR ADD COLUMN IF NOT EXISTS id INT IDENTITY;
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('BDG', '020000181', 'DEWI ANGGRAINI', 'JL. DAGO 7 BANDUNG', 'HONDA VARIO 2023', 3, 800000, '2025-05-20'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, 0, 0 FROM (VALUES
  ('BDG', '020000181', 1, CAST('2025-06-20' AS DATETIME), 800000, CAST(CURRENT_DATE AS DATETIME), 800000),
  ('BDG', '020000181', 2, CAST('2025-07-20' AS DATETIME), 800000, NULL, 0),
  ('BDG', '020000181', 3, CAST('2025-08-20' AS DATETIME), 800000, NULL, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar) WHERE cbg = @KODECBG;
INSERT INTO TRANSKASIR (tanggal, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang, ke, userid, kodecbg)
  SELECT CURRENT_DATE, '', '1', 'Y', '020000181', 800000, 0, 0, 0, '1', 'JKT02', 'JKT' FROM (VALUES (1)) v (x)
  WHERE @KODECBG = 'BDG';

-- Kasir menu Lap. Ang-1, Copy Angs, Kwit Manual (mp_kasir 31-33). JKT's 010000301 paid its first installment
-- yesterday at posko 01's cashier; 010000302 has all three due; 010000303 paid installments 1-2, its receipts are in
-- main.sql's TERTAGIH. KWITMANUAL keeps the hand-written receipts by number (KM-0001 used).
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000301', 'JOKO SUSILO', 'JL. KENANGA 3 JAKARTA', 'HONDA SCOOPY 2024', 3, 600000, '2025-10-01'),
  ('JKT', '010000302', 'LINA MARLINA', 'JL. ANGGREK 8 BEKASI', 'YAMAHA NMAX 2024', 3, 500000, '2025-11-01'),
  ('JKT', '010000303', 'HADI PURNOMO', 'JL. CEMPAKA 12 DEPOK', 'SUZUKI NEX 2023', 3, 700000, '2025-06-01'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, 0, 0 FROM (VALUES
  ('JKT', '010000301', 1, CAST('2025-11-01' AS DATETIME), 600000, DATEADD('DAY', -1, CAST(CURRENT_DATE AS DATETIME)), 600000),
  ('JKT', '010000301', 2, CAST('2025-12-01' AS DATETIME), 600000, NULL, 0),
  ('JKT', '010000301', 3, CAST('2026-01-01' AS DATETIME), 600000, NULL, 0),
  ('JKT', '010000302', 1, CAST('2025-12-01' AS DATETIME), 500000, NULL, 0),
  ('JKT', '010000302', 2, CAST('2026-01-01' AS DATETIME), 500000, NULL, 0),
  ('JKT', '010000302', 3, CAST('2026-02-01' AS DATETIME), 500000, NULL, 0),
  ('JKT', '010000303', 1, CAST('2025-07-01' AS DATETIME), 700000, CAST('2025-07-01' AS DATETIME), 700000),
  ('JKT', '010000303', 2, CAST('2025-08-01' AS DATETIME), 700000, CAST('2025-08-02' AS DATETIME), 700000),
  ('JKT', '010000303', 3, CAST('2025-09-01' AS DATETIME), 700000, NULL, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar) WHERE cbg = @KODECBG;
INSERT INTO TRANSKASIR (tanggal, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang, ke, userid, kodecbg)
  SELECT DATEADD('DAY', -1, CURRENT_DATE), '01', '1', 'Y', '010000301', 600000, 0, 0, 0, '1', 'JKT02', 'JKT'
  FROM (VALUES (1)) v (x) WHERE @KODECBG = 'JKT';
CREATE TABLE IF NOT EXISTS KWITMANUAL (nokwit VARCHAR(20) PRIMARY KEY, tanggal DATE, nopk VARCHAR(20), ke VARCHAR(3),
  jumlah INT, userid VARCHAR(20), posko VARCHAR(5));
INSERT INTO KWITMANUAL SELECT 'KM-0001', CAST('2025-04-04' AS DATE), '010000011', '3', 1000000, 'JKT02', '01'
  FROM (VALUES (1)) v (x) WHERE @KODECBG = 'JKT';

-- Utility menu Ubah Tglbyr: JKT's 010000201 YUDI PRASETYO paid installments 1-3 (2 today, 3 with its fine), 4 due.
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000201', 'YUDI PRASETYO', 'JL. SAWO 3 JAKARTA', 'HONDA SCOOPY 2023', 4, 900000, '2025-03-01'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM (VALUES
  ('JKT', '010000201', 1, CAST('2025-04-01' AS DATETIME), 900000, CAST('2025-04-01' AS DATETIME), 900000, 0, 0),
  ('JKT', '010000201', 2, CAST('2025-05-01' AS DATETIME), 900000, CAST(CURRENT_DATE AS DATETIME), 900000, 0, 0),
  ('JKT', '010000201', 3, CAST('2025-06-01' AS DATETIME), 900000, CAST('2025-06-07' AS DATETIME), 900000, 12000, 12000),
  ('JKT', '010000201', 4, CAST('2025-07-01' AS DATETIME), 900000, NULL, 0, 0, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda, byrdenda) WHERE cbg = @KODECBG;

-- Kasir menu Angs by WA, Pelunasan by WA, Pelunasan Khusus (JKT). 010000401 NINA KARTIKA has installments
-- 2-3 due and no special-payoff request; 010000402 FAJAR NUGROHO has installments 1-2 due with a 15,000 fine. Special
-- payoffs: SRI WAHYUNI's request is approved (ACC REG, installment 3 due), DODI KURNIAWAN's waits, MEGA SARI's was rejected.
INSERT INTO AR (nopk, nama, alamat, unit, tenor, ang, tglpk) SELECT nopk, nama, alamat, unit, tenor, ang, tglpk FROM (VALUES
  ('JKT', '010000401', 'NINA KARTIKA', 'JL. MELATI 11 JAKARTA', 'HONDA BEAT 2024', 3, 700000, '2025-03-10'),
  ('JKT', '010000402', 'FAJAR NUGROHO', 'JL. SENOPATI 4 JAKARTA', 'YAMAHA NMAX 2023', 2, 1200000, '2025-04-05'),
  ('JKT', '010000411', 'SRI WAHYUNI', 'JL. MANGGA 6 BEKASI', 'HONDA PCX 2024', 3, 1300000, '2025-03-01'),
  ('JKT', '010000412', 'DODI KURNIAWAN', 'JL. JERUK 2 BEKASI', 'HONDA VARIO 2023', 2, 950000, '2025-04-03'),
  ('JKT', '010000413', 'MEGA SARI', 'JL. DUKU 9 DEPOK', 'YAMAHA MIO 2024', 2, 1000000, '2025-04-05'))
  v (cbg, nopk, nama, alamat, unit, tenor, ang, tglpk) WHERE cbg = @KODECBG;
INSERT INTO ANGSURAN SELECT nopk, ke, tgljt, ang, tglbayar, bayar, denda, 0 FROM (VALUES
  ('JKT', '010000401', 1, CAST('2025-04-10' AS DATETIME), 700000, CAST('2025-04-09' AS DATETIME), 700000, 0),
  ('JKT', '010000401', 2, CAST('2025-05-10' AS DATETIME), 700000, NULL, 0, 0),
  ('JKT', '010000401', 3, CAST('2025-06-10' AS DATETIME), 700000, NULL, 0, 0),
  ('JKT', '010000402', 1, CAST('2025-05-05' AS DATETIME), 1200000, NULL, 0, 15000),
  ('JKT', '010000402', 2, CAST('2025-06-05' AS DATETIME), 1200000, NULL, 0, 0),
  ('JKT', '010000411', 1, CAST('2025-04-01' AS DATETIME), 1300000, CAST('2025-04-01' AS DATETIME), 1300000, 0),
  ('JKT', '010000411', 2, CAST('2025-05-01' AS DATETIME), 1300000, CAST('2025-05-01' AS DATETIME), 1300000, 0),
  ('JKT', '010000411', 3, CAST('2025-06-01' AS DATETIME), 1300000, NULL, 0, 0),
  ('JKT', '010000412', 1, CAST('2025-05-03' AS DATETIME), 950000, NULL, 0, 0),
  ('JKT', '010000412', 2, CAST('2025-06-03' AS DATETIME), 950000, NULL, 0, 0),
  ('JKT', '010000413', 1, CAST('2025-05-05' AS DATETIME), 1000000, NULL, 0, 0),
  ('JKT', '010000413', 2, CAST('2025-06-05' AS DATETIME), 1000000, NULL, 0, 0))
  v (cbg, nopk, ke, tgljt, ang, tglbayar, bayar, denda) WHERE cbg = @KODECBG;
INSERT INTO PELUNASANKHUSUS SELECT * FROM (VALUES
  ('010000411', CAST('2025-07-01' AS DATETIME), CAST('2025-07-31' AS DATETIME), '1', 'Y', '', CAST(NULL AS DATETIME), 'JKT02', 'HOF01'),
  ('010000412', CAST('2025-07-02' AS DATETIME), CAST('2025-07-31' AS DATETIME), '1', '', '', CAST(NULL AS DATETIME), 'JKT02', ''),
  ('010000413', CAST('2025-07-03' AS DATETIME), CAST('2025-07-31' AS DATETIME), '1', '', 'Y', CAST(NULL AS DATETIME), 'JKT02', 'HOF01'))
  v WHERE @KODECBG = 'JKT';
