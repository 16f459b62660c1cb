-- Stand-in seed (not the real schema): the BLACKLIST database. H2 syntax (MODE=MSSQLServer), run once when the
-- database is first opened. Statements end with ';' at the end of a line.
CREATE TABLE BLACKLIST (nopk VARCHAR(20), nama VARCHAR(50), pasangan VARCHAR(50), penjamin VARCHAR(50),
  keterangan VARCHAR(200), ket VARCHAR(200), kettgl DATETIME, kodecbg VARCHAR(5), posko VARCHAR(5), kodests VARCHAR(1),
  noktp1 VARCHAR(20), noktp2 VARCHAR(20), noktp3 VARCHAR(20), tglupdate DATETIME);
INSERT INTO BLACKLIST VALUES ('010000099', 'EKO DEBITUR', '', '', 'Macet', 'Tunggakan 6 bulan', '2026-06-30', 'JKT',
  'J01', '1', '3171000000000099', '', '', '2026-07-01');
