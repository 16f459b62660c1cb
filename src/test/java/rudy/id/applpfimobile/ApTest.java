/*
 * Exercises the voucher approval screens of the AP menu under Robolectric and checks the AP_BELI
 * and AP_ACC rows they leave in the JKT_AR database. start() gives each test its own StandIns
 * servers and a logged-in session, and stop() closes them again. tile() only checks which screen a
 * grid tile starts and returns its intent, so each test builds that activity itself. voucher(),
 * tickAll() and save() then take the acc screen through picking a voucher, ticking its contracts
 * and saving, and posted() adds up what reached AP_BELI.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.APVcrActivity;
import rudy.id.applpfimobile.activity.ListKonsAPActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.VcrBlmAccActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AP menu's voucher approval against the stand-ins (AP_BELI/AP_ACC rows of stubs/sqlserver/cbg.sql for JKT). */
@RunWith(RobolectricTestRunner.class)
public class ApTest {

    /**
     * Short ASCII bytes shaped like a PDF; the tests compare them byte for byte after they pass
     * through the app.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
    }

    @After
    public void stop() {
        servers.close();
    }

    /** Drawer "AP", then the grid tile: the intent of the screen it starts. */
    private static Intent tile(int i, Class<? extends Activity> type) {
        MainActivity main = Sessions.menu(R.id.nav_ap);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        // The tile's child view, position i and an id equal to i.
        grid.performItemClick(grid.getChildAt(i), i, i);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the class is checked; the caller builds the activity from the returned intent, so
        // its extras reach the screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Acc tile, with voucher i of the picker loaded. */
    private static APVcrActivity voucher(int i, String kons) {
        APVcrActivity screen = Robolectric.buildActivity(APVcrActivity.class, tile(0, APVcrActivity.class)).setup().get();
        // An ACTION_UP on the field opens the voucher picker.
        screen.findViewById(R.id.etVCR).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode)).performItemClick(null, i, i);
        // tvKONS shows the voucher's contract count; once it reads the expected value, the voucher
        // has loaded.
        Sessions.until(() -> text(screen, R.id.tvKONS).equals(kons));
        return screen;
    }

    /** Ticks every consumer contract in ListKonsAPActivity. */
    private static void tickAll(APVcrActivity screen) {
        screen.findViewById(R.id.btnLISTKONS).performClick();
        ListKonsAPActivity kons = Robolectric.buildActivity(ListKonsAPActivity.class, Sessions.nextScreen(screen)).setup().get();
        ListView list = kons.findViewById(R.id.lvListAP);
        Sessions.until(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each of the getCount() rows gets one click on the checkbox of a view freshly made by
            // the adapter.
            list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvitem)).getText().toString();
    }

    /** Simpan; the latest toast once one is shown. */
    private static String save(Activity screen) {
        // Cleared first so that a toast from an earlier step is not taken for this save's message.
        ShadowToast.reset();
        screen.findViewById(R.id.btnSIMPAN).performClick();
        // Waits for any toast and returns the latest; if a save shows several, only the last is
        // returned.
        Sessions.until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private int posted(String vcr) throws Exception {
        try (ResultSet rs = servers.db("JKT_AR").createStatement()
                .executeQuery("SELECT SUM(ap_post) FROM AP_BELI WHERE novoucher = '" + vcr + "'")) {
            // An aggregate query yields one row, so the result of next() is not checked.
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void accPostsAVoucherWithItsTickedContractsAndItsPdf() throws Exception {
        APVcrActivity screen = voucher(0, "2");
        assertEquals("SP01 - DEALER HONDA SEJAHTERA", text(screen, R.id.tvSUPPLIER));
        assertEquals("BCA - BANK CENTRAL ASIA (1234567890)", text(screen, R.id.tvBANK));
        assertEquals("21,000,000", text(screen, R.id.tvCAIR));
        assertEquals("20,100,000", text(screen, R.id.tvBAYAR));
        // Every contract must be ticked before the save is accepted.
        tickAll(screen);

        // With no PDF attached yet, btnPDF opens a chooser whose wrapped intent is
        // ACTION_GET_CONTENT.
        screen.findViewById(R.id.btnPDF).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(app.getCacheDir(), "rekon-juni.pdf");
        // The file is written to the cache dir so that the returned Uri points at real bytes.
        Files.write(picked.toPath(), PDF);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Once a PDF is attached, the same button opens ViewPdfActivity.
        screen.findViewById(R.id.btnPDF).performClick();
        Intent view = Sessions.nextScreen(screen);
        assertEquals(ViewPdfActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("Rekon", view.getStringExtra("flpdf"));
        assertEquals("AP", view.getStringExtra("sar"));
        // xpathdir in the mysession preferences is where the attached PDF was copied as Rekon.pdf.
        String dir = app.getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpathdir", "");
        assertArrayEquals(PDF, Files.readAllBytes(new File(dir, "Rekon.pdf").toPath()));

        assertEquals("Voucher VC25060001 berhasil disimpan", save(screen));
        // The sum 2 matches the two contracts that the voucher showed.
        assertEquals(2, posted("VC25060001"));
        try (ResultSet rs = servers.db("JKT_AR").createStatement()
                .executeQuery("SELECT mutasi, userid FROM AP_ACC WHERE novoucher = 'VC25060001'")) {
            assertTrue(rs.next());
            // AP_ACC.mutasi holds the attached PDF, with JKT02 as userid.
            assertArrayEquals(PDF, rs.getBytes(1));
            assertEquals("JKT02", rs.getString(2));
        }
    }

    /** A second load of the contract list, as a pull to refresh runs it, lists each contract once. */
    @Test
    public void reloadingTheContractListKeepsOneRowPerContract() {
        APVcrActivity screen = voucher(0, "2");
        screen.findViewById(R.id.btnLISTKONS).performClick();
        ListKonsAPActivity kons = Robolectric.buildActivity(ListKonsAPActivity.class, Sessions.nextScreen(screen)).setup().get();
        ListView list = kons.findViewById(R.id.lvListAP);
        Sessions.until(() -> list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        kons.init();
        // An adapter other than first means the second load has finished.
        Sessions.until(() -> list.getAdapter() != first);
        // Two rows, as many as the voucher's contracts, so the second load did not add to the
        // first.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void vcrBlmAccListsOpenVouchersUntilTheManagerAccsOne() throws Exception {
        ActivityController<VcrBlmAccActivity> listScreen = Robolectric.buildActivity(VcrBlmAccActivity.class,
                tile(1, VcrBlmAccActivity.class)).setup();
        ListView list = listScreen.get().findViewById(R.id.lvListAP);
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("VC25060002 / No.PK : 010000031", row(list, 2));

        // The row click starts APVcrActivity; the controller kept for it lets the test destroy it
        // later.
        list.performItemClick(null, 2, 2);
        ActivityController<APVcrActivity> acc = Robolectric.buildActivity(APVcrActivity.class,
                Sessions.nextScreen(listScreen.get())).setup();
        APVcrActivity screen = acc.get();
        Sessions.until(() -> text(screen, R.id.tvKONS).equals("1"));
        // This label means the voucher already has its PDF, so the click views the file.
        assertEquals("VIEW DOKUMEN PDF", text(screen, R.id.btnPDF));
        screen.findViewById(R.id.btnPDF).performClick();
        Intent view = Sessions.nextScreen(screen);
        // The file name is the voucher number and a date joined by an underscore; the .pdf file is
        // expected in xpathdir.
        assertEquals("VC25060002_20-06-2025", view.getStringExtra("flpdf"));
        String dir = app.getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpathdir", "");
        assertTrue(new File(dir, "VC25060002_20-06-2025.pdf").exists());

        // cbACC2 is the acc tick; without it the save is refused, as the last test shows.
        screen.findViewById(R.id.cbACC2).performClick();
        assertEquals("Voucher VC25060002 berhasil di-acc", save(screen));
        // The acc screen is ended as leaving it would end it; after that the list is expected to
        // drop to two rows, with VC25060001 first.
        acc.pause().stop().destroy();
        Sessions.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("VC25060001 / No.PK : 010000002", row(list, 0));
    }

    @Test
    public void accRefusesUntickedContractsAMissingPdfAndAnUntickedAcc2() throws Exception {
        APVcrActivity screen = voucher(0, "2");
        // No contracts are ticked yet.
        assertEquals("Check list belum lengkap", save(screen));
        tickAll(screen);
        // Ticked but with no PDF: showedToast is used because the failure message need not be the
        // latest toast.
        save(screen);
        assertTrue(ShadowToast.showedToast("Data gagal disimpan!"));
        assertEquals(0, posted("VC25060001"));

        APVcrActivity posted = voucher(1, "1");
        // Voucher row 1 has one contract; without cbACC2 ticked its save is refused.
        assertEquals("Acc belum dilakukan..!", save(posted));
    }
}
