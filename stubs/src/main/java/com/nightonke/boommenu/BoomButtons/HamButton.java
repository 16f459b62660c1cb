// Stand-in for com.nightonke:boommenu (HamButton), written for this project from its caller
// HomeFragment2: a coloured row with an image, a text and a sub text placed by the builder's rects.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.Util;

public class HamButton extends BoomButton {

    HamButton(Context context, Builder b) {
        super(context);
        setBackgroundColor(b.normalColor);
        ImageView image = new ImageView(context);
        image.setImageResource(b.normalImageRes);
        image.setPadding(b.imagePadding.left, b.imagePadding.top, b.imagePadding.right, b.imagePadding.bottom);
        addView(image, at(b.imageRect));
        // The main text is placed in the band above the sub text, from the top edge down to
        // subTextRect.top; the library places it by its own text rect option instead.
        addView(text(context, b.normalText, b.textSize),
                at(new Rect(b.subTextRect.left, 0, b.subTextRect.right, b.subTextRect.top)));
        addView(text(context, b.subNormalText, b.subTextSize), at(b.subTextRect));
        setMinimumHeight(Math.max(b.imageRect.bottom, b.subTextRect.bottom));
    }

    private static TextView text(Context context, String s, int sp) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(0xFFFFFFFF);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setSingleLine(true);
        return t;
    }

    private static FrameLayout.LayoutParams at(Rect r) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
        lp.leftMargin = r.left;
        lp.topMargin = r.top;
        return lp;
    }

    public static class Builder {
        int normalColor = 0xFF3F51B5;
        int normalImageRes;
        Rect imageRect = new Rect(0, 0, Util.dp2px(60), Util.dp2px(60));
        Rect imagePadding = new Rect();
        String normalText = "";
        String subNormalText = "";
        Rect subTextRect = new Rect(Util.dp2px(70), Util.dp2px(35), Util.dp2px(280), Util.dp2px(55));
        int textSize = 15;
        int subTextSize = 10;

        public Builder normalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder normalImageRes(int res) {
            normalImageRes = res;
            return this;
        }

        public Builder imageRect(Rect rect) {
            imageRect = rect;
            return this;
        }

        public Builder imagePadding(Rect padding) {
            imagePadding = padding;
            return this;
        }

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        public Builder subNormalText(String text) {
            subNormalText = text;
            return this;
        }

        public Builder subTextRect(Rect rect) {
            subTextRect = rect;
            return this;
        }

        public Builder textSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder subTextSize(int sp) {
            subTextSize = sp;
            return this;
        }

        /** Makes the row; BoomMenuButton calls this when it booms. */
        public HamButton build(Context context) {
            return new HamButton(context, this);
        }
    }
}
