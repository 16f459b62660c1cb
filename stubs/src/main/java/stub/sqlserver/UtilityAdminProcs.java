// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the Utility menu's
// user and deviation procedures written from their callers (TtdActivity, ListPenyimpangan2Activity,
// FormPenyimpanganActivity, ListlockActivity, FormUnlockActivity, PembatalanActivity, UbahTglbyrActivity,
// FotoOCRSTNKActivity) over M_USER, TBLCABANG, DT_SURVEY, DT_BATAL, DT_BATAL2, M_SETUP, OCR_KTP (main.sql) and the
// branch database's AP_BELI, VIEW_AR, ANGSURAN and TRANSKASIR (cbg.sql). Modes other screens call go on to the
// procedure registered before.
package stub.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class UtilityAdminProcs {

    private UtilityAdminProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_TTDUSER", UtilityAdminProcs::ttdUser);
        SqlServerStandIn.modes("mp_INFOTBL", UtilityAdminProcs::infoTbl);
        SqlServerStandIn.modes("mp_getINFOKET", UtilityAdminProcs::infoKet);
        SqlServerStandIn.modes("mp_PENYIMPANGAN", UtilityAdminProcs::penyimpangan);
        SqlServerStandIn.modes("mp_batalpk", UtilityAdminProcs::batalpk);
        SqlServerStandIn.register("mp_OCRSTNK", UtilityAdminProcs::ocrStnk);
    }

    /** The branch database of AR 1 (kodeAR "" or "1"), 2 or 3. */
    private static Connection ar(Call c, String kodecab, String kodear) throws SQLException {
        return c.db(kodecab + ("2".equals(kodear) || "3".equals(kodear) ? "_AR" + kodear : "_AR"));
    }

    /**
     * mp_batalpk kodecab, mode, nopk, ke, kodeAR, kodebatal, kode, jumlah, kronologis, userid, level, id (12 arguments
     * are the saving form mp_BATALPK). 1 the contract's payments (kodeAR arg 5): name, last paid installment ke, the
     * last two installments with a fine paid (kednd2 the latest), lunas 'Y' when all are paid, totalbyr the payoff
     * (the payments of the last payment day), and the latest deposit (TRANSKASIR kode 3): its id kode (0 when none) and
     * amount jumtitip. 0 the branch's cancellation requests still waiting for approval. Saving: 2 requests cancelling the
     * payment kodebatal (1 pelunasan, 2 angsuran, 3 denda susulan, 4 titipan; kodeid = the deposit's id) once per
     * contract and installment; 5 changes a waiting request's ke, amount and kronologis; 3 deletes it; 4 (levels 0/1)
     * approves it, which takes the payoff (the installments paid on the last payment day, 1), the installment payment (2)
     * or its fine payment (3) off ANGSURAN, or the deposit (4) off TRANSKASIR.
     */
    static boolean batalpk(Call c) throws SQLException {
        String mode = c.arg(2), cab = c.arg(1);
        if (c.args.size() >= 13) return saveTglby(c);
        if (c.args.size() >= 12 && !"1".equals(mode) && !"0".equals(mode)) return saveBatal(c);
        if ("6".equals(mode) || "8".equals(mode)) return tglby(c);
        if ("0".equals(mode)) {
            Connection br = c.db(cab + "_AR");
            c.select("SELECT b.tglaju, b.kodebatal, b.nopk, b.ke, FORMATDATETIME(b.tglaju, 'dd-MM-yyyy HH:mm') tglaju2,"
                    + " b.accreg, b.kodear, CAST(? AS VARCHAR(50)) nama, b.id, b.jumlah, b.kodeid, b.kronologis FROM DT_BATAL b"
                    + " WHERE b.kodecbg = ? AND b.accreg = '' ORDER BY b.id", "", cab);
            Call.Result r = (Call.Result) c.results.get(c.results.size() - 1);
            for (Object[] row : r.rows) {
                Object nama = c.lookup(br, "SELECT nama FROM VIEW_AR WHERE nopk = ?", row[2]);
                row[7] = nama == null ? "" : nama;
            }
            return true;
        }
        if (!"1".equals(mode)) return false;
        Connection br = ar(c, cab, c.arg(5));
        c.select(br, "SELECT a.nama, COALESCE((SELECT CAST(MAX(ke) AS VARCHAR) FROM ANGSURAN WHERE nopk = a.nopk AND tglbayar IS NOT NULL), '') ke,"
                + " COALESCE((SELECT LPAD(MAX(ke), 2, '0') FROM ANGSURAN WHERE nopk = a.nopk AND byrdenda > 0), '') kednd2,"
                + " COALESCE((SELECT LPAD(MAX(ke), 2, '0') FROM ANGSURAN WHERE nopk = a.nopk AND byrdenda > 0 AND ke <"
                + " (SELECT MAX(ke) FROM ANGSURAN WHERE nopk = a.nopk AND byrdenda > 0)), '') kednd1,"
                + " CASE WHEN EXISTS (SELECT 1 FROM ANGSURAN WHERE nopk = a.nopk AND tglbayar IS NULL) THEN 'T' ELSE 'Y' END lunas,"
                + " COALESCE((SELECT MAX(id) FROM TRANSKASIR WHERE nopk = a.nopk AND kode = '3'), 0) kode,"
                + " COALESCE((SELECT SUM(bayar) FROM ANGSURAN WHERE nopk = a.nopk AND tglbayar = (SELECT MAX(tglbayar) FROM ANGSURAN"
                + " WHERE nopk = a.nopk)), 0) totalbyr,"
                + " COALESCE((SELECT bayar FROM ANGSURAN WHERE nopk = a.nopk AND ke = (SELECT MAX(ke) FROM ANGSURAN"
                + " WHERE nopk = a.nopk AND tglbayar IS NOT NULL)), 0) ang,"
                + " COALESCE((SELECT byrdenda FROM ANGSURAN WHERE nopk = a.nopk AND ke = (SELECT MAX(ke) FROM ANGSURAN"
                + " WHERE nopk = a.nopk AND byrdenda > 0)), 0) byrdenda, COALESCE((SELECT titipanang FROM TRANSKASIR WHERE id ="
                + " (SELECT MAX(id) FROM TRANSKASIR WHERE nopk = a.nopk AND kode = '3')), 0) jumtitip FROM VIEW_AR a WHERE a.nopk = ?",
                c.arg(3));
        return true;
    }

    private static boolean saveBatal(Call c) throws SQLException {
        String cab = c.arg(1), mode = c.arg(2), nopk = c.arg(3), ke = c.arg(4).trim(), batal = c.arg(6), level = c.arg(11);
        Object id = c.value(12);
        switch (mode) {
            case "2":
                if (c.lookup(c.conn, "SELECT id FROM DT_BATAL WHERE kodecbg = ? AND nopk = ? AND ke = ? AND kodebatal = ?"
                        + " AND accreg = ''", cab, nopk, ke, batal) != null) {
                    answer(c, "Pembatalan sudah diajukan", false);
                    return true;
                }
                update(c.conn, "INSERT INTO DT_BATAL (kodecbg, kodebatal, nopk, ke, kodear, kodeid, jumlah, kronologis, userid,"
                        + " ilevel, tglaju, accreg) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, '')",
                        cab, batal, nopk, ke, c.arg(5), c.value(7), c.value(8), c.arg(9), c.arg(10), level);
                answer(c, "Pengajuan pembatalan tersimpan", true);
                return true;
            case "5":
                int n = update(c.conn, "UPDATE DT_BATAL SET ke = ?, jumlah = ?, kronologis = ? WHERE id = ? AND accreg = ''",
                        ke, c.value(8), c.arg(9), id);
                answer(c, n > 0 ? "Data telah terupdate" : "Data tidak ditemukan", n > 0);
                return true;
            case "3":
                n = update(c.conn, "DELETE FROM DT_BATAL WHERE id = ? AND accreg = ''", id);
                answer(c, n > 0 ? "Data telah dihapus" : "Data tidak ditemukan", n > 0);
                return true;
            case "4":
                if (!"0".equals(level) && !"1".equals(level)) {
                    answer(c, "Level tidak berhak ACC", false);
                    return true;
                }
                Object ar = c.lookup(c.conn, "SELECT kodear FROM DT_BATAL WHERE id = ? AND accreg = ''", id);
                if (ar == null) {
                    answer(c, "Data tidak ditemukan", false);
                    return true;
                }
                Object bke = c.lookup(c.conn, "SELECT ke FROM DT_BATAL WHERE id = ?", id);
                Object bnopk = c.lookup(c.conn, "SELECT nopk FROM DT_BATAL WHERE id = ?", id);
                Object bjenis = c.lookup(c.conn, "SELECT kodebatal FROM DT_BATAL WHERE id = ?", id);
                if ("1".equals(bjenis)) {
                    update(ar(c, cab, ar.toString()), "UPDATE ANGSURAN SET tglbayar = NULL, bayar = 0, byrdenda = 0 WHERE nopk = ?"
                            + " AND tglbayar = (SELECT MAX(tglbayar) FROM ANGSURAN WHERE nopk = ?)", bnopk, bnopk);
                } else if ("4".equals(bjenis)) {
                    update(ar(c, cab, ar.toString()), "DELETE FROM TRANSKASIR WHERE nopk = ? AND kode = '3' AND id = ?", bnopk,
                            c.lookup(c.conn, "SELECT kodeid FROM DT_BATAL WHERE id = ?", id));
                } else if ("2".equals(bjenis)) {
                    update(ar(c, cab, ar.toString()), "UPDATE ANGSURAN SET tglbayar = NULL, bayar = 0 WHERE nopk = ? AND ke = ?",
                            bnopk, Integer.parseInt(bke.toString().trim()));
                } else if ("3".equals(bjenis)) {
                    update(ar(c, cab, ar.toString()), "UPDATE ANGSURAN SET byrdenda = 0 WHERE nopk = ? AND ke = ?",
                            bnopk, Integer.parseInt(bke.toString().trim()));
                }
                update(c.conn, "UPDATE DT_BATAL SET accreg = 'Y', tglaccreg = CURRENT_TIMESTAMP, useridreg = ? WHERE id = ?",
                        c.arg(10), id);
                answer(c, "Pembatalan telah di-ACC", true);
                return true;
            default:
                return false;
        }
    }

    /**
     * mp_batalpk kodecab, mode (pay-date changes, DT_BATAL2): 6 one paid installment ke of contract nopk (kodeAR arg 5,
     * kodebatal arg 6: 1 angsuran, 2 denda susulan = an installment whose fine was paid) with its name, lunas 'Y' when
     * all are paid, its pay date tglby and haricutoff, the branch's M_SETUP.cekhariposting (how many days back the new
     * pay date may lie); 8 the branch's requests still waiting for approval.
     */
    private static boolean tglby(Call c) throws SQLException {
        String cab = c.arg(1);
        Object cutoff = c.lookup(c.conn, "SELECT COALESCE(cekhariposting, 0) FROM M_SETUP WHERE kodecbg = ?", cab);
        if ("6".equals(c.arg(2))) {
            c.select(ar(c, cab, c.arg(5)), "SELECT a.nama, CASE WHEN EXISTS (SELECT 1 FROM ANGSURAN WHERE nopk = a.nopk"
                    + " AND tglbayar IS NULL) THEN 'T' ELSE 'Y' END lunas, g.tglbayar tglby, CAST(? AS INT) haricutoff"
                    + " FROM VIEW_AR a JOIN ANGSURAN g ON g.nopk = a.nopk WHERE a.nopk = ? AND g.ke = CAST(? AS INT)"
                    + " AND g.tglbayar IS NOT NULL AND (? <> '2' OR g.byrdenda > 0)",
                    cutoff == null ? 0 : cutoff, c.arg(3), c.arg(4).trim(), c.arg(6));
            return true;
        }
        c.select("SELECT b.tglaju, b.kodebatal, b.nopk, b.ke, FORMATDATETIME(b.tglaju, 'dd-MM-yyyy HH:mm') tglaju2, b.accreg,"
                + " b.tglby, b.tglby2, b.kodear, CAST(? AS VARCHAR(50)) nama, b.id, b.haricutoff, b.kodeid, b.kronologis"
                + " FROM DT_BATAL2 b WHERE b.kodecbg = ? AND b.accreg = '' ORDER BY b.id", "", cab);
        Call.Result r = (Call.Result) c.results.get(c.results.size() - 1);
        for (Object[] row : r.rows) {
            Object nama = c.lookup(ar(c, cab, (String) row[8]), "SELECT nama FROM VIEW_AR WHERE nopk = ?", row[2]);
            row[9] = nama == null ? "" : nama;
        }
        return true;
    }

    /**
     * The 13-argument mp_BATALPK (kodecab, mode, nopk, ke, kodeAR, kodebatal, kodeid, jumlah, kronologis, userid, level,
     * id, new pay date yyyy-MM-dd): 2 requests moving paid installment ke's pay date, once per contract, installment and
     * kind while one waits; 5 changes a waiting request's kronologis and new date; 3 deletes it; 4 (levels 0/1) approves
     * it, which sets the installment's tglbayar in the branch database to the new date.
     */
    private static boolean saveTglby(Call c) throws SQLException {
        String cab = c.arg(1), nopk = c.arg(3), ke = c.arg(4).trim(), batal = c.arg(6), level = c.arg(11);
        Object id = c.value(12);
        switch (c.arg(2)) {
            case "2":
                if (c.lookup(c.conn, "SELECT id FROM DT_BATAL2 WHERE kodecbg = ? AND nopk = ? AND ke = ? AND kodebatal = ?"
                        + " AND accreg = ''", cab, nopk, ke, batal) != null) {
                    answer(c, "Perubahan tgl bayar sudah diajukan", false);
                    return true;
                }
                Object tglby = c.lookup(ar(c, cab, c.arg(5)), "SELECT tglbayar FROM ANGSURAN WHERE nopk = ? AND ke = CAST(? AS INT)"
                        + " AND tglbayar IS NOT NULL", nopk, ke);
                if (tglby == null) {
                    answer(c, "Angsuran tidak ditemukan", false);
                    return true;
                }
                Object cutoff = c.lookup(c.conn, "SELECT COALESCE(cekhariposting, 0) FROM M_SETUP WHERE kodecbg = ?", cab);
                update(c.conn, "INSERT INTO DT_BATAL2 (kodecbg, kodebatal, nopk, ke, kodear, kodeid, jumlah, kronologis, userid,"
                        + " ilevel, tglaju, accreg, tglby, tglby2, haricutoff) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP,"
                        + " '', ?, CAST(? AS DATE), ?)", cab, batal, nopk, ke, c.arg(5), c.value(7), c.value(8), c.arg(9),
                        c.arg(10), level, tglby, c.arg(13), cutoff == null ? 0 : cutoff);
                answer(c, "Pengajuan ubah tgl bayar tersimpan", true);
                return true;
            case "5":
                int n = update(c.conn, "UPDATE DT_BATAL2 SET kronologis = ?, tglby2 = CAST(? AS DATE) WHERE id = ? AND accreg = ''",
                        c.arg(9), c.arg(13), id);
                answer(c, n > 0 ? "Data telah terupdate" : "Data tidak ditemukan", n > 0);
                return true;
            case "3":
                n = update(c.conn, "DELETE FROM DT_BATAL2 WHERE id = ? AND accreg = ''", id);
                answer(c, n > 0 ? "Data telah dihapus" : "Data tidak ditemukan", n > 0);
                return true;
            case "4":
                if (!"0".equals(level) && !"1".equals(level)) {
                    answer(c, "Level tidak berhak ACC", false);
                    return true;
                }
                Object kodear = c.lookup(c.conn, "SELECT kodear FROM DT_BATAL2 WHERE id = ? AND accreg = ''", id);
                if (kodear == null) {
                    answer(c, "Data tidak ditemukan", false);
                    return true;
                }
                update(ar(c, cab, kodear.toString()), "UPDATE ANGSURAN SET tglbayar = ? WHERE nopk = ? AND ke = CAST(? AS INT)",
                        c.lookup(c.conn, "SELECT tglby2 FROM DT_BATAL2 WHERE id = ?", id),
                        c.lookup(c.conn, "SELECT nopk FROM DT_BATAL2 WHERE id = ?", id),
                        c.lookup(c.conn, "SELECT TRIM(ke) FROM DT_BATAL2 WHERE id = ?", id));
                update(c.conn, "UPDATE DT_BATAL2 SET accreg = 'Y', tglaccreg = CURRENT_TIMESTAMP, useridreg = ? WHERE id = ?",
                        c.arg(10), id);
                answer(c, "Perubahan tgl bayar telah di-ACC", true);
                return true;
            default:
                return false;
        }
    }

    /**
     * mp_OCRSTNK '0', 11111, nopolisi, pemilik, alamat, merk, type, jenis, model, tahun, silinder, norangka, nomesin,
     * warna, nobpkb, berlaku sampai (STNK page, dd-MM-yyyy as read), berlaku sampai (annual-tax page): keeps the STNK read
     * in OCR_KTP under nik arg 2 (the STNK test screen has no KTP); a read without a plate number is refused.
     */
    static void ocrStnk(Call c) throws SQLException {
        if (c.arg(3) == null || c.arg(3).trim().isEmpty()) {
            answer(c, "No Polisi kosong", false);
            return;
        }
        update(c.conn, "INSERT INTO OCR_KTP (nik, nopolisi, pemilik, alamatstnk, merk, type, jenis, model, tahun, silinder,"
                + " norangka, nomesin, warna, nobpkb, tglstnk, tglstnk_thn, tanggal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                + " ?, ?, ?, ?, CURRENT_TIMESTAMP)", c.arg(2), c.arg(3), c.arg(4), c.arg(5), c.arg(6), c.arg(7), c.arg(8),
                c.arg(9), c.arg(10), c.arg(11), c.arg(12), c.arg(13), c.arg(14), c.arg(15), date(c.arg(16)), date(c.arg(17)));
        answer(c, "Data OCR STNK berhasil disimpan", true);
    }

    /** A date as the OCR reads it (dd-MM-yyyy or dd/MM/yyyy), or null. */
    private static java.sql.Date date(String s) {
        try {
            return new java.sql.Date(new SimpleDateFormat("dd-MM-yyyy").parse(s.trim().replace('/', '-')).getTime());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** mp_INFOTBL kodecbg, mode: 26 one user's name and stored signature (userid arg 5), 27 the branch's users. */
    static boolean infoTbl(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "26":
                c.select("SELECT nama, ttd FROM M_USER WHERE kodecbg = ? AND userid = ?", c.arg(1), c.arg(5));
                return true;
            case "27":
                c.select("SELECT userid, nama FROM M_USER WHERE kodecbg = ? AND aktif = 'Y' ORDER BY userid", c.arg(1));
                return true;
            default:
                return false;
        }
    }

    /** mp_TTDUSER kodecbg, userid, image: keeps the user's signature; a missing image or unknown user is refused. */
    static void ttdUser(Call c) throws SQLException {
        Object ttd = c.value(3);
        if (!(ttd instanceof byte[]) || ((byte[]) ttd).length == 0) {
            answer(c, "Tanda tangan kosong", false);
            return;
        }
        int n = update(c.conn, "UPDATE M_USER SET ttd = ? WHERE kodecbg = ? AND userid = ?", ttd, c.arg(1), c.arg(2));
        answer(c, n > 0 ? "TTD berhasil disimpan" : "Userid tidak ditemukan", n > 0);
    }

    /**
     * mp_getINFOKET kodecab, mode, x, n: 9 the branch's locked users whose userid, nip or name holds x; 10 unlocks user
     * x (n 1) or locks it again (n 0); 11 what still holds the branch back: AP vouchers not yet fully approved (kode 2).
     */
    static boolean infoKet(Call c) throws SQLException {
        switch (c.arg(2)) {
            case "9":
                c.select("SELECT COALESCE(tglproses, CURRENT_DATE) tglproses, COALESCE(nip, '') nip, userid, lock, nama"
                        + " FROM M_USER WHERE kodecbg = ? AND lock = 'Y'"
                        + " AND (userid LIKE ? OR COALESCE(nip, '') LIKE ? OR nama LIKE ?) ORDER BY userid",
                        c.arg(1), like(c.arg(3)), like(c.arg(3)), like(c.arg(3)));
                return true;
            case "10":
                String lock = "1".equals(c.arg(4)) ? "T" : "Y";
                int n = update(c.conn, "UPDATE M_USER SET lock = ?, tglproses = CURRENT_TIMESTAMP WHERE kodecbg = ? AND userid = ?",
                        lock, c.arg(1), c.arg(3));
                answer(c, n == 0 ? "User tidak ditemukan" : "T".equals(lock) ? "User berhasil di-unlock" : "User dikunci", n > 0);
                return true;
            case "11":
                Connection cbg = c.db(c.arg(1) + "_AR");
                c.select(cbg, "SELECT MIN(tgl_vcr) tgljual, '2' kode, 0 sales, 0 scan, 0 oto, novoucher no_vcr FROM AP_BELI"
                        + " WHERE COALESCE(acc2, '') <> 'Y' GROUP BY novoucher ORDER BY novoucher");
                return true;
            default:
                return false;
        }
    }

    /**
     * mp_PENYIMPANGAN kodecab, mode, kode, ket, ph, nilaicair, 0, 0, x. 5 the branch's surveys with a deviation (kodep
     * not 0) whose KTP, name or NOPK holds x. 1 approves, 2 rejects deviation kode with the note ket, x = the deciding
     * level: 2 the branch manager (accbm/tolakbm/tglbm), 1 the regional (accreg/tolakreg/tglreg, only after the
     * manager's approval).
     */
    static boolean penyimpangan(Call c) throws SQLException {
        String mode = c.arg(2);
        if ("5".equals(mode)) {
            c.select("SELECT COALESCE(tglentry, CURRENT_TIMESTAMP) tanggal, COALESCE(NOPK, '') nopk, noktp,"
                    + " COALESCE(ph, 0) ph, COALESCE(nilaicair, 0) nilaicair, nama, COALESCE(accbm, '') accbm,"
                    + " COALESCE(accreg, '') accreg, COALESCE(tolakreg, '') tolakreg, COALESCE(ketp, '') ketp, kode"
                    + " FROM DT_SURVEY WHERE kodecbg = ? AND kodep <> 0 AND (noktp LIKE ? OR nama LIKE ? OR NOPK LIKE ?)"
                    + " ORDER BY kode", c.arg(1), like(c.arg(9)), like(c.arg(9)), like(c.arg(9)));
            return true;
        }
        if (!"1".equals(mode) && !"2".equals(mode)) return false;
        String level = c.arg(9), acc = "1".equals(mode) ? "Y" : "T", tolak = "1".equals(mode) ? "T" : "Y";
        Object accbm = c.lookup(c.conn, "SELECT COALESCE(accbm, '') FROM DT_SURVEY WHERE kodecbg = ? AND kode = ? AND kodep <> 0",
                c.arg(1), c.arg(3));
        if (accbm == null) {
            answer(c, "Data penyimpangan tidak ditemukan", false);
        } else if ("1".equals(level) && !"Y".equals(accbm)) {
            answer(c, "Penyimpangan belum di-ACC BM", false);
        } else if ("1".equals(level) || "2".equals(level)) {
            String who = "1".equals(level) ? "reg" : "bm";
            update(c.conn, "UPDATE DT_SURVEY SET acc" + who + " = ?, tolak" + who + " = ?, tgl" + who + " = CURRENT_TIMESTAMP,"
                    + " ketp = CONCAT(ketp, ' / ', ?)"
                    + " WHERE kodecbg = ? AND kode = ?", acc, tolak, c.arg(4), c.arg(1), c.arg(3));
            answer(c, "Y".equals(acc) ? "Penyimpangan di-ACC" : "Penyimpangan ditolak", true);
        } else {
            answer(c, "Level tidak berhak", false);
        }
        return true;
    }

    private static String like(String x) {
        return "%" + (x == null ? "" : x.trim()) + "%";
    }

    private static void answer(Call c, String pesan, boolean sts) throws SQLException {
        c.select("SELECT CAST(? AS VARCHAR(100)) pesan, CAST(? AS BOOLEAN) sts", pesan, sts);
    }

    private static int update(Connection db, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }
}
