package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.activity.LoginActivity;


/**
 * The host's part of the start command (see README): Robolectric plays the device. It starts the
 * stand-ins of stubs/ and points the app at them, starts the launcher activity that the manifest
 * names, lets each screen run (the splash delay included), follows every activity the app starts,
 * and writes a PNG of the screen it ends on to the file named by -Dapp.screen (default
 * target/screen.png). With -Dapp.user and -Dapp.password it types them into the login screen and
 * taps the button, as a person would. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        Sessions.device(RuntimeEnvironment.getApplication(), System.getProperty("app.deviceid", "a1b2c3d4e5f60718"));
        String user = System.getProperty("app.user");
        try (StandIns servers = StandIns.start()) {
            Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity current = null;
            while (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, next).setup().get();
                System.out.println("app start: " + screen.getSimpleName());
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
                next = Sessions.nextScreen(current);
                if (next == null && user != null && current instanceof LoginActivity) {
                    ((EditText) current.findViewById(R.id.userid)).setText(user);
                    ((EditText) current.findViewById(R.id.pass)).setText(System.getProperty("app.password", ""));
                    current.findViewById(R.id.cpButton).performClick();
                    user = null;
                    for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
                        ShadowLooper.idleMainLooper();
                        Thread.sleep(50);
                        next = Sessions.nextScreen(current);
                    }
                    System.out.println("app start: login says " + ShadowToast.getTextOfLatestToast());
                }
            }
            View root = current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("app.screen", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("app start: ended on " + current.getClass().getSimpleName() + ", screen written to " + file);
        }
    }
}
