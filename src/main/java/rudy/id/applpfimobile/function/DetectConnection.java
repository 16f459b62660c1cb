/*
 * Checks only the network the connectivity service reports as active.
 */
package rudy.id.applpfimobile.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * True when the device has an active, connected network (any transport).
 */
public class DetectConnection {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connecting is not enough; the network must be connected.
        return info != null && info.isConnected();
    }
}
