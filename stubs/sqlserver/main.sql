-- Stand-in seed (not the real schema): the app's main SQL Server database, i.e. any database name other than
-- BLACKLIST and <kodecbg>_AR/_AR2/_AR3. H2 syntax (MODE=MSSQLServer), run once when the database is first opened.
-- Statements end with ';' at the end of a line. Passwords are stored the way the app compares them: made with the
-- app's own function/Encryption.encryptAndEncode (andi123, budi123, citra123, dedi123).

-- Branches (kodecab = the kodecbg of users and branch databases) and their settings for mp_LOGIN2/mp_cekVersi2.
CREATE TABLE TBLCABANG (kodecab VARCHAR(5) PRIMARY KEY, nama VARCHAR(50), alamat VARCHAR(100), notlp VARCHAR(30),
  nomorcbg VARCHAR(5), promo VARCHAR(200), info VARCHAR(200), info1 VARCHAR(200), info2 VARCHAR(200),
  info3 VARCHAR(200), info4 VARCHAR(200), jmlcetakcopy INT, kodekwitmanual VARCHAR(1), linkwebcek VARCHAR(200),
  flagsecure BIT, opencutoff VARCHAR(1), f_end VARCHAR(1));
INSERT INTO TBLCABANG VALUES
  ('HOF', 'PUSAT', 'Jl. Sudirman 1, Jakarta', '021-5550100', '00', '', 'Kantor pusat', '', '', '', '', 1, 'T', 'http://127.0.0.1/cek', FALSE, 'T', 'T'),
  ('JKT', 'JAKARTA', 'Jl. Gajah Mada 10, Jakarta', '021-5550111', '01', 'Promo angsuran ringan', 'Info cabang Jakarta', 'Info 1', 'Info 2', 'Info 3', 'Info 4', 2, 'Y', 'http://127.0.0.1/cek', FALSE, 'T', 'T'),
  ('BDG', 'BANDUNG', 'Jl. Asia Afrika 20, Bandung', '022-5550122', '02', '', 'Info cabang Bandung', '', '', '', '', 1, 'T', 'http://127.0.0.1/cek', FALSE, 'T', 'T');

-- Users. ilevel 1 Regional, 2 Manager, 3 Supervisor, 4 Staff; status '0' branch user, '1' posko user;
-- kodeposko/kodecab = KDCAB of the branch database's TBLCABANG; kodeakses = 30 access flags (index 4 cashier/agent,
-- 8 BPKB/notifications, 15 AP, 20 CS, 21 legal); lock 'Y' locks a level-2 user; aktif 'Y' = active.
CREATE TABLE M_USER (userid VARCHAR(20) PRIMARY KEY, nama VARCHAR(50), password VARCHAR(100), ilevel VARCHAR(1),
  dept VARCHAR(10), kodecbg VARCHAR(5), status VARCHAR(1), kodeposko VARCHAR(5), kodecab VARCHAR(5),
  kodeao VARCHAR(10), kodeao2 VARCHAR(10), kodeakses VARCHAR(30), kodemenu VARCHAR(30), lock VARCHAR(1),
  aktif VARCHAR(1), deb VARCHAR(1));
INSERT INTO M_USER VALUES
  ('HOF01', 'ANDI REGIONAL', 'b1ji7lpvRog*', '1', 'AUD', 'HOF', '0', '', '', '', '', '111111111111111111111111111111', '', 'T', 'Y', 'T'),
  ('JKT02', 'BUDI MANAGER', 'zrfKdlEUceo*', '2', 'OPS', 'JKT', '0', '01', '01', '', '', '111111111111111111111111111111', '', 'T', 'Y', 'T'),
  ('BDG03', 'CITRA SUPERVISOR', 'eOWlo7598H3-znQdl3ZILg**', '3', 'OPS', 'BDG', '0', '01', '01', 'SPV01', '', '000010001000000100001100000000', '', 'T', 'Y', 'T'),
  ('JKT04', 'DEDI STAFF', 'LnKwCB2MLW8*', '4', 'COL', 'JKT', '1', 'J01', 'J01', 'AO01', 'AO01', '000010001000000000000000000000', '', 'T', 'Y', 'Y');

-- Registered devices (needed by level 4): aktif, koderecovery ('Y' = may re-register), regapp ('Y' = app registered).
CREATE TABLE M_DEVICE (imei VARCHAR(50) PRIMARY KEY, kodecbg VARCHAR(5), userid VARCHAR(20), kodeao VARCHAR(10),
  nama VARCHAR(50), dept VARCHAR(10), aktif VARCHAR(1), koderecovery VARCHAR(1), regapp VARCHAR(1));
INSERT INTO M_DEVICE VALUES ('a1b2c3d4e5f60718', 'JKT', 'JKT04', 'AO01', 'DEDI STAFF', 'COL', 'Y', 'T', 'T'),
  ('f0e1d2c3b4a59687', 'JKT', 'JKT04', 'AO01', 'DEDI STAFF', 'COL', 'T', 'T', 'T');

-- Clock-ins (absensi) per AO and day; levels 3 and 4 may log in only after clocking in today.
CREATE TABLE M_ABSEN (kodecbg VARCHAR(5), kodeao VARCHAR(10), tanggal DATE, tgl_in DATETIME,
  PRIMARY KEY (kodecbg, kodeao, tanggal));
INSERT INTO M_ABSEN VALUES ('BDG', 'SPV01', CURRENT_DATE, DATEADD('HOUR', 8, CAST(CURRENT_DATE AS DATETIME))),
  ('JKT', 'AO01', CURRENT_DATE, DATEADD('HOUR', 8, CAST(CURRENT_DATE AS DATETIME)));

-- App version each device logged in with (mp_INSVERCABANG).
CREATE TABLE M_VERCABANG (imei VARCHAR(50) PRIMARY KEY, userid VARCHAR(20), ilevel INT, versioncode INT,
  versionname VARCHAR(20), tglupdate DATETIME);

-- Current app version (94 = the app's own vcode, so no update is offered) and the day-off counts HARI1/HARI2.
CREATE TABLE TBLVERSI (versioncode INT, versionname VARCHAR(20), tanggal DATETIME, hari INT, urlapk VARCHAR(200),
  urlapk2 VARCHAR(200), HARI1 INT, HARI2 INT);
INSERT INTO TBLVERSI VALUES (94, '4.4.7J-2', '2026-11-01', 7, '${files}/appfin.apk', '${files}/appfin2.apk', 2, 1);

-- Screen switches per branch ('Y' on, 'T' off; HR_20 'XX' opens the OCR test tiles).
CREATE TABLE hrscr (kodecbg VARCHAR(5) PRIMARY KEY, HR_01 VARCHAR(2), HR_02 VARCHAR(2), HR_03 VARCHAR(2),
  HR_04 VARCHAR(2), HR_05 VARCHAR(2), HR_06 VARCHAR(2), HR_07 VARCHAR(2), HR_08 VARCHAR(2), HR_09 VARCHAR(2),
  HR_10 VARCHAR(2), HR_11 VARCHAR(2), HR_12 VARCHAR(2), HR_13 VARCHAR(2), HR_14 VARCHAR(2), HR_15 VARCHAR(2),
  HR_16 VARCHAR(2), HR_17 VARCHAR(2), HR_18 VARCHAR(2), HR_19 VARCHAR(2), HR_20 VARCHAR(2), HR_21 VARCHAR(2));
INSERT INTO hrscr VALUES
  ('HOF', 'Y', 'Y', 'T', 'T', 'T', 'Y', 'Y', 'T', 'Y', 'T', 'Y', 'Y', 'Y', 'Y', 'Y', 'T', 'T', 'Y', 'T', 'XX', 'Y'),
  ('JKT', 'Y', 'Y', 'T', 'T', 'T', 'Y', 'Y', 'T', 'Y', 'T', 'Y', 'Y', 'Y', 'Y', 'Y', 'T', 'T', 'Y', 'T', 'T', 'Y'),
  ('BDG', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T');

-- Branch parameters of the Setup screen (mp_SETUP), besides TBLVERSI HARI1/HARI2 and TBLCABANG
-- jmlcetakcopy/kodekwitmanual/opencutoff. pkhusus/blacklist 1 = on; f_off 'Y' = pay-date off.
CREATE TABLE M_SETUP (kodecbg VARCHAR(5) PRIMARY KEY, cekhariposting INT, haritb INT, harijualtb INT, pkhusus INT,
  blacklist INT, tgllibur DATE, tglcutoff DATE, f_off VARCHAR(1), hrsurvey INT);
INSERT INTO M_SETUP VALUES ('JKT', 3, 30, 60, 1, 0, NULL, NULL, 'T', 14);

-- Receipts uploaded from the app's local outbox (mp_insertTertagih).
CREATE TABLE TERTAGIH (id INT IDENTITY PRIMARY KEY, kodecbg VARCHAR(5), kodeao VARCHAR(10), nopk VARCHAR(20),
  ke VARCHAR(5), titipan DECIMAL(15, 2), byrdenda DECIMAL(15, 2), byrtitipan DECIMAL(15, 2), tglprint VARCHAR(20),
  copyke VARCHAR(5), kodetrans VARCHAR(30), ar VARCHAR(5), lat DOUBLE, lng DOUBLE, ketcopy VARCHAR(50),
  tglupload DATETIME);

-- Fixes for the app's local SQLite per branch/AO (mp_fixer): kode '1' a statement to run, otherwise a query whose
-- first value is shown; each is sent once (terkirim 'Y'). kodeao '' = the branch's users without an AO code.
CREATE TABLE M_FIXER (id INT IDENTITY PRIMARY KEY, kodecbg VARCHAR(5), kodeao VARCHAR(10), kode VARCHAR(1),
  perintah VARCHAR(500), terkirim VARCHAR(1) DEFAULT 'T');
INSERT INTO M_FIXER (kodecbg, kodeao, kode, perintah) VALUES
  ('JKT', '', '1', 'UPDATE outbox SET kodeao = '''' WHERE kodeao IS NULL'),
  ('JKT', '', '0', 'SELECT COUNT(*) FROM outbox');

-- Days on which a branch with TBLCABANG.opencutoff 'Y' keeps its cut-off open (FUNCTION_A.getOPENCUTOFF);
-- mp_manage '3','a' offers the switch only on such a day.
CREATE TABLE IF NOT EXISTS M_TGLCUTOFF (tanggal DATETIME PRIMARY KEY);
MERGE INTO M_TGLCUTOFF KEY (tanggal) VALUES (CAST(CURRENT_DATE AS DATETIME));

-- Pencairan, Pencairan Gadai (PencairanProcs): surveys of a branch by kode. A survey waits for disbursement
-- while NOPK is empty and no PENCAIRAN row of its branch has its kode (kodesql); gadai 'Y' = pawn loan. ket: status
-- of an earlier contract (A baddebt, T tarik, J TB jual, S sita, W) that needs accreg; kodep <> 0 = deviation, with
-- the approvals acc*/tolak* of bm, dep(uty), reg, dir (tglbm/tglreg: when bm and reg decided, mp_PENYIMPANGAN); pcair
-- = disbursed-value deviation (1 dir, 2 deputy, 3 reg).
CREATE TABLE IF NOT EXISTS DT_SURVEY (kode INT PRIMARY KEY, kodecbg VARCHAR(5), NOPK VARCHAR(20));
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS noktp VARCHAR(16);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nama VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alamat VARCHAR(100);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS penjamin VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS noktp2 VARCHAR(16);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nopk2 VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kdorder VARCHAR(3);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS jnskendaraan VARCHAR(30);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS type VARCHAR(30);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tahun VARCHAR(4);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglpstnk DATE;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nilaicair INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tenor VARCHAR(2);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ang INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS otr INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS hasilsurvei VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodeao VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS gadai VARCHAR(1) DEFAULT 'T';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ket VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS accreg VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS accbm VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS accdep VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS accdir VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tolakbm VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tolakdep VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tolakreg VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tolakdir VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglbm DATETIME;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglreg DATETIME;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodep INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kp VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pcair VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS div VARCHAR(1) DEFAULT 'T';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS lvlawal VARCHAR(1) DEFAULT '';
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, noktp, nama, alamat, penjamin, noktp2, nopk2, kdorder, jnskendaraan, type,
  tahun, tglpstnk, nilaicair, tenor, ang, otr, hasilsurvei, kodeao, gadai, ket, accreg, kodep, lvlawal) VALUES
  (901, 'JKT', '', '3171010101900901', 'RINA LESTARI', 'JL. KENANGA 3 JAKARTA', 'ADI', '3171010101880902', '', 'DLR',
   'HONDA', 'VARIO 125', '2023', '2028-05-20', 12000000, '12', 1250000, 18000000, 'LAYAK', 'AO01', 'T', '', '', 0, ''),
  (902, 'JKT', '', '3171010101900902', 'JOKO PRASETYO', 'JL. DAHLIA 7 JAKARTA', '', '', '010000002', 'RO',
   'YAMAHA', 'NMAX', '2022', '2027-01-10', 9000000, '12', 950000, 15000000, 'LAYAK', 'AO01', 'T', 'T', '', 0, ''),
  (903, 'JKT', '', '3171010101900903', 'DEWI ANGGRAINI', 'JL. MAWAR 1 JAKARTA', '', '', '', 'DLR',
   'HONDA', 'BEAT', '2021', '2026-12-01', 8000000, '12', 850000, 12000000, 'LAYAK', 'AO02', 'T', '', '', 1, '3'),
  (911, 'JKT', '', '3171010101900911', 'SURYA WIBOWO', 'JL. CEMARA 9 JAKARTA', '', '', '', 'DLR',
   'SUZUKI', 'SATRIA', '2020', '2025-08-15', 5000000, '06', 950000, 9000000, 'LAYAK', 'AO01', 'Y', '', '', 0, ''),
  (912, 'JKT', '', '3171010101900912', 'TONO HARTONO', 'JL. JATI 2 JAKARTA', '', '', '010000011', 'RO',
   'HONDA', 'SUPRA', '2019', '2025-03-01', 4000000, '06', 760000, 7000000, 'LAYAK', 'AO02', 'Y', 'S', 'T', 0, '');

-- (CS: Data Debitur, SLIK, SLIK belum input, List Pengajuan Kredit). DT_SURVEY: one row a loan application
-- (mp_NSLIK '1' adds them): the debtor, guarantor KTP noktp2, the AO and posko, the survey (tglsurvey NULL = not yet
-- surveyed, its result columns) and the decisions acc1/tolak (branch manager) and acc2/tolak2 (regional).
CREATE TABLE IF NOT EXISTS DT_SURVEY (kode INT PRIMARY KEY, NOPK VARCHAR(20), kodecbg VARCHAR(5));
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alamatlain VARCHAR(100);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS rt VARCHAR(5);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS rw VARCHAR(5);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodelurah VARCHAR(15);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodecamat VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kelurahan VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kecamatan VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodepos VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodepos2 VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tempat_lahir VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tgllahir DATE;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS jeniskelamin VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS statuskawin VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nohp VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS userid VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ulang VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pemohon VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS stskons VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS denda INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS spokok INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS roke INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodesurv VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nokk VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS katkons VARCHAR(200);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodeposko VARCHAR(5);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglentry DATETIME;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglsurvey DATETIME;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS acc1 VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglacc1 DATETIME;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS acc2 VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglacc2 DATETIME;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tolak VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tolak2 VARCHAR(1);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alamatpenjamin VARCHAR(100);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS hubpenjamin VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kepemilikan VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ph INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS keperluan VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodekerja VARCHAR(5);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pekerjaan VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS lamabekerja VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS penghasilan INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS stsrumah VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS lamamenempati VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS daya VARCHAR(10);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ceklingkungan VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS stscoll VARCHAR(5);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ketp VARCHAR(500);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS cairmax INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS oph INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ocair INT;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pkrono VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS phsurvey VARCHAR(20);
INSERT INTO DT_SURVEY (kode, NOPK, kodecbg, noktp, nama, alamat, alamatlain, rt, rw, kodelurah, kodecamat, kelurahan,
  kecamatan, kodepos, tempat_lahir, tgllahir, jeniskelamin, statuskawin, nohp, kodeao, userid, pemohon, stskons, noktp2,
  nokk, kodeposko, tglentry, tglsurvey, acc1, acc2, tolak, tolak2, kdorder, type, jnskendaraan, tahun, nilaicair, tenor,
  ang, ph, otr, pekerjaan, penghasilan, hasilsurvei, ketp) VALUES
  (1, '', 'JKT', '3171010101800001', 'RUDI HARTONO', 'JL. KENANGA 3', '', '001', '002', '31710101001', '0101', 'GAMBIR',
   'GAMBIR', '10110', 'JAKARTA', '1980-01-01', 'P', '1', '081200000001', 'AO01', 'JKT04', '2', '1', '',
   '3171000000100001', 'J01', DATEADD('DAY', -3, CURRENT_TIMESTAMP), DATEADD('DAY', -1, CURRENT_TIMESTAMP), '', '', '', '',
   'DLR', 'VARIO 125', 'MOTOR', '2023', 15000000, '24', 950000, 2000000, 21000000, 'WIRASWASTA', 6000000, 'LAYAK', ''),
  (2, '', 'JKT', '3171010101850002', 'SRI WAHYUNI', 'JL. MAWAR 7', '', '003', '004', '31710101002', '0101', 'CIDENG',
   'GAMBIR', '10150', 'BOGOR', '1985-02-01', 'W', '2', '081200000002', 'AO01', 'JKT04', '2', '1', '',
   '3171000000100002', '01', DATEADD('DAY', -2, CURRENT_TIMESTAMP), NULL, '', '', '', '',
   'AGN', 'BEAT', 'MOTOR', '2022', 9000000, '18', 700000, 1000000, 14000000, 'KARYAWAN', 4500000, '', ''),
  (3, '010000011', 'JKT', '3171010101750003', 'JOKO SUSILO', 'JL. MANGGA 5', '', '005', '006', '31710201001', '0102', 'PASAR BARU',
   'SAWAH BESAR', '10710', 'JAKARTA', '1975-03-01', 'P', '1', '081200000003', 'AO02', 'JKT04', '2', '1', '',
   '3171000000100003', 'J01', DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -38, CURRENT_TIMESTAMP), 'Y', 'Y', '', '',
   'DLR', 'NMAX', 'MOTOR', '2024', 25000000, '36', 1100000, 3000000, 32000000, 'PNS', 8000000, 'LAYAK', ''),
  (4, '', 'JKT', '3171010101900004', 'WATI LESTARI', 'JL. DAHLIA 2', '', '007', '008', '31710201002', '0102', 'KARTINI',
   'SAWAH BESAR', '10750', 'DEPOK', '1990-04-01', 'W', '3', '081200000004', 'AO02', 'JKT04', '2', '1', '',
   '3171000000100004', '01', DATEADD('DAY', -10, CURRENT_TIMESTAMP), DATEADD('DAY', -8, CURRENT_TIMESTAMP), '', '', 'Y', 'Y',
   'DLR', 'SCOOPY', 'MOTOR', '2023', 12000000, '24', 800000, 1500000, 19000000, 'BURUH', 3000000, 'TIDAK LAYAK', 'PENGHASILAN KURANG'),
  (5, '', 'BDG', '3273010101880005', 'ASEP SUNANDAR', 'JL. BRAGA 1', '', '001', '001', '', '', '', '', '40111', 'BANDUNG',
   '1988-05-01', 'P', '1', '081200000005', 'SPV01', 'BDG03', '2', '1', '', '3273000000100005', '01',
   DATEADD('DAY', -1, CURRENT_TIMESTAMP), NULL, '', '', '', '', 'DLR', 'BEAT', 'MOTOR', '2022', 8000000, '12', 750000,
   900000, 13000000, 'PETANI', 3500000, '', '');

-- SLIK (credit bureau) entries a KTP has (mp_SLIK '2'); stscoll 0 none, 1 lancar, 2-5 BD1-BD4.
CREATE TABLE IF NOT EXISTS DT_SLIK (kode INT IDENTITY PRIMARY KEY, kodecbg VARCHAR(5), noktp VARCHAR(20),
  tempatpinjam VARCHAR(50), nominal INT, tglakhir_kontrak DATE, stscoll VARCHAR(1), userid VARCHAR(20), tglentry DATETIME);
INSERT INTO DT_SLIK (kodecbg, noktp, tempatpinjam, nominal, tglakhir_kontrak, stscoll, userid, tglentry) VALUES
  ('JKT', '3171010101850002', 'BANK MANDIRI', 5000000, '2027-06-30', '1', 'JKT02', CURRENT_TIMESTAMP),
  ('JKT', '3171010101750003', '', 0, NULL, '0', 'JKT02', CURRENT_TIMESTAMP);

-- KTP/STNK reads of the OCR service stored by mp_OCRKTPSTNK, and each user's OCR photos of the day (fotoke).
CREATE TABLE IF NOT EXISTS OCR_KTP (id INT IDENTITY PRIMARY KEY, nik VARCHAR(20), nama VARCHAR(50),
  tempat_lahir VARCHAR(50), tgl_lahir DATE, jenis_kelamin VARCHAR(1), gol_darah VARCHAR(5), alamat VARCHAR(100),
  rt VARCHAR(5), rw VARCHAR(5), kelurahan VARCHAR(50), kecamatan VARCHAR(50), kabupaten VARCHAR(50), provinsi VARCHAR(50),
  agama VARCHAR(20), status_kawin VARCHAR(1), pekerjaan VARCHAR(50), warganegara VARCHAR(20), nopolisi VARCHAR(15),
  pemilik VARCHAR(50), alamatstnk VARCHAR(100), merk VARCHAR(30), type VARCHAR(30), jenis VARCHAR(30), model VARCHAR(30),
  tahun VARCHAR(4), silinder VARCHAR(10), norangka VARCHAR(30), nomesin VARCHAR(30), warna VARCHAR(20), nobpkb VARCHAR(20),
  tglstnk DATE, tglstnk_thn DATE, kodecbg VARCHAR(5), userid VARCHAR(20), tanggal DATETIME);
CREATE TABLE IF NOT EXISTS ocr_user (kodecbg VARCHAR(5), userid VARCHAR(20), fotoke INT, tanggal DATETIME,
  PRIMARY KEY (kodecbg, userid));

-- Kelengkapan MAP (CS menu): the survey (kode) of contract 010000021 (cbg.sql's PENCAIRAN) and its credit-folder
-- checklist DT_MAP (points 1-6, KTP check: 'Y' ticked, 'T' not; biaya = the cost that point 5 allows).
CREATE TABLE IF NOT EXISTS DT_SURVEY (kode INT PRIMARY KEY, kodecbg VARCHAR(5), NOPK VARCHAR(20));
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nama VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alamat VARCHAR(100);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS noktp VARCHAR(16);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS jnskendaraan VARCHAR(20);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS type VARCHAR(50);
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tahun VARCHAR(4);
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, nama, alamat, noktp, jnskendaraan, type, tahun) VALUES
  (501, 'JKT', '010000021', 'HENDRA GUNAWAN', 'JL. SEROJA 4 JAKARTA', '3171010101900521', 'MOTOR', 'HONDA VARIO 150', '2023');
CREATE TABLE IF NOT EXISTS DT_MAP (kode INT PRIMARY KEY, point1 VARCHAR(1), point2 VARCHAR(1), point3 VARCHAR(1),
  point4 VARCHAR(1), point5 VARCHAR(1), point6 VARCHAR(1), cek_ktp VARCHAR(1), biaya INT, alktr VARCHAR(100),
  telpktr VARCHAR(30), altgh2 VARCHAR(100), area VARCHAR(5), cbyr VARCHAR(5), posko VARCHAR(5), possales VARCHAR(5),
  cekhp VARCHAR(1));
INSERT INTO DT_MAP (kode, point1, point2, point3, point4, point5, point6, cek_ktp, biaya) VALUES
  (501, 'Y', 'Y', 'Y', 'T', 'T', 'T', 'Y', 0);

-- Kasir menu Post HTK, Tgh Mobile Blm Setor: receipts JKT's collectors printed on the phone, dated back from
-- today (hari days); kodetrans A installment (its ang is the branch's ANGSURAN row), D fine, T customer deposit.
-- AO01's receipts of 3 days ago are posted already (TGHKOL in cbg.sql); AO02's of today print after yesterday's pay date.
INSERT INTO TERTAGIH (kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar, lat, lng,
  ketcopy, tglupload) SELECT 'JKT', kodeao, nopk, ke, titipan, byrdenda, byrtitipan,
  CONCAT(FORMATDATETIME(DATEADD('DAY', -hari, CURRENT_DATE), 'yyyy-MM-dd'), ' ', jam), '1', kodetrans, '1', -6.2, 106.8,
  'ASLI', CURRENT_TIMESTAMP FROM (VALUES
  ('AO01', '010000011', '4', 0, 20000, 0, 1, '09:00', 'A'),
  ('AO01', '010000011', '5', 50000, 0, 0, 1, '09:05', 'A'),
  ('AO01', '010000002', '3', 0, 5000, 0, 1, '10:00', 'D'),
  ('AO01', '010000002', '3', 0, 0, 25000, 1, '10:05', 'T'),
  ('AO02', '010000011', '6', 0, 0, 0, 2, '11:00', 'A'),
  ('AO02', '010000002', '2', 0, 0, 0, 0, '08:00', 'A'),
  ('AO01', '010000011', '3', 0, 0, 0, 3, '09:00', 'A'))
  v (kodeao, nopk, ke, titipan, byrdenda, byrtitipan, hari, jam, kodetrans);

-- The disbursement surveys above (901-912) are approved applications (acc1/acc2 'Y'), the ones Pencairan lists;
-- like every application they have their entry and survey dates (501 is disbursed already).
UPDATE DT_SURVEY SET acc1 = 'Y', acc2 = 'Y', tglentry = DATEADD('DAY', -20, CURRENT_TIMESTAMP),
  tglsurvey = DATEADD('DAY', -19, CURRENT_TIMESTAMP) WHERE kode IN (901, 902, 903, 911, 912);
UPDATE DT_SURVEY SET acc1 = 'Y', acc2 = 'Y', tglentry = DATEADD('DAY', -60, CURRENT_TIMESTAMP),
  tglsurvey = DATEADD('DAY', -59, CURRENT_TIMESTAMP) WHERE kode = 501;

-- Kasir menu Resc: reschedule requests (mp_ajutrans 1 keeps them, mp_INFOTBL 16/17 list and check them, mp_ajutrans 2
-- records the cashier's payment). setuju = approved by the head office, tbk = with a top-up (tombokan); tglbayar, bayar
-- and kasir are set once paid. Posko 01 holds an approved top-up (010000161) and a paid one (010000162); J01 a pending one.
CREATE TABLE IF NOT EXISTS MRESC (idmresc VARCHAR(40) PRIMARY KEY, kodecbg VARCHAR(5), kodeposko VARCHAR(5),
  kodeao VARCHAR(10), userid VARCHAR(20), nopk VARCHAR(20), ke VARCHAR(5), nama VARCHAR(50), alamat VARCHAR(100),
  unit VARCHAR(50), ar VARCHAR(1), bunga INT, tunggak INT, tenor INT, nilai INT, foto VARBINARY, latitude DOUBLE,
  longitude DOUBLE, tglaju DATETIME, ilevel VARCHAR(1), jenis VARCHAR(1), setuju BOOLEAN, tbk BOOLEAN, tglbayar DATETIME,
  bayar INT, kasir VARCHAR(20));
INSERT INTO MRESC (idmresc, kodecbg, kodeposko, kodeao, userid, nopk, ke, nama, alamat, unit, ar, bunga, tunggak, tenor,
  nilai, latitude, longitude, tglaju, ilevel, jenis, setuju, tbk, tglbayar, bayar, kasir) VALUES
  ('010000161320250601090000', 'JKT', '01', 'AO01', 'JKT02', '010000161', '3', 'RINA MARLINA', 'JL. KENANGA 2 JAKARTA',
   'HONDA SCOOPY 2023', '1', 120000, 2, 2, 250000, -6.2, 106.8, '2025-06-01 09:00:00', '2', 'K', TRUE, TRUE, NULL, NULL, NULL),
  ('010000162520250602090000', 'JKT', '01', 'AO02', 'JKT02', '010000162', '5', 'DEWI LESTARI', 'JL. ANGGREK 7 JAKARTA',
   'YAMAHA NMAX 2022', '1', 90000, 1, 1, 141000, -6.2, 106.8, '2025-06-02 09:00:00', '2', 'K', TRUE, FALSE,
   '2025-06-03 10:00:00', 141000, 'JKT02'),
  ('010000163220250603090000', 'JKT', 'J01', 'AO01', 'JKT04', '010000163', '2', 'YUSUF HAKIM', 'JL. DAHLIA 3 TANGERANG',
   'HONDA VARIO 2024', '1', 80000, 1, 2, 261000, -6.2, 106.6, '2025-06-03 09:00:00', '4', 'K', FALSE, FALSE, NULL, NULL, NULL);

-- Legal menu (LegalProcs). DT_SURVEY gains the survey detail AccPenyimpanganActivity shows (deviation ketp;
-- its decisions are accbm/tolakbm/accreg/tolakreg with tglbm/tglreg above), the map checklist of KelengkapanMapActivity
-- (mp_MAP: point1-6, cek_ktp, cekhp ...) and sfoto/ceklist/possales for InfoOtorisasiActivity. DT_SLIK: the credit
-- bureau entries of a KTP; TITIPBRG: goods of another branch's contract (cabang) left at branch kodecbg.
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pemohon VARCHAR(1) DEFAULT '1';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS nokk VARCHAR(16) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alamatlain VARCHAR(100) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alamatpenjamin VARCHAR(100) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS hubpenjamin VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS denda INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS spokok INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kepemilikan VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ph INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS keperluan VARCHAR(50) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodekerja VARCHAR(5) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pekerjaan VARCHAR(50) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS lamabekerja VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS penghasilan INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS stsrumah VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS lamamenempati VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS daya VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ceklingkungan VARCHAR(100) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS katkons VARCHAR(20) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS stscoll VARCHAR(10) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ketp VARCHAR(500) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS cairmax INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS oph INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ocair INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pkrono VARCHAR(200) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS phsurvey VARCHAR(200) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS sfoto VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ceklist INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS possales VARCHAR(5) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS posko VARCHAR(5) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS point1 VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS point2 VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS point3 VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS point4 VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS point5 VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS point6 VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS cek_ktp VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS cekhp VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS biaya INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS alktr VARCHAR(100) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS telpktr VARCHAR(30) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS altgh2 VARCHAR(100) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS area VARCHAR(5) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS cbyr VARCHAR(5) DEFAULT '';
-- 921: YUDI PRATAMA's survey, disbursed as 010000121, with a deviation approved by BM and REG, its checklist and SLIK.
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, noktp, nama, alamat, penjamin, noktp2, nopk2, kdorder, jnskendaraan, type, tahun, tglpstnk,
  nilaicair, tenor, ang, otr, hasilsurvei, kodeao, kodep, stsrumah, sfoto, possales, posko, ph, ketp, tglbm, tglreg,
  pekerjaan, point1, point2, point3, point4, point5, point6, cek_ktp, cekhp, biaya) VALUES
  (921, 'JKT', '010000121', '3171010101900921', 'YUDI PRATAMA', 'JL. ANGGREK 21 JAKARTA', '', '', '', 'DLR', 'YAMAHA', 'NMAX',
   '2024', '2029-03-01', 15000000, '12', 1450000, 28000000, 'LAYAK', 'AO01', 1, '1', '1', '01', '01', 4000000,
   'DP KURANG', CURRENT_DATE, CURRENT_DATE, 'WIRASWASTA', 'Y', 'Y', 'Y', 'Y', 'T', 'Y', 'Y', 'Y', 50000);
-- Its credit-folder checklist, where mp_MAP keeps the checklists (DT_MAP).
INSERT INTO DT_MAP (kode, point1, point2, point3, point4, point5, point6, cek_ktp, biaya, alktr, telpktr, altgh2, area, cbyr,
  posko, possales, cekhp) SELECT kode, point1, point2, point3, point4, point5, point6, cek_ktp, biaya, alktr, telpktr, altgh2,
  area, cbyr, posko, possales, cekhp FROM DT_SURVEY WHERE kode = 921;
UPDATE DT_SURVEY SET pemohon = '2', acc1 = 'Y', acc2 = 'Y', tolak = '', tolak2 = '', tglacc1 = CURRENT_DATE, tglacc2 = CURRENT_DATE,
  accbm = 'Y', accreg = 'Y', tolakbm = '', tolakreg = '',
  noktp2 = '', nokk = '', alamatlain = '', alamatpenjamin = '', katkons = '', tglentry = DATEADD('DAY', -2, CURRENT_TIMESTAMP),
  hubpenjamin = COALESCE(hubpenjamin, ''), kepemilikan = COALESCE(kepemilikan, ''), keperluan = COALESCE(keperluan, ''),
  kodekerja = COALESCE(kodekerja, ''), lamabekerja = COALESCE(lamabekerja, ''), stsrumah = COALESCE(stsrumah, ''),
  lamamenempati = COALESCE(lamamenempati, ''), daya = COALESCE(daya, ''), ceklingkungan = COALESCE(ceklingkungan, ''),
  stscoll = COALESCE(stscoll, ''), ketp = COALESCE(ketp, ''), pkrono = COALESCE(pkrono, ''), phsurvey = COALESCE(phsurvey, ''),
  kp = COALESCE(kp, ''),
  tglsurvey = DATEADD('DAY', -1, CURRENT_TIMESTAMP) WHERE kode = 921;
-- 903: DEWI ANGGRAINI's survey (its deviation not decided yet), with a detail as complete as 921's.
UPDATE DT_SURVEY SET pemohon = '2', nokk = '3171010101000903', alamatlain = '', alamatpenjamin = '', hubpenjamin = '',
  denda = 0, spokok = 0, kepemilikan = '1', ph = 2500000, keperluan = 'MODAL USAHA', kodekerja = '02',
  pekerjaan = 'KARYAWAN', lamabekerja = '3', penghasilan = 4500000, stsrumah = '2', lamamenempati = '3', daya = '2',
  ceklingkungan = 'LINGKUNGAN BAIK', katkons = 'BARU', stscoll = '1', ketp = 'TENOR DI ATAS MAKSIMAL', cairmax = 7000000,
  oph = 0, ocair = 1000000, pkrono = 'PENGAJUAN PERTAMA', phsurvey = 'USAHA BERJALAN', kp = '' WHERE kode = 903;
INSERT INTO DT_SLIK (kodecbg, noktp, tempatpinjam, nominal, tglakhir_kontrak, stscoll, userid, tglentry) VALUES
  ('JKT', '3171010101900921', 'BANK BRI', 12000000, '2026-01-31', '1', 'JKT02', CURRENT_TIMESTAMP),
  ('JKT', '3171010101900921', 'ADIRA FINANCE', 8000000, '2025-06-30', '2', 'JKT02', CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS TITIPBRG (kode INT IDENTITY PRIMARY KEY, cabang VARCHAR(5), kodecbg VARCHAR(5),
  nopk VARCHAR(20), nama VARCHAR(50), tgltitip DATE, mitra VARCHAR(50), kuncikontak VARCHAR(1), stnk VARCHAR(1),
  userid VARCHAR(20), ar VARCHAR(1), invoice VARCHAR(30), posting INT DEFAULT 0);
-- Code tables AccPenyimpanganActivity shows a survey's order source, vehicle type and job with.
CREATE TABLE IF NOT EXISTS TBLORDER (kode VARCHAR(3) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLORDER KEY (kode) VALUES ('DLR', 'DEALER'), ('RO', 'REPEAT ORDER');
CREATE TABLE IF NOT EXISTS TBLTYPE (kode VARCHAR(30) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLTYPE KEY (kode) VALUES ('NMAX', 'YAMAHA NMAX 155'), ('BEAT', 'HONDA BEAT 110');
CREATE TABLE IF NOT EXISTS TBLPEKERJAAN (kode VARCHAR(5) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLPEKERJAAN KEY (kode) VALUES ('', '-'), ('01', 'WIRASWASTA'), ('02', 'KARYAWAN');

-- (Utility: Ubah No.KTP, Batal/Hapus Pengajuan Survey, Update NOPK diSurvey, Hapus dari AO): JKT's
-- applications 601-606: 601 undecided, 602 refused by the branch manager (tolak), 604 approved by the regional office
-- (acc2; its contract 010000103 is in cbg.sql's DATACS), 605/606 ones an AO asked to delete (tglhapus).
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS tglhapus DATETIME;
INSERT INTO DT_SURVEY (kode, NOPK, kodecbg, noktp, nama, alamat, kodeao, userid, tglentry, tglsurvey, acc1, acc2, tolak,
  tolak2, nilaicair, tglhapus) SELECT kode, '', 'JKT', noktp, nama, alamat, kodeao, 'JKT04',
  DATEADD('DAY', -5, CURRENT_TIMESTAMP), DATEADD('DAY', -4, CURRENT_TIMESTAMP), '', acc2, tolak, '', nilaicair,
  CASE WHEN hapus THEN DATEADD('DAY', -1, CURRENT_TIMESTAMP) END FROM (VALUES
  (601, '3171010101900601', 'ADI NUGROHO', 'JL. KAMBOJA 1', 'AO02', '', '', 7000000, FALSE),
  (602, '3171010101900602', 'BAYU SAPUTRA', 'JL. KAMBOJA 2', 'AO01', '', 'Y', 8000000, FALSE),
  (604, '3171010101900604', 'DODI KURNIAWAN', 'JL. KAMBOJA 4', 'AO02', 'Y', '', 10000000, FALSE),
  (605, '3171010101900605', 'EKA PUTRI', 'JL. KAMBOJA 5', 'AO01', '', '', 6000000, TRUE),
  (606, '3171010101900606', 'FAJAR HIDAYAT', 'JL. KAMBOJA 6', 'AO02', '', '', 5000000, TRUE))
  v (kode, noktp, nama, alamat, kodeao, acc2, tolak, nilaicair, hapus);

-- Utility menu TTD USER, Penyimpangan, Unlock (UtilityAdminProcs): a user's employee number nip, the time
-- the lock was last set or lifted (tglproses) and the signature ttd (mp_TTDUSER). BDG05 (password budi123, as JKT02's)
-- is locked out until unlocked. BDG's survey 931 carries a deviation (kodep 2) that waits for the branch manager (accbm).
ALTER TABLE M_USER ADD COLUMN IF NOT EXISTS nip VARCHAR(20);
ALTER TABLE M_USER ADD COLUMN IF NOT EXISTS tglproses DATETIME;
ALTER TABLE M_USER ADD COLUMN IF NOT EXISTS ttd VARBINARY;
INSERT INTO M_USER (userid, nama, password, ilevel, dept, kodecbg, status, kodeposko, kodecab, kodeao, kodeao2, kodeakses,
  kodemenu, lock, aktif, deb, nip, tglproses) VALUES ('BDG05', 'EKO TERKUNCI', 'zrfKdlEUceo*', '2', 'OPS', 'BDG', '0', '01',
  '01', '', '', '111111111111111111111111111111', '', 'Y', 'Y', 'T', '1205', DATEADD('DAY', -1, CURRENT_TIMESTAMP));
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, noktp, nama, alamat, kdorder, jnskendaraan, type, tahun, nilaicair, tenor,
  ang, ph, otr, cairmax, oph, ocair, hasilsurvei, kodeao, tglentry, kodep, ketp, accbm, accreg, tolakbm, tolakreg)
  VALUES (931, 'BDG', '', '3273010101900931', 'FAJAR NUGROHO', 'JL. ANGGREK 5 BANDUNG', 'DLR', 'MOTOR', 'VARIO 160',
  '2024', 16000000, '24', 1000000, 1800000, 22000000, 15000000, 2000000, 15000000, 'LAYAK', 'SPV01',
  DATEADD('DAY', -2, CURRENT_TIMESTAMP), 2, 'NILAI CAIR DI ATAS MAKSIMAL', '', '', '', '');
-- JKT's surveys 940 HENDRA KUSUMA and 941 LINA PURNAMASARI carry deviations that JKT's manager approved yesterday
-- (accbm, tglbm) and that wait for the regional decision (accreg/tolakreg).
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, noktp, nama, alamat, penjamin, noktp2, nopk2, nokk, alamatlain, alamatpenjamin,
  hubpenjamin, pemohon, kdorder, jnskendaraan, type, tahun, tglpstnk, nilaicair, tenor, ang, ph, otr, cairmax, oph, ocair,
  denda, spokok, kepemilikan, keperluan, kodekerja, pekerjaan, lamabekerja, penghasilan, stsrumah, lamamenempati, daya,
  ceklingkungan, katkons, stscoll, pkrono, phsurvey, hasilsurvei, kp, kodeao, tglentry, tglsurvey, kodep, ketp, accbm,
  tolakbm, tglbm, accreg, tolakreg) SELECT kode, 'JKT', '', noktp, nama, alamat, '', '', '', '', '', '', '', '2', 'DLR',
  'YAMAHA', 'NMAX', '2024', '2029-05-01', nilaicair, '12', ang, 3000000, 27000000, 12000000, 0, nilaicair - 12000000, 0, 0,
  '1', 'MODAL USAHA', '01', 'WIRASWASTA', '3', 6000000, '1', '3', '3', 'LINGKUNGAN BAIK', 'BARU', '1', 'PENGAJUAN PERTAMA',
  'USAHA BERJALAN', 'LAYAK', '', 'AO01', DATEADD('DAY', -3, CURRENT_TIMESTAMP), DATEADD('DAY', -2, CURRENT_TIMESTAMP), kodep,
  ketp, 'Y', 'T', DATEADD('DAY', -1, CURRENT_TIMESTAMP), '', '' FROM (VALUES
  (940, '3171010101900940', 'HENDRA KUSUMA', 'JL. MELATI 40 JAKARTA', 14000000, 1350000, 2, 'NILAI CAIR DI ATAS MAKSIMAL'),
  (941, '3171010101900941', 'LINA PURNAMASARI', 'JL. MELATI 41 JAKARTA', 13000000, 1250000, 1, 'DP KURANG'))
  v (kode, noktp, nama, alamat, nilaicair, ang, kodep, ketp);

-- Utility menu Batal Angs (mp_batalpk / mp_BATALPK): requests to cancel a payment of a branch contract; kodebatal
-- 1 pelunasan, 2 angsuran, 3 denda susulan, 4 titipan; kodear 1-3 = the branch database AR/AR2/AR3; accreg 'Y' once
-- approved (tglaccreg, useridreg).
CREATE TABLE IF NOT EXISTS DT_BATAL (id INT IDENTITY PRIMARY KEY, kodecbg VARCHAR(5), kodebatal VARCHAR(1),
  nopk VARCHAR(20), ke VARCHAR(3), kodear VARCHAR(1), kodeid INT, jumlah INT, kronologis VARCHAR(200), userid VARCHAR(20),
  ilevel VARCHAR(1), tglaju DATETIME, accreg VARCHAR(1) DEFAULT '', tglaccreg DATETIME, useridreg VARCHAR(20));

-- Kasir menu Copy Angs: the receipts of JKT's 010000303 taken at the cashier (kodeao ''): installment 1's original,
-- installment 2's original with its copies 2 and 3 (JKT allows jmlcetakcopy 2 copies).
INSERT INTO TERTAGIH (kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar, lat, lng,
  ketcopy, tglupload) SELECT 'JKT', '', '010000303', ke, 0, 0, 0, tglprint, copyke, 'A', '1', 0, 0, ketcopy,
  CURRENT_TIMESTAMP FROM (VALUES
  ('1', '2025-07-01 10:00', '1', 'ASLI'),
  ('2', '2025-08-02 11:00', '1', 'ASLI'),
  ('2', '2025-08-03 09:00', '2', 'COPY 2'),
  ('2', '2025-08-05 09:30', '3', 'COPY 3'))
  v (ke, tglprint, copyke, ketcopy);

-- Utility menu Ubah Tglbyr (mp_batalpk 6/8, the 13-argument mp_BATALPK): requests to move the pay date tglby of a
-- paid installment (kodebatal 1 angsuran, 2 denda susulan) to tglby2, within haricutoff days back (M_SETUP
-- cekhariposting); accreg 'Y' once approved. JKT02 asked to move YUDI PRASETYO's (010000201) installment 2.
CREATE TABLE IF NOT EXISTS DT_BATAL2 (id INT IDENTITY PRIMARY KEY, kodecbg VARCHAR(5), kodebatal VARCHAR(1),
  nopk VARCHAR(20), ke VARCHAR(3), kodear VARCHAR(1), kodeid INT, jumlah INT, kronologis VARCHAR(200), userid VARCHAR(20),
  ilevel VARCHAR(1), tglaju DATETIME, accreg VARCHAR(1) DEFAULT '', tglaccreg DATETIME, useridreg VARCHAR(20),
  tglby DATETIME, tglby2 DATE, haricutoff INT);
INSERT INTO DT_BATAL2 (kodecbg, kodebatal, nopk, ke, kodear, kodeid, jumlah, kronologis, userid, ilevel, tglaju, accreg,
  tglby, tglby2, haricutoff) VALUES ('JKT', '1', '010000201', '02', '1', 0, 0, 'DIBAYAR KEMARIN, TERINPUT HARI INI', 'JKT02',
  '2', CURRENT_TIMESTAMP, '', CAST(CURRENT_DATE AS DATETIME), DATEADD('DAY', -1, CURRENT_DATE), 3);

-- Utility menu t-OCRSTNK: mp_OCRSTNK keeps its STNK reads in OCR_KTP (above) under nik '11111'.
