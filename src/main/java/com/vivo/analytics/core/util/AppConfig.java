/*
 * Resolves and caches the current app's package name, process name and pid, then uses them to tell
 * the main process apart from secondary ones. The process name comes from the first of three
 * lookups to return a non-empty value: the platform Application call, then reflection into
 * ActivityThread, then a scan of ActivityManager's running processes. getProcessSuffix and
 * getDatabaseName build on that name so that each process can get its own database file name. No
 * lookup throws; any failure becomes an empty string.
 */
package com.vivo.analytics.core.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class AppConfig {
    private static final String TAG = "ProcessInfo";
    private final Context context;
    /**
     * packageName and processName start empty and are only overwritten with non-empty results, so
     * an empty value means "not resolved yet" and the next call tries again.
     */
    private String packageName = "";
    private String processName = "";
    private int pid = 0;
    /**
     * Guards the process-name lookup so that concurrent callers do not run the three-step
     * resolution at the same time.
     */
    private final Object lock = new Object();

    public AppConfig(Context context) {
        this.context = context;
    }

    private static String getProcessNameByApplication() {
        // Application.getProcessName exists from API 28, so on older levels this step always
        // yields "" and the caller moves on to the reflective lookup.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "getProcessNameByApplication", e);
                }
            }
        }
        return "";
    }

    private static String getProcessNameByActivityThread() {
        try {
            // The lookup goes by reflection because ActivityThread is not public API. Any
            // reflective failure is caught below and turned into "".
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object result = declaredMethod.invoke(null, new Object[0]);
            if (result instanceof String) {
                String name = (String) result;
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (Throwable e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "getProcessNameByActivityThread", e);
            }
        }
        return "";
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.packageName)) {
            String packageName = this.context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                this.packageName = packageName;
            }
        }
        return this.packageName;
    }

    public String getProcessName() {
        // The emptiness check sits outside the lock. An unresolved name keeps the field empty, so
        // a failed resolution is retried on every later call.
        if (TextUtils.isEmpty(this.processName)) {
            synchronized (this.lock) {
                // The fallbacks run in order from the platform call to reflection to the process
                // list, and each later step runs only when the earlier ones gave nothing.
                String processNameByApplication = getProcessNameByApplication();
                if (TextUtils.isEmpty(processNameByApplication)) {
                    processNameByApplication = getProcessNameByActivityThread();
                }
                if (TextUtils.isEmpty(processNameByApplication)) {
                    processNameByApplication = getProcessNameByActivityManager(this.context);
                }
                if (!TextUtils.isEmpty(processNameByApplication)) {
                    this.processName = processNameByApplication;
                }
            }
        }
        return this.processName;
    }

    public int getPid() {
        // Process.myPid is positive, so the first call stores the pid and later calls return the
        // cached value.
        if (this.pid <= 0) {
            this.pid = Process.myPid();
        }
        return this.pid;
    }

    public boolean isMainProcess() {
        // When every lookup failed, the process name is "" and this returns false even in the main
        // process.
        return getPackageName().equals(getProcessName());
    }

    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }
        // For example, "com.example.app:push" yields "push". A name without a colon, such as
        // "other.proc", is returned whole. An unresolved "" gives index -1 and returns "", so it
        // is treated like the main process.
        int index = processName.indexOf(":");
        return index > 0 ? processName.substring(index + 1) : processName;
    }

    public String getDatabaseName(String name) {
        String processSuffix = getProcessSuffix();
        if (TextUtils.isEmpty(processSuffix)) {
            return name + ".db";
        }
        // For example, name "events" with suffix "push" gives "events-push.db", while the main
        // process gets "events.db".
        return name + "-" + processSuffix + ".db";
    }

    private static String getProcessNameByActivityManager(Context context) {
        String name;
        if (context == null) {
            return "";
        }
        try {
            int myPid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
                    // Walks the running-process list until an entry's pid matches this process. If
                    // the list is exhausted, name is set to "". A matching entry with a null name
                    // also ends up returning "".
                    while (true) {
                        if (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            if (info.pid == myPid) {
                                name = info.processName;
                                break;
                            }
                        } else {
                            name = "";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (Throwable e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "getProcessNameByActivityManager", e);
            }
        }
        return "";
    }
}
