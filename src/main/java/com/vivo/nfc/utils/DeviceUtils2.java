/*
 * Static helpers that query the device: ROM region, a device type read by reflection, the display
 * density index, whether a navigation bar is present, installed packages and the package of the
 * foreground task. The device type drives isTabletOrFoldable, which gates markCancelBreak. The
 * density index and the navigation-bar check feed getAdjustedSpacing. The reflective, package and
 * task lookups log any exception and return null, an empty string or false, or do nothing, instead
 * of throwing.
 */
package com.vivo.nfc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.WindowManager;

import com.vivo.pay.base.common.util.LogUtil2;

public class DeviceUtils2 {
    public static String TABLET_TYPE = "tablet";
    public static String FOLDABLE_TYPE = "foldable";

    /**
     * Indexed by getDensityIndex; its default index 2 maps to the neutral scale 1.0.
     */
    public static double[] DENSITY_SCALES = {
            0.88, 0.94, 1.0, 1.10, 1.20
    };

    /**
     * 判断当前应用所在手机是否为海外版ROM
     */
    public static boolean isOverseas() {
        // True only when the property equals "yes"; a missing property falls back to "no" and
        // gives false.
        return !"yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no")) ? false : true;
    }

    public static void markCancelBreak(Intent intent) {
        // Skips the reflective call entirely unless the device is a tablet, or is foldable and
        // supports the feature.
        if (!isTabletOrFoldable()) {
            return;
        }
        try {
            LogUtil2.e("VIVO:Utils", "addCancelBreakFlag enter");
            // Static invocation with a null receiver; a missing class or method is caught below
            // and only logged.
            Class.forName("android.app.VivoActivitySplitterImpl")
                    .getMethod("addCancelBreakFlag", new Class[]{Intent.class})
                    .invoke(null, new Object[]{intent});
        } catch (Exception e) {
            LogUtil2.e("VIVO:Utils", "e: " + e.getMessage());
        }
    }

    public static String readDeviceType() {
        String deviceType = null;
        try {
            // Stays null when the class or method is absent or the call fails.
            deviceType = (String) Class.forName("android.util.FtDeviceInfo").getMethod("getDeviceType").invoke(null, new Object[0]);
        } catch (Exception e) {
            LogUtil2.e("VIVO:Utils", "getDeviceType" + e);
        }
        return deviceType;
    }

    public static int getDensityIndex(Context context) {
        // A missing setting defaults to 2.
        int densityIndex = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index", 2);
        LogUtil2.d("VIVO:Utils", "densityIndex = " + densityIndex);
        // Only values above 4 are clamped to 4; a negative stored value is returned unchanged.
        if (densityIndex > DENSITY_SCALES.length - 1) {
            LogUtil2.d("VIVO:Utils", "densityIndex = " + (DENSITY_SCALES.length - 1));
            densityIndex = DENSITY_SCALES.length - 1;
        }
        return densityIndex;
    }

    public static int getAdjustedSpacing(Context context, WindowManager windowManager, int originalValue) {
        int spacing;
        if (windowManager == null) {
            return originalValue;
        }
        //此处需要单独区分是否有虚拟导航栏，有的话要进行偏移
        if (hasNavigationBar(windowManager)) {
            // Example: originalValue 110 at index 3 (scale 1.10) gives 100, then 74 after
            // subtracting 26; the int cast truncates.
            spacing = (int) (originalValue / DENSITY_SCALES[getDensityIndex(context)]) - 26;
        } else {
            spacing = (int) (originalValue / DENSITY_SCALES[getDensityIndex(context)]);
        }
        LogUtil2.d("VIVO:Utils", "spacing value = " + spacing);
        return spacing;
    }

    public static boolean isTabletOrFoldable() {
        // A tablet type is enough on its own; a foldable type also needs the feature check.
        return TABLET_TYPE.equals(readDeviceType()) || (isFoldable() && isBreakActivitySupported());
    }

    public static String getTopActivityPackage(Context context) {
        String topActivityName = "";
        try {
            // Asks for at most one running task; an empty list or any lookup failure is caught and
            // leaves the empty string.
            topActivityName = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
        } catch (Exception e) {
            LogUtil2.e("VIVO:Utils", "get top activity error : " + e.toString());
        }
        return topActivityName;
    }

    public static boolean isFoldable() {
        return FOLDABLE_TYPE.equals(readDeviceType());
    }

    /**
     * 判断是否有虚拟按键
     */
    public static boolean hasNavigationBar(WindowManager displayManager) {
        if (displayManager != null) {
            // Any nonzero bottom system inset is treated as a navigation bar.
            int systemWindowInsetBottom = displayManager.getMaximumWindowMetrics().getWindowInsets().getSystemWindowInsetBottom();
            LogUtil2.d("VIVO:Utils", "systemWindowInsetBottom = " + systemWindowInsetBottom);
            if (0 != systemWindowInsetBottom) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 判断是否安装当前app
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            // An unknown package makes getPackageInfo throw, which is caught and turned into
            // false.
            if (context.getPackageManager().getPackageInfo(pkgName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
            LogUtil2.e("VIVO:Utils", "Exception in getPackageInfo " + e.toString());
        }
        return false;
    }

    /**
     * 判断当前设备是否支持 breakactivity 特性
     */
    public static boolean isBreakActivitySupported() {
        return FtFeature.isFeatureSupport("vivo.software.breakactivity");
    }
}
