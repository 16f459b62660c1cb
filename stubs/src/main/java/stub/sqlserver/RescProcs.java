// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Kasir menu's
// reschedule (Resc) requests, written from their callers ListPengajuanResc_Activity and Kasir_Resc2_Activity, over the
// main database's MRESC (one row a request: approval setuju, top-up tbk, and once paid at the cashier tglbayar, bayar,
// kasir) and TERTAGIH, and the branch database's AR and ANGSURAN.
package stub.sqlserver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class RescProcs {

    private RescProcs() {
    }

    static void register() {
        SqlServerStandIn.modes("mp_INFOTBL", RescProcs::infoTbl);
        SqlServerStandIn.modes("mp_kasir", RescProcs::kasir);
        SqlServerStandIn.register("mp_ajutrans", RescProcs::ajuTrans);
    }

    /**
     * mp_INFOTBL kodecbg, mode, posko[, idresc]. Mode 16: the posko's requests, oldest first. Mode 17: a row while the
     * request is approved and not paid yet.
     */
    static boolean infoTbl(Call c) throws SQLException {
        if ("16".equals(c.arg(2))) {
            c.select("SELECT setuju, tbk, nopk, ke, nama, tenor, nilai, ar, kodeao, unit, alamat, bunga, tunggak, idmresc,"
                    + " FORMATDATETIME(tglaju, 'yyyy-MM-dd HH:mm:ss') tglaju2, latitude, longitude, foto FROM MRESC"
                    + " WHERE kodecbg = ? AND kodeposko = ? ORDER BY tglaju", c.arg(1), c.arg(3));
        } else if ("17".equals(c.arg(2))) {
            c.select("SELECT idmresc FROM MRESC WHERE kodecbg = ? AND kodeposko = ? AND idmresc = ? AND setuju"
                    + " AND tglbayar IS NULL", c.arg(1), c.arg(3), c.arg(4));
        } else {
            return false;
        }
        return true;
    }

    /**
     * mp_kasir kodecbg, '16', nopk, '': the contract's first unpaid installment (ke, ang), its interest per installment
     * (bunga), the installments overdue (tunggak) and unpaid (tunggak2), and the collector of its last receipt. No row
     * for an unknown or paid-off contract.
     */
    static boolean kasir(Call c) throws SQLException {
        if (!"16".equals(c.arg(2))) return false;
        Object ao = c.lookup(c.conn, "SELECT kodeao FROM TERTAGIH WHERE kodecbg = ? AND nopk = ? ORDER BY id DESC",
                c.arg(1), c.arg(3));
        c.select(c.db(c.arg(1) + "_AR"), "SELECT a.nopk, CAST(MIN(g.ke) AS VARCHAR) ke, a.nama, a.alamat, a.ang,"
                + " COALESCE(a.bunga, 0) bunga, SUM(CASE WHEN g.tgljt < CURRENT_DATE THEN 1 ELSE 0 END) tunggak,"
                + " COUNT(*) tunggak2, '' pkang, '1' ar, ? kodeaotagih, a.unit FROM AR a JOIN ANGSURAN g"
                + " ON g.nopk = a.nopk AND g.tglbayar IS NULL WHERE a.nopk = ?"
                + " GROUP BY a.nopk, a.nama, a.alamat, a.ang, a.bunga, a.unit", ao == null ? "" : ao, c.arg(3));
        return true;
    }

    /**
     * mp_ajutrans mode, kodecbg, ... Mode 1 (kodeao, idresc, userid, "0", nopk, ke, bunga, tunggak, tenor, bayar, foto,
     * lat, lng, tglaju, ar, level, posko, "K"): keeps the request, refused for an unknown contract, while another
     * request of the contract is open, and once approved. Mode 2 (posko, idresc, userid, nopk, ke, bayar): the cashier
     * takes the payment of an approved, unpaid request, at least its nilai.
     */
    static void ajuTrans(Call c) throws SQLException {
        String cbg = c.arg(2);
        if ("2".equals(c.arg(1))) {
            long bayar = Long.parseLong(c.arg(8).trim());
            Object nilai = c.lookup(c.conn, "SELECT nilai FROM MRESC WHERE kodecbg = ? AND kodeposko = ? AND idmresc = ?"
                    + " AND setuju AND tglbayar IS NULL", cbg, c.arg(3), c.arg(4));
            String refused = nilai == null ? "Resc belum di-Acc atau sudah dibayar"
                    : bayar < ((Number) nilai).longValue() ? "Pembayaran kurang dari nilai Resc" : null;
            if (refused == null) {
                update(c, "UPDATE MRESC SET tglbayar = CURRENT_TIMESTAMP, bayar = ?, kasir = ? WHERE idmresc = ?",
                        bayar, c.arg(5), c.arg(4));
            }
            answer(c, refused == null ? "Pembayaran Resc berhasil disimpan" : refused, refused == null);
            return;
        }
        String id = c.arg(4), nopk = c.arg(7);
        String[] ar = null;
        try (PreparedStatement ps = c.db(cbg + "_AR").prepareStatement("SELECT nama, alamat, unit FROM AR WHERE nopk = ?")) {
            ps.setString(1, nopk);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) ar = new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
            }
        }
        String refused = null;
        if (ar == null) {
            refused = "No. PK " + nopk + " tidak ditemukan";
        } else if (c.lookup(c.conn, "SELECT 1 FROM MRESC WHERE kodecbg = ? AND nopk = ? AND idmresc <> ? AND tglbayar IS NULL",
                cbg, nopk, id) != null) {
            refused = "Resc No. PK " + nopk + " masih dalam pengajuan";
        } else if (c.lookup(c.conn, "SELECT 1 FROM MRESC WHERE idmresc = ? AND setuju", id) != null) {
            refused = "Resc sudah di-Acc";
        }
        if (refused != null) {
            answer(c, refused, false);
            return;
        }
        update(c, "DELETE FROM MRESC WHERE idmresc = ?", id);
        update(c, "INSERT INTO MRESC (idmresc, kodecbg, kodeposko, kodeao, userid, nopk, ke, nama, alamat, unit, ar, bunga,"
                + " tunggak, tenor, nilai, foto, latitude, longitude, tglaju, ilevel, jenis, setuju, tbk) VALUES (?, ?, ?, ?, ?,"
                + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CAST(? AS DOUBLE), CAST(? AS DOUBLE), CAST(? AS DATETIME), ?, ?, FALSE, FALSE)",
                id, cbg, c.arg(19), c.arg(3), c.arg(5), nopk, c.arg(8), ar[0], ar[1], ar[2], c.arg(17),
                Integer.valueOf(c.arg(9)), Integer.valueOf(c.arg(10)), Integer.valueOf(c.arg(11)), Integer.valueOf(c.arg(12)),
                c.value(13), c.arg(14), c.arg(15), c.arg(16), c.arg(18), c.arg(20));
        answer(c, "Pengajuan Resc berhasil disimpan", true);
    }

    private static void update(Call c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = c.conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }

    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(100)) pesan, CAST(? AS BOOLEAN) sts", pesan, sts);
    }
}
