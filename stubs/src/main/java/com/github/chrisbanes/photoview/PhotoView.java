// Stand-in for com.github.chrisbanes:PhotoView (PhotoView), written for this project from its caller
// ViewActivity: an ImageView that fits its image and zooms it (1x to 4x) by pinch or double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector pinch;
    private GestureDetector taps;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // This stub limits zoom to 1x through 4x, while the library's default limits are
                // 1x through 3x.
                zoomBy(Math.max(1f / scale, Math.min(4f / scale, d.getScaleFactor())), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Here a double tap switches between 1x and 2x, whereas the library steps through
                // its medium and maximum scales.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoomBy(float factor, float x, float y) {
        scale *= factor;
        zoom.postScale(factor, factor, x, y);
        if (scale <= 1.001f) { scale = 1f; zoom.reset(); }
        Drawable d = getDrawable();
        Matrix m = new Matrix();
        if (d != null) m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) zoomBy(1f / scale, 0f, 0f); // zoom is still null when the super constructor calls this
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoomBy(1f, 0f, 0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No one-finger drag is handled, so a zoomed image cannot be panned here, unlike the
        // library.
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
