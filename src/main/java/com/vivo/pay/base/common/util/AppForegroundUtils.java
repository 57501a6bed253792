/*
 * Reports whether the app's main process is currently in the foreground, by scanning the
 * ActivityManager's running-process list. Missing services or lists, and any exception, all give
 * false.
 */
package com.vivo.pay.base.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 判断当前应用是否在前台
 * 
 */
public class AppForegroundUtils {

	public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name counts, so a secondary process
            // with a suffixed name never qualifies. Its importance must be exactly
            // IMPORTANCE_FOREGROUND; a merely visible process does not count.
            if (packageName.equals(appProcess.processName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        } catch (Exception e) {
            LogUtil2.e("CommonUtils", "isAppForeground error");
        }
        return false;
    }
}
