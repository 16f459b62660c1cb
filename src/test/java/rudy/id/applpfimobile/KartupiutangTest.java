/*
 * Robolectric tests for the Kartu Piutang page, opened from MainActivity's bottom bar, and for the
 * test print tab of SettingsActivity. Each test starts the servers and a logged-in session. cari()
 * types a contract number, presses search and returns the latest toast text, or null when the
 * balance line filled in instead. The other checks read the instalment rows and confirm that test
 * print starts ViewPdfActivity for a PDF written under Pfi.
 */
package rudy.id.applpfimobile;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.SettingsActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;
import rudy.id.applpfimobile.fragment.KartupiutangFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kartu Piutang from the bottom bar, the test print tab of Settings: against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KartupiutangTest {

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

    /**
     * Asserts that the fragment in R.id.frame is a KartupiutangFragment, then returns its root
     * view for the searches.
     */
    private View kartuPiutang() {
        MainActivity main = Sessions.menu(R.id.action_kartupiutang);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof KartupiutangFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    private static String cari(View page, String nopk) {
        // Clearing earlier toasts makes a null return mean that this search showed no toast.
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.etNOPK)).setText(nopk);
        page.findViewById(R.id.btnCARI).performClick();
        // Stops on whichever comes first: a toast, which is the error path, or text in tvSISA,
        // which is the success path.
        Sessions.until(() -> ShadowToast.getTextOfLatestToast() != null
                || ((TextView) page.findViewById(R.id.tvSISA)).length() > 0);
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static String row(ListView list, int i, int id) {
        // Builds the row view for position i anew and reads one of its text views by id.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsInstallmentsAndBalanceOfAContract() {
        View page = kartuPiutang();
        // A null result means the search succeeded without a toast.
        assertEquals(null, cari(page, "010000011"));
        assertTrue(((TextView) page.findViewById(R.id.tvNAMA)).getText().toString().startsWith("ANDI SAPUTRA\n"));
        assertEquals("Sisa Piutang : 3,000,000 / Sisa Denda : 10,000", ((TextView) page.findViewById(R.id.tvSISA)).getText().toString());
        ListView list = page.findViewById(R.id.lvANGSURAN);
        // Six instalments are listed; index 1 is instalment 2 ("Ke 2") and index 3 is still
        // unpaid.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Ke 2 / JT : 05-03-2025 / Ang : 1,000,000", row(list, 1, R.id.tvitem));
        assertEquals("Bayar : 1,000,000 / Tgl : 15-03-2025", row(list, 1, R.id.tvsubitem));
        assertEquals("Denda : 20,000 / Byr Denda : 10,000", row(list, 1, R.id.tvsubitem2));
        assertEquals("Belum dibayar", row(list, 3, R.id.tvsubitem));
    }

    @Test
    public void refusesEmptyAndUnknownNopk() {
        View page = kartuPiutang();
        // A lone space is refused as an empty number.
        assertEquals("No.PK tidak boleh kosong..!", cari(page, " "));
        assertEquals("No.PK tidak ditemukan.", cari(page, "0199999999"));
        // After a failed search, tvSISA stays empty.
        assertEquals("", ((TextView) page.findViewById(R.id.tvSISA)).getText().toString());
    }

    @Test
    public void testPrintWritesAndShowsAReceiptPdf() throws Exception {
        // The settings screen is built directly rather than reached through a menu.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // The large-paper choice shows up in the PDF intent as the "sar" extra, "Kertas BESAR (80
        // mm)".
        settings.findViewById(R.id.oBESAR).performClick();
        settings.findViewById(R.id.btnTESTPRINT).performClick();
        Intent shown = shadowOf(settings).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("TESTPRINT", shown.getStringExtra("flpdf"));
        assertEquals("Kertas BESAR (80 mm)", shown.getStringExtra("sar"));
        File pdf = new File(Environment.getExternalStorageDirectory(), "Pfi/TESTPRINT.pdf");
        // Decoding as ISO-8859-1 maps every byte to one char, so the check reads the file's raw
        // "%PDF" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
