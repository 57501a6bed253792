/*
 * Wraps Java reflection lookups and calls so each failure is logged and turned into a null or
 * false result instead of an exception. getMethod and getFieldValue try public members first,
 * including inherited ones, then members declared directly on the class; a Method from getMethod
 * can be passed to invokeMethod.
 */
package com.vivo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    
    private static final String TAG = "ReflectUtils";

    /**
     * Returns null when the class cannot be found; Class.forName also initializes the class it
     * loads.
     */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            VALog.d(TAG, className + "is not found!");
        }
        return null;
    }
    
    /**
     * A null result means either a failed lookup or a field that really holds null; for a static
     * field obj is ignored.
     */
    public static Object getFieldValue(Class<?> clazz,
            Object obj, String field) {
        Object result = null;
        try {

            Field localField;
            try {
                localField = clazz.getField(field);
            } catch (NoSuchFieldException e) {
                // not a public field, fall back to declared fields
                localField = clazz.getDeclaredField(field);
            }
            // Lets non-public declared fields be read; a field found neither way ends in the
            // NoSuchFieldException handler.
            localField.setAccessible(true);
            result = localField.get(obj);
        } catch (NoSuchFieldException e) {
            VALog.d(TAG, e.toString());

        } catch (IllegalAccessException e) {
            VALog.d(TAG, e.toString());

        } catch (IllegalArgumentException e) {
            VALog.d(TAG, e.toString());
        }
        return result;
    }
    
    public static Method getMethod(Class<?> clazz, String methodName,
            Class<?>[] classes) {
        Method result = null;
        try {
            result = clazz.getMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            VALog.d(TAG, e.toString());
            try {
                result = clazz.getDeclaredMethod(methodName, classes);
            } catch (NoSuchMethodException e1) {
                VALog.d(TAG, e1.toString());
            }
        }
        return result;
    }

    /**
     * Returns null for void methods and on any failure; exceptions thrown by the target arrive
     * wrapped in InvocationTargetException and are only logged. Pass null as object for static
     * methods.
     */
    public static Object invokeMethod(Object object, 
            Method method, Object... args) {

        Object result = null;

        try {
            method.setAccessible(true);
            result = method.invoke(object, args);
        } catch (IllegalAccessException e) {
            VALog.d(TAG, e.toString());
        } catch (IllegalArgumentException e) {
            VALog.d(TAG, e.toString());
        } catch (InvocationTargetException e) {
            VALog.d(TAG, e.toString());
        }
        return result;
    }

    public static boolean isClassExist(String className) {
        boolean exist;
        try {
            Class.forName(className);
            exist = true;
        } catch (ClassNotFoundException e) {
            VALog.d(TAG, className + "is not found!");
            exist = false;
        }
        return exist;
    }

}
