/*
 * Maps the system font scale onto a table of discrete font-size levels and can shrink TextViews so
 * their text is no larger than a chosen level. The table is read once from a semicolon-separated
 * system property through reflective access to SystemProperties, then cached. If the property is
 * absent or cannot be read, a built-in seven-step table is used. Levels are 1-based indexes into
 * this table.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

public class FontSizeUtils {
    // 字体档位缓存，默认7个档位
    private static float[] fontScaleLevels = null;

    public static int getSystemFontLevel(Context context) {
        // Level 3 is returned when the context or its configuration is missing, or when the
        // current scale is above every table entry.
        int level = 3;
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
            return level;
        }
        float currentSize = context.getResources().getConfiguration().fontScale;

        float[] fontLevels = getFontScaleLevels();
        for (int i = 0; i < fontLevels.length; i++) {
            // Returns the first level whose scale is at least the current one, with a 0.001
            // tolerance for float error. With the default table, a fontScale of 1.0 gives level 3,
            // 1.12 gives level 4, and 1.3 gives level 6.
            if (currentSize < fontLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return level;
    }

    public static float getFontScaleForLevel(int level) {
        // The level must be between 1 and the table length; any other value makes the array access
        // throw.
        return getFontScaleLevels()[level - 1];
    }

    public static float[] getFontScaleLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }

        try {
            String systemFontLevel = getSystemProperty("persist.vivo.font_size_level");
            LogUtil2.d("FontSizeUtils","getSysLevel: " + systemFontLevel);
            if (systemFontLevel != null) {
                // Each semicolon-separated entry becomes one level's scale, in order.
                String[] levels = systemFontLevel.split(";");
                fontScaleLevels = new float[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(levels[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            LogUtil2.e("FontSizeUtils","getSysLevel error=" + e.getMessage());
        }
        // Default scales for levels 1 to 7.
        fontScaleLevels = new float[]{
                0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f
        };
        return fontScaleLevels;
    }

    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            LogUtil2.e("FontSizeUtils","getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

    public static boolean limitFontSizeToLevel(Context context, List<TextView> views, int limitLevel) {
        if (context == null) {
            return false;
        }
        try {
            int currentSysLevel = getSystemFontLevel(context);
            float[] fontLevels = getFontScaleLevels();
            // Acts only when the system level is above the limit and within the table. Otherwise
            // no view is changed and false is returned.
            if (limitLevel > 0 && currentSysLevel > limitLevel && currentSysLevel > 0 && currentSysLevel <= fontLevels.length && views != null) {
                for (TextView view : views) {
                    // Divides out the current system scale to get the base size, then applies the
                    // limit level's scale. For example, 28 px text at scale 1.25 with limit level
                    // 4 gives 28 / 1.25 × 1.12 ≈ 25.09 px.
                    float maxSize = view.getTextSize() / context.getResources().getConfiguration().fontScale * fontLevels[limitLevel - 1];
                    LogUtil2.d("FontSizeUtils","need limt font size, current sys level=" + currentSysLevel
                            + ", limit level=" + limitLevel + ", current size=" + view.getTextSize() + ", limit size=" + maxSize);
                    // Setting the size in pixels keeps the system font scale from being applied
                    // again on top of the computed size.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                }
                return true;
            }
        } catch (Exception e) {
            LogUtil2.e("FontSizeUtils","resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
