/*
 * Robolectric tests for CS menu tiles 0, 1, 2 and 8 and the photo and PDF viewers they lead to.
 * Before each test, start brings up the StandIns servers, a device, a login and a camera app; stop
 * resets MainActivity's drawer statics and closes the servers. A test opens a tile and waits with
 * rows for its contract list to load. It picks a row, fills the form with fill and photo, and
 * saves. It then checks the toast, the row that server reads from JKT_AR, and the number of drafts
 * left in DataHelper's local database. refusals walks the checks of the list, form and photo
 * screens in turn.
 */
package rudy.id.applpfimobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.CetakTTPActivity;
import rudy.id.applpfimobile.activity.FotoPencairan2Activity;
import rudy.id.applpfimobile.activity.ListPencairanActivity;
import rudy.id.applpfimobile.activity.ListPencairanGadaiActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.PencairanActivity2;
import rudy.id.applpfimobile.activity.PencairanGadaiActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;
import rudy.id.applpfimobile.db.DataHelper;

import static rudy.id.applpfimobile.Sessions.open;
import static rudy.id.applpfimobile.Sessions.toast;
import static rudy.id.applpfimobile.Sessions.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pencairan, Pencairan Gadai, Foto Konsumen, Cetak TT Pencairan, photo viewer, PDF viewer: the CS menu. */
@RunWith(RobolectricTestRunner.class)
public class CsPencairanTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // Registered before any test's photo call, so every camera request has an app to answer
        // it.
        Sessions.cameraApp(app);
    }

    /** The drawer's choice lives in MainActivity's statics, which outlast the test: back to home. */
    @After
    public void stop() {
        MainActivity.navItemIndex = 0;
        MainActivity.CURRENT_TAG = "home";
        servers.close();
    }

    /** Opens the CS menu from the drawer, taps tile pos and builds the screen it starts. */
    private <T extends Activity> T tile(int pos, Class<T> type) {
        MainActivity main = Sessions.menu(R.id.nav_csfoto);
        AdapterView<?> grid = main.findViewById(R.id.grid_view_image_text);
        // Measuring and laying out the grid at 1080×9000 pixels lets it lay out its tiles,
        // position 8 included, before the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 9000);
        shadowOf(grid).performItemClick(pos);
        // open returns the activity of the given type that main has just started.
        return open(main, type);
    }

    private static ListView rows(Activity a, int id, int n) {
        ListView list = a.findViewById(id);
        // Rows load in the background; the wait ends only when the list holds exactly n rows, for
        // example 3 for Pencairan.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    /** Fills the disbursement form: the survey gave name, amounts, tenor and vehicle; the CS types the rest. */
    private static void fill(Activity form, String nopk, String dealer) throws Exception {
        // ids and v are parallel arrays and must stay the same length: ids[i] gets v[i].
        int[] ids = {R.id.etNOPK, R.id.etSURVEYOR, R.id.etDEALER, R.id.etAGEN, R.id.etJENIS, R.id.etADM, R.id.etPOLISI,
                R.id.etBPKB, R.id.etMESIN, R.id.etRANGKA, R.id.etTGLSTNK};
        // With nopk "31" the plate becomes "B 7731", the BPKB "P9931", the engine "M31" and the
        // frame "R31"; the server row is later looked up as '010000031'.
        String[] v = {nopk, "AO01", dealer, "A00001", "R", "A", "B 77" + nopk, "P99" + nopk, "M" + nopk, "R" + nopk, "20-05-2028"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(v[i]);
    }

    private static void photo(Activity a, int button) throws Exception {
        // The button is clicked first, so the photo answers that button's camera request.
        a.findViewById(button).performClick();
        Sessions.takePhoto(a, jpeg());
    }

    private Object[] server(String sql) throws Exception {
        try (Connection c = servers.db("JKT_AR"); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // No row gives null, which refusals uses to show that nothing reached the server.
            if (!rs.next()) return null;
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            // Blob columns are read as byte[], so callers can cast a PDF column straight to bytes
            // after the result set is closed.
            for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1) instanceof Blob ? rs.getBytes(i + 1) : rs.getObject(i + 1);
            return row;
        }
    }

    private int drafts(String table) {
        // Counts every row of the table in the app's local SQLite database, where the forms keep
        // their unsent drafts.
        return (int) android.database.DatabaseUtils.queryNumEntries(new DataHelper(app).getReadableDatabase(), table);
    }

    @Test
    public void pencairanSavesTheSurveyAsContract() throws Exception {
        ListPencairanActivity list = tile(0, ListPencairanActivity.class);
        // Row 0 is the only one of the three that opens the form; rows 1 and 2 are refused in
        // refusals.
        shadowOf(rows(list, R.id.lvListPencairan, 3)).performItemClick(0);
        PencairanActivity2 form = open(list, PencairanActivity2.class);
        assertTrue(((TextView) form.findViewById(R.id.tvINFO)).getText().toString().contains("RINA LESTARI"));
        fill(form, "31", "D00001");
        photo(form, R.id.btnFOTO);
        assertEquals("Data berhasil disimpan", toast(() -> form.findViewById(R.id.btnSIMPAN).performClick()));
        Object[] row = server("SELECT penerima, kodesql, nilaicair, kodedealer, wajah FROM PENCAIRAN WHERE nopk = '010000031'");
        assertEquals("RINA LESTARI", row[0]);
        // kodesql 901 marks this plain disbursement; the pawn form stores 911.
        assertEquals(901, row[1]);
        assertEquals(12000000, row[2]);
        assertNotNull(row[4]);
        assertTrue(ListPencairanActivity.bswip);
        // After a successful save no draft is left locally, and ListPencairanActivity.bswip is
        // set.
        assertEquals(0, drafts("pencairan"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void pencairanGadaiOpensThePawnFormAndSaves() throws Exception {
        ListPencairanGadaiActivity list = tile(8, ListPencairanGadaiActivity.class);
        shadowOf(rows(list, R.id.lvListPencairan, 2)).performItemClick(0);
        PencairanGadaiActivity form = open(list, PencairanGadaiActivity.class);
        fill(form, "32", "D00002");
        photo(form, R.id.btnFOTO);
        assertEquals("Data berhasil disimpan", toast(() -> form.findViewById(R.id.btnSIMPAN).performClick()));
        assertEquals(911, server("SELECT kodesql FROM PENCAIRAN WHERE nopk = '010000032'")[0]);
        assertTrue(ListPencairanGadaiActivity.bswip);
    }

    @Test
    public void fotoKonsumenSavesBothPhotosAndShowsThemAgain() throws Exception {
        // Permission and last known location (-6.2, 106.8) are set before the tile opens, because
        // the screen is built inside tile.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FotoPencairan2Activity screen = tile(1, FotoPencairan2Activity.class);
        shadowOf(rows(screen, R.id.lvNOPK, 5)).performItemClick(0);
        photo(screen, R.id.btnKONSUMEN);
        photo(screen, R.id.btnKTP);
        assertEquals("Foto berhasil disimpan", toast(() -> screen.findViewById(R.id.btnSIMPAN).performClick()));
        // Both the customer photo and the KTP photo must be stored on the contract's row.
        Object[] row = server("SELECT wajah, ktp FROM PENCAIRAN WHERE nopk = '010000021'");
        assertNotNull(row[0]);
        assertNotNull(row[1]);
        ImageView ktp = screen.findViewById(R.id.ivKTP);
        // After saving, the screen shows the KTP photo again, loaded in the background.
        Sessions.until(() -> ktp.getDrawable() != null);
    }

    @Test
    public void cetakTtpWritesTheReceiptAndStoresItWithTheContract() throws Exception {
        CetakTTPActivity screen = tile(2, CetakTTPActivity.class);
        shadowOf(rows(screen, R.id.lvNOPK, 5)).performItemClick(0);
        screen.findViewById(R.id.btnCETAK).performClick();
        // Printing runs in the background; the wait ends once the next started intent has a target
        // component.
        Sessions.until(() -> shadowOf(screen).peekNextStartedActivity() != null && shadowOf(screen).peekNextStartedActivity().getComponent() != null);
        // flpdf names the receipt without its .pdf extension.
        assertEquals("JKT010000021TTP", Sessions.nextScreen(screen).getStringExtra("flpdf"));
        byte[] pdf = (byte[]) server("SELECT pdf FROM PENCAIRAN WHERE nopk = '010000021'")[0];
        // The stored PDF is read back with iText and checked by the text of page 1; the amount
        // appears with comma grouping.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
        assertTrue(text.contains("TANDA TERIMA PENCAIRAN"));
        assertTrue(text.contains("HENDRA GUNAWAN"));
        assertTrue(text.contains("10,000,000"));
    }

    @Test
    public void aThumbnailOpensThePhoto() throws Exception {
        ListPencairanActivity list = tile(0, ListPencairanActivity.class);
        shadowOf(rows(list, R.id.lvListPencairan, 3)).performItemClick(0);
        PencairanActivity2 form = open(list, PencairanActivity2.class);
        ((EditText) form.findViewById(R.id.etNOPK)).setText("31");
        photo(form, R.id.btnFOTO);
        // A tap on the thumbnail after a photo opens ViewImageActivity with that image.
        form.findViewById(R.id.ivKONSUMEN).performClick();
        ViewImageActivity view = open(form, ViewImageActivity.class);
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
    }

    /** Robolectric's PdfRenderer cannot open a file (no native PDF library), so the viewer is checked up to the file it names. */
    @Test
    public void viewPdfOpensThePdfNamedByItsExtras() throws Exception {
        CetakTTPActivity screen = tile(2, CetakTTPActivity.class);
        shadowOf(rows(screen, R.id.lvNOPK, 5)).performItemClick(0);
        screen.findViewById(R.id.btnCETAK).performClick();
        Sessions.until(() -> shadowOf(screen).peekNextStartedActivity() != null && shadowOf(screen).peekNextStartedActivity().getComponent() != null);
        Intent next = Sessions.nextScreen(screen);
        File pdf = new File(android.os.Environment.getExternalStorageDirectory(), "Pfi/JKT010000021TTP.pdf");
        // The print wrote the receipt under Pfi/ in external storage; deleting it must succeed, so
        // the file existed before the viewer opens.
        assertTrue(pdf.delete());
        ViewPdfActivity view = Robolectric.buildActivity(ViewPdfActivity.class, next).setup().get();
        assertEquals("JKT010000021TTP", view.getSupportActionBar().getTitle());
        // The not-found message names the file as flpdf plus ".pdf".
        assertEquals("File PDF tidak ditemukan\nJKT010000021TTP.pdf", ((TextView) view.findViewById(R.id.tvKET)).getText().toString());
    }

    @Test
    public void refusals() throws Exception {
        ListPencairanActivity list = tile(0, ListPencairanActivity.class);
        ListView rows = rows(list, R.id.lvListPencairan, 3);
        // Rows 1 and 2 are refused with their own toasts, and neither starts a screen.
        assertEquals("Status Tarik blm di acc", toast(() -> shadowOf(rows).performItemClick(1)));
        assertEquals("Penyimpangan blm di acc bm/reg", toast(() -> shadowOf(rows).performItemClick(2)));
        assertNull(Sessions.nextScreen(list));
        shadowOf(rows).performItemClick(0);
        PencairanActivity2 form = open(list, PencairanActivity2.class);
        fill(form, "33", "D00001");
        ((EditText) form.findViewById(R.id.etBPKB)).setText("");
        form.findViewById(R.id.btnSIMPAN).performClick();
        // An empty BPKB puts "Harus diisi" on the field itself, and nothing is saved.
        assertEquals("Harus diisi", ((EditText) form.findViewById(R.id.etBPKB)).getError().toString());
        // Filling again restores the BPKB, so only the missing photo is left to refuse.
        fill(form, "33", "D00001");
        assertEquals("Foto Konsumen masih Kosong..!", toast(() -> form.findViewById(R.id.btnSIMPAN).performClick()));
        photo(form, R.id.btnFOTO);
        ((EditText) form.findViewById(R.id.etBPKB)).setText("P01234567");
        // The server rejects this save, and the form reports it with a toast.
        assertEquals("Data gagal disimpan!", toast(() -> form.findViewById(R.id.btnSIMPAN).performClick()));
        ((EditText) form.findViewById(R.id.etBPKB)).setText("P9933");
        ((EditText) form.findViewById(R.id.etDEALER)).setText("D09999");
        assertEquals("Data gagal disimpan!", toast(() -> form.findViewById(R.id.btnSIMPAN).performClick()));
        // Both failed saves leave no row on the server, and exactly one local draft.
        assertNull(server("SELECT nopk FROM PENCAIRAN WHERE nopk = '010000033'"));
        assertEquals(1, drafts("pencairan"));
        // A new form built from the same intent shows dealer D09999, so the failed save's draft is
        // read back.
        PencairanActivity2 again = Robolectric.buildActivity(PencairanActivity2.class, form.getIntent()).setup().get();
        assertEquals("D09999", ((EditText) again.findViewById(R.id.etDEALER)).getText().toString());

        ListPencairanGadaiActivity gadai = tile(8, ListPencairanGadaiActivity.class);
        ListView pawn = rows(gadai, R.id.lvListPencairan, 2);
        assertEquals("Status sita blm di acc", toast(() -> shadowOf(pawn).performItemClick(1)));

        FotoPencairan2Activity foto = tile(1, FotoPencairan2Activity.class);
        // Saving before a contract is picked is refused; after picking, a missing customer photo
        // is refused next.
        assertEquals("Pilih kontrak terlebih dahulu", toast(() -> foto.findViewById(R.id.btnSIMPAN).performClick()));
        shadowOf(rows(foto, R.id.lvNOPK, 5)).performItemClick(0);
        assertEquals("Foto KONSUMEN masih Kosong..!", toast(() -> foto.findViewById(R.id.btnSIMPAN).performClick()));
    }
}
