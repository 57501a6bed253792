/*
 * Reads device properties from platform classes through reflection, with fixed fallbacks: a tier
 * level of 0 and a device type of phone. The device type is cached after the first lookup, and
 * isTablet builds on it.
 */
package com.vivo.analytics.core.util;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

import java.lang.reflect.Method;

public class DeviceUtil {

    private final static String LOG_TAG = "DeviceUtil";

    private static String deviceType = "";

    /**
     * 获取系统给出的设备等级，获取失败时返回 0
     *
     * @return int
     */
    public static int getTierLevel2() {
        // Tried only when DeviceInfoUtil.hasFtBuild is set and on Android 10 or later; any
        // exception, including one from a null or non-Integer result, gives 0.
        if (DeviceInfoUtil.hasFtBuild && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Class ftBuildClazz = Class.forName("android.os.FtBuild");
                Method method = ftBuildClazz.getMethod("getTierLevel");
                return (Integer) method.invoke(null);
            } catch (Exception e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "getTierLevel()", e);
                }
            }
        }
        return 0;
    }

    /**
     * 获取 Device 的 TYPE
     * NOTE:获取不到时一律定义成 phone
     *
     * @return String
     */
    public static String getDeviceType2() {
        // After a first call the cache is never empty, because an empty or non-String result is
        // replaced by phone; later calls return the stored value without reflection.
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        String type = "";
        try {
            Class ftBuildClazz = Class.forName("android.util.FtDeviceInfo");
            Method method = ftBuildClazz.getMethod("getDeviceType");
            Object result = method.invoke(null);
            if (result instanceof String) {
                type = (String) result;
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(LOG_TAG, "getDeviceType() failed: " + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(type)) {
            type = "phone";
        }
        deviceType = type;
        return type;
    }

    /**
     * 获取 Device 终端属性是否是 Tablet
     *
     * @return boolean
     */
    public static boolean isTablet() {
        return "tablet".equals(getDeviceType2());
    }

}
