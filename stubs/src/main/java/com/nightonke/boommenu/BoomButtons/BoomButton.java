// Stand-in for com.nightonke:boommenu (BoomButton), written for this project from its caller
// HomeFragment2: the base of the buttons a BoomMenuButton shows when it booms.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.FrameLayout;

public class BoomButton extends FrameLayout {

    public BoomButton(Context context) {
        super(context);
    }
}
