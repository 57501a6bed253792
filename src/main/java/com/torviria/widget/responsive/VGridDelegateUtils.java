/*
 * Decides whether grid layout applies to a context. shouldUseGridLayout combines the ROM version,
 * the font-scale level and the display scale, while isSplitLayout detects split screen or activity
 * embedding by reflecting on hidden framework members. Reflected Method and Field handles are
 * cached in static fields on first use and are shared between methods. Reflection failures are
 * caught, logged through OriginLog and turned into false. After its own window checks,
 * isSplitLayout also asks isActivityEmbeddingSplit, so either check can report a split.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

/***
 * description: 栅格布局相关判断（分屏、activityEmbedding、字体缩放）
 */
public class VGridDelegateUtils {

    /**
     * Read through isEnabled; nothing in this class changes it from true.
     */
    private static boolean enabled = true;

    /***
     * 通过反射判断当前 Activity 是否处于 activityEmbedding 分屏
     */
    private static boolean isActivityEmbeddingSplit(Context context) {
        // Stays false when any reflective step throws, because the catch below leaves it
        // untouched.
        boolean isActEmbeddingSplit = false;
        try {
            // From TIRAMISU the SplitController singleton is asked through its static getInstance;
            // below that the Activity canBeBreak check decides instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Class<?> splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method getInstanceMethod = splitControllerClass.getDeclaredMethod("getInstance");
                Object splitControllerInstance = getInstanceMethod.invoke(null);
                if (splitControllerInstance != null) {
                    // The method is looked up on the instance's runtime class, not the named
                    // class, and is cached for later calls.
                    if (isActivityEmbeddedMethod == null) {
                        isActivityEmbeddedMethod = splitControllerInstance.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        isActivityEmbeddedMethod.setAccessible(true);
                    }
                    // The context is passed as the Activity argument, so a non-Activity context
                    // makes invoke throw and the result stays false.
                    isActEmbeddingSplit = (Boolean) isActivityEmbeddedMethod.invoke(splitControllerInstance, context);
                }
            } else {
                isActEmbeddingSplit = isActivityBreakable(context);
            }
        } catch (Exception e) {
            OriginLog.debugWithTag("VGridDelegateUtils", "activityEmbeddingControllerError: " + e);
        }

        OriginLog.debugWithTag("VGridDelegateUtils", "activityEmbeddingController isSplit=" + isActEmbeddingSplit);
        return isActEmbeddingSplit;
    }

    // 低版本缓存 Activity.canBeBreak，高版本缓存 WindowConfiguration.isEmbedding
    private static Method canBeBreakMethod;
    private static Method getWindowingModeMethod;
    private static Method inSplitScreenModeMethod;
    private static Field windowConfigurationField;
    private static Method isActivityEmbeddedMethod;

    /**
     * Throws to its caller on any reflection failure, and both callers catch it; invoking with a
     * context that is not an Activity throws IllegalArgumentException.
     */
    private static boolean isActivityBreakable(Context context) throws Exception {
        // 拿到 Activity 类
        Class<?> activityClass = Class.forName("android.app.Activity");
        // 拿到 canBeBreak 方法
        if (canBeBreakMethod == null) {
            // getDeclaredMethod only finds a method declared on Activity itself, not an inherited
            // one.
            canBeBreakMethod = activityClass.getDeclaredMethod("canBeBreak");
            canBeBreakMethod.setAccessible(true);
        }
        // 以上下文作为对象调用 canBeBreak 方法
        return (Boolean) canBeBreakMethod.invoke(context);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /***
     * 根据字体缩放档位和显示缩放判断是否使用栅格布局
     */
    public static boolean shouldUseGridLayout(Context context) {
        if (!VRomVersionUtils.isAboveVersion16(context)) {
            return false;
        }
        int grade = FontScaleUtils.getCurrentFontLevel(context);
        double defaultDpi = GridSizes.getDefaultDpi();
        BigDecimal density = BigDecimal.valueOf(context.getResources().getDisplayMetrics().density);
        // The reference density is defaultDpi/160 rounded to two places: for example, a default of
        // 480 gives 3.00, and a device density of 3.5 then gives a scale of 3.5/3.00 = 1.17 with
        // HALF_UP.
        BigDecimal standardDeviceDensity = BigDecimal.valueOf(defaultDpi).divide(BigDecimal.valueOf(160), 2, RoundingMode.HALF_UP);
        BigDecimal scale = density.divide(standardDeviceDensity, 2, RoundingMode.HALF_UP);
        // Because && binds tighter than ||, this is true for a font level of 5 or more at any
        // scale, or for a level of 4 or more on a foldable at scale 1.2 or above, or on a tablet
        // at scale 1.1 or above. A tablet at scale 1.17 and level 4 qualifies; a foldable with the
        // same numbers does not.
        return ((DeviceTypeUtils.isFoldable() && scale.compareTo(new BigDecimal("1.2")) >= 0) && grade >= 4)
                || grade >= 5
                || (DeviceTypeUtils.isTablet() && scale.compareTo(new BigDecimal("1.1")) >= 0) && grade >= 4;
    }


    /**
     * 判断当前窗口是否处于分屏或 activityEmbedding 布局
     */
    public static boolean isSplitLayout(Context context) {
        if (!VGridDelegateUtils.isEnabled()) {
            OriginLog.debugWithTag("VGridDelegateUtils", "getLayoutGridDelegate is false");
            return false;
        }

        boolean isSplit = false;
        try {
            // Below TIRAMISU the Activity canBeBreak result alone decides; from TIRAMISU the
            // windowConfiguration of the current resources Configuration is inspected.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                isSplit = VGridDelegateUtils.isActivityBreakable(context);
            } else {
                Class<?> configurationClass = Class.forName("android.content.res.Configuration");
                // 获取 windowConfiguration 字段
                if (windowConfigurationField == null) {
                    // getField only finds public fields, unlike the getDeclaredMethod lookups
                    // below.
                    windowConfigurationField = configurationClass.getField("windowConfiguration");
                }
                // 获取 WindowConfiguration 的实例
                Object windowConfigurationInstance = windowConfigurationField.get(context.getResources().getConfiguration());

                // 获取 WindowConfiguration 类并取得 isEmbedding 方法
                Class<?> windowConfigurationClass = windowConfigurationInstance.getClass();
                // The shared cache is filled with isEmbedding only while it is still null; below
                // TIRAMISU the same field holds canBeBreak, and the SDK level cannot change while
                // the process runs.
                if (canBeBreakMethod == null) {
                    canBeBreakMethod = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                    canBeBreakMethod.setAccessible(true);
                }
                if (getWindowingModeMethod == null) {
                    getWindowingModeMethod = windowConfigurationClass.getDeclaredMethod("getWindowingMode");
                    getWindowingModeMethod.setAccessible(true);
                }
                // 窗口模式 1 为全屏，6 为多窗口
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Embedding alone is not enough: windowing modes 1 and 6 still count as not
                    // split.
                    isSplit = (Boolean) canBeBreakMethod.invoke(windowConfigurationInstance)
                            && (Integer) getWindowingModeMethod.invoke(windowConfigurationInstance) != 1
                            && (Integer) getWindowingModeMethod.invoke(windowConfigurationInstance) != 6;

                } else {
                    // fallbackSplit keeps the older rule only when inSplitScreenMode cannot be
                    // found; once that lookup succeeds, the fallback is false.
                    boolean fallbackSplit;
                    try {
                        if (inSplitScreenModeMethod == null) {
                            inSplitScreenModeMethod = windowConfigurationClass.getDeclaredMethod("inSplitScreenMode");
                            inSplitScreenModeMethod.setAccessible(true);
                        }
                        fallbackSplit = false;
                    } catch (Exception e) {
                        OriginLog.debugWithTag("VGridDelegateUtils", "inSplitScreenMode error: " + e);
                        fallbackSplit = (Boolean) canBeBreakMethod.invoke(windowConfigurationInstance)
                                && (Integer) getWindowingModeMethod.invoke(windowConfigurationInstance) != 1
                                && (Integer) getWindowingModeMethod.invoke(windowConfigurationInstance) != 6;
                    }
                    // With embedding reported and a mode other than 1, mode 6 counts as split only
                    // while inSplitScreenMode returns false. For example, mode 6 with
                    // inSplitScreenMode true gives false, and mode 3 gives true either way.
                    try {
                        isSplit = (Boolean) canBeBreakMethod.invoke(windowConfigurationInstance)
                                && (Integer) getWindowingModeMethod.invoke(windowConfigurationInstance) != 1
                                && (!(Boolean) inSplitScreenModeMethod.invoke(windowConfigurationInstance)
                                || (Integer) getWindowingModeMethod.invoke(windowConfigurationInstance) != 6);
                    } catch (Exception e) {
                        OriginLog.debugWithTag("VGridDelegateUtils", "isSplitLayout error: " + e);
                        // If any invoke throws, such as a still-null inSplitScreenModeMethod
                        // reached after the first two conditions hold, the fallback from above is
                        // used.
                        isSplit = fallbackSplit;
                    }
                }
            }
        } catch (Exception e) {
            OriginLog.debugWithTag("VGridDelegateUtils", "isSplitLayout error: " + e);
            isSplit = false;
        }

        // Even when the window checks fail or return false, the embedding check can still make the
        // result true.
        return isSplit || VGridDelegateUtils.isActivityEmbeddingSplit(context);
    }
}
