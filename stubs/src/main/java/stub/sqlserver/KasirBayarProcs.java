// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Kasir menu's payment
// modes of mp_kasir written from the cashier screens Kasir_Ang_Activity (and its Pelunasan, Denda Susulan and Titipan
// variants) and Kasir_Laporan_Activity, over the branch database's AR, ANGSURAN (installments, fines), TRANSKASIR (the
// receipts of a day per posko, which the cashier reports read) and PEMAKAIANKERTAS (paper each printed receipt took);
// Kasir_Angcopy_Activity's receipts are the main database's TERTAGIH, Kasir_Kwit_Manual_Activity's the branch's KWITMANUAL.
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class KasirBayarProcs {

    private KasirBayarProcs() {
    }

    static void register() {
        SqlServerStandIn.modes("mp_kasir", KasirBayarProcs::kasir);
    }

    /** The contract's deposit balance: deposits taken in (kode 3) less deposits used on installments and fines. */
    private static final String TITIPAN = "(SELECT GREATEST(0, COALESCE(SUM(CASE WHEN t.kode = '3' THEN t.titipanang"
            + " ELSE -t.titipanang END), 0)) FROM TRANSKASIR t WHERE t.nopk = r.nopk)";

    /**
     * mp_kasir kodecbg, mode, nopk, ... (the branch database). 21 nopk, jenis: the contract (nama, alamat, ar, deposit
     * balance titipan) with its bills, one row a ke (ke NULL when it has none): jenis A the unpaid installments with their
     * fines, D the fines left on paid installments, L both (payoff). 22 nopk, ke, kodetrans, bayar, byrdenda, titipan,
     * posko, userid, kodecbg of the cashier: takes one receipt at the cashier (A installment with its fine, D fine, T
     * deposit) in the contract's branch (arg 1), answers pesan, sts. 23 tanggal, posko: the cashier's receipts of that
     * day. 24 tanggal: the receipts the branch took that day for the other branches' contracts. 6: the branches.
     * 31 tanggal, posko: the first installments (ke 1) among the cashier's receipts of that day. 32 nopk: the contract's
     * receipts in TERTAGIH. 33 nopk, nokwit, ke, jumlah, userid, posko: keeps a hand-written receipt, answers pesan, sts.
     */
    static boolean kasir(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "6":
                c.select("SELECT kodecab KODECAB, nama KETERANGAN FROM TBLCABANG ORDER BY kodecab");
                return true;
            case "21":
                String jenis = c.arg(4);
                String due = "A".equals(jenis) ? "a.tglbayar IS NULL" : "D".equals(jenis)
                        ? "a.tglbayar IS NOT NULL AND a.denda > a.byrdenda" : "(a.tglbayar IS NULL OR a.denda > a.byrdenda)";
                c.select(c.db(c.arg(1) + "_AR"), "SELECT r.nopk, r.nama, r.alamat, '1' ar, " + TITIPAN + " titipan, a.ke,"
                        + " a.tgljt, CASE WHEN a.tglbayar IS NULL THEN a.ang ELSE 0 END ang, a.denda - a.byrdenda denda"
                        + " FROM AR r LEFT JOIN ANGSURAN a ON a.nopk = r.nopk AND " + due + " WHERE r.nopk = ? ORDER BY a.ke",
                        trim(c.arg(3)));
                return true;
            case "22":
                bayar(c, c.db(c.arg(1) + "_AR"));
                return true;
            case "23":
                c.select(c.db(c.arg(1) + "_AR"), "SELECT t.nopk, COALESCE(t.ke, '') ke, COALESCE(r.nama, '') nama, t.kode,"
                        + " t.bayar, t.dendaang, t.titipanang FROM TRANSKASIR t LEFT JOIN AR r ON r.nopk = t.nopk"
                        + " WHERE t.kasir = 'Y' AND t.tanggal = CAST(? AS DATE) AND t.posko = ? ORDER BY t.nopk, t.ke, t.kode",
                        c.arg(3), trim(c.arg(4)));
                return true;
            case "24":
                lain(c);
                return true;
            case "31":
                c.select(c.db(c.arg(1) + "_AR"), "SELECT t.nopk, t.ke, COALESCE(r.nama, '') nama, t.kode, t.bayar, t.dendaang,"
                        + " t.titipanang FROM TRANSKASIR t LEFT JOIN AR r ON r.nopk = t.nopk WHERE t.kasir = 'Y' AND t.kode = '1'"
                        + " AND t.ke = '1' AND t.tanggal = CAST(? AS DATE) AND t.posko = ? ORDER BY t.nopk", c.arg(3), trim(c.arg(4)));
                return true;
            case "32":
                kwitansi(c);
                return true;
            case "33":
                kwitManual(c, c.db(c.arg(1) + "_AR"));
                return true;
            default:
                return false;
        }
    }

    /** mp_kasir 24: the other branches' TRANSKASIR rows of the day that this branch took, the branch after the name. */
    private static void lain(Call c) throws SQLException {
        StringBuilder sql = new StringBuilder();
        List<Object> p = new ArrayList<>();
        try (PreparedStatement ps = c.conn.prepareStatement("SELECT kodecab FROM TBLCABANG WHERE kodecab <> ? ORDER BY kodecab")) {
            ps.setString(1, c.arg(1));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Connection db = c.db(rs.getString(1) + "_AR");
                try (PreparedStatement q = db.prepareStatement("SELECT t.nopk, COALESCE(t.ke, ''), COALESCE(r.nama, ''), t.kode,"
                        + " t.bayar, t.dendaang, t.titipanang FROM TRANSKASIR t LEFT JOIN AR r ON r.nopk = t.nopk"
                        + " WHERE t.kasir = 'Y' AND t.kodecbg = ? AND t.tanggal = CAST(? AS DATE)")) {
                    q.setString(1, c.arg(1));
                    q.setString(2, c.arg(3));
                    ResultSet t = q.executeQuery();
                    while (t.next()) {
                        sql.append(sql.length() == 0 ? "" : ", ").append("(CAST(? AS VARCHAR), CAST(? AS VARCHAR), CAST(? AS VARCHAR),"
                                + " CAST(? AS VARCHAR), CAST(? AS INT), CAST(? AS INT), CAST(? AS INT))");
                        p.add(t.getString(1));
                        p.add(t.getString(2));
                        p.add(t.getString(3) + " (" + rs.getString(1) + ")");
                        for (int i = 4; i <= 7; i++) p.add(t.getObject(i));
                    }
                }
            }
        }
        c.select("SELECT * FROM (VALUES (CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR),"
                + " CAST(NULL AS INT), CAST(NULL AS INT), CAST(NULL AS INT))" + (sql.length() == 0 ? "" : ", " + sql)
                + ") v (nopk, ke, nama, kode, bayar, dendaang, titipanang) WHERE nopk IS NOT NULL ORDER BY nopk, ke, kode", p.toArray());
    }

    /**
     * mp_kasir 32: the branch's receipts of the contract in TERTAGIH, one a ke and kodetrans: the original's (ASLI) print
     * time and amounts, the installment's ang (ANGSURAN) for kodetrans A and the last copyke; nama NULL for an unknown NOPK.
     */
    private static void kwitansi(Call c) throws SQLException {
        Connection db = c.db(c.arg(1) + "_AR");
        String nopk = trim(c.arg(3));
        List<Object> p = new ArrayList<>();
        p.add(c.lookup(db, "SELECT nama FROM AR WHERE nopk = ?", nopk));
        p.add(c.arg(1));
        p.add(nopk);
        StringBuilder ang = new StringBuilder("(CAST(NULL AS VARCHAR), CAST(NULL AS INT))");
        try (PreparedStatement ps = db.prepareStatement("SELECT CAST(ke AS VARCHAR), ang FROM ANGSURAN WHERE nopk = ?")) {
            ps.setString(1, nopk);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ang.append(", (CAST(? AS VARCHAR), CAST(? AS INT))");
                p.add(rs.getString(1));
                p.add(rs.getInt(2));
            }
        }
        String asli = "MAX(CASE WHEN ketcopy = 'ASLI' THEN ";
        c.select("SELECT CAST(? AS VARCHAR) nama, t.ar, t.ke, t.kodetrans, t.tglprint, CASE WHEN t.kodetrans = 'A'"
                + " THEN COALESCE(a.ang, 0) ELSE 0 END ang, t.byrdenda, t.titipan, t.byrtitipan, t.copyke FROM (SELECT 1 x) o"
                + " LEFT JOIN (SELECT ke, kodetrans, MIN(ar) ar, " + asli + "tglprint END) tglprint, " + asli + "byrdenda END) byrdenda, "
                + asli + "titipan END) titipan, " + asli + "byrtitipan END) byrtitipan, MAX(CAST(copyke AS INT)) copyke"
                + " FROM TERTAGIH WHERE kodecbg = ? AND nopk = ? GROUP BY ke, kodetrans) t ON TRUE"
                + " LEFT JOIN (VALUES " + ang + ") a (ke, ang) ON a.ke = t.ke ORDER BY CAST(t.ke AS INT), t.kodetrans", p.toArray());
    }

    /** mp_kasir 33: a hand-written receipt of a known contract, its number not used before (KWITMANUAL of the branch). */
    private static void kwitManual(Call c, Connection db) throws SQLException {
        String nopk = trim(c.arg(3)), nokwit = trim(c.arg(4));
        if (c.lookup(db, "SELECT 1 FROM AR WHERE nopk = ?", nopk) == null) {
            c.select("SELECT ? pesan, FALSE sts", "NOPK " + nopk + " tidak ditemukan");
        } else if (c.lookup(db, "SELECT 1 FROM KWITMANUAL WHERE nokwit = ?", nokwit) != null) {
            c.select("SELECT ? pesan, FALSE sts", "No. kwitansi " + nokwit + " sudah dipakai");
        } else {
            update(db, "INSERT INTO KWITMANUAL (nokwit, tanggal, nopk, ke, jumlah, userid, posko) VALUES (?, CURRENT_DATE, ?, ?, ?, ?, ?)",
                    nokwit, nopk, trim(c.arg(5)), num(c, 6), c.arg(7), trim(c.arg(8)));
            c.select("SELECT 'Kwitansi manual berhasil disimpan' pesan, TRUE sts");
        }
    }

    private static void bayar(Call c, Connection db) throws SQLException {
        String nopk = trim(c.arg(3)), ke = trim(c.arg(4)), trans = c.arg(5);
        long bayar = num(c, 6), denda = num(c, 7), titipan = num(c, 8);
        Object lunas = c.lookup(db, "SELECT CASE WHEN tglbayar IS NULL THEN 'T' ELSE 'Y' END FROM ANGSURAN WHERE nopk = ?"
                + " AND CAST(ke AS VARCHAR) = ?", nopk, ke);
        String refused = null;
        if (c.lookup(db, "SELECT 1 FROM AR WHERE nopk = ?", nopk) == null) {
            refused = "NOPK " + nopk + " tidak ditemukan";
        } else if ("A".equals(trans) && !"T".equals(lunas)) {
            refused = "Angsuran ke-" + ke + " sudah dibayar";
        } else if ("D".equals(trans) && (!"Y".equals(lunas) || denda <= 0)) {
            refused = "Tidak ada denda susulan ke-" + ke;
        } else if ("T".equals(trans) && titipan <= 0) {
            refused = "Jumlah titipan harus diisi";
        }
        if (refused != null) {
            c.select("SELECT ? pesan, FALSE sts", refused);
            return;
        }
        if ("A".equals(trans)) {
            update(db, "UPDATE ANGSURAN SET tglbayar = CURRENT_DATE, bayar = ?, byrdenda = byrdenda + ? WHERE nopk = ?"
                    + " AND CAST(ke AS VARCHAR) = ?", bayar, denda, nopk, ke);
        } else if ("D".equals(trans)) {
            update(db, "UPDATE ANGSURAN SET byrdenda = byrdenda + ? WHERE nopk = ? AND CAST(ke AS VARCHAR) = ?", denda, nopk, ke);
        }
        update(db, "INSERT INTO TRANSKASIR (tanggal, posko, kode, kasir, nopk, bayar, dendaang, titipankgk, titipanang, ke,"
                + " userid, kodecbg) VALUES (CURRENT_DATE, ?, ?, 'Y', ?, ?, ?, 0, ?, ?, ?, ?)", trim(c.arg(9)),
                "A".equals(trans) ? "1" : "D".equals(trans) ? "2" : "3", nopk, bayar, denda, titipan, ke, c.arg(10), c.arg(11));
        update(db, "INSERT INTO PEMAKAIANKERTAS (nopk, ke, kodetrans, nama, tglprint, ar, kodeao, jenisprint, ukuran, kodecab)"
                + " SELECT nopk, ?, ?, nama, CURRENT_TIMESTAMP, 'AR', '', '1', 10, ? FROM AR WHERE nopk = ?", ke,
                "A".equals(trans) ? "ANG" : "D".equals(trans) ? "DND" : "TTP", trim(c.arg(9)), nopk);
        c.select("SELECT 'Pembayaran berhasil disimpan' pesan, TRUE sts");
    }

    private static long num(Call c, int i) {
        try {
            return Math.round(Double.parseDouble(trim(c.arg(i))));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static void update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }
}
