/*
 * A GradientDrawable that, given a non-empty tag, draws a text label and a 5-pixel rectangle
 * stroke in a color chosen by G2DebugUtils. With an empty or null tag nothing is set and it draws
 * as a plain GradientDrawable.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public class LabelDrawable extends GradientDrawable {

    private String label;
    private Paint textPaint;
    private int textColor;

    public LabelDrawable(String s) {
        setText(s);
    }

    private void setText(String s) {
        if (!TextUtils.isEmpty(s)) {
            label = G2DebugUtils.getDebugLabel(s);
            textColor = G2DebugUtils.getDebugColor(s);

            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(16.0f);

            this.setShape(GradientDrawable.RECTANGLE);
            this.setStroke(5, textColor);
        }
    }

    public void drawLabel(Canvas canvas) {
        if (!TextUtils.isEmpty(label) && textPaint != null) {
            canvas.drawText(label, 20, 20, textPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The label is drawn first, so the drawable's own fill and stroke paint over it.
        drawLabel(canvas);
        super.draw(canvas);
    }
}
