/*
 * Checks the app's start under Robolectric. The launcher intent resolves to SplashActivity, which
 * starts LoginActivity after a delay when there is no session, or MainActivity with the home
 * fragment when Sessions.loggedIn has set one. The tests step the paused main looper by fixed
 * amounts to move through the splash delay. They read the activity the splash started from its
 * shadow instead of launching it, then build that activity from the captured intent. No servers
 * are started here.
 */
package rudy.id.applpfimobile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.SplashActivity;
import rudy.id.applpfimobile.fragment.HomeFragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the launcher activity to the login screen or, with a session, the home page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Every test uses the same device ID, which the login screen is expected to show in upper
        // case.
        Sessions.device(app, "a1b2c3d4e5f60718");
    }

    @Test
    public void withoutSessionSplashOpensLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.tvfooter)).getText().toString().startsWith("All Rights Reserved"));
        // peek does not consume the started intent, so getNextStartedActivity below still returns
        // it.
        assertNull("the splash waits", shadowOf(splash).peekNextStartedActivity());
        // Four seconds of looper time carry the splash past its delay; only then should it have
        // started the next screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The version label is read from the built login screen, so a version change breaks this
        // assertion.
        assertEquals("Version 4.4.7J-2", ((TextView) login.findViewById(R.id.tvversi)).getText().toString());
        assertEquals("A1B2C3D4E5F60718", ((TextView) login.findViewById(R.id.tvimei)).getText().toString());
    }

    @Test
    public void backDuringSplashDelayOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // One second in, still inside the delay, the user presses back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(splash.isFinishing());
        // Destroys the activity before the delay ends; the further four seconds then show that no
        // pending start outlives it.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull("no login screen after the user left", shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void withSessionSplashOpensMainWithHome() {
        Sessions.loggedIn(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a session no delay is waited for: a single idle of the looper is enough for the
        // splash to start MainActivity.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the home fragment's transaction run before the frame is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment2);
        String[] titles = app.getResources().getStringArray(R.array.nav_item_activity_titles);
        // The drawer titles array holds 11 entries; index 0 is the home title and index 9 the
        // Table item's title.
        assertEquals(11, titles.length);
        assertEquals(titles[0], main.getSupportActionBar().getTitle());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(titles[0], nav.getMenu().findItem(R.id.nav_home).getTitle().toString());
        assertEquals(titles[9], nav.getMenu().findItem(R.id.nav_table).getTitle().toString());
        // MainActivity also starts a service when it is built; only that one was started is
        // checked.
        assertNotNull(shadowOf(main).getNextStartedService());
    }
}
