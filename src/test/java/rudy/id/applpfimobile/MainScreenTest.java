/*
 * Drives MainActivity under Robolectric against the servers that StandIns.start() brings up, with
 * a device id and a logged-in session written before each test through Sessions. Most tests
 * rewrite the session preferences with session() and then build a new MainActivity. The drawer,
 * the bottom bar and the home page are read from the session when the screen is built, so the
 * order is session first, then main(). The helpers idle the main looper after building a screen or
 * switching a page, so posted work and fragment transactions finish before anything is checked.
 * drawer() and tab() turn the menus into a string and booleans that the assertions compare.
 */
package rudy.id.applpfimobile;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.synnapps.carouselview.CarouselView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.activity.AboutUsActivity;
import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.fragment.AgenFragment;
import rudy.id.applpfimobile.fragment.ApFragment;
import rudy.id.applpfimobile.fragment.BpkbFragment;
import rudy.id.applpfimobile.fragment.Cs2Fragment;
import rudy.id.applpfimobile.fragment.HomeFragment2;
import rudy.id.applpfimobile.fragment.KartupiutangFragment;
import rudy.id.applpfimobile.fragment.KasirFragment;
import rudy.id.applpfimobile.fragment.LegalFragment;
import rudy.id.applpfimobile.fragment.TableFragment;
import rudy.id.applpfimobile.fragment.UtilityFragment;
import rudy.id.applpfimobile.service.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer, bottom bar, Back and idle timer; the home page; About. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application context; the session preferences and the local database are both
     * reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened in start() and closed in stop(), so each test runs against its own servers.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        // Device id first, then the logged-in session; tests later override single keys of this
        // session with session().
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
    }

    @After
    public void stop() {
        servers.close();
    }

    /**
     * Overwrites only the four keys that pick the menus: xlevel, xstatus, xkodeakses (a string of
     * 0/1 flags read by position) and xhr01. Other keys written by Sessions.loggedIn stay as they
     * are. commit() writes synchronously, so a screen built straight after sees the new values.
     */
    private void session(String level, String status, String flags, String hr01) {
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xlevel", level)
                .putString("xstatus", status).putString("xkodeakses", flags).putString("xhr01", hr01).commit();
    }

    private static MainActivity main() {
        // setup() runs create, start and resume; the one-second idle lets work posted during those
        // steps finish before the caller looks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    private static Fragment page(MainActivity main) {
        // Idles first so that a page switch requested just before has been committed, then returns
        // whatever fragment sits in R.id.frame, or null if there is none.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Visible drawer positions 0-10 as a string of 1/0, and the bottom bar's item ids. */
    private static String drawer(MainActivity main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        StringBuilder s = new StringBuilder();
        // Reads exactly eleven items, indexes 0 to 10, so a menu with fewer items throws. For
        // example, "11111111110" means every item but the last is visible.
        for (int i = 0; i <= 10; i++) s.append(menu.getItem(i).isVisible() ? '1' : '0');
        return s.toString();
    }

    private static boolean tab(MainActivity main, int id) {
        // True only when the bottom bar's menu contains the id at all, so this checks which tabs
        // were added, not which one is selected.
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().findItem(id) != null;
    }

    @Test
    public void drawerItemsOpenTheirMenuPages() {
        MainActivity main = main();
        // With the default session every drawer item shows except position 10, which the last test
        // shows only for another device id.
        assertEquals("11111111110", drawer(main));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Drawer ids in the same order as the fragment classes below, so index i of one array
        // pairs with index i of the other.
        int[] ids = {R.id.nav_csfoto, R.id.nav_legal, R.id.nav_agen, R.id.nav_ap, R.id.nav_kasir, R.id.nav_bpkb,
                R.id.nav_kartupiutang, R.id.nav_utility, R.id.nav_table, R.id.nav_home};
        Class<?>[] pages = {Cs2Fragment.class, LegalFragment.class, AgenFragment.class, ApFragment.class,
                KasirFragment.class, BpkbFragment.class, KartupiutangFragment.class, UtilityFragment.class,
                TableFragment.class, HomeFragment2.class};
        String[] titles = app.getResources().getStringArray(R.array.nav_item_activity_titles);
        for (int i = 0; i < ids.length; i++) {
            nav.getMenu().performIdentifierAction(ids[i], 0);
            assertEquals(pages[i], page(main).getClass());
            // The titles array is shifted by one against ids. nav_csfoto (i = 0) expects titles[1]
            // and nav_table (i = 8) expects titles[9], while nav_home (i = 9) wraps to titles[0].
            // Index 0 of the array therefore belongs to home.
            assertEquals(titles[(i + 1) % 10], main.getSupportActionBar().getTitle());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        // About us starts a separate activity instead of swapping a page, so it is checked through
        // the next started intent and then built on its own.
        assertEquals(AboutUsActivity.class.getName(), Sessions.nextScreen(main).getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("4.4.7J-2", ((TextView) about.findViewById(R.id.tvversion)).getText().toString());
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvappname)).getText().toString());
    }

    @Test
    public void drawerAndBottomBarFollowLevelStatusAndFlags() {
        // level 3 at a branch with the flags of cashier (4), BPKB (8), AP (15), CS (20) and legal (21)
        session("3", "0", "000010001000000100001100000000", "Y");
        MainActivity main = main();
        // Level 3 at a branch shows positions 0 to 7 and hides 8 to 10.
        assertEquals("11111111000", drawer(main));
        assertTrue(tab(main, R.id.action_kasir) && tab(main, R.id.action_notif));

        // the same flags at a posko: no AP and no notification tab
        session("3", "1", "000010001000000100001100000000", "Y");
        main = main();
        // Compared with the branch case, only position 4 disappears; that is the AP entry.
        assertEquals("11110111000", drawer(main));
        assertFalse(tab(main, R.id.action_notif));

        // level 4 without flags: only home and kartu piutang; no cashier or notification tab
        session("4", "0", "000000000000000000000000000000", "Y");
        main = main();
        // Position 7 is kartu piutang, the only entry kept besides home at position 0.
        assertEquals("10000001000", drawer(main));
        assertFalse(tab(main, R.id.action_kasir) || tab(main, R.id.action_notif));
        assertTrue(tab(main, R.id.action_home) && tab(main, R.id.action_kartupiutang) && tab(main, R.id.action_aboutus));

        // a manager whose branch has HR_01 "T" loses AP; the setup item needs a listed device id
        session("2", "0", "111111111111111111111111111111", "T");
        // The device id is changed after session() but before main() builds the screen.
        Sessions.device(app, "fea8212f27ce19f3");
        // Every position shows except 4 (AP): HR_01 "T" removes it even though all thirty flags
        // are set.
        assertEquals("11110111111", drawer(main()));
    }

    @Test
    public void bottomBarBackAndIdleTimer() {
        MainActivity main = main();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // setSelectedItemId fires the bar's listener as a tap would, so the page changes without
        // touching the view.
        bar.setSelectedItemId(R.id.action_kasir);
        assertEquals(KasirFragment.class, page(main).getClass());
        bar.setSelectedItemId(R.id.action_kartupiutang);
        assertEquals(KartupiutangFragment.class, page(main).getClass());

        // About us opens a dialog rather than a page; closing it must leave kartu piutang both
        // selected and on screen.
        bar.setSelectedItemId(R.id.action_aboutus);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("4.4.7J-2", ((TextView) about.findViewById(R.id.tvversion)).getText().toString());
        about.findViewById(R.id.txtclose).performClick();
        assertFalse(about.isShowing());
        assertEquals(R.id.action_kartupiutang, bar.getSelectedItemId());

        // Back from a page other than home returns to home and selects its tab instead of closing
        // the activity.
        main.onBackPressed();
        assertEquals(HomeFragment2.class, page(main).getClass());
        assertEquals(R.id.action_home, bar.getSelectedItemId());
        assertFalse(main.isFinishing());

        // 30 s without a touch turn the service's notification check on; a touch turns it off
        main.onUserInteraction();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertFalse(AppService.isCekNotif);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AppService.isCekNotif);
        main.onUserInteraction();
        // The touch turns the flag off at once, without the looper having to run.
        assertFalse(AppService.isCekNotif);

        // Back while home is already shown closes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheSessionAndTheManagersMenu() {
        MainActivity main = main();
        View home = page(main).getView();
        // These values come from the session written by Sessions.loggedIn; the level is shown by
        // name, not by number.
        assertEquals("Budi manager", ((TextView) home.findViewById(R.id.tvnamauser)).getText().toString());
        assertEquals("Manager", ((TextView) home.findViewById(R.id.tvlevel)).getText().toString());
        assertEquals("JAKARTA", ((TextView) home.findViewById(R.id.tvnamacbg)).getText().toString());
        assertEquals("JKT02", ((TextView) home.findViewById(R.id.tvuserid)).getText().toString());
        // The carousel's first child is its ViewPager, whose adapter is expected to hold five
        // pages.
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) ((CarouselView) home.findViewById(R.id.carouselView))
                .getChildAt(0)).getAdapter().getCount());
        // The floating menu (bmb) is shown for the manager, and the second half of the test checks
        // that level 3 hides it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.bmb).getVisibility());

        session("3", "0", "000010001000000100001100000000", "Y");
        home = page(main()).getView();
        assertEquals("Supervisor", ((TextView) home.findViewById(R.id.tvlevel)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.bmb).getVisibility());
    }

    @Test
    public void homeSignsOutAStaleOrBranchlessSession() {
        // Moves the login date in the local parameter table back so the home page treats the
        // session as stale. The wait below passes once every session key has been removed.
        new DataHelper(app).getWritableDatabase().execSQL("update parameter set tgllogin = '2026-01-02 08:00'");
        MainActivity main = main();
        Sessions.until(() -> app.getSharedPreferences("mysession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), Sessions.nextScreen(main).getComponent().getClassName());

        // level 1 keeps an old login date
        Sessions.loggedIn(app);
        // The session is written again before ageing the date, because the sign-out above cleared
        // it.
        new DataHelper(app).getWritableDatabase().execSQL("update parameter set tgllogin = '2026-01-02 08:00'");
        session("1", "0", "111111111111111111111111111111", "Y");
        MainActivity regional = main();
        // An extra second lets any delayed sign-out run, so a null next screen shows that level 1
        // was not sent to login.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(Sessions.nextScreen(regional));

        // Only the branch code is emptied, on top of the level 1 session with the old date, and
        // that alone sends the screen to login.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xkodecbg", "").commit();
        MainActivity branchless = main();
        assertEquals(LoginActivity.class.getName(), shadowOf(branchless).getNextStartedActivity().getComponent().getClassName());
    }
}
