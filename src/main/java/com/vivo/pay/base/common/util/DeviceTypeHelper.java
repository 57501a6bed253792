/*
 * Detects the device form factor and the physical screen size, and combines them to decide whether
 * a foldable device is showing a tablet-like screen. The type string is read once through a
 * reflective platform call and cached in a static field. The size helpers query the default
 * display's real metrics on every call and return -1 on failure.
 */
package com.vivo.pay.base.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.ic.BaseLib;

import java.lang.reflect.Method;

public class DeviceTypeHelper {

    /**
     * Empty means not read yet; readDeviceType never returns an empty string, so after the first
     * read the cached value is reused.
     */
    private static String cachedDeviceType = "";

    public static String getDeviceType() {
        if (TextUtils.isEmpty(cachedDeviceType)) {
            cachedDeviceType = DeviceTypeHelper.readDeviceType();
        }
        return cachedDeviceType;
    }

    /**
     * Falls back to "phone" when the class or method is absent, the call throws, or it returns
     * null or empty.
     */
    public static String readDeviceType() {
        String type = "phone";
        try {
            @SuppressLint("PrivateApi") Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method method = ftDeviceInfo.getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            type = (String) method.invoke(null);
            if (TextUtils.isEmpty(type)) {
                type = "phone";
            }
        } catch (Exception e) {
            LogUtil2.e("DeviceTypeHelper", "getDeviceType Exception: " + e);
            type = "phone";
        }
        return type;
    }

    public static int getRealWindowHeight() {
        int height = -1;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // getRealMetrics reports the full display including system decoration areas such as
            // the navigation bar, unlike getMetrics.
            display.getRealMetrics(metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
            LogUtil2.e("DeviceTypeHelper", "getRealWindowHeight Exception: " + e);
        }

        return height;
    }

    public static int getRealWindowWidth() {
        int width = -1;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception e) {
            LogUtil2.e("DeviceTypeHelper", "getRealWindowWidth Exception: " + e);
        }
        return width;
    }

    public static boolean isFoldable() {
        // getDeviceType fills the cache itself, so this check only skips a redundant call.
        if (TextUtils.isEmpty(cachedDeviceType)) {
            cachedDeviceType = getDeviceType();
        }
        return "foldable".equals(cachedDeviceType);
    }

    public static boolean isFoldAndScreenAsPad() {
        boolean isFoldable = isFoldable();
        if (!isFoldable) {
            return false;
        }
        boolean isPad = false;
        float windowHeight = getRealWindowHeight();
        float windowWidth = getRealWindowWidth();

        // A size of -1 means the display query failed; this guard also prevents a division by zero
        // in the ratio.
        if (windowHeight < 1 || windowWidth < 1) {
            LogUtil2.e("DeviceTypeHelper", "isDeviceFoldAndScreenAsPad failed to get device size");
            return false;
        }

        // 计算窗口的尺寸比
        float ratio = windowHeight > windowWidth ? windowHeight / windowWidth : windowWidth / windowHeight;
        // 小于 1.8 尺寸比的为平板
        if (ratio < 1.8f) {
            // For example, 2160 by 1916 px gives 2160 / 1916 ≈ 1.13, under 1.8, so the screen
            // counts as tablet-like; 2520 by 1080 px gives about 2.33 and does not.
            isPad = true;
        }

        return isPad;
    }


}
