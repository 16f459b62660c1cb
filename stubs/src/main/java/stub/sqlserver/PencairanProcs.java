// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: mp_getSURVEI's
// disbursement lists (modes 6A, 6) and one survey (mode D) over the main database's DT_SURVEY, and savePENCAIRAN,
// the disbursement save into the branch database's PENCAIRAN (stubs/sqlserver/main.sql, cbg.sql), written from
// their callers ListPencairanActivity, ListPencairanGadaiActivity and PencairanActivity2.
package stub.sqlserver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class PencairanProcs {

    private PencairanProcs() {
    }

    static void register() {
        Call.Proc other = SqlServerStandIn.PROCS.get("mp_getsurvei");
        SqlServerStandIn.register("mp_getSURVEI", c -> survei(c, other));
        SqlServerStandIn.register("savePENCAIRAN", PencairanProcs::save);
    }

    /** mp_getSURVEI '', kodecbg, mode, '', kode, ...: 6A regular and 6 pawn (gadai 'Y') surveys waiting, D one survey. */
    static void survei(Call c, Call.Proc other) throws SQLException {
        String cbg = c.arg(2);
        List<Object> p = new ArrayList<>();
        p.add(cbg);
        String cols = "SELECT s.noktp, s.nama, s.nilaicair, s.kodeao ketao, s.kode id2, s.ket, s.accreg";
        switch (c.arg(3)) {
            case "6A":
                c.select(cols + ", s.accbm, s.accdep, s.accdir, s.tolakbm, s.tolakdep, s.tolakreg, s.tolakdir, s.kodep,"
                        + " s.kp, s.pcair, s.div, s.lvlawal" + waiting(c, p) + " AND s.gadai <> 'Y' ORDER BY s.kode", p.toArray());
                break;
            case "6":
                c.select(cols + waiting(c, p) + " AND s.gadai = 'Y' ORDER BY s.kode", p.toArray());
                break;
            case "D":
                c.select("SELECT * FROM DT_SURVEY WHERE kodecbg = ? AND kode = ?", cbg, c.arg(5));
                break;
            default:
                if (other != null) other.run(c);
        }
    }

    /**
     * An approved survey (acc1 'Y') waits for disbursement while it has no NOPK and its kode is in no PENCAIRAN row of
     * its branch.
     */
    private static String waiting(Call c, List<Object> p) throws SQLException {
        StringBuilder sql = new StringBuilder(" FROM DT_SURVEY s WHERE s.kodecbg = ? AND s.acc1 = 'Y' AND COALESCE(s.NOPK, '') = ''"
                + " AND s.kode NOT IN (-1");
        try (PreparedStatement ps = c.db(p.get(0) + "_AR").prepareStatement("SELECT kodesql FROM PENCAIRAN WHERE kodesql IS NOT NULL");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                sql.append(", ?");
                p.add(rs.getInt(1));
            }
        }
        return sql.append(")").toString();
    }

    /**
     * savePENCAIRAN with the 69 arguments of PencairanUpdateActivity.simpanDATA, in the branch database: refuses a
     * NOPK or BPKB already disbursed and a dealer (27) not in TBLSUPPLIER, otherwise stores the contract with the
     * survey's kode (50) and the consumer photo (32).
     */
    static void save(Call c) throws SQLException {
        String nopk = c.arg(3).trim(), pesan = null;
        if (c.lookup(c.conn, "SELECT nopk FROM PENCAIRAN WHERE nopk = ?", nopk) != null) {
            pesan = "No PK " + nopk + " sudah dipakai";
        } else if (c.lookup(c.conn, "SELECT nopk FROM PENCAIRAN WHERE nobpkb = ?", c.arg(18).trim()) != null) {
            pesan = "No BPKB " + c.arg(18) + " sudah dipakai";
        } else if (c.lookup(c.conn, "SELECT kdsupplier FROM TBLSUPPLIER WHERE kdsupplier = ?", c.arg(27).trim()) == null) {
            pesan = "Dealer " + c.arg(27) + " tidak terdaftar";
        } else {
            int[] from = {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 21, 22, 23, 26, 27, 28, 30, 31, 33, 50,
                    52, 59, 60, 61, 62, 69, 32};
            try (PreparedStatement ps = c.conn.prepareStatement("INSERT INTO PENCAIRAN (nopk, tanggal, penerima,"
                    + " nilaicair, ang, tenor, sorder, kodesurveyor, type, merk, tahun, warna, silinder, otr, nopolisi, nobpkb,"
                    + " nomesin, norangka, noesek, tglstnk, tglpstnk, userid, kodedealer, kodejenis, kodeadm, nilaiadm, posko,"
                    + " kodesql, nopk2, noktp, alamat, penjamin, noktp2, kodeagen, wajah) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, NULLIF(?, ''), NULLIF(?, ''), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                ps.setObject(1, nopk);
                for (int i = 0; i < from.length; i++) ps.setObject(i + 2, c.value(from[i]));
                ps.executeUpdate();
            }
        }
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) sts",
                pesan == null ? "Data berhasil disimpan" : pesan, pesan == null);
    }
}
