// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Kasir menu's HTK
// (collectors' takings) procedures written from their callers ListPemakaianKertasActivity, PostHTKActivity,
// ListAngTghMobileActivity, TghMobileblmsetorActivity, RekonselActivity, HtkPencairanActivity, HtkSetorkuActivity and
// HtkAccActivity, over the main database's TERTAGIH (receipts the collectors printed on the phone) and M_USER, and the
// branch database's ANGSURAN, TBLAO, TBLCABANG, PEMAKAIANKERTAS, KERTASPRINT, TGHKOL (posted collections),
// TRANSKASIR (the day's receipts per posko), DATAPREKONSEL (manual HTK, disbursements, setorku) and REKAPHTK/REKAPHTK2.
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class KasirProcs {

    private KasirProcs() {
    }

    static void register() {
        SqlServerStandIn.register("procSISAKERTAS", KasirProcs::sisaKertas);
        SqlServerStandIn.register("mp_TGHKOLMOBILE", KasirProcs::tghKolMobile);
        SqlServerStandIn.register("saveTGHKOL", KasirProcs::saveTghKol);
        SqlServerStandIn.register("mp_REKONSELHARIAN", KasirProcs::rekonselHarian);
        SqlServerStandIn.register("procHTKOL", KasirProcs::htkOl);
        SqlServerStandIn.register("procHTKOL3", KasirProcs::htkOl);
        SqlServerStandIn.modes("mp_INFOTBL", KasirProcs::infoTbl);
    }

    /**
     * procSISAKERTAS kodecab, jenisprint (branch database): the receipts the office printed on the printer type since
     * its active roll went in, with the cm each took (ukuran) and the roll's length (panjang).
     */
    static void sisaKertas(Call c) throws SQLException {
        c.select("SELECT p.nopk, p.ke, p.kodetrans, p.nama, p.tglprint, FORMATDATETIME(p.tglprint, 'dd-MM-yyyy HH:mm')"
                + " tglprint2, p.ar, p.ukuran, k.panjang FROM PEMAKAIANKERTAS p JOIN KERTASPRINT k"
                + " ON k.kodeao = '' AND k.kodecab = p.kodecab AND k.jenisprint = p.jenisprint AND k.aktif = 'Y'"
                + " AND p.tglprint >= k.tglaktif WHERE p.kodeao = '' AND p.kodecab = ? AND p.jenisprint = ?"
                + " ORDER BY p.tglprint", trim(c.arg(1)), c.arg(2));
    }

    /** mp_INFOTBL kodecbg, mode: 24 the branch's offices (kode, Keterangan), 25 its collectors. */
    static boolean infoTbl(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "24":
                c.select(c.db(c.arg(1) + "_AR"), "SELECT KDCAB kode, KETERANGAN Keterangan FROM TBLCABANG ORDER BY KDCAB");
                return true;
            case "25":
                c.select(c.db(c.arg(1) + "_AR"), "SELECT KDAO kode, KETERANGAN Keterangan FROM TBLAO ORDER BY KDAO");
                return true;
            default:
                return false;
        }
    }

    /**
     * mp_TGHKOLMOBILE kodecbg, kodeao, tglprint, mode, ar[, tglprint2, kodeposko] (main database), over the receipts of
     * TERTAGIH not yet posted (no TGHKOL row of their collector and print date in the AR's branch database). Mode 0:
     * each receipt the collector printed on that date (kodetrans A installment with its ang, D fine, T customer
     * deposit, R reschedule). Mode 1: per print date and collector in the range, the receipts summed; a posko code
     * keeps only that posko's collectors.
     */
    static void tghKolMobile(Call c) throws SQLException {
        String cbg = c.arg(1), ar = c.arg(5);
        Connection db = c.db(cbg + ("2".equals(ar) || "3".equals(ar) ? "_AR" + ar : "_AR"));
        List<Object> p = new ArrayList<>();
        String from = " FROM TERTAGIH t LEFT JOIN "
                + values(db, "SELECT nopk, CAST(ke AS VARCHAR), ang FROM ANGSURAN", p, "a (nopk, ke, ang)", "VARCHAR", "VARCHAR", "INT")
                + " ON a.nopk = t.nopk AND a.ke = t.ke LEFT JOIN "
                + values(db, "SELECT tglprint, kodeao FROM TGHKOL", p, "p (tglprint, kodeao)", "DATE", "VARCHAR")
                + " ON p.tglprint = CAST(LEFT(t.tglprint, 10) AS DATE) AND p.kodeao = t.kodeao";
        String where = " WHERE p.kodeao IS NULL AND t.kodecbg = ? AND t.ar = ?";
        if ("0".equals(c.arg(4))) {
            p.add(cbg);
            p.add(ar);
            p.add(c.arg(2));
            p.add(c.arg(3));
            c.select("SELECT t.kodetrans, CASE WHEN t.kodetrans = 'A' THEN COALESCE(a.ang, 0) ELSE 0 END ang,"
                    + " t.byrdenda, t.titipan, t.byrtitipan" + from + where
                    + " AND t.kodeao = ? AND CAST(LEFT(t.tglprint, 10) AS DATE) = CAST(? AS DATE) ORDER BY t.id", p.toArray());
            return;
        }
        from += " LEFT JOIN " + values(db, "SELECT KDAO, KETERANGAN FROM TBLAO", p, "o (kd, ket)", "VARCHAR", "VARCHAR")
                + " ON o.kd = t.kodeao LEFT JOIN M_USER u ON u.kodeao = t.kodeao AND u.kodecbg = t.kodecbg";
        String d1 = trim(c.arg(3)), d2 = trim(c.arg(6)), posko = trim(c.arg(7));
        for (Object v : new Object[] {cbg, ar, d1, d1, d2, d2, posko, posko}) p.add(v);
        c.select("SELECT CAST(LEFT(t.tglprint, 10) AS DATE) tglprint, MAX(COALESCE(o.ket, u.nama, t.kodeao)) ketao, t.kodeao,"
                + " SUM(CASE WHEN t.kodetrans = 'A' THEN 1 ELSE 0 END) ttlkwit,"
                + " SUM(CASE WHEN t.kodetrans = 'A' THEN COALESCE(a.ang, 0) ELSE 0 END) ang,"
                + " SUM(CASE WHEN t.kodetrans = 'A' THEN t.titipan ELSE 0 END) titipan,"
                + " SUM(CASE WHEN t.kodetrans = 'A' THEN t.byrdenda ELSE 0 END) byrdenda,"
                + " SUM(CASE WHEN t.kodetrans = 'D' THEN t.byrdenda ELSE 0 END) byrdenda2,"
                + " SUM(CASE WHEN t.kodetrans = 'A' THEN t.byrtitipan ELSE 0 END) byrtitipan,"
                + " SUM(CASE WHEN t.kodetrans = 'T' THEN t.byrtitipan ELSE 0 END) byrtitipan2,"
                + " SUM(CASE WHEN t.kodetrans = 'R' THEN t.byrtitipan ELSE 0 END) resc" + from + where
                + " AND (? = '' OR CAST(LEFT(t.tglprint, 10) AS DATE) >= CAST(? AS DATE))"
                + " AND (? = '' OR CAST(LEFT(t.tglprint, 10) AS DATE) <= CAST(? AS DATE))"
                + " AND (? = '' OR u.kodeposko = ?)"
                + " GROUP BY CAST(LEFT(t.tglprint, 10) AS DATE), t.kodeao ORDER BY 1, 3", p.toArray());
    }

    /**
     * saveTGHKOL tglbayar, tglprint, kodeao, kodecab, ar, userid, kodecbg (branch database of the AR): posts the
     * collector's receipts of that print date as paid on tglbayar at the office. Refused when a value is missing,
     * when the payment date is after today or before the print date, and when that print date was posted already.
     */
    static void saveTghKol(Call c) throws SQLException {
        String bayar = c.arg(1), print = c.arg(2), ao = trim(c.arg(3)), cab = trim(c.arg(4));
        String refused = null;
        if (empty(bayar) || empty(print) || ao.isEmpty() || cab.isEmpty()) {
            refused = "Tanggal, kolektor dan cabang/posko harus diisi";
        } else if (Boolean.TRUE.equals(c.lookup(c.conn, "SELECT CAST(? AS DATE) > CURRENT_DATE", bayar))) {
            refused = "Tanggal bayar melewati tanggal server";
        } else if (Boolean.TRUE.equals(c.lookup(c.conn, "SELECT CAST(? AS DATE) < CAST(? AS DATE)", bayar, print))) {
            refused = "Tanggal bayar sebelum tanggal print";
        } else if (c.lookup(c.conn, "SELECT 1 FROM TGHKOL WHERE tglprint = CAST(? AS DATE) AND kodeao = ?", print, ao) != null) {
            refused = "HTK kolektor " + ao + " tanggal print " + print + " sudah diposting";
        }
        if (refused != null) {
            c.select("SELECT ? pesan, FALSE sts", refused);
            return;
        }
        update(c.conn, "INSERT INTO TGHKOL (tglprint, kodeao, tglbayar, kodecab, ar, userid, tglinput) VALUES"
                + " (CAST(? AS DATE), ?, CAST(? AS DATE), ?, ?, ?, CURRENT_TIMESTAMP)", print, ao, bayar, cab, c.arg(5), c.arg(6));
        c.select("SELECT 'Posting HTK berhasil' pesan, TRUE sts");
    }

    /**
     * mp_REKONSELHARIAN kodecbg, posko, tanggal[, mode, amount1-4, userid, nopk, nama, namacs/kode payment, namakasir, ar]
     * (branch database). Without a mode: the day's takings of the posko per kode/kasir (TRANSKASIR: kasir 'Y' paid at
     * the cashier, '' through a collector) and, as kasir 'X', the manual HTK (5-8), disbursements (9) and setorku (A).
     * Mode 2 keeps the four manual HTK amounts, 3/4/5 list, keep and delete disbursements (DATAPREKONSEL kode '3'),
     * 6/7/8 the setorku payments (kode '4', the payment code in namacs). Saves answer pesan, sts.
     */
    static void rekonselHarian(Call c) throws SQLException {
        String posko = trim(c.arg(2)), tgl = c.arg(3);
        String key = " WHERE posko = ? AND tanggal = CAST(? AS DATE)";
        switch (c.arg(4)) {
            case "":
                c.select("SELECT kode, kasir, SUM(bayar) bayar, SUM(dendaang) dendaang, SUM(titipankgk) titipankgk,"
                        + " SUM(titipanang) titipanang FROM TRANSKASIR" + key + " GROUP BY kode, kasir"
                        + " UNION ALL SELECT CASE kode WHEN '3' THEN '9' WHEN '4' THEN 'A' ELSE kode END, 'X', SUM(cair), 0, 0, 0"
                        + " FROM DATAPREKONSEL" + key + " GROUP BY kode ORDER BY 1, 2", posko, tgl, posko, tgl);
                return;
            case "2":
                for (int i = 0; i < 4; i++) {
                    keep(c, posko, tgl, String.valueOf(5 + i), "", "", c.value(5 + i), "", "");
                }
                c.select("SELECT 'Data HTK manual berhasil disimpan' pesan, TRUE sts");
                return;
            case "3":
                c.select("SELECT nopk, nama, cair, namacs, namakasir FROM DATAPREKONSEL" + key + " AND kode = '3' ORDER BY nopk",
                        posko, tgl);
                return;
            case "6":
                c.select("SELECT namacs, cair FROM DATAPREKONSEL" + key + " AND kode = '4' ORDER BY namacs", posko, tgl);
                return;
            case "4":
            case "7":
                String kode = "4".equals(c.arg(4)) ? "3" : "4", id = trim("3".equals(kode) ? c.arg(10) : c.arg(12));
                if (id.isEmpty() || !(c.value(5) instanceof Number) || ((Number) c.value(5)).longValue() <= 0) {
                    c.select("SELECT 'Nomor dan nilai harus diisi' pesan, FALSE sts");
                    return;
                }
                keep(c, posko, tgl, kode, trim(c.arg(10)), trim(c.arg(11)), c.value(5), trim(c.arg(12)), trim(c.arg(13)));
                c.select("SELECT 'Data berhasil disimpan' pesan, TRUE sts");
                return;
            case "5":
            case "8":
                boolean cair = "5".equals(c.arg(4));
                int n = update(c.conn, "DELETE FROM DATAPREKONSEL" + key + " AND kode = ? AND " + (cair ? "nopk" : "namacs") + " = ?",
                        posko, tgl, cair ? "3" : "4", trim(cair ? c.arg(10) : c.arg(12)));
                c.select(n > 0 ? "SELECT 'Data berhasil dihapus' pesan, TRUE sts" : "SELECT 'Data tidak ditemukan' pesan, FALSE sts");
                return;
            default:
                c.select("SELECT 'Mode tidak dikenal' pesan, FALSE sts");
        }
    }

    /**
     * procHTKOL / procHTKOL3 tanggal, kodecbg (branch database): one row per office for the day. Once the day has its
     * REKAPHTK2 header, the stored REKAPHTK rows with the approvals, note and attached PDF; before that, the day's
     * takings of TRANSKASIR and DATAPREKONSEL per posko (setor = the setorku payments, as the caller reads it).
     */
    static void htkOl(Call c) throws SQLException {
        String tgl = c.arg(1);
        if (c.lookup(c.conn, "SELECT 1 FROM REKAPHTK2 WHERE tanggal = CAST(? AS DATE)", tgl) != null) {
            c.select("SELECT r.posko, r.jlhkwit, r.jumlah, r.pot, r.ttpang, r.ttpkgk, r.ttpang2, r.denda, r.resc, r.lain,"
                    + " r.sales, r.setorku, COALESCE(h.acc1, '') sacc1, COALESCE(h.acc2, '') sacc2,"
                    + " CASE WHEN h.dokumen1 IS NULL THEN 'T' ELSE 'Y' END sdok, COALESCE(h.keterangan, '') keterangan,"
                    + " h.dokumen1, r.setor, r.jumlah bayar, r.ttpang titipanang, r.ttpkgk titipankgk, r.ttpang2 titipanang2"
                    + " FROM REKAPHTK r JOIN REKAPHTK2 h ON h.tanggal = r.tanggal WHERE r.tanggal = CAST(? AS DATE)"
                    + " ORDER BY r.posko", tgl);
            return;
        }
        c.select("SELECT d.posko, COALESCE(k.jlhkwit, 0) jlhkwit, COALESCE(k.bayar, 0) + COALESCE(d.htkang, 0) bayar,"
                + " 0 pot, COALESCE(k.titipanang, 0) titipanang, COALESCE(k.titipankgk, 0) titipankgk,"
                + " COALESCE(k.titipanang2, 0) titipanang2, COALESCE(k.denda, 0) + COALESCE(d.htkdenda, 0) denda, 0 resc,"
                + " 0 lain, COALESCE(d.sales, 0) sales, COALESCE(d.setor, 0) setor"
                + " FROM (SELECT posko, SUM(CASE WHEN kode IN ('5', '6') THEN cair ELSE 0 END) htkang,"
                + " SUM(CASE WHEN kode IN ('7', '8') THEN cair ELSE 0 END) htkdenda,"
                + " SUM(CASE WHEN kode = '3' THEN cair ELSE 0 END) sales, SUM(CASE WHEN kode = '4' THEN cair ELSE 0 END) setor"
                + " FROM DATAPREKONSEL WHERE tanggal = CAST(? AS DATE) GROUP BY posko"
                + " UNION SELECT DISTINCT posko, 0, 0, 0, 0 FROM TRANSKASIR WHERE tanggal = CAST(? AS DATE)"
                + " AND posko NOT IN (SELECT posko FROM DATAPREKONSEL WHERE tanggal = CAST(? AS DATE))) d"
                + " LEFT JOIN (SELECT posko, COUNT(*) jlhkwit, SUM(bayar) bayar, SUM(dendaang) denda, SUM(titipankgk) titipankgk,"
                + " SUM(CASE WHEN kode = '3' THEN 0 ELSE titipanang END) titipanang,"
                + " SUM(CASE WHEN kode = '3' THEN titipanang ELSE 0 END) titipanang2"
                + " FROM TRANSKASIR WHERE tanggal = CAST(? AS DATE) GROUP BY posko) k ON k.posko = d.posko ORDER BY d.posko",
                tgl, tgl, tgl, tgl);
    }

    /** Keeps one DATAPREKONSEL row of a posko and day, keyed by kode and its number (nopk, or payment code in namacs). */
    private static void keep(Call c, String posko, String tgl, String kode, String nopk, String nama, Object cair,
                             String namacs, String namakasir) throws SQLException {
        String id = "4".equals(kode) ? "namacs" : "nopk";
        update(c.conn, "DELETE FROM DATAPREKONSEL WHERE posko = ? AND tanggal = CAST(? AS DATE) AND kode = ? AND " + id + " = ?",
                posko, tgl, kode, "4".equals(kode) ? namacs : nopk);
        update(c.conn, "INSERT INTO DATAPREKONSEL (tanggal, posko, kode, nopk, nama, cair, namacs, namakasir, userid)"
                + " VALUES (CAST(? AS DATE), ?, ?, ?, ?, ?, ?, ?, ?)", tgl, posko, kode, nopk, nama, cair, namacs, namakasir, c.arg(9));
    }

    /** A query of another database as a VALUES table for a join in this one; its values are appended to params. */
    private static String values(Connection db, String sql, List<Object> params, String alias, String... types)
            throws SQLException {
        StringBuilder v = new StringBuilder("(VALUES (");
        for (int i = 0; i < types.length; i++) v.append(i == 0 ? "" : ", ").append("CAST(NULL AS ").append(types[i]).append(')');
        v.append(')');
        try (PreparedStatement ps = db.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                v.append(", (");
                for (int i = 0; i < types.length; i++) {
                    v.append(i == 0 ? "" : ", ").append("CAST(? AS ").append(types[i]).append(')');
                    params.add(rs.getObject(i + 1));
                }
                v.append(')');
            }
        }
        return v.append(") ").append(alias).toString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }
}
