// Stand-in for com.nightonke:boommenu (BoomMenuButton), written for this project from its caller
// HomeFragment2. A round button in its normal colour; a tap shows the added buttons as a list in a
// full-screen dialog. Tapping a row reports its index; tapping outside the rows reports a background click.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HamButton.Builder> builders = new ArrayList<>();
    private final View button;
    private OnBoomListener listener;
    private boolean autoHide = true;
    private Dialog dialog;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF3F51B5);
        bar.setColor(0xFFFFFFFF);
        // The round button is a child, so it takes the taps before a touch listener set on this frame.
        button = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
                canvas.drawCircle(cx, cy, r, paint);
                bar.setStrokeWidth(r / 10f);
                for (int i = -1; i <= 1; i++) {
                    canvas.drawLine(cx - r / 2f, cy + i * r / 3f, cx + r / 2f, cy + i * r / 3f, bar);
                }
            }
        };
        button.setOnClickListener(v -> boom());
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNormalColor(int color) {
        paint.setColor(color);
        button.invalidate();
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setOnBoomListener(OnBoomListener listener) {
        this.listener = listener;
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    /** Animation length; the list here appears at once. */
    public void setDuration(int duration) {
    }

    /**
     * This stub ignores the value, while the library uses it to switch the ripple on the boom
     * buttons on or off.
     */
    public void setRippleEffect(boolean rippleEffect) {
    }

    /** Only the Ham kind exists here. */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    /**
     * This stub ignores the value and always draws three bars, while the library places its pieces
     * according to this value.
     */
    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    /**
     * This stub ignores the value and always stacks the rows in one list, while the library places
     * its boom buttons according to this value.
     */
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    private void boom() {
        if (dialog != null) return;
        if (listener != null) listener.onBoomWillShow();
        Context context = getContext();
        int gap = Util.dp2px(8);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        list.setPadding(gap, gap, gap, gap);
        list.setBackgroundColor(0x88000000);
        list.setOnClickListener(v -> {
            if (listener != null) listener.onBackgroundClick();
            hide();
        });
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButton row = builders.get(i).build(context);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onClicked(index, row);
                if (autoHide) hide();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, gap, 0, gap);
            list.addView(row, lp);
        }
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(list);
        dialog.setOnCancelListener(d -> hide());
        dialog.show();
        if (listener != null) listener.onBoomDidShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        hide();
        super.onDetachedFromWindow();
    }

    private void hide() {
        if (dialog == null) return;
        if (listener != null) listener.onBoomWillHide();
        dialog.setOnCancelListener(null);
        dialog.dismiss();
        dialog = null;
        if (listener != null) listener.onBoomDidHide();
    }
}
