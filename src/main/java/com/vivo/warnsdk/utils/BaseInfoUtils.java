/*
 * Collects device, app and process facts for the SDK, mostly through lazily filled static caches.
 * Hidden platform APIs (a device-info class and SystemProperties) are reached by reflection, and
 * each of those lookups has a fallback value. Package data comes from the PackageManager, the
 * process name from /proc/self/cmdline, and the environment from the WarnSdkManager config. A
 * cached value is reused only once it is non-empty, so an empty or null result is looked up again
 * on the next call. adapterSpKey builds on the process-name cache to give separate preference keys
 * to different processes of the hybrid package.
 */
package com.vivo.warnsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.warnsdk.manager.WarnSdkManager;

import java.io.FileInputStream;
import java.lang.reflect.Method;

public class BaseInfoUtils {
    private static final String SUB_TAG = "BaseInfoUtils";
    private static final String DEVICE_TYPE_PHONE = "phone";
    private static final String ENV_TEST = "test";
    private static final String ENV_PROD = "prod";
    private static final String QUICK_APP = "com.vivo.hybrid";
    private static final String PROP_MODEL = "ro.product.model.bbk";
    private static final String MODEL_1203 = "PD1203";
    private static final String MODEL_1203T = "PD1203T";
    private static final String MODEL_1206 = "PD1206";
    private static final String MODEL_1207W = "PD1207W";
    private static final String MODEL_1110 = "PD1110";
    private static final String MODEL_1121 = "PD1121";
    private static final String MODEL_1124 = "PD1124";
    private static final String MODEL_1124T = "PD1124T";
    private static final String MODEL_1115 = "PD1115";
    private static final String MODEL_1007 = "PD1007";
    private static final String MODEL_1007B = "PD1007B";
    private static final String MODEL_1007C = "PD1007C";
    private static final String MODEL_1208 = "PD1208";
    private static final String MODEL_1209 = "PD1209";

    /**
     * Empty string means "not yet resolved"; every cache check below uses TextUtils.isEmpty, so
     * null and "" are treated the same.
     */
    private static String sDeviceType = "";
    private static String sZeusEnv = "";
    private static String sAppVersionCode;
    private static String sAppVersionName = "";
    private static String sProcessName;

    private static final String TAG_APP = "Launcher";
    private static final String TAG_GAME = "Game";

    public static String getDeviceType() {
        if (!TextUtils.isEmpty(sDeviceType)) {
            return sDeviceType;
        }

        // Resolved once by reflection; a missing class, a missing method or an empty answer all
        // fall back to "phone", so after the first call the cache is never empty.
        try {
            Class cls = Class.forName("android.util.FtDeviceInfo");
            Method method = cls.getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            String type = (String) method.invoke(null);
            if (!TextUtils.isEmpty(type)) {
                sDeviceType = type;
            } else {
                sDeviceType = DEVICE_TYPE_PHONE;
            }
        } catch (Exception e) {
            sDeviceType = DEVICE_TYPE_PHONE;
        }

        return sDeviceType;
    }

    public static String getZeusEnv() {
        if (!TextUtils.isEmpty(sZeusEnv)) {
            return sZeusEnv;
        }

        // The choice is cached on the first call, so a config set or changed after that first call
        // no longer affects the result; with no config at all the value is "prod".
        if (null != WarnSdkManager.getInstance().getConfig()
                && WarnSdkManager.getInstance().getConfig().isDebug()) {
            sZeusEnv = ENV_TEST;
        } else {
            sZeusEnv = ENV_PROD;
        }

        return sZeusEnv;
    }

    public static String getAppVersionCode(Context context) {
        if (!TextUtils.isEmpty(sAppVersionCode)) {
            return sAppVersionCode;
        }

        // A null context returns "" without touching the cache, so a later call with a real
        // context can still fill it.
        if (null == context) {
            return "";
        }

        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28, which is why the deprecated int versionCode
            // is read only on older releases.
            if (Build.VERSION.SDK_INT >= 28) {
                sAppVersionCode = String.valueOf(packageInfo.getLongVersionCode());
            } else {
                sAppVersionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            // On failure the cache stays null and null is returned, so callers may see either ""
            // or null when no code is known.
            LogX.e(SUB_TAG, "getAppVersionCode failed", e);
        }
        return sAppVersionCode;
    }

    public static String getAppVersionName(Context context) {
        if (!TextUtils.isEmpty(sAppVersionName)) {
            return sAppVersionName;
        }

        if (null == context) {
            return sAppVersionName;
        }

        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // A package without a versionName is stored as "", which keeps the cache empty and
            // triggers a new lookup on the next call.
            if (null == packageInfo.versionName) {
                sAppVersionName = "";
            } else {
                sAppVersionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            LogX.e(SUB_TAG, "getVersionName failed", e);
        }
        return sAppVersionName;
    }

    public static boolean isHybridApp(Context context) {
        if (null == context) {
            return false;
        }

        // Matches by prefix, so "com.vivo.hybrid" and any package starting with it, such as
        // "com.vivo.hybrid.x", both count.
        return context.getPackageName().startsWith(QUICK_APP);
    }

    public static String getCurrentProcessName() {
        if (TextUtils.isEmpty(sProcessName)) {
            // A null result from the reader is not cached, so the file is read again next time.
            sProcessName = getCurrentProcessNameInternal();
        }

        return sProcessName;
    }

    private static String getCurrentProcessNameInternal() {
        FileInputStream in = null;
        // cmdline holds NUL-separated arguments; reading until the first 0 byte keeps only the
        // first argument, which is the process name.
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Stops at a 0 byte, at end of stream (read returns -1) or after 256 bytes, so longer
            // names come back truncated.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Throwable e) {
            LogX.d(SUB_TAG, "getCurrentProcessName: got exception: " + Log.getStackTraceString(e));
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
                LogX.d(SUB_TAG, "getCurrentProcessName: got exception: " + Log.getStackTraceString(e));
            }
        }
        // Reached when the file is empty, starts with a NUL or cannot be read.
        return null;
    }

    public static String getSystemModel() {
        // Reads the vendor model property; for the listed PD codes, Build.MODEL is returned
        // instead, and for anything else, including "" when the property is unset, the property
        // value itself is returned.
        String modelBbk = getSystemProperties(PROP_MODEL, "");
        if (MODEL_1124.equals(modelBbk) || MODEL_1124T.equals(modelBbk) || MODEL_1121.equals(modelBbk) || MODEL_1007C.equals(modelBbk)
                || MODEL_1007.equals(modelBbk) || MODEL_1115.equals(modelBbk) || MODEL_1110.equals(modelBbk) || MODEL_1203.equals(modelBbk)
                || MODEL_1206.equals(modelBbk) || MODEL_1207W.equals(modelBbk) || MODEL_1007B.equals(modelBbk) || MODEL_1208.equals(modelBbk)
                || MODEL_1209.equals(modelBbk) || MODEL_1203T.equals(modelBbk)) {
            // 这些型号改用 Build.MODEL，去掉空格
            return Build.MODEL.replace(" ", "");
        }
        return modelBbk;
    }

    /**
     * Calls the one-argument SystemProperties.get by reflection; both a reflection failure and an
     * empty or null answer yield defaultStr.
     */
    public static String getSystemProperties(String key, String defaultStr) {
        String result = defaultStr;
        try {
            Class<?> res = Class.forName("android.os.SystemProperties");
            Method get = res.getMethod("get", String.class);
            result = (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null || result.length() == 0) {
            result = defaultStr;
        }
        return result;
    }

    /**
     * Processes of the hybrid package get a suffixed key, so "prefs" in a process named
     * "com.vivo.hybrid:Launcher" becomes "prefs:Launcher"; Launcher is tested before Game, so a
     * name containing both gets ":Launcher". Other processes, or an unknown name, keep spName
     * unchanged.
     */
    public static String adapterSpKey(String spName) {
        String processName = getCurrentProcessName();
        if (TextUtils.isEmpty(processName)) {
            return spName;
        }

        if (!processName.startsWith(QUICK_APP)) {
            return spName;
        }

        if (processName.contains(TAG_APP)) {
            return spName + ":" + TAG_APP;
        }

        if (processName.contains(TAG_GAME)) {
            return spName + ":" + TAG_GAME;
        }

        return spName;
    }
}
