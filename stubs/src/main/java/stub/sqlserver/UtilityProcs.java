// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Utility menu's
// shares of mp_NSLIK (mode 1 with the edit flag '1': NasabahActivity2 corrects an application), mp_PENCAIRAN
// (modes c, 6, d: PencairanUpdate2Activity corrects a disbursement) and mp_getInfo (mode 3: the branches a user may
// pick), over DT_SURVEY, TBLCABANG, M_USER (main.sql) and the branch database's PENCAIRAN, VIEW_LURAH (cbg.sql).
package stub.sqlserver;

import java.sql.Connection;
// survey corrections (GantiNoktpActivity, BatalPengajuanActivity, HapusHasilSurveyActivity, ListHapusdariAoActivity)
// over the main database's DT_SURVEY (main.sql; tglhapus = the day an AO asked to delete the application), and the
// BPKB release read of UbahAmbildiActivity over the branch database's BPKBKELUAR and ANGSURAN (cbg.sql).
package stub.sqlserver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

final class UtilityProcs {

    private UtilityProcs() {
    }

    static void register() {
        SqlServerStandIn.modes("mp_NSLIK", UtilityProcs::nslik);
        SqlServerStandIn.modes("mp_PENCAIRAN", UtilityProcs::pencairan);
        SqlServerStandIn.modes("mp_getInfo", UtilityProcs::getinfo);
    }

    /**
     * mp_NSLIK kodecbg, '1', noktp, ... with argument 24 = '1' (edit) and 28 = the application's kode: rewrites the
     * debtor, guarantor (25 name, 26 address, 27 relation, 31 KTP), order (29) and the rest of NasabahActivity2's 38
     * arguments on an application of the branch that has no NOPK yet.
     */
    static boolean nslik(Call c) throws SQLException {
        if (!"1".equals(arg(c, 2)) || !"1".equals(arg(c, 24))) return false;
        String cbg = arg(c, 1);
        Connection br = c.db(cbg + "_AR");
        Object kec = c.lookup(br, "SELECT TOP 1 kecamatan FROM VIEW_LURAH WHERE kodecamat = ?", arg(c, 9));
        Object kel = c.lookup(br, "SELECT kelurahan FROM VIEW_LURAH WHERE kode = ?", arg(c, 8));
        int n = run(c.conn, "UPDATE DT_SURVEY SET noktp = ?, nama = ?, alamat = ?, rt = ?, rw = ?, kodelurah = ?, kodecamat = ?,"
                        + " kelurahan = COALESCE(?, kelurahan), kecamatan = COALESCE(?, kecamatan), tempat_lahir = ?, tgllahir = ?,"
                        + " jeniskelamin = ?, statuskawin = ?, nohp = ?, kodeao = ?, kodepos = ?, userid = ?, pemohon = ?, stskons = ?,"
                        + " nopk2 = ?, denda = ?, spokok = ?, penjamin = ?, alamatpenjamin = ?, hubpenjamin = ?, kdorder = ?, kodesurv = ?,"
                        + " noktp2 = ?, nokk = ?, alamatlain = ?, kodepos2 = ? WHERE kode = ? AND kodecbg = ? AND COALESCE(NOPK, '') = ''",
                arg(c, 3), c.arg(4), c.arg(5), c.arg(6), c.arg(7), arg(c, 8), arg(c, 9), kel, kec, c.arg(10), c.arg(11), c.arg(12),
                c.arg(13), c.arg(14), arg(c, 15), c.arg(16), c.arg(17), c.arg(19), c.arg(20), c.arg(21), c.arg(22), c.arg(23),
                c.arg(25), c.arg(26), c.arg(27), c.arg(29), c.arg(30), arg(c, 31), c.arg(32), c.arg(33), c.arg(38), arg(c, 28), cbg);
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) sts",
                n > 0 ? "Data berhasil disimpan" : "Data pengajuan tidak ditemukan / sudah cair", n > 0);
        return true;
    }

    /**
     * mp_PENCAIRAN kodecbg, mode, ...: c a disbursement (kl '1' = disbursed before this month), 6 the branch that holds
     * BPKB (8) already, d corrects nopk (3): BPKB (8), STNK date (9), amount (11), plate (12); a BPKB of another
     * contract is refused.
     */
    static boolean pencairan(Call c) throws SQLException {
        String cbg = arg(c, 1), mode = arg(c, 2);
        Connection br = c.db(cbg + "_AR");
        switch (mode) {
            case "c":
                c.select(br, "SELECT penerima, nilaicair, nopolisi, nobpkb, tglstnk, CASE WHEN tanggal < DATE_TRUNC('MONTH', CURRENT_DATE)"
                        + " THEN '1' ELSE '0' END kl, CAST(NULL AS BLOB) isstnk FROM PENCAIRAN WHERE nopk = ?", arg(c, 3));
                return true;
            case "6":
                c.select(br, "SELECT TOP 1 CAST(? AS VARCHAR(5)) kodecbg FROM PENCAIRAN WHERE nobpkb = ?", cbg, arg(c, 8));
                return true;
            case "d":
                String nopk = arg(c, 3), pesan;
                if (c.lookup(br, "SELECT nopk FROM PENCAIRAN WHERE nobpkb = ? AND nopk <> ?", arg(c, 8), nopk) != null) {
                    pesan = "No BPKB " + arg(c, 8) + " sudah dipakai";
                } else {
                    pesan = run(br, "UPDATE PENCAIRAN SET nobpkb = ?, tglstnk = ?, nilaicair = ?, nopolisi = ? WHERE nopk = ?",
                            arg(c, 8), arg(c, 9), c.arg(11), arg(c, 12), nopk) > 0 ? null : "No.PK tidak ditemukan";
                }
                c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) nilai",
                        pesan == null ? "Data berhasil diupdate" : pesan, pesan == null);
                return true;
            default:
                return false;
        }
    }

    /** mp_getInfo '', '3', userid: the branches the user may pick: a regional user (level 1) all but the head office, others their own. */
    static boolean getinfo(Call c) throws SQLException {
        if (!"3".equals(arg(c, 2))) return false;
        c.select("SELECT b.kodecab kodecbg, b.nama namacbg FROM TBLCABANG b JOIN M_USER u ON u.userid = ?"
                + " WHERE b.kodecab = u.kodecbg AND u.ilevel <> '1' OR u.ilevel = '1' AND b.kodecab <> 'HOF' ORDER BY b.kodecab", arg(c, 3));
        return true;
    }

    private static String arg(Call c, int i) {
        String v = c.arg(i);
        return v == null ? "" : v.trim();
    }

    /** A change that is not reported to the caller, whose answer is a row. */
    private static int run(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
        SqlServerStandIn.register("mp_UBAHNOKTP", UtilityProcs::ubahNoktp);
        SqlServerStandIn.register("mp_BATALPENGAJUANSURVEY", UtilityProcs::batalPengajuan);
        SqlServerStandIn.register("mp_HAPUSPENGAJUANSURVEY", UtilityProcs::hapusPengajuan);
        SqlServerStandIn.modes("mp_getSURVEI", UtilityProcs::survei);
        SqlServerStandIn.modes("mp_BPKBKELUAR2", UtilityProcs::bpkbKeluar);
    }

    /** The branch's application kode with KTP noktp that has no NOPK yet, or null. */
    private static Object open(Call c, String noktp, Object kode, String cbg) throws SQLException {
        return c.lookup(c.conn, "SELECT kode FROM DT_SURVEY WHERE kode = ? AND noktp = ? AND kodecbg = ?"
                + " AND COALESCE(NOPK, '') = ''", kode, noktp, cbg);
    }

    /** mp_UBAHNOKTP noktp, kode, noktp baru, kodecbg: a KTP that another application already has is refused. */
    static void ubahNoktp(Call c) throws SQLException {
        String baru = c.arg(3).trim();
        if (open(c, c.arg(1).trim(), c.value(2), c.arg(4)) == null) {
            answer(c, "Data survey tidak ditemukan", false);
        } else if (c.lookup(c.conn, "SELECT kode FROM DT_SURVEY WHERE noktp = ?", baru) != null) {
            answer(c, "No. KTP " + baru + " sudah terdaftar", false);
        } else {
            run(c, "UPDATE DT_SURVEY SET noktp = ? WHERE kode = ?", baru, c.value(2));
            answer(c, "No. KTP berhasil diubah", true);
        }
    }

    /**
     * mp_BATALPENGAJUANSURVEY noktp, kode, supv, reg, kodecbg: 'Y' in supv takes back the branch manager's decision
     * (acc1/tolak), in reg the regional one (acc2/tolak2); an application with a NOPK is disbursed and stays.
     */
    static void batalPengajuan(Call c) throws SQLException {
        boolean supv = "Y".equals(c.arg(3)), reg = "Y".equals(c.arg(4));
        if (open(c, c.arg(1).trim(), c.value(2), c.arg(5)) == null || !(supv || reg)) {
            answer(c, "Pengajuan tidak bisa dibatalkan", false);
            return;
        }
        if (supv) run(c, "UPDATE DT_SURVEY SET acc1 = '', tolak = '', tglacc1 = NULL WHERE kode = ?", c.value(2));
        if (reg) run(c, "UPDATE DT_SURVEY SET acc2 = '', tolak2 = '', tglacc2 = NULL WHERE kode = ?", c.value(2));
        answer(c, "Pengajuan survey berhasil dibatalkan", true);
    }

    /**
     * mp_HAPUSPENGAJUANSURVEY noktp, kode, kodecbg, userid, mode: 0 deletes one undecided application without NOPK,
     * 1 the branch's applications its AOs asked to delete (tglhapus).
     */
    static void hapusPengajuan(Call c) throws SQLException {
        int n = "1".equals(c.arg(5))
                ? run(c, "DELETE FROM DT_SURVEY WHERE kodecbg = ? AND tglhapus IS NOT NULL AND COALESCE(NOPK, '') = ''", c.arg(3))
                : run(c, "DELETE FROM DT_SURVEY WHERE kode = ? AND noktp = ? AND kodecbg = ? AND COALESCE(NOPK, '') = ''"
                + " AND COALESCE(acc2, '') <> 'Y' AND COALESCE(tolak, '') <> 'Y' AND COALESCE(tolak2, '') <> 'Y'",
                c.value(2), c.arg(1).trim(), c.arg(3));
        answer(c, n > 0 ? n + " data survey berhasil dihapus" : "Data survey tidak ditemukan", n > 0);
    }

    /** mp_getSURVEI '', kodecbg, 'A': the branch's applications its AOs asked to delete. False for other modes. */
    static boolean survei(Call c) throws SQLException {
        if (!"A".equals(c.arg(3))) return false;
        c.select("SELECT tglhapus, noktp, nama, tglentry, tglsurvey, kodeao FROM DT_SURVEY WHERE kodecbg = ?"
                + " AND tglhapus IS NOT NULL ORDER BY tglhapus, kode", c.arg(2));
        return true;
    }

    /**
     * mp_BPKBKELUAR2 kodecbg, nopk, '2': the contract's BPKB release (not type 3) with the consumer's photos and the
     * fines of its installments. False for other modes.
     */
    static boolean bpkbKeluar(Call c) throws SQLException {
        if (!"2".equals(c.arg(3))) return false;
        c.select(c.db(c.arg(1) + "_AR"), "SELECT nama, tglselesai, penerima, namabpkb, tgljual, CONCAT(jenis, ' / ', merk) jenismerk,"
                + " CONCAT(warna, ' / ', tahun) warnatahun, CONCAT(nobpkb, ' / ', nopolisi) bpkbpolisi,"
                + " CONCAT(norangka, ' / ', nomesin) rangkamesin, namalegal, namahlegal, ambil, data, ket, alrum, jenis, merk,"
                + " warna, tahun, nobpkb, nopolisi, norangka, nomesin, fin, bm, posko, wajah, wajah2,"
                + " (SELECT COALESCE(SUM(denda), 0) FROM ANGSURAN g WHERE g.nopk = b.nopk) totaldenda,"
                + " (SELECT COALESCE(SUM(byrdenda), 0) FROM ANGSURAN g WHERE g.nopk = b.nopk) dendabayar"
                + " FROM BPKBKELUAR b WHERE nopk = ? AND type <> 3", c.arg(2).trim());
        return true;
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
