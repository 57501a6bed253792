/*
 * Caps TextView text sizes against the system font-size steps. getFontSizeLevels loads the step
 * scales from a system property once and caches them in a static array, falling back to a
 * seven-step default table. getFontSizeLevel maps the configuration's fontScale to a 1-based step.
 * limitFontSize uses that step to rescale views that are above a limit step. The density checks
 * combine a Settings.Secure index with a device-type string read through reflection.
 */
package com.vivo.vivotitleview;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体大小限制工具，通过 limitViewFontSize 限制 view 的字体大小
 */
public class FontSizeUtils {
    /**
     * Cache filled on the first getFontSizeLevels call and never cleared, so later changes to the
     * property are not seen by this process.
     */
    private static float[] fontSizeLevels;

    /**
     * Returns true only when the limit applied, even if the list is empty. Any exception is logged
     * and returns false, and views already resized before the failure keep their new size.
     */
    public static boolean limitFontSize(Context context, List<TextView> viewList, int lvl) {
        boolean needLimit = false;
        try {

            int curLevel = getFontSizeLevel(context);
            float[] levels = getFontSizeLevels();
            // Because lvl < curLevel <= levels.length, levels[lvl - 1] is always in range once
            // this check passes.
            if ((lvl > 0) && (curLevel > lvl) && (curLevel > 0) && (curLevel <= levels.length) && (viewList != null)) {

                for (TextView view : viewList) {
                    float config = context.getResources().getConfiguration().fontScale;
                    float size = view.getTextSize();
                    // Dividing by fontScale removes the current scaling, and multiplying by the
                    // limit step's scale applies the capped one. Example: fontScale 1.25 is level
                    // 5 in the default table; with lvl 3, a 50px text becomes 50 / 1.25 * 1.0 =
                    // 40px.
                    float newSize = size / config * levels[lvl - 1];

                    Log.d("FontSizeUtils", "need limt font size, current sys level=" + curLevel
                            + ", limit level=" + lvl
                            + ", current size=" + size
                            + ", limit size=" + newSize);

                    // Pixel units, so the computed size is not scaled by fontScale a second time.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }

                needLimit = true;
            }

        } catch (Exception e) {
            Log.e("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return needLimit;
    }

    /**
     * Picks the first step whose scale, plus a 0.001 tolerance for float error, is at least
     * fontScale. With the default table, 1.12 gives level 4. A scale above every step (for example
     * 2.0) finds no match and keeps the default of 3.
     */
    public static int getFontSizeLevel(Context context) {
        int level = 3;
        float defaultFontSize = context.getResources().getConfiguration().fontScale;
        float[] levels = getFontSizeLevels();
        for (int i = 0; i < levels.length; i++) {
            if (defaultFontSize < (levels[i] + 0.001f)) {
                level = i + 1;
                break;
            }
        }
        return level;
    }

    /**
     * Returns -1 when the setting does not exist, which makes isDensityAtLeastThreshold false.
     */
    public static int getDisplayDensityIndex(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException settingsNotFoundException) {
            Log.e("FontSizeUtils", "getDisplayLevel exception, e = " + settingsNotFoundException.getMessage());
            return -1;
        }
    }

    /**
     * The property holds semicolon-separated floats. If parsing fails partway, the half-filled
     * array is replaced by the default table below, so the cache always ends up complete.
     */
    public static float[] getFontSizeLevels() {
        float[] result;
        if (fontSizeLevels != null) {
            return fontSizeLevels;
        }
        try {
            String sysLv = getSystemProperty("persist.vivo.font_size_level");
            Log.d("FontSizeUtils", "getSysLevel: " + sysLv);
            if (sysLv != null) {
                String[] str = sysLv.split(";");
                fontSizeLevels = new float[str.length];
                for (int i = 0; i < str.length; i++) {
                    fontSizeLevels[i] = Float.parseFloat(str[i]);
                }
                result = fontSizeLevels;
                return result;
            }
        } catch (Exception e) {
            Log.e("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        fontSizeLevels = new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        result = fontSizeLevels;

        return result;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any failure is logged and returns
     * null, which getFontSizeLevels treats as no property.
     */
    public static String getSystemProperty(String key) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class});
            method.setAccessible(true);
            return (String) method.invoke((Object) null, new Object[]{key});
        } catch (Exception e) {
            Log.e("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
            return null;
        }
    }

    /**
     * True only if the reflective device-type call returns "foldable"; any reflection failure
     * counts as not foldable.
     */
    private static boolean isFoldable() {
        try {
            Method method = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            return "foldable".equals((String) method.invoke((Object) null));
        } catch (Exception exception) {
            Log.e("FontSizeUtils", "isFold exception, e = " + exception.getMessage());
            return false;
        }
    }

    public static boolean isDensityAtLeastThreshold(Context context) {
        int densityIndex = getDisplayDensityIndex(context);
        // Foldables pass at density index 3 or more, other devices at 4 or more; the
        // missing-setting value -1 never passes.
        return !isFoldable() ? (densityIndex < 4 ? false : true) : (densityIndex < 3 ? false : true);
    }

    public static boolean isFontLevelAtLeast(Context context, int minExpected) {
        boolean result = isDensityAtLeastThreshold(context);
        int level = getFontSizeLevel(context);
        // Both conditions must hold: the density threshold and the current font level being at
        // least minExpected.
        return result && level >= minExpected;
    }

    /**
     * Wraps the single view in a list so it shares limitFontSize's level checks; a null view
     * returns false without reading any settings.
     */
    public static boolean limitViewFontSize(Context context, TextView textView, int minExpected) {
        if (textView != null) {
            List<TextView> viewList = new ArrayList<>();
            viewList.add(textView);
            return limitFontSize(context, viewList, minExpected);
        }
        return false;
    }
}
