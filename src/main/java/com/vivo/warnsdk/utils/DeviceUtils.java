/*
 * Decides whether monitoring may run by checking a power-save flag set from outside, the system
 * and vendor power-save settings, and the battery level against a limit held by WarnConfigManager.
 * Context and config come from the WarnSdkManager singleton. Device identifiers are not computed
 * here; each is requested from the callback in the SDK config and falls back to "" when there is
 * no config, no callback, an empty value or an exception.
 */
package com.vivo.warnsdk.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.warnsdk.config.IWarnIdentifierCallback;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.WarnSdkConfig;
import com.vivo.warnsdk.manager.WarnSdkManager;

/**
 * 省电状态、电量及设备标识的检测
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /**
     * Looked up lazily on the first power check and reused afterwards.
     */
    private static PowerManager powerManager;
    /**
     * Only changed through setSuperPowerSaveMode; it is never detected here.
     */
    private static boolean isSuperPowerSaveMode;

    /**
     * 省电状态的检测
     *
     * @return true: 省电状态   false：正常状态
     */
    public static boolean checkLowPowerMode() {

        try {
            if (powerManager == null) {
                powerManager = (PowerManager) WarnSdkManager.getInstance().getAppContext().getSystemService(Context.POWER_SERVICE);
            }

            // From API 21 the system power-save flag decides first; if it is off, the vendor
            // setting below is still consulted.
            if (Build.VERSION.SDK_INT >= 21) {
                if (powerManager != null && powerManager.isPowerSaveMode()) {
                    return true;
                }
            }

            // A missing "power_save_type" setting reads as 1, which counts as normal mode; only
            // the value 2 counts as low power.
            int currentMode = Settings.System.getInt(WarnSdkManager.getInstance().getAppContext().getContentResolver(),
                    "power_save_type", 1);
            LogX.d(TAG, "current power mode: " + currentMode);
            if (currentMode == 2) {
                //低功耗模式, 不正常
                return true;
            } else {
                //正常模式
                return false;
            }
        } catch (Throwable e) {
            // Any failure, for example a missing app context, is treated as normal mode.
            LogX.e(TAG, "check low power mode error: " + e);
        }

        return false;
    }

    /**
     * 超级省电模式
     */
    public static boolean isSuperPowerSaveMode() {
        return isSuperPowerSaveMode;
    }

    public static void setSuperPowerSaveMode(boolean superPowerSaveMode) {
        isSuperPowerSaveMode = superPowerSaveMode;
    }

    public static boolean powerCheck() {
        return powerCheck(null);
    }

    /**
     * The checks run cheapest first: the static flag, then the power settings, then the battery
     * query. A level of -1 means unknown and lets monitoring continue.
     */
    public static boolean powerCheck(Intent intent) {
        if (isSuperPowerSaveMode()) {
            LogX.w(TAG, "in super power save mode, should stop monitoring.");
            return false;
        }

        if (checkLowPowerMode()) {
            LogX.w(TAG, "in low power mode, should stop monitoring.");
            return false;
        }

        int batteryLevel = DeviceUtils.getBatteryLevel(intent);
        if (batteryLevel >= 0 && batteryLevel < WarnConfigManager.getInstance().mBatteryLowerLimit) {
            LogX.w(TAG, "low battery " + "(less than " + WarnConfigManager.getInstance().mBatteryLowerLimit + "%), should stop monitoring.");
            return false;
        } else {
            return true;
        }
    }

    public static int getBatteryLevel(Intent intent) {
        try {
            if (null == intent) {
                Context context = WarnSdkManager.getInstance().getAppContext();
                ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
                // Registering a null receiver for the sticky battery broadcast only returns the
                // latest battery intent; nothing stays registered.
                intent = wrapper.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }

            if (null != intent) {
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Converts to a percentage, e.g. level 90 on scale 200 gives 45; a scale of 0
                // throws ArithmeticException and yields -1.
                int batteryLevel = rawLevel * 100 / scale;
                LogX.d(TAG, "current battery level: " + batteryLevel);
                return batteryLevel;
            } else {
                LogX.e(TAG, "get current battery level failed, no intent.");
                return -1;
            }
        } catch (Exception e) {
            LogX.e(TAG, "get battery level error: ", e);
        }

        return -1;
    }

    /**
     * Returns null when the SDK has no config yet, which the identifier getters below treat as "no
     * identifier".
     */
    private static IWarnIdentifierCallback getIdentifierCallback() {
        WarnSdkConfig warnSdkConfig = WarnSdkManager.getInstance().getConfig();
        if (null == warnSdkConfig) {
            return null;
        }

        return warnSdkConfig.getIdentifierCallback();
    }

    public static String getImei() {
        String imei = "";
        try {
            IWarnIdentifierCallback callback = getIdentifierCallback();
            if (null != callback) {
                String jImei = callback.getImei();
                if (!TextUtils.isEmpty(jImei)) {
                    imei = jImei;
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "get imei exception", e);
        }
        return imei;
    }

    public static String getAaid() {
        String aaid = "";
        try {
            IWarnIdentifierCallback callback = getIdentifierCallback();
            if (null != callback) {
                String jAaid = callback.getAaid();
                if (!TextUtils.isEmpty(jAaid)) {
                    aaid = jAaid;
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "this device get aaid exception", e);
        }
        return aaid;
    }

    public static String getOaid() {
        String oaid = "";
        try {
            IWarnIdentifierCallback callback = getIdentifierCallback();
            if (null != callback) {
                String jOaid = callback.getOaid();
                if (!TextUtils.isEmpty(jOaid)) {
                    oaid = jOaid;
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "this device get oaid exception", e);
        }
        return oaid;
    }

    public static String getVaid() {
        String vaid = "";
        try {
            IWarnIdentifierCallback callback = getIdentifierCallback();
            if (null != callback) {
                String jVaid = callback.getVaid();
                if (!TextUtils.isEmpty(jVaid)) {
                    vaid = jVaid;
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "this device get vaid exception", e);
        }
        return vaid;
    }
}
