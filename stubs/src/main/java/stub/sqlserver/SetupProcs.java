// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the branch setup and
// settings-tab procedures written from their callers (Fragment_Setup, SettingsFragment_pendingitem,
// SettingsFragment_fixer) over the stand-in's tables in stubs/sqlserver/main.sql.
package stub.sqlserver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

final class SetupProcs {

    private SetupProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_SETUP", SetupProcs::setup);
        SqlServerStandIn.register("mp_insertTertagih", SetupProcs::insertTertagih);
        SqlServerStandIn.register("mp_fixer", SetupProcs::fixer);
    }

    /**
     * mp_SETUP kodecbg, mode. 0: the branch's parameters (TBLVERSI day-off counts, TBLCABANG copies and manual
     * receipts, M_SETUP the rest); no row when the branch has no M_SETUP row. 1 with hari1, hari2, cekhariposting,
     * haritb, harijualtb, pkhusus, blacklist, tgllibur, tglcutoff ('' keeps the date), jmlcetakcopy, kwitmanual,
     * opencutoff, f_off, hrsurvey: saves them and answers pesan/sts.
     */
    static void setup(Call c) throws SQLException {
        if ("0".equals(c.arg(2))) {
            c.select("SELECT v.HARI1 hari1, v.HARI2 hari2, s.cekhariposting m_cekhariposting, s.haritb, s.harijualtb,"
                    + " s.pkhusus, s.blacklist, b.kodekwitmanual kwitmanual, b.jmlcetakcopy m_jmlcetakcopy,"
                    + " s.hrsurvey S_HRSURVEY, s.f_off FROM TBLCABANG b JOIN M_SETUP s ON s.kodecbg = b.kodecab"
                    + " LEFT JOIN TBLVERSI v ON 1 = 1 WHERE b.kodecab = ?", c.arg(1));
        } else if ("1".equals(c.arg(2))) {
            exec("UPDATE TBLVERSI SET HARI1 = ?, HARI2 = ?", c, 3, 4);
            exec("UPDATE TBLCABANG SET jmlcetakcopy = ?, kodekwitmanual = ?, opencutoff = ? WHERE kodecab = ?", c, 12, 13, 14, 1);
            exec("MERGE INTO M_SETUP s USING (VALUES (CAST(? AS VARCHAR), CAST(? AS INT), CAST(? AS INT), CAST(? AS INT),"
                    + " CAST(? AS INT), CAST(? AS INT), CAST(NULLIF(?, '') AS DATE), CAST(NULLIF(?, '') AS DATE),"
                    + " CAST(? AS VARCHAR), CAST(? AS INT))) n (k, ck, tb, jtb, pk, bl, lib, co, off, hs) ON s.kodecbg = n.k"
                    + " WHEN MATCHED THEN UPDATE SET cekhariposting = n.ck, haritb = n.tb, harijualtb = n.jtb,"
                    + " pkhusus = n.pk, blacklist = n.bl, tgllibur = COALESCE(n.lib, s.tgllibur),"
                    + " tglcutoff = COALESCE(n.co, s.tglcutoff), f_off = n.off, hrsurvey = n.hs"
                    + " WHEN NOT MATCHED THEN INSERT VALUES (n.k, n.ck, n.tb, n.jtb, n.pk, n.bl, n.lib, n.co, n.off, n.hs)",
                    c, 1, 5, 6, 7, 8, 9, 10, 11, 15, 16);
            c.select("SELECT 'Data setup berhasil disimpan' pesan, TRUE sts");
        }
    }

    /**
     * mp_insertTertagih kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar,
     * lat, lng, ketcopy: stores one receipt of the app's outbox (TERTAGIH); answers only the update count.
     */
    static void insertTertagih(Call c) throws SQLException {
        c.update("INSERT INTO TERTAGIH (kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke,"
                + " kodetrans, ar, lat, lng, ketcopy, tglupload) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                + " CURRENT_TIMESTAMP)", c.arg(1), c.arg(2), c.arg(3), c.arg(4), c.arg(5), c.arg(6), c.arg(7), c.arg(8),
                c.arg(9), c.arg(10), c.arg(11), c.arg(12), c.arg(13), c.arg(14));
    }

    /** mp_fixer kodecbg, kodeao: the oldest fix not yet sent to that branch/AO (kode, perintah), then marked sent. */
    static void fixer(Call c) throws SQLException {
        Object id = c.lookup(c.conn, "SELECT MIN(id) FROM M_FIXER WHERE kodecbg = ? AND kodeao = ? AND terkirim = 'T'",
                c.arg(1), c.arg(2));
        c.select("SELECT kode, perintah FROM M_FIXER WHERE id = ?", id);
        try (PreparedStatement ps = c.conn.prepareStatement("UPDATE M_FIXER SET terkirim = 'Y' WHERE id = ?")) {
            ps.setObject(1, id);
            ps.executeUpdate();
        }
    }

    /** Runs a statement of a procedure without returning its count to the caller; params are argument numbers. */
    private static void exec(String sql, Call c, int... args) throws SQLException {
        try (PreparedStatement ps = c.conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, c.value(args[i]));
            ps.executeUpdate();
        }
    }
}
