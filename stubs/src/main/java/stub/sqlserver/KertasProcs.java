// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the receipt-paper
// procedures of the Table menu written from their callers (KertasPrintActivity, KertasPrintAoActivity,
// SisaKertasActivity, ListPemakaianKertasAoActivity) over the branch database's KERTASPRINT, SISAKERTAS and
// PEMAKAIANKERTAS (stubs/sqlserver/cbg.sql) and the main database's M_USER.
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class KertasProcs {

    private KertasProcs() {
    }

    /** One or more modes of a procedure that other families may serve too; false = not a mode of this family. */
    static void register() {
        SqlServerStandIn.register("mp_KERTASPRINT", KertasProcs::kertasPrint);
        SqlServerStandIn.register("procSISAKERTASAO", KertasProcs::sisaKertasAo);
        SqlServerStandIn.modes("mp_INFOTBL", KertasProcs::infoTbl);
        SqlServerStandIn.modes("mp_getINFOKET", KertasProcs::infoKet);
    }

    /** Columns of a paper roll as the lists read them: dates with their time as HH:mm:ss text. */
    private static final String ROLL = "SELECT tglinput, FORMATDATETIME(tglinput, 'HH:mm:ss') jaminput, jenisprint, panjang,"
            + " aktif, tglaktif, FORMATDATETIME(tglaktif, 'HH:mm:ss') jamaktif FROM KERTASPRINT";
    private static final String SISA = "SELECT tglinput, FORMATDATETIME(tglinput, 'HH:mm:ss') jaminput, tglprint tglinput2,"
            + " FORMATDATETIME(tglprint, 'HH:mm:ss') jaminput2, sisa, keterangan, jenisprint FROM SISAKERTAS";

    /**
     * mp_INFOTBL kodecbg, mode, code: 11 paper rolls of an office (KDCAB), 12 the branch's collectors (AO),
     * 13 paper rolls of a collector, 14 paper left of an office, 15 paper left of a collector; newest first.
     * Codes are compared without trailing spaces, as SQL Server compares VARCHARs.
     */
    static boolean infoTbl(Call c) throws SQLException {
        String mode = c.arg(2), code = c.arg(3) == null ? "" : c.arg(3).trim();
        switch (mode) {
            case "11":
                c.select(branch(c), ROLL + " WHERE kodecab = ? AND kodeao = '' ORDER BY tglinput DESC", code);
                return true;
            case "12":
                c.select("SELECT DISTINCT kodeao kode, nama Keterangan FROM M_USER WHERE kodecbg = ? AND kodeao <> ''"
                        + " AND aktif = 'Y' ORDER BY kodeao", c.arg(1));
                return true;
            case "13":
                c.select(branch(c), ROLL + " WHERE kodecab = '' AND kodeao = ? ORDER BY tglinput DESC", code);
                return true;
            case "14":
                c.select(branch(c), SISA + " WHERE kodecab = ? AND kodeao = '' ORDER BY tglinput DESC", code);
                return true;
            case "15":
                c.select(branch(c), SISA + " WHERE kodecab = '' AND kodeao = ? ORDER BY tglinput DESC", code);
                return true;
            default:
                return false;
        }
    }

    /** mp_getINFOKET kodecbg, '2': the branch's offices (branch office and poskos) from its TBLCABANG. */
    static boolean infoKet(Call c) throws SQLException {
        if (!"2".equals(c.arg(2))) return false;
        c.select(branch(c), "SELECT KDCAB kdcab, KETERANGAN keterangan FROM TBLCABANG ORDER BY KDCAB");
        return true;
    }

    /**
     * mp_KERTASPRINT kodecbg, kodecab, kodeao, tglinput, jenisprint, panjang-or-sisa, aktif, tglaktif-or-tglprint,
     * userid, mode, keterangan[, jenisprint]. Mode 0 keeps a paper roll of an office or collector, mode 1 the paper
     * left on it; both keyed by owner and input time, so saving a listed row again edits it. A roll saved active
     * makes the owner's other rolls of that printer type inactive. Answers pesan, sts.
     */
    static void kertasPrint(Call c) throws SQLException {
        String kodecab = c.arg(2) == null ? "" : c.arg(2).trim(), kodeao = c.arg(3) == null ? "" : c.arg(3).trim();
        if (kodecab.isEmpty() == kodeao.isEmpty() || c.arg(4) == null || c.arg(4).isEmpty()) {
            c.select("SELECT 'Cabang/AO dan tanggal input harus diisi' pesan, FALSE sts");
            return;
        }
        Connection db = branch(c);
        if ("0".equals(c.arg(10))) {
            if ("Y".equals(c.arg(7))) {
                update(db, "UPDATE KERTASPRINT SET aktif = 'T' WHERE kodecab = ? AND kodeao = ? AND jenisprint = ?"
                        + " AND tglinput <> CAST(? AS TIMESTAMP)", kodecab, kodeao, c.arg(5), c.arg(4));
            }
            update(db, "MERGE INTO KERTASPRINT (kodecab, kodeao, tglinput, jenisprint, panjang, aktif, tglaktif, userid)"
                    + " KEY (kodecab, kodeao, tglinput) VALUES (?, ?, CAST(? AS TIMESTAMP), ?, ?, ?,"
                    + " CAST(NULLIF(?, '') AS TIMESTAMP), ?)",
                    kodecab, kodeao, c.arg(4), c.arg(5), c.value(6), c.arg(7), c.arg(8), c.arg(9));
            c.select("SELECT 'Data kertas print berhasil disimpan' pesan, TRUE sts");
        } else {
            update(db, "MERGE INTO SISAKERTAS (kodecab, kodeao, tglinput, tglprint, sisa, keterangan, jenisprint, userid)"
                    + " KEY (kodecab, kodeao, tglinput) VALUES (?, ?, CAST(? AS TIMESTAMP),"
                    + " CAST(NULLIF(?, '') AS TIMESTAMP), ?, ?, ?, ?)",
                    kodecab, kodeao, c.arg(4), c.arg(8), c.value(6), c.arg(11), c.arg(12), c.arg(9));
            c.select("SELECT 'Data sisa kertas berhasil disimpan' pesan, TRUE sts");
        }
    }

    /**
     * procSISAKERTASAO kodeao, jenisprint (branch database): the receipts the collector printed on the printer
     * type since its active roll went in, with the cm each took (ukuran) and the roll's length (panjang).
     */
    static void sisaKertasAo(Call c) throws SQLException {
        c.select("SELECT p.nopk, p.ke, p.kodetrans, p.nama, p.tglprint, FORMATDATETIME(p.tglprint, 'dd-MM-yyyy HH:mm')"
                + " tglprint2, p.ar, p.ukuran, k.panjang FROM PEMAKAIANKERTAS p JOIN KERTASPRINT k"
                + " ON k.kodecab = '' AND k.kodeao = p.kodeao AND k.jenisprint = p.jenisprint AND k.aktif = 'Y'"
                + " AND p.tglprint >= k.tglaktif WHERE p.kodeao = ? AND p.jenisprint = ? ORDER BY p.tglprint",
                c.arg(1), c.arg(2));
    }

    private static Connection branch(Call c) throws SQLException {
        return c.db(c.arg(1) + "_AR");
    }

    private static void update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }
}
