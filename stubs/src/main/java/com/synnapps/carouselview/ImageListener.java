// Stand-in for com.synnapps:carouselview (ImageListener), written for this project from its caller HomeFragment2.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
