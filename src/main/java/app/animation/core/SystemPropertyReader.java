/*
 * Reads an Android system property through reflection and returns the caller's default whenever
 * the lookup throws for any reason.
 */
package app.animation.core;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static String get(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getMethod("get", String.class, String.class);
            // The target method is static, so the receiver argument is ignored.
            return (String) getMethod.invoke(cls, key, defaultValue);
        } catch (Exception e) {
            // fall back to the default value
        }
        return defaultValue;
    }
}
