/*
 * Answers questions about device form and screen for the running device. Brand form comes from the
 * public category string, and device type (tablet, foldable, flip) and feature flags come from
 * platform classes reached by reflection. Multi-window state and default-display size are read as
 * well. isDomestic and the device type are cached in static fields on first use, so isDomestic
 * keeps its first answer even if category changes afterwards. The ramless flag is cached only
 * after a successful lookup.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceTypeUtils {
    /**
     * This field is public and mutable. isDeviceType compares against whatever it holds at the
     * time of the call.
     */
    public static String category = "EX"; // Default Category

    private static Boolean mIsDomestic = null;
    private static String mDeviceType = null;


    /**
     * 品牌形态：国内机、海外机
     *
     * @return 是不是国内机形态
     */
    public static boolean isDomestic() {
        if (mIsDomestic == null) {
            mIsDomestic = DeviceTypeUtils.isDeviceType("Demestic");
        }
        return mIsDomestic;
    }

    /**
     * 品牌形态：是不是指定形态
     *
     * @return 是不是指定形态
     */
    public static boolean isDeviceType(String type) {
        return StringCheckUtils.isSameString(category, type);
    }

    /**
     * 获取手机品牌名称
     *
     * @return 品牌名称
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取 View 在窗口中的位置，view 为空时不处理
     */
    public static void getLocationInWindow(View view, int[] location) {
        if (view == null) {
            return;
        }
        view.getLocationInWindow(location);
    }


    /**
     * 判断 Activity 是否处于多窗口模式中
     *
     * @return 是否多窗口模式
     */
    public static boolean isActivityInMultiWindow(Activity activity) {
        // The SDK check comes before isInMultiWindowMode, which exists only from API 24 (N), so
        // older devices short-circuit to false.
        return ViewUtils.isActivityAlive(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.isInMultiWindowMode();
    }

    @Deprecated
    public static boolean isMultiLandscape(Activity activity) {
        if (!DeviceTypeUtils.isActivityInMultiWindow(activity)) {
            return false;
        }
        // Searches the text form of the Configuration for the marker, so the result depends on how
        // the platform prints that object.
        String strConfig = "" + activity.getResources().getConfiguration();
        if (strConfig.contains("multi-landscape")) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前机型是否是平板
     *
     * @return true：是平板
     */
    public static boolean isTablet() {
        return matchesDeviceType("tablet");
    }

    /**
     * 屏幕是“普通手机大小”
     */
    public static boolean isNormalPhone() {
        // True only when none of the three device types matches. An unknown device type therefore
        // counts as a normal phone.
        if (!isTablet() && !isFoldable() && !isFlip()) {
            return true;
        }
        return false;
    }


    /**
     * 判断是否折叠屏
     *
     * @return true：是折叠屏
     */
    public static boolean isFoldable() {
        return matchesDeviceType("foldable");//ft.deviceType get foldable
    }

    public static boolean isFlip() {
        return matchesDeviceType("flip");
    }

    /**
     * 当前是否为第二屏幕，副屏
     */
    public static boolean isOnSecondaryDisplay(Context context) {
        // Only flip devices are treated as having a secondary screen. Other devices get false
        // without the WindowManager being touched.
        if (!isFlip()) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The default display of this context's WindowManager is taken as the secondary screen
        // when its id is 1.
        return wm.getDefaultDisplay().getDisplayId() == 1;
    }


    /**
     * 屏幕是“紧凑的（不方便操作）”
     */
    public static boolean isCompactScreen(float screenInches) {
        return ReflectionUtils.isOverseas() && screenInches <= 6;
    }


    private static boolean matchesDeviceType(String type) {
        // "unknown" is the sentinel stored when the lookup gave null. Once it is set, every type
        // check is false and the lookup is not repeated.
        if (StringCheckUtils.isSameString(mDeviceType, "unknown")) {
            return false;
        }
        if (StringCheckUtils.isBlank(mDeviceType)) {
            Object result = ReflectionUtils.invokeStaticMethod("android.util.FtDeviceInfo", "getDeviceType", new Class[]{}, new Object[]{});
            // The result is kept for later calls. For example, a stored value of foldable makes
            // isFoldable true and isTablet and isFlip false from then on.
            mDeviceType = result != null ? String.valueOf(result) : "unknown";
        }
        return StringCheckUtils.isSameString(type, mDeviceType);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the pixel size of the default display from this context's WindowManager.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    private static Method isFeatureSupportMethod;
    private static boolean ramlessChecked = false;
    private static boolean ramlessFeature =false;

    public static boolean isRamlessSupported() {
        // Only a successful lookup sets ramlessChecked. After an exception the method returns
        // false and tries again on the next call.
        if (ramlessChecked) {
            return ramlessFeature;
        }
        String method = "isFeatureSupport";
        try {
            String engineClassName = "android.util.FtFeature";
            Class aClass = Class.forName(engineClassName);
            if (null == isFeatureSupportMethod) {
                isFeatureSupportMethod = aClass.getDeclaredMethod(method, String.class);
                isFeatureSupportMethod.setAccessible(true);
            }
            String funName = "vivo.software.ramless.char";
            // A null result would throw on unboxing and end in the catch branch, returning false.
            Boolean result = (Boolean) isFeatureSupportMethod.invoke(null, funName);
            ramlessFeature = result.booleanValue();
            ramlessChecked = true;
            return result.booleanValue();
        } catch (Exception e) {
            OriginLog.error("isFeatureSupport failed: " + e.toString());
            return false;
        }
    }
    /**
     * Whether the blank page's buttons take the default (theme) colour rather than only a colour
     * the caller sets; the default of every device type.
     */
    public static boolean isDefaultButtonColor() {
        return true;
    }

    public static boolean isVivoBrand() {
        // Matches the lowercased Build.BRAND exactly against three brand strings, so a brand value
        // with extra text does not match.
        String brand = DeviceTypeUtils.getBrand().toLowerCase();
        return "vivo".equals(brand) || "iqoo".equals(brand) || "jovi".equals(brand);
    }
}
