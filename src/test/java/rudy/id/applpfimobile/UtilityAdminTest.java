/*
 * Drives the Utility grid's admin screens against the servers StandIns starts: unlocking a user,
 * drawing and storing a user's signature, requesting and approving payment cancellations and
 * pay-date changes, and deciding deviations. Values in the mysession preferences decide who is
 * acting. This is the default logged-in user, a regional level 1 user set by regional, or a
 * Bandung user set by bandung, and batal, acc and the pay-date test switch xlevel between
 * requesting at 2 and approving at 1. Helpers open tiles, pick a branch in the spinner, find list
 * rows by text, answer confirmations and collect toasts. Outcomes are checked on screen and in the
 * MAINDB and JKT_AR tables over JDBC.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;

import rudy.id.applpfimobile.activity.FormPenyimpanganActivity;
import rudy.id.applpfimobile.activity.FormUnlockActivity;
import rudy.id.applpfimobile.activity.ListPenyimpangan2Activity;
import rudy.id.applpfimobile.activity.ListlockActivity;
import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.MySignature3;
import rudy.id.applpfimobile.activity.PembatalanActivity;
import rudy.id.applpfimobile.activity.TtdActivity;
import rudy.id.applpfimobile.activity.UbahTglbyrActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TTD USER, Batal Angs, Ubah Tglbyr, Penyimpangan, Unlock: the Utility menu's tiles against the stand-ins (rows in main.sql). */
@RunWith(RobolectricTestRunner.class)
public class UtilityAdminTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Started and closed around each test; server() reads through its db().
     */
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

    /** The regional user HOF01 (level 1) instead of JKT02. */
    static void regional(Context app) {
        // commit writes at once, so the next screen built reads the new user, branch and level.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xuserid", "HOF01")
                .putString("xkodecbg", "HOF").putString("xlevel", "1").commit();
    }

    /** A manager of branch BDG (where the deviation 931 is), as level (1 regional, 2 manager). */
    private void bandung(String level) {
        // Keeps the user ID but changes branch and level, so the decisions are taken as a BDG user
        // at the given level.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xkodecbg", "BDG")
                .putString("xnamacbg", "BANDUNG").putString("xlevel", level).commit();
    }

    /** Drawer "Utility", then grid tile i; the screen it starts (null when none), once built. */
    static <T extends Activity> T tile(int i, Class<T> type) {
        // Sessions.menu opens the drawer's Utility page and Sessions.tile clicks tile i; the
        // refusals test relies on a null result.
        return Sessions.tile(Sessions.menu(R.id.nav_utility), i, type);
    }

    /** Answers "Ya" to the latest confirmation and waits for the toast the save ends with. */
    private static String yes() {
        // Taken once, so the lambda clicks the dialog that was latest when yes was called.
        Dialog d = ShadowDialog.getLatestDialog();
        // The screens use both AndroidX and framework AlertDialogs, so the positive button is
        // fetched from whichever type the dialog is; Sessions.toast runs the click and returns the
        // toast that follows.
        return Sessions.toast(() -> (d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick());
    }

    private static String toast(View button) {
        return Sessions.toast(() -> button.performClick());
    }

    /** A level 1 user picks branch cbg in the screen's branch spinner. */
    static void branch(Activity screen, String cbg) {
        Spinner cabang = screen.findViewById(R.id.cmbkodecbg);
        // The spinner is filled by a background query; more than one entry is taken as the sign
        // that it has loaded.
        Sessions.until(() -> cabang.getAdapter() != null && cabang.getAdapter().getCount() > 1);
        for (int i = 0; i < cabang.getAdapter().getCount(); i++) {
            // Matches by prefix because the entries read like "JKT - JAKARTA"; the loop does not
            // stop, so with several matches the last one is selected.
            if (cabang.getAdapter().getItem(i).toString().startsWith(cbg)) cabang.setSelection(i);
        }
    }

    /** Utility › Penyimpangan with branch cbg picked (a regional user) or null (the user's own branch). */
    static ActivityController<ListPenyimpangan2Activity> penyimpangan(String cbg) {
        MainActivity main = Sessions.menu(R.id.nav_utility);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        // Tile 16 is clicked with a real item view from the grid's adapter, and the list is built
        // from the started intent into an ActivityController so a test can pause and resume it.
        grid.performItemClick(grid.getAdapter().getView(16, null, grid), 16, 16);
        ActivityController<ListPenyimpangan2Activity> list =
                Robolectric.buildActivity(ListPenyimpangan2Activity.class, Sessions.nextScreen(main)).setup();
        // Only a regional user gets a branch choice; with null the list stays on the user's own
        // branch.
        if (cbg != null) branch(list.get(), cbg);
        return list;
    }

    /** The form that the list row of the debtor nama opens. */
    static FormPenyimpanganActivity form(ListPenyimpangan2Activity list, String nama) {
        ListView rows = list.findViewById(R.id.lvListP);
        // row waits until a row containing the name has appeared.
        int at = row(rows, nama);
        rows.performItemClick(null, at, at);
        return Sessions.open(list, FormPenyimpanganActivity.class);
    }

    /** Saves the form's decision (choice rbACC or rbTOLAK) with the note; the answer shown. */
    static String decide(FormPenyimpanganActivity form, int choice, String note) {
        ((RadioButton) form.findViewById(choice)).setChecked(true);
        ((EditText) form.findViewById(R.id.etKET)).setText(note);
        // Saving asks for confirmation; yes answers it and returns the toast, which is either the
        // decision message or a refusal.
        form.findViewById(R.id.btSIMPAN).performClick();
        return yes();
    }

    /** The value the form shows beside label. */
    private static String detail(FormPenyimpanganActivity form, String label) {
        ListView rows = form.findViewById(R.id.lvDETAIL);
        // Renders every detail row and returns the value of the first one whose label equals label
        // exactly, or null when none does.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View v = rows.getAdapter().getView(i, null, rows);
            if (((TextView) v.findViewById(R.id.tvitem)).getText().toString().equals(label)) {
                return ((TextView) v.findViewById(R.id.tvsubitem)).getText().toString();
            }
        }
        return null;
    }

    /** Position of the first list row showing text, once the list has one. */
    private static int row(ListView list, String text) {
        // A one-element array lets the lambda record the position it found.
        int[] at = {-1};
        Sessions.until(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // The assignment stores i and the comparison with 0 is then true, so the wait ends
                // on the first matching row.
                if (shows(list.getAdapter().getView(i, null, list), text)) return (at[0] = i) >= 0;
            }
            return false;
        });
        return at[0];
    }

    private static boolean shows(View v, String text) {
        // Text views match by containment, so part of a row's text, such as a contract number and
        // installment, is enough.
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        // Looks into child views depth-first; a view that is neither text nor group matches
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The deviation and its decisions that the list row of the debtor nama shows. */
    private static String ket(ListView list, String nama) {
        int at = row(list, nama);
        // tvsubitem2 holds the deviation text followed by the notes and the BM and REG marks.
        return ((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.tvsubitem2)).getText().toString();
    }

    private String server(String sql) throws Exception {
        return server("MAINDB", sql);
    }

    /** The first column of the first row in the stand-in's database (null when none). */
    private String server(String database, String sql) throws Exception {
        try (Connection db = servers.db(database); ResultSet rs = db.createStatement().executeQuery(sql)) {
            // Only the first column of the first row is read; any further rows are ignored.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void unlockLetsALockedUserLogInAgain() throws Exception {
        // Unlock is opened as the regional user, who then picks branch BDG to list BDG05.
        regional(app);
        ListlockActivity list = tile(17, ListlockActivity.class);
        branch(list, "BDG");
        ListView users = list.findViewById(R.id.lvListP);
        int at = row(users, "BDG05");
        users.performItemClick(null, at, at);
        // The form is built from the intent the list started.
        FormUnlockActivity form = Robolectric.buildActivity(FormUnlockActivity.class, Sessions.nextScreen(list)).setup().get();
        assertEquals("EKO TERKUNCI", ((TextView) form.findViewById(R.id.tvnama)).getText().toString());
        ListView hold = form.findViewById(R.id.lvListP);
        // Waits for the held voucher list to load before saving; the position found is not needed.
        row(hold, "VC25070001");
        ((android.widget.Switch) form.findViewById(R.id.swprogram)).setChecked(true);
        form.findViewById(R.id.btSIMPAN).performClick();
        assertEquals("User berhasil di-unlock", yes());
        assertTrue(form.isFinishing());
        // M_USER.lock reads T after the unlock, and the login that follows shows BDG05 can get in
        // again.
        assertEquals("T", server("SELECT lock FROM M_USER WHERE userid = 'BDG05'"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userid)).setText("BDG05");
        ((EditText) login.findViewById(R.id.pass)).setText("budi123");
        login.findViewById(R.id.cpButton).performClick();
        Intent[] next = new Intent[1];
        // The login runs in the background; the condition stores each attempt in the array and the
        // wait ends once a next screen has been started.
        Sessions.until(() -> (next[0] = Sessions.nextScreen(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void ttdUserIsDrawnSavedAndShownAgain() throws Exception {
        // Tile 11; looking up JKT04 fills in the name and shows the fab that opens the signature
        // pad.
        TtdActivity ttd = tile(11, TtdActivity.class);
        ((EditText) ttd.findViewById(R.id.etUSERID)).setText("JKT04");
        ttd.findViewById(R.id.cekuserid).performClick();
        Sessions.until(() -> ttd.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        assertEquals("DEDI STAFF", ((EditText) ttd.findViewById(R.id.etNAMA)).getText().toString());
        ttd.findViewById(R.id.fab).performClick();
        MySignature3 pad = Robolectric.buildActivity(MySignature3.class, Sessions.nextScreen(ttd)).setup().get();
        // The drawing surface is the first child of flTTD; a down and then a move draw a stroke
        // from (5,5) to (40,30).
        View surface = ((ViewGroup) pad.findViewById(R.id.flTTD)).getChildAt(0);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.findViewById(R.id.btnSimpan).performClick();
        // Lets the pad's result reach TtdActivity so its image view gets the drawing.
        ShadowLooper.idleMainLooper();
        ImageView shown = ttd.findViewById(R.id.ivttduser);
        assertNotNull(shown.getDrawable());
        ttd.findViewById(R.id.btSIMPAN).performClick();
        assertEquals("TTD berhasil disimpan", yes());
        // server() returns the COUNT as a string, hence "1".
        assertEquals("1", server("SELECT COUNT(*) FROM M_USER WHERE userid = 'JKT04' AND ttd IS NOT NULL"));

        // the file is gone from the phone; looking the user up again brings the signature back from the server
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory() + "/Pfi/JKT04_TTD.jpg").delete());
        // The view is cleared so that a drawable seen afterwards has to come from the new lookup.
        shown.setImageDrawable(null);
        ((EditText) ttd.findViewById(R.id.etUSERID)).setText("JKT04");
        ttd.findViewById(R.id.cekuserid).performClick();
        Sessions.until(() -> ttd.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void penyimpanganIsApprovedByTheBranchManager() throws Exception {
        // Level 2 in BDG, the branch that holds deviation 931.
        bandung("2");
        FormPenyimpanganActivity form = form(penyimpangan(null).get(), "FAJAR NUGROHO");
        // The row's intent carries the record key as kodesql.
        assertEquals("931", form.getIntent().getStringExtra("kodesql"));
        assertEquals("Penyimpangan di-ACC", decide(form, R.id.rbACC, "DP DITAMBAH"));
        assertTrue(form.isFinishing());
        // The list's static flag bpro is checked as set once a decision has been saved.
        assertTrue(ListPenyimpangan2Activity.bpro);
        // The server row then holds accbm Y and, in ketp, the deviation text followed by the
        // manager's note.
        assertEquals("Y NILAI CAIR DI ATAS MAKSIMAL / DP DITAMBAH",
                server("SELECT CONCAT(accbm, ' ', ketp) FROM DT_SURVEY WHERE kode = 931"));
    }

    /** A regional note long enough that the deviation with both notes passes 100 characters. */
    private static final String REGIONAL = "DISETUJUI REGIONAL, AGUNAN TAMBAHAN BPKB KEDUA, PENJAMIN SUDAH DIVERIFIKASI KE RUMAH";

    @Test
    public void penyimpanganIsDecidedByTheRegionAfterTheBranchManager() throws Exception {
        regional(app);
        ActivityController<ListPenyimpangan2Activity> list = penyimpangan("JKT");
        ListView rows = list.get().findViewById(R.id.lvListP);
        // A √ marks a decision already taken; HENDRA's row carries the branch manager's ACC.
        assertEquals("NILAI CAIR DI ATAS MAKSIMAL / ACC BM : \u221A", ket(rows, "HENDRA KUSUMA"));
        FormPenyimpanganActivity form = form(list.get(), "HENDRA KUSUMA");
        assertEquals("NILAI CAIR DI ATAS MAKSIMAL", detail(form, "Penyimpangan"));
        // Read as ACC then Tolak, so Y / T means approved and not refused, and an undecided pair
        // shows just "/".
        assertEquals("Y / T", detail(form, "ACC / Tolak BM"));
        assertEquals("/", detail(form, "ACC / Tolak REG")); // not decided yet
        assertEquals("Penyimpangan di-ACC", decide(form, R.id.rbACC, REGIONAL));
        // A second JKT deviation, this time refused by the region.
        assertEquals("Penyimpangan ditolak", decide(form(list.get(), "LINA PURNAMASARI"), R.id.rbTOLAK, "DP TERLALU KECIL"));

        // Pausing and resuming the controller makes the list load again; settle lets that load
        // finish before rows are read.
        list.pause().resume(); // back from the form, the list reloads
        Sessions.settle();
        // The regional note now sits in the row text as well, so with both notes the line passes
        // 100 characters.
        assertEquals("NILAI CAIR DI ATAS MAKSIMAL / " + REGIONAL + " / ACC BM : \u221A / ACC REG : \u221A",
                ket(rows, "HENDRA KUSUMA"));
        assertEquals("DP KURANG / DP TERLALU KECIL / ACC BM : \u221A / TOLAK REG : \u221A", ket(rows, "LINA PURNAMASARI"));
        form = form(list.get(), "HENDRA KUSUMA");
        assertEquals("Y / T Y / T", detail(form, "ACC / Tolak BM") + " " + detail(form, "ACC / Tolak REG"));
        form = form(list.get(), "LINA PURNAMASARI");
        // A refusal by the region reads T / Y: not approved, refused.
        assertEquals("Y / T T / Y", detail(form, "ACC / Tolak BM") + " " + detail(form, "ACC / Tolak REG"));
    }

    /** JKT02 (level 2) asks on Batal Angs' form to cancel payment kind (0 PELUNASAN, 1 ANGSURAN, 3 TITIPAN) of nopk: the ke and amount found. */
    private String batal(int kind, String nopk) {
        // At level 2, Batal Angs opens as a request form.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xlevel", "2").commit();
        PembatalanActivity batal = tile(12, PembatalanActivity.class);
        // The kind spinner is filled in the background; a null adapter means it is not ready yet.
        Sessions.until(() -> ((Spinner) batal.findViewById(R.id.cmbBATAL)).getAdapter() != null);
        batal.findViewById(R.id.fabBATAL).performClick();
        ((Spinner) batal.findViewById(R.id.cmbBATAL)).setSelection(kind);
        // Lets the spinner's selection take effect before the contract is looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) batal.findViewById(R.id.etNOPK)).setText(nopk);
        batal.findViewById(R.id.ceknopk).performClick();
        // The test takes an enabled save button as the sign that the lookup has finished.
        Sessions.until(() -> batal.findViewById(R.id.btnSIMPAN).isEnabled());
        // ke and amount as shown, for example "3 1,000,000" for installment 3; TITIPAN and
        // PELUNASAN leave ke empty, hence the leading space.
        String found = ((EditText) batal.findViewById(R.id.etKE)).getText() + " " + ((EditText) batal.findViewById(R.id.etJUM)).getText();
        ((EditText) batal.findViewById(R.id.etKET)).setText("SALAH INPUT");
        batal.findViewById(R.id.btnSIMPAN).performClick();
        assertEquals("Pengajuan pembatalan tersimpan", yes());
        return found;
    }

    /** The regional user (level 1) approves the waiting cancellation whose row shows text. */
    private void acc(String text) {
        // Back at level 1, the same tile lists the waiting requests to approve.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xlevel", "1").commit();
        PembatalanActivity acc = tile(12, PembatalanActivity.class);
        ListView list = acc.findViewById(R.id.lvListBATAL);
        int at = row(list, text);
        list.performItemClick(null, at, at);
        // Clicking a row opens a list dialog whose item 1 is Acc, and a confirmation follows.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Acc
        assertEquals("Pembatalan telah di-ACC", yes());
    }

    @Test
    public void batalAngsuranIsRequestedThenApproved() throws Exception {
        assertEquals("3 1,000,000", batal(1, "010000011"));
        acc("010000011 / 3");
        // Approval clears tglbayar of installment 3, so the query gives null.
        assertNull(server("JKT_AR", "SELECT tglbayar FROM ANGSURAN WHERE nopk = '010000011' AND ke = 3"));
    }

    @Test
    public void batalTitipanAndPelunasanAreApprovedAndTakeThePaymentsBack() throws Exception {
        assertEquals(" 100,000", batal(3, "010000011"));
        acc("010000011 ---->");
        // Approval removes the deposit's TRANSKASIR rows of kode 3 for the contract.
        assertEquals("0", server("JKT_AR", "SELECT COUNT(*) FROM TRANSKASIR WHERE nopk = '010000011' AND kode = '3'"));

        // For pelunasan the amount found is the last payment day's; approval clears installment 3
        // but leaves installment 2's earlier payment date.
        assertEquals(" 750,000", batal(0, "010000002")); // the last payment day's, which approval takes back
        acc("010000002 ---->");
        assertNull(server("JKT_AR", "SELECT tglbayar FROM ANGSURAN WHERE nopk = '010000002' AND ke = 3"));
        assertTrue(server("JKT_AR", "SELECT tglbayar FROM ANGSURAN WHERE nopk = '010000002' AND ke = 2").startsWith("2025-03-09"));
    }

    /** Ubah Tglbyr's form for a new request (level 2), with contract 010000201's installment ke looked up. */
    private static UbahTglbyrActivity ubahTglbyr(String ke) {
        UbahTglbyrActivity ubah = tile(13, UbahTglbyrActivity.class);
        // The form's spinner is filled in the background; the fab is used only once it has an
        // adapter.
        Sessions.until(() -> ((Spinner) ubah.findViewById(R.id.cmbBATAL)).getAdapter() != null);
        ubah.findViewById(R.id.fabBATAL).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) ubah.findViewById(R.id.etNOPK)).setText("010000201");
        ((EditText) ubah.findViewById(R.id.etKE)).setText(ke);
        return ubah;
    }

    /** Picks the new pay date, days before today, in the form's date dialog. */
    private static void newDate(UbahTglbyrActivity ubah, Calendar day) {
        ubah.findViewById(R.id.etTGLBY2).performClick();
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate followed by the positive button acts like a user's pick; idling the looper
        // lets the chosen date reach the form.
        pick.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ubahTglbyrIsRequestedThenApprovedAndTheInstallmentTakesTheNewDate() throws Exception {
        UbahTglbyrActivity ubah = ubahTglbyr("3");
        ubah.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> ubah.findViewById(R.id.btnSIMPAN).isEnabled());
        assertEquals("YUDI PRASETYO 07-06-2025", ((EditText) ubah.findViewById(R.id.etNAMA)).getText() + " "
                + ((EditText) ubah.findViewById(R.id.etTGLBY)).getText());
        Calendar day = Calendar.getInstance();
        // Two days before today, worked out at run time so the test does not depend on a fixed
        // calendar day.
        day.add(Calendar.DATE, -2);
        newDate(ubah, day);
        ((EditText) ubah.findViewById(R.id.etKET)).setText("SALAH TANGGAL");
        ubah.findViewById(R.id.btnSIMPAN).performClick();
        assertEquals("Pengajuan ubah tgl bayar tersimpan", yes());

        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xlevel", "1").commit();
        UbahTglbyrActivity acc = tile(13, UbahTglbyrActivity.class);
        ListView list = acc.findViewById(R.id.lvListBATAL);
        // Rows show the installment padded to two digits, so ke 3 appears as 03.
        int at = row(list, "010000201 / 03");
        list.performItemClick(null, at, at);
        assertEquals("Perubahan tgl bayar telah di-ACC", yes());
        try (Connection db = servers.db("JKT_AR"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT tglbayar FROM ANGSURAN WHERE nopk = '010000201' AND ke = 3")) {
            assertTrue(rs.next());
            // Compares only the first ten characters, the date part of the stored value, with the
            // picked day.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), rs.getString(1).substring(0, 10));
        }
    }

    /**
     * Utility tile i, its screen's background tasks run one after another with each result shown before the next task
     * starts, as on a phone, whose main thread is free; here the main looper waits for the test and a later task's flags
     * would be read instead.
     */
    private static <T extends Activity> T inTurn(int i, Class<T> type) {
        MainActivity main = Sessions.menu(R.id.nav_utility);
        // Earlier tasks are settled before the executor is swapped so they do not end up in the
        // queue.
        Sessions.settle();
        ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        // Every AsyncTask body is queued instead of run, and the loop runs each one and then idles
        // the looper, so its result is posted before the next starts.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        T screen = Sessions.tile(main, i, type);
        while (!tasks.isEmpty()) {
            tasks.poll().run();
            ShadowLooper.idleMainLooper();
        }
        // Calls Sessions.countTasks again, as StandIns does when it starts, once the queue is
        // empty.
        Sessions.countTasks();
        return screen;
    }

    @Test
    public void batalAndUbahTglbyrShowTheOwnBranchToAManager() throws Exception {
        PembatalanActivity batal = inTurn(12, PembatalanActivity.class); // JKT02, level 2
        // A level 2 manager's branch spinner shows the user's own branch, JKT.
        assertEquals("JKT - JAKARTA", String.valueOf(((Spinner) batal.findViewById(R.id.cmbkodecbg)).getSelectedItem()));
        UbahTglbyrActivity ubah = inTurn(13, UbahTglbyrActivity.class);
        assertEquals("JKT - JAKARTA", String.valueOf(((Spinner) ubah.findViewById(R.id.cmbkodecbg)).getSelectedItem()));
    }

    @Test
    public void refusals() throws Exception {
        // The default user is level 2, so tile 17 starts no screen.
        assertNull(tile(17, ListlockActivity.class)); // Unlock is for level 1 only

        TtdActivity ttd = tile(11, TtdActivity.class);
        ((EditText) ttd.findViewById(R.id.etUSERID)).setText("NOBODY");
        assertEquals("Userid tidak ditemukan", toast(ttd.findViewById(R.id.cekuserid)));

        PembatalanActivity batal = tile(12, PembatalanActivity.class);
        Sessions.until(() -> ((Spinner) batal.findViewById(R.id.cmbBATAL)).getAdapter() != null);
        batal.findViewById(R.id.fabBATAL).performClick();
        ((EditText) batal.findViewById(R.id.etNOPK)).setText("0199999999");
        assertEquals("No PK tidak ditemukan", toast(batal.findViewById(R.id.ceknopk)));

        // Installment 4 of 010000201 has no payment, so the lookup refuses it.
        UbahTglbyrActivity ubah = ubahTglbyr("4"); // not paid yet
        assertEquals("Angsuran tidak ditemukan", toast(ubah.findViewById(R.id.ceknopk)));
        // After a failed lookup the same button clears the form.
        ubah.findViewById(R.id.ceknopk).performClick(); // "X" clears the form
        ((EditText) ubah.findViewById(R.id.etNOPK)).setText("010000201");
        ((EditText) ubah.findViewById(R.id.etKE)).setText("3");
        ubah.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> ubah.findViewById(R.id.btnSIMPAN).isEnabled());
        // The checks run in order: first the new pay date, then, once a date is picked, the
        // chronology note.
        assertEquals("Tgl Bayar harus diisi..!", toast(ubah.findViewById(R.id.btnSIMPAN)));
        newDate(ubah, Calendar.getInstance());
        assertEquals("Kronologis harus diisi..!", toast(ubah.findViewById(R.id.btnSIMPAN)));

        regional(app);
        FormPenyimpanganActivity form = form(penyimpangan("BDG").get(), "FAJAR NUGROHO");
        assertEquals("Pilih ACC atau TOLAK", toast(form.findViewById(R.id.btSIMPAN)));
        // A regional ACC on BDG's 931, which still waits for the branch manager, is refused.
        assertEquals("Penyimpangan belum di-ACC BM", decide(form, R.id.rbACC, "OK"));
    }
}
