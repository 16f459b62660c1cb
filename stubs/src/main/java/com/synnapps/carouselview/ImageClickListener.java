// Stand-in for com.synnapps:carouselview (ImageClickListener), written for this project from its caller HomeFragment2.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
