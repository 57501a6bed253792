package com.vivo.pay.base.common.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Small device helpers built on system properties and system services.
 */
public class DeviceUtils3 {

    private static float romVersion = -1;

    public static int dpToPx(float dpValue, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values; 10 dp at
        // density 2.75 gives 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.e("DeviceUtils", "getSystemProperties error" + e);
        }
        return value;
    }

    public static float getRomVersion() {
        // Only positive values are cached, so a failed read is retried on every call and returns
        // -1.
        if (romVersion > 0) {
            return romVersion;
        }
        String romVersionName = getSystemProperty("ro.vivo.rom.version", null);
        if (!TextUtils.isEmpty(romVersionName)) {
            // Skips a fixed 4-character prefix before parsing. A value shorter than 4 characters
            // throws StringIndexOutOfBoundsException here, outside the try.
            romVersionName = romVersionName.substring(4);
            try {
                romVersion = Float.valueOf(romVersionName);
            } catch (Exception e) {
            }
        }
        LogUtil2.d("DeviceUtils", "romVersion = " + romVersion);
        return romVersion;
    }

    public static boolean isRomVersionAtLeast3() {
        return getRomVersion() >= 3.0f;
    }

    /**
     * Returns false when the power service is unavailable, so an unknown state counts as screen
     * on.
     */
    public static boolean isScreenOff(Context context) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != mPowerManager) {
            LogUtil2.i("DeviceUtils","is screen on: " + mPowerManager.isInteractive());
            return !mPowerManager.isInteractive();
        }
        return false;
    }

    public static boolean isLockScreen(Context context) {
        if (null == context) {
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (null == mKeyguardManager) {
            return false;
        }
        boolean locked = mKeyguardManager.inKeyguardRestrictedInputMode();
        LogUtil2.i("DeviceUtils","isLockScreen: " + locked);
        return locked;
    }

}
