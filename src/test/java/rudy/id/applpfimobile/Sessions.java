package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.db.DataHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the device and a successful login leave behind, and waiting for the app's background work. */
public final class Sessions {
    private Sessions() {}

    /**
     * A phone's ANDROID_ID and the automatic clock that the app insists on; FileProvider forgets the folders
     * of an earlier test's app, which it keeps in a static cache.
     */
    public static void device(Context context, String androidId) {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    /** The "mysession" values and the local parameter row that LoginActivity writes for the seeded user JKT02 (level 2). */
    public static void loggedIn(Context context) {
        context.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit()
                .putString("xuserid", "JKT02").putString("xnama", "BUDI MANAGER")
                .putString("xkodecbg", "JKT").putString("xnamacbg", "JAKARTA").putString("xlevel", "2")
                .putString("xstatus", "0").putString("xkodeakses", "111111111111111111111111111111")
                .putBoolean("xflagsecure", false).putString("xdept", "OPS").putString("xkodeposko", "01").putString("xhr01", "Y")
                .putInt("xversioncode", 94).putString("xversionname", "4.4.7J-2").commit();
        String today = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date());
        new DataHelper(context).getWritableDatabase()
                .execSQL("insert into parameter (regapp,tgllogin,ipserver) values ('Y',?,'')", new Object[] {today});
    }

    /** A phone's camera app, which answers ACTION_IMAGE_CAPTURE. */
    public static void cameraApp(Context context) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Plays the camera for the capture the activity started: writes the photo to its EXTRA_OUTPUT and returns RESULT_OK. */
    public static void takePhoto(Activity activity, byte[] jpeg) throws IOException {
        Intent capture;
        do {
            capture = shadowOf(activity).getNextStartedActivity();
        } while (capture != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        if (capture == null) fail("no photo was asked for");
        try (OutputStream out = activity.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** A fresh main screen showing the menu page of a drawer or bottom-bar item (the page is put in after 300 ms). */
    public static MainActivity menu(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        if (drawer.findItem(item) != null) {
            drawer.performIdentifierAction(item, 0);
        } else {
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** Taps tile i of the menu page's grid: the screen it starts, built (null when the tile starts none). */
    public static <T extends Activity> T tile(MainActivity main, int i, Class<T> type) {
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return open(main, type);
    }

    /** Builds the screen that from started last, after checking that it is type (null when from started none). */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextScreen(from);
        if (next == null) return null;
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The toast that action, taken once the screen has settled, leads to when the app's background work has shown it. */
    public static String toast(Runnable action) {
        settle();
        ShadowToast.reset();
        action.run();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** A small JPEG photo, as the camera hands back. */
    public static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The next of the app's own screens that it started; intents for the system (permissions, installer) are skipped. */
    public static Intent nextScreen(Activity current) {
        Intent next;
        do {
            next = shadowOf(current).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The AsyncTasks the app has handed out (execute) since countTasks, and those of them that have run. */
    private static final AtomicLong handedOut = new AtomicLong(), ran = new AtomicLong();

    /**
     * Counts from now on (until the test ends) every AsyncTask the app hands out, which still runs on AsyncTask's serial
     * executor as execute() asks; a task handed to the pool is otherwise not seen until its worker thread has started it.
     */
    public static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            handedOut.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    ran.incrementAndGet();
                }
            });
        });
    }

    /**
     * Waits until every AsyncTask handed out has run and delivered its result on the main looper, including the tasks
     * those results start, as a person waits for a screen.
     */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until(() -> {
            long out = handedOut.get();
            boolean done = ran.get() == out && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
            ShadowLooper.idleMainLooper();
            return done && handedOut.get() == out;
        });
    }

    /** Runs the main looper until done holds, while the app's AsyncTasks work on their own threads. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
