package rudy.id.applpfimobile.function;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen zoomable image: the same pinch zoom, pan and double-tap reset as TouchImageView.
 */
public class ZoomableImageView extends TouchImageView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
