// Stand-in for com.nightonke:boommenu (Util), written for this project from its caller HomeFragment2.
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {

    /** dp to whole pixels, with the system display density. */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
