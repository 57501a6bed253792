/*
 * Chooses and applies font weights to TextViews, building typefaces from system font files with
 * variation settings and caching them by path plus settings. Two weight scales are used: roughly
 * 35–95, turned into 'wght' by multiplying by ten, and a clamped 10–80 scale used when
 * isTextWeightRom14 holds. clampFontSize and getWeightForSize convert between the two scales.
 * applyTextWeight and applyTextWeightWithSize hand off to each other when the ROM check does not
 * match their scale. If a system font check passes they set a variable typeface, and otherwise
 * they fall back to DEFAULT or DEFAULT_BOLD.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

public class TextWeightUtils {
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    /**
     * Chosen once at class load: the vfonts directory above API 30, the fonts directory otherwise.
     */
    private static final String vivoFontPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    /**
     * Read once at class load with 550 as the fallback. It is the denominator of the size ratio in
     * getTypefaceWithScale.
     */
    private static final int defaultFontSize = SystemPropertiesUtils.getInt("persist.vivo.defaultsize", 550);
    /**
     * Neither flag is reassigned in this class, so getTypefaceByWeight and getTypefaceByWeightOpsz
     * always pass true for both.
     */
    private static boolean useVariation = true;
    private static boolean forceScale = true;

    public static Typeface createTypefaceByWeight(int weight) {
        String fontFamily = "";
        // Only exact hundreds from 100 to 900 map to a named family. Any other value, such as 650,
        // leaves fontFamily empty and falls through to the numeric path.
        switch (weight) {
            case 100:
                fontFamily = "sans-serif-thin";
                break;
            case 200:
                fontFamily = "sans-serif-extralight";
                break;
            case 300:
                fontFamily = "sans-serif-light";
                break;
            case 400:
                fontFamily = "sans-serif";
                break;
            case 500:
                fontFamily = "sans-serif-medium";
                break;
            case 600:
                fontFamily = "sans-serif-semibold";
                break;
            case 700:
                fontFamily = "sans-serif-bold";
                break;
            case 800:
                fontFamily = "sans-serif-extrabold";
                break;
            case 900:
                fontFamily = "sans-serif-black";
                break;
        }
        if (!TextUtils.isEmpty(fontFamily)) {
            return Typeface.create(fontFamily, Typeface.NORMAL);
        }
        // API 28 added the create overload that takes a numeric weight and an italic flag. Older
        // levels use the two-argument create.
        return Build.VERSION.SDK_INT >= 28 ? Typeface.create(Typeface.DEFAULT, weight, false) : Typeface.create(Typeface.DEFAULT, weight);
    }

    /**
     * For example 65 → (6 − 1) × 10 = 50 and 75 → 60. A weight of 25 or less gives 10, and above
     * 85 gives 80, so the result always lies in 10–80.
     */
    public static int clampFontSize(int weight) {
        if (weight <= 25) {
            return 10;
        }
        if (weight > 85) {
            return 80;
        }
        return ((weight / 10) - 1) * 10;
    }

    public static Typeface getTypefaceByContext(Context context) {
        return ResourcesUtils.isChineseLocale(context) ? createCachedTypeface("system/fonts/HYLiLiangHeiJ.ttf", "") : getDefaultBoldTypeface();
    }

    private static String getVariableFontPath() {
        return Build.VERSION.SDK_INT >= 35 ? "system/fonts/vivoSansENVF.ttf" : "system/fonts/DroidSansFallbackMonster.ttf";
    }

    private static Typeface createVariableTypeface(int weight, int width, int opticalSize) {
        // Builds a comma-separated string from the positive arguments only. For example, weight
        // 65, width 0 and opticalSize 15 give "'wght' 650,'opsz' 15". Width is multiplied by 100
        // and opticalSize is clamped to 10–22. When all three are 0 or less, the fixed font is
        // used with no settings.
        String settings = "";
        if (weight > 0) {
            int scaledWeight = weight * 10;
            // From API 35 a different variable font is used and the scaled weight is capped at
            // 900, so 95 gives 900 rather than 950.
            if (Build.VERSION.SDK_INT >= 35 && scaledWeight > 900) {
                scaledWeight = 900;
            }
            settings = "'wght' " + scaledWeight;
        }
        if (width > 0) {
            settings = TextUtils.isEmpty(settings) ? settings + "'wdth' " + (width * 100) : settings + ",'wdth' " + (width * 100);
        }
        if (opticalSize > 0) {
            if (opticalSize < 10) {
                opticalSize = 10;
            } else if (opticalSize > 22) {
                opticalSize = 22;
            }
            settings = TextUtils.isEmpty(settings) ? settings + "'opsz' " + opticalSize : settings + ",'opsz' " + opticalSize;
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("TextWeightUtilsDemestic", "fontVariationSettings = " + settings);
        }
        if (settings.isEmpty()) {
            return createCachedTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return createCachedTypeface(getVariableFontPath(), settings);
    }

    public static Typeface getTypefaceByWeight(int weight) {
        if (!isTextWeightRom14()) {
            return getTypefaceWithScale(weight, 0, 0, useVariation, forceScale);
        }
        // On rom14 the weight is first clamped, for example 75 → 60, and passed with no optical
        // size.
        return getTypefaceByWeightOpsz(clampFontSize(weight), 0);
    }

    /**
     * Here weight is on the clamped 10–80 scale; outside rom14 getWeightForSize maps it back.
     */
    public static Typeface getTypefaceByWeightOpsz(int weight, int opticalSize) {
        if (isTextWeightRom14()) {
            return getTypefaceWithScale(weight, 0, opticalSize, useVariation, forceScale);
        }
        return getTypefaceByWeight(getWeightForSize(weight));
    }

    private static int getTextSizeLevel(TextView textView) {
        if (textView == null) {
            return 0;
        }
        // applyDimension with COMPLEX_UNIT_PX returns the pixel size unchanged. The rounded pixels
        // are converted by DensityUtils.pxToSpSystem, and the result serves as the optical size in
        // applyTextWeightWithSize.
        return DensityUtils.pxToSpSystem(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize(), textView.getResources().getDisplayMetrics())));
    }

    @Deprecated
    public static Typeface getDefaultBoldTypeface() {
        if (!isBbkFontEnabled() && !isVivoQiHeiFont()) {
            return Typeface.DEFAULT_BOLD;
        }
        // 75 is on the unclamped scale. On rom14, getTypefaceByWeight clamps it to 60.
        Typeface typefaceByWeight = getTypefaceByWeight(75);
        return typefaceByWeight == null ? Typeface.DEFAULT_BOLD : typefaceByWeight;
    }

    public static Typeface getTypefaceWithScale(int weight, int width, int opticalSize, boolean scaleWithFontSize, boolean alwaysScale) {
        // Worked: weight 60 at font size 600 with default 550 gives (int)(60 × 1.0909) = 65. With
        // scaleWithFontSize set but neither system font active, Typeface.DEFAULT is returned. With
        // scaleWithFontSize clear there is no scaling and no font check.
        if (scaleWithFontSize) {
            // scales the weight by the ratio of the system font size to the default font size
            return (isBbkFontEnabled() || isVivoQiHeiFont()) ? createVariableTypeface((alwaysScale || VRomVersionUtils.getRomVersion() >= 14.0f) ? (int) (weight * (SystemPropertiesUtils.getInt("persist.system.vivo.fontsize", defaultFontSize) * 1.0f / defaultFontSize)) : weight, width, opticalSize) : Typeface.DEFAULT;
        }
        return createVariableTypeface(weight, width, opticalSize);
    }

    private static Typeface createCachedTypeface(String path, String variationSettings) {
        String cacheKey = path + variationSettings;
        ConcurrentHashMap<String, Typeface> concurrentHashMap = typefaceCache;
        if (concurrentHashMap.containsKey(cacheKey)) {
            return concurrentHashMap.get(cacheKey);
        }
        try {
            OriginLog.debugWithTag("TextWeightUtilsDemestic", "getTypeface build and cache , key :  " + cacheKey);
            // Below API 26 the file is loaded without variation settings, so different weights
            // give the same face under different keys.
            Typeface typeface = Build.VERSION.SDK_INT >= 26 ? !variationSettings.isEmpty() ? new Typeface.Builder(path).setFontVariationSettings(variationSettings).build() : new Typeface.Builder(path).build() : Typeface.createFromFile(path);
            concurrentHashMap.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            OriginLog.debugWithTag("TextWeightUtilsDemestic", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    public static boolean isVivoQiHeiFont() {
        try {
            // readlink throws when the path is missing or is not a symbolic link, and that is
            // reported as false.
            return Os.readlink(vivoFontPath).contains("vivo旗黑");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTextWeightRom14() {
        // Requires ROM version 14 or later and a passing isBbkFontEnabled. The public methods use
        // it to decide which weight scale they expect.
        return VRomVersionUtils.getRomVersion() >= 14.0f && isBbkFontEnabled();
    }

    public static void setTextWeight55(TextView textView) {
        applyTextWeight(textView, 55);
    }

    public static void setTextWeight60(TextView textView) {
        applyTextWeight(textView, 60);
    }

    public static void setTextWeight70(TextView textView) {
        applyTextWeight(textView, 70);
    }

    public static void setTextWeight65(TextView textView) {
        applyTextWeight(textView, 65);
    }

    public static void setTextWeight75(TextView textView) {
        applyTextWeight(textView, 75);
    }

    public static void setTextWeight(TextView textView, int weight) {
        if (OriginLog.debugEnabled) {
            // Read only for the debug log below.
            int fontType = Settings.Global.getInt(textView.getContext().getContentResolver(), "cur_old_def_font_type", 0);
            OriginLog.debugWithTag("TextWeightUtilsDemestic", "setTextWeightRom14 = " + isTextWeightRom14() + " , textView : " + textView + " , newWeight:" + weight + " , isVivoQiHeiFont:" + isVivoQiHeiFont() + " , type:" + fontType);
        }
        // Here weight is on the clamped scale. On rom14 it is passed through unchanged; otherwise
        // it is mapped back, for example 50 → 65.
        if (isTextWeightRom14()) {
            applyTextWeightWithSize(textView, weight, getTextSizeLevel(textView));
        } else {
            applyTextWeight(textView, getWeightForSize(weight));
        }
    }

    public static void applyTextWeight(TextView textView, int weight) {
        if (isTextWeightRom14()) {
            // The clamp puts the weight on the 10–80 scale, for example 65 → 50, which
            // applyTextWeightWithSize treats as bold.
            applyTextWeightWithSize(textView, clampFontSize(weight), getTextSizeLevel(textView));
            return;
        }
        if (textView == null) {
            return;
        }
        // Any exception while choosing or setting the typeface is ignored, leaving the TextView's
        // current typeface.
        try {
            if (isBbkFontEnabled() || isVivoQiHeiFont()) {
                Typeface typefaceByWeight = getTypefaceByWeight(weight);
                if (typefaceByWeight == null) {
                    // 65 is the bold threshold on the unclamped scale, the same as in the plain
                    // fallback below.
                    typefaceByWeight = weight >= 65 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                }
                textView.setTypeface(typefaceByWeight);
                return;
            }
            if (weight >= 65) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * On rom14, weight is on the clamped 10–80 scale, so bold starts at 50. ROM 15+ with the BBK font
     * uses named families: 60 → 600 gives semibold, but 65 → 650 has no named family.
     */
    public static void applyTextWeightWithSize(TextView textView, int weight, int sizeLevel) {
        if (!isTextWeightRom14()) {
            // Outside rom14 the clamped weight is mapped back, for example 60 → 75, before it is
            // applied.
            applyTextWeight(textView, getWeightForSize(weight));
            return;
        }
        if (textView == null) {
            return;
        }
        try {
            boolean bbkFontEnabled = isBbkFontEnabled();
            if (bbkFontEnabled || isVivoQiHeiFont()) {
                // Below ROM 15, or when only isVivoQiHeiFont passed, the variable font is used
                // with sizeLevel as the optical size.
                Typeface typeface = (!bbkFontEnabled || VRomVersionUtils.getRomVersion() < 15.0f) ? getTypefaceByWeightOpsz(weight, sizeLevel) : createTypefaceByWeight(weight * 10);
                if (typeface == null) {
                    typeface = weight >= 50 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                }
                textView.setTypeface(typeface);
                return;
            }
            if (weight >= 50) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        } catch (Exception unused) {
        }
    }

    public static boolean isBbkFontEnabled() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            // readlink throws when the path is missing or is not a symbolic link, and that is
            // reported as disabled.
            return Os.readlink(vivoFontPath).contains("DroidSansFallbackBBK");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps a weight in steps of 10 to a weight from 35 to 95, e.g. 45 → 65, and 71 or above →
     * 95.
     */
    public static int getWeightForSize(int weight) {
        if (weight <= 20) {
            return 35;
        }
        if (weight <= 30) {
            return 45;
        }
        if (weight <= 40) {
            return 55;
        }
        if (weight <= 50) {
            return 65;
        }
        if (weight <= 60) {
            return 75;
        }
        return weight <= 70 ? 85 : 95;
    }
}
