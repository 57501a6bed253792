/*
 * Reads this app's version code, version name and manifest meta-data from PackageManager and
 * caches each in a static field after the first lookup with a non-null context. Lookup failures
 * are logged when file logging is on and yield fallbacks ("-1", "none_version_name", null) instead
 * of exceptions.
 */
package com.vivo.analytics.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

public class AppVersionUtil {
    static final String NONE_VERSION_NAME = "none_version_name";
    private static final String TAG = "VersionUtil";
    /**
     * The caches live for the whole process. Once set, even to a fallback such as "-1", they are
     * never refreshed.
     */
    private static String versionCode;
    private static String versionName;
    private static Bundle metaData = null;

    public static String getVersionCode(Context context) {
        if (context == null) {
            // A null context returns the fallback without touching the cache, so a later call with
            // a real context can still fill it.
            return "-1";
        }
        if (versionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // From API 28 the long version code is used; older levels read the int field. A
            // missing PackageInfo gives -1 on both paths, and that "-1" is cached.
            long code = Build.VERSION.SDK_INT >= 28 ? packageInfo != null ? packageInfo.getLongVersionCode() : -1L : packageInfo != null ? packageInfo.versionCode : -1L;
            versionCode = String.valueOf(code);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return NONE_VERSION_NAME;
        }
        if (versionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // An empty or absent versionName is stored as NONE_VERSION_NAME, so the cached value
            // is never null after this branch.
            if (packageInfo == null || TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = NONE_VERSION_NAME;
            } else {
                versionName = packageInfo.versionName;
            }
        }
        return versionName;
    }

    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        if (metaData == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            // Only a non-null result sticks. An app without meta-data leaves metaData null, so the
            // lookup repeats on each call.
            metaData = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return metaData;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        // This call is outside the try, so a null context throws here instead of returning null.
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA, which is what makes
                // applicationInfo.metaData available to getMetaData.
                return packageManager.getApplicationInfo(packageName, 128);
            }
            return null;
        } catch (Throwable e) {
            if (!DLog.fileLogEnabledAny) {
                return null;
            }
            DLog.error(TAG, "getApplicationInfo", e);
            return null;
        }
    }

    // Persistent (FLAG_PERSISTENT) and system (FLAG_SYSTEM) application
    public static boolean isPersistentSystemApp(Context context) {
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo == null) {
            return false;
        }
        return (applicationInfo.flags & 8) != 0 && (applicationInfo.flags & 1) != 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flags 0 request the basic PackageInfo only, which carries the version code and
                // name read above.
                return packageManager.getPackageInfo(context.getPackageName(), 0);
            }
            return null;
        } catch (Throwable e) {
            if (!DLog.fileLogEnabledAny) {
                return null;
            }
            DLog.error(TAG, "getPackageInfo", e);
            return null;
        }
    }
}
