/*
 * Decides whether the app should use newer UI behaviour by combining the device's OS name, ROM
 * version, overseas flag and a manifest metadata limit. getMergedRomVersion computes the effective
 * version once and caches it in a static field. The isAbove and isAdapt checks compare that
 * version with fixed thresholds. The OS name, ROM version and overseas flag all come from the
 * ReflectionUtils caches.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class VRomVersionUtils {

    /**
     * -1 means the version has not been computed yet; after the first call the value is never
     * reset.
     */
    private static float mergedRomVersion = -1f;

    /**
     * 是否需要适配：vos版本大于6，或funtouch版本大于15
     * @param context
     * @return
     */
    public static boolean isAdaptRequired(Context context) {
        if (!isVivoPhone()) {
            return false;
        }
        boolean result = false;
        final String osName = getOsName();
        // For one OS name the merged version must exceed 6, and for the other it must exceed 15.
        // Both comparisons are strict and ignore case, so exactly 15.0 does not qualify.
        if (StringCheckUtils.equalsIgnoreCaseNullSafe("vos", osName) && getMergedRomVersion(context) > 6.0f) {
            result = true;
        } else
            if (StringCheckUtils.equalsIgnoreCaseNullSafe("funtouch", osName) && getMergedRomVersion(context) > 15.0f) {
                result = true;
            }
        return result;
    }

    /**
     * 获取系统名称
     * @return
     */
    public static String getOsName() {
        return ReflectionUtils.getOsName();
    }

    /**
     * 获取Rom版本号
     * @return
     */
    public static float getRomVersion() {
        return ReflectionUtils.getRomVersion();
    }

    @Deprecated
    public static boolean isLowerThan15Legacy(float romVersion) {

        return isLowerThan15(romVersion);
    }

    public static boolean isLowerThan15(float romVersion) {

        return romVersion < 15.0f;
    }

    /**
     *
     * 获取适配的Rom版本
     * 读取metadata torviria.version.limit，为-1时不做适配
     *
     * @return
     */
    public static float getMergedRomVersion(Context context) {
        if (mergedRomVersion != -1f) {
            return mergedRomVersion;
        }

        float metaDataValue = -1f;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle applicationInfoMetaData = applicationInfo.metaData;
            if (applicationInfoMetaData != null) {
                final Object limit = applicationInfoMetaData.get("torviria.version.limit");
                if (null != limit) {
                    String value = limit.toString();
                    if (!TextUtils.isEmpty(value)) {

                        // A metadata value that is not a number throws here; the catch logs it and
                        // the method falls back to the plain ROM version.
                        metaDataValue = Float.parseFloat(value);
                        if (metaDataValue == -1f) {// 设置为特大值
                            // Every version threshold in this class then passes.
                            mergedRomVersion = Float.MAX_VALUE;
                        }
                        // 海外非vos机型固定为1.0
                        else if (ReflectionUtils.isOverseas() && !TextUtils.equals(getOsName(), "vos")) {
                            OriginLog.info("overseas is not vos");
                            mergedRomVersion = 1.0f;
                        } else {
                            // The larger of the limit and the real version wins. A limit of 16 on
                            // a version 14 device gives 16, and a limit of 13 gives 14.
                            mergedRomVersion = Math.max(Float.parseFloat(value), getRomVersion());
                        }
                        OriginLog.info("getMergedRomVersion sMergedRomVersion : " + mergedRomVersion + " , vcore_6.0.1.5");
                        return mergedRomVersion;

                    }
                }
            }
        } catch (Exception e) {
            OriginLog.errorWithException("VRomVersionUtils", "getMergedRomVersion error = " , e);
        }
        // Reached when the metadata is absent, empty or unreadable; the plain ROM version is
        // cached instead.
        mergedRomVersion = getRomVersion();
        return mergedRomVersion;
    }

    public static boolean isVivoPhone() {
        return DeviceTypeUtils.isVivoBrand();
    }

    public static boolean isAboveVersion15(Context context) {
        // On a non-overseas device, a merged version of 15 or more is enough. Otherwise the method
        // falls back to isAdaptRequired, which also needs the brand check and a strictly higher
        // version.
        if (ReflectionUtils.isOverseas()==false && getMergedRomVersion(context) >= 15.0f) {
            return true;
        }
        return isAdaptRequired(context);
    }

    public static boolean isAdaptedForGlobal(Context context) {
        if (ReflectionUtils.isOverseas()==false) {
            // Non-overseas devices always pass, whatever their version.
            return true;
        }
        return isAdaptRequired(context);
    }

    public static boolean isAboveVersion16(Context context) {
        if (ReflectionUtils.isOverseas()==false && getMergedRomVersion(context) >= 16.0f) {
            return true;
        }
        return isAdaptRequired(context);

    }

    public static boolean isVosAboveFive(Context context) {
        return isVosAbove(context, 5.0f);
    }

    public static boolean isVosAbove(Context context, float release) {
        float romVersion = getMergedRomVersion(context);
        String osName = getOsName();
        // The comparison is strictly greater, so with release 5.0 a merged version of exactly 5.0
        // gives false.
        return romVersion > release && "vos".equalsIgnoreCase(osName);
    }

    public static boolean isOverseas() {
        return ReflectionUtils.isOverseas();
    }

}
