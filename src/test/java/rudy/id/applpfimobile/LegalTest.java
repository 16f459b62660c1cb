/*
 * Exercises the Legal menu screens in Robolectric. These cover authorising and cancelling
 * authorisation of disbursements, goods left at other branches, deviation decisions, fiducia
 * certificates and disbursement edits. Each test checks both the UI and rows read back from the
 * JKT_AR and MAINDB databases that StandIns starts per test. Most tests enter through tile, which
 * opens the Legal drawer and clicks a grid tile, then follow the started screen with Sessions.open
 * or Sessions.nextScreen. The other helpers read views, wait for lists to fill, capture toasts and
 * fetch one database row; some tests change xlevel or a table before opening a screen.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import rudy.id.applpfimobile.activity.AccPenyimpanganActivity;
import rudy.id.applpfimobile.activity.BatalOtorisasiActivity;
import rudy.id.applpfimobile.activity.FiduciaActivity;
import rudy.id.applpfimobile.activity.InfoOtorisasiActivity;
import rudy.id.applpfimobile.activity.KelengkapanMapActivity;
import rudy.id.applpfimobile.activity.ListCheckListActivity;
import rudy.id.applpfimobile.activity.ListPenyimpangan2Activity;
import rudy.id.applpfimobile.activity.ListPenyimpanganActivity;
import rudy.id.applpfimobile.activity.ListTitipBrgCabLainActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.OtorisasiActivity;
import rudy.id.applpfimobile.activity.PencairanUpdateActivity;
import rudy.id.applpfimobile.activity.Slik_Activity;
import rudy.id.applpfimobile.activity.TitipBarangLainActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Legal menu against the stand-ins (PENCAIRAN/DATACS/FIDUCIA of cbg.sql, DT_SURVEY/TITIPBRG of main.sql). */
@RunWith(RobolectricTestRunner.class)
public class LegalTest {

    /**
     * Only a PDF header and an end marker; the fiducia test writes these bytes as the picked file
     * and expects exactly them back in FIDUCIA.fiduciapdf.
     */
    private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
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

    /** Drawer "Legal", then tile i: the main screen, from which the tile started its screen (if any). */
    private static MainActivity tile(int i) {
        MainActivity main = Sessions.menu(R.id.nav_legal);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        // The tile's position and id are both i; getChildAt(i) only gives a view if the grid has
        // laid out at least i + 1 tiles.
        grid.performItemClick(grid.getChildAt(i), i, i);
        // The main screen is returned rather than the started one, because some tiles start
        // nothing: in refusals, tile 2 with xlevel "4" leaves Sessions.nextScreen null.
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int i, int id) {
        // The row is built fresh from the adapter instead of being read from the list's children,
        // so rows that are not laid out or scrolled into view can still be read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static ListView filled(Activity a, int id, int count) {
        ListView list = a.findViewById(id);
        // The wait ends only at exactly count rows, so a list that settles at another size never
        // passes.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** The BM and REG decisions AccPenyimpanganActivity ticks (ACC, TOLAK or -), each with the date it shows (- if none). */
    private static String decisions(AccPenyimpanganActivity acc) {
        // Yields, for example, "BM ACC 2025-01-31, REG - -" when only BM is decided and the REG
        // date view shows "-".
        return "BM " + decision(acc, R.id.oACCBM, R.id.oTOLAKBM, R.id.tvtglaccbm) + ", REG "
                + decision(acc, R.id.oACCREG, R.id.oTOLAKREG, R.id.tvtglaccreg);
    }

    private static String decision(Activity a, int acc, int tolak, int date) {
        // ACC is checked before TOLAK, so if both buttons were ticked the result reads ACC.
        return (((RadioButton) a.findViewById(acc)).isChecked() ? "ACC" : ((RadioButton) a.findViewById(tolak)).isChecked()
                ? "TOLAK" : "-") + " " + text(a, date);
    }

    /** Today's date, days added, as AccPenyimpanganActivity shows it. */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on the first of a month day(-1) gives the
        // last day of the previous month.
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Clicks view id; the toast shown once one is. */
    private static String toast(Activity a, int id) {
        // The click runs inside Sessions.toast, which returns the text of the toast it produces.
        return Sessions.toast(() -> a.findViewById(id).performClick());
    }

    /** Answers the latest "Ya / Tidak" dialog with Ya; the toast shown once one is. */
    private static String yes() {
        // Resetting first makes sure a toast left over from earlier steps is not taken as the
        // answer to this dialog.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sessions.until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private Object[] server(String db, String sql) throws Exception {
        try (Connection c = servers.db(db); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // Returns null when no row matches; callers index [0] directly, so a missing row fails
            // with a NullPointerException.
            if (!rs.next()) return null;
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            // Blob columns become byte arrays so they can go to assertArrayEquals; other columns
            // keep their JDBC type, which is why legal is compared with the int 1 and an IS NOT
            // NULL column with true.
            for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1) instanceof Blob ? rs.getBytes(i + 1) : rs.getObject(i + 1);
            return row;
        }
    }

    /** Otorisasi list of today. */
    private static ActivityController<OtorisasiActivity> otorisasi(int count) {
        // The intent started by tile 0 is built into a controller, and setup runs it to resumed;
        // returning the controller lets tests pause and resume the list.
        ActivityController<OtorisasiActivity> c = Robolectric.buildActivity(OtorisasiActivity.class, Sessions.nextScreen(tile(0))).setup();
        // btnproses loads today's list, and count is the exact number of rows expected.
        c.get().findViewById(R.id.btnproses).performClick();
        filled(c.get(), R.id.lvListOtorisasi, count);
        return c;
    }

    private static <T extends Activity> T nopk(Class<T> type, int tile, String nopk) {
        // Only fills txtNOPK; the caller clicks ceknopk itself, and PencairanUpdateActivity, whose
        // field is txtNopk, is not opened through this helper.
        T screen = Sessions.open(tile(tile), type);
        ((EditText) screen.findViewById(R.id.txtNOPK)).setText(nopk);
        return screen;
    }

    @Test
    public void otorisasiShowsTheContractAndAuthorisesIt() throws Exception {
        ActivityController<OtorisasiActivity> list = otorisasi(3);
        ListView lv = list.get().findViewById(R.id.lvListOtorisasi);
        assertEquals("010000121", row(lv, 1, R.id.tvitem));
        // The item is clicked with a null view, so the screen's click handling must work from the
        // position alone.
        lv.performItemClick(null, 1, 1);
        InfoOtorisasiActivity info = Sessions.open(list.get(), InfoOtorisasiActivity.class);
        Sessions.until(() -> text(info, R.id.tvPENERIMA).equals("YUDI PRATAMA"));
        assertEquals("B 4455 KLM / Q0012121", text(info, R.id.tvPOLBPKB));

        info.findViewById(R.id.imKONSUMEN).performClick();
        Intent photo = Sessions.nextScreen(info);
        assertEquals(ViewImageActivity.class.getName(), photo.getComponent().getClassName());
        // The photo screen gets a local file path that must already exist when the screen is
        // started.
        assertTrue(new File(photo.getStringExtra("file")).exists());
        info.findViewById(R.id.btnPDF).performClick();
        Intent pdf = Sessions.nextScreen(info);
        assertEquals("JKT010000121_TTP", pdf.getStringExtra("flpdf"));
        String dir = app.getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpathdir", "");
        // The PDF is written under the session's xpathdir as flpdf plus ".pdf", with the same
        // bytes as PENCAIRAN.pdf for this contract.
        assertArrayEquals((byte[]) server("JKT_AR", "SELECT pdf FROM PENCAIRAN WHERE nopk = '010000121'")[0],
                Files.readAllBytes(new File(dir, "JKT010000121_TTP.pdf").toPath()));

        assertEquals(View.VISIBLE, info.findViewById(R.id.btnp).getVisibility());
        info.findViewById(R.id.btnp).performClick();
        // For this contract, the btnp screen is given kodesql "921".
        assertEquals("921", Sessions.nextScreen(info).getStringExtra("kodesql"));
        info.findViewById(R.id.btnchecklist).performClick();
        ListCheckListActivity check = Sessions.open(info, ListCheckListActivity.class);
        assertTrue(text(check, R.id.tvINFO).startsWith("YUDI PRATAMA\n3171010101900921"));
        info.findViewById(R.id.btnmap).performClick();
        KelengkapanMapActivity map = Sessions.open(info, KelengkapanMapActivity.class);
        Sessions.until(() -> text(map, R.id.tvnama).equals("YUDI PRATAMA"));

        info.findViewById(R.id.btnOTORISASI).performClick();
        assertTrue(info.isFinishing());
        // Pausing and resuming does not drop the authorised contract: the list still has three
        // rows, and 010000122 is still at index 2.
        list.pause().resume();
        assertEquals("010000122", row(lv, 2, R.id.tvitem));
        // Only btUPDATE sends the authorisation; after it the list shrinks to two, 010000122 moves
        // to index 1, and DATACS.legal becomes 1.
        assertEquals("No.PK 010000121 sudah diotorisasi", toast(list.get(), R.id.btUPDATE));
        Sessions.until(() -> lv.getAdapter().getCount() == 2);
        assertEquals("010000122", row(lv, 1, R.id.tvitem));
        assertEquals(1, server("JKT_AR", "SELECT legal FROM DATACS WHERE nopk = '010000121'")[0]);
    }

    @Test
    public void otorisasiReportsAnUpdateTheServerFailsAsFailed() throws Exception {
        ActivityController<OtorisasiActivity> list = otorisasi(3);
        ((ListView) list.get().findViewById(R.id.lvListOtorisasi)).performItemClick(null, 1, 1);
        InfoOtorisasiActivity info = Sessions.open(list.get(), InfoOtorisasiActivity.class);
        Sessions.until(() -> text(info, R.id.tvPENERIMA).equals("YUDI PRATAMA"));
        info.findViewById(R.id.btnOTORISASI).performClick();
        list.pause().resume();
        try (Connection c = servers.db("JKT_AR")) {
            // Dropping DATACS after the local authorisation makes the server update fail.
            c.createStatement().executeUpdate("DROP TABLE DATACS");
        }
        toast(list.get(), R.id.btUPDATE);
        Sessions.settle();
        // toast's return value is ignored; showedToast looks through every toast shown so far, so
        // the failure message is found even if it was not the first.
        assertTrue(ShadowToast.showedToast("Data gagal diupdate!"));
    }

    @Test
    public void batalOtorisasiPutsTheContractBackInOtorisasi() throws Exception {
        // xlevel "3" is set before tile 2 is opened; refusals shows that with "4" the same tile
        // starts nothing.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xlevel", "3").commit();
        BatalOtorisasiActivity batal = nopk(BatalOtorisasiActivity.class, 2, "010000123");
        batal.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(batal, R.id.etPENERIMA).equals("AGUS SALIM"));
        assertEquals("10/01/2028", text(batal, R.id.etTGLSTNK));
        batal.findViewById(R.id.btnBATAL).performClick();
        // yes answers the confirmation dialog that btnBATAL opened.
        assertEquals("Data telah terupdate", yes());
        assertEquals(0, server("JKT_AR", "SELECT legal FROM DATACS WHERE nopk = '010000123'")[0]);
        ListView lv = otorisasi(4).get().findViewById(R.id.lvListOtorisasi);
        // Cancelling sets legal back to 0, and the contract reappears as the fourth row of the
        // otorisasi list.
        assertEquals("010000123", row(lv, 3, R.id.tvitem));
    }

    @Test
    public void titipBrgCabLainSavesNewGoodsAndEditsThem() throws Exception {
        ListTitipBrgCabLainActivity list = Sessions.open(tile(3), ListTitipBrgCabLainActivity.class);
        list.findViewById(R.id.fab).performClick();
        TitipBarangLainActivity form = Sessions.open(list, TitipBarangLainActivity.class);
        Spinner cab = form.findViewById(R.id.cmbkodecbg);
        Sessions.until(() -> cab.getAdapter() != null);
        // Position 1 of the branch spinner is checked to be BDG before it is selected.
        assertEquals("BDG - BANDUNG", cab.getAdapter().getItem(1));
        cab.setSelection(1);
        ((EditText) form.findViewById(R.id.txtNopk)).setText("020000101");
        form.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(form, R.id.etnama).equals("BAMBANG SUTRISNO"));
        assertEquals("SUZUKI SATRIA", text(form, R.id.etkendaraan));
        form.findViewById(R.id.ettgltitip).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date picker is confirmed without changing its date; idling the main looper runs the
        // posted callbacks so the date reaches the form before saving.
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.etnmmitra)).setText("cv mitra jaya");
        form.findViewById(R.id.cbKK1).performClick();
        form.findViewById(R.id.cbSTNK2).performClick();
        assertEquals("Data berhasil disimpan", toast(form, R.id.btSIMPAN));
        ListView lv = filled(list, R.id.lvListTITIPBRG, 1);
        assertEquals("Cabang : BANDUNG", row(lv, 0, R.id.tvitem));
        assertEquals("020000101 / BAMBANG SUTRISNO", row(lv, 0, R.id.tvsubitem));

        lv.performItemClick(null, 0, 0);
        // Choosing the first entry of the dialog opened by the row click is what opens the form
        // for editing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TitipBarangLainActivity edit = Sessions.open(list, TitipBarangLainActivity.class);
        Sessions.until(() -> text(edit, R.id.etnmmitra).equals("CV MITRA JAYA"));
        ((EditText) edit.findViewById(R.id.etnmmitra)).setText("PT TARIK AMAN");
        assertEquals("Data berhasil diupdate", toast(edit, R.id.btSIMPAN));
        // The query has no WHERE, so the one row saved by this test is expected to be the first
        // one returned.
        assertEquals("PT TARIK AMAN", server("MAINDB", "SELECT mitra FROM TITIPBRG")[0]);
    }

    /** A new entry from list's fab, with nopk of BDG (the spinner's first branch) looked up. */
    private static TitipBarangLainActivity titip(ListTitipBrgCabLainActivity list, String nopk) {
        list.findViewById(R.id.fab).performClick();
        TitipBarangLainActivity form = Sessions.open(list, TitipBarangLainActivity.class);
        Spinner cab = form.findViewById(R.id.cmbkodecbg);
        Sessions.until(() -> cab.getAdapter() != null);
        cab.setSelection(1);
        ((EditText) form.findViewById(R.id.txtNopk)).setText(nopk);
        form.findViewById(R.id.ceknopk).performClick();
        return form;
    }

    @Test
    public void titipBrgCabLainClearsTheShownInvoiceWhenTheNextNopkIsNotFound() throws Exception {
        ListTitipBrgCabLainActivity list = Sessions.open(tile(3), ListTitipBrgCabLainActivity.class);
        TitipBarangLainActivity form = titip(list, "020000101");
        Sessions.until(() -> text(form, R.id.etnama).equals("BAMBANG SUTRISNO"));
        form.findViewById(R.id.ettgltitip).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.etnmmitra)).setText("cv mitra jaya");
        ((EditText) form.findViewById(R.id.etinvoice)).setText("INV-0042");
        form.findViewById(R.id.cbKK1).performClick();
        form.findViewById(R.id.cbSTNK2).performClick();
        assertEquals("Data berhasil disimpan", toast(form, R.id.btSIMPAN));

        TitipBarangLainActivity next = titip(list, "020000101");
        // A second entry for the same nopk comes up with the invoice saved by the first one.
        Sessions.until(() -> text(next, R.id.etinvoice).equals("INV-0042"));
        ((EditText) next.findViewById(R.id.txtNopk)).setText("020000999");
        assertEquals("Nopk tidak ditemukan", toast(next, R.id.ceknopk));
        // Concatenating the two fields checks both at once: the result is empty only if the
        // unknown nopk cleared both the name and the invoice.
        assertEquals("", text(next, R.id.etnama) + text(next, R.id.etinvoice));
    }

    @Test
    public void penyimpanganShowsTheDecisionsAndTheSlik() throws Exception {
        ListPenyimpanganActivity list = Sessions.open(tile(4), ListPenyimpanganActivity.class);
        ListView lv = filled(list, R.id.lvListP, 4);
        assertEquals("DP KURANG / ACC BM : \u221A / ACC REG : \u221A", row(lv, 1, R.id.tvsubitem2));
        lv.performItemClick(null, 1, 1);
        AccPenyimpanganActivity acc = Sessions.open(list, AccPenyimpanganActivity.class);
        assertEquals("YUDI PRATAMA", text(acc, R.id.tvnama));
        assertEquals("BM ACC " + day(0) + ", REG ACC " + day(0), decisions(acc));
        acc.findViewById(R.id.btnslik).performClick();
        Slik_Activity slik = Sessions.open(acc, Slik_Activity.class);
        filled(slik, R.id.itemListSLIK, 2);

        // 903's deviation, not decided yet, opens with its survey's data (an approved survey: its own acc1/acc2 are Y)
        assertEquals("TENOR DI ATAS MAKSIMAL", row(lv, 0, R.id.tvsubitem2));
        lv.performItemClick(null, 0, 0);
        AccPenyimpanganActivity open = Sessions.open(list, AccPenyimpanganActivity.class);
        assertEquals("DEWI ANGGRAINI TUNGGAL KARYAWAN HONDA BEAT 110 3171010101000903", text(open, R.id.tvnama) + " "
                + text(open, R.id.tvpemohon) + " " + text(open, R.id.tvpekerjaan) + " " + text(open, R.id.tvtype) + " "
                + text(open, R.id.tvkk2));
        // An undecided deviation has neither radio button ticked, and both of its date views show
        // "-".
        assertEquals("BM - -, REG - -", decisions(open));
    }

    @Test
    public void penyimpanganShowsTheRegionalDecisionsWhereTheyWereMade() throws Exception {
        UtilityAdminTest.regional(app);
        ListPenyimpangan2Activity utility = UtilityAdminTest.penyimpangan("JKT").get();
        // The regional screen first approves HENDRA KUSUMA's deviation with a note and rejects
        // LINA PURNAMASARI's with another, each confirmed by its own toast.
        assertEquals("Penyimpangan di-ACC", UtilityAdminTest.decide(UtilityAdminTest.form(utility, "HENDRA KUSUMA"),
                R.id.rbACC, "DISETUJUI REGIONAL"));
        assertEquals("Penyimpangan ditolak", UtilityAdminTest.decide(UtilityAdminTest.form(utility, "LINA PURNAMASARI"),
                R.id.rbTOLAK, "DP TERLALU KECIL"));

        ListPenyimpanganActivity list = Sessions.open(tile(4), ListPenyimpanganActivity.class);
        // The Legal list is narrowed to branch JKT before its four rows are awaited.
        UtilityAdminTest.branch(list, "JKT");
        ListView lv = filled(list, R.id.lvListP, 4);
        assertEquals("NILAI CAIR DI ATAS MAKSIMAL / DISETUJUI REGIONAL / ACC BM : \u221A / ACC REG : \u221A",
                row(lv, 2, R.id.tvsubitem2));
        // The regional note sits between the deviation and the ticks, and a rejection shows as
        // "TOLAK REG" instead of "ACC REG".
        assertEquals("DP KURANG / DP TERLALU KECIL / ACC BM : \u221A / TOLAK REG : \u221A", row(lv, 3, R.id.tvsubitem2));
        lv.performItemClick(null, 2, 2);
        AccPenyimpanganActivity approved = Sessions.open(list, AccPenyimpanganActivity.class);
        assertEquals("HENDRA KUSUMA", text(approved, R.id.tvnama));
        // BM's decision is dated yesterday, while REG's is dated today, the day it was made above.
        assertEquals("BM ACC " + day(-1) + ", REG ACC " + day(0), decisions(approved));
        lv.performItemClick(null, 3, 3);
        AccPenyimpanganActivity rejected = Sessions.open(list, AccPenyimpanganActivity.class);
        assertEquals("LINA PURNAMASARI", text(rejected, R.id.tvnama));
        assertEquals("BM ACC " + day(-1) + ", REG TOLAK " + day(0), decisions(rejected));
    }

    @Test
    public void fiduciaSavesTheCertificateWithPhotoAndPdf() throws Exception {
        // Sessions.cameraApp is set up before the screen that takes the photo is opened.
        Sessions.cameraApp(app);
        FiduciaActivity screen = nopk(FiduciaActivity.class, 5, "010000121");
        screen.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(screen, R.id.etPENERIMA).equals("YUDI PRATAMA"));
        ((EditText) screen.findViewById(R.id.etFIDUCIA)).setText("w10.00123.ah.05.01 tahun 2025");
        screen.findViewById(R.id.fab).performClick();
        // Choosing the dialog's first entry leads to the capture, whose result takePhoto supplies
        // as four bytes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Sessions.takePhoto(screen, new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});

        screen.findViewById(R.id.btnPDF).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // btnPDF starts a chooser wrapping ACTION_GET_CONTENT; the file: URI of a copy in the
        // cache directory is then delivered as its OK result.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(app.getCacheDir(), "fiducia.pdf");
        Files.write(picked.toPath(), PDF);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        screen.findViewById(R.id.btnSIMPAN).performClick();
        assertEquals("Sertifikat Fiducia 010000121 berhasil disimpan", yes());
        // The third column is a boolean expression, so only the photo's presence is checked, not
        // its bytes.
        Object[] saved = server("JKT_AR", "SELECT nofiducia, fiduciapdf, ft_fiducia IS NOT NULL FROM FIDUCIA WHERE nopk = '010000121'");
        assertEquals("W10.00123.AH.05.01 TAHUN 2025", saved[0]);
        assertArrayEquals(PDF, (byte[]) saved[1]);
        assertEquals(true, saved[2]);

        ((EditText) screen.findViewById(R.id.txtNOPK)).setText("010000121");
        screen.findViewById(R.id.ceknopk).performClick();
        // Looking up a contract whose certificate is already saved turns btnPDF into a viewer
        // button, which opens ViewPdfActivity with flpdf "FIDUCIA_010000121".
        Sessions.until(() -> text(screen, R.id.btnPDF).equals("VIEW DOKUMEN PDF"));
        screen.findViewById(R.id.btnPDF).performClick();
        Intent view = Sessions.nextScreen(screen);
        assertEquals(ViewPdfActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("FIDUCIA_010000121", view.getStringExtra("flpdf"));
    }

    @Test
    public void editPencairanSavesTheChangedDisbursement() throws Exception {
        Sessions.cameraApp(app);
        PencairanUpdateActivity edit = Sessions.open(tile(1), PencairanUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.txtNopk)).setText("010000122");
        edit.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(edit, R.id.etpenerima).equals("LINDA SARI"));
        ((EditText) edit.findViewById(R.id.etwarna)).setText("MERAH");
        edit.findViewById(R.id.fab).performClick();
        Sessions.takePhoto(edit, new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        edit.findViewById(R.id.btnsimpan).performClick();
        // The confirmation dialog may appear only after the click returns, so the test waits until
        // the latest dialog is an AlertDialog.
        Sessions.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Data berhasil diupdate", toast(edit, R.id.btnsimpan));
        // As in the fiducia test, only the photo's presence in wajah is checked.
        Object[] saved = server("JKT_AR", "SELECT warna, wajah IS NOT NULL FROM PENCAIRAN WHERE nopk = '010000122'");
        assertEquals("MERAH", saved[0]);
        assertEquals(true, saved[1]);
    }

    /** Survey 501's checklist has no phone check (CEKHP NULL): its Kelengkapan MAP opens with neither answer ticked. */
    @Test
    public void kelengkapanMapOpensWithoutAPhoneCheck() {
        KelengkapanMapActivity map = Robolectric.buildActivity(KelengkapanMapActivity.class,
                new Intent(app, KelengkapanMapActivity.class).putExtra("kodesql", "501")).setup().get();
        assertEquals("HENDRA GUNAWAN", text(map, R.id.tvnama));
        // -1 is what RadioGroup returns when no button is checked.
        assertEquals(-1, ((RadioGroup) map.findViewById(R.id.rgCEK)).getCheckedRadioButtonId());
    }

    @Test
    public void editPencairanOpensADisbursementWithoutStnkDate() throws Exception {
        try (Connection c = servers.db("JKT_AR")) {
            // With tglstnk cleared, the lookup must still fill the form and leave the STNK date
            // empty.
            c.createStatement().executeUpdate("UPDATE PENCAIRAN SET tglstnk = NULL WHERE nopk = '010000122'");
        }
        PencairanUpdateActivity edit = Sessions.open(tile(1), PencairanUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.txtNopk)).setText("010000122");
        edit.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(edit, R.id.etpenerima).equals("LINDA SARI"));
        assertEquals("", text(edit, R.id.ettglstnk));
    }

    @Test
    public void editPencairanStaysLockedWhenTheFormCannotBeFilled() throws Exception {
        try (Connection c = servers.db("JKT_AR")) {
            // Clearing this order type's keterangan makes filling the form fail, so the lookup
            // reports failure, the button keeps "GO" and the fields stay disabled.
            c.createStatement().executeUpdate("UPDATE TBLORDER SET keterangan = NULL WHERE kdorder = 'DLR'");
        }
        PencairanUpdateActivity edit = Sessions.open(tile(1), PencairanUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.txtNopk)).setText("010000122");
        assertEquals("Proses data gagal!", toast(edit, R.id.ceknopk));
        assertEquals("GO", text(edit, R.id.ceknopk));
        assertFalse(edit.findViewById(R.id.etpenerima).isEnabled());
    }

    @Test
    public void refusals() throws Exception {
        BatalOtorisasiActivity batal = nopk(BatalOtorisasiActivity.class, 2, "010000124");
        // Contract 010000124 belongs to last month and is refused; an unknown number gets its own
        // message.
        assertEquals("No.PK bulan lalu tidak dapat diubah.", toast(batal, R.id.ceknopk));
        ((EditText) batal.findViewById(R.id.txtNOPK)).setText("010000999");
        assertEquals("No.PK tidak ditemukan di pencairan.", toast(batal, R.id.ceknopk));

        ActivityController<OtorisasiActivity> list = otorisasi(3);
        ((ListView) list.get().findViewById(R.id.lvListOtorisasi)).performItemClick(null, 2, 2);
        InfoOtorisasiActivity info = Sessions.open(list.get(), InfoOtorisasiActivity.class);
        Sessions.until(() -> text(info, R.id.tvPENERIMA).equals("LINDA SARI"));
        // LINDA SARI's contract cannot be authorised because its TT Pencairan has not been
        // printed.
        assertEquals("TT Pencairan belum dicetak.", toast(info, R.id.btnOTORISASI));

        FiduciaActivity fiducia = nopk(FiduciaActivity.class, 5, "010000122");
        fiducia.findViewById(R.id.ceknopk).performClick();
        Sessions.until(() -> text(fiducia, R.id.etPENERIMA).equals("LINDA SARI"));
        // Saving a fiducia with no certificate number is refused; the message contains a double
        // space and two dots.
        assertEquals("No. Sertifikat Fiducia  tidak boleh kosong..", toast(fiducia, R.id.btnSIMPAN));

        PencairanUpdateActivity edit = Sessions.open(tile(1), PencairanUpdateActivity.class);
        ((EditText) edit.findViewById(R.id.txtNopk)).setText("010000123");
        // The edit screen refuses a contract that is already authorised, and a contract from last
        // month.
        assertEquals("Nopk sudah diotorisasi", toast(edit, R.id.ceknopk));
        edit.findViewById(R.id.ceknopk).performClick();
        ((EditText) edit.findViewById(R.id.txtNopk)).setText("010000124");
        assertEquals("Data bulan lalu tidak didapat diubah.", toast(edit, R.id.ceknopk));

        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xlevel", "4").commit();
        // With xlevel "4", tile 2 starts no screen.
        assertNull(Sessions.nextScreen(tile(2)));
    }
}
