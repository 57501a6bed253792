/*
 * Reports events through two optional platform channels found by reflection: an event-transfer
 * object whose singleEvent call runs on a background thread that is started on demand, and a
 * collector whose writeData call runs on the caller's thread when its control check for "213"
 * passes. getInstance builds one shared instance, fills the static package and version fields, and
 * returns null whenever the collector could not be obtained. Each report re-arms a five-minute
 * quit message on the main-thread handler. The background thread therefore lives while events keep
 * coming and is torn down after a quiet spell. Both handler fields are guarded by the main
 * handler's monitor.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VivoReporter {
    /**
     * Object obtained from VivoCollectData; while it is null the writeData path is skipped and
     * getInstance returns null.
     */
    private Object collector;
    private Object eventTransfer;
    private Class<?> eventTransferClass;
    private Method singleEventMethod;
    private static VivoReporter instance;
    private static String appPackageName = "unknown";
    private static String appVersionName = "unknown";
    private static String appVersionCode = "unknown";
    /**
     * Created on the first report, set back to null when the thread quits, and only read or
     * written while holding the mainHandler lock.
     */
    private Handler vcodeHandler = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message message) {
            // 4097 is the delayed quit message from reportEvent; pending reports are dropped
            // before the looper quits, and clearing the field makes the next report start a fresh
            // thread.
            if (message.what == 4097) {
                Logger.info("SecurityKey", "vcode thread quit");
                synchronized (mainHandler) {
                    if (vcodeHandler != null) {
                        vcodeHandler.removeCallbacksAndMessages(null);
                        vcodeHandler.getLooper().quitSafely();
                        vcodeHandler = null;
                    }
                }
            }

        }
    };

    private VivoReporter() {
        collector = null;
        eventTransfer = null;
        eventTransferClass = null;
        singleEventMethod = null;
    }

    /**
     * Looks getControlInfo up again on every call; a missing method, an invocation error or a null
     * result (which fails when unboxed) all give false.
     */
    private boolean isControlEnabled(String eventId) {
        if (collector == null) {
            return false;
        } else {
            boolean ioe = false;

            try {
                Class<?> e = Class.forName("com.vivo.common.VivoCollectData");
                Method method = e.getMethod("getControlInfo", String.class);
                ioe = ((Boolean) method.invoke(collector, eventId)).booleanValue();
            } catch (Exception ex) {
                ioe = false;
            }

            return ioe;
        }
    }

    /**
     * The instance is built only once, so a failed lookup is never retried: every later call
     * returns null and the context passed on those calls is ignored.
     */
    public static VivoReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (VivoReporter.class) {
                if (instance == null) {
                    instance = new VivoReporter();
                    if (!instance.initReflection(context)) {
                        Logger.error("SecurityKey", " VivoAnalysis Reflect Failed");
                    }
                }
            }
        }

        return instance.collector == null ? null : instance;
    }

    /**
     * A failure in the event-transfer lookup is only logged and does not stop the collector
     * lookup; the result reflects the collector alone.
     */
    private boolean initReflection(Context context) {
        try {
            this.eventTransferClass = Class.forName("com.vivo.vcodetransbase.EventTransfer");
            this.eventTransfer = this.eventTransferClass.getMethod("getInstance", new Class[0]).invoke((Object) null, new Object[0]);
            this.singleEventMethod = this.eventTransferClass.getMethod("singleEvent", new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Map.class});
            appPackageName = context.getPackageName();
            appVersionCode = getAppVersionCode(context);
            appVersionName = getAppVersionName(context);
        } catch (Throwable ex) {
            Logger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
        }

        Class e;
        try {
            e = Class.forName("com.vivo.common.VivoCollectData");
        } catch (Exception ex) {
            Logger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
            return false;
        }

        try {
            // Tries the static getInstance(Context) factory first and falls back to the
            // constructor that takes a Context.
            this.collector = e.getMethod("getInstance", new Class[]{Context.class}).invoke((Object) null, new Object[]{context});
            return true;
        } catch (Throwable ex) {
            Logger.error("SecurityKey", "Error: " + ex.getMessage(), ex);

            try {
                Constructor e1 = e.getDeclaredConstructor(new Class[]{Context.class});
                this.collector = e1.newInstance(new Object[]{context});
                return true;
            } catch (Throwable ex1) {
                Logger.error("SecurityKey", "Error: " + ex1.getMessage(), ex1);
                return false;
            }
        }
    }

    /**
     * Returns "0" when the package cannot be found.
     */
    private static String getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo e = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = e.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("SecurityKey", "Exception:" + ex.getMessage(), ex);
        }

        return Integer.toString(versionCode);
    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo e = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = e.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("SecurityKey", "Exception:" + ex.getMessage(), ex);
        }

        return versionName;
    }

    public final void reportEvent(String eventId, String actTime, long startTime, long endTime, HashMap<String, String> params) {
        if (eventTransfer != null && this.singleEventMethod != null) {
            // Cancels any pending quit so the thread is not torn down while this report is queued;
            // a new quit is scheduled after posting.
            mainHandler.removeMessages(4097);
            Runnable vcodeReporter = new Runnable() {
                public final void run() {
                    try {
                        // Maps actTime onto the event code, e.g. "21312" gives 21312 - 21310 +
                        // 10001 = 10003 and actCode "F428|10003"; a non-numeric actTime throws, is
                        // caught below and the event is dropped.
                        int eventCode = Integer.parseInt(actTime) - 21310 + 10001;
                        String actCode = "F428|" + eventCode;

                        // Adds four keys to the caller's own map, overwriting any existing values
                        // under those names.
                        params.put("uuid", UUID.randomUUID().toString());
                        params.put("app_package_name", appPackageName);
                        params.put("app_version_code", appVersionCode);
                        params.put("app_version_name", appVersionName);
                        // Passes startTime and a fixed 0 as the two long arguments; endTime is
                        // used only by the writeData path.
                        singleEventMethod.invoke(eventTransfer, "F428", actCode, startTime, 0, params);
                    } catch (Throwable err) {
                        Logger.error("SecurityKey", "wD Exception:" + err.getMessage());
                    }
                }
            };

            // Checking and creating the thread under the same lock the quit handler uses means a
            // report cannot be posted to a handler whose looper is already quitting.
            synchronized (mainHandler) {
                if (vcodeHandler == null) {
                    Logger.info("SecurityKey", "new vcode thread");
                    HandlerThread thread = new HandlerThread("seckey_vcode");
                    thread.start();
                    vcodeHandler = new Handler(thread.getLooper());
                }
                vcodeHandler.post(vcodeReporter);
            }
            // The reporting thread quits after five minutes without new events
            mainHandler.sendEmptyMessageDelayed(4097, 300000L);
        }

        // Runs independently of the transfer path above and synchronously on the caller's thread,
        // with endTime, a fixed 0 and a count of 1 passed on.
        if (this.collector != null) {
            if (this.isControlEnabled("213")) {
                try {
                    Class e = Class.forName("com.vivo.common.VivoCollectData");
                    Method method = e.getMethod("writeData", new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, HashMap.class});
                    method.invoke(this.collector, new Object[]{eventId, actTime, Long.valueOf(startTime), Long.valueOf(endTime), Long.valueOf(0L), Integer.valueOf(1), params});
                } catch (Exception ex) {
                    Logger.error("SecurityKey", "wD Exception:" + ex.getMessage());
                }
            }
        }
    }
}
