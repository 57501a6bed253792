/*
 * Reads OS and ROM version information and two install capabilities, caching each result in static
 * fields. Name and version lookups first call FtBuild by reflection on Android Q and above, then
 * fall back to reading system properties through the reflected SystemProperties.get. A negative
 * version or an empty name means the value is unknown; it triggers the fallback and is not cached,
 * so later calls retry. romVersion is read once, directly from FtBuild when the class loads,
 * separately from the cache behind getRomVersion. isSupportAppReInstall requires both the launcher
 * property and the package installer metadata flag.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.text.TextUtils;

import app.device.LogUtils;

import com.vivo.ic.BaseLib;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * -1 marks the version as unknown. Only positive values are reused, so a result of 0 or below
     * is looked up again on every call.
     */
    private static float osVersion = -1;

    private static String osName;
    /**
     * Read directly with no reflection or fallback. isRomVersionAtLeast15 uses only this value.
     */
    public static final float romVersion = FtBuild.getRomVersion();

    public static boolean isFuntouchAtLeast13() {
        // Both conditions must hold, and the name comparison is exact and case-sensitive.
        return getOsVersion() >= 13.0f && "Funtouch".equals(getOsName());
    }

    private static String getOsName() {
        // A null or empty name is not treated as cached, so the lookups repeat on every call until
        // one yields text.
        if (!TextUtils.isEmpty(osName)) {
            return osName;
        }

        if (isAndroidQOrAbove()) {
            try {
                Class<?> clazz = Class.forName("android.os.FtBuild");
                Method getOsName = clazz.getMethod("getOsName");
                // getOsName is static, so invoke takes a null receiver.
                osName = (String) getOsName.invoke(null);
            } catch (Exception e) {
                LogUtils.logInfo("RomUtils","getOsVersion error :" + e);
            }
        }
        if (TextUtils.isEmpty(osName)) {
            osName = getOsNameFromProperty();
        }
        return osName;
    }

    private static  String getOsNameFromProperty() {
        String osName;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = getAccessibleMethod(clazz, "get", String.class, String.class);
            // The property read returns an empty string when unset, and getOsName then retries on
            // its next call.
            osName = (String) method.invoke(null, "ro.vivo.os.name", "");
        } catch (Exception e) {
            LogUtils.logInfo("RomUtils", "getOsVersionBelowArdQ error :" + e);
            osName = null;
        }
        return osName;
    }

    public static Method getAccessibleMethod(Class<?> clazz, String method, Class<?>... paramTypes) throws Exception {
        // getDeclaredMethod finds only methods declared on clazz itself. setAccessible lets
        // non-public ones be invoked.
        Method m = clazz.getDeclaredMethod(method, paramTypes);
        m.setAccessible(true);
        return m;
    }

    public static float getOsVersion() {
        if (osVersion > 0) {
            return osVersion;
        }
        if (isAndroidQOrAbove()) {
            try {
                Class<?> clazz = Class.forName("android.os.FtBuild");
                Method getVersion = clazz.getMethod("getOsVersion");
                // For example, "13.0" parses to 13.0 and is cached. A reflection or parse error
                // leaves the value at -1.
                osVersion = Float.parseFloat((String) getVersion.invoke(null));
            } catch (Exception e) {
                LogUtils.logInfo("RomUtils","getOsVersion error :" + e);
            }
        }
        if (osVersion < 0) {
            // The fallback can return -1 again, in which case the next call repeats both steps.
            osVersion = getRomVersionFromProperty();
        }
        return osVersion;
    }

    public static String getSystemProperty(String property, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            // On any failure the caller's defaultValue is returned unchanged. If the lookup
            // succeeds, it replaces defaultValue with what SystemProperties returns.
            defaultValue = (String) method.invoke(null, new Object[]{property, defaultValue});
        } catch (Exception e) {
            LogUtils.logWarn("RomUtils", "getSystemProperties error" + e, e);
        }
        return defaultValue;
    }

    private static float getRomVersionFromProperty() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = getAccessibleMethod(clazz, "get", String.class, String.class);
            String romVersionString = (String) method.invoke(null, "ro.vivo.rom.version", "@><@");
            // Drops the first four characters before parsing, so "rom_12.5" becomes 12.5. Any
            // parse or reflection failure ends in -1.
            return Float.parseFloat(romVersionString.substring(4));
        } catch (Exception e) {
            LogUtils.logInfo("RomUtils","getOsVersionBelowArdQ error :" + e);
        }
        return -1;
    }

    /**
     * This cache is separate from romVersion, so the two can disagree if FtBuild fails at class
     * load but the property fallback works.
     */
    private static float cachedRomVersion = -1;
    public static float getRomVersion() {
        if (cachedRomVersion > 0) {
            return cachedRomVersion;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Class<?> clazz = Class.forName("android.os.FtBuild");
                Method getVersion = clazz.getDeclaredMethod("getRomVersion");
                LogUtils.logDebug("RomUtils", getVersion.toString());
                //调用静态方法，invoke的第一个参数为null。
                cachedRomVersion = (Float) getVersion.invoke(null);
                LogUtils.logDebug("RomUtils", "getSystemRomVersion rom version FtBuild:" + cachedRomVersion);

            } catch (Exception e) {
                LogUtils.logErrorWithThrowable("RomUtils", "getSystemRomVersion Exception ", e);
            }
        }
        if (cachedRomVersion < 0) {
            String system_prop = getSystemProperty("ro.vivo.rom.version", null);
            LogUtils.logDebug("RomUtils", "getSystemRomVersion getSystemProperties: " + system_prop);
            // Only values containing "rom_" are parsed; "rom_13.5" gives 13.5. A parse failure is
            // logged and leaves the cache at -1.
            if (!TextUtils.isEmpty(system_prop) && system_prop.contains("rom_")) {
                try {
                    cachedRomVersion = Float.parseFloat(system_prop.substring(4));
                } catch (NumberFormatException e) {
                    LogUtils.logErrorWithThrowable("RomUtils", "getSystemRomVersion parseFloat Exception: ", e);
                }
                LogUtils.logDebug("RomUtils", "getSystemRomVersion rom version properties:" + cachedRomVersion);
            }
        }
        return cachedRomVersion;
    }

    public static boolean isFuntouchAtLeast14() {
        return getOsVersion() >= 14.0f && "Funtouch".equals(getOsName());
    }

    public static boolean isRomVersionAtLeast15() {
        // Compares the value read at class load, not getRomVersion.
        return romVersion >= 15.0f;
    }

    /**
     * 判断是否支持应用重新下载
     */
    public static boolean isSupportAppReInstall() {
        // Both checks run before combining, so both are always logged.
        boolean isSupportUninstall = isUninstallableInLauncher();
        boolean isSupportSystemInstall = isSupportSystemReInstall();
        LogUtils.logInfo("RomUtils", "isSupportAppReInstall isSupportUninstall:" + isSupportUninstall
                + " isSupportSystemReInstall:" + isSupportSystemInstall);
        return isSupportUninstall && isSupportSystemInstall;
    }

    private static Boolean systemReinstallSupported;

    private static boolean isSupportSystemReInstall() {
        // null means the value has not been computed yet. A failure caches false for the rest of
        // the process.
        if (systemReinstallSupported != null) return systemReinstallSupported;
        try {
            Context context = BaseLib.getContext();
            // A missing installer package throws NameNotFoundException, which is caught and cached
            // as false.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.android.packageinstaller", PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                systemReinstallSupported = false;
                LogUtils.logInfo("RomUtils", "isSupportSystemReInstall bundle is null");
                return systemReinstallSupported;
            }
            // getInt returns 0 for a missing or non-int key, so only an explicit 1 enables
            // support.
            int value = metaData.getInt("support.vivo.app.install_and_uninstall");
            LogUtils.logInfo("RomUtils", "isSupportSystemReInstall value:" + value);
            systemReinstallSupported = (value == 1);
        } catch (Exception e) {
            systemReinstallSupported = false;
            LogUtils.logErrorWithThrowable("RomUtils", "isSupportPackageReInstall:", e);
        }
        return systemReinstallSupported;
    }

    private static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private static Boolean uninstallableInLauncher;

    public static boolean isUninstallableInLauncher() {
        if (uninstallableInLauncher == null) {
            String uninstallTag = getSystemProperty("ro.vivo.uninstallable.in.launcher.support", "");
            LogUtils.logDebug("RomUtils", "uninstallTag: " + uninstallTag);
            // The comparison ignores case. An unset property reads as empty, gives false, and that
            // false is cached.
            uninstallableInLauncher = "yes".equalsIgnoreCase(uninstallTag);
        }
        return uninstallableInLauncher;
    }
}
