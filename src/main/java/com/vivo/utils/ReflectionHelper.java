/*
 * Reads a public static field of a class named at runtime; lookup failures propagate.
 */
package com.vivo.utils;

public class ReflectionHelper {
    public static Object getStaticProperty(String className, String fieldName) throws Exception {
        Class<?> cls = Class.forName(className);
        return cls.getField(fieldName).get(cls);
    }
}
