// Stand-in for br.com.simplepass:loading-button-android (CircularProgressButton), written for this
// project from its caller LoginActivity. startAnimation() shrinks the button to a square holding a
// spinning arc and disables it; stopAnimation() stops the arc; revertAnimation() restores text, width and clicks.
package br.com.simplepass.loadingbutton.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator spinner = ValueAnimator.ofFloat(0f, 360f);
    private boolean started;
    private CharSequence savedText;
    private Integer savedWidth; // null unless startAnimation() narrowed the button

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        spinner.setDuration(1000);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(a -> invalidate());
    }

    public void startAnimation() {
        if (started) return;
        started = true;
        savedText = getText();
        setText("");
        setEnabled(false);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && getHeight() > 0) {
            savedWidth = lp.width;
            // The width jumps at once to the height, which leaves a square; the library animates
            // the button smoothly as it shrinks into its loading shape.
            lp.width = getHeight();
            setLayoutParams(lp);
        }
        spinner.start();
    }

    public void stopAnimation() {
        spinner.cancel();
        invalidate();
    }

    public void revertAnimation() {
        if (!started) return;
        started = false;
        spinner.cancel();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && savedWidth != null) {
            lp.width = savedWidth;
            setLayoutParams(lp);
            savedWidth = null;
        }
        setText(savedText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        spinner.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinner.isRunning()) return;
        float stroke = arc.getStrokeWidth();
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke * 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        arc.setColor(getCurrentTextColor());
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, (Float) spinner.getAnimatedValue(), 270f, false, arc);
    }
}
