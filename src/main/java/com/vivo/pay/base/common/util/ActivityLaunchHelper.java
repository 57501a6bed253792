/*
 * Works out which package launched an activity or is calling into a content provider. A static
 * initializer uses reflection once per process to obtain the system activity manager service
 * object and three methods on it and on Activity. The two private lookups use these cached handles
 * and return null when a handle they need is missing or a call throws. getCallingPackage first
 * maps the launching uid to a package, then falls back to the package name the activity manager
 * recorded for the activity token.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ActivityLaunchHelper {

    private static Object activityManagerService;
    private static Method getLaunchedFromPackageMethod;
    private static Method getActivityTokenMethod;
    private static Method getLaunchedFromUidMethod;

    /**
     * The uid lookup runs first. A null or empty result from it, including the null returned for a
     * system uid, triggers the recorded-package lookup, so the result can still be null when both
     * fail.
     */
    public static String getCallingPackage(Activity activity) {
        String callingPackage = getCallingPackageByUid(activity);
        if (TextUtils.isEmpty(callingPackage)) {
            callingPackage = getLaunchedFromPackage(activity);
        }
        return callingPackage;
    }

    public static String getProviderCallingPackage(ContentProvider provider) {
        try {
            // Only meaningful while the provider is handling a binder call; outside one,
            // getCallingUid returns this process's own uid.
            int callingUid = Binder.getCallingUid();
            PackageManager pm = provider.getContext().getPackageManager();

            // Any exception, including one from a missing context, yields an empty string instead
            // of a package name.
            return pm.getNameForUid(callingUid);
        } catch (Exception e) {
            return "";
        }
    }

    static {
        try {
            // Up to API 25 the service proxy comes from ActivityManagerNative.getDefault(); from
            // API 26 ActivityManager.getService() provides it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {//7.1
                activityManagerService = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault").invoke(null);
            } else {
                activityManagerService = ActivityManager.class.getMethod("getService").invoke(null);
            }
            // If a lookup here throws, the fields assigned before it stay set and the later ones
            // stay null, so each private method checks exactly the handles it uses.
            getLaunchedFromPackageMethod = activityManagerService.getClass().getMethod("getLaunchedFromPackage", new Class[]{IBinder.class});
            getActivityTokenMethod = Activity.class.getMethod("getActivityToken");
            getLaunchedFromUidMethod = activityManagerService.getClass().getMethod("getLaunchedFromUid", new Class[]{IBinder.class});
        } catch (Exception e) {
            LogUtil2.e("LaunchTraceUtils", "Fail to get IActivityManager" + e.getMessage());
        }
    }

    /**
     * 通过启动方的 uid 获取调用方包名，系统 uid 返回 null
     *
     * @param activity
     * @return
     */
    private static String getCallingPackageByUid(Activity activity) {
        if (activityManagerService == null || getLaunchedFromUidMethod == null || getActivityTokenMethod == null) {
            return null;
        }
        try {
            IBinder activityToken = (IBinder) (getActivityTokenMethod.invoke(activity));
            int uid = (Integer) getLaunchedFromUidMethod.invoke(activityManagerService, activityToken);
            // Uids below 10000 belong to the system rather than to installed applications;
            // returning null lets getCallingPackage fall back to the recorded package name.
            if (uid < 10000) {
                return null;
            }
            // Several packages can share one uid; only the first one reported is used.
            return getPackageNameForUid(activity.getApplicationContext(), uid);
        } catch (Exception e) {
            LogUtil2.e("LaunchTraceUtils", "Fail to getCallingPackage2" + e.getMessage());
        }
        return null;
    }

    /**
     * 通过 getLaunchedFromPackage 获取调用方包名
     *
     * @param activity
     * @return
     */
    private static String getLaunchedFromPackage(Activity activity) {
        if (activityManagerService == null || getLaunchedFromPackageMethod == null || getActivityTokenMethod == null) {
            return null;
        }
        try {
            IBinder activityToken = (IBinder) (getActivityTokenMethod.invoke(activity));
            return (String) getLaunchedFromPackageMethod.invoke(activityManagerService, activityToken);
        } catch (Exception e) {
            LogUtil2.e("LaunchTraceUtils", "Fail to getCallingPackage" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the uid maps to no packages or the package manager call throws.
     */
    private static String getPackageNameForUid(Context context, int uid) {
        String[] packageNames = null;
        try {
            packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames != null && packageNames.length > 0) {
                return packageNames[0];
            }
        } catch (Exception e) {
            LogUtil2.e("LaunchTraceUtils", "Fail to getCallingPackage2 " + e.getMessage());
        }
        return null;
    }

}
