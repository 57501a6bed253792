/*
 * Works out how tall the bottom navigation area is in pixels, based on the system navigation mode.
 * getGestureMode reads the mode from secure settings and tries a reflective per-user read when the
 * plain read throws. getNavigationBarHeight then chooses where the height comes from: the platform
 * dimension for mode 0, or the bar size from getPortraitBarSize for modes 1 and 2.
 * getPortraitBarSize keeps its answer in a static cache, so its feature and property lookups run
 * once per process.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class NavigationBarUtils {
    /**
     * Null until the first getPortraitBarSize call; after that it holds the result, 0 when the
     * feature is absent, so the lookup is not repeated.
     */
    private static Integer cachedNavHeight = null;

    public static int getGestureMode(Context context) {
        if (context == null) {
            return -1;
        }
        int gestureModeValue = -1;
        try {
            // getInt without a default throws when the setting is missing. The catch then retries
            // through getIntForUser for user 0 with -1 as the default, and objectToInt maps a null
            // or failed reflective result to -1 as well.
            gestureModeValue = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on");
        } catch (Exception e) {
            gestureModeValue = StringCheckUtils.objectToInt(ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser",
                    new Class[]{ContentResolver.class, String.class, int.class, int.class},
                    new Object[]{context.getContentResolver(), "navigation_gesture_on", -1, 0}),-1);
        }
        // -1 means a null context or an unreadable setting; callers treat only positive values as
        // full-screen gesture.
        return gestureModeValue;
    }

    public static boolean isFullScreenGesture(Context context) {
        return getGestureMode(context) > 0;
    }

    public static boolean isFullScreenGesture(Activity activity) {
        return isFullScreenGesture((Context) activity);
    }

    /**
     * 获取底边导航栏的高度
     */
    public static int getNavigationBarHeight(Context context) {

        int navigationBarHeight = 0;
        int gestureMode = getGestureMode(context);
        float px = ResourcesUtils.dpToPx(context,1);

        // Mode 0 reads the platform's own bar height dimension, and modes 1 and 2 use the extra
        // bar size in dp. Any other value, such as -1, leaves the height at 0.
        if (gestureMode == 0) {
            int resourceId = ResourcesUtils.getIdentifierSafe(context,"navigation_bar_height", "dimen", "android");
            navigationBarHeight = ResourcesUtils.getDimensionPixelSizeSafe(context,resourceId);
        } else if (1 == gestureMode) {
            navigationBarHeight = ResourcesUtils.dpToPx(context,getPortraitBarSize());
        } else if (2 == gestureMode) {
            navigationBarHeight = ResourcesUtils.dpToPx(context,getPortraitBarSize());
        }
        StringBuffer sb = new StringBuffer();
        sb.append("gestureMode  = " + gestureMode + ";");
        OriginLog.debugWithTag("NavigationBarUtils", "getNavigationBarHeightV2: sb = " + sb);
        return navigationBarHeight;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getNavigationBarHeight((Context) activity);
    }

    /**
     * 读取导航高度
     */
    public static int getPortraitBarSize() {

        if (null != cachedNavHeight) {
            return cachedNavHeight;
        }

        // Asks a feature-support class through reflection. A missing class or method yields null,
        // which objectToBoolean turns into false, so the cached size becomes 0.
        boolean IMMERSIVE_NAVIGATION_BAR =  StringCheckUtils.objectToBoolean(ReflectionUtils.invokeStaticMethod("android.util.FtFeature","isFeatureSupport",new Class[]{String.class},new Object[]{"vivo.software.immersive.v2"}),false);

        if (IMMERSIVE_NAVIGATION_BAR) {
            // 获取Additional navigation bar height
            int config_portraitBarSize = SystemPropertiesUtils.getInt("persist.vivo.bottom.bar.portrait.size", 18);
            cachedNavHeight= config_portraitBarSize;

        }else{
            cachedNavHeight = 0;
        }
        return cachedNavHeight;

    }

}
