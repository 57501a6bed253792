package com.torviria.widget.button;

import android.content.Context;
import android.os.Build;

public class FontScaleUtils {
    // Returns the system font scale capped at the scale of the given level; 0 below API 23
    public static float getLimitedFontScale(Context context, int level) {
        if (Build.VERSION.SDK_INT < 23) {
            // Callers get 0 rather than a scale below API 23 and must handle that value
            // themselves.
            return 0.0f;
        }
        float fontScaleByLevel = getFontScaleByLevel(level);
        return context.getApplicationContext().getResources().getConfiguration().fontScale > fontScaleByLevel ? fontScaleByLevel : context.getApplicationContext().getResources().getConfiguration().fontScale;
    }

    public static float getFontScaleByLevel(int level) {
        float[] fontScales = getFontScales();
        // Level n maps to entry n-1. Levels of 0 or below give the first entry, levels past the
        // end give the last, and an empty table gives 1.0. With three scales, level 5 returns the
        // third.
        return fontScales.length == 0 ? 1.0f : level <= 0 ? fontScales[0] : fontScales.length >= level ? fontScales[level - 1] : fontScales[fontScales.length - 1];
    }

    public static float[] getFontScales() {
        return com.torviria.core.utils.FontScaleUtils.getFontLevels();
    }
}
