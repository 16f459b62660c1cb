// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedure: mp_manage, the user,
// device and open-cutoff administration written from its caller Manage_Activity over the stand-in's tables
// M_USER, M_DEVICE, TBLCABANG, M_TGLCUTOFF (stubs/sqlserver/main.sql) and the branch lists TBLCABANG, TBLPOSSALES,
// TBLAO of the branch database <kodecbg>_AR (cbg.sql).
package stub.sqlserver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class ManageProcs {

    private static final String POSKO = "SELECT KDCAB, KETERANGAN FROM TBLCABANG";
    private static final String POSSALES = POSKO + " UNION ALL SELECT KDPOSSALES, KETERANGAN FROM TBLPOSSALES";
    private static final String AO = "SELECT KDAO, KETERANGAN FROM TBLAO";

    private ManageProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_manage", ManageProcs::manage);
    }

    /**
     * mp_manage kodecbg, area, action, userid, imei, '', password, '', kodeao, nama, ilevel, kodecab, kodeposko,
     * flag, dept, koderecovery/'' , '' or userid of the caller, deb. Area 1 users (a list, b AO list, c posko list,
     * d posko/possales list, e insert, f update), 2 devices (a list, b AO list, c insert, d update), 3 the branch's
     * open-cutoff flag (a read with today's cut-off date, b save: update count only), 4 delete (a user, b device).
     * Codes arrive cut from "code - name" texts, so they are trimmed as SQL Server's comparisons would ignore the pad.
     */
    static void manage(Call c) throws SQLException {
        String cbg = c.arg(1);
        List<Object> p = new ArrayList<>();
        switch (c.arg(2) + "/" + c.arg(3)) {
            case "1/a":
                String from = " FROM M_USER u LEFT JOIN " + names(c, POSKO, p, "n") + " ON n.kd = u.kodecab LEFT JOIN "
                        + names(c, POSSALES, p, "s") + " ON s.kd = u.kodeposko LEFT JOIN " + names(c, AO, p, "a")
                        + " ON a.kd = u.kodeao WHERE u.kodecbg = ? ORDER BY u.userid";
                p.add(cbg);
                c.select("SELECT u.userid, COALESCE(u.nama, '') nama, u.password PASSWORD, u.ilevel,"
                        + " COALESCE(u.kodecab, '') kodecab, COALESCE(u.kodeposko, '') kodeposko,"
                        + " COALESCE(u.kodeao, '') kodeao, u.aktif flag, COALESCE(u.deb, 'T') deb,"
                        + " CASE WHEN COALESCE(u.kodecab, '') = '' THEN '' ELSE CONCAT(u.kodecab, ' - ', n.ket) END kdnamaposko,"
                        + " CASE WHEN COALESCE(u.kodeposko, '') = '' THEN '' ELSE CONCAT(u.kodeposko, ' - ', s.ket) END kdnamapossales,"
                        + " CASE WHEN COALESCE(u.kodeao, '') = '' THEN '' ELSE CONCAT(u.kodeao, ' - ', a.ket) END kdnamaao"
                        + from, p.toArray());
                break;
            case "1/b":
            case "2/b":
                c.select(c.db(cbg + "_AR"), "SELECT KDAO kdao, KETERANGAN Keterangan FROM TBLAO ORDER BY KDAO");
                break;
            case "1/c":
                c.select(c.db(cbg + "_AR"), "SELECT KDCAB kdcab, KETERANGAN Keterangan FROM TBLCABANG ORDER BY KDCAB");
                break;
            case "1/d":
                c.select(c.db(cbg + "_AR"), "SELECT KDCAB kdpossales, KETERANGAN Keterangan FROM (" + POSSALES + ") ORDER BY 1");
                break;
            case "1/e":
                if (c.lookup(c.conn, "SELECT userid FROM M_USER WHERE userid = ?", code(c, 4)) != null) {
                    answer(c, "User ID " + code(c, 4) + " sudah terdaftar", false);
                    break;
                }
                run(c, "INSERT INTO M_USER (userid, nama, password, ilevel, dept, kodecbg, status, kodeposko, kodecab,"
                        + " kodeao, kodeao2, kodeakses, kodemenu, lock, aktif, deb)"
                        + " VALUES (?, ?, ?, ?, '', ?, ?, ?, ?, ?, ?, '000000000000000000000000000000', '', 'T', ?, ?)",
                        code(c, 4), c.arg(10), c.arg(7), c.arg(11), cbg, code(c, 12).startsWith("0") ? "0" : "1",
                        code(c, 13), code(c, 12), code(c, 9), code(c, 9), c.arg(14), c.arg(18));
                answer(c, "Data berhasil disimpan", true);
                break;
            case "1/f":
                boolean found = run(c, "UPDATE M_USER SET password = ?, kodeao = ?, nama = ?, ilevel = ?, kodecab = ?,"
                        + " status = ?, kodeposko = ?, aktif = ?, deb = ? WHERE kodecbg = ? AND userid = ?",
                        c.arg(7), code(c, 9), c.arg(10), c.arg(11), code(c, 12), code(c, 12).startsWith("0") ? "0" : "1",
                        code(c, 13), c.arg(14), c.arg(18), cbg, code(c, 4)) > 0;
                answer(c, found ? "Data berhasil disimpan" : "User ID " + code(c, 4) + " tidak ditemukan", found);
                break;
            case "2/a":
                String join = names(c, AO, p, "a");
                p.add(cbg);
                c.select("SELECT d.imei, COALESCE(d.kodeao, '') kodeao, COALESCE(d.nama, '') nama, COALESCE(d.userid, '') userid,"
                        + " COALESCE(d.dept, '') dept, d.aktif, COALESCE(d.koderecovery, 'T') koderecovery,"
                        + " CASE WHEN COALESCE(d.kodeao, '') = '' THEN '' ELSE CONCAT(d.kodeao, ' - ', a.ket) END kdnamaao,"
                        + " CONCAT(d.imei, ' ', d.nama, ' ', d.userid, ' ', d.kodeao) stringcari"
                        + " FROM M_DEVICE d LEFT JOIN " + join + " ON a.kd = d.kodeao WHERE d.kodecbg = ? ORDER BY d.imei", p.toArray());
                break;
            case "2/c":
                if (c.lookup(c.conn, "SELECT imei FROM M_DEVICE WHERE imei = ?", code(c, 5)) != null) {
                    answer(c, "Imei " + code(c, 5) + " sudah terdaftar", false);
                    break;
                }
                run(c, "INSERT INTO M_DEVICE (imei, kodecbg, userid, kodeao, nama, dept, aktif, koderecovery, regapp)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'T')", code(c, 5), cbg, code(c, 4), code(c, 9), c.arg(10),
                        c.arg(15), c.arg(14), c.arg(16));
                answer(c, "Data berhasil disimpan", true);
                break;
            case "2/d":
                found = run(c, "UPDATE M_DEVICE SET userid = ?, kodeao = ?, nama = ?, dept = ?, aktif = ?, koderecovery = ?"
                        + " WHERE kodecbg = ? AND imei = ?", code(c, 4), code(c, 9), c.arg(10), c.arg(15), c.arg(14),
                        c.arg(16), cbg, code(c, 5)) > 0;
                answer(c, found ? "Data berhasil disimpan" : "Imei " + code(c, 5) + " tidak ditemukan", found);
                break;
            case "3/a":
                c.select("SELECT COALESCE(opencutoff, 'T') opencutoff, (SELECT MAX(t.tanggal) FROM M_TGLCUTOFF t"
                        + " WHERE CAST(t.tanggal AS DATE) = CURRENT_DATE) tglopencutoff FROM TBLCABANG WHERE kodecab = ?", cbg);
                break;
            case "3/b":
                c.update("UPDATE TBLCABANG SET opencutoff = ? WHERE kodecab = ?", c.arg(8), cbg);
                break;
            case "4/a":
                found = run(c, "DELETE FROM M_USER WHERE kodecbg = ? AND userid = ?", cbg, code(c, 4)) > 0;
                answer(c, found ? "Data berhasil dihapus" : "User ID " + code(c, 4) + " tidak ditemukan", found);
                break;
            case "4/b":
                found = run(c, "DELETE FROM M_DEVICE WHERE kodecbg = ? AND imei = ?", cbg, code(c, 5)) > 0;
                answer(c, found ? "Data berhasil dihapus" : "Imei " + code(c, 5) + " tidak ditemukan", found);
                break;
            default:
        }
    }

    private static String code(Call c, int i) {
        String v = c.arg(i);
        return v == null ? "" : v.trim();
    }

    /** The procedure's answer row: pesan, sts. */
    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) sts", pesan, sts);
    }

    /** A change in the main database that is not reported to the caller, whose answer is the row of answer(). */
    private static int run(Call c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = c.conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }

    /** A (code, name) list of the branch database as an inline table "alias (kd, ket)" for a join in the main database. */
    private static String names(Call c, String sql, List<Object> params, String alias) throws SQLException {
        StringBuilder v = new StringBuilder("(VALUES (CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR))");
        try (PreparedStatement ps = c.db(c.arg(1) + "_AR").prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                v.append(", (?, ?)");
                params.add(rs.getString(1));
                params.add(rs.getString(2));
            }
        }
        return v.append(") ").append(alias).append(" (kd, ket)").toString();
    }
}
