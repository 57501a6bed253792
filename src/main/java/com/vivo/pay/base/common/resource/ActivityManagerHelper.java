/*
 * Gets the system activity manager service object once, through reflection, when the class first
 * loads, and keeps it in a static field. It also offers a static getter for a launching-package
 * string. Any reflection failure is caught and logged, so class loading still succeeds and the
 * service field stays null.
 */
package com.vivo.pay.base.common.resource;

import app.device.LogUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.Method;

public class ActivityManagerHelper {
    private static Object activityManager; // IActivityManager
    private static String launchedFromPackage = null;
    static {
        try {
            // ActivityManager.getService exists only from API 26; older releases reach the same
            // service through ActivityManagerNative.getDefault. Both are static, so they are
            // invoked with a null receiver.
            if (Build.VERSION.SDK_INT <= 25) {
                Class<?> ActivityManagerNativeClz = Class.forName("android.app.ActivityManagerNative");
                Method getDefault = ActivityManagerNativeClz.getMethod("getDefault");
                activityManager = getDefault.invoke(null); // IActivityManager in android.app
            } else {
                Method getService = ActivityManager.class.getMethod("getService");
                activityManager = getService.invoke(null); // IActivityManager in android.app
            }
            Method getLaunchedFromPackage = activityManager.getClass().getMethod("getLaunchedFromPackage", IBinder.class);
            Method getActivityToken = Activity.class.getMethod("getActivityToken");
        } catch(Exception e) {
            LogUtils.logErrorWithThrowable("DataReportApi","Fail to get IActivityManager", e);
        }
    }

    public static String getLaunchedFromPackage() {
        return launchedFromPackage;
    }
}
