/*
 * Tests the reschedule (Resc) flow under the Kasir menu from start to finish. One test files a
 * request for a contract, approves it by writing to the MAINDB database directly, pays it on the
 * cashier screen and checks what was stored. The other test checks the list's and the form's
 * refusals. Setup gives each test a fixed device id, a logged-in session for JKT02, a camera app
 * and a last known GPS fix. The app loads its data on background threads, so every read of a list
 * or field first waits, through Sessions.until, for the value to appear.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.Kasir_Resc2_Activity;
import rudy.id.applpfimobile.activity.ListPengajuanResc_Activity;
import rudy.id.applpfimobile.activity.MainActivity;

import static rudy.id.applpfimobile.Sessions.toast;
import static rudy.id.applpfimobile.Sessions.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resc: KasirFragment tile 5 lists and enters reschedule requests; an approved one is paid at Kasir_Resc2_Activity. */
@RunWith(RobolectricTestRunner.class)
public class RescTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened in start and closed in stop; db gives JDBC connections used to check and change what
     * the app wrote on the server side.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        // Started again for each test, before the session and device are prepared.
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // loggedIn sets only xhr01; this adds xhr11 = "Y" on top of it. commit writes
        // synchronously, so the activities built later read the value.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xhr11", "Y").commit();
        Sessions.cameraApp(app);
        // The saved request row must carry this fix, checked as -6.2 and 106.8 in the first test.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void stop() {
        servers.close();
    }

    /** Bottom bar Kasir, tile 5 (Resc): the list screen once its rows are loaded. */
    private static ActivityController<ListPengajuanResc_Activity> resc() {
        // menu builds a fresh MainActivity, selects the Kasir bottom item and idles one second so
        // the page's grid is in place.
        MainActivity main = Sessions.menu(R.id.action_kasir);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        // The view passed in is a fresh one from the adapter; position and id are both 5.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        // nextScreen skips intents without a component, such as permission requests, so the first
        // app screen is checked.
        Intent next = Sessions.nextScreen(main);
        assertEquals(ListPengajuanResc_Activity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so the test can later
        // pause, stop and resume the list.
        ActivityController<ListPengajuanResc_Activity> c = Robolectric.buildActivity(ListPengajuanResc_Activity.class, next).setup();
        // Two rows is what the seeded data gives for posko 01 before any request is added.
        rows(c.get(), 2);
        return c;
    }

    private static ListView rows(Activity screen, int n) {
        ListView list = screen.findViewById(R.id.lvListPRESC);
        // The adapter stays null until loading ends, and the count must be exactly n. A list that
        // never reaches n fails with "timed out" after the 30 second limit in until.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    private static String row(ListView list, int i, int id) {
        // The row view is built fresh from the adapter at position i, so rows off screen can be
        // read too.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the action and waits for the toast, which it returns. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** New request form: nopk typed and looked up. */
    private static void lookUp(Activity screen, String nopk) {
        // The fab opens the new-request form, and ceknopk starts the lookup of the typed nopk.
        screen.findViewById(R.id.fabPRESC).performClick();
        ((EditText) screen.findViewById(R.id.txtNopk)).setText(nopk);
        screen.findViewById(R.id.ceknopk).performClick();
    }

    @Test
    public void rescIsRequestedApprovedAndPaidAtTheCashier() throws Exception {
        ActivityController<ListPengajuanResc_Activity> c = resc();
        ListPengajuanResc_Activity screen = c.get();
        // A nine-digit nopk the server knows, so the fields fill in once the lookup returns.
        lookUp(screen, "010000011");
        // first unpaid installment 4 (< 7: tenor 2), interest 150,000: (150,000 + 50,000) x 2 rounded up
        Sessions.until(() -> "ANDI SAPUTRA".equals(text(screen, R.id.etnama)));
        // The five form fields are joined with spaces so that a single assertion checks them all.
        assertEquals("AR1 HONDA BEAT 2022 150,000 2 401,000", text(screen, R.id.etar) + " " + text(screen, R.id.etunit)
                + " " + text(screen, R.id.etbungatgk) + " " + text(screen, R.id.ettenortgk) + " " + text(screen, R.id.etbayar));
        // The first SIMPAN click with valid values only turns the button into AJUKAN. The request
        // is not submitted until the second click.
        screen.findViewById(R.id.btnSIMPAN).performClick();
        assertEquals("AJUKAN", text(screen, R.id.btnSIMPAN));
        // fab2 starts the image capture, and takePhoto answers it by writing the JPEG to the
        // capture's EXTRA_OUTPUT with RESULT_OK.
        screen.findViewById(R.id.fab2).performClick();
        Sessions.takePhoto(screen, jpeg());
        // This click opens a confirmation dialog; yes presses its positive button and toast waits
        // for the result.
        screen.findViewById(R.id.btnSIMPAN).performClick();
        assertEquals("Pengajuan Resc berhasil disimpan", toast(RescTest::yes));
        // After saving, the list reloads to three rows, and the new request shows at position 2
        // with status "-" until it is approved.
        ListView list = rows(screen, 3);
        assertEquals("010000011 / 4", row(list, 2, R.id.tvitem));
        assertEquals("Tenor : 2 / Bayar : 401,000 / Status : -", row(list, 2, R.id.tvsubitem2));
        try (Connection db = servers.db("MAINDB"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT kodeao, latitude, longitude, foto IS NOT NULL FROM MRESC WHERE nopk = '010000011'")) {
            assertTrue(rs.next());
            // foto IS NOT NULL being true shows that the captured photo reached the server row.
            assertEquals("AO01 -6.2 106.8 true", rs.getString(1) + " " + rs.getDouble(2) + " " + rs.getDouble(3) + " " + rs.getBoolean(4));
            // the head office approves it
            db.createStatement().executeUpdate("UPDATE MRESC SET setuju = TRUE WHERE nopk = '010000011'");
        }

        // init reloads the list directly, without restarting the screen, so the approval written
        // above is picked up.
        screen.init();
        Sessions.until(() -> row(rows(screen, 3), 2, R.id.tvsubitem2).endsWith("Status : Acc"));
        // A null view is passed; the screen reads the clicked row from its position.
        list.performItemClick(null, 2, 2);
        Intent pay = Sessions.nextScreen(screen);
        assertEquals(Kasir_Resc2_Activity.class.getName(), pay.getComponent().getClassName());
        // The amount travels as the plain string 401000, without the grouping used on screen.
        assertEquals("010000011 4 401000", pay.getStringExtra("snopk") + " " + pay.getStringExtra("ske") + " " + pay.getStringExtra("sbayar"));
        // Pausing and stopping the list here makes the later start and resume behave like
        // returning from the cashier screen.
        c.pause().stop();
        Kasir_Resc2_Activity kasir = Robolectric.buildActivity(Kasir_Resc2_Activity.class, pay).setup().get();
        ListView detail = kasir.findViewById(R.id.lvDETAIL);
        // Row 6 of the detail list holds the debtor's name.
        assertEquals("ANDI SAPUTRA", ((TextView) detail.getAdapter().getView(6, null, detail).findViewById(R.id.tvsubitem)).getText().toString());
        kasir.findViewById(R.id.btnBAYAR).performClick();
        assertEquals("Pembayaran Resc berhasil disimpan", toast(RescTest::yes));
        // After paying, the cashier screen finishes itself.
        assertTrue(kasir.isFinishing());

        try (Connection db = servers.db("MAINDB"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT bayar, kasir FROM MRESC WHERE nopk = '010000011'")) {
            assertTrue(rs.next());
            // kasir holds the logged-in userid JKT02 from Sessions.loggedIn.
            assertEquals("401000 JKT02", rs.getInt(1) + " " + rs.getString(2));
        }
        // back on the list it reloads, and the paid row is printed already
        c.start().resume();
        // Right after resume the adapter is null, which shows the list is cleared and loaded
        // again.
        assertNull(list.getAdapter());
        ListView again = rows(screen, 3);
        // Clicking the paid row only shows this toast.
        assertEquals("Untuk Resc No. PK : 010000011\nsudah tercetak.", toast(() -> again.performItemClick(null, 2, 2)));
    }

    @Test
    public void rescRefusesWhatItsRulesRefuse() {
        ListPengajuanResc_Activity screen = resc().get();
        // Only two rows are listed, for posko 01. Row 0 is 010000161 at installment 3, and row 1
        // is already paid.
        ListView list = rows(screen, 2);
        // posko 01 lists its own requests only; the paid one cannot be paid again
        assertEquals("010000161 / 3", row(list, 0, R.id.tvitem));
        assertEquals("Untuk Resc No. PK : 010000162\nsudah tercetak.", toast(() -> list.performItemClick(null, 1, 1)));
        // Clicking the paid row started no screen.
        assertNull(Sessions.nextScreen(screen));

        // Eight digits are stopped by the field check, which sets an error on the text layout.
        lookUp(screen, "01000001");
        assertEquals("(nopk harus 9 digit)", ((TextInputLayout) screen.findViewById(R.id.layoutnopk)).getError().toString());
        // Nine digits pass the field check but the server finds no such contract.
        assertEquals("Nopk tidak ditemukan", toast(() -> lookUp(screen, "010000002")));
        lookUp(screen, "010000011");
        // The wait for the suggested payment shows that the lookup has finished before the fields
        // are edited.
        Sessions.until(() -> "401,000".equals(text(screen, R.id.etbayar)));
        ((EditText) screen.findViewById(R.id.etbayar)).setText("300000");
        // 300,000 is below the minimum of 400,000, which is lower than the 401,000 the form
        // suggests.
        assertEquals("Pembayaran min : 400,000", toast(() -> screen.findViewById(R.id.btnSIMPAN).performClick()));
        ((EditText) screen.findViewById(R.id.ettenortgk)).setText("0");
        // An extension of zero installments is refused before any photo check.
        assertEquals("Perpanjang tenor tidak boleh nol", toast(() -> screen.findViewById(R.id.btnSIMPAN).performClick()));
        ((EditText) screen.findViewById(R.id.ettenortgk)).setText("1");
        // With tenor 1 and the payment of 300000 entered above, this click passes both checks and
        // turns the button into AJUKAN. The next click is then refused because no photo was taken.
        screen.findViewById(R.id.btnSIMPAN).performClick();
        assertEquals("Foto Pengajuan Kons Resc masih Kosong..!", toast(() -> screen.findViewById(R.id.btnSIMPAN).performClick()));
    }
}
