/*
 * Looks up resource identifiers by name through a process-wide cache, and decides whether the app
 * should follow the system-wide theme. getResourceId backs getResourceIdOrDefault,
 * getColorOrDefault and hasSystemResources. isApplyGlobalTheme applies its checks in order: region
 * and icon-theme flags, then the app's own opt-in from manifest meta-data (read once by
 * isAdaptedGlobalTheme), then a hidden Resources flag read by reflection, and finally the
 * "theme_style" system setting.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ResourceUtils {
    /**
     * Caches only positive identifiers, keyed by name, type and package concatenated. A name that
     * resolves to 0 is looked up again on every call.
     */
    private static final HashMap<String, Integer> resIdCache = new HashMap<>();
    private static boolean adaptedGlobalTheme = false;
    /**
     * Set before the meta-data is read, so adaptedGlobalTheme is computed once per process and
     * stays false if that read fails.
     */
    private static boolean isGlobalThemeInit = false;
    /**
     * The hidden Resources method is found once by reflection and reused on later calls.
     */
    private static Method sGlobalThemeEnabledMethod = null;

    private static boolean checkGlobalThemeEnabled(Context context) {
        try {
            Resources resources = context.getResources();
            if (sGlobalThemeEnabledMethod == null) {
                Method declaredMethod = Resources.class.getDeclaredMethod("getGlobalThemeEnabled");
                sGlobalThemeEnabledMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            boolean globalThemeEnabled = (Boolean) sGlobalThemeEnabledMethod.invoke(resources);
            OriginLog.debugWithTag("VGlobalThemeUtils", "checkGlobalThemeEnabled sGlobalThemeEnabled = " + globalThemeEnabled);
            return globalThemeEnabled;
        } catch (Exception e) {
            // A missing method or failed call counts as enabled, so isApplyGlobalTheme goes on to
            // read the theme setting.
            return true;
        }
    }

    public static int getColorOrDefault(Context context, int defaultValue, boolean lookUp, String name) {
        // Looks the name up as a color in the same package that hasSystemResources checks.
        return getResourceIdOrDefault(context, defaultValue, lookUp, name, "color", "vivo");
    }

    /**
     * Returns defaultValue when lookUp is false or the lookup yields 0 or less. With lookUp false
     * the lookup is skipped entirely.
     */
    public static int getResourceIdOrDefault(Context context, int defaultValue, boolean lookUp, String name, String defType, String defPackage) {
        int resourceId;
        return (!lookUp || (resourceId = getResourceId(context, name, defType, defPackage)) <= 0) ? defaultValue : resourceId;
    }

    public static int getResourceId(Context context, String name, String defType, String defPackage) {
        int identifier;
        // A null context or empty name gives 0, which getResourceIdOrDefault turns into its
        // default.
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        StringBuilder stringBuilder = new StringBuilder(name);
        stringBuilder.append(defType);
        stringBuilder.append(defPackage);
        HashMap<String, Integer> map = resIdCache;
        if (map.containsKey(stringBuilder.toString())) {
            identifier = map.get(stringBuilder.toString()).intValue();
        } else {
            identifier = context.getResources().getIdentifier(name, defType, defPackage);
            if (identifier > 0) {
                map.put(stringBuilder.toString(), Integer.valueOf(identifier));
            }
        }
        stringBuilder.setLength(0);
        return identifier;
    }

    /** Whether the device runs the vendor's "vos" OS line (above version 5), as the toolkit's widgets tell it apart. */
    public static boolean isRomOs(Context context) {
        return VRomVersionUtils.getMergedRomVersion(context) > 5 && "vos".equalsIgnoreCase(VRomVersionUtils.getOsName());
    }

    /** Whether the vendor framework's resources (package "vivo") are present on this device. */
    public static boolean hasSystemResources(Context context) {
        return getResourceId(context, "vigour_text_color_primary_light", "color", "vivo") > 0;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        if (ReflectionUtils.isOverseas() || VThemeIconUtils.isIconThemeDisabled(context)) {
            return false;
        }
        if (!isAdaptedGlobalTheme(context)) {
            return false;
        }
        OriginLog.debugWithTag("VGlobalThemeUtils", "isApplyGlobalTheme getActivityFromContext = " + ViewUtils.findActivity(context) + ",checkGlobalThemeEnabled=" + checkGlobalThemeEnabled(context));
        // When no Activity is found behind the context the hidden flag is not consulted. Otherwise
        // it must be true or unreadable.
        if (ViewUtils.findActivity(context) == null || checkGlobalThemeEnabled(context)) {
            // For the privacy file manager the setting is read for the default user, id 0, rather
            // than the calling user. Only the value "whole" turns the global theme on.
            String stringForUser = XSpaceUtils.isPrivacyFileManager(context) ? Settings.System.getStringForUser(context.getContentResolver(), "theme_style", XSpaceUtils.defaultUserId) : Settings.System.getString(context.getContentResolver(), "theme_style");
            if ("whole".equals(stringForUser)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdaptedGlobalTheme(Context context) {
        if (isGlobalThemeInit) {
            return adaptedGlobalTheme;
        }
        isGlobalThemeInit = true;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                Object value = bundle.get("torviria.version.globaltheme");
                if (value != null) {
                    // A non-Boolean value throws ClassCastException, which the catch below logs.
                    // Only a true value is stored, so false or absent leaves the result false.
                    boolean adapted = ((Boolean) value).booleanValue();
                    if (adapted) {
                        adaptedGlobalTheme = adapted;
                    }
                }
            }
        } catch (Exception e) {
            OriginLog.errorWithException("VGlobalThemeUtils", "isAdaptedGlobalTheme error = ", e);
        }
        OriginLog.info("init isAdaptedGlobalTheme : " + adaptedGlobalTheme + " , : vcore_6.0.1.5");
        return adaptedGlobalTheme;
    }
}
