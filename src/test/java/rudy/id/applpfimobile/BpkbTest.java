/*
 * Drives the BPKB menu under Robolectric: the release request and its authorisation, the hand-over
 * and its photo, cancelling an authorisation, fine discounts, special payoffs, incoming BPKBs and
 * the stock-take. Each test checks what the screen shows and what it leaves in the JKT_AR
 * database. start() brings up StandIns, sets a logged-in session and calls Sessions.cameraApp;
 * stop() closes the servers and puts MainActivity's static navigation state back to home. Tests
 * open screens through tile(), which clicks a grid tile and returns either the main screen, where
 * the tile swaps in a fragment, or, through Sessions.open, the activity it started. cari() and
 * rows() wait until the screen has loaded, and server() reads back the results.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.Activity_BatalOtorisasiPBPKB;
import rudy.id.applpfimobile.activity.Activity_bpkbkeluarcab;
import rudy.id.applpfimobile.activity.AjuPelunasanKhususActivity;
import rudy.id.applpfimobile.activity.InfoOto_BpkbMasukActivity;
import rudy.id.applpfimobile.activity.ListDiscDendaActivity;
import rudy.id.applpfimobile.activity.ListPelunasanKhususActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.MySignature2;
import rudy.id.applpfimobile.activity.NopkActivity;
import rudy.id.applpfimobile.activity.OtoBpkbMasukActivity;
import rudy.id.applpfimobile.activity.ScanQRCodeActivity;
import rudy.id.applpfimobile.activity.ScanbpkbActivity;
import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarpos_scan2;

import static rudy.id.applpfimobile.Sessions.open;
import static rudy.id.applpfimobile.Sessions.toast;
import static rudy.id.applpfimobile.Sessions.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BPKB menu, from its tiles, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BpkbTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        Sessions.cameraApp(app);
    }

    @After
    public void stop() {
        // These fields are static and outlive each test's activities; resetting them keeps the
        // next test from starting on the menu this test left.
        MainActivity.navItemIndex = 0;
        MainActivity.CURRENT_TAG = "home";
        servers.close();
    }

    /** The session JKT04 has at the posko J01. */
    private void posko() {
        // commit writes synchronously, so the posko user JKT04 at J01 is in place before the next
        // screen reads the session.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xuserid", "JKT04")
                .putString("xlevel", "4").putString("xstatus", "1").putString("xkodeposko", "J01")
                .putString("xkodeakses", "000010001000000000000000000000").commit();
    }

    /** Drawer "BPKB", then tile pos. */
    private MainActivity tile(int pos) {
        MainActivity main = Sessions.menu(R.id.nav_bpkb);
        AdapterView<?> grid = main.findViewById(R.id.grid_view_image_text);
        // A 1080 × 9000 px layout gives the grid room to create a view for every tile, so a click
        // at any position used here, up to 6, finds one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 9000);
        shadowOf(grid).performItemClick(pos);
        // Idling lets the fragment swap or the activity start take effect before main is returned.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private <T extends Activity> T tile(int pos, Class<T> type) {
        return open(tile(pos), type);
    }

    private static ListView rows(Activity a, int id, int n) {
        ListView list = a.findViewById(id);
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    /** Signs on the pad that the screen opened and saves it. */
    private static void sign(Activity from) {
        // The pad is the MySignature2 that from started; for a fragment form that is the main
        // screen.
        MySignature2 pad = open(from, MySignature2.class);
        View surface = ((ViewGroup) pad.findViewById(R.id.flTTD)).getChildAt(0);
        // Real uptime values give the events consistent times; the move 10 ms later, from (5, 5)
        // to (30, 20), draws one stroke.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        pad.findViewById(R.id.btnSimpan).performClick();
        // Saving finishes the pad, and the signature goes back to the screen that opened it.
        assertTrue(pad.isFinishing());
    }

    private Object[] server(String sql) throws Exception {
        try (Connection c = servers.db("JKT_AR"); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // Null means no matching row; callers that index into the result expect a row.
            if (!rs.next()) return null;
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            // Blob columns come back as byte arrays so that photo columns can be checked; others
            // come back as JDBC maps them, such as a Number or a Timestamp.
            for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1) instanceof Blob ? rs.getBytes(i + 1) : rs.getObject(i + 1);
            return row;
        }
    }

    /** Types the nopk into the release screen and waits for the contract (or for nothing to come). */
    private static void cari(Activity a, String nopk) {
        // The decor view covers the whole window, so one View-based lookup serves both activities
        // and fragment forms.
        cari(a.getWindow().getDecorView(), nopk);
    }

    private static void cari(View a, String nopk) {
        ((EditText) a.findViewById(R.id.txtNopk)).setText(nopk);
        // This tap starts the lookup; tests that search a second time tap ceknopk once beforehand
        // to make the search ready again.
        a.findViewById(R.id.ceknopk).performClick();
        cari(a);
    }

    private static void cari(View a) {
        // Either the contract card cv3 or the empty image bgImage ends the wait: found or not
        // found.
        Sessions.until(() -> a.findViewById(R.id.cv3).getVisibility() == View.VISIBLE || a.findViewById(R.id.bgImage).getVisibility() == View.VISIBLE);
        // Forms with the cmbkodecbg spinner fill it after the card shows, so while the card is
        // visible the wait goes on until the spinner has an adapter.
        if (a.findViewById(R.id.cmbkodecbg) != null) Sessions.until(() -> a.findViewById(R.id.cv3).getVisibility() != View.VISIBLE || ((AdapterView<?>) a.findViewById(R.id.cmbkodecbg)).getAdapter() != null);
    }

    @Test
    public void pengajuanAtTheBranchSavesThenAuthorisesTheRelease() throws Exception {
        Activity_bpkbkeluarcab screen = tile(0, Activity_bpkbkeluarcab.class);
        ShadowLooper.idleMainLooper();
        // The search action sits in the toolbar's menu; expanding it makes its SearchView
        // available.
        android.view.MenuItem search = ((androidx.appcompat.widget.Toolbar) screen.findViewById(androidx.appcompat.R.id.action_bar))
                .getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((androidx.appcompat.widget.SearchView) search.getActionView()).setQuery("rudi", true);
        // Submitting "rudi" leaves one match; clicking it fills txtNopk.
        shadowOf(rows(screen, R.id.itemListCariNopk, 1)).performItemClick(0);
        assertEquals("010000102", ((EditText) screen.findViewById(R.id.txtNopk)).getText().toString());
        screen.findViewById(R.id.ceknopk).performClick();
        // The decor overload without a nopk only waits, since the tap was just made.
        cari(screen.getWindow().getDecorView());
        // fab0 and fab1 each ask for a photo, which takePhoto answers; fab2 opens the signature
        // pad.
        screen.findViewById(R.id.fab0).performClick();
        Sessions.takePhoto(screen, jpeg());
        screen.findViewById(R.id.fab1).performClick();
        Sessions.takePhoto(screen, jpeg());
        screen.findViewById(R.id.fab2).performClick();
        sign(screen);
        // The signature image arrives after the pad finishes, so the test waits for it before the
        // submit.
        Sessions.until(() -> ((android.widget.ImageView) screen.findViewById(R.id.imTTD)).getDrawable() != null);
        ((EditText) screen.findViewById(R.id.etNAMAPENERIMA)).setText("RUDI HARTONO");
        assertEquals("Data telah tersimpan", toast(() -> screen.findViewById(R.id.btnSUBMIT).performClick()));
        Object[] row = server("SELECT penerima, otorisasi, wajah, ktp, tandatangan FROM BPKBKELUAR WHERE nopk = '010000102'");
        assertEquals("RUDI HARTONO", row[0]);
        // A new request is saved unauthorised (otorisasi 0), with all three images stored.
        assertEquals(0, ((Number) row[1]).intValue());
        assertNotNull(row[2]);
        assertNotNull(row[3]);
        assertNotNull(row[4]);

        // This tap makes the search ready again, so the tap inside cari runs a new lookup.
        screen.findViewById(R.id.ceknopk).performClick();
        cari(screen, "010000102");
        CheckBox oto = screen.findViewById(R.id.cbxOTORISASI);
        assertTrue(oto.isEnabled());
        oto.performClick();
        assertEquals("Data telah tersimpan", toast(() -> screen.findViewById(R.id.btnSUBMIT).performClick()));
        row = server("SELECT otorisasi, ketotorisasi FROM BPKBKELUAR WHERE nopk = '010000102'");
        // Authorised: otorisasi is 1 and ketotorisasi starts with the user id JKT02 and a slash.
        assertEquals(1, ((Number) row[0]).intValue());
        assertTrue(((String) row[1]).startsWith("JKT02/"));
    }

    @Test
    public void anApprovedFineDiscountLetsTheManagerAuthoriseTheRelease() throws Exception {
        Activity_bpkbkeluarcab screen = tile(0, Activity_bpkbkeluarcab.class);
        cari(screen, "010000501");
        // This contract's fine discount is already approved: the cashier and branch-manager ticks
        // are set and the chronology is shown.
        assertTrue(((CheckBox) screen.findViewById(R.id.cbACCKASIR)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.cbACCBM)).isChecked());
        assertEquals("DENDA KARENA KONSUMEN DIRAWAT DI RUMAH SAKIT",
                ((EditText) screen.findViewById(R.id.etKRONOLOGIS)).getText().toString());
        CheckBox oto = screen.findViewById(R.id.cbxOTORISASI);
        assertTrue(oto.isEnabled());
        oto.performClick();
        assertEquals("Data telah tersimpan", toast(() -> screen.findViewById(R.id.btnSUBMIT).performClick()));
        Object[] row = server("SELECT otorisasi, ketotorisasi, bm FROM BPKBKELUAR WHERE nopk = '010000501'");
        assertEquals(1, ((Number) row[0]).intValue());
        assertTrue(((String) row[1]).startsWith("JKT02/"));
        // bm holds the manager name from the approved discount.
        assertEquals("BUDI MANAGER", row[2]);
    }

    @Test
    public void pengajuanAtThePoskoSendsTheRequestToTheBranch() throws Exception {
        // Under the posko session, tile 0 swaps in the posko request form in place of an activity.
        posko();
        MainActivity main = tile(0);
        // The form is a fragment of main, so photos and the signature come back through main.
        View form = main.getSupportFragmentManager().findFragmentByTag("Fragment_bpkbkeluarpos2").getView();
        cari(form, "010000103");
        form.findViewById(R.id.fab0).performClick();
        Sessions.takePhoto(main, jpeg());
        form.findViewById(R.id.fab1).performClick();
        Sessions.takePhoto(main, jpeg());
        form.findViewById(R.id.fab2).performClick();
        sign(main);
        Sessions.until(() -> ((android.widget.ImageView) form.findViewById(R.id.imTTD)).getDrawable() != null);
        assertEquals("Data telah tersimpan", toast(() -> form.findViewById(R.id.btnSUBMIT).performClick()));
        Object[] row = server("SELECT kdposko, userid, status, wajah, ktp, tandatangan FROM PBPKBPOS WHERE nopk = '010000103'");
        assertEquals("J01", row[0]);
        assertEquals("JKT04", row[1]);
        // status is a string column; a new request holds "0".
        assertEquals("0", row[2]);
        assertNotNull(row[3]);
        assertNotNull(row[4]);
        assertNotNull(row[5]);
        // Exactly one unread notification row is made for the request.
        assertEquals(1, ((Number) server("SELECT COUNT(*) FROM M_NOTIF WHERE nopk = '010000103' AND baca = 0")[0]).intValue());
    }

    @Test
    public void listDiscDendaShowsTheRequestsToWaiveFines() throws Exception {
        ListDiscDendaActivity list = tile(3, ListDiscDendaActivity.class);
        View row = rows(list, R.id.lvListP, 2).getAdapter().getView(0, null, null);
        assertEquals("010000101", ((TextView) row.findViewById(R.id.tvitem)).getText().toString());
        assertEquals("DEWI ANGGRAINI", ((TextView) row.findViewById(R.id.tvsubitem)).getText().toString());
        // The discount is the fine minus what was paid: 40,000 − 10,000 = 30,000.
        assertEquals("Pengajuan : 20-03-2025 / Denda : 40,000 / Bayar : 10,000 / Disc : 30,000",
                ((TextView) row.findViewById(R.id.tvsubitem2)).getText().toString());
    }

    @Test
    public void pelunasanKhususResubmitsARequestAndTheListReloads() throws Exception {
        Intent next = Sessions.nextScreen(tile(4));
        // Built through a controller so that the list can be paused and resumed later.
        ActivityController<ListPelunasanKhususActivity> list = Robolectric.buildActivity(ListPelunasanKhususActivity.class, next).setup();
        shadowOf(rows(list.get(), R.id.lvListP, 5)).performItemClick(0);
        AjuPelunasanKhususActivity form = open(list.get(), AjuPelunasanKhususActivity.class);
        ((EditText) form.findViewById(R.id.etTGLLUNAS)).setText("15-07-2025");
        // The new payoff date is saved and the form closes.
        assertEquals("Data berhasil disimpan", toast(() -> form.findViewById(R.id.btnSIMPAN).performClick()));
        assertTrue(form.isFinishing());
        // The date typed as dd-MM-yyyy comes back as a midnight timestamp.
        assertEquals(java.sql.Timestamp.valueOf("2025-07-15 00:00:00"), server("SELECT tgllunas FROM PELUNASANKHUSUS WHERE nopk = '010000011'")[0]);
        // Pausing and resuming makes the list load again.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.lvListP);
        Sessions.until(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null);
        // The resubmitted request now shows in the fifth row (index 4), with today as its request
        // date.
        assertTrue(((TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.tvsubitem2)).getText().toString().startsWith("Pengajuan : " + new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date())));
    }

    @Test
    public void bpkbMasukAuthorisesAnIncomingBpkbAndTheListFollows() throws Exception {
        ActivityController<OtoBpkbMasukActivity> list = Robolectric.buildActivity(OtoBpkbMasukActivity.class, Sessions.nextScreen(tile(6))).setup();
        // btnproses loads the incoming BPKBs; two are waiting.
        list.get().findViewById(R.id.btnproses).performClick();
        ListView rows = rows(list.get(), R.id.lvListOtorisasi, 2);
        assertEquals("No. BPKB : P01100011 / No.POL : B 1011 AS", subitem(rows, 0));
        shadowOf(rows).performItemClick(0);
        InfoOto_BpkbMasukActivity info = open(list.get(), InfoOto_BpkbMasukActivity.class);
        // Waiting for the BPKB number ensures the detail has loaded before it is ticked.
        Sessions.until(() -> ((TextView) info.findViewById(R.id.tvBPKB)).getText().toString().contains("P01100011"));
        info.findViewById(R.id.cbxVERIFY).performClick();
        assertEquals("Otorisasi berhasil", toast(() -> info.findViewById(R.id.btnSIMPAN).performClick()));
        assertTrue(info.isFinishing());
        // oto = 'Y' marks the BPKB as authorised.
        assertEquals("Y", server("SELECT oto FROM BPKB WHERE nopk = '010000011'")[0]);
        list.pause().resume();
        // After the reload, the first row's sub-item ends with the check sign U+221A.
        Sessions.until(() -> subitem(rows, 0).endsWith("\u221A"));
    }

    private static String subitem(ListView rows, int i) {
        // A fresh row view from the adapter, so the text reflects the adapter's current data.
        return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tvsubitem2)).getText().toString();
    }

    @Test
    public void batalOtorisasiCancelsAnAuthorisedRelease() throws Exception {
        Activity_BatalOtorisasiPBPKB screen = tile(5, Activity_BatalOtorisasiPBPKB.class);
        cari(screen, "010000104");
        // The cancel button has to be both enabled and visible before it is pressed.
        Sessions.until(() -> screen.findViewById(R.id.btnBATALOTO).isEnabled() && screen.findViewById(R.id.btnBATALOTO).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnBATALOTO).performClick();
        // Cancelling asks first; the positive button confirms.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data telah terupdate", toast(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        Object[] row = server("SELECT otorisasi, ketotorisasi FROM BPKBKELUAR WHERE nopk = '010000104'");
        assertEquals(0, ((Number) row[0]).intValue());
        // A cancel sets otorisasi back to 0 and empties ketotorisasi.
        assertEquals("", row[1]);
    }

    /** Opname Bpkb: the dialog's choice opens the stock-take in the menu's place. */
    private View opname(MainActivity main, int choice) {
        // The stock-take choice is a framework AlertDialog with a list, not the AppCompat kind.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 0 leads to typing a nopk and choice 1 to scanning, as the two tests use them.
        shadowOf(ask.getListView()).performItemClick(choice);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("StockopnamebpkbFragment").getView();
    }

    @Test
    public void opnameCountsATypedBpkbAndARowShowsItsPhotoEachTimeItIsTapped() throws Exception {
        MainActivity main = tile(2);
        View stock = opname(main, 0);
        stock.findViewById(R.id.fabSTOCK).performClick();
        NopkActivity typed = open(main, NopkActivity.class);
        ((EditText) typed.findViewById(R.id.txtNopk)).setText("010000002");
        typed.findViewById(R.id.ceknopk).performClick();
        // The typing screen finishes once the nopk has been counted.
        Sessions.until(typed::isFinishing);
        assertEquals("JKT02", server("SELECT userid FROM OPNAMEBPKB WHERE nopk = '010000002'")[0]);
        ListView rows = stock.findViewById(R.id.lvLISTDATA);
        assertEquals("010000002", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvitem)).getText().toString());
        shadowOf(rows).performItemClick(0);
        // Tapping the row looks up its BPKB, and its number and status then show.
        Sessions.until(() -> ((TextView) stock.findViewById(R.id.tvnobpkb)).getText().toString().equals("P02000002"));
        assertEquals("DI CABANG (1)", ((TextView) stock.findViewById(R.id.tvstatus)).getText().toString());
        android.widget.ImageView foto = stock.findViewById(R.id.imKONSUMEN);
        // An intrinsic width above 0 means a decoded photo, not an empty drawable.
        Sessions.until(() -> foto.getDrawable() != null && foto.getDrawable().getIntrinsicWidth() > 0);
        // Tapped again while an earlier background task still runs (so the screen is laid out before the lookup
        // starts), the row is looked up again, not reported as a failed connection.
        java.util.concurrent.CountDownLatch earlier = new java.util.concurrent.CountDownLatch(1);
        // AsyncTask runs tasks started with execute() on SERIAL_EXECUTOR one at a time, so this
        // blocked task holds back the lookup that the next tap starts until countDown.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                earlier.await();
            } catch (InterruptedException e) {
                // An interrupt fails the test and does not let the queue run early.
                throw new AssertionError(e);
            }
        });
        ShadowToast.reset();
        shadowOf(rows).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // Releasing the latch lets the queued lookup run.
        earlier.countDown();
        Sessions.until(() -> stock.findViewById(R.id.rlcv1).getVisibility() == View.VISIBLE);
        // No toast means the second lookup was not reported as a failure.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The scan screen that the hand-over opened reads code off the device's scanner. */
    private static void scan(MainActivity main, String code) {
        ScanQRCodeActivity scanner = open(main, ScanQRCodeActivity.class);
        // ScanQRCodeActivity starts the device scanner in turn; its intent is answered below.
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        // The scanner's answer is the SCAN_RESULT extra of an OK result.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void opnameByScanCountsTheScannedBpkbAndScansOn() throws Exception {
        MainActivity main = tile(2);
        View stock = opname(main, 1);
        stock.findViewById(R.id.fabSTOCK).performClick();
        ScanbpkbActivity scanner = open(main, ScanbpkbActivity.class);
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        // The scan is counted at once, and the toast shows the nopk and a running total of 1.
        assertEquals("No.PK : 010000101 terscan\nTotal Terscan : 1", toast(() -> shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "010000101"))));
        assertTrue(scanner.isFinishing());
        assertEquals("JKT02", server("SELECT userid FROM OPNAMEBPKB WHERE nopk = '010000101'")[0]);
        // After finishing, the scan screen is started again on main, ready for the next BPKB.
        assertEquals(ScanbpkbActivity.class.getName(), Sessions.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void penyerahanScansTheQrAndSavesTheHandOverPhoto() throws Exception {
        MainActivity main = tile(1);
        View form = main.getSupportFragmentManager().findFragmentByTag("Fragment_bpkbkeluarcab_scan2").getView();
        form.findViewById(R.id.scan_button).performClick();
        scan(main, "010000104");
        // datakons shows once the scanned contract has loaded.
        Sessions.until(() -> form.findViewById(R.id.datakons).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.fab).performClick();
        Sessions.takePhoto(main, jpeg());
        assertEquals("Data telah tersimpan", toast(() -> form.findViewById(R.id.btnSUBMIT).performClick()));
        // The hand-over photo goes into wajah2 of the release row.
        assertNotNull(server("SELECT wajah2 FROM BPKBKELUAR WHERE nopk = '010000104'")[0]);
    }

    @Test
    public void penyerahanAtThePoskoSavesTheHandOverPhoto() throws Exception {
        posko();
        MainActivity main = tile(1);
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("Fragment_bpkbkeluarcab_scan2");
        // At the posko the same tag holds the posko class, so the lookup by tag serves both
        // places.
        assertTrue(shown instanceof Fragment_bpkbkeluarpos_scan2);
        View form = shown.getView();
        form.findViewById(R.id.scan_button).performClick();
        scan(main, "010000105");
        Sessions.until(() -> form.findViewById(R.id.datakons).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.fab).performClick();
        Sessions.takePhoto(main, jpeg());
        assertEquals("Data telah tersimpan", toast(() -> form.findViewById(R.id.btnSUBMIT).performClick()));
        // At the posko the hand-over photo is saved to PBPKBPOS instead.
        assertNotNull(server("SELECT wajah2 FROM PBPKBPOS WHERE nopk = '010000105'")[0]);
    }

    /** A scanned nopk shorter than 9 digits, at the branch and at the posko (each its own hand-over form). */
    @Test
    public void penyerahanRefusesAShortScannedNopk() throws Exception {
        shortScanIsRefused();
        // The second run opens the form again after switching to the posko user.
        posko();
        shortScanIsRefused();
    }

    private void shortScanIsRefused() {
        MainActivity main = tile(1);
        View form = main.getSupportFragmentManager().findFragmentByTag("Fragment_bpkbkeluarcab_scan2").getView();
        form.findViewById(R.id.scan_button).performClick();
        ShadowToast.reset();
        // "12345" has five digits, four short of nine.
        scan(main, "12345");
        // The toasts were reset before the scan, so this waits for the scan's own toast.
        Sessions.until(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.showedToast("Nopk harus 9 digit"));
        // bgImage staying visible means that no contract was loaded.
        assertEquals(View.VISIBLE, form.findViewById(R.id.bgImage).getVisibility());
    }

    /** What the release, the hand-over, the cancel and the special payoff refuse. */
    @Test
    public void refusals() throws Exception {
        Activity_bpkbkeluarcab release = tile(0, Activity_bpkbkeluarcab.class);
        cari(release, "010000011");
        // Nothing is found for 010000011: the card stays hidden and the empty image shows.
        assertEquals(View.GONE, release.findViewById(R.id.cv3).getVisibility());
        assertEquals(View.VISIBLE, release.findViewById(R.id.bgImage).getVisibility());
        release.findViewById(R.id.ceknopk).performClick();
        cari(release, "010000101");
        assertEquals(View.VISIBLE, release.findViewById(R.id.datakons).getVisibility());
        // This contract shows, but its authorisation checkbox stays disabled.
        assertFalse(release.findViewById(R.id.cbxOTORISASI).isEnabled());
        release.findViewById(R.id.ceknopk).performClick();
        cari(release, "010000502"); // handed over, verification locked
        assertEquals(View.VISIBLE, release.findViewById(R.id.datakons).getVisibility());
        assertFalse(release.findViewById(R.id.cbxVERIFY).isEnabled());
        assertFalse(release.findViewById(R.id.btnSUBMIT).isEnabled());

        MainActivity main = tile(1);
        View form = main.getSupportFragmentManager().findFragmentByTag("Fragment_bpkbkeluarcab_scan2").getView();
        form.findViewById(R.id.scan_button).performClick();
        scan(main, "010000102");
        Sessions.until(() -> form.findViewById(R.id.datakons).getVisibility() == View.VISIBLE);
        // A release that is not authorised cannot be handed over: submit is disabled and the photo
        // button hidden.
        assertFalse(form.findViewById(R.id.btnSUBMIT).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.fab).getVisibility());

        Activity_BatalOtorisasiPBPKB cancel = tile(5, Activity_BatalOtorisasiPBPKB.class);
        // The toast comes during the lookup itself, so cari runs inside toast.
        assertEquals("Otorisasi belum dilakukan...!", toast(() -> cari(cancel, "010000102")));
        // With no authorisation, the cancel button stays hidden.
        assertEquals(View.GONE, cancel.findViewById(R.id.btnBATALOTO).getVisibility());

        ListPelunasanKhususActivity list = tile(4, ListPelunasanKhususActivity.class);
        // Row 1 is a request that has already been decided.
        shadowOf(rows(list, R.id.lvListP, 5)).performItemClick(1);
        AjuPelunasanKhususActivity decided = open(list, AjuPelunasanKhususActivity.class);
        assertEquals("Pengajuan sudah diproses", toast(() -> decided.findViewById(R.id.btnSIMPAN).performClick()));
        // A refused save leaves the form open.
        assertFalse(decided.isFinishing());
    }

    /** The second nopk takes the photos of a contract with status J over into a release form that shows its own. */
    @Test
    public void pengajuanTakesOverThePhotosOfASecondNopk() throws Exception {
        try (Connection c = servers.db("JKT_AR")) {
            // ket is set to J straight in the database before the screen opens, so 010000104 can
            // serve as the second nopk.
            c.createStatement().executeUpdate("UPDATE BPKBKELUAR SET ket = 'J' WHERE nopk = '010000104'");
        }
        Activity_bpkbkeluarcab screen = tile(0, Activity_bpkbkeluarcab.class);
        // The form for 010000501 must be loaded before a second nopk is entered.
        cari(screen, "010000501");
        ((EditText) screen.findViewById(R.id.txtNopk2)).setText("010000104");
        // ceknopk2 takes the second contract's photos into this form and confirms with this toast.
        assertEquals("Foto telah terupload...", toast(() -> screen.findViewById(R.id.ceknopk2).performClick()));
    }

    /** The same on the main screen's release form, which a bpkb code of 0 opens. */
    @Test
    public void releaseFormTakesOverThePhotosOfASecondNopk() throws Exception {
        try (Connection c = servers.db("JKT_AR")) {
            c.createStatement().executeUpdate("UPDATE BPKBKELUAR SET ket = 'J' WHERE nopk = '010000104'");
        }
        // The extras menu and kodebpkb "0" make MainActivity open the release form directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("menu", "Fragment_bpkbkeluarcab").putExtra("kodebpkb", "0")).setup().get();
        // One second of main-looper time lets the screen put the form in place.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The form is the fragment that sits in R.id.frame.
        View form = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        form.findViewById(R.id.ceknopk).performClick(); // the first tap readies the search ("GO")
        cari(form, "010000501");
        ((EditText) form.findViewById(R.id.txtNopk2)).setText("010000104");
        assertEquals("Foto telah terupload...", toast(() -> form.findViewById(R.id.ceknopk2).performClick()));
    }
}
