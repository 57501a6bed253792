/*
 * Creates objects, reads fields and calls methods by reflection, opening non-public members with
 * setAccessible. Every method catches any Throwable, passes it to handleError and returns null. A
 * null result therefore cannot tell a failure apart from a member that really returned null.
 */
package com.vivo.seckeysdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {

    public static Object newInstance(String className) {
        Class<?> clazz = null;
        Object obj = null;
        try {
            clazz = Class.forName(className);
            // Only a no-argument constructor is looked up, so classes without one yield null.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            obj = constructor.newInstance();
        } catch (Throwable e) {
            handleError(e);
        }
        return obj;
    }

    public static Object getFieldValue(String className, Object obj, String fieldName) {
        Class<?> cls = null;
        Object value = null;
        try {
            cls = Class.forName(className);
            // getDeclaredField searches only the named class, not its superclasses. A null obj
            // works for static fields only.
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(obj);
        } catch (Throwable e) {
            handleError(e);
        }
        return value;
    }

    public static Object invokeMethodByName(String className, String methodName, Object methodObj,
                                            Class[] clsArr, Object[] objArs) {
        Class<?> cls = null;
        Object value = null;
        try {
            cls = Class.forName(className);
            // clsArr must match the declared parameter types exactly, and methodObj must be an
            // instance of className, or null for a static method.
            Method method = cls.getDeclaredMethod(methodName, clsArr);
            method.setAccessible(true);
            value = method.invoke(methodObj, objArs);
        } catch (Throwable e) {
            handleError(e);
        }
        return value;
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] clsArr,
                                            Object[] objArs) {
        Class<?> cls = null;
        Object value = null;
        try {
            cls = Class.forName(className);
            Method method = cls.getDeclaredMethod(methodName, clsArr);
            method.setAccessible(true);
            value = method.invoke(null, objArs);
        } catch (Throwable e) {
            handleError(e);
        }
        return value;
    }

    public static Object invokeMethod(Class<?> cls, String methodName, Object methodObj,
                                      Class[] clsArr, Object[] objArs) {
        Object value = null;
        try {
            // Takes the Class itself instead of looking it up by name, and otherwise works like
            // invokeMethodByName.
            Method method = cls.getDeclaredMethod(methodName, clsArr);
            method.setAccessible(true);
            value = method.invoke(methodObj, objArs);
        } catch (Throwable e) {
            handleError(e);
        }
        return value;
    }

    private static void handleError(Throwable th) {
        if (th instanceof InvocationTargetException) {
            // An InvocationTargetException is unwrapped so that the exception thrown by the
            // invoked member is logged. Without a cause, nothing is logged.
            th = th.getCause();
            if (th == null) {
                return;
            }
        }
        // Missing methods and fields are logged as warnings without a stack trace, and everything
        // else as errors with one.
        if (th instanceof NoSuchMethodException || th instanceof NoSuchFieldException) {
            Logger.warn("SecurityKey", th.toString());
        } else {
            Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
        }
    }
}
