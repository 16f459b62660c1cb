// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the CS menu's agent and
// credit-folder screens (ListAgenActivity, CekAgenActivity, Map_sp1_activity) and the Agen menu (BayarAgenActivity,
// ListBayarAgenActivity, AddAgenActivity), written from their callers over the branch database's TBLSUPPLIER, TBLAGEN
// (with the agent's KTP photo ft_ktp and signature ft_ttd), PENCAIRAN and the agent-fee payments BYRAGEN (one row a
// payment, kodebyr) with their contracts BYRAGEND (kodebyr NULL while the payment is being built)
// (stubs/sqlserver/cbg.sql), and the main database's DT_SURVEY and DT_MAP (main.sql).
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class AgenProcs {

    private AgenProcs() {
    }

    static void register() {
        SqlServerStandIn.modes("mp_INFOTBL", AgenProcs::infotbl);
        SqlServerStandIn.modes("mp_CS", AgenProcs::cs);
        SqlServerStandIn.register("mp_FTAGEN", AgenProcs::ftagen);
        SqlServerStandIn.register("mp_MAP", AgenProcs::map);
        SqlServerStandIn.register("mp_AGEN", AgenProcs::agen);
    }

    /**
     * mp_INFOTBL kodecbg, mode, ... Mode 35: the branch's suppliers (kode, Keterangan). Mode 36: the agents of supplier
     * arg 3 whose code, description or name contains arg 4. Mode 37: the agents of dealer arg 3 (kode, keterangan,
     * noktp). Mode 38: the agent-fee payments of office arg 3 and supplier arg 4, newest first, with the agent's name.
     * False for the modes of other screens.
     */
    static boolean infotbl(Call c) throws SQLException {
        if ("35".equals(c.arg(2))) {
            c.select(c.db(c.arg(1) + "_AR"), "SELECT kdsupplier kode, keterangan Keterangan FROM TBLSUPPLIER ORDER BY kdsupplier");
        } else if ("36".equals(c.arg(2))) {
            String cari = "%" + (c.arg(4) == null ? "" : c.arg(4).trim().toUpperCase()) + "%";
            c.select(c.db(c.arg(1) + "_AR"), "SELECT COALESCE(verifikasi, '') verifikasi, kdagen kode, keterangan,"
                    + " noktp NOKTP, nama NAMA, alamat FROM TBLAGEN WHERE kdsupplier = ? AND (UPPER(kdagen) LIKE ?"
                    + " OR UPPER(keterangan) LIKE ? OR UPPER(nama) LIKE ?) ORDER BY kdagen", c.arg(3), cari, cari, cari);
        } else if ("37".equals(c.arg(2))) {
            c.select(c.db(c.arg(1) + "_AR"), "SELECT kdagen kode, keterangan, noktp FROM TBLAGEN WHERE kdsupplier = ?"
                    + " ORDER BY kdagen", c.arg(3));
        } else if ("38".equals(c.arg(2))) {
            c.select(c.db(c.arg(1) + "_AR"), "SELECT b.tglbayar, b.kodebyr, COALESCE(g.nama, '') nama, b.kdagen, b.totalbyr"
                    + " FROM BYRAGEN b LEFT JOIN TBLAGEN g ON g.kdsupplier = b.kdsupplier AND g.kdagen = b.kdagen"
                    + " WHERE b.posko = ? AND b.kdsupplier = ? ORDER BY b.tglbayar DESC, b.kodebyr DESC", c.arg(3), c.arg(4));
        } else {
            return false;
        }
        return true;
    }

    /**
     * mp_FTAGEN mode, kodecbg, kdsupplier, kdagen, keterangan, noktp, nama, alamat, verifikasi, ft_ktp, ft_ttd.
     * Mode 1: the photos of the agent with KTP arg 6. Mode 0: saves an agent of the supplier; a photo sent empty
     * keeps the stored one. Mode 2: the same, adding the agent when the supplier has none of that code.
     */
    static void ftagen(Call c) throws SQLException {
        String cbg = c.arg(2) + "_AR";
        if ("1".equals(c.arg(1))) {
            c.select(c.db(cbg), "SELECT ft_ktp, ft_ttd FROM TBLAGEN WHERE noktp = ?", c.arg(6));
        } else if ("0".equals(c.arg(1)) || "2".equals(c.arg(1))) {
            int n;
            try (PreparedStatement ps = c.db(cbg).prepareStatement("UPDATE TBLAGEN SET noktp = ?, nama = ?, alamat = ?,"
                    + " verifikasi = ?, ft_ktp = COALESCE(?, ft_ktp), ft_ttd = COALESCE(?, ft_ttd) WHERE kdsupplier = ? AND kdagen = ?")) {
                Object[] v = {c.arg(6), c.arg(7), c.arg(8), c.arg(9), photo(c, 10), photo(c, 11), c.arg(3), c.arg(4)};
                for (int i = 0; i < v.length; i++) ps.setObject(i + 1, v[i]);
                n = ps.executeUpdate();
            }
            if (n == 0 && "2".equals(c.arg(1))) {
                try (PreparedStatement ps = c.db(cbg).prepareStatement("INSERT INTO TBLAGEN (kdsupplier, kdagen, keterangan,"
                        + " noktp, nama, alamat, verifikasi, ft_ktp, ft_ttd) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                    for (int i = 3; i <= 9; i++) ps.setString(i - 2, c.arg(i));
                    ps.setObject(8, photo(c, 10));
                    ps.setObject(9, photo(c, 11));
                    n = ps.executeUpdate();
                }
            }
            answer(c, n > 0 ? "Data berhasil disimpan" : "Agen " + c.arg(4) + " tidak ditemukan", n > 0);
        }
    }

    /**
     * mp_AGEN mode, kodecbg, posko, nopk, supplier, agent, tglbayar, ... over the branch's BYRAGEND / BYRAGEN.
     * Mode 0: the contracts put in the payment being built for posko, supplier, agent and date. Mode 1: contract nopk
     * (arg 4) disbursed through the supplier's agent (args 5, 6) and in no payment yet, with its agent fee (bonus).
     * Mode 2: puts such a contract in the payment being built (nama ... atasnama as shown, args 8-13, amount arg 14).
     * Mode 3: takes contract arg 4 out of posko arg 3's payment being built. Mode 4: closes the payment being built
     * under a new code BA<yyMMdd><nnn> with the total (arg 14), the user (15) and the agent's signature (16).
     */
    static void agen(Call c) throws SQLException {
        Connection db = c.db(c.arg(2) + "_AR");
        String open = "kodebyr IS NULL AND posko = ? AND kdsupplier = ? AND kdagen = ? AND tglbayar = CAST(? AS DATE)";
        switch (c.arg(1)) {
            case "0":
                c.select(db, "SELECT nopk, nama, tgljual, atasnama, nilaicair, tenor, tahun, bayar FROM BYRAGEND WHERE "
                        + open + " ORDER BY nopk", c.arg(3), c.arg(5), c.arg(6), c.arg(7));
                break;
            case "1":
                c.select(db, contract("penerima nama, tanggal tgljual, nilaicair, tenor, tahun, atasnama, bonus"),
                        c.arg(4), c.arg(5), c.arg(6));
                break;
            case "2": {
                boolean ok = c.lookup(db, contract("nopk"), c.arg(4), c.arg(5), c.arg(6)) != null;
                if (ok) {
                    try (PreparedStatement ps = db.prepareStatement("INSERT INTO BYRAGEND (posko, nopk, kdsupplier, kdagen,"
                            + " tglbayar, nama, tgljual, nilaicair, tenor, tahun, atasnama, bayar) VALUES (?, ?, ?, ?, ?, ?, ?,"
                            + " ?, ?, ?, ?, ?)")) {
                        for (int i = 3; i <= 14; i++) ps.setObject(i - 2, c.value(i));
                        ps.executeUpdate();
                    }
                }
                answer(c, ok ? "Data berhasil disimpan" : "No.PK " + c.arg(4) + " tidak bisa dibayar", ok);
                break;
            }
            case "3": {
                int n;
                try (PreparedStatement ps = db.prepareStatement("DELETE FROM BYRAGEND WHERE kodebyr IS NULL AND posko = ?"
                        + " AND nopk = ?")) {
                    ps.setString(1, c.arg(3));
                    ps.setString(2, c.arg(4));
                    n = ps.executeUpdate();
                }
                answer(c, n > 0 ? "Data berhasil dihapus" : "No.PK " + c.arg(4) + " tidak ditemukan", n > 0);
                break;
            }
            case "4": {
                Object[] key = {c.arg(3), c.arg(5), c.arg(6), c.arg(7)};
                boolean ok = c.lookup(db, "SELECT nopk FROM BYRAGEND WHERE " + open, key) != null;
                if (ok) {
                    Object n = c.lookup(db, "SELECT COUNT(*) + 1 FROM BYRAGEN WHERE tglbayar = CAST(? AS DATE)", c.arg(7));
                    String kode = "BA" + c.arg(7).substring(2, 10).replace("-", "") + String.format("%03d", ((Number) n).intValue());
                    try (PreparedStatement ps = db.prepareStatement("INSERT INTO BYRAGEN (kodebyr, tglbayar, posko, kdsupplier,"
                            + " kdagen, totalbyr, userid, ft_ttd, tglinput) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)")) {
                        Object[] v = {kode, c.arg(7), c.arg(3), c.arg(5), c.arg(6), c.value(14), c.arg(15), photo(c, 16)};
                        for (int i = 0; i < v.length; i++) ps.setObject(i + 1, v[i]);
                        ps.executeUpdate();
                    }
                    try (PreparedStatement ps = db.prepareStatement("UPDATE BYRAGEND SET kodebyr = ? WHERE " + open)) {
                        ps.setString(1, kode);
                        for (int i = 0; i < key.length; i++) ps.setObject(i + 2, key[i]);
                        ps.executeUpdate();
                    }
                }
                answer(c, ok ? "Data berhasil disimpan" : "Data bayar agen masih kosong", ok);
                break;
            }
            default:
                throw new SQLException("mp_AGEN mode " + c.arg(1) + " is not in the stand-in");
        }
    }

    /** The disbursed contract (nopk, dealer, agent) that no agent-fee payment holds yet. */
    private static String contract(String columns) {
        return "SELECT " + columns + " FROM PENCAIRAN p WHERE nopk = ? AND kodedealer = ? AND kodeagen = ?"
                + " AND NOT EXISTS (SELECT 1 FROM BYRAGEND d WHERE d.nopk = p.nopk)";
    }

    private static Object photo(Call c, int i) {
        Object v = c.value(i);
        return v instanceof byte[] && ((byte[]) v).length > 0 ? v : null;
    }

    /**
     * mp_CS kodecbg, nopk, '7': the disbursed contract's recipient and date, its dealer and the dealer's agent, with the
     * agent's KTP number, name, KTP photo and signature ('' and NULL where the contract has no agent).
     */
    static boolean cs(Call c) throws SQLException {
        if (!"7".equals(c.arg(3))) return false;
        c.select(c.db(c.arg(1) + "_AR"), "SELECT p.penerima nama, p.tanggal tgljual, p.kodedealer, COALESCE(s.keterangan, '')"
                + " ketdealer, COALESCE(p.kodeagen, '') kodeagen, COALESCE(g.keterangan, '') ketagen, COALESCE(g.noktp, '')"
                + " nikagen, COALESCE(g.nama, '') namaagen, g.ft_ktp, g.ft_ttd FROM PENCAIRAN p"
                + " LEFT JOIN TBLSUPPLIER s ON s.kdsupplier = p.kodedealer"
                + " LEFT JOIN TBLAGEN g ON g.kdsupplier = p.kodedealer AND g.kdagen = p.kodeagen WHERE p.nopk = ?", c.arg(2));
        return true;
    }

    /**
     * mp_MAP mode, kode of the survey, ... Mode 1: the survey's consumer and vehicle with its credit-folder checklist
     * (points 1-6, KTP check, cost; 'T' and 0 where nothing is ticked yet). Mode 2: saves points 1-6 (args 3-8), the
     * KTP check (9) and the cost (10) of the survey.
     */
    static void map(Call c) throws SQLException {
        if ("1".equals(c.arg(1))) {
            c.select("SELECT s.nama, s.alamat, s.noktp, s.jnskendaraan, s.type, s.tahun, COALESCE(m.point1, 'T') point1,"
                    + " COALESCE(m.point2, 'T') point2, COALESCE(m.point3, 'T') point3, COALESCE(m.point4, 'T') point4,"
                    + " COALESCE(m.point5, 'T') point5, COALESCE(m.point6, 'T') point6, COALESCE(m.cek_ktp, 'T') cek_ktp,"
                    + " COALESCE(m.biaya, 0) Biaya, COALESCE(m.alktr, '') ALKTR, COALESCE(m.telpktr, '') TELPKTR,"
                    + " COALESCE(m.altgh2, '') ALTGH2, m.area AREA, m.cbyr CBYR, m.posko POSKO, m.possales POSSALES,"
                    + " m.cekhp CEKHP FROM DT_SURVEY s LEFT JOIN DT_MAP m ON m.kode = s.kode WHERE s.kode = ?",
                    Integer.valueOf(c.arg(2)));
        } else if ("2".equals(c.arg(1))) {
            Object kode = c.lookup(c.conn, "SELECT kode FROM DT_SURVEY WHERE kode = ?", Integer.valueOf(c.arg(2)));
            if (kode != null) {
                try (PreparedStatement ps = c.conn.prepareStatement("MERGE INTO DT_MAP (kode, point1, point2, point3,"
                        + " point4, point5, point6, cek_ktp, biaya) KEY (kode) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                    ps.setObject(1, kode);
                    for (int i = 3; i <= 9; i++) ps.setString(i - 1, c.arg(i));
                    ps.setInt(9, Integer.parseInt(c.arg(10)));
                    ps.executeUpdate();
                }
            }
            answer(c, kode != null ? "Data berhasil disimpan" : "Data survey tidak ditemukan", kode != null);
        }
    }

    /** The procedure's answer row: pesan, sts. */
    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) sts", pesan, sts);
    }
}
