// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the debtor, survey,
// OCR and SLIK procedures of the CS menu, written from their callers (NasabahOcrActivity, FotoOCRActivity,
// Korwil_SurveiDetail2_Activity, SlikActivity, ListSlikbeluminputActivity, FUNCTION_A.getBLACKLIST and cekSTR) over the
// stand-in's tables DT_SURVEY, DT_SLIK, OCR_KTP, ocr_user (main.sql), VIEW_LURAH, TBLAO, AR, ANGSURAN (cbg.sql) and
// BLACKLIST (blacklist.sql). Procedures that other screens call with other modes hand those modes on to the
// procedure registered before (see extend).
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class SurveyProcs {

    /** A survey row as mp_NSLIK 2/3/5 and mp_SLIK 1 return it; ? = the AO's name from the row's branch database. */
    private static final String SURVEY = "SELECT kode, COALESCE(nopk, '') nopk, kodecbg, nama, COALESCE(alamat, '') alamat,"
            + " COALESCE(alamatlain, '') alamatlain, COALESCE(kodecamat, '') kodecamat, COALESCE(kodelurah, '') kodelurah,"
            + " COALESCE(kelurahan, '') kelurahan, COALESCE(kecamatan, '') kecamatan, COALESCE(kodepos, '') kodepos,"
            + " COALESCE(kodepos2, '') kodepos2, '' ketkodepos2, COALESCE(rt, '') rt, COALESCE(rw, '') rw, COALESCE(nohp, '') nohp,"
            + " COALESCE(tempat_lahir, '') tempat_lahir, tgllahir, jeniskelamin, statuskawin, pemohon,"
            + " COALESCE(noktp2, '') noktp2, noktp, COALESCE(nokk, '') nokk, stskons, COALESCE(nopk2, '') nopk2,"
            + " COALESCE(denda, 0) denda, COALESCE(spokok, 0) spokok, COALESCE(roke, 0) roke, kodeao,"
            + " CAST(? AS VARCHAR(50)) ketao, COALESCE(ulang, '') ulang, COALESCE(kodeposko, '') kodeposko, tglsurvey,"
            + " acc1, acc2, tglacc2, tolak, tolak2, COALESCE(katkons, '') katkons, COALESCE(nilaicair, 0) nilaicair"
            + ", COALESCE(kdorder, '') kdorder, COALESCE(kodesurv, '') kodesurv, COALESCE(penjamin, '') penjamin,"
            + " COALESCE(alamatpenjamin, '') alamatpenjamin, COALESCE(hubpenjamin, '') hubpenjamin FROM DT_SURVEY WHERE kode = ?";

    private SurveyProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_NSLIK", SurveyProcs::nslik);
        SqlServerStandIn.register("mp_OCRKTPSTNK", SurveyProcs::ocrKtpStnk);
        SqlServerStandIn.register("mp_CEKBLACKLIST", SurveyProcs::cekBlacklist);
        SqlServerStandIn.register("mp_SLIK", SurveyProcs::slik);
        SqlServerStandIn.register("cekCHAR", SurveyProcs::cekChar);
        SqlServerStandIn.register("mp_survei2", SurveyProcs::survei2);
        extend("mp_survei2", 1, SurveyProcs::survei, "1");
        extend("mp_INFOTBL", 2, SurveyProcs::infotbl, "1", "5");
        extend("mp_GETINFO", 2, SurveyProcs::getinfo, "6", "7", "10");
        extend("mp_getINFOKET", 2, SurveyProcs::getinfoket, "6");
        extend("mp_GETSURVEI", 3, SurveyProcs::getsurvei, "D", "G");
    }

    /** Registers proc for the given modes (argument modeArg) and leaves the other modes to the procedure already registered. */
    private static void extend(String name, int modeArg, Call.Proc proc, String... modes) {
        Call.Proc before = SqlServerStandIn.PROCS.get(name.toLowerCase(Locale.ROOT));
        SqlServerStandIn.register(name, c -> {
            if (Arrays.asList(modes).contains(code(c, modeArg))) proc.run(c);
            else if (before != null) before.run(c);
            else throw new SQLException(name + " mode " + c.arg(modeArg) + " is not in the stand-in");
        });
    }

    /**
     * mp_NSLIK kodecbg, mode, noktp, ...: 1 saves a debtor's application (nama, alamat, rt, rw, kodelurah, kodecamat,
     * tempat lahir, tgl lahir, jk, status kawin, hp, AO, kodepos, userid, ulang, pemohon, status konsumen, nopk lama,
     * denda, sisa pokok, ..., kodesurv (30), KTP penjamin, KK, alamat lain, katkons, ..., kodepos lain (38), ..., RO ke
     * (49)); a KTP (or guarantor KTP) on the BLACKLIST is refused. 2/3/5 read the last application of a KTP, as debtor
     * or guarantor, of any branch; 6 the last OCR read of a KTP.
     */
    static void nslik(Call c) throws SQLException {
        String cbg = code(c, 1), ktp = code(c, 3);
        switch (code(c, 2)) {
            case "1":
                String ktp2 = code(c, 31);
                String black = blacklisted(c, ktp, ktp2);
                if (black != null) {
                    answer(c, "No. KTP " + black + " terdaftar di BLACKLIST, pengajuan ditolak", false);
                    return;
                }
                Connection br = c.db(cbg + "_AR");
                Object kec = c.lookup(br, "SELECT TOP 1 kecamatan FROM VIEW_LURAH WHERE kodecamat = ?", code(c, 9));
                Object kel = c.lookup(br, "SELECT kelurahan FROM VIEW_LURAH WHERE kode = ?", code(c, 8));
                Object posko = c.lookup(c.conn, "SELECT kodeposko FROM M_USER WHERE userid = ?", code(c, 17));
                Object kode = c.lookup(c.conn, "SELECT COALESCE(MAX(kode), 0) + 1 FROM DT_SURVEY");
                run(c, "INSERT INTO DT_SURVEY (kode, nopk, kodecbg, noktp, nama, alamat, rt, rw, kodelurah, kodecamat, kelurahan,"
                                + " kecamatan, tempat_lahir, tgllahir, jeniskelamin, statuskawin, nohp, kodeao, kodepos, userid, ulang,"
                                + " pemohon, stskons, nopk2, denda, spokok, kodesurv, noktp2, nokk, alamatlain, katkons, kodepos2,"
                                + " roke, kodeposko, tglentry, acc1, acc2, tolak, tolak2)"
                                + " VALUES (?, '', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                                + " CURRENT_TIMESTAMP, '', '', '', '')",
                        kode, cbg, ktp, c.arg(4), c.arg(5), c.arg(6), c.arg(7), code(c, 8), code(c, 9), kel, kec, c.arg(10),
                        c.arg(11), c.arg(12), c.arg(13), c.arg(14), code(c, 15), c.arg(16), c.arg(17), c.arg(18), c.arg(19),
                        c.arg(20), c.arg(21), num(c, 22), num(c, 23), c.arg(30), ktp2, c.arg(32), c.arg(33), c.arg(34),
                        c.arg(38), num(c, 49), posko == null ? "" : posko);
                answer(c, "Data berhasil disimpan", true);
                break;
            case "2":
            case "3":
            case "5":
                Object last = c.lookup(c.conn, "SELECT TOP 1 kode FROM DT_SURVEY WHERE noktp = ? OR noktp2 = ? ORDER BY kode DESC", ktp, ktp);
                String owner = last == null ? "" : (String) c.lookup(c.conn, "SELECT kodecbg FROM DT_SURVEY WHERE kode = ?", last);
                c.select(SURVEY, last == null ? "" : ao(c, owner, (String) c.lookup(c.conn, "SELECT kodeao FROM DT_SURVEY WHERE kode = ?", last)), last);
                break;
            case "6":
                c.select("SELECT TOP 1 nama, alamat, rt, rw, tempat_lahir, tgl_lahir, jenis_kelamin, status_kawin, kelurahan,"
                        + " kecamatan kabupaten, type, merk, tahun, warna, nopolisi, nobpkb, norangka, nomesin, silinder, tglstnk"
                        + " FROM OCR_KTP WHERE nik = ? ORDER BY id DESC", ktp);
                break;
            default:
                answer(c, "Mode " + c.arg(2) + " tidak dikenal", false);
        }
    }

    /** The KTP among those given that the BLACKLIST database names (noktp1, noktp2 or noktp3), or null. */
    private static String blacklisted(Call c, String... ktps) throws SQLException {
        for (String k : ktps) {
            if (!k.isEmpty() && c.lookup(c.db("BLACKLIST"), "SELECT nopk FROM BLACKLIST WHERE noktp1 = ? OR noktp2 = ? OR noktp3 = ?", k, k, k) != null) {
                return k;
            }
        }
        return null;
    }

    /**
     * mp_OCRKTPSTNK '0', 17 KTP fields (nik ... kewarganegaraan), 15 STNK fields and dates, kodecbg, userid: stores the
     * read and counts the user's OCR photos of the day in ocr_user (NasabahOcrActivity allows two a day).
     */
    static void ocrKtpStnk(Call c) throws SQLException {
        if (code(c, 2).isEmpty()) {
            answer(c, "NIK kosong", false);
            return;
        }
        List<Object> p = new ArrayList<>();
        for (int i = 2; i <= 35; i++) p.add(c.arg(i));
        run(c, "INSERT INTO OCR_KTP (nik, nama, tempat_lahir, tgl_lahir, jenis_kelamin, gol_darah, alamat, rt, rw, kelurahan,"
                + " kecamatan, kabupaten, provinsi, agama, status_kawin, pekerjaan, warganegara, nopolisi, pemilik, alamatstnk,"
                + " merk, type, jenis, model, tahun, silinder, norangka, nomesin, warna, nobpkb, tglstnk, tglstnk_thn, kodecbg,"
                + " userid, tanggal) VALUES (?, ?, ?, NULLIF(?, ''), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                + " ?, ?, ?, ?, ?, NULLIF(?, ''), NULLIF(?, ''), ?, ?, CURRENT_TIMESTAMP)", p.toArray());
        run(c, "MERGE INTO ocr_user u USING (SELECT CAST(? AS VARCHAR(5)) kodecbg, CAST(? AS VARCHAR(20)) userid) n"
                + " ON u.kodecbg = n.kodecbg AND u.userid = n.userid"
                + " WHEN MATCHED THEN UPDATE SET fotoke = CASE WHEN CAST(u.tanggal AS DATE) = CURRENT_DATE THEN u.fotoke + 1 ELSE 1 END,"
                + " tanggal = CURRENT_TIMESTAMP"
                + " WHEN NOT MATCHED THEN INSERT (kodecbg, userid, fotoke, tanggal) VALUES (n.kodecbg, n.userid, 1, CURRENT_TIMESTAMP)",
                c.arg(34), c.arg(35));
        answer(c, "Data OCR berhasil disimpan", true);
    }

    /** mp_CEKBLACKLIST kodecbg, nopk, tanggal: the contract's unpaid installments due by the date in its branch (ket '' = running). */
    static void cekBlacklist(Call c) throws SQLException {
        c.select(c.db(code(c, 1) + "_AR"), "SELECT '' ket, (SELECT COUNT(*) FROM ANGSURAN g WHERE g.nopk = a.nopk AND g.tglbayar IS NULL"
                + " AND g.tgljt <= CAST(? AS DATE)) tunggak, 'AR' AR, CAST(NULL AS DATETIME) kettgl FROM AR a WHERE a.nopk = ?", c.arg(3), code(c, 2));
    }

    /**
     * cekCHAR text, class: the characters of the text outside the one-character LIKE class ([A-Z ] for names,
     * [A-Z 0-9*] otherwise), each once, matched without case as the server's collation does; '' when all fit.
     */
    static void cekChar(Call c) throws SQLException {
        Pattern fits = Pattern.compile(String.valueOf(c.arg(2)), Pattern.CASE_INSENSITIVE);
        StringBuilder hasil = new StringBuilder();
        for (char ch : String.valueOf(c.arg(1)).toCharArray())
            if (!fits.matcher(String.valueOf(ch)).matches() && hasil.indexOf(String.valueOf(ch)) < 0)
                hasil.append(ch);
        c.select("SELECT CAST(? AS VARCHAR(100)) hasil", hasil.toString());
    }

    /** mp_SLIK kodecbg, mode, noktp, tempat pinjam, nominal, tgl akhir kontrak, coll, userid, kode: 1 the debtor, 2 save (kode '' = new), 3 delete kode. */
    static void slik(Call c) throws SQLException {
        String cbg = code(c, 1);
        switch (code(c, 2)) {
            case "1":
                Object last = c.lookup(c.conn, "SELECT TOP 1 kode FROM DT_SURVEY WHERE kodecbg = ? AND noktp = ? ORDER BY kode DESC", cbg, code(c, 3));
                c.select("SELECT nama, alamat, kelurahan, kecamatan, rt, rw, kodepos, nohp FROM (" + SURVEY + ") s", "", last);
                break;
            case "2":
                if (code(c, 9).isEmpty()) {
                    run(c, "INSERT INTO DT_SLIK (kodecbg, noktp, tempatpinjam, nominal, tglakhir_kontrak, stscoll, userid, tglentry)"
                            + " VALUES (?, ?, ?, ?, NULLIF(?, ''), ?, ?, CURRENT_TIMESTAMP)", cbg, code(c, 3), c.arg(4), num(c, 5), code(c, 6), c.arg(7), c.arg(8));
                    answer(c, "Data berhasil disimpan", true);
                } else {
                    boolean found = run(c, "UPDATE DT_SLIK SET tempatpinjam = ?, nominal = ?, tglakhir_kontrak = NULLIF(?, ''), stscoll = ?,"
                            + " userid = ? WHERE kodecbg = ? AND kode = ?", c.arg(4), num(c, 5), code(c, 6), c.arg(7), c.arg(8), cbg, num(c, 9)) > 0;
                    answer(c, found ? "Data berhasil diubah" : "Data SLIK tidak ditemukan", found);
                }
                break;
            case "3":
                boolean found = run(c, "DELETE FROM DT_SLIK WHERE kodecbg = ? AND kode = ?", cbg, num(c, 9)) > 0;
                answer(c, found ? "Data berhasil dihapus" : "Data SLIK tidak ditemukan", found);
                break;
            default:
                answer(c, "Mode " + c.arg(2) + " tidak dikenal", false);
        }
    }

    /**
     * mp_survei2 '4', kodecbg, kodeao, nopk, noktp: the earlier contract of an ex/repeat-order debtor from the branch
     * database: paid-off date (all installments paid), months since then, fines and principal still open, the survey
     * that led to it and how many contracts the KTP had before (RO ke). No row when the contract is unknown.
     */
    static void survei2(Call c) throws SQLException {
        String nopk = code(c, 4);
        Object kodesurv = c.lookup(c.conn, "SELECT MAX(kode) FROM DT_SURVEY WHERE kodecbg = ? AND nopk = ?", code(c, 2), nopk);
        Object roke = c.lookup(c.conn, "SELECT COUNT(*) + 1 FROM DT_SURVEY WHERE noktp = ? AND COALESCE(nopk, '') <> ''", code(c, 5));
        c.select(c.db(code(c, 2) + "_AR"), "SELECT nopk, COALESCE(CAST(tgllunas AS VARCHAR(10)), '') tgllunas,"
                + " COALESCE(DATEDIFF('MONTH', tgllunas, CURRENT_DATE), 0) lmeks, 6 mineks, denda, spokok,"
                + " CAST(? AS VARCHAR(10)) kodesurv, CAST(? AS VARCHAR(5)) roke FROM (SELECT a.nopk,"
                + " CASE WHEN COUNT(g.tglbayar) = COUNT(*) THEN MAX(g.tglbayar) END tgllunas,"
                + " COALESCE(SUM(g.denda - g.byrdenda), 0) denda, COALESCE(SUM(CASE WHEN g.tglbayar IS NULL THEN g.ang END), 0) spokok"
                + " FROM AR a LEFT JOIN ANGSURAN g ON g.nopk = a.nopk WHERE a.nopk = ? GROUP BY a.nopk) x",
                kodesurv == null ? "" : kodesurv.toString(), roke.toString(), nopk);
    }

    /**
     * mp_survei2 '1', kodecbg, kodeao, nopk, noktp, then kdorder, type, jnskendaraan, tahun, tglpstnk, kepemilikan,
     * nilaicair, tenor, ang, ph, keperluan, kodekerja, pekerjaan, lamabekerja, penghasilan, penjamin, hubpenjamin,
     * alamatpenjamin, stsrumah, lamamenempati, daya, ceklingkungan: the survey of the KTP's last application in the
     * branch, surveyed now.
     */
    static void survei(Call c) throws SQLException {
        Object kode = c.lookup(c.conn, "SELECT MAX(kode) FROM DT_SURVEY WHERE kodecbg = ? AND noktp = ?", code(c, 2), code(c, 5));
        if (kode == null) {
            answer(c, "Data pengajuan tidak ditemukan", false);
            return;
        }
        run(c, "UPDATE DT_SURVEY SET kdorder = ?, type = ?, jnskendaraan = ?, tahun = ?, tglpstnk = NULLIF(?, ''), kepemilikan = ?,"
                        + " nilaicair = ?, tenor = ?, ang = ?, ph = ?, keperluan = ?, kodekerja = ?, pekerjaan = ?, lamabekerja = ?,"
                        + " penghasilan = ?, penjamin = ?, hubpenjamin = ?, alamatpenjamin = ?, stsrumah = ?, lamamenempati = ?,"
                        + " daya = ?, ceklingkungan = ?, tglsurvey = CURRENT_TIMESTAMP WHERE kode = ?",
                c.arg(6), c.arg(7), c.arg(8), c.arg(9), code(c, 10), c.arg(11), num(c, 12), c.arg(13), num(c, 14), num(c, 15),
                c.arg(16), c.arg(17), c.arg(18), c.arg(19), num(c, 20), c.arg(21), c.arg(22), c.arg(23), c.arg(24), c.arg(25),
                c.arg(26), c.arg(27), kode);
        answer(c, "Data berhasil disimpan", true);
    }

    /** mp_INFOTBL kodecbg, mode: 1 the branch's kecamatan, 5 its AOs (kode, Keterangan). */
    static void infotbl(Call c) throws SQLException {
        c.select(c.db(code(c, 1) + "_AR"), code(c, 2).equals("1")
                ? "SELECT DISTINCT kodecamat kode, kecamatan Keterangan FROM VIEW_LURAH ORDER BY 1"
                : "SELECT KDAO kode, KETERANGAN Keterangan FROM TBLAO ORDER BY KDAO");
    }

    /** mp_GETINFO kodecbg, mode, x: 6 debtors whose KTP or name holds x, 7 the SLIK entries of KTP x, 10 SLIK entry kode x. */
    static void getinfo(Call c) throws SQLException {
        String cols = "SELECT kode, COALESCE(tempatpinjam, '') tempatpinjam, nominal, tglakhir_kontrak, stscoll FROM DT_SLIK WHERE kodecbg = ? AND ";
        switch (code(c, 2)) {
            case "6":
                c.select("SELECT noktp, MAX(nama) nama, MAX(alamat) alamat FROM DT_SURVEY WHERE kodecbg = ?"
                        + " AND (noktp LIKE ? OR UPPER(nama) LIKE ?) GROUP BY noktp ORDER BY 2", code(c, 1), "%" + code(c, 3) + "%",
                        "%" + code(c, 3).toUpperCase(Locale.ROOT) + "%");
                break;
            case "7":
                c.select(cols + "noktp = ? ORDER BY kode", code(c, 1), code(c, 3));
                break;
            default:
                c.select(cols + "kode = ?", code(c, 1), num(c, 3));
        }
    }

    /**
     * mp_getINFOKET kodecbg, '6', '': the branch's debtors of open applications (not approved, no NOPK) whose KTP has no
     * SLIK entry yet, with their AO and entry date.
     */
    static void getinfoket(Call c) throws SQLException {
        List<Object> p = new ArrayList<>();
        String aos = names(c, code(c, 1), p);
        p.add(code(c, 1));
        c.select("SELECT s.noktp, s.nama, COALESCE(a.ket, '') ketao, s.kodeao, s.tglentry FROM DT_SURVEY s LEFT JOIN " + aos
                + " ON a.kd = s.kodeao WHERE s.kodecbg = ? AND s.kode = (SELECT MAX(t.kode) FROM DT_SURVEY t WHERE t.noktp = s.noktp)"
                + " AND COALESCE(s.acc1, '') <> 'Y' AND COALESCE(s.NOPK, '') = ''"
                + " AND NOT EXISTS (SELECT 1 FROM DT_SLIK k WHERE k.noktp = s.noktp) ORDER BY s.tglentry", p.toArray());
    }

    /**
     * mp_GETSURVEI '', kodecbg, mode, '', kode: D one survey of the branch by kode, with its deviation's decisions
     * (p*: what mp_PENYIMPANGAN wrote), G the branch's debtors (nama, noktp) for SLIK.
     */
    static void getsurvei(Call c) throws SQLException {
        if (code(c, 3).equals("G")) {
            c.select("SELECT MAX(nama) nama, noktp FROM DT_SURVEY WHERE kodecbg = ? GROUP BY noktp ORDER BY 1", code(c, 2));
            return;
        }
        c.select("SELECT pemohon, noktp, nama, COALESCE(nopk, '') nopk, noktp2, nokk, alamat, alamatlain, penjamin, alamatpenjamin,"
                + " hubpenjamin, kdorder, nopk2, denda, spokok, type, jnskendaraan, tglpstnk, tahun, kepemilikan, nilaicair, tenor,"
                + " ang, ph, keperluan, kodekerja, pekerjaan, lamabekerja, penghasilan, stsrumah, lamamenempati, daya, ceklingkungan,"
                + " katkons, stscoll, ketp, otr, cairmax, oph, ocair, pkrono, phsurvey, hasilsurvei, kp, COALESCE(accreg, '') paccreg,"
                + " COALESCE(tolakreg, '') ptolakreg, COALESCE(accbm, '') paccbm, COALESCE(tolakbm, '') ptolakbm,"
                + " CAST(CAST(tglentry AS DATE) AS VARCHAR(10)) ptglaju, CAST(CAST(tglsurvey AS DATE) AS VARCHAR(10)) ptglsurvei,"
                + " CAST(CAST(tglbm AS DATE) AS VARCHAR(10)) ptglbm, CAST(CAST(tglreg AS DATE) AS VARCHAR(10)) ptglreg"
                + " FROM DT_SURVEY WHERE kodecbg = ? AND kode = ?", code(c, 2), num(c, 5));
    }

    /** The AO's name in the branch's TBLAO, or "". */
    private static String ao(Call c, String cbg, String kodeao) throws SQLException {
        Object ket = c.lookup(c.db(cbg + "_AR"), "SELECT KETERANGAN FROM TBLAO WHERE KDAO = ?", kodeao);
        return ket == null ? "" : ket.toString();
    }

    /** The branch's AOs as an inline table "a (kd, ket)" for a join in the main database. */
    private static String names(Call c, String cbg, List<Object> params) throws SQLException {
        StringBuilder v = new StringBuilder("(VALUES (CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR))");
        try (PreparedStatement ps = c.db(cbg + "_AR").prepareStatement("SELECT KDAO, KETERANGAN FROM TBLAO"); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                v.append(", (?, ?)");
                params.add(rs.getString(1));
                params.add(rs.getString(2));
            }
        }
        return v.append(") a (kd, ket)").toString();
    }

    private static String code(Call c, int i) {
        String v = c.arg(i);
        return v == null ? "" : v.trim();
    }

    private static int num(Call c, int i) {
        try {
            return code(c, i).isEmpty() ? 0 : new java.math.BigDecimal(code(c, i)).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The procedure's answer row: pesan, sts. */
    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) sts", pesan, sts);
    }

    /** A change that is not reported to the caller, whose answer is the row of answer(). */
    private static int run(Call c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = c.conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }
}
