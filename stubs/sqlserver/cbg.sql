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

-- Sales points under the poskos (mp_manage '1','d' lists them after the offices of TBLCABANG) and the branch's AOs.
CREATE TABLE TBLPOSSALES (KDPOSSALES VARCHAR(5) PRIMARY KEY, KETERANGAN VARCHAR(50));
INSERT INTO TBLPOSSALES SELECT kd, ket FROM (VALUES ('JKT', 'S1', 'POSSALES CILEDUG'), ('BDG', 'S2', 'POSSALES LEMBANG'))
  v (cbg, kd, ket) WHERE cbg = @KODECBG;
CREATE TABLE IF NOT EXISTS TBLAO (KDAO VARCHAR(10) PRIMARY KEY, KODE VARCHAR(10), KETERANGAN VARCHAR(50));
INSERT INTO TBLAO SELECT kd, kd, ket FROM (VALUES ('JKT', 'AO01', 'DEDI STAFF'), ('JKT', 'AO02', 'EKO KOLEKTOR'),
  ('BDG', 'SPV01', 'CITRA SUPERVISOR')) v (cbg, kd, ket) WHERE cbg = @KODECBG;
