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

-- Kasir menu J43 Post HTK, J45 Tgh Mobile Blm Setor: receipts JKT's collectors printed on the phone, dated back from
-- today (hari days); kodetrans A installment (its ang is the branch's ANGSURAN row), D fine, T customer deposit.
-- AO01's receipts of 3 days ago are posted already (TGHKOL in cbg.sql); AO02's of today print after yesterday's pay date.
INSERT INTO TERTAGIH (kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar, lat, lng,
  ketcopy, tglupload) SELECT 'JKT', kodeao, nopk, ke, titipan, byrdenda, byrtitipan,
  CONCAT(FORMATDATETIME(DATEADD('DAY', -hari, CURRENT_DATE), 'yyyy-MM-dd'), ' ', jam), '1', kodetrans, '1', -6.2, 106.8,
  'ASLI', CURRENT_TIMESTAMP FROM (VALUES
  ('AO01', '0100000011', '4', 0, 20000, 0, 1, '09:00', 'A'),
  ('AO01', '0100000011', '5', 50000, 0, 0, 1, '09:05', 'A'),
  ('AO01', '0100000002', '3', 0, 5000, 0, 1, '10:00', 'D'),
  ('AO01', '0100000002', '3', 0, 0, 25000, 1, '10:05', 'T'),
  ('AO02', '0100000011', '6', 0, 0, 0, 2, '11:00', 'A'),
  ('AO02', '0100000002', '2', 0, 0, 0, 0, '08:00', 'A'),
  ('AO01', '0100000011', '3', 0, 0, 0, 3, '09:00', 'A'))
  v (kodeao, nopk, ke, titipan, byrdenda, byrtitipan, hari, jam, kodetrans);
