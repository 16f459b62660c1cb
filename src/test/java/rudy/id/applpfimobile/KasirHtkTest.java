package rudy.id.applpfimobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.activity.HtkAccActivity;
import rudy.id.applpfimobile.activity.HtkPencairanActivity;
import rudy.id.applpfimobile.activity.HtkSetorkuActivity;
import rudy.id.applpfimobile.activity.ListAngTghMobileActivity;
import rudy.id.applpfimobile.activity.ListHTKPoskoActivity;
import rudy.id.applpfimobile.activity.ListPemakaianKertasActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.PostHTKActivity;
import rudy.id.applpfimobile.activity.RekonselActivity;
import rudy.id.applpfimobile.activity.TghMobileblmsetorActivity;
import rudy.id.applpfimobile.activity.ViewPdfActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42-J46 the Kasir menu's paper report and HTK screens against the stand-ins (JKT rows of main.sql and cbg.sql). */
@RunWith(RobolectricTestRunner.class)
public class KasirHtkTest {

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

    /** Bottom bar Kasir, then the grid tile; the screen it starts, once its start-up lookups are done. */
    private static <T extends Activity> T tile(int i, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_kasir);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return screen(main, type).get();
    }

    /** The next screen current started, built and shown, once its progress dialogs are gone. */
    private static <T extends Activity> ActivityController<T> screen(Activity current, Class<T> type) {
        Intent next = Sessions.nextScreen(current);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        Sessions.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    /** A day counted from today, as Calendar. */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    private static String fmt(String pattern, int offset) {
        return new SimpleDateFormat(pattern).format(day(offset).getTime());
    }

    /** Clicks the date field and sets the picker to the day offset from today; returns the picker dialog. */
    private static DatePickerDialog date(Activity screen, int field, int offset) {
        screen.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(offset);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** Touches a picker field and picks entry i of the popup list. */
    private static void pick(Activity screen, int field, int i) {
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode);
        list.performItemClick(null, i, i);
    }

    private static void rows(ListView list, int n) {
        Sessions.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getVisibility() == View.VISIBLE);
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Waits until a label shows the value. */
    private static void shows(Activity screen, int id, String value) {
        Sessions.until(() -> value.equals(text(screen, id)));
    }

    /** Clicks a button, says "Ya" to a confirmation it asks, and waits for the toast. */
    private static void click(Activity screen, int button, String toast) {
        ShadowToast.reset();
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        if (ShadowToast.shownToastCount() == 0 && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Sessions.until(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void kertasStrukShowsTheOfficesPaperUsageOnItsActiveRoll() {
        ListPemakaianKertasActivity screen = tile(9, ListPemakaianKertasActivity.class);
        ListView list = screen.findViewById(R.id.lvListKertas);
        rows(list, 2);
        assertEquals("0100000011 - 4 / ANG", row(list, 0, R.id.tvitem));
        assertEquals("SITI RAHAYU", row(list, 1, R.id.tvsubitem));
        assertEquals("06-06-2025 14:00 / AR / 8.00", row(list, 1, R.id.tvsubitem2));
        assertEquals("1500.00", text(screen, R.id.tvpanjang));
        assertEquals("18.50", text(screen, R.id.tvpemakaian));
        assertEquals("1481.50", text(screen, R.id.tvsisa));

        // the small printer of office 01 has no active roll
        screen.findViewById(R.id.oKECIL).performClick();
        Sessions.until(() -> screen.findViewById(R.id.bgImageListKertas).getVisibility() == View.VISIBLE);
    }
}
