/*
 * Converts between dp, sp and px using display metrics, from either the system-wide Resources or a
 * given Context. The dp conversions use density, and the sp conversions use scaledDensity.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 功能：数值单位换算
 */
public class DensityUtils {
    /**
     * 功能：dp转换px(系统单位)
     *
     * @param dp :         dp值
     */
    public static int dpToPxSystem(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        float v = dp * scale;
        // Products within 0.2 px of zero become 0, and the rest are rounded. With density 2.75,
        // 0.05 dp gives 0.1375 and returns 0, while 1 dp gives 2.75 and returns 3.
        if (Math.abs(v) <= 0.2f) {
            return 0;
        } else {
            return Math.round(v);
        }
    }

    /**
     * 功能：dp转换px
     *
     * @param context :        上下文
     * @param dp :         dp值
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        float v = dp * scale;
        if (Math.abs(v) <= 0.2f) {
            return 0;
        } else {
            return Math.round(v);
        }
    }

    /**
     * 功能：px转换sp(系统单位)
     *
     * @param px :         px值
     */
    public static int pxToSpSystem(float px) {
        if (Math.abs(px) <= 0.0f) {
            return 0;
        } else {
            final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
            // Adding 0.5 and casting truncates toward zero, so 3 px at scale 2 gives 2, but -3 px
            // gives -1.
            return (int) (px / fontScale + 0.5f);
        }
    }

    /**
     * 功能：px转换sp
     *
     * @param context :        上下文
     * @param px :         px值
     */
    public static float pxToSp(Context context, float px) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike the int variants, the quotient is returned unrounded.
        float sp = px / fontScale;
        if (Math.abs(px) <= 0.0f) {
            return 0.0f;
        }
        return sp;
    }

    /**
     * 功能：sp转换px
     *
     * @param context :        上下文
     * @param sp :         sp值
     */
    public static int spToPx(Context context, float sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user font scale, so the same sp yields more px when text is
        // enlarged.
        sp = sp * fontScale;
        if (Math.abs(sp) <= 0.2f) {
            return 0;
        } else {
            return Math.round(sp);
        }
    }
}
