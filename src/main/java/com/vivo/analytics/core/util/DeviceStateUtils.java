/*
 * Keeps device state for the whole process in static fields: screen on or off and battery level,
 * written by setters, an OS name read once and cached, and a power-save flag. Screen and battery
 * read as on and 100 until a setter runs. getOsName decides which path isPowerSaveMode2 takes.
 * When it yields the name returned below Android 10, the system setting is read on every call.
 * Otherwise PowerManager is asked and its answer is reused for 10 seconds.
 */
package com.vivo.analytics.core.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceStateUtils {

    private static final String LOG_TAG = "DeviceStateUtils";
    private static AtomicBoolean screenOn = new AtomicBoolean(true);
    private static AtomicInteger batteryLevel = new AtomicInteger(100);
    private static AtomicBoolean powerSaveCached = new AtomicBoolean(false);
    /**
     * osName stays empty until first read; lastPowerCheckTime is the elapsedRealtime of the last
     * PowerManager query and starts at 0.
     */
    private static volatile String osName = "";
    private static final Object osNameLock = new Object();
    private static volatile long lastPowerCheckTime = 0l;

    /**
     * 屏幕状态
     *
     * @return True if screen on
     */
    public static boolean isScreenOn() {
        return screenOn.get();
    }

    public static int getBatteryLevel() {
        return batteryLevel.get();
    }

    public static String getOsName() {
        // Below Android 10 the name is fixed and no reflection is tried; the value is also stored
        // in osName.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(LOG_TAG, "getOsName, before android 10 (osName): " + "Funtouch");
            }
            osName = "Funtouch"; // 统一按照Funtouch处理
            return "Funtouch";
        } else {
            return readOsNameByReflection();
        }
    }

    private static String readOsNameByReflection() {
        // Double-checked read: the unlocked check serves a cached name, and the check inside the
        // lock keeps a second thread from repeating the lookup once the first has stored a name.
        if (!TextUtils.isEmpty(osName)) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(LOG_TAG, "getOsNameByReflection, use cached reflection to get os name (osName): " + osName);
            }
            return osName;
        }
        synchronized (osNameLock) { // 同步锁对象获取的静态变量，避免单次启动读多次
            if (!TextUtils.isEmpty(osName)) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(LOG_TAG, "getOsNameByReflection, use reflection to get os name (osName): " + osName);
                }
                return osName;
            }

            try {
                // Reads the name from a platform class by reflection. If the class or method is
                // absent, the system property is used instead. If that is empty too, osName stays
                // empty, so the next call tries again.
                Class ftBuildClazz = Class.forName("android.os.FtBuild");
                Method method = ftBuildClazz.getMethod("getOsName");
                osName = (String) method.invoke(null);
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(LOG_TAG, "getOsNameByReflection, use reflection to get os name (osName): " + osName);
                }
            } catch (Throwable throwable) {
                String tempOsName = SystemProperties2.get("ro.vivo.os.name", "");
                if (!TextUtils.isEmpty(tempOsName)) {
                    osName = tempOsName;
                }
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(LOG_TAG, "Exception: exception in getOsNameByReflection");
                }
            }
            return osName;
        }
    }

    public static void setScreenOn(boolean isOn) {
        screenOn.set(isOn);
    }


    /**
     * 是否省电模式：Funtouch 直接读取系统设置，其他系统通过 PowerManager 查询并缓存 10 秒
     *
     * @return boolean
     */
    public static boolean isPowerSaveMode2(Context context) {
        if ("Funtouch".equals(DeviceStateUtils.getOsName())) {
            final boolean isSavePowerMode = readPowerSaveType(context);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(LOG_TAG, "fos, calculate directly, isSavePowerMode: " + isSavePowerMode);
            }
            return isSavePowerMode;
        } else {
            // 10 秒内使用缓存值
            if (Math.abs(SystemClock.elapsedRealtime() - lastPowerCheckTime) < 10000l) {
                final boolean isSavePowerMode = powerSaveCached.get();
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(LOG_TAG, "vos, get from cache, isSavePowerMode: " + isSavePowerMode);
                }
                return isSavePowerMode;
            }
            lastPowerCheckTime = SystemClock.elapsedRealtime();
            final boolean isSavePowerMode = isPowerSaveModeEnabled(context);
            powerSaveCached.set(isSavePowerMode);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(LOG_TAG, "vos, calculate from cross-process, isSavePowerMode: " + isSavePowerMode);
            }
            return isSavePowerMode;
        }
    }


    public static void setBatteryLevel(int level) {
        batteryLevel.set(level);
    }

    public static int readBatteryLevel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BatteryManager batteryManager = context.getSystemService(BatteryManager.class);
            // BATTERY_PROPERTY_CAPACITY is a percentage; below API 23 no reading is made and 100
            // is assumed.
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            return 100;
        }
    }

    /**
     * 读取省电模式设置
     *
     * @param context Context
     * @return 省电类型是否为 2
     */
    private static boolean readPowerSaveType(Context context) {
        // A missing setting counts as 1, so only a stored value of 2 means power save.
        return Settings.System.getInt(context.getContentResolver(), "power_save_type", 1) == 2;
    }


    /**
     * 是否省电模式
     *
     * @param context Context
     * @return boolean
     */
    private static boolean isPowerSaveModeEnabled(Context context) {
        // PowerManager.isPowerSaveMode exists from API 21; earlier versions and any failure report
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager.isPowerSaveMode();
            } catch (Throwable th) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(LOG_TAG, "isPowerSaveMode()", th);
                }
                return false;
            }
        } else {
            return false;
        }
    }

}
