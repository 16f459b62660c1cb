/*
 * Exercises the four receipt-paper screens reached from the drawer's Table grid, tiles 0 to 3,
 * against the servers StandIns starts, with a logged-in session and a fixed device. Helpers open a
 * tile and wait for its loading dialog to close, and pick entries from the popup lookup lists.
 * They also wait for list adapters to reach a row count, render rows through the adapter to read
 * their texts, and save through Simpan, confirming any dialog it raises and returning the toast.
 * Tests check listed rows, edits, new entries and validation toasts, and that lengths survive an
 * Indonesian default locale, reading one saved value back over JDBC.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Locale;

import rudy.id.applpfimobile.activity.KertasPrintActivity;
import rudy.id.applpfimobile.activity.KertasPrintAoActivity;
import rudy.id.applpfimobile.activity.ListPemakaianKertasAoActivity;
import rudy.id.applpfimobile.activity.SisaKertasActivity;

import static org.junit.Assert.assertEquals;

/** The Table menu's receipt-paper screens against the stand-ins (rows of stubs/sqlserver/cbg.sql for JKT). */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Per-test servers; the remainder test under the Indonesian locale reads JKT_AR through db().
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

    /** Drawer "Table", then the grid tile; the screen it starts, once its start-up lookups are done. */
    private static <T extends Activity> T tile(int i, Class<T> type) {
        // Sessions.menu opens the drawer's Table page and Sessions.tile clicks grid tile i, giving
        // back the started screen as type.
        T screen = Sessions.tile(Sessions.menu(R.id.nav_table), i, type);
        // The screen shows a dialog while its start-up lookups run; once the latest dialog is no
        // longer showing, the fields and lists are taken as filled.
        Sessions.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Touches a picker field and picks entry i of the popup list. */
    private static void pick(Activity screen, int field, int i) {
        // The picker fields react to a touch-up event rather than a click, so a synthetic
        // ACTION_UP at (0,0) is dispatched to open the list.
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The popup is the latest dialog, and its itemListCariKode list holds the choices.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode);
        // A null view with position i and id i is enough for the screen's item listener to take
        // the entry.
        list.performItemClick(null, i, i);
    }

    private static void rows(ListView list, int n) {
        // Waits on both null and the count, because the adapter is only set or replaced once the
        // background query has returned.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    private static String row(ListView list, int i, int id) {
        // Builds a fresh row view from the adapter, with no convertView, so the text comes from
        // the adapter's current data and not from views already on screen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Simpan; confirms "Yakin simpan data?" when asked and returns the first toast. */
    private static String save(Activity screen) {
        // Reset so that a toast from an earlier step cannot be mistaken for this save's answer.
        ShadowToast.reset();
        // Remembers the latest dialog so that a confirmation opened by this click can be told
        // apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnSIMPAN).performClick();
        // No toast yet but a new dialog means the screen asked "Yakin simpan data?". A failed
        // check toasts at once and skips this branch; for example, an empty length returns its
        // message straight away.
        if (ShadowToast.getTextOfLatestToast() == null && ShadowDialog.getLatestDialog() != before) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Sessions.until(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // Gives null when the click produced neither a toast nor a confirmation.
        return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void kertasPrinterListsEditsAndAddsRollsOfAnOffice() {
        KertasPrintActivity screen = tile(0, KertasPrintActivity.class);
        ListView list = screen.findViewById(R.id.lvListKertas);
        // JKT has two seeded rolls: row 0 is the active one and row 1 the inactive one.
        rows(list, 2);
        assertEquals("01-06-2025 08:00:00", row(list, 0, R.id.tvitem));
        // Lengths are shown with grouping commas and two decimals, so 1500 appears as 1,500.00.
        assertEquals("Jenis Printer : 1 / Panjang : 1,500.00 Cm", row(list, 0, R.id.tvsubitem));
        assertEquals("Aktif : Ya / 01-06-2025 08:30:00", row(list, 0, R.id.tvsubitem2));
        assertEquals("Aktif : Tidak / 01-05-2025 08:00:00", row(list, 1, R.id.tvsubitem2));

        // Clicking a row loads it into the form, and the save that follows updates that row, so
        // the count stays at 2.
        list.performItemClick(null, 1, 1);
        assertEquals("1,500.00", text(screen, R.id.etPANJANG));
        // Typed with the same grouping the form shows, so the save has to read 1,200.00 as 1200.
        type(screen, R.id.etPANJANG, "1,200.00");
        assertEquals("Data kertas print berhasil disimpan", save(screen));
        rows(list, 2);
        assertEquals("Jenis Printer : 1 / Panjang : 1,200.00 Cm", row(list, 1, R.id.tvsubitem));

        // a new active roll of the big printer takes over from the one active before
        screen.findViewById(R.id.fabKERTAS).performClick();
        // A plain 900 is listed afterwards as 900.00.
        type(screen, R.id.etPANJANG, "900");
        assertEquals("Data kertas print berhasil disimpan", save(screen));
        // The new roll becomes row 0, and the roll that was active before, now row 1, is shown
        // inactive with its earlier time kept.
        rows(list, 3);
        assertEquals("Jenis Printer : 1 / Panjang : 900.00 Cm", row(list, 0, R.id.tvsubitem));
        assertEquals("Aktif : Tidak / 01-06-2025 08:30:00", row(list, 1, R.id.tvsubitem2));
    }

    /** On a device set to Indonesian, where "1.500,00" is the local way to write 1500, a roll saved unchanged keeps its length. */
    @Test
    public void kertasPrinterKeepsTheLengthOnAnIndonesianDevice() {
        Locale before = Locale.getDefault();
        // Set before the screen is built so that anything the activity formats or parses sees
        // Indonesian; the finally block restores the previous default for other tests.
        Locale.setDefault(new Locale("in", "ID"));
        try {
            KertasPrintActivity screen = tile(0, KertasPrintActivity.class);
            ListView list = screen.findViewById(R.id.lvListKertas);
            rows(list, 2);
            list.performItemClick(null, 1, 1);
            // Saved without edits: the field keeps the text it was loaded with, and the row must
            // still show 1,500.00 after the save.
            assertEquals("Data kertas print berhasil disimpan", save(screen));
            rows(list, 2);
            assertEquals("Jenis Printer : 1 / Panjang : 1,500.00 Cm", row(list, 1, R.id.tvsubitem));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void kertasPrinterAoKeepsRollsOfACollector() {
        KertasPrintAoActivity screen = tile(1, KertasPrintAoActivity.class);
        // Collector AO01 is the first lookup entry, and his rolls load only after the pick.
        pick(screen, R.id.etAO, 0);
        assertEquals("AO01 - DEDI STAFF", text(screen, R.id.etAO));
        ListView list = screen.findViewById(R.id.lvListKertas);
        rows(list, 2);
        assertEquals("Jenis Printer : 2 / Panjang : 1,500.00 Cm", row(list, 0, R.id.tvsubitem));

        screen.findViewById(R.id.fabKERTAS).performClick();
        type(screen, R.id.etPANJANG, "1000");
        // oKECIL selects the printer that the list then shows as kind 2.
        screen.findViewById(R.id.oKECIL).performClick();
        assertEquals("Data kertas print berhasil disimpan", save(screen));
        rows(list, 3);
        assertEquals("Jenis Printer : 2 / Panjang : 1,000.00 Cm", row(list, 0, R.id.tvsubitem));
    }

    @Test
    public void formsRefuseMissingValues() {
        KertasPrintActivity kertas = tile(0, KertasPrintActivity.class);
        kertas.findViewById(R.id.fabKERTAS).performClick();
        // With the length emptied, the save is refused before any confirmation appears.
        type(kertas, R.id.etPANJANG, "");
        assertEquals("Panjang kertas tidak boleh kosong...", save(kertas));

        SisaKertasActivity sisa = tile(2, SisaKertasActivity.class);
        // Picks the first branch so the form has an office before its empty-field checks run.
        pick(sisa, R.id.etCAB, 0);
        sisa.findViewById(R.id.fabKERTAS).performClick();
        // The checks run one at a time: remainder first, then note, then print date, and each save
        // reports only the first that fails.
        assertEquals("Sisa kertas tidak boleh kosong...", save(sisa));
        type(sisa, R.id.etSISA, "100");
        assertEquals("Keterangan tidak boleh kosong..", save(sisa));
        type(sisa, R.id.etKETERANGAN, "CEK");
        type(sisa, R.id.etTGLPRINT, "10-06-2025");
        assertEquals("Penginputan Tanggal Print salah...", save(sisa));
    }

    @Test
    public void sisaKertasRecordsPaperLeftOfAnOfficeOrACollector() {
        SisaKertasActivity screen = tile(2, SisaKertasActivity.class);
        ListView list = screen.findViewById(R.id.lvListKertas);
        pick(screen, R.id.etCAB, 0);
        // One seeded remainder for the picked branch.
        rows(list, 1);
        assertEquals("T.Print : 10-06-2025 16:45:00 / Sisa : 820.50 Cm", row(list, 0, R.id.tvsubitem));
        assertEquals("Ket : SISA AKHIR HARI", row(list, 0, R.id.tvsubitem3));

        screen.findViewById(R.id.fabKERTAS).performClick();
        type(screen, R.id.etSISA, "750");
        type(screen, R.id.etKETERANGAN, "GANTI SHIFT");
        assertEquals("Data sisa kertas berhasil disimpan", save(screen));
        rows(list, 2);
        assertEquals("Ket : GANTI SHIFT", row(list, 0, R.id.tvsubitem3));
        assertEquals("Jns Printer : 2", row(list, 0, R.id.tvsubitem2));

        // Switching to collector mode changes which lookup feeds the list, so the collector's own
        // remainder is listed after the pick.
        screen.findViewById(R.id.oKOLEKTOR).performClick();
        pick(screen, R.id.etKOLEKTOR, 0);
        rows(list, 1);
        assertEquals("T.Print : 10-06-2025 15:30:00 / Sisa : 1,460.00 Cm", row(list, 0, R.id.tvsubitem));
        list.performItemClick(null, 0, 0);
        // Edits the row with grouping commas, so 1,400.00 has to be saved as 1400.
        type(screen, R.id.etSISA, "1,400.00");
        assertEquals("Data sisa kertas berhasil disimpan", save(screen));
        rows(list, 1);
        assertEquals("T.Print : 10-06-2025 15:30:00 / Sisa : 1,400.00 Cm", row(list, 0, R.id.tvsubitem));
    }

    /** On a device set to Indonesian, a collector's paper left saved unchanged keeps its length. */
    @Test
    public void sisaKertasKeepsTheRemainderOnAnIndonesianDevice() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("in", "ID"));
        try {
            SisaKertasActivity screen = tile(2, SisaKertasActivity.class);
            ListView list = screen.findViewById(R.id.lvListKertas);
            screen.findViewById(R.id.oKOLEKTOR).performClick();
            pick(screen, R.id.etKOLEKTOR, 0);
            rows(list, 1);
            list.performItemClick(null, 0, 0);
            assertEquals("Data sisa kertas berhasil disimpan", save(screen));
            // Reads the stored remainder from the JKT_AR database: an unchanged 1460 shows the
            // locale did not change how the field was read.
            try (Connection db = servers.db("JKT_AR"); ResultSet rs = db.createStatement()
                    .executeQuery("SELECT sisa FROM SISAKERTAS WHERE kodeao = 'AO01'")) {
                rs.next();
                assertEquals(1460.0, rs.getDouble("sisa"), 0.001);
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pemakaianKertasAoShowsUsageOnTheActiveRoll() {
        ListPemakaianKertasAoActivity screen = tile(3, ListPemakaianKertasAoActivity.class);
        pick(screen, R.id.etAO, 0);
        ListView list = screen.findViewById(R.id.lvListKertas);
        rows(list, 2);
        assertEquals("010000001 - 3 / ANG", row(list, 0, R.id.tvitem));
        assertEquals("SITI RAHAYU", row(list, 1, R.id.tvsubitem));
        assertEquals("02-06-2025 10:15 / AR / 12.50", row(list, 0, R.id.tvsubitem2));
        // The roll length of 1500 less the usage of the two listed rows, 27.50 in all, gives the
        // remaining 1472.50.
        assertEquals("1500.00", text(screen, R.id.tvpanjang));
        assertEquals("27.50", text(screen, R.id.tvpemakaian));
        assertEquals("1472.50", text(screen, R.id.tvsisa));
    }
}
