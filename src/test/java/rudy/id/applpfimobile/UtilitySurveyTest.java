/*
 * Robolectric tests for the Utility tiles Debitur, Survey, No.Bpkb dan tglstnk and Data Surveyor
 * Lama. tile() clicks a grid item on the MainActivity it keeps in main. open() then takes the
 * screen started from there, and survey() takes the SurveiFragment4 fragment's view. Checks read
 * the servers' rows through cell() and the phone's own SQLite database through local(). Every test
 * starts the servers, registers the device and logs in, and stop() closes the servers afterwards.
 */
package rudy.id.applpfimobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.NasabahActivity2;
import rudy.id.applpfimobile.activity.PencairanUpdate2Activity;
import rudy.id.applpfimobile.activity.TblSurveyorlamaActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DataHelper;

import static rudy.id.applpfimobile.Sessions.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Debitur, Survey, No.Bpkb dan tglstnk, Data Surveyor Lama: the Utility menu's tiles 0, 1, 3 and 4. */
@RunWith(RobolectricTestRunner.class)
public class UtilitySurveyTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;
    /**
     * Replaced by every tile() call; open(), survey() and Sessions.takePhoto all work on the
     * MainActivity from the latest call.
     */
    private MainActivity main;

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

    /** Home page → drawer "Utility" → the grid's tile. */
    private void tile(int tile) {
        main = Sessions.menu(R.id.nav_utility);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        // Clicks grid position tile with the adapter's own view for it, using the position as the
        // id too; idling the looper then runs what the click posted.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        ShadowLooper.idleMainLooper();
    }

    private <T extends Activity> T open(int tile, Class<T> screen) {
        tile(tile);
        return Sessions.open(main, screen);
    }

    private static void set(Object a, int id, String text) {
        ((EditText) (a instanceof Activity ? ((Activity) a).findViewById(id) : ((View) a).findViewById(id))).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast that the click leads to. */
    private static String toast(View v) {
        return Sessions.toast(() -> v.performClick());
    }

    /** Answers the latest dialog with its positive button ("Ya"). */
    private static void yes() {
        // Screens confirm with either an appcompat or a framework AlertDialog; the two classes are
        // unrelated, so each needs its own cast, and any other dialog type throws
        // ClassCastException.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String cell(String db, String sql) throws Exception {
        try (Connection c = servers.db(db); ResultSet rs = c.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private String local(String sql) {
        // stringForQuery returns the first column of the first row and throws SQLiteDoneException
        // when no row matches.
        return android.database.DatabaseUtils.stringForQuery(new DataHelper(app).getReadableDatabase(), sql, null);
    }

    /** NasabahActivity2 with the application of KTP ktp loaded. */
    private NasabahActivity2 debitur(String ktp) {
        NasabahActivity2 deb = open(0, NasabahActivity2.class);
        set(deb, R.id.etKTP, ktp);
        deb.findViewById(R.id.ceknoktp).performClick();
        // The lookup is finished once the KTP button reads "X".
        Sessions.until(() -> text(deb, R.id.ceknoktp).equals("X"));
        return deb;
    }

    @Test
    public void debiturSavesTheApplicationWithAGuarantor() throws Exception {
        NasabahActivity2 deb = debitur("3171010101800001");
        assertEquals("RUDI HARTONO", text(deb, R.id.etNAMA));
        ((RadioButton) deb.findViewById(R.id.oPENJAMIN)).setChecked(true);
        set(deb, R.id.etKTP2, "3171010101880777");
        set(deb, R.id.etNAMAPENJAMIN, "Sari Dewi");
        set(deb, R.id.etALAMATPENJAMIN, "Jl. Kenanga 3");
        ((RadioButton) deb.findViewById(R.id.oPJ1)).setChecked(true);
        // The first press verifies the form and relabels the button from "VERIFIKASI" to "SIMPAN";
        // the second press asks for confirmation.
        deb.findViewById(R.id.btSIMPAN).performClick();
        assertEquals("SIMPAN", text(deb, R.id.btSIMPAN));
        deb.findViewById(R.id.btSIMPAN).performClick();
        // Clearing before yes() makes sure the awaited "Data berhasil disimpan" comes from this
        // save.
        ShadowToast.reset();
        yes();
        Sessions.until(() -> "Data berhasil disimpan".equals(ShadowToast.getTextOfLatestToast()));
        // Expected values: pemohon 1, the guarantor's name and address in upper case, hubpenjamin
        // 1 from oPJ1, and kecamatan GAMBIR.
        assertEquals("1 3171010101880777 SARI DEWI JL. KENANGA 3 1 GAMBIR", cell("MAINDB", "SELECT CONCAT(pemohon, ' ', noktp2, ' ',"
                + " penjamin, ' ', alamatpenjamin, ' ', hubpenjamin, ' ', kecamatan) FROM DT_SURVEY WHERE kode = 1"));
    }

    @Test
    public void debiturGivesTheGuarantorKtpBackAfterSwitchingToSingleAndBack() throws Exception {
        NasabahActivity2 deb = debitur("3171010101800001");
        ((RadioButton) deb.findViewById(R.id.oPENJAMIN)).setChecked(true);
        set(deb, R.id.etKTP2, "3171010101880777");
        ((RadioButton) deb.findViewById(R.id.oTUNGGAL)).setChecked(true);
        // Choosing single copies the applicant's own KTP into etKTP2; choosing the guarantor again
        // must bring back 3171010101880777.
        assertEquals("3171010101800001", text(deb, R.id.etKTP2));
        ((RadioButton) deb.findViewById(R.id.oPENJAMIN)).setChecked(true);
        assertEquals("3171010101880777", text(deb, R.id.etKTP2));
    }

    @Test
    public void surveyKeepsTheDraftShowsTheHousePhotoAndSendsIt() throws Exception {
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        // A known GPS location with location permission granted lets the draft store its latitude,
        // which is checked later as -6.2.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Sessions.cameraApp(app);
        View form = survey();
        set(form, R.id.etKTP, "3171010101950688");
        set(form, R.id.etNAMA, "Lina Marlina");
        set(form, R.id.etALAMAT, "Jl. Anggrek 5");
        set(form, R.id.etTYPE, "Beat");
        set(form, R.id.etNILAICAIR, "8000000");
        set(form, R.id.etTENOR, "12");
        set(form, R.id.etKDORDER, "DLR");
        set(form, R.id.etPEKERJAAN, "Guru");
        set(form, R.id.etPENGHASILAN, "5500000");
        set(form, R.id.etPENJAMIN, "Budi Santoso");
        Spinner ao = form.findViewById(R.id.cmbAO);
        Sessions.until(() -> ao.getAdapter() != null);
        // Index 1 is the first real AO; the draft is expected to save it as AO02.
        ao.setSelection(1);
        for (int bt : new int[] {R.id.btFOTOKONS, R.id.btFOTOPLN, R.id.btFOTORUMAH}) {
            form.findViewById(bt).performClick();
            // The photo goes to main because the form is a fragment hosted by that activity.
            Sessions.takePhoto(main, jpeg());
        }
        form.findViewById(R.id.btSIMPAN).performClick();
        // Saving keeps the survey only locally, with kirim "T" meaning not yet sent.
        assertEquals("T AO02 -6.2", local("select kirim || ' ' || kodeao || ' ' || lat from survei2 where noktp = '3171010101950688'"));

        // The draft is found again; its house photo opens in ViewImageActivity.
        form = survey();
        assertEquals("LINA MARLINA", ((EditText) form.findViewById(R.id.etNAMA)).getText().toString());
        assertEquals("GURU", ((EditText) form.findViewById(R.id.etPEKERJAAN)).getText().toString());
        form.findViewById(R.id.imRUMAH).performClick();
        ViewImageActivity view = Sessions.open(main, ViewImageActivity.class);
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());

        assertEquals("Data berhasil disimpan", toast(form.findViewById(R.id.btKIRIM)));
        // The server row must hold the draft's values, tglsurvey set to today, and pemohon 1.
        assertEquals("LINA MARLINA AO02 BEAT 8000000 12 TRUE DLR GURU 5500000 BUDI SANTOSO 1", cell("MAINDB", "SELECT CONCAT(nama, ' ',"
                + " kodeao, ' ', type, ' ', nilaicair, ' ', tenor, ' ', CAST(tglsurvey AS DATE) = CURRENT_DATE, ' ', kdorder, ' ', pekerjaan,"
                + " ' ', penghasilan, ' ', penjamin, ' ', pemohon) FROM DT_SURVEY WHERE noktp = '3171010101950688'"));
        // After a successful send, the local draft is marked kirim "Y".
        assertEquals("Y", local("select kirim from survei2 where noktp = '3171010101950688'"));
    }

    /** Utility → Survey: the form that replaces the menu. */
    private View survey() {
        tile(1);
        return main.getSupportFragmentManager().findFragmentByTag("SurveiFragment4").getView();
    }

    @Test
    public void noBpkbDanTglstnkCorrectsTheDisbursement() throws Exception {
        // Replaces the session's user, name, branch and level with HOF01 at level 1 before the
        // tile opens.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xuserid", "HOF01")
                .putString("xnama", "ANDI REGIONAL").putString("xkodecbg", "HOF").putString("xlevel", "1").commit();
        PencairanUpdate2Activity upd = pencairan();
        assertEquals("HENDRA GUNAWAN", text(upd, R.id.etPENERIMA));
        set(upd, R.id.etNOBPKB, "P09999999");
        set(upd, R.id.etNOPOLISI, "B 5678 XYZ");
        set(upd, R.id.etTGLSTNK, "15/05/2029");
        set(upd, R.id.etNILAICAIR, "11000000");
        upd.findViewById(R.id.btnSIMPAN).performClick();
        ShadowToast.reset();
        yes();
        Sessions.until(() -> "Data berhasil diupdate".equals(ShadowToast.getTextOfLatestToast()));
        // "15/05/2029" is stored as 2029-05-15, and the other edits are written to PENCAIRAN row
        // 010000021.
        assertEquals("P09999999 B 5678 XYZ 2029-05-15 11000000", cell("JKT_AR", "SELECT CONCAT(nobpkb, ' ', nopolisi, ' ', tglstnk,"
                + " ' ', nilaicair) FROM PENCAIRAN WHERE nopk = '010000021'"));
    }

    @Test
    public void noBpkbDanTglstnkFindsARecordWithoutStnkDate() throws Exception {
        try (Connection c = servers.db("JKT_AR")) {
            // A NULL tglstnk must still let the contract be found, and it shows as an empty date
            // field.
            c.createStatement().executeUpdate("UPDATE PENCAIRAN SET tglstnk = NULL WHERE nopk = '010000021'");
        }
        PencairanUpdate2Activity upd = pencairan();
        assertEquals("HENDRA GUNAWAN", text(upd, R.id.etPENERIMA));
        assertEquals("", text(upd, R.id.etTGLSTNK));
    }

    /** Utility → No.Bpkb dan tglstnk with the JKT branch picked and contract 010000021 found. */
    private PencairanUpdate2Activity pencairan() {
        PencairanUpdate2Activity upd = open(3, PencairanUpdate2Activity.class);
        Spinner cbg = upd.findViewById(R.id.cmbkodecbg);
        Sessions.until(() -> cbg.getAdapter() != null);
        // The branch list loads in the background, so the test waits for its adapter and then
        // picks the last entry, the JKT branch.
        cbg.setSelection(cbg.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        set(upd, R.id.txtNOPK, "010000021");
        upd.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(upd, R.id.ceknopk).equals("X"));
        return upd;
    }

    @Test
    public void dataSurveyorLamaListsTheOldOpenSurveysWithTheirSurveyor() {
        TblSurveyorlamaActivity tbl = open(4, TblSurveyorlamaActivity.class);
        ListView rows = tbl.findViewById(R.id.lvSURVEYLAMA);
        Sessions.until(() -> rows.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        // Flattens every TextView of every row into one string separated by "|", so whole rows can
        // be matched.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) texts(rows.getAdapter().getView(i, null, rows), shown);
        // Passing the collected text as the message shows all the rows when the assertion fails.
        assertTrue(shown.toString(), shown.toString().contains("RINA LESTARI|Surveyor : AO01 - DEDI STAFF / BELUM CAIR"));
        assertTrue(shown.toString().contains("20 hari"));
        // Applications of these three names must not appear among the old open surveys.
        assertTrue(!shown.toString().contains("RUDI HARTONO") && !shown.toString().contains("WATI LESTARI")
                && !shown.toString().contains("HENDRA GUNAWAN"));
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        // Depth-first walk; Buttons and other TextView subclasses are collected as well.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    @Test
    public void emptyFieldsAndUnknownOrOldRecordsAreRefused() throws Exception {
        NasabahActivity2 deb = debitur("3171010101800001");
        ((RadioButton) deb.findViewById(R.id.oPENJAMIN)).setChecked(true);
        set(deb, R.id.etKTP2, "3171010101880777");
        // Without a guarantor name the save is refused and the button stays on "VERIFIKASI".
        assertEquals("Nama Penjamin tidak boleh kosong!", toast(deb.findViewById(R.id.btSIMPAN)));
        assertEquals("VERIFIKASI", text(deb, R.id.btSIMPAN));
        // Pressing "X" clears the loaded application before an unknown KTP is tried.
        deb.findViewById(R.id.ceknoktp).performClick();
        set(deb, R.id.etKTP, "3171010101800999");
        assertEquals("No Ktp tidak ditemukan", toast(deb.findViewById(R.id.ceknoktp)));

        View form = survey();
        set(form, R.id.etKTP, "3171000000000099");
        set(form, R.id.etNAMA, "Eko Debitur");
        // Alamat is checked first; once the text fields are filled, the missing customer photo is
        // what blocks the send.
        assertEquals("Alamat tidak boleh kosong!", toast(form.findViewById(R.id.btKIRIM)));
        set(form, R.id.etALAMAT, "Jl. Durian 1");
        set(form, R.id.etTYPE, "Beat");
        set(form, R.id.etNILAICAIR, "5000000");
        set(form, R.id.etTENOR, "12");
        Spinner ao = form.findViewById(R.id.cmbAO);
        Sessions.until(() -> ao.getAdapter() != null);
        assertEquals("Foto KONSUMEN masih Kosong..!", toast(form.findViewById(R.id.btKIRIM)));

        PencairanUpdate2Activity upd = pencairan();
        set(upd, R.id.etTGLSTNK, "");
        assertEquals("Tanggal STNK tidak boleh Kosong/tidak valid..!", toast(upd.findViewById(R.id.btnSIMPAN)));
        // Clears the loaded contract before its disbursement date is moved two months back.
        upd.findViewById(R.id.ceknopk).performClick();
        try (Connection c = servers.db("JKT_AR")) {
            c.createStatement().executeUpdate("UPDATE PENCAIRAN SET tanggal = DATEADD(MONTH, -2, tanggal) WHERE nopk = '010000021'");
        }
        set(upd, R.id.txtNOPK, "010000021");
        // A contract from an earlier month is refused, and the button goes back to "GO".
        assertEquals("No.PK bulan lalu tidak dapat diubah.", toast(upd.findViewById(R.id.ceknopk)));
        assertEquals("GO", text(upd, R.id.ceknopk));
        set(upd, R.id.txtNOPK, "010000999");
        assertEquals("No.PK tidak ditemukan di pencairan.", toast(upd.findViewById(R.id.ceknopk)));
        // None of the refused sends may have written a server row for this KTP.
        assertNull(cell("MAINDB", "SELECT kode FROM DT_SURVEY WHERE noktp = '3171000000000099'"));
    }
}
