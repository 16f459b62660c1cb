/*
 * Tests the Settings tabs reached from the drawer: offering and downloading an update, changing
 * the password, uploading pending receipts from the local outbox table, and running the fixer.
 * Before each test the servers are started again and a JKT02 session is written with the stored
 * password budi123 and the app's Pfi folder. Each test opens MainActivity, starts SettingsActivity
 * from the drawer, selects a tab and acts on that tab's fragment. Results are read from toasts,
 * dialogs and started intents, and directly from the MAINDB database or the app's local SQLite
 * database.
 */
package rudy.id.applpfimobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.SettingsActivity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.fragment.SettingsFragment_fixer;
import rudy.id.applpfimobile.fragment.SettingsFragment_pendingitem;
import rudy.id.applpfimobile.fragment.SettingsFragment_updateapp;
import rudy.id.applpfimobile.fragment.SettingsFragment_user;
import rudy.id.applpfimobile.function.Encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update from Settings, password change, pending receipts upload, fixer: the Settings tabs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same "mysession" file that Sessions.loggedIn fills, read here to check what the app
     * stores after a password change.
     */
    private final SharedPreferences session = app.getSharedPreferences("mysession", Context.MODE_PRIVATE);
    private StandIns servers;

    @Before
    public void start() throws Exception {
        // A new set for each test, closed in stop.
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // LoginActivity also stores the password typed and the app's folder
        session.edit().putString("xpassword", "budi123").putString("xpathdir", app.getExternalFilesDir("") + "/Pfi/").commit();
    }

    @After
    public void stop() {
        servers.close();
    }

    /** The Settings screen as the drawer's "Pengaturan" starts it, on tab i; returns that tab's fragment. */
    private <F extends Fragment> F tab(int i, Class<F> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The first started intent is taken as it is; unlike Sessions.nextScreen, intents without
        // a component are not skipped here.
        Intent started = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(i).select();
        // Idling lets the selected tab's fragment attach before it is searched for.
        ShadowLooper.idleMainLooper();
        // Each tab is found by the fragment's type, not by its index, so the tab order can change
        // without breaking the lookup.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static String toastAfter(Runnable click) {
        // Sessions.toast first waits for the screen to settle and clears earlier toasts, so the
        // text returned is the one caused by this click.
        return Sessions.toast(click);
    }

    @Test
    public void updateFromSettings() throws Exception {
        // A newer version in the session makes MainActivity offer an update on start, with the
        // name 4.4.8J in the dialog's message.
        session.edit().putInt("xversioncode", 95).putString("xversionname", "4.4.8J").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Versi 4.4.8J telah tersedia.", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the offer starts the Settings screen.
        assertEquals(SettingsActivity.class.getName(), Sessions.nextScreen(main).getComponent().getClassName());

        SettingsFragment_updateapp update = tab(0, SettingsFragment_updateapp.class);
        // Before the change below, the server's TBLVERSI row gives no newer version, so the update
        // tab reports the app as current.
        assertEquals("Aplikasi sudah terupdate", toastAfter(() -> update.getView().findViewById(R.id.btn).performClick()));
        try (Connection db = servers.db("MAINDB")) {
            db.createStatement().executeUpdate("UPDATE TBLVERSI SET versioncode = 95");
        }
        // Lets the app's install-permission check pass, so the flow can go on to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Cleared so that the wait below sees only a dialog this click opens.
        ShadowAlertDialog.reset();
        update.getView().findViewById(R.id.btn).performClick();
        Sessions.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Update terbaru telah tersedia.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Started intents are pulled until the installer intent appears. The one-element array is
        // needed because the lambda cannot assign a local variable.
        Sessions.until(() -> (install[0] = shadowOf(update.getActivity()).getNextStartedActivity()) != null
                && Intent.ACTION_INSTALL_PACKAGE.equals(install[0].getAction()));
        // The downloaded APK must match the server's file byte for byte, and it is saved under
        // Pfi/ in the external files folder, the folder set in xpathdir.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/appfin.apk")),
                Files.readAllBytes(new File(app.getExternalFilesDir(""), "Pfi/appfin.apk").toPath()));
    }

    @Test
    public void passwordChange() throws Exception {
        SettingsFragment_user user = tab(1, SettingsFragment_user.class);
        EditText old = user.getView().findViewById(R.id.etpasslama), neu = user.getView().findViewById(R.id.etpassbaru);
        old.setText("salah");
        neu.setText("rahasia9");
        // The old password typed must equal the stored one, budi123, so "salah" is refused.
        assertEquals("Password tidak sesuai", toastAfter(() -> user.getView().findViewById(R.id.btn).performClick()));
        old.setText("budi123");
        assertEquals("Password berhasil diubah", toastAfter(() -> user.getView().findViewById(R.id.btn).performClick()));
        try (Connection db = servers.db("MAINDB");
             ResultSet rs = db.createStatement().executeQuery("SELECT password FROM M_USER WHERE userid = 'JKT02'")) {
            assertTrue(rs.next());
            // The server keeps the password encrypted; decodeAndDecrypt turns it back into the
            // plain text.
            assertEquals("rahasia9", new String(new Encryption().decodeAndDecrypt(rs.getString(1))));
        }
        // The session copy is updated too, so the next change checks against the new password.
        assertEquals("rahasia9", session.getString("xpassword", null));
    }

    @Test
    public void pendingReceiptsAreUploaded() throws Exception {
        SQLiteDatabase local = new DataHelper(app).getWritableDatabase();
        // Only nopk, kodeao and kodetrans change between rows; the rest is the same receipt.
        String row = "insert into outbox (nopk,ke,titipan,byrdenda,byrtitipan,tglprint,kodeao,copyke,kodetrans,ar,lat,lng,ketcopy)"
                + " values (?,'3',50000,2500,0,'2026-01-05 10:30',?,1,?,'1',-6.2,106.8,'ASLI')";
        // Two identical rows for JKT0001, both with an empty kodeao.
        local.execSQL(row, new Object[] {"JKT0001", "", "T001"});
        local.execSQL(row, new Object[] {"JKT0001", "", "T001"});
        // One row with kodeao AO01, which must stay behind.
        local.execSQL(row, new Object[] {"JKT0002", "AO01", "T002"});
        SettingsFragment_pendingitem pending = tab(3, SettingsFragment_pendingitem.class);
        pending.getView().findViewById(R.id.btnkirim).performClick();
        try (Connection db = servers.db("MAINDB");
             ResultSet rs = db.createStatement().executeQuery("SELECT kodecbg, nopk, ke, titipan, byrdenda, kodetrans, lat FROM TERTAGIH WHERE nopk LIKE 'JKT%'")) {
            assertTrue(rs.next());
            // The two identical JKT0001 rows produce exactly one server row, and kodecbg JKT comes
            // from the session's xkodecbg.
            assertEquals("JKT JKT0001 3 50000 2500 T001 -6.2", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3)
                    + " " + rs.getInt(4) + " " + rs.getInt(5) + " " + rs.getString(6) + " " + rs.getDouble(7));
            // No row for JKT0002 reached the server.
            assertFalse(rs.next());
        }
        // Only the AO01 row is left in the local outbox: the uploaded rows were removed and that
        // one was kept.
        try (Cursor left = local.rawQuery("select kodeao from outbox", null)) {
            assertTrue(left.moveToFirst());
            assertEquals("AO01", left.getString(0));
            assertEquals(1, left.getCount());
        }
    }

    @Test
    public void fixerRunsTheServersCommands() {
        // kodeao is not given in this insert.
        new DataHelper(app).getWritableDatabase().execSQL("insert into outbox (nopk,ke,tglprint) values ('JKT0003','1','2026-01-05 11:00')");
        SettingsFragment_fixer fixer = tab(4, SettingsFragment_fixer.class);
        Runnable fix = () -> fixer.getView().findViewById(R.id.btnfixer).performClick();
        // The first run finishes with "Proses Selesai", and the row's kodeao then reads as an
        // empty string.
        assertEquals("Proses Selesai", toastAfter(fix));
        try (Cursor c = new DataHelper(app).getReadableDatabase().rawQuery("select kodeao from outbox", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("", c.getString(0));
        }
        // Each run gives a different toast: "1" on the second, then "No process found" on the
        // third. The state that decides the result changes from one click to the next.
        assertEquals("1", toastAfter(fix));
        assertEquals("No process found", toastAfter(fix));
    }
}
