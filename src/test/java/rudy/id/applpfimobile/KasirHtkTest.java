/*
 * Robolectric tests that drive screens opened from the Kasir menu grid against the databases
 * behind `StandIns`. They check what the screens show, the toasts they raise and, in one case, the
 * rows they write. Each test gets a fresh `StandIns` and a logged-in session in start, then opens
 * its first screen with tile and any follow-on screen with screen; both hand back the activity
 * only after its progress dialogs close. The helpers date, pick, type and click work through the
 * real widgets, and rows, shows and `Sessions.until` wait for results before the asserts read
 * them.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.activity.HtkAccActivity;
import rudy.id.applpfimobile.activity.HtkPencairanActivity;
import rudy.id.applpfimobile.activity.HtkSetorkuActivity;
import rudy.id.applpfimobile.activity.ListAngTghMobileActivity;
import rudy.id.applpfimobile.activity.ListHTKPoskoActivity;
import rudy.id.applpfimobile.activity.ListPemakaianKertasActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.PostHTKActivity;
import rudy.id.applpfimobile.activity.RekonselActivity;
import rudy.id.applpfimobile.activity.TghMobileblmsetorActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Kasir menu's paper report and HTK screens against the stand-ins (JKT rows of main.sql and cbg.sql). */
@RunWith(RobolectricTestRunner.class)
public class KasirHtkTest {

    /**
     * The application context used for the session setup, the cache file handed to the PDF picker
     * and the `mysession` preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set anew in start before each test and closed in stop; tests that read or change a database
     * reach it through `servers.db`.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        // The servers come up before the device and login are recorded on the same application
        // context that every screen in these tests is built on.
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
    }

    @After
    public void stop() {
        // Closes this test's servers, so the next test's start opens its own.
        servers.close();
    }

    /** Bottom bar Kasir, then the grid tile; the screen it starts, once its start-up lookups are done. */
    private static <T extends Activity> T tile(int i, Class<T> type) {
        MainActivity main = Sessions.menu(R.id.action_kasir);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        // `getView(i, null, grid)` builds a fresh tile view, and i serves as both position and id,
        // so the index passed to tile is the grid adapter position.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return screen(main, type).get();
    }

    /** The next screen current started, built and shown, once its progress dialogs are gone. */
    private static <T extends Activity> ActivityController<T> screen(Activity current, Class<T> type) {
        Intent next = Sessions.nextScreen(current);
        // Fails the test if the click started a different activity than the one the caller
        // expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // `setup()` takes the activity through create, start, postCreate and resume and makes it
        // visible, so its start-up lookups begin here.
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        // The null check covers screens that never show a dialog; otherwise the wait lasts until
        // the latest dialog is dismissed.
        Sessions.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    /** A day counted from today, as Calendar. */
    private static Calendar day(int offset) {
        // Starts from the current time, so the hour is kept and only the date moves.
        Calendar c = Calendar.getInstance();
        // `add` on DATE rolls the month and year over, so an offset of -1 on the first of a month
        // gives the last day of the month before.
        c.add(Calendar.DATE, offset);
        return c;
    }

    private static String fmt(String pattern, int offset) {
        // Uses the default locale and a fresh `day(offset)` on every call; `fmt("dd-MM-yyyy", -2)`
        // gives the date two days back in the form the list rows use.
        return new SimpleDateFormat(pattern).format(day(offset).getTime());
    }

    /** Clicks the date field and sets the picker to the day offset from today; returns the picker dialog. */
    private static DatePickerDialog date(Activity screen, int field, int offset) {
        screen.findViewById(field).performClick();
        // Casts the latest dialog, so the field's click must have opened a `DatePickerDialog`.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(offset);
        // `Calendar.MONTH` is zero-based, as `updateDate` expects, so it passes through unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the chosen date to the screen's listener.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the listener posted, so the field holds the date before the caller goes
        // on; the dialog is returned so a caller can read its picker limits.
        ShadowLooper.idleMainLooper();
        return d;
    }

    /** Touches a picker field and picks entry i of the popup list. */
    private static void pick(Activity screen, int field, int i) {
        // These fields react to a touch that ends (`ACTION_UP`) rather than to a click, so a bare
        // up event at 0,0 with zero times is sent.
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The popup is taken as the latest dialog, and its list is found by `itemListCariKode`.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode);
        // No row view is passed; position and id are both i.
        list.performItemClick(null, i, i);
    }

    private static void rows(ListView list, int n) {
        // All three conditions must hold together, so a list that already has n rows but is still
        // hidden does not pass.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getVisibility() == View.VISIBLE);
    }

    private static String row(ListView list, int i, int id) {
        // Builds a new row view from the adapter, so it reads the adapter's data rather than what
        // is on screen; the id must name a `TextView` in the row layout.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Works for `EditText` fields too, since they are `TextView`s.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Waits until a label shows the value. */
    private static void shows(Activity screen, int id, String value) {
        // Compares the exact text, grouping commas and parentheses included, e.g. "2,000,000".
        Sessions.until(() -> value.equals(text(screen, id)));
    }

    /** Clicks a button, says "Ya" to a confirmation it asks, and waits for the toast. */
    private static void click(Activity screen, int button, String toast) {
        // Clears earlier toasts so one shown by a previous step cannot end the wait.
        ShadowToast.reset();
        // Kept to tell whether the click opens a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        // Answers "Ya" only when no toast came yet and a new androidx `AlertDialog` appeared; a
        // check that fails at once with a toast skips the confirmation.
        if (ShadowToast.shownToastCount() == 0 && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // `showedToast` matches the full text, line breaks included.
        Sessions.until(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void kertasStrukShowsTheOfficesPaperUsageOnItsActiveRoll() {
        // Tile position 9 opens the paper usage list.
        ListPemakaianKertasActivity screen = tile(9, ListPemakaianKertasActivity.class);
        ListView list = screen.findViewById(R.id.lvListKertas);
        rows(list, 2);
        assertEquals("010000011 - 4 / ANG", row(list, 0, R.id.tvitem));
        assertEquals("SITI RAHAYU", row(list, 1, R.id.tvsubitem));
        assertEquals("06-06-2025 14:00 / AR / 8.00", row(list, 1, R.id.tvsubitem2));
        // The remainder is the roll length minus the usage: 1500.00 − 18.50 = 1481.50.
        assertEquals("1500.00", text(screen, R.id.tvpanjang));
        assertEquals("18.50", text(screen, R.id.tvpemakaian));
        assertEquals("1481.50", text(screen, R.id.tvsisa));

        // the small printer of office 01 has no active roll
        screen.findViewById(R.id.oKECIL).performClick();
        // With no active roll, the list gives way to the background image.
        Sessions.until(() -> screen.findViewById(R.id.bgImageListKertas).getVisibility() == View.VISIBLE);
    }

    @Test
    public void postHtkTotalsListsAndPostsACollectorsMobileBills() {
        // Tile position 11 opens the HTK posting screen.
        PostHTKActivity screen = tile(11, PostHTKActivity.class);
        date(screen, R.id.etTGLBAYAR, -1);
        date(screen, R.id.etTGLPRINT, -1);
        // Takes the first entry of each popup; the AO field then shows the picked name with its
        // code.
        pick(screen, R.id.etAO, 0);
        pick(screen, R.id.etCABPOSKO, 0);
        assertEquals("DEDI STAFF - AO01", text(screen, R.id.etAO));
        screen.findViewById(R.id.btnCEK).performClick();
        // btnCEK loads the totals; waiting on tvSETOR first means the other labels are read after
        // the load.
        shows(screen, R.id.tvSETOR, "2,000,000");
        assertArrayEquals(new String[] {"2", "2,000,000", "25,000", "50,000", "25,000", "0"}, new String[] {
                text(screen, R.id.tvJLHKWIT), text(screen, R.id.tvANG), text(screen, R.id.tvDENDA),
                text(screen, R.id.tvTTPANG), text(screen, R.id.tvTTPKONS), text(screen, R.id.tvRESC)});

        screen.findViewById(R.id.btnLISTTGH).performClick();
        // btnLISTTGH opens the bill list for the same inputs.
        ListAngTghMobileActivity bills = screen(screen, ListAngTghMobileActivity.class).get();
        assertEquals("Jumlah : 4", text(bills, R.id.tvJUMLAH));
        ListView list = bills.findViewById(R.id.lvList);
        assertEquals("A - Angsuran", row(list, 0, R.id.tvitem));
        assertEquals("Ang : 1,000,000 / Denda : 20,000", row(list, 0, R.id.tvsubitem));
        assertEquals("Titipan : 0 / Byr Titipan : 25,000", row(list, 3, R.id.tvsubitem2));

        // The posting asks a confirmation, which click answers before waiting for the success
        // toast.
        click(screen, R.id.btnPOST, "Posting HTK berhasil");
        Sessions.until(() -> screen.findViewById(R.id.bgImageHTK).getVisibility() == View.VISIBLE);
        // Once posted, the button is hidden so the same bills cannot be posted again from this
        // screen.
        assertEquals(View.GONE, screen.findViewById(R.id.btnPOST).getVisibility());
    }

    @Test
    public void tghMobileBlmSetorListsUnpostedCollectionsOfTheDates() {
        TghMobileblmsetorActivity screen = tile(13, TghMobileblmsetorActivity.class);
        // The print date range runs from three days back to today.
        date(screen, R.id.etTGLPRINT1, -3);
        date(screen, R.id.etTGLPRINT2, 0);
        screen.findViewById(R.id.btnCEK).performClick();
        ListView list = screen.findViewById(R.id.lvList);
        rows(list, 3);
        // Rows begin with a print date heading two days back, then one row per collector.
        assertEquals("Tgl Print : " + fmt("dd-MM-yyyy", -2), row(list, 0, R.id.tvitem));
        assertEquals("EKO KOLEKTOR (AO02) / Ttl. Kwit : 1", row(list, 0, R.id.tvsubitem));
        assertEquals("DEDI STAFF (AO01) / Ttl. Kwit : 2", row(list, 1, R.id.tvsubitem));
        assertEquals("Ang : 2,000,000/Titipan : 50,000/Byr Denda : 25,000/Ttp Kons : 25,000", row(list, 1, R.id.tvsubitem2));
        assertEquals("Ang : 750,000", row(list, 2, R.id.tvsubitem2));
    }

    /** Picks item i of the list dialog (Edit, Hapus, Cancel) a row tap shows. */
    private static void choose(ListView list, int row, int item) {
        list.performItemClick(null, row, row);
        // `clickOnItem` picks by index in the dialog's item list, so 0 is Edit.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void rekonHarianKeepsManualHtkDisbursementsAndSetorkuAndTheTotalsFollow() {
        // Tile position 12 opens the daily reconciliation screen.
        RekonselActivity screen = tile(12, RekonselActivity.class);
        date(screen, R.id.etTGL, 0);
        // The labels are read only after tvSUCOLL shows its loaded total.
        shows(screen, R.id.tvSUCOLL, "2,125,000");
        assertArrayEquals(new String[] {"1,750,000", "20,000", "5,000", "100,000", "50,000", "1,000,000", "500,000", "200,000"},
                new String[] {text(screen, R.id.tvANG1), text(screen, R.id.tvDENDAANG1), text(screen, R.id.tvDENDASUSULAN1),
                        text(screen, R.id.tvTITIPIN1), text(screen, R.id.tvTITIPOUT1), text(screen, R.id.tvANG2),
                        text(screen, R.id.tvSALES), text(screen, R.id.tvSETORKU)});
        type(screen, R.id.etHTKMANUALANG1, "300000");
        // Saved before leaving, so the later check finds the manual amount kept and shown with
        // grouping as "300,000".
        click(screen, R.id.btnSIMPAN, "Data HTK manual berhasil disimpan");

        screen.findViewById(R.id.btnPENCAIRAN).performClick();
        HtkPencairanActivity cair = screen(screen, HtkPencairanActivity.class).get();
        ListView list = cair.findViewById(R.id.lvListPENCAIRAN);
        rows(list, 1);
        // The floating button opens the entry form on the same screen.
        cair.findViewById(R.id.fabPENCAIRAN).performClick();
        type(cair, R.id.etNOPK, "010000031");
        type(cair, R.id.etNAMA, "JOKO");
        type(cair, R.id.etCAIR, "250000");
        type(cair, R.id.etNAMACS, "CS ANI");
        type(cair, R.id.etNAMAKASIR, "KASIR BUDI");
        click(cair, R.id.btSIMPAN, "Data berhasil disimpan");
        // The saved disbursement appears as a second row.
        rows(list, 2);
        assertEquals("010000031", row(list, 1, R.id.tvitem));
        // Going back returns to the reconciliation screen, whose totals must pick up the new
        // disbursement.
        cair.onBackPressed();
        shows(screen, R.id.tvSALES, "750,000");
        assertEquals("300,000", text(screen, R.id.etHTKMANUALANG1));
        assertEquals("2,175,000", text(screen, R.id.tvSUCOLL));

        screen.findViewById(R.id.btnSETORKU).performClick();
        HtkSetorkuActivity setor = screen(screen, HtkSetorkuActivity.class).get();
        ListView setorku = setor.findViewById(R.id.lvListSETORKU);
        rows(setorku, 1);
        // Edit on the first row fills the form with that deposit.
        choose(setorku, 0, 0);
        assertEquals("PAY001", text(setor, R.id.etKODEPAYMENT));
        View amount = setor.findViewById(R.id.etCAIR);
        // Focus and then its loss let the amount field act on the typed value; 2,500,000,000 is
        // past `Integer.MAX_VALUE`, 2,147,483,647.
        amount.requestFocus();
        type(setor, R.id.etCAIR, "2,500,000,000");
        amount.clearFocus(); // an amount past the int range leaves the field without a crash
        type(setor, R.id.etCAIR, "150000");
        click(setor, R.id.btSIMPAN, "Data berhasil disimpan");
        setor.onBackPressed();
        // The edited 150,000 replaces the earlier 200,000 deposit.
        shows(screen, R.id.tvSETORKU, "150,000");
        assertEquals("2,225,000", text(screen, R.id.tvSUCOLL));
    }

    @Test
    public void rekonHarianSimpanFillsAClearedManualAmountWithZero() {
        RekonselActivity screen = tile(12, RekonselActivity.class);
        date(screen, R.id.etTGL, 0);
        shows(screen, R.id.tvSUCOLL, "2,125,000");
        type(screen, R.id.etHTKMANUALANG1, "300000");
        // The cleared fine field must come back as 0 after the save.
        type(screen, R.id.etHTKMANUALDND1, "");
        click(screen, R.id.btnSIMPAN, "Data HTK manual berhasil disimpan");
        // Fields left blank or untouched read "0"; the typed amount is regrouped.
        assertArrayEquals(new String[] {"300,000", "0", "0", "0"}, new String[] {text(screen, R.id.etHTKMANUALANG1),
                text(screen, R.id.etHTKMANUALANG2), text(screen, R.id.etHTKMANUALDND1), text(screen, R.id.etHTKMANUALDND2)});
    }

    @Test
    public void rekonHarian2ApprovesTheDayWithItsPdfAndEditsPoskoDeposits() throws Exception {
        // Tile position 15 opens the approval screen.
        HtkAccActivity acc = tile(15, HtkAccActivity.class);
        date(acc, R.id.etTGL, 0);
        shows(acc, R.id.tvTOTAL, "3,575,000");
        // Parentheses mark a negative difference.
        assertEquals("(2,875,000)", text(acc, R.id.tvSELISIH));

        acc.findViewById(R.id.btnLISTPOSKO).performClick();
        ActivityController<ListHTKPoskoActivity> posko = screen(acc, ListHTKPoskoActivity.class);
        ListView list = posko.get().findViewById(R.id.lvListHTKPosko);
        rows(list, 2);
        assertEquals("Selisih : (2,125,000)", row(list, 0, R.id.tvsubitem));
        // Tapping a row loads it into the deposit field for editing.
        list.performItemClick(null, 0, 0);
        type(posko.get(), R.id.etSETOR, "2125000");
        posko.get().findViewById(R.id.btnUPDATE).performClick();
        // After the update, the first row's difference of (2,125,000) drops to 0.
        rows(list, 2);
        assertEquals("Selisih : 0", row(list, 0, R.id.tvsubitem));
        // The posko screen is taken down through its controller, and the approval screen must then
        // show the new deposit.
        posko.pause().stop().destroy();
        shows(acc, R.id.tvSETOR, "2,125,000");
        // The difference shrinks by the deposit: 2,875,000 − 2,125,000 = 750,000, while the total
        // stays unchanged.
        assertEquals("(750,000)", text(acc, R.id.tvSELISIH));
        assertEquals("3,575,000", text(acc, R.id.tvTOTAL));

        // attach the day's PDF, approve (ACC1) and save
        byte[] pdf = "%PDF-1.4 rekon".getBytes();
        File picked = new File(app.getCacheDir(), "picked.pdf");
        Files.write(picked.toPath(), pdf);
        acc.findViewById(R.id.btnPDF).performClick();
        // Answers the picker the button started with `RESULT_OK` and the file's Uri, as a user's
        // choice would.
        shadowOf(acc).receiveResult(shadowOf(acc).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // Once a file is attached, the button label changes to view the PDF.
        assertEquals("View Lap Dokumen Pdf", text(acc, R.id.btnPDF));
        acc.findViewById(R.id.cbACC1).performClick();
        click(acc, R.id.btnSIMPAN, "Data telah tersimpam");

        // loaded again the day is approved, its PDF written for viewing; the manager gives ACC2
        date(acc, R.id.etTGL, 0);
        // Reloading the day disables ACC1, since it is already given, and enables ACC2.
        Sessions.until(() -> !acc.findViewById(R.id.cbACC1).isEnabled() && acc.findViewById(R.id.cbACC2).isEnabled());
        String day = fmt("dd-MM-yyyy", 0);
        String dir = app.getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpathdir", "");
        // The stored PDF is written under the `xpathdir` preference as the day's date plus ".pdf"
        // and must match the attached bytes.
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir + day + ".pdf").toPath()));
        acc.findViewById(R.id.cbACC2).performClick();
        click(acc, R.id.btnSIMPAN, "Data telah terupdate");
        // The first column joins acc1, acc2 and username1, so the expected text holds both flags
        // followed by username1, and the posko 01 deposit stays at the 2,125,000 set earlier.
        try (Connection db = servers.db("JKT_AR"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT h.acc1 + h.acc2 + h.username1, r.setor FROM REKAPHTK2 h JOIN REKAPHTK r ON r.tanggal = h.tanggal"
                        + " WHERE r.posko = '01'")) {
            // The day must have a row in both tables.
            assertTrue(rs.next());
            assertEquals("YYJKT02 2125000", rs.getString(1) + " " + rs.getInt(2));
        }

        acc.findViewById(R.id.btnLISTPOSKO).performClick();
        ListHTKPoskoActivity approved = screen(acc, ListHTKPoskoActivity.class).get();
        approved.findViewById(R.id.btnVIEWPDF).performClick();
        Intent viewer = Sessions.nextScreen(approved);
        assertEquals(ViewPdfActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the day's file name and "AR1" as extras.
        assertEquals(day + " AR1", viewer.getStringExtra("flpdf") + " " + viewer.getStringExtra("sar"));
    }

    @Test
    public void htkScreensRefuseOutsideTheirRules() throws Exception {
        PostHTKActivity post = tile(11, PostHTKActivity.class);
        // Posting checks are refused first for an empty pay date.
        click(post, R.id.btnCEK, "Tanggal Bayar tidak boleh kosong");
        // the pay date stays within the cut-off days (TBLVERSI HARI1 on Mondays, else HARI2) up to today
        int hari = day(0).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 2 : 1;
        android.widget.DatePicker picker = date(post, R.id.etTGLBAYAR, -1).getDatePicker();
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        assertEquals(fmt("dd-MM-yyyy", -hari) + " " + fmt("dd-MM-yyyy", 0),
                f.format(new Date(picker.getMinDate())) + " " + f.format(new Date(picker.getMaxDate())));
        // bills printed today cannot be posted as paid yesterday
        date(post, R.id.etTGLPRINT, 0);
        pick(post, R.id.etAO, 1);
        pick(post, R.id.etCABPOSKO, 0);
        post.findViewById(R.id.btnCEK).performClick();
        shows(post, R.id.tvANG, "750,000");
        click(post, R.id.btnPOST, "Data gagal disimpan!");
        // the branch's HR_07 switch closes posting
        try (Connection db = servers.db("MAINDB")) {
            db.createStatement().executeUpdate("UPDATE hrscr SET HR_07 = 'T' WHERE kodecbg = 'JKT'");
        }
        // A freshly opened posting screen reads the changed switch and refuses at once.
        click(tile(11, PostHTKActivity.class), R.id.btnPOST, "Maaf,\nPosting HTK belum\nDapat dilakukan.");

        RekonselActivity rekon = tile(12, RekonselActivity.class);
        date(rekon, R.id.etTGL, 0);
        rekon.findViewById(R.id.btnPENCAIRAN).performClick();
        HtkPencairanActivity cair = screen(rekon, HtkPencairanActivity.class).get();
        cair.findViewById(R.id.fabPENCAIRAN).performClick();
        type(cair, R.id.etNOPK, "01000021");
        // An 8-digit PK is refused by length, and the 9-digit one that already exists is refused
        // as a duplicate.
        click(cair, R.id.btSIMPAN, "No. PK harus 9 digit..!");
        type(cair, R.id.etNOPK, "010000021");
        click(cair, R.id.btSIMPAN, "No. PK : 010000021 sudah ada..!");

        HtkAccActivity acc = tile(15, HtkAccActivity.class);
        date(acc, R.id.etTGL, 0);
        shows(acc, R.id.tvTOTAL, "3,575,000");
        // Saving with neither ACC box ticked is refused.
        click(acc, R.id.btnSIMPAN, "Acc belum dilakukan..!");
    }
}
