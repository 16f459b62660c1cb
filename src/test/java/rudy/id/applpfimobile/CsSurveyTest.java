/*
 * Robolectric tests that drive the CS menu's grid tiles 3 to 6 from the home page and check both
 * what the screens show and the rows that MAINDB holds afterwards. Before each test the servers
 * are started through StandIns, a device and a logged-in session are set through Sessions, and two
 * more session flags are stored; the servers are closed after each test. The helpers read views by
 * id, touch fields, answer the latest dialog with its positive button, flatten list rows into
 * '|'-joined text and read one SQL cell. The OCR path builds a JPEG whose QR code carries the KTP
 * fields as key=value lines, hands it to the photo screen, and then fills in the rest of the
 * debtor form before saving.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import rudy.id.applpfimobile.activity.FotoOCRActivity;
import rudy.id.applpfimobile.activity.Korwil_SurveiDetail2_Activity;
import rudy.id.applpfimobile.activity.NasabahOcrActivity;
import rudy.id.applpfimobile.activity.SlikActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data Debitur (with the OCR stand-in), SLIK, SLIK belum input, List Pengajuan Kredit: the CS menu's tiles 3-6. */
@RunWith(RobolectricTestRunner.class)
public class CsSurveyTest {

    /**
     * The Robolectric application context, used for the session preferences and for the camera
     * setup.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test; cell() opens its MAINDB connection and stop() closes it.
     */
    private StandIns servers;

    /**
     * Runs before every test, so each test starts on fresh servers and a fresh logged-in session.
     */
    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // Also stored by the login (TBLCABANG.flagsecure, hrscr HR_21); the debtor and SLIK screens read them.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putBoolean("xflagsecure", false)
                .putString("xhr21", "Y").commit();
    }

    @After
    public void stop() {
        // Because this runs in @After, the servers are closed even when a test's assertions fail.
        servers.close();
    }

    /** Home page → drawer "CS" → the grid's tile → the screen it starts. */
    private <T extends Activity> T open(int tile, Class<T> screen) {
        // Tile numbers follow the class comment's order: 3 opens NasabahOcrActivity, 4 opens
        // SlikActivity, 5 opens the SLIK-not-yet-input list and 6 opens the loan application list.
        return Sessions.tile(Sessions.menu(R.id.nav_csfoto), tile, screen);
    }

    /**
     * Works for EditText as well, since it extends TextView; a view of any other type makes the
     * cast throw ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        // Sends a lone ACTION_UP at the view's 0,0 point, with no ACTION_DOWN before it; pick()
        // uses it on fields that pop up a code list when touched.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Answers the latest dialog with its positive button ("Ya"/"Ok"). */
    private static void yes() {
        // Takes whichever dialog Robolectric saw last, so this must run right after the action
        // that shows the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        // The androidx and platform AlertDialog classes share no getButton supertype, so each is
        // cast separately; any other Dialog type makes the cast fail.
        Button b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        // Runs the main looper's queued work, so whatever the button's handler posted has happened
        // before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the first row of the code list (kecamatan, AO) that a touch on the field pops up. */
    private static void pick(View field) {
        // The touch shows a dialog that holds the itemListCariKode list.
        tap(field);
        ListView codes = ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode);
        // Clicks position 0 with a null view and id 0, which chooses the first code the list
        // holds.
        codes.performItemClick(null, 0, 0);
    }

    /** The texts the list's rows show. */
    private static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        Adapter a = list.getAdapter();
        // A null adapter gives an empty string; each row view is built fresh by getView(i, null,
        // list) and its texts are appended depth-first.
        for (int i = 0; a != null && i < a.getCount(); i++) texts(a.getView(i, null, list), b);
        return b.toString();
    }

    /** Position of the first row that shows text. */
    private static int row(AdapterView<?> list, String text) {
        // Rows are scanned in order, so the earliest match wins; contains() also matches when the
        // text is only part of a longer value.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder b = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), b);
            if (b.toString().contains(text)) return i;
        }
        // Fails the test and names the missing text, instead of returning an index.
        throw new AssertionError(text + " not listed");
    }

    private static void texts(View v, StringBuilder b) {
        // A TextView's text is appended before its children are visited; a row with a label view
        // and then a value view gives "label|value|", which is why the survey-date check joins
        // them with '|'.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        // Recursion goes into ViewGroups only; the loop condition re-checks instanceof, so a plain
        // View ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private String cell(String sql) throws Exception {
        // Opens a new MAINDB connection for each query; try-with-resources closes the ResultSet
        // and then the connection.
        try (Connection c = servers.db("MAINDB"); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // Returns only the first column of the first row, or null when no row matches, which
            // the assertNull checks rely on to show that nothing was saved.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** A camera photo of a KTP that carries its text as a QR code, as the OCR stand-in reads it. */
    static byte[] ktpPhoto(String text) throws Exception {
        // Encodes the text as a 600x600 QR BitMatrix; each dark module becomes a black pixel and
        // every other pixel white, giving the picture that the photo screen is fed.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 600, 600);
        BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) for (int y = 0; y < 600; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG bytes are returned to the caller, which passes them to Sessions.takePhoto.
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Completes the rest of the form (KK, phone, single applicant, new customer, kecamatan, AO) and saves it. */
    private static void complete(NasabahOcrActivity deb) {
        ((EditText) deb.findViewById(R.id.etKK)).setText("3171000000109999");
        ((EditText) deb.findViewById(R.id.etHP)).setText("081299990000");
        ((RadioButton) deb.findViewById(R.id.oTUNGGAL)).setChecked(true);
        ((RadioButton) deb.findViewById(R.id.oKONSBARU)).setChecked(true);
        // Each pick takes the first code listed; the kodeao AO01 asserted after saving comes from
        // the AO pick.
        pick(deb.findViewById(R.id.etCAMAT));
        pick(deb.findViewById(R.id.etAO));
        // The first click does not save: the button must then read SIMPAN, and the second click
        // asks for the confirmation that yes() answers.
        deb.findViewById(R.id.btSIMPAN).performClick();
        assertEquals("SIMPAN", text(deb, R.id.btSIMPAN));
        deb.findViewById(R.id.btSIMPAN).performClick();
        yes();
    }

    @Test
    public void dataDebiturReadsTheKtpByOcrAndSavesTheApplication() throws Exception {
        // Tile 3 opens the debtor form with its OCR button.
        NasabahOcrActivity deb = open(3, NasabahOcrActivity.class);
        // The camera app is set up before the photo button is used on the OCR screen.
        Sessions.cameraApp(app);
        // Creates the Pfi directory on external storage beforehand; mkdirs does nothing if the
        // directory already exists.
        Environment.getExternalStorageDirectory().toPath().resolve("Pfi").toFile().mkdirs();
        deb.findViewById(R.id.btocr).performClick();
        FotoOCRActivity ocr = Sessions.open(deb, FotoOCRActivity.class);
        ocr.findViewById(R.id.btFOTO).performClick();
        // Chooses item 0 of the list dialog that the photo button shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The QR text holds one key=value line per KTP field; the NIK read back has to match the
        // nik line.
        Sessions.takePhoto(ocr, ktpPhoto("nik=3171015505900007\nnama=Rina Marlina\ntempatLahir=Jakarta\ntanggalLahir=15-05-1990\n"
                + "jenisKelamin=PEREMPUAN\ngolonganDarah=O\nalamat=Jl. Melati 4\nrtRw=009/010\nkelurahanDesa=Gambir\n"
                + "kecamatan=Gambir\nkotaKabupaten=Jakarta Pusat\nprovinsi=DKI Jakarta\nagama=Islam\nstatusPerkawinan=KAWIN\n"
                + "pekerjaan=Karyawan\nkewarganegaraan=WNI"));
        // The OCR result arrives asynchronously, so the test waits for the KTP field to fill
        // before comparing it.
        Sessions.until(() -> text(ocr, R.id.etKTPOCR).length() > 0);
        assertEquals("3171015505900007", text(ocr, R.id.etKTPOCR));
        ocr.findViewById(R.id.btSIMPAN).performClick();
        yes();
        // Saving and confirming finishes the OCR screen, and the NIK then appears in the debtor
        // form's etKTP.
        Sessions.until(ocr::isFinishing);
        assertEquals("3171015505900007", text(deb, R.id.etKTP));

        // The KTP check fills in the name, which comes back in upper case although the nama line
        // is mixed case.
        deb.findViewById(R.id.ceknoktp).performClick();
        Sessions.until(() -> text(deb, R.id.etNAMA).length() > 0);
        assertEquals("RINA MARLINA", text(deb, R.id.etNAMA));
        complete(deb);
        Sessions.until(() -> "Data berhasil disimpan".equals(ShadowToast.getTextOfLatestToast()));
        // The saved row joins name, birth date, gender code and AO code: tanggalLahir 15-05-1990
        // is stored as 1990-05-15, and PEREMPUAN as W.
        assertEquals("RINA MARLINA 1990-05-15 W AO01", cell("SELECT CONCAT(nama, ' ', tgllahir, ' ', jeniskelamin, ' ', kodeao)"
                + " FROM DT_SURVEY WHERE noktp = '3171015505900007'"));

        // A KTP surveyed but not yet decided: the dialog offers the survey's result.
        ((EditText) deb.findViewById(R.id.etKTP)).setText("3171010101800001");
        // A KTP number already surveyed but not yet decided brings up an androidx AlertDialog
        // instead of filling the form.
        deb.findViewById(R.id.ceknoktp).performClick();
        Sessions.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        yes();
        // Answering yes opens the survey detail, whose rows must show the debtor, the result LAYAK
        // and the amount 15,000,000.
        Korwil_SurveiDetail2_Activity detail = Sessions.open(deb, Korwil_SurveiDetail2_Activity.class);
        String shown = rows(detail.findViewById(R.id.lvDETAIL));
        assertTrue(shown, shown.contains("RUDI HARTONO") && shown.contains("LAYAK") && shown.contains("15,000,000"));
    }

    @Test
    public void slikEntryIsSavedForADebtor() throws Exception {
        // Tile 4 is SLIK; the debtor's name has to show before the add button is used.
        SlikActivity slik = open(4, SlikActivity.class);
        ((EditText) slik.findViewById(R.id.txtNOKTP)).setText("3171010101800001");
        slik.findViewById(R.id.ceknoktp).performClick();
        Sessions.until(() -> text(slik, R.id.tvNAMA).equals("RUDI HARTONO"));
        slik.findViewById(R.id.fabTambahDataSLIK).performClick();
        ((RadioButton) slik.findViewById(R.id.rbTADA)).setChecked(true);
        // Only the status radio is set before saving, which is enough to save.
        slik.findViewById(R.id.btnSIMPANSLIK).performClick();
        yes();
        ListView entries = slik.findViewById(R.id.itemListSLIK);
        // One list entry, plus stscoll "0" in DT_SLIK, shows that the rbTADA choice was stored as
        // status 0.
        Sessions.until(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        assertEquals("0", cell("SELECT stscoll FROM DT_SLIK WHERE noktp = '3171010101800001'"));
    }

    @Test
    public void slikNominalTooLargeForTheServerIsRefused() throws Exception {
        // The nominal 3,000,000,000 used here is larger than 2,147,483,647, the largest Java int.
        SlikActivity slik = open(4, SlikActivity.class);
        ((EditText) slik.findViewById(R.id.txtNOKTP)).setText("3171010101800001");
        slik.findViewById(R.id.ceknoktp).performClick();
        Sessions.until(() -> text(slik, R.id.tvNAMA).equals("RUDI HARTONO"));
        slik.findViewById(R.id.fabTambahDataSLIK).performClick();
        ((RadioButton) slik.findViewById(R.id.rbLANCAR)).setChecked(true);
        ((EditText) slik.findViewById(R.id.etPINJAMNDI)).setText("BANK MANDIRI");
        ((EditText) slik.findViewById(R.id.etNOMINAL)).setText("3000000000");
        // Clicking the end-date field opens a dialog, and yes() accepts the date it shows.
        slik.findViewById(R.id.etTGLAKHIR).performClick();
        yes();
        slik.findViewById(R.id.btnSIMPANSLIK).performClick();
        // The refusal toast is checked straight after the click, with no wait, and DT_SLIK stays
        // without a row for this KTP.
        assertEquals("Nilai Nominal tidak valid!", ShadowToast.getTextOfLatestToast());
        assertNull(cell("SELECT kode FROM DT_SLIK WHERE noktp = '3171010101800001'"));
    }

    @Test
    public void slikBelumInputListsDebtorsWithoutSlikAndOpensTheirSlik() {
        // Tile 5 lists the debtors that have no SLIK entry yet.
        Activity list = open(5, rudy.id.applpfimobile.activity.ListSlikbeluminputActivity.class);
        ListView rows = list.findViewById(R.id.lvListPencairan);
        Sessions.until(() -> rows.getAdapter() != null);
        String shown = rows(rows);
        assertTrue(shown.contains("WATI LESTARI") && shown.contains("RUDI HARTONO"));
        // Two debtors must be present and two others absent, so the list is filtered rather than
        // listing every debtor.
        assertFalse(shown.contains("SRI WAHYUNI") || shown.contains("JOKO SUSILO"));
        // The row is found by its text, not by a fixed position, because the row order is not
        // asserted.
        rows.performItemClick(null, row(rows, "WATI LESTARI"), 0);
        SlikActivity slik = Sessions.open(list, SlikActivity.class);
        Sessions.until(() -> text(slik, R.id.tvNAMA).length() > 0);
        assertEquals("WATI LESTARI", text(slik, R.id.tvNAMA));
    }

    @Test
    public void listPengajuanKreditShowsTheBranchOrPoskoApplications() {
        Activity list = open(6, rudy.id.applpfimobile.activity.ListPengajuanPinjamanActivity.class);
        ListView rows = list.findViewById(R.id.lvPENGAJUAN);
        Sessions.until(() -> rows.getAdapter() != null);
        String branch = rows(rows);
        assertTrue(branch.contains("SRI WAHYUNI") && branch.contains("WATI LESTARI") && !branch.contains("ASEP SUNANDAR"));
        // Clicking a row opens the survey detail, whose survey date must be yesterday, joined to
        // its label by the '|' that texts() inserts.
        rows.performItemClick(null, row(rows, "RUDI HARTONO"), 1);
        Korwil_SurveiDetail2_Activity detail = Sessions.open(list, Korwil_SurveiDetail2_Activity.class);
        String shown = rows(detail.findViewById(R.id.lvDETAIL));
        assertTrue(shown, shown.contains("RUDI HARTONO") && shown.contains("Tgl Survei|" + java.time.LocalDate.now().minusDays(1)));

        // Setting xstatus to 1 and xkodeposko to J01 in the session makes the same tile list a
        // posko's applications instead of the branch's.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xstatus", "1").putString("xkodeposko", "J01").commit();
        Activity posko = open(6, rudy.id.applpfimobile.activity.ListPengajuanPinjamanActivity.class);
        ListView prow = posko.findViewById(R.id.lvPENGAJUAN);
        Sessions.until(() -> prow.getAdapter() != null);
        String poskoRows = rows(prow);
        assertTrue(poskoRows.contains("RUDI HARTONO") && poskoRows.contains("JOKO SUSILO") && !poskoRows.contains("SRI WAHYUNI"));
    }

    @Test
    public void blacklistOcrLimitAndSlikWithoutCollAreRefused() throws Exception {
        NasabahOcrActivity deb = open(3, NasabahOcrActivity.class);
        ((EditText) deb.findViewById(R.id.etKTP)).setText("3171000000000099");
        deb.findViewById(R.id.ceknoktp).performClick();
        Sessions.until(() -> text(deb, R.id.etKATKONS).length() > 0);
        // This KTP's category text marks the debtor as pending or bad; saving such a debtor later
        // ends in a connection-failure toast and no DT_SURVEY row.
        assertEquals("1-PENDING/Macet (JKT)", text(deb, R.id.etKATKONS));
        ((EditText) deb.findViewById(R.id.etNAMA)).setText("EKO DEBITUR");
        ((EditText) deb.findViewById(R.id.etALAMAT)).setText("JL. DURIAN 1");
        ((EditText) deb.findViewById(R.id.etRT)).setText("1");
        ((EditText) deb.findViewById(R.id.etRW)).setText("2");
        ((EditText) deb.findViewById(R.id.etTEMPATLAHIR)).setText("JAKARTA");
        ((EditText) deb.findViewById(R.id.etTGLLAHIR)).setText("01011980");
        ((RadioButton) deb.findViewById(R.id.oPRIA)).setChecked(true);
        ((RadioButton) deb.findViewById(R.id.oKAWIN)).setChecked(true);
        complete(deb);
        Sessions.until(() -> "Koneksi ke server gagal".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cell("SELECT kode FROM DT_SURVEY WHERE noktp = '3171000000000099'"));

        try (Connection c = servers.db("MAINDB")) {
            // Adds an ocr_user row for JKT and JKT02 with the current time; after that, the OCR
            // button is refused with a toast and starts no screen.
            c.createStatement().executeUpdate("INSERT INTO ocr_user VALUES ('JKT', 'JKT02', 2, CURRENT_TIMESTAMP)");
        }
        deb.findViewById(R.id.ceknoktp).performClick();   // "X": a new debtor
        deb.findViewById(R.id.btocr).performClick();
        assertEquals("Pernah melakukan Foto yang sama\nLebih dari 1X", ShadowToast.getTextOfLatestToast());
        // A null from nextScreen shows that no activity was started.
        assertNull(Sessions.nextScreen(deb));

        SlikActivity slik = open(4, SlikActivity.class);
        ((EditText) slik.findViewById(R.id.txtNOKTP)).setText("3171010101800001");
        slik.findViewById(R.id.ceknoktp).performClick();
        Sessions.until(() -> text(slik, R.id.tvNAMA).length() > 0);
        slik.findViewById(R.id.fabTambahDataSLIK).performClick();
        // Saving with no status radio chosen is refused at once with a toast.
        slik.findViewById(R.id.btnSIMPANSLIK).performClick();
        assertEquals("Status Coll tidak boleh kosong!", ShadowToast.getTextOfLatestToast());
    }
}
