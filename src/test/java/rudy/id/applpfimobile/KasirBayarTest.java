/*
 * Robolectric tests for the Kasir menu: instalment payment, full settlement, late fines, deposits,
 * payment for another branch, daily reports, receipt copies and manual receipts. A test opens a
 * screen from the bottom bar's Kasir grid with tile(), searches a contract with cari(), ticks
 * bills with pick(), reads the four sum labels with sums(), and saves with click(), which confirms
 * the dialog when no toast came first. Results are checked on screen, in the receipt's
 * ViewPdfActivity intent and PDF, and by SQL against JKT_AR, BDG_AR and MAINDB. The expected sums
 * rest on the seeded contracts named in the class comment, such as the 100,000 deposit held on
 * 010000011.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.Kasir_Ang_Activity;
import rudy.id.applpfimobile.activity.Kasir_Ang_Cbglain_Activity;
import rudy.id.applpfimobile.activity.Kasir_Angcopy_Activity;
import rudy.id.applpfimobile.activity.Kasir_Dendasusulan_Activity;
import rudy.id.applpfimobile.activity.Kasir_Kwit_Manual_Activity;
import rudy.id.applpfimobile.activity.Kasir_Laporan_Activity;
import rudy.id.applpfimobile.activity.Kasir_Laporan_Ang1_Activity;
import rudy.id.applpfimobile.activity.Kasir_Laporanlain_Activity;
import rudy.id.applpfimobile.activity.Kasir_Pelunasan_Activity;
import rudy.id.applpfimobile.activity.Kasir_Titipanang_Activity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Kasir menu's cashier payments, reports, receipt copies and manual receipts against the stand-ins
 * (JKT's 010000011 and 010000302-303, BDG's 020000181 of cbg.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class KasirBayarTest {

    /**
     * The Robolectric application context whose mysession preferences hold the logged-in user's
     * settings.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test; angsuran() and the inline queries open connections from it.
     */
    private StandIns servers;

    /**
     * Runs before every test, so each test starts on freshly started servers.
     */
    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // what LoginActivity stores for JKT02 besides: hrscr HR_13, TBLCABANG jmlcetakcopy and kodekwitmanual
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xhr13", "Y").putInt("xjmlcetakcopy", 2)
                .putString("xkwitmanual", "Y").commit();
    }

    @After
    public void stop() {
        servers.close();
    }

    /** MainActivity showing the bottom bar's Kasir menu. */
    private static MainActivity kasir() {
        MainActivity main = Sessions.menu(R.id.action_kasir);
        long end = System.currentTimeMillis() + 500; // the menu's header image arrives while the menu is still there
        // The condition turns true only after the half second set above has passed.
        Sessions.until(() -> System.currentTimeMillis() > end);
        return main;
    }

    /** Bottom bar Kasir, then the grid tile; the screen it starts. */
    static <T extends Activity> T tile(int i, Class<T> type) {
        // Unlike the CS tiles, this reaches the grid through the bottom bar; index 0 opens the
        // instalment screen and index 14 the copy screen.
        return Sessions.tile(kasir(), i, type);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a button, says "Ya" to the confirmation it asks, and waits for the toast. */
    static void click(Activity screen, int button, String toast) {
        // Resetting first makes shownToastCount count only what this click shows.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // No toast straight after the click means the button asked for confirmation; a validation
        // refusal shows its toast at once and leaves no dialog to answer.
        if (ShadowToast.shownToastCount() == 0) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // showedToast looks through every toast since the reset, so the expected one is found even
        // if another toast came after it.
        Sessions.until(() -> ShadowToast.showedToast(toast));
    }

    /** Searches a NOPK and waits until its bills are listed (n rows) or the toast says why not. */
    static ListView cari(Activity screen, String nopk, int n, String toast) {
        ((EditText) screen.findViewById(R.id.etNOPK)).setText(nopk);
        ShadowToast.reset();
        ListView list = screen.findViewById(R.id.lvANG);
        // Clearing the adapter first keeps the wait from passing on the previous search's list.
        list.setAdapter(null);
        screen.findViewById(R.id.btnCARI).performClick();
        // Needs both the row count and, when one is given, the toast; with n = 0 the screen still
        // has to set an adapter, even an empty one.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n
                && (toast == null || ShadowToast.showedToast(toast)));
        return list;
    }

    /**
     * Clicks the checkbox in a row view the adapter builds anew for position i; the tests then
     * expect the sum labels to change.
     */
    static void pick(ListView list, int i) {
        ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox)).performClick();
    }

    /**
     * Joins the four sum labels with " | " so that one assertEquals compares all of them.
     */
    private static String sums(Activity screen) {
        return text(screen, R.id.tvANG) + " | " + text(screen, R.id.tvDENDA) + " | " + text(screen, R.id.tvTITIPAN)
                + " | " + text(screen, R.id.tvTOTAL);
    }

    private String angsuran(String sql) throws Exception {
        // Gathers the first column of every row from JKT_AR as "a;b;", so a list compares as one
        // string; no rows give "".
        try (Connection db = servers.db("JKT_AR"); ResultSet rs = db.createStatement().executeQuery(sql)) {
            StringBuilder s = new StringBuilder();
            while (rs.next()) s.append(rs.getString(1)).append(';');
            return s.toString();
        }
    }

    @Test
    public void angsuranPaysThePickedInstallmentsLessTheDepositAndWritesTheReceipt() throws Exception {
        // Contract 010000011 has three open bills, and the first row is instalment 4.
        Kasir_Ang_Activity screen = tile(0, Kasir_Ang_Activity.class);
        ListView list = cari(screen, "010000011", 3, null);
        assertEquals("Angsuran ke-4", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvitem)).getText().toString());
        pick(list, 0);
        pick(list, 1);
        // Two instalments of 1,000,000 make 2,000,000; the 100,000 deposit is taken off for a
        // total of 1,900,000.
        assertEquals("Angsuran : 2,000,000 | Denda : 0 | Titipan : 100,000 | Total : 1,900,000", sums(screen));
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("1900000");
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");

        // After saving, the receipt opens in ViewPdfActivity, and its PDF, named from branch JKT,
        // the NOPK and code A, is written under Pfi.
        Intent pdf = Sessions.nextScreen(screen);
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("JKT010000011A", pdf.getStringExtra("flpdf"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pfi/JKT010000011A.pdf").length() > 0);
        // A fresh search lists one bill with all sums at zero, so the deposit was used up.
        cari(screen, "010000011", 1, null);
        assertEquals("Angsuran : 0 | Denda : 0 | Titipan : 0 | Total : 0", sums(screen));
        assertEquals("4;5;", angsuran("SELECT ke FROM ANGSURAN WHERE nopk = '010000011' AND ke > 3 AND tglbayar IS NOT NULL ORDER BY ke"));
        // Per TRANSKASIR row, bayar minus titipanang gives 900,000 for instalment 4 and 1,000,000
        // for instalment 5, so the 100,000 deposit counted once, on the first.
        assertEquals("900000;1000000;", angsuran("SELECT bayar - titipanang FROM TRANSKASIR WHERE userid = 'JKT02' AND tanggal = CURRENT_DATE ORDER BY ke"));
        try (Connection db = servers.db("MAINDB"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT COUNT(*) FROM TERTAGIH WHERE kodeao = '' AND nopk = '010000011' AND kodetrans = 'A'")) {
            rs.next();
            // One TERTAGIH row with code A for each paid instalment, both with an empty kodeao.
            assertEquals(2, rs.getInt(1));
        }
    }

    @Test
    public void anInstallmentRefusedAfterAnotherWasSavedStillGivesTheSavedOneItsReceipt() throws Exception {
        Kasir_Ang_Activity screen = tile(0, Kasir_Ang_Activity.class);
        ListView list = cari(screen, "010000011", 3, null);
        pick(list, 0);
        pick(list, 1);
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("1900000");
        try (Connection db = servers.db("JKT_AR")) { // another cashier takes installment 5 meanwhile
            db.createStatement().executeUpdate("UPDATE ANGSURAN SET tglbayar = CURRENT_DATE WHERE nopk = '010000011' AND ke = 5");
        }
        // Saving stops at instalment 5, which was paid meanwhile, but instalment 4 was already
        // saved.
        click(screen, R.id.btnBAYAR, "Angsuran ke-5 sudah dibayar");
        Sessions.settle();
        Intent pdf = Sessions.nextScreen(screen);
        // The null-safe expression turns a missing receipt screen into a failed comparison instead
        // of a NullPointerException.
        assertEquals("JKT010000011A", pdf == null ? null : pdf.getStringExtra("flpdf"));
        // The list still shows one remaining bill after the refusal.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aPaymentIsRefusedForAnUnknownNopkNothingPickedOrAShortAmount() {
        Kasir_Ang_Activity screen = tile(0, Kasir_Ang_Activity.class);
        // The refusals come in this order: unknown NOPK, payment without a search, a contract with
        // no bills, nothing picked and a short amount.
        cari(screen, "0199999999", 0, "NOPK 0199999999 tidak ditemukan");
        click(screen, R.id.btnBAYAR, "Cari NOPK terlebih dahulu");
        cari(screen, "010000002", 0, "Tidak ada tagihan");
        ListView list = cari(screen, "010000011", 3, null);
        click(screen, R.id.btnBAYAR, "Pilih tagihan yang akan dibayar");
        pick(list, 0);
        // One instalment of 1,000,000 less the 100,000 deposit gives 900,000, so 800,000 is
        // refused with that total in the message.
        assertEquals("Angsuran : 1,000,000 | Denda : 0 | Titipan : 100,000 | Total : 900,000", sums(screen));
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("800000");
        click(screen, R.id.btnBAYAR, "Jumlah bayar kurang dari total 900,000");
    }

    @Test
    public void pelunasanPaysEveryInstallmentAndFineLeft() throws Exception {
        Kasir_Pelunasan_Activity screen = tile(1, Kasir_Pelunasan_Activity.class);
        cari(screen, "010000011", 4, null);
        // Settlement lists four bills and adds the 10,000 fine: 3,000,000 + 10,000 - 100,000 =
        // 2,910,000.
        assertEquals("Angsuran : 3,000,000 | Denda : 10,000 | Titipan : 100,000 | Total : 2,910,000", sums(screen));
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("2910000");
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");
        cari(screen, "010000011", 0, "Tidak ada tagihan");
        // Counts instalments that are unpaid or whose fine is not fully paid; "0;" means the
        // contract is settled.
        assertEquals("0;", angsuran("SELECT COUNT(*) FROM ANGSURAN WHERE nopk = '010000011' AND (tglbayar IS NULL OR denda > byrdenda)"));
    }

    @Test
    public void dendaSusulanPaysTheFineLeftOnAPaidInstallment() throws Exception {
        Kasir_Dendasusulan_Activity screen = tile(2, Kasir_Dendasusulan_Activity.class);
        ListView list = cari(screen, "010000011", 1, null);
        pick(list, 0);
        // Only the 10,000 fine left on a paid instalment is due; the deposit is shown but not
        // taken off, so the total stays 10,000.
        assertEquals("Angsuran : 0 | Denda : 10,000 | Titipan : 100,000 | Total : 10,000", sums(screen));
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("10000");
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");
        // Instalment 2 carried a 20,000 fine with 10,000 paid, as Kartu Piutang shows, so 10,000
        // more brings byrdenda to 20,000.
        assertEquals("20000;", angsuran("SELECT byrdenda FROM ANGSURAN WHERE nopk = '010000011' AND ke = 2"));
    }

    @Test
    public void titipanAngTakesADepositIntoTheContractsBalance() {
        Kasir_Titipanang_Activity screen = tile(3, Kasir_Titipanang_Activity.class);
        cari(screen, "010000011", 3, null);
        // An empty amount is refused before any confirmation.
        click(screen, R.id.btnBAYAR, "Jumlah titipan harus diisi");
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("250000");
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");
        cari(screen, "010000011", 3, null);
        // The 100,000 held before plus 250,000 gives 350,000.
        assertEquals("Titipan : 350,000", text(screen, R.id.tvTITIPAN));
    }

    @Test
    public void lapKasirListsTheDaysCashierReceiptsOfThePosko() {
        Kasir_Laporan_Activity screen = tile(6, Kasir_Laporan_Activity.class);
        ListView list = screen.findViewById(R.id.lvLAPORAN);
        // Tile 6 is the day's cashier report, with four receipts totalling 1,825,000.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("010000002 - SITI RAHAYU", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvitem)).getText().toString());
        assertEquals("Titipan : 100,000", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tvsubitem)).getText().toString());
        assertEquals("Total : 1,825,000", text(screen, R.id.tvTOTAL));
    }

    @Test
    public void angCabLainTakesAnInstallmentOfABranchPicked() throws Exception {
        Kasir_Ang_Cbglain_Activity screen = tile(4, Kasir_Ang_Cbglain_Activity.class);
        ((EditText) screen.findViewById(R.id.etNOPK)).setText("020000181");
        // Searching before a branch is chosen is refused by a toast, so click() answers no dialog.
        click(screen, R.id.btnCARI, "Pilih cabang terlebih dahulu");
        Spinner cabang = screen.findViewById(R.id.spCABANG);
        // The branch spinner fills with three entries, and position 1 is BDG.
        Sessions.until(() -> cabang.getAdapter() != null && cabang.getAdapter().getCount() == 3);
        cabang.setSelection(1);
        assertEquals("BDG - BANDUNG", cabang.getSelectedItem());
        pick(cari(screen, "020000181", 2, null), 0);
        assertEquals("Angsuran : 800,000 | Denda : 0 | Titipan : 0 | Total : 800,000", sums(screen));
        ((EditText) screen.findViewById(R.id.etBAYAR)).setText("800000");
        click(screen, R.id.btnBAYAR, "Pembayaran berhasil disimpan");
        // The payment is written to BDG's own database, with kodecbg recording JKT, the branch
        // that took it.
        try (Connection db = servers.db("BDG_AR"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT kodecbg FROM TRANSKASIR WHERE nopk = '020000181' AND ke = '2' AND tanggal = CURRENT_DATE")) {
            assertTrue(rs.next());
            assertEquals("JKT", rs.getString(1));
        }
    }

    @Test
    public void lapBayarCabLainListsTheOtherBranchesReceiptsTakenHere() {
        Kasir_Laporanlain_Activity screen = tile(7, Kasir_Laporanlain_Activity.class);
        ListView list = screen.findViewById(R.id.lvLAPORAN);
        // Tile 7 lists receipts for other branches taken here, with exactly one row.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("020000181 - DEWI ANGGRAINI (BDG)", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvitem)).getText().toString());
        assertEquals("Total : 800,000", text(screen, R.id.tvTOTAL));
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void lapAng1ListsTheFirstInstallmentsTheCashierTookThatDay() {
        // Pays two bills of 010000302 with 1,000,000; the report then lists only instalment 1, at
        // 500,000.
        Kasir_Ang_Activity ang = tile(0, Kasir_Ang_Activity.class);
        ListView bills = cari(ang, "010000302", 3, null);
        pick(bills, 0);
        pick(bills, 1);
        ((EditText) ang.findViewById(R.id.etBAYAR)).setText("1000000");
        click(ang, R.id.btnBAYAR, "Pembayaran berhasil disimpan");

        Kasir_Laporan_Ang1_Activity screen = tile(8, Kasir_Laporan_Ang1_Activity.class);
        ListView list = screen.findViewById(R.id.lvLAPORAN);
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("010000302 - LINA MARLINA", row(list, 0, R.id.tvitem));
        assertEquals("Angsuran ke-1 : 500,000", row(list, 0, R.id.tvsubitem));
        assertEquals("Total : 500,000", text(screen, R.id.tvTOTAL));
    }

    @Test
    public void copyAngsStoresAndPrintsTheNextNumberedCopyOfAReceipt() throws Exception {
        // Tile 14 is the receipt-copy screen.
        Kasir_Angcopy_Activity screen = tile(14, Kasir_Angcopy_Activity.class);
        ListView list = cari(screen, "010000303", 2, null);
        // Row 0 is the original receipt (ASLI), and row 1 is already at COPY 3.
        assertEquals("ASLI", row(list, 0, R.id.tvsubitem2));
        assertEquals("COPY 3", row(list, 1, R.id.tvsubitem2));
        ShadowToast.reset();
        // Clicking the original asks for confirmation, and confirming stores copy 2 and opens its
        // PDF.
        list.performItemClick(null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sessions.until(() -> ShadowToast.showedToast("Copy kwitansi berhasil disimpan"));

        Intent pdf = Sessions.nextScreen(screen);
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The copy's file name adds instalment 1 and COPY2 to the branch, NOPK and code A.
        assertEquals("JKT010000303A1COPY2", pdf.getStringExtra("flpdf"));
        String kwitansi = PdfTextExtractor.getTextFromPage(new PdfReader(
                new File(Environment.getExternalStorageDirectory(), "Pfi/JKT010000303A1COPY2.pdf").getPath()), 1);
        assertTrue(kwitansi, kwitansi.contains("COPY 2") && kwitansi.contains("Angsuran ke-1") && kwitansi.contains("700,000"));
        // The list refreshes with row 0 now marked COPY 2.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && row(list, 0, R.id.tvsubitem2).equals("COPY 2"));
        try (Connection db = servers.db("MAINDB"); ResultSet rs = db.createStatement().executeQuery(
                "SELECT copyke, ketcopy FROM TERTAGIH WHERE nopk = '010000303' AND ke = '1' ORDER BY id DESC")) {
            assertTrue(rs.next());
            // The newest TERTAGIH row for instalment 1 holds copyke 2 and ketcopy "COPY 2".
            assertEquals("2 COPY 2", rs.getString(1) + " " + rs.getString(2));
        }
    }

    @Test
    public void aCopyIsRefusedForAnUnknownNopkNoReceiptsOrBeyondTheBranchsCopies() {
        Kasir_Angcopy_Activity screen = tile(14, Kasir_Angcopy_Activity.class);
        cari(screen, "0199999999", 0, "NOPK 0199999999 tidak ditemukan");
        cari(screen, "010000302", 0, "Tidak ada kwitansi");
        ListView list = cari(screen, "010000303", 2, null);
        // The row already at COPY 3 is refused; Sessions.toast returns the text shown by the
        // click.
        assertEquals("Kwitansi sudah dicopy 2 kali", Sessions.toast(() -> list.performItemClick(null, 1, 1)));
    }

    /** Bottom bar Kasir, then its options menu item Kwit Manual (there as JKT keeps manual receipts). */
    private static Kasir_Kwit_Manual_Activity kwitManual(String... isi) {
        // The Kwit Manual item is in the toolbar menu, reached after the Kasir menu has shown.
        MainActivity main = kasir();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when the item was found and its action ran.
        assertTrue(menu.performIdentifierAction(R.id.action_kwitmanual, 0));
        Kasir_Kwit_Manual_Activity screen = Sessions.open(main, Kasir_Kwit_Manual_Activity.class);
        int[] ids = {R.id.etNOPK, R.id.etNOKWIT, R.id.etKE, R.id.etJUMLAH};
        // Fills NOPK, receipt number, instalment and amount from isi in that order; fewer than
        // four values make the loop throw.
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(isi[i]);
        return screen;
    }

    @Test
    public void kwitManualRecordsAHandWrittenReceiptByItsNumber() throws Exception {
        Kasir_Kwit_Manual_Activity screen = kwitManual("010000011", "km-0002", "4", "1000000");
        click(screen, R.id.btnSIMPAN, "Kwitansi manual berhasil disimpan");
        // The number typed as km-0002 is found as KM-0002, so it is stored in upper case.
        assertEquals("010000011 4 1000000 JKT02;", angsuran(
                "SELECT CONCAT(nopk, ' ', ke, ' ', jumlah, ' ', userid) FROM KWITMANUAL WHERE nokwit = 'KM-0002'"));
    }

    @Test
    public void aManualReceiptIsRefusedWithAnEmptyFieldAnUnknownNopkOrAUsedNumber() {
        Kasir_Kwit_Manual_Activity screen = kwitManual("010000011", "", "4", "1000000");
        // Refusals in order: an empty number, a number already in use, then an unknown NOPK once
        // the number is new.
        click(screen, R.id.btnSIMPAN, "No. Kwitansi harus diisi");
        ((EditText) screen.findViewById(R.id.etNOKWIT)).setText("KM-0001");
        click(screen, R.id.btnSIMPAN, "No. kwitansi KM-0001 sudah dipakai");
        ((EditText) screen.findViewById(R.id.etNOPK)).setText("0199999999");
        click(screen, R.id.btnSIMPAN, "NOPK 0199999999 tidak ditemukan");
    }
}
