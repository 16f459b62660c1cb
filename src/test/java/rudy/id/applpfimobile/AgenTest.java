/*
 * Drives the screens of the drawer's Agen menu under Robolectric and checks both what they show
 * and the rows they write to the JKT_AR database. start() gives each test its own StandIns servers
 * and a logged-in session, and stop() closes them again. Each test follows the same order through
 * the helpers: open a tile, pick rows from the lookup popups, type into fields, then press buttons
 * and read back a toast, the list rows or a query result from server().
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.activity.AddAgenActivity;
import rudy.id.applpfimobile.activity.BayarAgenActivity;
import rudy.id.applpfimobile.activity.ListBayarAgenActivity;
import rudy.id.applpfimobile.activity.MySignatureAgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bayar Agen, List Byr Agen, Add Agen Baru: tiles 0-2 of the drawer's Agen menu against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AgenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set anew in start() for each test and closed in stop(); server() opens its database
     * connections through it.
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

    /** Drawer "Agen", then the tile at position of AgenFragment's grid: the screen it starts. */
    private <T extends Activity> T tile(int position, Class<T> screen) {
        return Sessions.tile(Sessions.menu(R.id.nav_agen), position, screen);
    }

    /** Touches a picker field once the screen's lists are loaded and takes row i of its popup. */
    private static void pick(Activity a, int field, int i) {
        // The wait comes first so the field is not touched while the latest dialog is still up.
        Sessions.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An ACTION_UP at (1, 1): the picker fields open their popup on touch, so performClick
        // would not reach them.
        a.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode)).performItemClick(i);
        // Running the main looper lets the screen apply the picked row before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static String toast(View button) {
        return Sessions.toast(() -> button.performClick());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The rows of a ListAdapter3a list once it holds n, each as "item | subitem | subitem2". */
    private static String rows(Activity a, int n) {
        ListView list = a.findViewById(R.id.lvListAgen);
        // Waiting for exactly n rows, not just an adapter, keeps rows from being read while the
        // list is still filling.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            View v = list.getAdapter().getView(i, null, list);
            // The three texts of a row are joined by " | " and the last ends with a newline, so
            // texts a, b and c give "a | b | c\n", one line per row.
            for (int id : new int[] {R.id.tvitem, R.id.tvsubitem, R.id.tvsubitem2})
                s.append(((TextView) v.findViewById(id)).getText()).append(id == R.id.tvsubitem2 ? "\n" : " | ");
        }
        return s.toString();
    }

    private String server(String sql) throws Exception {
        try (Connection c = servers.db("JKT_AR"); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // A query with no row fails the test here instead of returning null; only column 1 of
            // the first row is read.
            assertTrue(rs.next());
            return rs.getString(1);
        }
    }

    /** The agent signs on MySignatureAgen, started by the screen's fab1, which then shows the signature. */
    private static void sign(Activity a, String kodeft) {
        a.findViewById(R.id.fab1).performClick();
        Intent i = Sessions.nextScreen(a);
        // kodeft tells the pad which screen asked: the payment passes "1" and the agent form "2".
        assertEquals(kodeft, i.getStringExtra("kodeft"));
        // The pad is built from the very intent the screen started, so it gets the same extras.
        MySignatureAgen pad = Robolectric.buildActivity(MySignatureAgen.class, i).setup().get();
        View surface = ((ViewGroup) pad.findViewById(R.id.flTTD)).getChildAt(0);
        // A DOWN at (5, 5) and then a MOVE to (40, 30) ten milliseconds later draw one stroke on
        // the pad's drawing view.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.findViewById(R.id.btnSimpan).performClick();
        ShadowLooper.idleMainLooper();
        // The signature must show up on the calling screen a, not on the pad.
        assertNotNull(((ImageView) a.findViewById(R.id.ivTTDAGEN)).getDrawable());
    }

    /** Answers "Yakin simpan data?" with Ya and returns the save's message. */
    private static String confirm(View simpan) {
        // The first click only asks for confirmation; the save runs from the dialog's positive
        // button.
        simpan.performClick();
        return Sessions.toast(() -> ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    /** Bayar Agen for office 01, dealer D00001, its agent AG0001 and today, with the (empty) list loaded. */
    private BayarAgenActivity bayar() {
        BayarAgenActivity bayar = tile(0, BayarAgenActivity.class);
        pick(bayar, R.id.etPOSKO, 0);
        pick(bayar, R.id.etSUPPLIER, 0);
        pick(bayar, R.id.etAGEN, 0);
        // The date picker's positive button keeps the date it opens with.
        bayar.findViewById(R.id.etTGLBAYAR).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty-list image becoming visible shows that the empty payment list has loaded.
        Sessions.until(() -> bayar.findViewById(R.id.bgImageListAgen).getVisibility() == View.VISIBLE);
        return bayar;
    }

    /** List Byr Agen: the payments of office row cab and supplier row supplier (n of them). */
    private String payments(int cab, int supplier, int n) {
        ListBayarAgenActivity list = tile(1, ListBayarAgenActivity.class);
        pick(list, R.id.etCAB, cab);
        pick(list, R.id.etSUPPLIER, supplier);
        return rows(list, n);
    }

    @Test
    public void bayarAgenPaysTheAgentForAContractWithItsSignature() throws Exception {
        BayarAgenActivity bayar = bayar();
        bayar.findViewById(R.id.fabAGEN).performClick();
        type(bayar, R.id.txtNopk, "010000021");
        bayar.findViewById(R.id.ceknopk).performClick();
        // The check button's label turns to "X" once the contract is found, so name and amount are
        // filled in when the wait ends.
        Sessions.until(() -> ((TextView) bayar.findViewById(R.id.ceknopk)).getText().toString().equals("X"));
        assertEquals("HENDRA GUNAWAN", ((TextView) bayar.findViewById(R.id.tvnama)).getText().toString());
        assertEquals("300,000", ((EditText) bayar.findViewById(R.id.etBAYAR)).getText().toString());
        // Adding the row is its own save, with its own toast.
        assertEquals("Data berhasil disimpan", toast(bayar.findViewById(R.id.btnTAMBAH)));
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(rows(bayar, 1).startsWith("010000021/HENDRA GUNAWAN | " + today + " / HENDRA GUNAWAN | 10,000,000 / 12 / 2023 / 300,000"));
        // With one row added, the total equals that row's 300,000.
        assertEquals("300,000", ((EditText) bayar.findViewById(R.id.etTTLBAYAR)).getText().toString());
        sign(bayar, "1");
        assertEquals("Data berhasil disimpan", confirm(bayar.findViewById(R.id.btnSIMPAN)));
        // "BA", today as six digits yyMMdd and "001": an 11-character code.
        String kode = "BA" + new SimpleDateFormat("yyMMdd").format(new Date()) + "001";
        // totalbyr is written as 300000 without separators, and the last part reads TRUE only when
        // a signature image was stored.
        assertEquals(kode + " 01 300000 TRUE", server("SELECT CONCAT(kodebyr, ' ', posko, ' ', totalbyr, ' ', ft_ttd IS NOT NULL)"
                + " FROM BYRAGEN WHERE kdagen = 'AG0001'"));
        // The detail row of the contract carries the same payment code as the header row.
        assertEquals(kode, server("SELECT kodebyr FROM BYRAGEND WHERE nopk = '010000021'"));
        // Two rows now: this payment first, then the week-old one that the list test expects.
        assertTrue(payments(0, 0, 2).startsWith(today + " / " + kode + " | AGUS SALIM (AG0001) | Total BAYAR : 300,000\n"));
    }

    @Test
    public void listByrAgenShowsThePaymentsOfAnOfficeAndSupplier() {
        // Date and code both come from seven days back: 7 × 86,400,000 ms = 604,800,000 ms.
        String week = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 7 * 86_400_000L));
        String kode = "BA" + new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() - 7 * 86_400_000L)) + "001";
        assertEquals(week + " / " + kode + " | BUDI HARTONO (AG0002) | Total BAYAR : 250,000\n", payments(0, 0, 1));
        // A new screen is opened so that the second pair of picks starts from a fresh screen.
        ListBayarAgenActivity list = tile(1, ListBayarAgenActivity.class);
        pick(list, R.id.etCAB, 1);
        pick(list, R.id.etSUPPLIER, 0);
        // Office row 1 has no payments, so the empty-list image is what shows.
        Sessions.until(() -> list.findViewById(R.id.bgImageListAgen).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addAgenBaruRegistersAnAgentWithKtpPhotoAndSignature() throws Exception {
        AddAgenActivity add = newAgent("AG0009", "3201010404950009");
        // Passing verification turns the button's label from Verifikasi into Simpan; the next
        // press saves.
        assertEquals("Simpan", ((TextView) add.findViewById(R.id.btnSIMPAN)).getText().toString());
        Sessions.cameraApp(app);
        add.findViewById(R.id.fab0).performClick();
        Sessions.takePhoto(add, jpeg());
        assertNotNull(((ImageView) add.findViewById(R.id.ivKTP)).getDrawable());
        sign(add, "2");
        assertEquals("Data berhasil disimpan", confirm(add.findViewById(R.id.btnSIMPAN)));
        // Typed in lower case, keterangan and nama come back in upper case; both TRUEs need the
        // KTP photo and the signature stored.
        assertEquals("AGEN BOGOR 3201010404950009 DEDI TRUE TRUE", server("SELECT CONCAT(keterangan, ' ', noktp, ' ', nama, ' ',"
                + " ft_ktp IS NOT NULL, ' ', ft_ttd IS NOT NULL) FROM TBLAGEN WHERE kdsupplier = 'D00002' AND kdagen = 'AG0009'"));
        // The supplier now has two agents: the one newAgent waited for and the new one, unverified
        // ("T").
        assertTrue(rows(add, 2).contains("AG0009 - AGEN BOGOR | 3201010404950009 / Verifikasi : T | DEDI\n"));
    }

    /** A verified agent opens read-only: once its photos load, the photo and signature buttons stay hidden. */
    @Test
    public void addAgenOpensAVerifiedAgentReadOnly() {
        AddAgenActivity add = tile(2, AddAgenActivity.class);
        pick(add, R.id.etSUPPLIER, 0);
        assertTrue(rows(add, 2).startsWith("AG0001 - AGEN KEBAYORAN | 3174010101800001 / Verifikasi : Y"));
        shadowOf((ListView) add.findViewById(R.id.lvListAgen)).performItemClick(0);
        Sessions.settle();
        // A verified agent's record cannot take a new photo or signature.
        assertEquals(View.GONE, add.findViewById(R.id.fab0).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.fab1).getVisibility());
    }

    @Test
    public void refusesAPaymentWithoutContractsAndAgentsOfWrongCodeOrKtp() {
        // bayar() leaves the payment list empty, so Simpan is refused before any confirmation is
        // asked.
        assertEquals("Data masih kosong", toast(bayar().findViewById(R.id.btnSIMPAN)));

        // "AG09" has four characters, two short of six.
        AddAgenActivity add = newAgent("AG09", "3201010404950009");
        // newAgent cleared the toasts just before its press, so the latest toast answers that
        // press.
        assertEquals("Kode Agen harus 6 Digit", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etKODEAGEN, "AG0009");
        // Twelve digits, four short of sixteen.
        type(add, R.id.etNOKTP, "320101040495");
        assertEquals("No. KTP harus 16 digit", toast(add.findViewById(R.id.btnSIMPAN)));
        // This KTP already belongs to an agent of supplier D00002, so the save is refused as a
        // duplicate.
        type(add, R.id.etNOKTP, "3276010303900003");
        assertEquals("No. KTP : 3276010303900003\nDi Supplier : D00002 Sudah ada!", toast(add.findViewById(R.id.btnSIMPAN)));
        // After a refusal the button still reads Verifikasi.
        assertEquals("Verifikasi", ((TextView) add.findViewById(R.id.btnSIMPAN)).getText().toString());
    }

    /** Add Agen Baru for dealer D00002: the new-agent form filled with code and KTP, then "Verifikasi" pressed. */
    private AddAgenActivity newAgent(String kode, String ktp) {
        AddAgenActivity add = tile(2, AddAgenActivity.class);
        pick(add, R.id.etSUPPLIER, 1);
        // The result is dropped; the call only waits until the list holds the supplier's one
        // agent.
        rows(add, 1);
        add.findViewById(R.id.fabAGEN).performClick();
        type(add, R.id.etKODEAGEN, kode);
        type(add, R.id.etKETERANGAN, "agen bogor");
        type(add, R.id.etNOKTP, ktp);
        type(add, R.id.etNAMA, "dedi");
        type(add, R.id.etALAMAT, "jl. pajajaran 9 bogor");
        ShadowToast.reset();
        // The button still reads Verifikasi here, so this press runs the checks and does not save.
        add.findViewById(R.id.btnSIMPAN).performClick();
        return add;
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 64 × 32 bitmap compressed as JPEG at quality 80 gives real JPEG bytes to use as the
        // photo.
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
