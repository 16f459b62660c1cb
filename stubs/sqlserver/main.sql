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
  ('JKT04', 'DEDI STAFF', 'LnKwCB2MLW8*', '4', 'COL', 'JKT', '1', 'J1', 'J1', 'AO01', 'AO01', '000010001000000000000000000000', '', 'T', 'Y', 'Y');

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
  ('HOF', 'Y', 'Y', 'T', 'T', 'T', 'Y', 'Y', 'T', 'Y', 'T', 'Y', 'Y', 'Y', 'Y', 'Y', 'T', 'T', 'Y', 'T', 'T', 'Y'),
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

-- J19/J27 Pencairan, Pencairan Gadai (PencairanProcs): surveys of a branch by kode. A survey waits for disbursement
-- while NOPK is empty and no PENCAIRAN row of its branch has its kode (kodesql); gadai 'Y' = pawn loan. ket: status
-- of an earlier contract (A baddebt, T tarik, J TB jual, S sita, W) that needs accreg; kodep <> 0 = deviation, with
-- the approvals acc*/tolak* of bm, dep(uty), reg, dir; pcair = disbursed-value deviation (1 dir, 2 deputy, 3 reg).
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
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kodep INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS kp VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pcair VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS div VARCHAR(1) DEFAULT 'T';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS lvlawal VARCHAR(1) DEFAULT '';
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, noktp, nama, alamat, penjamin, noktp2, nopk2, kdorder, jnskendaraan, type,
  tahun, tglpstnk, nilaicair, tenor, ang, otr, hasilsurvei, kodeao, gadai, ket, accreg, kodep, lvlawal) VALUES
  (901, 'JKT', '', '3171010101900901', 'RINA LESTARI', 'JL. KENANGA 3 JAKARTA', 'ADI', '3171010101880902', '', 'DLR',
   'HONDA', 'VARIO 125', '2023', '2028-05-20', 12000000, '12', 1250000, 18000000, 'LAYAK', 'AO01', 'T', '', '', 0, ''),
  (902, 'JKT', '', '3171010101900902', 'JOKO PRASETYO', 'JL. DAHLIA 7 JAKARTA', '', '', '0100000002', 'RO',
   'YAMAHA', 'NMAX', '2022', '2027-01-10', 9000000, '12', 950000, 15000000, 'LAYAK', 'AO01', 'T', 'T', '', 0, ''),
  (903, 'JKT', '', '3171010101900903', 'DEWI ANGGRAINI', 'JL. MAWAR 1 JAKARTA', '', '', '', 'DLR',
   'HONDA', 'BEAT', '2021', '2026-12-01', 8000000, '12', 850000, 12000000, 'LAYAK', 'AO02', 'T', '', '', 1, '3'),
  (911, 'JKT', '', '3171010101900911', 'SURYA WIBOWO', 'JL. CEMARA 9 JAKARTA', '', '', '', 'DLR',
   'SUZUKI', 'SATRIA', '2020', '2025-08-15', 5000000, '06', 950000, 9000000, 'LAYAK', 'AO01', 'Y', '', '', 0, ''),
  (912, 'JKT', '', '3171010101900912', 'TONO HARTONO', 'JL. JATI 2 JAKARTA', '', '', '0100000011', 'RO',
   'HONDA', 'SUPRA', '2019', '2025-03-01', 4000000, '06', 760000, 7000000, 'LAYAK', 'AO02', 'Y', 'S', 'T', 0, '');

-- J30-J35 Legal menu (LegalProcs). DT_SURVEY gains the survey detail AccPenyimpanganActivity shows (deviation ketp
-- with its approvals paccbm/ptolakbm/paccreg/ptolakreg and dates), the map checklist of KelengkapanMapActivity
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
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ketp VARCHAR(100) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS cairmax INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS oph INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ocair INT DEFAULT 0;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS pkrono VARCHAR(200) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS phsurvey VARCHAR(200) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS paccreg VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ptolakreg VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS paccbm VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ptolakbm VARCHAR(1) DEFAULT '';
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ptglaju DATE;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ptglbm DATE;
ALTER TABLE DT_SURVEY ADD COLUMN IF NOT EXISTS ptglreg DATE;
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
-- 921: YUDI PRATAMA's survey, disbursed as 0100000121, with a deviation approved by BM and REG, its checklist and SLIK.
INSERT INTO DT_SURVEY (kode, kodecbg, NOPK, noktp, nama, alamat, penjamin, noktp2, nopk2, kdorder, jnskendaraan, type, tahun, tglpstnk,
  nilaicair, tenor, ang, otr, hasilsurvei, kodeao, kodep, stsrumah, sfoto, possales, posko, ph, ketp, paccbm, paccreg,
  ptglaju, ptglbm, ptglreg, pekerjaan, point1, point2, point3, point4, point5, point6, cek_ktp, cekhp, biaya) VALUES
  (921, 'JKT', '0100000121', '3171010101900921', 'YUDI PRATAMA', 'JL. ANGGREK 21 JAKARTA', '', '', '', 'DLR', 'YAMAHA', 'NMAX',
   '2024', '2029-03-01', 15000000, '12', 1450000, 28000000, 'LAYAK', 'AO01', 1, '1', '1', '01', '01', 4000000,
   'DP KURANG', 'Y', 'Y', CURRENT_DATE, CURRENT_DATE, CURRENT_DATE, 'WIRASWASTA', 'Y', 'Y', 'Y', 'Y', 'T', 'Y', 'Y',
   'Y', 50000);
CREATE TABLE IF NOT EXISTS DT_SLIK (kode INT PRIMARY KEY, noktp VARCHAR(16), tempatpinjam VARCHAR(50), nominal INT,
  tglakhir_kontrak DATE, stscoll VARCHAR(10));
INSERT INTO DT_SLIK VALUES (1, '3171010101900921', 'BANK BRI', 12000000, '2026-01-31', 'LANCAR'),
  (2, '3171010101900921', 'ADIRA FINANCE', 8000000, '2025-06-30', 'DPK');
CREATE TABLE IF NOT EXISTS TITIPBRG (kode INT IDENTITY PRIMARY KEY, cabang VARCHAR(5), kodecbg VARCHAR(5),
  nopk VARCHAR(20), nama VARCHAR(50), tgltitip DATE, mitra VARCHAR(50), kuncikontak VARCHAR(1), stnk VARCHAR(1),
  userid VARCHAR(20), ar VARCHAR(1), invoice VARCHAR(30), posting INT DEFAULT 0);
-- Code tables AccPenyimpanganActivity shows a survey's order source, vehicle type and job with.
CREATE TABLE IF NOT EXISTS TBLORDER (kode VARCHAR(3) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLORDER KEY (kode) VALUES ('DLR', 'DEALER'), ('RO', 'REPEAT ORDER');
CREATE TABLE IF NOT EXISTS TBLTYPE (kode VARCHAR(30) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLTYPE KEY (kode) VALUES ('NMAX', 'YAMAHA NMAX 155');
CREATE TABLE IF NOT EXISTS TBLPEKERJAAN (kode VARCHAR(5) PRIMARY KEY, keterangan VARCHAR(50));
MERGE INTO TBLPEKERJAAN KEY (kode) VALUES ('', '-'), ('01', 'WIRASWASTA'), ('02', 'KARYAWAN');
