// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not the real procedures: the login and
// main-screen procedures written from their callers (LoginActivity, CekStatus, SettingsFragment_user,
// SettingsFragment_updateapp) over the stand-in's tables in stubs/sqlserver/main.sql and cbg.sql.
package stub.sqlserver;

import java.sql.Connection;
import java.sql.SQLException;

final class LoginProcs {

    private LoginProcs() {
    }

    static void register() {
        SqlServerStandIn.register("mp_LOGIN2", LoginProcs::login2);
        SqlServerStandIn.register("mp_cekVersi2", LoginProcs::cekVersi2);
        SqlServerStandIn.register("mp_INSVERCABANG", LoginProcs::insVerCabang);
        SqlServerStandIn.register("mp_cekStatusUser", LoginProcs::cekStatusUser);
    }

    /**
     * mp_LOGIN2 userid, imei, versioncode, devicedate: the user's row with device state, branch settings, the
     * branch's period dates (TBLPARAMETER X_CURRENT / X_NEXT of the branch database) and today's clock-in.
     * No row when the user id is unknown. The password is returned as stored; the app checks it.
     */
    static void login2(Call c) throws SQLException {
        String kodecbg = (String) c.lookup(c.conn, "SELECT kodecbg FROM M_USER WHERE userid = ?", c.arg(1));
        Object posko = c.lookup(c.conn, "SELECT kodeposko FROM M_USER WHERE userid = ?", c.arg(1));
        Object nmposko = null, current = null, next = null;
        if (kodecbg != null) {
            Connection cbg = c.db(kodecbg + "_AR");
            nmposko = c.lookup(cbg, "SELECT KETERANGAN FROM TBLCABANG WHERE KDCAB = ?", posko);
            current = c.lookup(cbg, "SELECT TYPE3 FROM TBLPARAMETER WHERE KETERANGAN = 'X_CURRENT'");
            next = c.lookup(cbg, "SELECT TYPE3 FROM TBLPARAMETER WHERE KETERANGAN = 'X_NEXT'");
        }
        c.select("SELECT CASE WHEN d.imei IS NULL THEN 'T' ELSE 'Y' END REGDEVICE, u.ilevel iLEVEL,"
                + " COALESCE(d.aktif, 'T') AKTIFDEVICE, COALESCE(d.koderecovery, 'T') KODERECOVERY,"
                + " COALESCE(d.regapp, 'T') REGAPP,"
                + " CASE WHEN u.ilevel <> '4' OR d.userid = u.userid THEN 'Y' ELSE 'T' END ISUSERREGDEV,"
                + " u.password PASSWORD, u.dept DEPT, u.nama NAMA, u.kodecbg KODECBG, u.status, u.kodeposko,"
                + " u.kodecab, u.kodecab kodencab, CAST(? AS VARCHAR) nmposko, COALESCE(b.notlp, '') NOTLPCABANG,"
                + " COALESCE(b.alamat, '') ALAMATCABANG, COALESCE(b.nama, '') NMCABANG, v.versioncode, v.versionname,"
                + " b.info, COALESCE(b.promo, '') PROMO, b.nomorcbg, b.jmlcetakcopy, b.kodekwitmanual, b.info1,"
                + " b.info2, b.info3, b.info4, b.linkwebcek, CAST(? AS TIMESTAMP) x_current,"
                + " CAST(? AS TIMESTAMP) x_next, h.HR_01, h.HR_02, h.HR_09, h.HR_11, h.HR_13, h.HR_15, h.HR_20,"
                + " h.HR_21, COALESCE(b.flagsecure, FALSE) flagsecure, a.tgl_in, u.lock, u.kodeao KODEAO,"
                + " u.kodeao2 KODEAO2, u.kodeakses, u.kodemenu"
                + " FROM M_USER u LEFT JOIN M_DEVICE d ON d.imei = ? LEFT JOIN TBLCABANG b ON b.kodecab = u.kodecbg"
                + " LEFT JOIN hrscr h ON h.kodecbg = u.kodecbg LEFT JOIN TBLVERSI v ON 1 = 1"
                + " LEFT JOIN M_ABSEN a ON a.kodecbg = u.kodecbg AND a.kodeao = u.kodeao AND a.tanggal = CURRENT_DATE"
                + " WHERE u.userid = ?", nmposko, current, next, c.arg(2), c.arg(1));
    }

    /** mp_cekVersi2 kodecbg: the current app version (TBLVERSI) and whether the branch is closed for it (f_end). */
    static void cekVersi2(Call c) throws SQLException {
        c.select("SELECT v.versioncode f_versioncode, v.versionname f_versionname, v.tanggal f_tanggal, v.hari f_hari,"
                + " COALESCE(b.f_end, 'T') f_end, v.urlapk, v.urlapk2"
                + " FROM TBLVERSI v LEFT JOIN TBLCABANG b ON b.kodecab = ?", c.arg(1));
    }

    /** mp_INSVERCABANG imei, userid, level, versioncode, versionname: records the app version a device logs in with. */
    static void insVerCabang(Call c) throws SQLException {
        c.update("MERGE INTO M_VERCABANG (imei, userid, ilevel, versioncode, versionname, tglupdate) KEY (imei)"
                + " VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", c.arg(1), c.arg(2), c.arg(3), c.arg(4), c.arg(5));
    }

    /**
     * mp_cekStatusUser kodecbg, userid-or-kodeao, mode, imei, '', password.
     * 1 active user (row or none), 2 AO clocked in today, 3 IMEI registered to the AO, 4 app registered on the
     * device, 5 app re-registered after recovery (recovery flag cleared), 6 new (already encrypted) password.
     */
    static void cekStatusUser(Call c) throws SQLException {
        switch (String.valueOf(c.arg(3))) {
            case "1":
                c.select("SELECT userid FROM M_USER WHERE kodecbg = ? AND userid = ? AND aktif = 'Y'", c.arg(1), c.arg(2));
                break;
            case "2":
                c.select("SELECT kodeao FROM M_ABSEN WHERE kodecbg = ? AND kodeao = ? AND tanggal = CURRENT_DATE",
                        c.arg(1), c.arg(2));
                break;
            case "3":
                c.select("SELECT imei FROM M_DEVICE WHERE kodecbg = ? AND kodeao = ? AND imei = ?", c.arg(1), c.arg(2), c.arg(4));
                break;
            case "4":
                c.update("UPDATE M_DEVICE SET regapp = 'Y' WHERE imei = ?", c.arg(4));
                break;
            case "5":
                c.update("UPDATE M_DEVICE SET regapp = 'Y', koderecovery = 'T' WHERE imei = ?", c.arg(4));
                break;
            case "6":
                c.update("UPDATE M_USER SET password = ? WHERE kodecbg = ? AND userid = ?", c.arg(6), c.arg(1), c.arg(2));
                break;
            default:
        }
    }
}
