/*
 * Swaps the ActivityThread's Instrumentation for a StartupTimingInstrumentation that wraps the
 * original, and puts the original back on unhook. hook runs on the caller's thread, only when the
 * SDK config exists and no hook is in place. unhook is posted to the UI thread and is skipped
 * while the "appstart" or "activitystart" task is still workable. The static hooked flag records
 * the current state. Reflective failures are swallowed and leave the flag unchanged, so only the
 * timing log shows the outcome.
 */
package com.vivo.warnsdk.task.hook;

import android.app.Instrumentation;
import android.os.SystemClock;

import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.LogX;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstrumentationHooker {
    /**
     * Written by hook on the caller's thread and by unhook's runnable on the UI thread.
     */
    private static boolean hooked;

    /**
     * The synchronized modifier covers only posting the runnable; the checks and the restore run
     * later on the UI thread.
     */
    public static synchronized void unhook() {
        AsyncThreadTask.executeDelayedToUI(new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.uptimeMillis();
                try {
                    // Leaves the wrapper in place when nothing is hooked or when either startup
                    // task may still need its timings.
                    if (!hooked || TaskManager.getInstance().isTaskWorkable("appstart") || TaskManager.getInstance().isTaskWorkable("activitystart")) {
                        return;
                    }
                    unhookInstrumentation();
                    hooked = false;
                } catch (Exception e) {
                } finally {
                    // Reports success as !hooked, so a skipped unhook while hooked logs false.
                    LogX.d("InstrumentationHooker", "unhook instrumentation cost: " + (SystemClock.uptimeMillis() - startTime) + "ms; unhook success: " + !hooked);
                }
            }
        }, 0);
    }

    public static boolean isHooked() {
        return hooked;
    }

    private static void hookInstrumentation() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Class<?> atClass = Class.forName("android.app.ActivityThread");
        Method currentAtMethod = atClass.getDeclaredMethod("currentActivityThread");
        // Remembers the prior accessibility so the Method is returned to that state after the
        // invoke.
        boolean isCAccessible = currentAtMethod.isAccessible();
        if (!isCAccessible) {
            currentAtMethod.setAccessible(true);
        }
        Object currentAt = currentAtMethod.invoke(null);
        if (!isCAccessible) {
            currentAtMethod.setAccessible(isCAccessible);
        }

        Field mInstrumentationField = atClass.getDeclaredField("mInstrumentation");
        boolean isFieldAccessible = mInstrumentationField.isAccessible();
        if (!isFieldAccessible) {
            mInstrumentationField.setAccessible(true);
        }
        Instrumentation originInstrumentation = (Instrumentation) mInstrumentationField.get(currentAt);
        // The wrapper keeps the original so unhookInstrumentation can restore it through
        // getDelegate.
        Instrumentation hooker = new StartupTimingInstrumentation(originInstrumentation);
        synchronized (mInstrumentationField) {
            mInstrumentationField.set(currentAt, hooker);
            if (!isFieldAccessible) {
                mInstrumentationField.setAccessible(isFieldAccessible);
            }
        }
    }

    private static void unhookInstrumentation() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Class<?> atClass = Class.forName("android.app.ActivityThread");
        Method currentAtMethod = atClass.getDeclaredMethod("currentActivityThread");
        boolean isCAccessible = currentAtMethod.isAccessible();
        if (!isCAccessible) {
            currentAtMethod.setAccessible(true);
        }
        Object currentAt = currentAtMethod.invoke(null);
        if (!isCAccessible) {
            currentAtMethod.setAccessible(isCAccessible);
        }

        Field mInstrumentationField = atClass.getDeclaredField("mInstrumentation");
        boolean isFieldAccessible = mInstrumentationField.isAccessible();
        if (!isFieldAccessible) {
            mInstrumentationField.setAccessible(true);
        }
        // Assumes the field still holds the wrapper. Any other value makes the cast throw, which
        // unhook swallows, and hooked stays true.
        StartupTimingInstrumentation hooker = (StartupTimingInstrumentation) mInstrumentationField.get(currentAt);
        synchronized (mInstrumentationField) {
            mInstrumentationField.set(currentAt, hooker.getDelegate());
            if (!isFieldAccessible) {
                mInstrumentationField.setAccessible(isFieldAccessible);
            }
        }
    }

    public static void hook() {
        // Without a config nothing is hooked and hooked stays false.
        if (WarnSdkManager.getInstance().getConfig() == null) {
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        try {
            // Checking the flag first keeps a second call from wrapping the wrapper.
            if (!hooked) {
                hookInstrumentation();
                hooked = true;
            }
        } catch (Exception e) {
        } finally {
            LogX.d("InstrumentationHooker", "hook instrumentation cost: " + (SystemClock.uptimeMillis() - startTime) + "ms; hook success: " + hooked);
        }
    }
}
