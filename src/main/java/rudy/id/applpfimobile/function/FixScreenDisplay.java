package rudy.id.applpfimobile.function;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Undoes the user's font size and display size settings for one activity, so its layouts keep
 * the proportions they were drawn for: font scale 1.0 and the device's stock density. Called
 * before setContentView.
 */
public class FixScreenDisplay {

    public static void initScreenDisplay(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DisplayMetrics.DENSITY_DEVICE_STABLE > 0) {
            config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
