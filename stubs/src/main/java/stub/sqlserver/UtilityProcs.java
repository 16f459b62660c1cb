// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Utility menu's
// shares of mp_NSLIK (mode 1 with the edit flag '1': NasabahActivity2 corrects an application), mp_PENCAIRAN
// (modes 6, d: PencairanUpdate2Activity corrects a disbursement that LegalProcs' mode c reads; LegalProcs also lists
// the branches a user may pick, mp_getInfo 3), over DT_SURVEY (main.sql) and the branch database's PENCAIRAN,
// VIEW_LURAH (cbg.sql).
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class UtilityProcs {

    private UtilityProcs() {
    }

    static void register() {
        SqlServerStandIn.modes("mp_NSLIK", UtilityProcs::nslik);
        SqlServerStandIn.modes("mp_PENCAIRAN", UtilityProcs::pencairan);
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

    private static String arg(Call c, int i) {
        String v = c.arg(i);
        return v == null ? "" : v.trim();
    }

    /** A change that is not reported to the caller, whose answer is a row. */
    private static int run(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }
}
