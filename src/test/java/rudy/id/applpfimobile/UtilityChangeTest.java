/*
 * Robolectric tests for the Utility menu's correction screens on tiles 5 to 10, run against the
 * databases that StandIns.start() serves. Each test opens a screen through the drawer and grid,
 * looks up a KTP or contract number, and changes or confirms something. It then checks both the
 * last toast and the row read back over JDBC by held(). start() must run in order: servers first,
 * then the device and login session, then xhr02 "Y". The only state the helpers share is the
 * application context and the running servers, which stop() closes after every test.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import rudy.id.applpfimobile.activity.BatalPengajuanActivity;
import rudy.id.applpfimobile.activity.GantiNoktpActivity;
import rudy.id.applpfimobile.activity.HapusHasilSurveyActivity;
import rudy.id.applpfimobile.activity.ListHapusdariAoActivity;
import rudy.id.applpfimobile.activity.UbahAmbildiActivity;
import rudy.id.applpfimobile.activity.UpdateNopkSurveyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Utility menu's survey and BPKB corrections (applications 601-606 of main.sql, BPKBKELUAR/DATACS of cbg.sql). */
@RunWith(RobolectricTestRunner.class)
public class UtilityChangeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set anew in every start(); held() and the tests open JDBC connections to its databases, and
     * stop() closes it.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // Written after the login so every test begins with tiles 7-10 open;
        // correctionsRefuseWhatTheyMayNotChange later writes "T" to see tile 7 start nothing.
        hr02("Y");
    }

    @After
    public void stop() {
        servers.close();
    }

    /** The login's hrscr HR_02, which opens tiles 7-10. */
    private void hr02(String v) {
        // commit() writes synchronously, so the value is already in the preferences when the next
        // open() reads the menu.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xhr02", v).commit();
    }

    /** Drawer "Utility", then the grid's tile; the screen it starts (null when the tile starts nothing). */
    private static <T extends Activity> T open(int tile, Class<T> type) {
        return Sessions.tile(Sessions.menu(R.id.nav_utility), tile, type);
    }

    /** Types the KTP and presses CEK (X first when a KTP is shown); waits for the lookup. */
    private static void cek(Activity s, String ktp) {
        Button b = s.findViewById(R.id.ceknoktp);
        // A button reading "X" means a record is already shown; pressing it first clears that
        // record, otherwise the second lookup in a test would press X instead of CEK.
        if (b.getText().toString().equals("X")) b.performClick();
        // Clearing toasts here lets a later ShadowToast.showedToast check see only what this
        // lookup reported, such as "No Ktp lama tidak ditemukan".
        ShadowToast.reset();
        type(s, R.id.etKTP, ktp);
        b.performClick();
        // Waits until the button reads "X" and the latest dialog has closed, so the fields the
        // test reads next are already filled.
        Sessions.until(() -> b.getText().toString().equals("X") && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses the button, answers "Ya" when asked, and returns the last toast of the save. */
    private static String save(Activity s, int button) {
        ShadowToast.reset();
        s.findViewById(button).performClick();
        // Only a showing appcompat AlertDialog gets its positive button pressed; when the click
        // saved straight away or showed a field error, nothing is confirmed, and a null latest
        // dialog fails the instanceof check.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits for the first toast after the reset but returns the latest one, so a save that
        // shows several toasts yields its last.
        Sessions.until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity s, int id, String v) {
        ((EditText) s.findViewById(id)).setText(v);
    }

    private static String text(Activity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static String error(Activity s, int id) {
        // getError() is null when no error is set; the text is turned into a String so it compares
        // with assertEquals.
        CharSequence e = ((EditText) s.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** The first column of the first row in the stand-in's database db (null when none). */
    private Object held(String db, String sql) throws Exception {
        // Both the connection and the result set close even when the query throws; any rows after
        // the first are ignored.
        try (Connection c = servers.db(db); ResultSet rs = c.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /** Looks a contract up on Ubah Ambil di and waits for the lookup and the pickup places it loads. */
    private static void nopk(UbahAmbildiActivity s, String nopk) {
        // Does the same clearing as cek, reading the button through text() because its label is
        // checked as plain text.
        if (text(s, R.id.ceknopk).equals("X")) s.findViewById(R.id.ceknopk).performClick();
        ShadowToast.reset();
        type(s, R.id.txtNopk, nopk);
        s.findViewById(R.id.ceknopk).performClick();
        // No condition is awaited here, so the helper also serves numbers whose lookup shows no
        // record, such as 010000172 and 010000199.
        Sessions.settle();
    }

    @Test
    public void ubahNoKtpChangesTheApplicationsKtp() throws Exception {
        GantiNoktpActivity s = open(5, GantiNoktpActivity.class);
        cek(s, "3171010101900601");
        assertEquals("ADI NUGROHO", text(s, R.id.etNAMA));
        type(s, R.id.etKTPBARU, "3171010101900699");
        assertEquals("No. KTP berhasil diubah", save(s, R.id.btUBAHKTP));
        // The new KTP must be stored on survey row 601, the application found under the old one.
        assertEquals("3171010101900699", held("MAINDB", "SELECT noktp FROM DT_SURVEY WHERE kode = 601"));
    }

    @Test
    public void batalPengajuanTakesBackTheManagersRefusal() throws Exception {
        BatalPengajuanActivity s = open(6, BatalPengajuanActivity.class);
        cek(s, "3171010101900602");
        assertEquals("BAYU SAPUTRA", text(s, R.id.etNAMA));
        // For application 602 only the supervisor checkbox can be ticked; the regional one stays
        // disabled.
        assertFalse(s.findViewById(R.id.cbREG).isEnabled());
        s.findViewById(R.id.cbSUPV).performClick();
        assertEquals("Pengajuan survey berhasil dibatalkan", save(s, R.id.btBATALPENGAJUAN));
        // Taking the refusal back leaves tolak as an empty string, not NULL.
        assertEquals("", held("MAINDB", "SELECT tolak FROM DT_SURVEY WHERE kode = 602"));
    }

    @Test
    public void hapusPengajuanDeletesAnUndecidedApplication() throws Exception {
        HapusHasilSurveyActivity s = open(7, HapusHasilSurveyActivity.class);
        cek(s, "3171010101900601");
        assertEquals("ADI NUGROHO", text(s, R.id.etNAMA));
        assertEquals("EKO KOLEKTOR (AO02)", text(s, R.id.etAOSURVEY));
        assertEquals("1 data survey berhasil dihapus", save(s, R.id.btHAPUSPENGAJUAN));
        // After the delete no row matches, so held() returns null.
        assertNull(held("MAINDB", "SELECT kode FROM DT_SURVEY WHERE kode = 601"));
    }

    @Test
    public void ubahAmbilDiMovesTheBpkbPickupToAPosko() throws Exception {
        UbahAmbildiActivity s = open(8, UbahAmbildiActivity.class);
        nopk(s, "010000171");
        assertEquals("GILANG RAMADHAN", text(s, R.id.tvatasnama));
        Spinner places = s.findViewById(R.id.cmbkodecbg);
        // This contract starts on "Cabang"; entry 1 is the first other place, and idling the
        // looper runs the spinner's selection listener before the save.
        assertEquals("Cabang", places.getSelectedItem());
        places.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Data telah terupdate", save(s, R.id.btnSUBMIT));
        // The spinner item's text is stored whole in BPKBKELUAR.ambil; a second lookup must then
        // preselect that saved place.
        assertEquals("J01 - POSKO TANGERANG", held("JKT_AR", "SELECT ambil FROM BPKBKELUAR WHERE nopk = '010000171'"));
        nopk(s, "010000171");
        assertEquals("J01 - POSKO TANGERANG", places.getSelectedItem());
    }

    @Test
    public void ubahAmbilDiDoesNotPreselectABranchForAnEksKonsPickup() throws Exception {
        try (Connection c = servers.db("JKT_AR")) {
            // The row is changed before the screen opens, so the lookup reads "eks-Kons" and the
            // spinner is expected to stay on "Cabang".
            c.createStatement().executeUpdate("UPDATE BPKBKELUAR SET ambil = 'eks-Kons' WHERE nopk = '010000171'");
        }
        UbahAmbildiActivity s = open(8, UbahAmbildiActivity.class);
        nopk(s, "010000171");
        assertEquals("Cabang", ((Spinner) s.findViewById(R.id.cmbkodecbg)).getSelectedItem());
    }

    @Test
    public void ubahAmbilDiSavesNothingForANumberWhoseLookupShowedNoRecord() throws Exception {
        UbahAmbildiActivity s = open(8, UbahAmbildiActivity.class);
        nopk(s, "010000171");
        ((Spinner) s.findViewById(R.id.cmbkodecbg)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // 010000172 shows no record, and the place picked for 010000171 must not be written to it.
        nopk(s, "010000172");
        s.findViewById(R.id.btnSUBMIT).performClick();
        // No toast is awaited because a refused submit may show none; the row must keep "Cabang".
        Sessions.settle();
        assertEquals("Cabang", held("JKT_AR", "SELECT ambil FROM BPKBKELUAR WHERE nopk = '010000172'"));
    }

    @Test
    public void updateNopkGivesAnApprovedApplicationItsContract() throws Exception {
        UpdateNopkSurveyActivity s = open(9, UpdateNopkSurveyActivity.class);
        cek(s, "3171010101900604");
        assertEquals("DODI KURNIAWAN", text(s, R.id.etNAMA));
        type(s, R.id.etNOPK, "010000173");
        assertEquals("Data telah terupdate", save(s, R.id.btUPDATE));
        assertEquals("010000173", held("MAINDB", "SELECT NOPK FROM DT_SURVEY WHERE kode = 604"));
    }

    @Test
    public void hapusDariAoDeletesTheApplicationsAosAskedToDelete() throws Exception {
        ListHapusdariAoActivity s = open(10, ListHapusdariAoActivity.class);
        ListView list = s.findViewById(R.id.lvListHAPUSAO);
        // The list adapter is set only after the load finishes; two applications are expected,
        // with 605 first.
        Sessions.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("3171010101900605", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvitem)).getText().toString());
        assertEquals("2 data survey berhasil dihapus", save(s, R.id.btHAPUS));
        // Once both rows are deleted, the list's background image is expected to become visible
        // again.
        Sessions.until(() -> s.findViewById(R.id.bgImageListHAPUSAO).getVisibility() == View.VISIBLE);
        // Zero rows with tglhapus set means every application marked for deletion is gone.
        assertEquals(0L, ((Number) held("MAINDB", "SELECT COUNT(*) FROM DT_SURVEY WHERE tglhapus IS NOT NULL")).longValue());
    }

    @Test
    public void correctionsRefuseWhatTheyMayNotChange() throws Exception {
        GantiNoktpActivity ktp = open(5, GantiNoktpActivity.class);
        cek(ktp, "3171010101909999");
        assertTrue(ShadowToast.showedToast("No Ktp lama tidak ditemukan"));
        cek(ktp, "3171010101900601");
        // Six digits fail the 16-digit check as a field error before any save, so no dialog is
        // answered here.
        type(ktp, R.id.etKTPBARU, "317101");
        ktp.findViewById(R.id.btUBAHKTP).performClick();
        assertEquals("No. KTP Baru harus 16 Digit", error(ktp, R.id.etKTPBARU));
        // The save's return value is not used; showedToast checks whether any toast since the
        // reset had the failure text.
        type(ktp, R.id.etKTPBARU, "3171010101900602"); // another application's KTP
        save(ktp, R.id.btUBAHKTP);
        assertTrue(ShadowToast.showedToast("Data gagal diubah!"));

        // undecided: nothing to take back; disbursed (survey 3, NOPK 010000011): the server keeps the decision
        BatalPengajuanActivity batal = open(6, BatalPengajuanActivity.class);
        cek(batal, "3171010101900601");
        // An undecided application has nothing to take back, so neither checkbox can be ticked.
        assertFalse(batal.findViewById(R.id.cbSUPV).isEnabled() || batal.findViewById(R.id.cbREG).isEnabled());
        cek(batal, "3171010101750003");
        batal.findViewById(R.id.cbREG).performClick();
        save(batal, R.id.btBATALPENGAJUAN);
        assertTrue(ShadowToast.showedToast("Data gagal diupdate!"));
        // Survey 3 keeps acc2 "Y" even though the cancel was submitted.
        assertEquals("Y", held("MAINDB", "SELECT acc2 FROM DT_SURVEY WHERE kode = 3"));

        HapusHasilSurveyActivity hapus = open(7, HapusHasilSurveyActivity.class);
        cek(hapus, "3171010101900604");
        assertTrue(ShadowToast.showedToast("No.KTP sudah di acc BM/Reg"));
        // An application already approved cannot be deleted, so its delete button is hidden.
        assertEquals(View.GONE, hapus.findViewById(R.id.btHAPUSPENGAJUAN).getVisibility());

        // a BPKB handed out already (wajah2) is not shown; an unknown contract is reported
        UbahAmbildiActivity ambil = open(8, UbahAmbildiActivity.class);
        nopk(ambil, "010000172");
        assertEquals(View.INVISIBLE, ambil.findViewById(R.id.datakons).getVisibility());
        nopk(ambil, "010000199");
        assertTrue(ShadowToast.showedToast("Nopk tidak ditemukan"));

        UpdateNopkSurveyActivity upd = open(9, UpdateNopkSurveyActivity.class);
        cek(upd, "3171010101900602");
        assertTrue(ShadowToast.showedToast("Data survey belum diacc Bm/Reg"));
        cek(upd, "3171010101900604");
        type(upd, R.id.etNOPK, "010000199");
        upd.findViewById(R.id.btUPDATE).performClick();
        // A contract absent from the disbursements is refused as a field error, and so is one
        // already linked to a survey.
        assertEquals("No. PK tidak ada di Pencairan", error(upd, R.id.etNOPK));
        type(upd, R.id.etNOPK, "010000011");
        upd.findViewById(R.id.btUPDATE).performClick();
        assertEquals("No. PK telah terinput di\nData Survey", error(upd, R.id.etNOPK));

        hr02("T");
        // With xhr02 "T", tile 7 starts no screen, so open() returns null.
        assertNull(open(7, HapusHasilSurveyActivity.class));
    }
}
