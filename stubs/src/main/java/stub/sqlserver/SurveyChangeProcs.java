// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Utility menu's
// survey corrections (GantiNoktpActivity, BatalPengajuanActivity, HapusHasilSurveyActivity, ListHapusdariAoActivity)
// over the main database's DT_SURVEY (main.sql; tglhapus = the day an AO asked to delete the application), and the
// BPKB release read of UbahAmbildiActivity over the branch database's BPKBKELUAR and ANGSURAN (cbg.sql).
package stub.sqlserver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

final class SurveyChangeProcs {

    private SurveyChangeProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_UBAHNOKTP", SurveyChangeProcs::ubahNoktp);
        SqlServerStandIn.register("mp_BATALPENGAJUANSURVEY", SurveyChangeProcs::batalPengajuan);
        SqlServerStandIn.register("mp_HAPUSPENGAJUANSURVEY", SurveyChangeProcs::hapusPengajuan);
        SqlServerStandIn.modes("mp_getSURVEI", SurveyChangeProcs::survei);
        SqlServerStandIn.modes("mp_BPKBKELUAR2", SurveyChangeProcs::bpkbKeluar);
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
