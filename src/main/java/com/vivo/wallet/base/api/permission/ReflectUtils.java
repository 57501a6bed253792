/*
 * Wraps class lookup, public method lookup and reflective invocation so that each failure is
 * logged and returned as null instead of a checked exception.
 */
package com.vivo.wallet.base.api.permission;

import app.device.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = ReflectUtils.class.getSimpleName() + " ";

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtils.logError(TAG, name + "is not found!");
            return null;
        }
    }

    public static Method getMethod(Class cls, String name, Class... types) {
        try {
            // Class.getMethod finds only public methods, inherited ones included; a null cls
            // throws an uncaught NullPointerException.
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            LogUtils.logError(TAG, e.toString());
            return null;
        }
    }

    public static Object invokeMethod(Object receiver,
                                      Method method,
                                      Object... args) {
        try {
            // setAccessible(true) skips the language access check. The receiver is ignored for
            // static methods, so callers may pass null for those.
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            LogUtils.logError(TAG, e.toString());
        } catch (IllegalArgumentException e) {
            LogUtils.logError(TAG, e.toString());
        } catch (InvocationTargetException e) {
            LogUtils.logError(TAG, e.toString());
        }
        // A void or null-returning method also yields null, so callers cannot tell a failure from
        // such a result.
        return null;
    }
}
