// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the BPKB menu's
// procedures (release requests at the branch and at the posko, their authorisation and its cancelling, the stock-take,
// special payoffs, incoming BPKBs), written from their callers over the branch database's AR, ANGSURAN, BPKB,
// BPKBKELUAR, PBPKBPOS, OPNAMEBPKB and PELUNASANKHUSUS in stubs/sqlserver/cbg.sql.
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class BpkbProcs {

    private BpkbProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_BPKBKELUAR2", BpkbProcs::keluar);
        SqlServerStandIn.register("savePBPKB2", BpkbProcs::savePbpkb);
        SqlServerStandIn.register("mp_UPSBPKB", BpkbProcs::ups);
        SqlServerStandIn.register("mp_BPKBKELUARPOS2", BpkbProcs::keluarPos);
        SqlServerStandIn.register("savePBPKBPOS2", BpkbProcs::savePos);
        SqlServerStandIn.modes("mp_GETINFO", BpkbProcs::cari);
        SqlServerStandIn.register("mp_PELUNASANKHUSUS", BpkbProcs::pelunasanKhusus);
        SqlServerStandIn.modes("mp_getOTORISASI", BpkbProcs::otorisasi);
        SqlServerStandIn.modes("mp_getINFOKET", BpkbProcs::infoKet);
        SqlServerStandIn.register("mp_LEGAL", BpkbProcs::legal);
    }

    /** Per contract: its fines, the fines paid, and the day it was paid off (the last payment once every installment is paid). */
    static final String LUNAS = "(SELECT g.nopk, SUM(g.denda) totaldenda, SUM(g.byrdenda) dendabayar,"
            + " CASE WHEN COUNT(g.tglbayar) >= MAX(a2.tenor) THEN MAX(g.tglbayar) END tglselesai"
            + " FROM ANGSURAN g JOIN AR a2 ON a2.nopk = g.nopk GROUP BY g.nopk)";

    /** Vehicle columns of a contract's BPKB, as the release screens show them. */
    static final String KENDARAAN = " COALESCE(b.namabpkb, a.nama) namabpkb, a.tglpk tgljual,"
            + " COALESCE(b.jenis, '') || ' / ' || COALESCE(b.merk, '') jenismerk, COALESCE(b.warna, '') || ' / ' || COALESCE(b.tahun, '') warnatahun,"
            + " COALESCE(b.nobpkb, '') || ' / ' || COALESCE(b.nopolisi, '') bpkbpolisi, COALESCE(b.norangka, '') || ' / ' || COALESCE(b.nomesin, '') rangkamesin,";

    static boolean lunas(Call c, String nopk) throws SQLException {
        return c.lookup(c.conn, "SELECT l.tglselesai FROM " + LUNAS + " l WHERE l.nopk = ?", nopk) != null;
    }

    /**
     * mp_BPKBKELUAR2 kodecbg, nopk[, mode]: the contract with its BPKB, the branch's release request (baru 1 once one is
     * saved), the posko's request (frposko 1) and its fines; tglselesai is NULL while the contract is not paid off. The
     * approvals of the fine discount (kasirdnd, accdenda, kronologis; kasirplns, accplns, kronologis2 and dendadibyrplns
     * for a special payoff), fin, bm and the verification lock vlock are the release row's own columns.
     * Mode '3' (ListDiscDendaActivity): the branch's release requests asking to waive the unpaid fines (fddenda 'Y').
     */
    static void keluar(Call c) throws SQLException {
        if ("3".equals(c.arg(3))) {
            c.select(c.db(c.arg(1) + "_AR"), "SELECT k.nopk, k.nama, k.tglinput, CAST(COALESCE(k.otorisasi, 0) AS INT) otorisasi,"
                    + " COALESCE(l.totaldenda, 0) totaldenda, COALESCE(l.dendabayar, 0) dendabayar FROM BPKBKELUAR k LEFT JOIN "
                    + LUNAS + " l ON l.nopk = k.nopk WHERE k.fddenda = 'Y' AND k.type <> 3 ORDER BY k.tglinput, k.nopk");
            return;
        }
        c.select(c.db(c.arg(1) + "_AR"), "SELECT a.nama, l.tglselesai, CASE WHEN k.nopk IS NULL THEN 0 ELSE 1 END baru,"
                + " COALESCE(k.penerima, a.nama) penerima," + KENDARAAN
                + " COALESCE(k.namalegal, '') namalegal, COALESCE(k.namahlegal, '') namahlegal, COALESCE(k.ambil, '') ambil,"
                + " COALESCE(k.ambil, '') ambildi, CAST(COALESCE(k.otorisasi, 0) AS TINYINT) otorisasi,"
                + " CAST(CASE WHEN p.nopk IS NULL THEN 0 ELSE 1 END AS TINYINT) frposko, b.wajah fotokonsumen, k.wajah, k.wajah2,"
                + " k.ktp, k.tandatangan, k.sk, k.kp, COALESCE(k.data, '') data, COALESCE(k.ket, '') ket,"
                + " COALESCE(k.fddenda, '') fddenda, COALESCE(k.verify, '') verify, a.alamat alrum, COALESCE(b.jenis, '') jenis,"
                + " COALESCE(b.merk, '') merk, COALESCE(b.warna, '') warna, COALESCE(b.tahun, '') tahun, COALESCE(b.nobpkb, '') nobpkb,"
                + " COALESCE(b.nopolisi, '') nopolisi, COALESCE(b.norangka, '') norangka, COALESCE(b.nomesin, '') nomesin,"
                + " COALESCE(k.fin, '') fin, COALESCE(k.bm, '') bm, COALESCE(p.kdposko, '') posko, COALESCE(k.kasirdnd, '') kasirdnd,"
                + " COALESCE(k.accdenda, '') accdenda, COALESCE(k.kronologis, '') kronologis, COALESCE(k.kasirplns, '') kasirplns,"
                + " COALESCE(k.accplns, '') accplns, COALESCE(k.kronologis2, '') kronologis2, COALESCE(k.vlock, '') vlock,"
                + " COALESCE(l.totaldenda, 0) totaldenda, COALESCE(l.dendabayar, 0) dendabayar, COALESCE(k.dendadibyrplns, 0)"
                + " dendadibyrplns FROM AR a LEFT JOIN " + LUNAS + " l ON l.nopk = a.nopk LEFT JOIN BPKB b ON b.nopk = a.nopk"
                + " LEFT JOIN BPKBKELUAR k ON k.nopk = a.nopk AND k.type <> 3 LEFT JOIN PBPKBPOS p ON p.nopk = a.nopk"
                + " WHERE a.nopk = ?", c.arg(2));
    }

    /** An image argument, or null when the app sent none (a missing file goes as an empty stream). */
    static byte[] foto(Call c, int i) {
        Object v = c.value(i);
        return v instanceof byte[] && ((byte[]) v).length > 0 ? (byte[]) v : null;
    }

    static void hasil(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(200)) pesan, CAST(? AS BIT) sts", pesan, sts);
    }

    /**
     * savePBPKB2 with the 31 arguments of Activity_bpkbkeluarcab.SimpanDATA, in the branch database: refuses a contract
     * not paid off; otherwise stores (or updates) the release request, type 1, keeping earlier photos where none came.
     * Its authorisation is left to the caller's own UPDATE.
     */
    static void savePbpkb(Call c) throws SQLException {
        String nopk = c.arg(1).trim();
        if (!lunas(c, nopk)) {
            hasil(c, "Kontrak " + nopk + " belum lunas", false);
            return;
        }
        boolean ada = c.lookup(c.conn, "SELECT nopk FROM BPKBKELUAR WHERE nopk = ? AND type = 1", nopk) != null;
        String sql = ada ? "UPDATE BPKBKELUAR SET nama = ?, alamat = ?, namabpkb = ?, tgljual = ?, jenis = ?, merk = ?, warna = ?,"
                + " tahun = ?, nobpkb = ?, nopolisi = ?, norangka = ?, nomesin = ?, penerima = ?, namalegal = ?, namahlegal = ?,"
                + " fin = ?, bm = ?, tglselesai = ?, posko = ?, ambil = ?, data = ?, fddenda = ?, verify = ?,"
                + " wajah = COALESCE(?, wajah), ktp = COALESCE(?, ktp), tandatangan = COALESCE(?, tandatangan), sk = COALESCE(?, sk),"
                + " kp = COALESCE(?, kp), wajah2 = COALESCE(?, wajah2) WHERE nopk = ? AND type = 1"
                : "INSERT INTO BPKBKELUAR (nama, alamat, namabpkb, tgljual, jenis, merk, warna, tahun, nobpkb, nopolisi, norangka,"
                + " nomesin, penerima, namalegal, namahlegal, fin, bm, tglselesai, posko, ambil, data, fddenda, verify, wajah, ktp,"
                + " tandatangan, sk, kp, wajah2, nopk, type, otorisasi, tglinput)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 0, CURRENT_TIMESTAMP)";
        try (PreparedStatement ps = c.conn.prepareStatement(sql)) {
            int n = 1;
            for (int i = 2; i <= 21; i++) ps.setString(n++, c.arg(i));
            for (int i = 23; i <= 25; i++) ps.setString(n++, c.arg(i));
            for (int i = 26; i <= 31; i++) ps.setBytes(n++, foto(c, i));
            ps.setString(n, nopk);
            ps.executeUpdate();
        }
        hasil(c, "Data telah tersimpan", true);
    }

    /**
     * mp_UPSBPKB kodecbg, nopk, data, ket[, mode]: without a mode the release was authorised, so the posko's request of
     * that contract is done and authorised (status '1', otorisasi 1) and its notification read; mode '1' cancels the authorisation.
     */
    static void ups(Call c) throws SQLException {
        Connection cbg = c.db(c.arg(1) + "_AR");
        String nopk = c.arg(2).trim();
        if ("1".equals(c.arg(5))) {
            update(cbg, "UPDATE BPKBKELUAR SET otorisasi = 0, ketotorisasi = '' WHERE nopk = ? AND type <> 3", nopk);
            update(cbg, "UPDATE PBPKBPOS SET status = '0', otorisasi = 0 WHERE nopk = ?", nopk);
        } else {
            update(cbg, "UPDATE PBPKBPOS SET status = '1', otorisasi = 1 WHERE nopk = ?", nopk);
            update(cbg, "UPDATE M_NOTIF SET baca = 1 WHERE kodeao = 'POSKO' AND nopk = ?", nopk);
        }
        c.select("SELECT CAST(? AS VARCHAR(20)) nopk", nopk);
    }

    static void update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }

    /**
     * mp_BPKBKELUARPOS2 kodecbg, nopk, kdposko, mode. 0: the contract as the posko sees it with the posko's own request
     * (baru 1 once sent); 1: the request that posko kdposko sent, for the branch's screen.
     */
    static void keluarPos(Call c) throws SQLException {
        Connection cbg = c.db(c.arg(1) + "_AR");
        if ("1".equals(c.arg(4))) {
            c.select(cbg, "SELECT l.tglselesai, p.wajah, p.wajah2, p.ktp, p.tandatangan, p.sk, CAST(NULL AS BLOB) kp,"
                    + " COALESCE(p.fddenda, '') fddenda FROM PBPKBPOS p JOIN " + LUNAS + " l ON l.nopk = p.nopk"
                    + " WHERE p.nopk = ? AND p.kdposko = ?", c.arg(2), c.arg(3).trim());
            return;
        }
        c.select(cbg, "SELECT a.nama, l.tglselesai, a.nama penerima," + KENDARAAN
                + " '' namalegal, '' namahlegal, CAST(COALESCE(p.otorisasi, 0) AS TINYINT) otorisasi,"
                + " CAST(CASE WHEN p.nopk IS NULL THEN 0 ELSE 1 END AS TINYINT) baru,"
                + " CAST(CASE WHEN p.nopk IS NULL THEN 0 ELSE 1 END AS TINYINT) frposko, b.wajah fotokonsumen, p.wajah, p.wajah2,"
                + " p.ktp, p.tandatangan, p.sk, COALESCE(k.ambil, '') ambil, COALESCE(p.data, '') data, COALESCE(p.fddenda, '') fddenda"
                + " FROM AR a LEFT JOIN " + LUNAS + " l ON l.nopk = a.nopk LEFT JOIN BPKB b ON b.nopk = a.nopk"
                + " LEFT JOIN PBPKBPOS p ON p.nopk = a.nopk LEFT JOIN BPKBKELUAR k ON k.nopk = a.nopk AND k.type <> 3"
                + " WHERE a.nopk = ?", c.arg(2));
    }

    /**
     * savePBPKBPOS2 nopk, nama, kdposko, tglselesai, userid, otorisasi, fddenda, wajah, ktp, tandatangan, sk, wajah2 in
     * the branch database: refuses a contract not paid off; otherwise the posko's request goes to PBPKBPOS pending at the
     * branch (status '0'), keeping earlier photos where none came, with a notification for the branch when it is new.
     */
    static void savePos(Call c) throws SQLException {
        String nopk = c.arg(1).trim();
        if (!lunas(c, nopk)) {
            hasil(c, "Kontrak " + nopk + " belum lunas", false);
            return;
        }
        boolean ada = c.lookup(c.conn, "SELECT nopk FROM PBPKBPOS WHERE nopk = ?", nopk) != null;
        if (!ada) {
            update(c.conn, "INSERT INTO PBPKBPOS (nopk, nama, kdposko, tgllunas, userid, data, status, tglinput)"
                    + " SELECT a.nopk, a.nama, ?, l.tglselesai, ?, '', '0', CURRENT_TIMESTAMP FROM AR a JOIN " + LUNAS
                    + " l ON l.nopk = a.nopk WHERE a.nopk = ?", c.arg(3).trim(), c.arg(5), nopk);
            update(c.conn, "INSERT INTO M_NOTIF (kodeao, judul, pesan, nopk, tanggal, baca)"
                    + " VALUES ('POSKO', 'Pengajuan BPKB', 'Pengajuan BPKB dari posko', ?, CURRENT_TIMESTAMP, 0)", nopk);
        }
        update(c.conn, "UPDATE PBPKBPOS SET userid = ?, otorisasi = ?, fddenda = ?, wajah = COALESCE(?, wajah),"
                        + " ktp = COALESCE(?, ktp), tandatangan = COALESCE(?, tandatangan), sk = COALESCE(?, sk),"
                        + " wajah2 = COALESCE(?, wajah2) WHERE nopk = ?", c.arg(5), c.value(6), c.arg(7), foto(c, 8),
                foto(c, 9), foto(c, 10), foto(c, 11), foto(c, 12), nopk);
        hasil(c, "Data telah tersimpan", true);
    }

    /**
     * mp_GETINFO kodecbg, '1', kata: the branch's contracts whose nopk, name, address or plate holds kata.
     */
    static boolean cari(Call c) throws SQLException {
        if (!"1".equals(c.arg(2))) return false;
        String kata = "%" + c.arg(3).trim().toUpperCase() + "%";
        c.select(c.db(c.arg(1) + "_AR"), "SELECT a.nopk, a.nama, a.alamat, COALESCE(b.nopolisi, '') nopolisi,"
                + " CAST(a.ang AS VARCHAR(20)) ang FROM AR a LEFT JOIN BPKB b ON b.nopk = a.nopk WHERE a.nopk LIKE ?"
                + " OR UPPER(a.nama) LIKE ? OR UPPER(a.alamat) LIKE ? OR UPPER(COALESCE(b.nopolisi, '')) LIKE ? ORDER BY a.nopk",
                kata, kata, kata, kata);
        return true;
    }

    /**
     * mp_PELUNASANKHUSUS kodecab, nopk, tgllunas, mode, userid, kata in the branch database kodecab. Mode '4': the
     * special-payoff requests whose nopk, name or request date holds kata; '1' the branch (re)submits the request of a
     * contract not yet paid off with the payoff date; '2' / '3' the regional user approves / rejects it. A request
     * already approved or rejected is refused. '5' the cashier printed the payoff receipt of an approved request (tglcetak).
     */
    static void pelunasanKhusus(Call c) throws SQLException {
        Connection cbg = c.db(c.arg(1).trim() + "_AR");
        String mode = c.arg(4), nopk = c.arg(2).trim();
        if ("4".equals(mode)) {
            String kata = "%" + c.arg(6).trim().toUpperCase() + "%";
            c.select(cbg, "SELECT p.tglaju, COALESCE(FORMATDATETIME(p.tglcetak, 'dd-MM-yyyy'), '') stglcetak, p.ar, p.nopk, a.nama,"
                    + " p.accreg, p.tolak, p.tgllunas FROM PELUNASANKHUSUS p JOIN AR a ON a.nopk = p.nopk WHERE p.nopk LIKE ?"
                    + " OR UPPER(a.nama) LIKE ? OR FORMATDATETIME(p.tglaju, 'dd-MM-yyyy') LIKE ? ORDER BY p.tglaju", kata, kata, kata);
            return;
        }
        if ("5".equals(mode)) {
            boolean acc = c.lookup(cbg, "SELECT 1 FROM PELUNASANKHUSUS WHERE nopk = ? AND accreg = 'Y'", nopk) != null;
            if (acc) update(cbg, "UPDATE PELUNASANKHUSUS SET tglcetak = CURRENT_TIMESTAMP WHERE nopk = ?", nopk);
            hasil(c, acc ? "Data berhasil disimpan" : "Pengajuan belum di-ACC", acc);
            return;
        }
        Object acc = c.lookup(cbg, "SELECT accreg || tolak FROM PELUNASANKHUSUS WHERE nopk = ?", nopk);
        String pesan = "Data berhasil disimpan";
        if (acc != null && !acc.toString().trim().isEmpty()) {
            pesan = "Pengajuan sudah diproses";
        } else if ("1".equals(mode)) {
            if (c.lookup(cbg, "SELECT nopk FROM AR WHERE nopk = ?", nopk) == null) {
                pesan = "Nopk tidak ditemukan";
            } else if (c.lookup(cbg, "SELECT l.tglselesai FROM " + LUNAS + " l WHERE l.nopk = ?", nopk) != null) {
                pesan = "Kontrak " + nopk + " sudah lunas";
            } else {
                update(cbg, "MERGE INTO PELUNASANKHUSUS (nopk, tglaju, tgllunas, ar, accreg, tolak, userid) KEY (nopk)"
                        + " VALUES (?, CURRENT_TIMESTAMP, ?, '1', '', '', ?)", nopk, c.arg(3), c.arg(5));
            }
        } else if (acc == null) {
            pesan = "Nopk tidak ditemukan";
        } else {
            update(cbg, "UPDATE PELUNASANKHUSUS SET accreg = ?, tolak = ?, useracc = ? WHERE nopk = ?",
                    "2".equals(mode) ? "Y" : "", "3".equals(mode) ? "Y" : "", c.arg(5), nopk);
        }
        hasil(c, pesan, pesan.startsWith("Data"));
    }

    /**
     * mp_getOTORISASI '2', kodecbg, tgl1, tgl2: the BPKBs that came into the branch between the two days, with their
     * authorisation oto; mp_getOTORISASI '3', kodecbg, '', '', nopk, userid authorises one (refused when it already is).
     */
    static boolean otorisasi(Call c) throws SQLException {
        Connection cbg = c.db(c.arg(2).trim() + "_AR");
        if ("2".equals(c.arg(1))) {
            c.select(cbg, "SELECT b.nopk, a.nama, a.tglpk tgljual, b.nobpkb, b.nopolisi, COALESCE(b.oto, '') oto FROM BPKB b"
                    + " JOIN AR a ON a.nopk = b.nopk WHERE CAST(b.tglmasuk AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)"
                    + " ORDER BY b.nopk", c.arg(3), c.arg(4));
            return true;
        }
        if (!"3".equals(c.arg(1))) return false;
        Object oto = c.lookup(cbg, "SELECT COALESCE(oto, '') FROM BPKB WHERE nopk = ?", c.arg(5).trim());
        String pesan = oto == null ? "Nopk tidak ditemukan" : "Y".equals(oto) ? "BPKB sudah diotorisasi" : "Otorisasi berhasil";
        if (pesan.startsWith("Otorisasi")) {
            update(cbg, "UPDATE BPKB SET oto = 'Y', userid_oto = ? WHERE nopk = ?", c.arg(6), c.arg(5).trim());
        }
        hasil(c, pesan, pesan.startsWith("Otorisasi"));
        return true;
    }

    /** mp_getINFOKET kodecbg, '8', nopk: the contract and the vehicle of an incoming BPKB, with its authorisation oto. */
    static boolean infoKet(Call c) throws SQLException {
        if (!"8".equals(c.arg(2))) return false;
        c.select(c.db(c.arg(1).trim() + "_AR"), "SELECT b.noktp noktp1, a.tglpk tgljual, a.nama, b.merk || ' ' || b.jenis kbrg,"
                + " b.tahun, b.warna, b.silinder, b.nopolisi, b.nobpkb, b.norangka, b.nomesin, b.tglstnk, COALESCE(b.oto, '') oto"
                + " FROM BPKB b JOIN AR a ON a.nopk = b.nopk WHERE b.nopk = ?", c.arg(3).trim());
        return true;
    }

    /**
     * mp_LEGAL kodecbg, nopk, mode, userid. Mode '0': a BPKB the branch holds (sbpkb '1'), counted in the user's
     * stock-take (OPNAMEBPKB); no row for a nopk with no BPKB in stock. Mode '1': one BPKB in full with its contract,
     * supplier and the consumer photo wajah.
     */
    static void legal(Call c) throws SQLException {
        Connection cbg = c.db(c.arg(1).trim() + "_AR");
        String nopk = c.arg(2).trim();
        String cols = "SELECT a.nama, '1' ar, b.nobpkb, b.sbpkb, a.tglpk tgljual, b.nopolisi";
        String from = " FROM BPKB b JOIN AR a ON a.nopk = b.nopk";
        if ("0".equals(c.arg(3))) {
            if (c.lookup(cbg, "SELECT nopk FROM BPKB WHERE nopk = ? AND sbpkb = '1'", nopk) != null) {
                update(cbg, "MERGE INTO OPNAMEBPKB (nopk, userid, tglopname) KEY (nopk, userid) VALUES (?, ?, CURRENT_TIMESTAMP)",
                        nopk, c.arg(4));
            }
            c.select(cbg, cols + from + " WHERE b.nopk = ? AND b.sbpkb = '1'", nopk);
            return;
        }
        c.select(cbg, cols + ", CASE b.sbpkb WHEN '1' THEN 'DI CABANG' ELSE 'KELUAR' END ketstatus,"
                + " COALESCE((SELECT MAX(g.tgljt) FROM ANGSURAN g WHERE g.nopk = b.nopk), a.tglpk) tglakhir, l.tglselesai tgllunas,"
                + " COALESCE(s.keterangan, '') ketsupplier, b.supplier, b.norangka, b.nomesin, b.warna, b.tahun,"
                + " b.merk || ' ' || b.jenis kbrg, b.wajah" + from + " LEFT JOIN " + LUNAS + " l ON l.nopk = b.nopk"
                + " LEFT JOIN TBLSUPPLIER s ON s.kdsupplier = b.supplier WHERE b.nopk = ?", nopk);
    }
}
