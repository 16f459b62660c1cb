// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Legal menu's
// procedures and the edit share of savePENCAIRAN, written from their callers (OtorisasiActivity,
// InfoOtorisasiActivity, BatalOtorisasiActivity, PencairanUpdateActivity, ListTitipBrgCabLainActivity, TitipBarangLainActivity, ListPenyimpanganActivity,
// AccPenyimpanganActivity, Slik_Activity, KelengkapanMapActivity, ListCheckListActivity, FiduciaActivity) over the
// branch database's PENCAIRAN, DATACS (legal 1 = authorised) and FIDUCIA and the main database's DT_SURVEY, DT_SLIK,
// TITIPBRG, TBLCABANG and M_USER (stubs/sqlserver/main.sql, cbg.sql).
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

final class LegalProcs {

    private LegalProcs() {
    }

    static void register() {
        SqlServerStandIn.modes("mp_GETINFO", LegalProcs::getInfo);
        SqlServerStandIn.modes("mp_getOTORISASI", LegalProcs::otorisasi);
        SqlServerStandIn.modes("mp_PENCAIRAN", LegalProcs::pencairan);
        SqlServerStandIn.modes("savePENCAIRAN", LegalProcs::saveEdit);
        SqlServerStandIn.modes("mp_kasir", LegalProcs::kasir);
        SqlServerStandIn.register("mp_TITIPBRGCABLAIN", LegalProcs::titip);
        SqlServerStandIn.register("mp_FIDUCIA", LegalProcs::fiducia);
    }

    /**
     * mp_GETINFO kodecbg, mode, x: 3 the branches user x may open (every branch for level 1, else the user's own),
     * 7 the SLIK entries of KTP x, 11 the disbursement of contract x with its survey, photos, GPS and TT PDF (ttp;
     * cprint_tt 'Y' once the TT is printed, i.e. its PDF stored).
     */
    static boolean getInfo(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "3":
                c.select("SELECT b.kodecab kodecbg, b.nama namacbg FROM TBLCABANG b JOIN M_USER u ON u.userid = ?"
                        + " WHERE b.kodecab = u.kodecbg OR (u.ilevel = '1' AND b.kodecab <> 'HOF') ORDER BY b.kodecab", c.arg(3));
                return true;
            case "7":
                c.select("SELECT kode, tempatpinjam, nominal, tglakhir_kontrak, stscoll FROM DT_SLIK WHERE noktp = ?"
                        + " ORDER BY kode", c.arg(3));
                return true;
            case "11":
                Connection cbg = branch(c);
                Map<String, Object> s = row(c.conn, "SELECT s.* FROM DT_SURVEY s WHERE s.kode = ?",
                        c.lookup(cbg, "SELECT kodesql FROM PENCAIRAN WHERE nopk = ?", c.arg(3)));
                c.select(cbg, "SELECT noktp, tanggal, penerima, nilaicair, ang, tenor, sorder, kodedealer,"
                        + " COALESCE(kodeagen, '') kodeagen, type, merk, tahun, warna, silinder, otr, nopolisi, nobpkb,"
                        + " norangka, nomesin, tglstnk, kodesurveyor aokode, posko, CAST(? AS VARCHAR(5)) possales, nopk2,"
                        + " CAST(? AS INT) ceklist, CAST(? AS VARCHAR(1)) stsrumah, CAST(? AS VARCHAR(1)) sfoto,"
                        + " CAST(? AS VARCHAR(1)) paccreg, COALESCE(kodesql, 0) kodes,"
                        + " CASE WHEN pdf IS NULL THEN 'T' ELSE 'Y' END cprint_tt, wajah, rumah, tmpusaha, kendaraan,"
                        + " transaksi, stnk, ktp, kk, rangka, mesin, interview, lain, pdf ttp, COALESCE(latitude, 0) latitude,"
                        + " COALESCE(longitude, 0) longitude FROM PENCAIRAN WHERE nopk = ?", s.getOrDefault("POSSALES", ""),
                        s.getOrDefault("CEKLIST", 0), s.getOrDefault("STSRUMAH", ""), s.getOrDefault("SFOTO", ""),
                        s.getOrDefault("ACCREG", ""), c.arg(3));
                return true;
            default:
                return false;
        }
    }

    /** mp_getOTORISASI mode, kodecbg, tgl1, tgl2, nopk: 0 the disbursements between two dates not yet authorised, 1 authorise one. */
    static boolean otorisasi(Call c) throws SQLException {
        Connection cbg = c.db(c.arg(2) + "_AR");
        switch (c.arg(1)) {
            case "0":
                c.select(cbg, "SELECT p.nopk, p.penerima, p.tanggal, p.nilaicair FROM PENCAIRAN p"
                        + " LEFT JOIN DATACS d ON d.nopk = p.nopk WHERE CAST(p.tanggal AS DATE) BETWEEN ? AND ?"
                        + " AND COALESCE(d.legal, 0) = 0 ORDER BY p.nopk", c.arg(3), c.arg(4));
                return true;
            case "1":
                String nopk = c.arg(5), pesan;
                boolean ok = c.lookup(cbg, "SELECT nopk FROM PENCAIRAN WHERE nopk = ?", nopk) != null;
                if (!ok) {
                    pesan = "No.PK " + nopk + " tidak ditemukan";
                } else {
                    update(cbg, "MERGE INTO DATACS (nopk, legal) KEY (nopk) VALUES (?, 1)", nopk);
                    pesan = "No.PK " + nopk + " sudah diotorisasi";
                }
                answer(c, pesan, ok);
                return true;
            default:
                return false;
        }
    }

    /**
     * mp_PENCAIRAN kodecbg, mode, nopk, ..., nobpkb (8): aa a contract's disbursement with its photos and TTP PDF
     * (legal 1 once authorised, kl '1' when disbursed before this month, no KHS, blacklist or pawn terms here),
     * b the face photo of an earlier contract, c its recipient, BPKB and STNK date, 1-4 the order sources, dealers,
     * surveyors and vehicle kinds, 5 the admin fees of kind (4) and tenor (5), 6 the branch of a disbursement
     * with BPKB number (8).
     */
    static boolean pencairan(Call c) throws SQLException {
        Connection cbg = branch(c);
        String kl = "CASE WHEN p.tanggal < DATEADD('DAY', 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE) THEN '1' ELSE '0' END kl";
        switch (c.arg(2)) {
            case "aa":
                c.select(cbg, "SELECT '' nopkkhs, 0 blacklist, 0 pladm, 0 subdlr, p.penerima, p.noktp, p.alamat,"
                        + " COALESCE(p.penjamin, '') penjamin, COALESCE(p.noktp2, '') noktp2, '1' pemohon, p.nilaicair, p.ang,"
                        + " p.sorder, p.tenor, p.kodedealer, COALESCE(p.kodeagen, '') kodeagen, p.kodesurveyor aokode,"
                        + " p.kodejenis, p.type, p.merk, p.tahun, p.warna, p.nopolisi, p.nobpkb, p.norangka, p.nomesin,"
                        + " COALESCE(p.silinder, '') silinder, p.otr, p.tglstnk, p.kodeadm, 0 subdp, p.noesek,"
                        + " COALESCE(d.legal, 0) legal, '0' ang1, CASE WHEN p.pdf IS NULL THEN 0 ELSE 1 END bprint, p.wajah,"
                        + " p.rangka, p.mesin, p.ktp, p.kk, p.stnk, p.rumah, p.interview, p.transaksi, p.lain, p.tmpusaha, p.pdf,"
                        + " COALESCE(p.nopk2, '') nopk2, '' nopk3, '' sfoto, 0 ceklist, 0 efoto, " + kl + ", 'T' nokartu,"
                        + " 0 rate, '' jadang FROM PENCAIRAN p LEFT JOIN DATACS d ON d.nopk = p.nopk WHERE p.nopk = ?", c.arg(3));
                return true;
            case "b":
                c.select(cbg, "SELECT wajah wajaheks FROM PENCAIRAN WHERE nopk = ?", c.arg(3));
                return true;
            case "c":
                c.select(cbg, "SELECT penerima, nobpkb, tglstnk, nilaicair, nopolisi, stnk isstnk, " + kl + ", '0' pkkhs"
                        + " FROM PENCAIRAN p WHERE nopk = ?", c.arg(3));
                return true;
            case "1":
                c.select(cbg, "SELECT kdorder, keterangan \"Keterangan\" FROM TBLORDER ORDER BY kdorder");
                return true;
            case "2":
                c.select(cbg, "SELECT kdsupplier, keterangan \"Keterangan\" FROM TBLSUPPLIER ORDER BY kdsupplier");
                return true;
            case "3":
                c.select(cbg, "SELECT KDAO kdsurveyor, KETERANGAN \"Keterangan\" FROM TBLAO ORDER BY KDAO");
                return true;
            case "4":
                c.select(cbg, "SELECT kdjenis, keterangan \"Keterangan\" FROM TBLJENIS ORDER BY kdjenis");
                return true;
            case "5":
                c.select(cbg, "SELECT kdadm, badm FROM TBLADM WHERE kdjenis = ? AND lamaang = ? ORDER BY kdadm", c.arg(4), c.arg(5));
                return true;
            case "6":
                c.select(cbg, "SELECT ? kodecbg FROM PENCAIRAN WHERE nobpkb = ? AND nopk <> ?", c.arg(1), c.arg(8), c.arg(3));
                return true;
            default:
                return false;
        }
    }

    /**
     * savePENCAIRAN as PencairanUpdateActivity sends it: no survey (kode 0 at 50) for a NOPK (3) already disbursed
     * edits that disbursement (recipient, amounts, vehicle, BPKB, STNK date, dealer, KTPs, consumer photo 32 when
     * sent) while it is not authorised. Everything else is a new disbursement (PencairanProcs).
     */
    static boolean saveEdit(Call c) throws SQLException {
        String nopk = c.arg(3) == null ? "" : c.arg(3).trim();
        if (!"0".equals(c.arg(50)) || c.lookup(c.conn, "SELECT nopk FROM PENCAIRAN WHERE nopk = ?", nopk) == null) return false;
        if (c.lookup(c.conn, "SELECT legal FROM DATACS WHERE nopk = ? AND legal = 1", nopk) != null) {
            answer(c, "No PK " + nopk + " sudah diotorisasi", false);
            return true;
        }
        int[] from = {2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 22, 27, 28, 30, 31, 59, 60, 61, 62, 69};
        Object[] v = new Object[from.length + 2];
        for (int i = 0; i < from.length; i++) v[i] = c.value(from[i]);
        v[from.length] = blob(c.value(32));
        v[from.length + 1] = nopk;
        update(c.conn, "UPDATE PENCAIRAN SET penerima = ?, nilaicair = ?, ang = ?, tenor = ?, sorder = ?, kodesurveyor = ?,"
                + " type = ?, merk = ?, tahun = ?, warna = ?, silinder = ?, otr = ?, nopolisi = ?, nobpkb = ?, nomesin = ?,"
                + " norangka = ?, tglstnk = NULLIF(?, ''), kodedealer = ?, kodejenis = ?, kodeadm = ?, nilaiadm = ?, noktp = ?,"
                + " alamat = ?, penjamin = ?, noktp2 = ?, kodeagen = ?, wajah = COALESCE(?, wajah) WHERE nopk = ?", v);
        answer(c, "Data berhasil diupdate", true);
        return true;
    }

    /** mp_kasir kodecbg, mode, nopk: 6 the branches (KODECAB, KETERANGAN), 20 contract nopk of branch kodecbg with the goods it left at the caller's branch. */
    static boolean kasir(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "6":
                c.select("SELECT kodecab KODECAB, nama KETERANGAN FROM TBLCABANG WHERE kodecab <> 'HOF' ORDER BY kodecab");
                return true;
            case "20":
                Map<String, Object> t = row(c.conn, "SELECT * FROM TITIPBRG WHERE cabang = ? AND nopk = ?", c.arg(1), c.arg(3));
                c.select(branch(c), "SELECT penerima nama, TRIM(merk || ' ' || type) kbrg, nopolisi, warna,"
                        + " CAST(? AS DATE) tgltitip, CAST(? AS VARCHAR(50)) mitra, CAST(? AS VARCHAR(30)) invoice,"
                        + " CAST(? AS VARCHAR(1)) kuncikontak, CAST(? AS VARCHAR(1)) stnk, CAST(? AS INT) posting,"
                        + " CAST(? AS VARCHAR(1)) ar, CAST(? AS INT) kode FROM PENCAIRAN WHERE nopk = ?",
                        t.get("TGLTITIP"), t.getOrDefault("MITRA", ""), t.getOrDefault("INVOICE", ""),
                        t.getOrDefault("KUNCIKONTAK", ""), t.getOrDefault("STNK", ""), t.getOrDefault("POSTING", 0),
                        t.getOrDefault("AR", "1"), t.getOrDefault("KODE", 0), c.arg(3));
                return true;
            default:
                return false;
        }
    }

    /**
     * mp_TITIPBRGCABLAIN cabang, kodecbg, mode, kode, nopk, nama, tgltitip, mitra, kk, stnk, userid, ar, invoice:
     * 0 saves (kode 0 new, else that entry while not posted), 1 lists the entries left at kodecbg (arg 1),
     * 2 deletes entry kode while not posted.
     */
    static void titip(Call c) throws SQLException {
        switch (c.arg(3)) {
            case "1":
                c.select("SELECT t.tgltitip, b.nama ketcabang, t.nopk, t.nama, t.mitra, t.posting, t.kode, t.cabang"
                        + " FROM TITIPBRG t LEFT JOIN TBLCABANG b ON b.kodecab = t.cabang WHERE t.kodecbg = ?"
                        + " ORDER BY t.kode", c.arg(1));
                return;
            case "2":
                int n = update(c.conn, "DELETE FROM TITIPBRG WHERE kode = ? AND posting = 0", c.arg(4));
                answer(c, n > 0 ? "Data berhasil dihapus" : "Data sudah diposting", n > 0);
                return;
            default:
                String kode = c.arg(4);
                Object same = c.lookup(c.conn, "SELECT kode FROM TITIPBRG WHERE cabang = ? AND nopk = ?", c.arg(1), c.arg(5));
                if (same != null && !same.toString().equals(kode)) {
                    answer(c, "No.PK " + c.arg(5) + " sudah dititipkan", false);
                } else if ("0".equals(kode)) {
                    update(c.conn, "INSERT INTO TITIPBRG (cabang, kodecbg, nopk, nama, tgltitip, mitra, kuncikontak, stnk,"
                            + " userid, ar, invoice) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", c.arg(1), c.arg(2), c.arg(5),
                            c.arg(6), c.arg(7), c.arg(8), c.arg(9), c.arg(10), c.arg(11), c.arg(12), c.arg(13));
                    answer(c, "Data berhasil disimpan", true);
                } else {
                    int u = update(c.conn, "UPDATE TITIPBRG SET tgltitip = ?, mitra = ?, kuncikontak = ?, stnk = ?,"
                            + " userid = ?, invoice = ? WHERE kode = ? AND posting = 0", c.arg(7), c.arg(8), c.arg(9),
                            c.arg(10), c.arg(11), c.arg(13), kode);
                    answer(c, u > 0 ? "Data berhasil diupdate" : "Data sudah diposting", u > 0);
                }
        }
    }

    /**
     * mp_FIDUCIA kodecbg, mode, nopk, nofiducia, foto, userid, pdf: 1 a disbursed contract with its certificate,
     * 2 saves the certificate number with the photo and PDF sent (one not sent keeps the stored one).
     */
    static void fiducia(Call c) throws SQLException {
        Connection cbg = branch(c);
        String nopk = c.arg(3);
        if ("1".equals(c.arg(2))) {
            c.select(cbg, "SELECT p.penerima nama, p.tanggal tgljual, p.nilaicair, COALESCE(f.nofiducia, '') nofiducia,"
                    + " f.ft_fiducia, f.fiduciapdf FROM PENCAIRAN p LEFT JOIN FIDUCIA f ON f.nopk = p.nopk WHERE p.nopk = ?", nopk);
            return;
        }
        if (c.lookup(cbg, "SELECT nopk FROM PENCAIRAN WHERE nopk = ?", nopk) == null) {
            answer(c, "No.PK " + nopk + " tidak ditemukan", false);
            return;
        }
        update(cbg, "MERGE INTO FIDUCIA f USING (SELECT CAST(? AS VARCHAR(20)) nopk, CAST(? AS VARCHAR(30)) nofiducia,"
                + " CAST(? AS BLOB) foto, CAST(? AS VARCHAR(20)) userid, CAST(? AS BLOB) pdf) s ON f.nopk = s.nopk"
                + " WHEN MATCHED THEN UPDATE SET nofiducia = s.nofiducia, ft_fiducia = COALESCE(s.foto, f.ft_fiducia),"
                + " fiduciapdf = COALESCE(s.pdf, f.fiduciapdf), userid = s.userid, tglinput = CURRENT_TIMESTAMP"
                + " WHEN NOT MATCHED THEN INSERT VALUES (s.nopk, s.nofiducia, s.foto, s.pdf, s.userid, CURRENT_TIMESTAMP)",
                nopk, c.arg(4), blob(c.value(5)), c.arg(6), blob(c.value(7)));
        answer(c, "Sertifikat Fiducia " + nopk + " berhasil disimpan", true);
    }

    private static Object blob(Object v) {
        return v instanceof byte[] && ((byte[]) v).length > 0 ? v : null;
    }

    /** The first row of a query as column (upper case) to value; empty when there is none. */
    private static Map<String, Object> row(Connection db, String sql, Object... params) throws SQLException {
        Map<String, Object> m = new HashMap<>();
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        if (rs.getObject(i) != null) m.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getObject(i));
                    }
                }
            }
        }
        return m;
    }

    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BOOLEAN) sts", pesan, sts);
    }

    private static int update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }

    private static Connection branch(Call c) throws SQLException {
        return c.db(c.arg(1) + "_AR");
    }
}
