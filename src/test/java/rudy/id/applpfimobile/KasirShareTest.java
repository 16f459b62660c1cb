/*
 * Drives three cashier payment screens in Robolectric against the databases that StandIns starts,
 * with the session flag xhr09 set to "Y" before every test. For the installment and payoff
 * screens, bayarShare enters the amount and clicks pay. It then follows the started chooser to the
 * shared PDF, checks the content authority, and checks that the first four bytes read "%PDF". The
 * special-payoff test goes through the refusals for unapproved, rejected and unrequested
 * contracts. It then pays an approved one and queries JKT_AR until the request's print date and
 * installment 3's pay date are both set.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.Kasir_Angpdf2_Activity;
import rudy.id.applpfimobile.activity.Kasir_Pelunasan2_Activity;
import rudy.id.applpfimobile.activity.Kasir_Pelunasan3_Activity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rudy.id.applpfimobile.KasirBayarTest.cari;
import static rudy.id.applpfimobile.KasirBayarTest.click;
import static rudy.id.applpfimobile.KasirBayarTest.tile;

/** The Kasir receipts by WA (xhr09 "Y") and the special payoff, against JKT's 0100004xx of cbg.sql. */
@RunWith(RobolectricTestRunner.class)
public class KasirShareTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;

    @Before
    public void start() throws Exception {
        // Servers are started in each @Before and closed in each @After, so the session and flag
        // writes below land on servers owned by this test alone.
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // commit, unlike apply, writes synchronously, so xhr09 is already stored when the screen
        // opened by the test reads the preferences.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xhr09", "Y").commit();
    }

    @After
    public void stop() {
        servers.close();
    }

    /** Pays the total and returns the path of the PDF that the share chooser it opened carries, after reading it as a PDF. */
    private static String bayarShare(Activity screen, String total) throws Exception {
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText(total);
        // click is given the message expected once the payment is saved.
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");
        // getNextStartedActivity returns null when nothing was started, so a save that opens no
        // chooser fails on the getAction call below.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT, so its type and
        // stream are read from it, not from the chooser itself.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " application/pdf", send.getAction() + " " + send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is read below through the content resolver, so this check only passes if this
        // authority can also open the URI.
        assertEquals("rudy.id.applpfimobile.provider", pdf.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(pdf)) {
            byte[] head = new byte[4];
            // A file shorter than four bytes fails on the count before the header comparison is
            // reached.
            assertEquals(4, in.read(head));
            assertEquals("%PDF", new String(head, "US-ASCII"));
        }
        // Callers compare only the tail of this path, for example "/Pfi/JKT010000401A.pdf" for the
        // installment receipt.
        return pdf.getPath();
    }

    @Test
    public void angsByWaSharesTheInstallmentReceiptPdf() throws Exception {
        Kasir_Angpdf2_Activity screen = tile(16, Kasir_Angpdf2_Activity.class);
        // Across these tests, cari's last two arguments change together: 0 with a message for a
        // refused search, and a row count with null for a search that finds rows; pick then
        // selects row 0 of the two found.
        KasirBayarTest.pick(cari(screen, "010000401", 2, null), 0);
        assertTrue(bayarShare(screen, "700000").endsWith("/Pfi/JKT010000401A.pdf"));
    }

    @Test
    public void pelunasanByWaSharesThePayoffReceiptPdf() throws Exception {
        Kasir_Pelunasan2_Activity screen = tile(17, Kasir_Pelunasan2_Activity.class);
        cari(screen, "010000402", 2, null);
        assertTrue(bayarShare(screen, "2415000").endsWith("/Pfi/JKT010000402L.pdf"));
        // Searching the paid-off contract again must find no bills, which shows that the payoff
        // closed it.
        cari(screen, "010000402", 0, "Tidak ada tagihan");
    }

    @Test
    public void pelunasanKhususPaysOffOnlyAnApprovedRequest() throws Exception {
        Kasir_Pelunasan3_Activity screen = tile(18, Kasir_Pelunasan3_Activity.class);
        cari(screen, "010000412", 0, "Pelunasan khusus 010000412 belum di-ACC");
        // The refused search just before leaves nothing to pay, so pressing pay here must ask for
        // a NOPK search first.
        click(screen, R.id.btnBAYAR, "Cari NOPK terlebih dahulu");
        cari(screen, "010000413", 0, "Pelunasan khusus 010000413 ditolak");
        cari(screen, "010000401", 0, "Pelunasan khusus 010000401 belum diajukan");
        // Of the four contracts tried, only 010000411 is found, and it has one row.
        cari(screen, "010000411", 1, null);
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("1300000");
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");
        // This screen opens ViewPdfActivity rather than a share chooser, even though xhr09 is "Y".
        assertEquals(ViewPdfActivity.class.getName(), Sessions.nextScreen(screen).getComponent().getClassName());
        try (Connection db = servers.db("JKT_AR")) {
            // The query is repeated until exactly one row has both the special payoff's tglcetak
            // and installment 3's tglbayar set.
            Sessions.until(() -> {
                try (ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM PELUNASANKHUSUS p JOIN ANGSURAN a"
                        + " ON a.nopk = p.nopk WHERE p.nopk = '010000411' AND p.tglcetak IS NOT NULL AND a.ke = 3 AND a.tglbayar IS NOT NULL")) {
                    return rs.next() && rs.getInt(1) == 1;
                } catch (Exception e) {
                    // Rethrowing turns a query error into a test failure instead of a false
                    // result.
                    throw new AssertionError(e);
                }
            });
        }
    }
}
