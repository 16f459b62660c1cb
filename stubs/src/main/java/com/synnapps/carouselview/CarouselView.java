// Stand-in for com.synnapps:carouselview (CarouselView), written for this project from its caller
// HomeFragment2. A ViewPager of image pages filled by the ImageListener; it moves to the next page
// every few seconds until pauseCarousel(), and a tap on a page reports its position.
package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {

    private static final long DELAY_MS = 3500;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 0) pager.setCurrentItem((pager.getCurrentItem() + 1) % pageCount);
            handler.postDelayed(this, DELAY_MS);
        }
    };
    private int pageCount;
    private boolean paused;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageListener != null) imageListener.setImageForPosition(position, image);
            image.setOnClickListener(v -> {
                if (imageClickListener != null) imageClickListener.onClick(position);
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        // Only the pager is shown here, while the library also draws a page indicator over the
        // pages.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int count) {
        pageCount = count;
        adapter.notifyDataSetChanged();
        play();
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
        // Setting the adapter again makes the pages anew, now filled by the listener.
        pager.setAdapter(adapter);
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    public void pauseCarousel() {
        paused = true;
        handler.removeCallbacks(next);
    }

    private void play() {
        handler.removeCallbacks(next);
        if (!paused && isAttachedToWindow()) handler.postDelayed(next, DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
