/*
 * Builds weight-specific typefaces from a variable system font and caches them by font path plus
 * variation settings. getTypefaceByWeight turns a weight into a 'wght' setting. When asked to
 * check, it first calls isBbkFontEnabled, which reads the symbolic link at the font path chosen
 * once in the static block. createCachedTypeface stores each successful result in a shared
 * concurrent map and returns null on failure.
 */
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.system.Os;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class LegacyTextWeightUtils {
    /**
     * Keyed by font path followed by variation settings. Failed builds are never stored, so they
     * are retried on the next call.
     */
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    private static final String vivoFontPath;

    static {
        // Uses the part of RELEASE before the first dot, e.g. "12.1" → 12 selects /data/vfonts. A
        // non-numeric part uses the older font location.
        String release = Build.VERSION.RELEASE;
        boolean newer;
        try {
            newer = Integer.parseInt(release.split("\\.").length > 0 ? release.split("\\.")[0] : release) > 11;
        } catch (NumberFormatException e) {
            newer = false;
        }
        vivoFontPath = (newer ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf");
    }

    @Deprecated
    public static Typeface getTypefaceByWeight(int weight, boolean checkBbkFont) {
        // For example, 65 → "'wght' 650". With checkBbkFont false the BBK check is skipped
        // and the variable font is always tried.
        String variationSettings = "'wght' " + (weight * 10);
        if (!checkBbkFont) {
            return createCachedTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
        }
        if (isBbkFontEnabled()) {
            return createCachedTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
        }
        return Typeface.DEFAULT;
    }

    private static Typeface createCachedTypeface(String path, String variationSettings) {
        String cacheKey = path + variationSettings;
        ConcurrentHashMap<String, Typeface> concurrentHashMap = typefaceCache;
        if (concurrentHashMap.containsKey(cacheKey)) {
            return concurrentHashMap.get(cacheKey);
        }
        try {
            // Below API 26 the file is loaded without variation settings, so every weight yields
            // the same face under its own key.
            Typeface typeface = Build.VERSION.SDK_INT >= 26 ? new Typeface.Builder(path).setFontVariationSettings(variationSettings).build() : Typeface.createFromFile(path);
            concurrentHashMap.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            OriginLog.error(e.toString());
            return null;
        }
    }

    private static boolean isBbkFontEnabled() {
        // android.system.Os exists only from API 21, so older devices report the font as disabled.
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
}
