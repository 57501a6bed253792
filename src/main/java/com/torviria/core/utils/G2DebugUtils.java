package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Debug aids of the toolkit, active only while its debug switch is on ({@link OriginLog#debugEnabled},
 * system property {@code com.torviria.debug} = 1): logs each widget's component version, labels
 * views with a framed text ({@link LabelDrawable}) and outlines shapes drawn with G2 corners.
 */
public final class G2DebugUtils {

    private G2DebugUtils() {
    }

    /** Logs the component version of a widget. */
    public static void attachVersionTag(Object widget, String version) {
        if (OriginLog.debugEnabled && widget != null) {
            OriginLog.debugWithTag("G2Debug", widget.getClass().getSimpleName() + " version " + version);
        }
    }

    /** Frames the view with a label (as its foreground) when shown is true. */
    public static void setDebugLabel(View view, boolean shown, String label) {
        if (OriginLog.debugEnabled && view != null && shown) {
            // Replaces any foreground the view already has.
            view.setForeground(new LabelDrawable(label));
        }
    }

    /** The text shown for a label. */
    public static String getDebugLabel(String label) {
        return label;
    }

    /** The colour of a label: fixed per label text. */
    public static int getDebugColor(String label) {
        // The mask clears the sign bit so the remainder is 0 to 359. For example, hashCode -1
        // becomes 2147483647 % 360 = 127. String.hashCode is specified, so a label keeps its
        // colour across runs. A null label gives hue 0.
        float hue = (label == null ? 0 : (label.hashCode() & 0x7fffffff) % 360);
        return Color.HSVToColor(new float[] {hue, 1f, 1f});
    }

    /** Outlines a shape with one corner radius in the label's colour. */
    public static void drawDebugOutline(Canvas canvas, float left, float top, float right, float bottom, float radius, String label) {
        if (!OriginLog.debugEnabled || canvas == null) {
            return;
        }
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, debugPaint(label));
    }

    private static Paint debugPaint(String label) {
        // A new Paint is made per outline. It is only built while debugging is on.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(getDebugColor(label));
        return paint;
    }
}
