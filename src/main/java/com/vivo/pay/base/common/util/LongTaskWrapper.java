/*
 * Uses reflection to drive the platform class ActivityManager$LongTask and holds one task instance
 * per wrapper. The static block looks up the constructor and the acquire, timed-acquire, release
 * and isHeld methods once. If a lookup throws, that handle and every later one stay null. The
 * constructor returns early when no constructor was found, and acquire returns early when its two
 * handles or the task are missing. Each wrapper builds its task with an "NFC_"-prefixed tag and
 * the shared main-thread Handler, and acquire requests the task only when it is not already held.
 */
package com.vivo.pay.base.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LongTaskWrapper {
    private static final java.lang.String TAG = "LongTask";

    private Object task = null;
    private String tagPrefix = null;
    /**
     * One Handler on the main looper, created when the class loads and shared by every wrapper's
     * task.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Constructor<?> longTaskConstructor;
    private static Method acquireMethod;
    private static Method releaseMethod;
    private static Method isHeldMethod;
    private static Method acquireTimedMethod;

    static {
        try {
            Class<?> longTaskClz = Class.forName("android.app.ActivityManager$LongTask");
            longTaskConstructor = longTaskClz.getDeclaredConstructor(ActivityManager.class, String.class, Handler.class);
            longTaskConstructor.setAccessible(true);

            acquireMethod = longTaskClz.getDeclaredMethod("acquireTask");
            acquireMethod.setAccessible(true);

            acquireTimedMethod = longTaskClz.getDeclaredMethod("acquireTask", long.class);
            acquireTimedMethod.setAccessible(true);

            releaseMethod = longTaskClz.getDeclaredMethod("releaseTask");
            releaseMethod.setAccessible(true);

            isHeldMethod = longTaskClz.getDeclaredMethod("isHeld");
            isHeldMethod.setAccessible(true);

            LogUtil2.i(TAG, "init static success!");
        } catch (Exception e) {
            LogUtil2.e(TAG, "init static error: " + e);
        }
    }

    public LongTaskWrapper(Context context, String tag) {
        // When the reflection setup failed, task and tagPrefix stay null, and acquire later
        // returns early because task is null.
        if (longTaskConstructor == null) {
            return;
        }

        // E.g. tag "Pay" gives the task name "NFC_Pay" and the log prefix "[NFC_Pay] ".
        String realTag = "NFC_" + tag;
        tagPrefix = "[" + realTag + "]" + " ";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A failure here, such as a null context or a reflective error, is logged and leaves
            // task null.
            task = longTaskConstructor.newInstance(am, realTag, mainHandler);
            LogUtil2.i(TAG, tagPrefix + "create success");
        } catch (Exception e) {
            LogUtil2.e(TAG, tagPrefix + "init error: " + e);
        }
    }

    public void acquire(long timeout) {
        // timeout is passed unchanged to the timed acquireTask(long) overload.
        if (isHeldMethod == null || acquireTimedMethod == null) return;
        if (task == null) return;

        try {
            // Checking isHeld first avoids a second acquire while the task is held; the second
            // check only feeds the log. Every exception from invoke or casting is logged and
            // swallowed.
            boolean beforeHeld = (boolean) isHeldMethod.invoke(task);
            if (!beforeHeld) {
                acquireTimedMethod.invoke(task, timeout);
            }
            boolean afterHeld = (boolean) isHeldMethod.invoke(task);

            LogUtil2.i(TAG, tagPrefix + "acquire finish, " +
                    "timeout = " + timeout + ", " +
                    "beforeHeld = " + beforeHeld + ", " +
                    "afterHeld = " + afterHeld);
        } catch (Exception e) {
            LogUtil2.e(TAG, tagPrefix + "acquire error: " + e);
        }
    }
}
