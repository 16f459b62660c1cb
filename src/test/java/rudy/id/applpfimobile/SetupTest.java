/*
 * Drives MainActivity under Robolectric to check the drawer's Setup entry and its form against the
 * servers StandIns starts. Each test starts the servers and a logged-in session first and closes
 * them after, sets a device ID, opens Setup through the drawer, reads or edits the EditText and
 * Switch fields, then presses the save button and checks the toast. The first test reopens the
 * page to see the saved values come back. The second arranges MAINDB rows over JDBC first and
 * reads M_SETUP back after saving.
 */
package rudy.id.applpfimobile;

import android.content.Context;
import android.widget.EditText;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer's Setup page: shown only for the listed devices; loads and saves the branch parameters. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created anew in start and closed in stop, so each test gets its own servers; db() gives the
     * JDBC connections the second test uses.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        // StandIns sets the system properties that point the app at its servers, so they are in
        // place before any activity is built.
        servers = StandIns.start();
        Sessions.loggedIn(app);
    }

    @After
    public void stop() {
        // StandIns.close lets the app's background tasks finish before it stops the servers and
        // clears their properties.
        servers.close();
    }

    private static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    /** A fresh main screen with the Setup page opened from the drawer, once its values are loaded. */
    private static MainActivity setup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the page as a drawer tap would, by running the menu item's action directly.
        drawer(main).getMenu().performIdentifierAction(R.id.nav_setup, 0);
        // Advances the paused main looper by 300 ms so the fragment transaction and the work it
        // posts can run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // ethari1 stays empty until the load has filled it, so a non-empty field is the sign that
        // the values were read.
        Sessions.until(() -> ((EditText) main.findViewById(R.id.ethari1)).length() > 0);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    @Test
    public void setupForListedDevicesLoadsAndSaves() {
        Sessions.device(app, "0123456789abcdef");
        // With the first device ID, a freshly built main screen keeps the Setup item hidden.
        assertFalse(drawer(Robolectric.buildActivity(MainActivity.class).setup().get()).getMenu().findItem(R.id.nav_setup).isVisible());
        Sessions.device(app, "fea8212f27ce19f3");
        MainActivity main = setup();
        assertTrue(drawer(main).getMenu().findItem(R.id.nav_setup).isVisible());
        // Seven fields are joined with spaces so that one assertion checks every loaded number
        // against the seeded setup rows.
        assertEquals("2 1 3 30 60 2 14", text(main, R.id.ethari1) + " " + text(main, R.id.ethari2) + " "
                + text(main, R.id.etcekhposting) + " " + text(main, R.id.etharitb) + " " + text(main, R.id.etharijtb) + " "
                + text(main, R.id.etkwitcopy) + " " + text(main, R.id.ethrsurvey));
        Switch blacklist = main.findViewById(R.id.swblacklist);
        assertTrue(((Switch) main.findViewById(R.id.swpkhusus)).isChecked() && ((Switch) main.findViewById(R.id.swkwitmanual)).isChecked());
        assertFalse(blacklist.isChecked() || ((Switch) main.findViewById(R.id.swtglbayaroff)).isChecked());

        ((EditText) main.findViewById(R.id.ethari1)).setText("4");
        ((EditText) main.findViewById(R.id.etkwitcopy)).setText("3");
        blacklist.setChecked(true);
        main.findViewById(R.id.btnsimpansetup).performClick();
        // Saving runs in the background, so the test waits for the first toast before reading it.
        Sessions.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data setup berhasil disimpan", ShadowToast.getTextOfLatestToast().toString());

        // A second, fresh main screen loads again from the server, so these values show that the
        // save reached it and did not just stay in the old views.
        MainActivity again = setup();
        assertEquals("4 3", text(again, R.id.ethari1) + " " + text(again, R.id.etkwitcopy));
        assertTrue(((Switch) again.findViewById(R.id.swblacklist)).isChecked());
    }

    @Test
    public void aBranchWithoutManualReceiptsKeepsItsPayDayOffWhenSaved() throws Exception {
        try (Connection db = servers.db("MAINDB")) {
            // With no manual-receipt code for JKT and f_off set to Y, the pay-day-off switch
            // should start on, and an unchanged save must keep Y.
            db.createStatement().executeUpdate("UPDATE TBLCABANG SET kodekwitmanual = NULL WHERE kodecab = 'JKT'");
            db.createStatement().executeUpdate("UPDATE M_SETUP SET f_off = 'Y' WHERE kodecbg = 'JKT'");
        }
        Sessions.device(app, "fea8212f27ce19f3");
        MainActivity main = setup();
        assertTrue(((Switch) main.findViewById(R.id.swtglbayaroff)).isChecked());
        main.findViewById(R.id.btnsimpansetup).performClick();
        Sessions.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data setup berhasil disimpan", ShadowToast.getTextOfLatestToast().toString());
        // Reads M_SETUP back directly, so the check covers the stored f_off and not just the
        // screen.
        try (Connection db = servers.db("MAINDB");
             ResultSet rs = db.createStatement().executeQuery("SELECT f_off FROM M_SETUP WHERE kodecbg = 'JKT'")) {
            assertTrue(rs.next());
            assertEquals("Y", rs.getString(1));
        }
    }
}
