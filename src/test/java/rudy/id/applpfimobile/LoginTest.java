/*
 * Drives LoginActivity and MainActivity in Robolectric against the MAINDB and JKT_AR databases
 * that StandIns starts. The tests cover a successful login and the session it stores, each refusal
 * message, the device-id, user and branch rules, updating from the login screen, logging out from
 * the drawer and the unread-notification badge. loginAs builds a fresh login screen, fills both
 * fields and clicks cpButton. refusal waits for a toast and requires that no screen was started.
 * Every test registers device id a1b2c3d4e5f60718 first; only the main-screen tests also mark the
 * session as logged in.
 */
package rudy.id.applpfimobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.service.AppService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, update from the login screen, log out, the notification badge: against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
    }

    @After
    public void stop() {
        servers.close();
    }

    private LoginActivity loginAs(String user, String password) {
        // A new activity is built on each call, so each attempt starts from an empty form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.cpButton).performClick();
        return login;
    }


    private static String refusal(LoginActivity login) {
        // The wait ends at any toast, so callers reset ShadowToast between attempts; otherwise an
        // earlier refusal's toast would end the wait at once.
        Sessions.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(Sessions.nextScreen(login));
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void seededUserLogsInToMain() {
        LoginActivity login = loginAs("jkt02", "budi123");
        // A one-element array lets the lambda store the intent it found, since local variables
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        Sessions.until(() -> (next[0] = Sessions.nextScreen(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        SharedPreferences session = app.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // The user id was typed as "jkt02" but is stored as "JKT02", while the password "BUDI123"
        // is refused, so only the user id is case-insensitive.
        assertEquals("JKT02", session.getString("xuserid", null));
        assertEquals("JKT", session.getString("xkodecbg", null));
        assertEquals("2", session.getString("xlevel", null));
        assertEquals("JAKARTA", session.getString("xnamacbg", null));
        // Only the length of xkodeakses is checked, not its content.
        assertEquals(30, session.getString("xkodeakses", "").length());
        // The login is also recorded in the local SQLite parameter table: regapp "Y" and a
        // tgllogin that begins with today's date.
        try (Cursor row = new DataHelper(app).getReadableDatabase().rawQuery("select regapp, tgllogin from parameter", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Y", row.getString(0));
            assertTrue(row.getString(1).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        }
    }

    @Test
    public void refusals() {
        assertEquals("Login Gagal ! \nUsername/Password tidak ditemukan", refusal(loginAs("JKT02", "salah")));
        ShadowToast.reset();
        assertEquals("Login Gagal ! \nUsername/Password tidak ditemukan", refusal(loginAs("JKT02", "BUDI123")));
        ShadowToast.reset();
        // A password of a single space counts as empty.
        assertEquals("Masukkan Username dan Password", refusal(loginAs("JKT02", " ")));
        ShadowToast.reset();
        assertEquals("User tidak terdaftar !\n/Posko user belum diregister", refusal(loginAs("NOBODY", "x")));
    }

    @Test
    public void deviceRules() {
        Sessions.device(app, "0123456789abcdef");
        // An unregistered device id and an inactive one are each refused, while the registered id
        // lets JKT04 in, and an empty id still lets JKT02 in.
        assertTrue(refusal(loginAs("JKT04", "dedi123")).contains("Imei belum terdaftar"));
        ShadowToast.reset();
        Sessions.device(app, "f0e1d2c3b4a59687");
        assertTrue(refusal(loginAs("JKT04", "dedi123")).contains("Status Device non aktif"));
        ShadowToast.reset();
        Sessions.device(app, "a1b2c3d4e5f60718");
        LoginActivity login = loginAs("JKT04", "dedi123");
        Sessions.until(() -> Sessions.nextScreen(login) != null);
        Sessions.device(app, "");
        LoginActivity noDeviceId = loginAs("JKT02", "budi123");
        Sessions.until(() -> Sessions.nextScreen(noDeviceId) != null);
    }

    @Test
    public void userAndBranchRules() throws Exception {
        try (Connection db = servers.db("MAINDB")) {
            // Three changes, each checked below by its own refusal: JKT02 is locked, SPV01's
            // attendance rows are removed, and branch HOF gets f_end "Y".
            db.createStatement().executeUpdate("UPDATE M_USER SET lock = 'Y' WHERE userid = 'JKT02'");
            db.createStatement().executeUpdate("DELETE FROM M_ABSEN WHERE kodeao = 'SPV01'");
            db.createStatement().executeUpdate("UPDATE TBLCABANG SET f_end = 'Y' WHERE kodecab = 'HOF'");
        }
        assertEquals("User terkunci !!!", refusal(loginAs("JKT02", "budi123")));
        ShadowToast.reset();
        assertEquals("User belum melakukan absensi !!!", refusal(loginAs("BDG03", "citra123")));
        ShadowToast.reset();
        assertEquals("Harap Update Program/Lagi Pending", refusal(loginAs("HOF01", "andi123")));
    }

    @Test
    public void updateFromLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvupdate).performClick();
        Sessions.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Before the version table is changed, the update check reports the app as up to date.
        assertEquals("Aplikasi sudah terupdate", ShadowToast.getTextOfLatestToast().toString());

        try (Connection db = servers.db("MAINDB")) {
            db.createStatement().executeUpdate("UPDATE TBLVERSI SET versioncode = 95");
        }
        // This lets canRequestPackageInstalls return true for the app before the update is
        // accepted.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The reset means the wait below can only be satisfied by a dialog from this click.
        ShadowAlertDialog.reset();
        login.findViewById(R.id.tvupdate).performClick();
        Sessions.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Update terbaru telah tersedia.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes each intent, so any other activities started first are
        // passed over until the install intent appears.
        Sessions.until(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null
                && Intent.ACTION_INSTALL_PACKAGE.equals(install[0].getAction()));
        assertEquals("rudy.id.applpfimobile.provider", install[0].getData().getAuthority());
        File apk = new File(app.getExternalFilesDir(""), "Pfi/appfin.apk");
        // The downloaded file must match stubs/files/appfin.apk byte for byte; that path is
        // relative to the working directory of the test run.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/appfin.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void logOutFromDrawer() {
        Sessions.loggedIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppService.isLogin);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        // The logout confirmation is shown through the main looper, so it is idled before the
        // latest dialog is read.
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log Out aplikasi ?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out empties the whole mysession preferences file, stops AppService and clears
        // AppService.isLogin.
        assertTrue(app.getSharedPreferences("mysession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(AppService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppService.isLogin);
    }

    @Test
    public void badgeCountsUnreadNotificationsOfTheBranch() throws Exception {
        Sessions.loggedIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // JKT's unread notifications show as "2"; once the ones for kodeao POSKO are marked read,
        // a newly built main screen shows an empty badge, not "0".
        assertEquals("2", ((TextView) main.findViewById(R.id.notifications_count)).getText().toString());
        try (Connection db = servers.db("JKT_AR")) {
            db.createStatement().executeUpdate("UPDATE M_NOTIF SET baca = 1 WHERE kodeao = 'POSKO'");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", ((TextView) main.findViewById(R.id.notifications_count)).getText().toString());
    }
}
