// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the AP voucher
// procedures of the AP menu written from their callers (APVcrActivity, VcrBlmAccActivity) over the branch database's
// AP_BELI (one row a contract paid to its supplier under a voucher), AP_ACC (the voucher's reconciliation PDF),
// TBLSUPPLIER, TBLBANK and VIEW_AR (stubs/sqlserver/cbg.sql).
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class ApProcs {

    private ApProcs() {
    }

    static void register() {
        SqlServerStandIn.register("saveAP", ApProcs::saveAp);
        SqlServerStandIn.modes("mp_INFOTBL", ApProcs::infoTbl);
        SqlServerStandIn.modes("mp_getINFOKET", ApProcs::infoKet);
    }

    /** Vouchers still waiting for the second approval (acc2). */
    private static final String OPEN = "COALESCE(b.acc2, '') <> 'Y'";

    /**
     * mp_INFOTBL kodecbg, mode: 22 the open vouchers (kode = voucher number, keterangan = supplier), 23 their
     * contracts, one row each, with the customer's name.
     */
    static boolean infoTbl(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "22":
                c.select(branch(c), "SELECT b.novoucher kode, MAX(COALESCE(s.keterangan, b.kdsupplier)) keterangan"
                        + " FROM AP_BELI b LEFT JOIN TBLSUPPLIER s ON s.kdsupplier = b.kdsupplier WHERE " + OPEN
                        + " GROUP BY b.novoucher ORDER BY b.novoucher");
                return true;
            case "23":
                c.select(branch(c), "SELECT b.novoucher no_vcr, b.nopk no_faktur, COALESCE(a.nama, '') nama, b.tgljual,"
                        + " b.jml_bayar, b.nilaicair FROM AP_BELI b LEFT JOIN VIEW_AR a ON a.nopk = b.nopk WHERE " + OPEN
                        + " ORDER BY b.novoucher, b.nopk");
                return true;
            default:
                return false;
        }
    }

    /** mp_getINFOKET kodecbg, '7', voucher: the voucher's contracts with supplier, bank and approval state. */
    static boolean infoKet(Call c) throws SQLException {
        if (!"7".equals(c.arg(2))) return false;
        c.select(branch(c), "SELECT kdsupplier supplier, kdbank, gbank, tgl_vcr, nilaicair, jml_bayar, ap_post, acc2,"
                + " nopk no_faktur, pot, dp, ang, adm, asur, tgljual, acc1 FROM AP_BELI WHERE novoucher = ? ORDER BY nopk",
                c.arg(3));
        return true;
    }

    /**
     * saveAP voucher, level, userid, pdf (branch database). The first approval (levels 3/4, and levels 1/2 while the
     * voucher has no document yet) posts every contract of the voucher (ap_post 1, acc1 'Y') and keeps the
     * reconciliation PDF in AP_ACC; it needs a PDF, sent now or kept before. The second approval (levels 1/2 once the
     * voucher is posted and has its document) sets acc2 'Y'. Answers pesan, sts.
     */
    static void saveAp(Call c) throws SQLException {
        Connection db = c.conn;
        String vcr = c.arg(1) == null ? "" : c.arg(1).trim(), level = c.arg(2);
        Object pdf = c.value(4);
        boolean newPdf = pdf instanceof byte[] && ((byte[]) pdf).length > 0;
        Object lines = c.lookup(db, "SELECT COUNT(*) FROM AP_BELI WHERE novoucher = ?", vcr);
        if (((Number) lines).intValue() == 0) {
            answer(c, "Voucher " + vcr + " tidak ditemukan", false);
            return;
        }
        if (c.lookup(db, "SELECT 1 FROM AP_BELI WHERE novoucher = ? AND acc2 = 'Y'", vcr) != null) {
            answer(c, "Voucher " + vcr + " sudah di-acc", false);
            return;
        }
        boolean hasDoc = c.lookup(db, "SELECT 1 FROM AP_ACC WHERE novoucher = ? AND mutasi IS NOT NULL", vcr) != null;
        boolean posted = c.lookup(db, "SELECT 1 FROM AP_BELI WHERE novoucher = ? AND ap_post = 0", vcr) == null;
        if (("1".equals(level) || "2".equals(level)) && hasDoc && posted) {
            update(db, "UPDATE AP_BELI SET acc2 = 'Y' WHERE novoucher = ?", vcr);
            answer(c, "Voucher " + vcr + " berhasil di-acc", true);
            return;
        }
        if (!newPdf && !hasDoc) {
            answer(c, "Dokumen pdf belum dilampirkan", false);
            return;
        }
        if (newPdf) {
            update(db, "MERGE INTO AP_ACC (novoucher, mutasi, userid, tglupload) KEY (novoucher)"
                    + " VALUES (?, ?, ?, CURRENT_TIMESTAMP)", vcr, pdf, c.arg(3));
        }
        update(db, "UPDATE AP_BELI SET ap_post = 1, acc1 = 'Y' WHERE novoucher = ?", vcr);
        answer(c, "Voucher " + vcr + " berhasil disimpan", true);
    }

    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(100)) pesan, CAST(? AS BOOLEAN) sts", pesan, sts);
    }

    private static void update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }

    private static Connection branch(Call c) throws SQLException {
        return c.db(c.arg(1) + "_AR");
    }
}
