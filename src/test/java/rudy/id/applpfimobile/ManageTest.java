/*
 * Exercises Manage_Activity's three screens, the user list, the device list and the open-cutoff
 * switch. Each is reached as a user would: build MainActivity, open the home page's floating menu,
 * tap one of its rows and build the activity from the intent that starts. The helpers fill fields,
 * tap save and wait for the screen's background loads through Sessions.until. server() and
 * change() read or alter MAINDB directly, so results are checked where they are stored and not
 * only on screen. screen holds whichever Manage_Activity open() built last, and every helper acts
 * on it, so open() must run first.
 */
package rudy.id.applpfimobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.Manage_Activity;
import rudy.id.applpfimobile.function.Encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage users, manage device IMEIs, the open-cutoff switch: Manage_Activity from the home page's menu. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;
    /**
     * Set by open() and null until then; every helper below reads it.
     */
    private Manage_Activity screen;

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

    /** Taps entry index of the home page's floating menu and opens the screen it starts, as a level 2 user. */
    private void open(int index, String title) {
        // Built with the level 2 session from start(), for which the floating menu is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((ViewGroup) main.findViewById(R.id.bmb)).getChildAt(0).performClick();
        // The menu's entries sit in the first child of the latest dialog's content view. In these
        // tests index 0 is Manage User, 1 is Manage Imei and 2 is Parameter Open Cutoff.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(index).performClick();
        Intent next = Sessions.nextScreen(main);
        // The title extra confirms which entry was tapped before the screen is built from that
        // same intent.
        assertEquals(title, next.getStringExtra("toolbartitle"));
        screen = Robolectric.buildActivity(Manage_Activity.class, next).setup().get();
    }

    private ListView loaded(int id, int rows) {
        ListView list = screen.findViewById(id);
        // Keeps waiting until the background load has set an adapter with exactly rows entries; a
        // list that is still short does not end the wait.
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private String row(ListView list, int i) {
        // Builds a fresh row view from the adapter, with no recycled view, and joins the main text
        // and the second subline with a space, as in "JKT04 Level:4, Cab:J01, ...".
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.tvitem)).getText() + " " + ((TextView) v.findViewById(R.id.tvsubitem2)).getText();
    }

    /** Types texts into fields: id, text, id, text... */
    private void type(Object... idText) {
        // Steps through id/text pairs two at a time. An odd count throws
        // ArrayIndexOutOfBoundsException, and an id whose view is not an EditText throws
        // ClassCastException.
        for (int i = 0; i < idText.length; i += 2) ((EditText) screen.findViewById((int) idText[i])).setText((String) idText[i + 1]);
    }

    private void check(int id, boolean on) {
        ((CompoundButton) screen.findViewById(id)).setChecked(on);
    }

    /** Taps Edit in the choice list of row i. */
    private void edit(ListView list, int i) {
        // A row tap opens a choice list; item 0 is Edit, and item 1 is the delete choice used by
        // the later tests.
        shadowOf(list).performItemClick(i);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** Taps a save button; after a save the answer is "add another?", and "Tidak" reloads the list. */
    private void saved(int button) {
        // Cleared first so a dialog left over from an earlier save cannot satisfy the wait below.
        ShadowAlertDialog.reset();
        screen.findViewById(button).performClick();
        Sessions.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Data berhasil di simpan.\nTambah data?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The negative button closes the question and reloads the list, so a later loaded() sees
        // the new row count.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private String toast(int button) {
        // Returns the text of the toast that the tap raises, as collected by Sessions.toast.
        return Sessions.toast(() -> screen.findViewById(button).performClick());
    }

    private String[] server(String sql) throws Exception {
        // Reads only the first row; an empty result fails the assertion, and every column is
        // returned as a string through getString.
        try (Connection c = servers.db("MAINDB"); ResultSet rs = c.createStatement().executeQuery(sql)) {
            assertTrue(rs.next());
            String[] row = new String[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = rs.getString(i + 1);
            return row;
        }
    }

    /**
     * Changes MAINDB directly so a test can set up a server state that the screens only read.
     */
    private void change(String sql) throws Exception {
        try (Connection c = servers.db("MAINDB")) {
            c.createStatement().executeUpdate(sql);
        }
    }

    @Test
    public void usersListedAddedAndEdited() throws Exception {
        open(0, "Manage User");
        ListView list = loaded(R.id.itemListUser, 2);
        // Row 1 of the two existing users is JKT04, the user the edit below changes.
        assertEquals("JKT04 Level:4, Cab:J01, Pos:J01, AO:AO01, Aktif:Y", row(list, 1));

        screen.findViewById(R.id.fabTambahData).performClick();
        // Lookup fields take "CODE - NAME" text, and only the code before " - " is stored in
        // M_USER, as the query below shows: AO02, J01 and S1.
        type(R.id.etuserid, "JKT05", R.id.etpassword, "eko123", R.id.etkodeao, "AO02 - EKO KOLEKTOR", R.id.etnama, "EKO KOLEKTOR",
                R.id.etkodecbgposko, "J01 - POSKO TANGERANG", R.id.etkodecbgpossales, "S1 - POSSALES CILEDUG");
        check(R.id.rbsupervisor, true);
        check(R.id.swdebaktif, true);
        saved(R.id.btnsimpanmanageuser);
        String[] user = server("SELECT nama, ilevel, kodecbg, status, kodecab, kodeposko, kodeao, aktif, deb, password"
                + " FROM M_USER WHERE userid = 'JKT05'");
        // The first nine columns, joined: nama, ilevel 3 from the supervisor button, kodecbg JKT
        // from the session, status 1, kodecab J01 from the posko field, kodeposko S1 from the
        // possales field, kodeao AO02, aktif Y and deb Y.
        assertEquals("EKO KOLEKTOR 3 JKT 1 J01 S1 AO02 Y Y", String.join(" ", java.util.Arrays.copyOf(user, 9)));
        // The password is stored encrypted; decodeAndDecrypt must give back exactly what was
        // typed.
        assertEquals("eko123", new String(new Encryption().decodeAndDecrypt(user[9])));

        list = loaded(R.id.itemListUser, 3);
        assertEquals("JKT05 Level:3, Cab:J01, Pos:S1, AO:AO02, Aktif:Y", row(list, 2));
        edit(list, 1);
        // Editing fills the form from the stored row, password included, and shows the stored
        // kodeposko J01 again in "CODE - NAME" form.
        assertEquals("dedi123", ((EditText) screen.findViewById(R.id.etpassword)).getText().toString());
        assertEquals("J01 - POSKO TANGERANG", ((EditText) screen.findViewById(R.id.etkodecbgpossales)).getText().toString());
        type(R.id.etpassword, "dedi456");
        check(R.id.swkodeaktif, false);
        saved(R.id.btnsimpanmanageuser);
        user = server("SELECT aktif, kodeao, kodeposko, password FROM M_USER WHERE userid = 'JKT04'");
        // Only the aktif switch changed; kodeao and kodeposko keep their stored values.
        assertEquals("T AO01 J01", user[0] + " " + user[1] + " " + user[2]);
        assertEquals("dedi456", new String(new Encryption().decodeAndDecrypt(user[3])));
    }

    @Test
    public void devicesListedRegisteredAndActivated() throws Exception {
        open(1, "Manage Imei");
        ListView list = loaded(R.id.itemListImei, 2);
        assertEquals("f0e1d2c3b4a59687 Kodeao:AO01, Userid:JKT04, Dept:COL, Aktif:T", row(list, 1));

        screen.findViewById(R.id.fabTambahDataImei).performClick();
        type(R.id.etimei, "1122334455667788", R.id.etkodeaoimei, "AO02 - EKO KOLEKTOR", R.id.etnamaimei, "EKO KOLEKTOR");
        saved(R.id.btnsimpanmanageimei);
        // No department was picked, so the new device gets MKT, with aktif Y and regapp T.
        assertEquals("JKT AO02 EKO KOLEKTOR MKT Y T", String.join(" ", server(
                "SELECT kodecbg, kodeao, nama, dept, aktif, regapp FROM M_DEVICE WHERE imei = '1122334455667788'")));

        list = loaded(R.id.itemListImei, 3);
        // The query below expects row 2 to be device f0e1d2c3b4a59687, the one shown as inactive
        // before.
        edit(list, 2);
        check(R.id.swkodeaktifimei, true);
        saved(R.id.btnsimpanmanageimei);
        assertEquals("Y AO01 JKT04", String.join(" ", server(
                "SELECT aktif, kodeao, userid FROM M_DEVICE WHERE imei = 'f0e1d2c3b4a59687'")));

        shadowOf(loaded(R.id.itemListImei, 3)).performItemClick(0);
        // Item 1 is delete. Its confirmation is an AndroidX AlertDialog, not the platform class
        // that ShadowAlertDialog tracks, so it is fetched as the latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the list reloads to two rows, with a1b2c3d4e5f60718, this device's id,
        // in the first row.
        assertEquals("a1b2c3d4e5f60718", row(loaded(R.id.itemListImei, 2), 0).split(" ")[0]);
    }

    @Test
    public void openCutoffSaved() throws Exception {
        open(2, "Parameter Open Cutoff");
        CompoundButton open = screen.findViewById(R.id.swopencutoff);
        // The cutoff layout becomes visible once its data has loaded, and the switch's state is
        // only read after that.
        Sessions.until(() -> screen.findViewById(R.id.llopencutoff).getVisibility() == View.VISIBLE);
        assertFalse(open.isChecked());
        assertTrue(open.isEnabled());
        open.setChecked(true);
        assertEquals("Data berhasil disimpan", toast(R.id.btnsimpanopencutoff));
        // Saving writes Y into TBLCABANG for the session's branch, JKT.
        assertEquals("Y", server("SELECT opencutoff FROM TBLCABANG WHERE kodecab = 'JKT'")[0]);
    }

    @Test
    public void refusals() throws Exception {
        // HR_06 "T" for branch JKT makes the delete choice refuse with a toast.
        change("UPDATE hrscr SET HR_06 = 'T' WHERE kodecbg = 'JKT'");
        open(0, "Manage User");
        shadowOf(loaded(R.id.itemListUser, 2)).performItemClick(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Maaf,\nFasilitas Hapus belum dapat digunakan.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fabTambahData).performClick();
        // Each save tap reports only the first rule that fails, so the fields are filled one step
        // at a time. The order is userid, then a password of at least four characters ("abc" has
        // three, "abcd" passes), then Cab/Posko, then the duplicate check.
        assertEquals("Userid tidak boleh kosong!", toast(R.id.btnsimpanmanageuser));
        type(R.id.etuserid, "JKT04", R.id.etpassword, "abc");
        assertEquals("Password minimal 4 digit!", toast(R.id.btnsimpanmanageuser));
        type(R.id.etpassword, "abcd", R.id.etnama, "DEDI LAGI");
        assertEquals("Cab/Posko tidak boleh kosong!", toast(R.id.btnsimpanmanageuser));
        type(R.id.etkodecbgposko, "J01 - POSKO TANGERANG", R.id.etkodecbgpossales, "J01 - POSKO TANGERANG");
        assertEquals("User ID JKT04 sudah terdaftar", toast(R.id.btnsimpanmanageuser));
        // The refused duplicate left the stored name, DEDI STAFF, untouched.
        assertEquals("DEDI STAFF", server("SELECT nama FROM M_USER WHERE userid = 'JKT04'")[0]);

        // open() builds a new MainActivity and replaces screen with the device screen.
        open(1, "Manage Imei");
        loaded(R.id.itemListImei, 2);
        screen.findViewById(R.id.fabTambahDataImei).performClick();
        type(R.id.etimei, "123456789");
        // Nine characters fail the ten-character minimum.
        assertEquals("Imei minimal 10 digit!", toast(R.id.btnsimpanmanageimei));
        type(R.id.etimei, "a1b2c3d4e5f60718");
        // Which field is required depends on the department: MKT needs kodeao, and after switching
        // to FIN the userid is needed instead.
        assertEquals("(MKT) kodeao tidak boleh kosong!", toast(R.id.btnsimpanmanageimei));
        check(R.id.rbfin, true);
        type(R.id.etnamaimei, "KASIR");
        assertEquals("(FIN) userid tidak boleh kosong!", toast(R.id.btnsimpanmanageimei));
        type(R.id.etuseridimei, "JKT02");
        // The existing id is reported in upper case.
        assertEquals("Imei A1B2C3D4E5F60718 sudah terdaftar", toast(R.id.btnsimpanmanageimei));

        // With no cutoff date row, the switch is disabled and the save button is hidden.
        change("DELETE FROM M_TGLCUTOFF");
        open(2, "Parameter Open Cutoff");
        Sessions.until(() -> screen.findViewById(R.id.llopencutoff).getVisibility() == View.VISIBLE);
        assertFalse(screen.findViewById(R.id.swopencutoff).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.btnsimpanopencutoff).getVisibility());
    }
}
