// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the procedures of the
// branch's BPKB requests shown from the notification tab (ListPengajuanBpkb_Activity, Informasipbpkb_activity),
// written from their callers over the branch database's PBPKBPOS and TBLCABANG in stubs/sqlserver/cbg.sql.
package stub.sqlserver;

import java.sql.SQLException;

final class BpkbNotifProcs {

    private BpkbNotifProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_getLISTPBPKB", BpkbNotifProcs::listPbpkb);
        SqlServerStandIn.register("mp_getINFOBPKB", BpkbNotifProcs::infoBpkb);
    }

    /**
     * mp_getLISTPBPKB kodecbg, mode. Mode 0: the branch's pending BPKB requests (status '0'), with posko as the
     * 3-character posko code, '-' and its description (the caller splits it at 3 and 4).
     */
    static void listPbpkb(Call c) throws SQLException {
        if (!"0".equals(c.arg(2))) return;
        c.select(c.db(c.arg(1) + "_AR"), "SELECT p.nopk, p.nama, RPAD(p.kdposko, 3, ' ') || '-' || COALESCE(b.KETERANGAN, '') posko"
                + " FROM PBPKBPOS p LEFT JOIN TBLCABANG b ON b.KDCAB = p.kdposko WHERE p.status = '0' ORDER BY p.nopk");
    }

    /** mp_getINFOBPKB kodecbg, nopk: the request of one contract: its note (DATA), name, posko description and code. */
    static void infoBpkb(Call c) throws SQLException {
        c.select(c.db(c.arg(1) + "_AR"), "SELECT p.data DATA, p.nama NAMA, COALESCE(b.KETERANGAN, '') KETERANGAN, p.kdposko POSKO"
                + " FROM PBPKBPOS p LEFT JOIN TBLCABANG b ON b.KDCAB = p.kdposko WHERE p.nopk = ?", c.arg(2));
    }
}
