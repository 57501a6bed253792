/*
 * Wraps Java reflection so callers can reach hidden platform classes, fields and methods without
 * handling checked exceptions, and caches a few device facts read that way. The generic helpers
 * look for a declared member on a class and its superclasses and make it accessible. They turn
 * failures into null or a caller-supplied default, while invokeMethodAuto throws instead. The
 * device helpers (corner radius, overseas flag, OS name, ROM version, night-mode setters) keep
 * their results or resolved Method objects in static fields, so each reflective lookup normally
 * runs once. getRomVersion falls back to system properties when its reflective call fails.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类 ，相关信息和函数
 */
public class ReflectionUtils {
    /**
     * Together with roundRadiusLoaded this caches the corner radius; 0 with the flag unset means
     * nothing has been read yet.
     */
    private static int cachedRoundRadius;
    private static boolean roundRadiusLoaded;

    private static Method viewNightModeMethod;
    private static Method canvasNightModeMethod;
    private static Method osNameMethod;
    private static Method romVersionMethod;
    private static String cachedOsName = "";
    private static float cachedRomVersion = -1f;

    private static boolean overseasChecked;
    private static boolean overseas;

    /**
     * 获取圆角半径
     * @param context
     * @return
     */
    public static int getRoundRadius(Context context) {
        try {
            // roundRadiusLoaded is set only after invoke returns, so a failed lookup leaves the
            // radius at 0 and the next call tries again.
            if (!roundRadiusLoaded && cachedRoundRadius == 0) {
                Class<?> F = Class.forName("android.util.FtDeviceInfo");

                // 获取Method
                Method getRRadiusMethod = F.getDeclaredMethod(DeviceTypeUtils.isFoldable() ? "getFoldedUpRoundRaidus" : "getUpRoundRaidus", Context.class);
                // 设置可调用private方法
                getRRadiusMethod.setAccessible(true);
                // 反射获取实例调用方法
                cachedRoundRadius = (int) getRRadiusMethod.invoke(F.newInstance(), context);
                roundRadiusLoaded = true;
            }

        } catch (Exception e) {
            OriginLog.debugWithTag("ReflectionUtils", "getRRadius stackTrace:" + e);
        }

        // Returns 0 when the class or method is missing or the invocation throws; the exception is
        // only logged.
        return cachedRoundRadius;
    }

    /** Whether the ROM colours widgets from the system palette: ROM 14 and later (the blank page). */
    public static boolean isSystemColorRom14() {
        // Compares against the cached ROM version, so a value from the property fallback decides
        // this too; a version of 0 gives false.
        return getRomVersion() >= 14.0f;
    }

    public static boolean isOverseas() {
        // Only a successful reflective read sets overseasChecked. After a failure the method
        // retries on every call and returns false, the field's initial value.
        if (overseasChecked) {
            return overseas;
        }

        try {
            Class<?> fromClass = Class.forName("android.os.FtBuild");
            Method overseasMethod = fromClass.getDeclaredMethod("isOverSeas");
            // The call is static, so the receiver is null. A null result fails when unboxed into
            // the primitive field and lands in the empty catch.
            Boolean isOverseas = (Boolean) overseasMethod.invoke(null);
            overseas = isOverseas;

            OriginLog.infoWithTag("ReflectionUtils", "isOverSeas sOverSeas : " + overseas);

            overseasChecked = true;
        } catch (Exception e) {
        }

        return overseas;
    }

    /**
     * 设置 View night mode
     * <p>public void setNightMode(int i)
     */
    public static void setViewNightMode(View view, int nightMode) {
        try {
            // The resolved Method is cached. On API 29 and above the setter is looked up on View
            // itself, and below that on a platform base view class. Any lookup or invoke failure
            // is swallowed, so the call then has no effect.
            if (viewNightModeMethod == null) {
                if (Build.VERSION.SDK_INT >= 29) {
                    viewNightModeMethod = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
                } else {
                    viewNightModeMethod = Class.forName("android.view.VivoBaseView").getDeclaredMethod("setNightMode", int.class);
                }
                viewNightModeMethod.setAccessible(true);
            }

            viewNightModeMethod.invoke(view, nightMode);
        } catch (Exception e) {
        }
    }

    /**
     * 设置 android.graphics.BaseCanvas night mode
     * <p>public void setNightMode(int i)
     */
    public static void setCanvasNightMode(Canvas canvas, int nightMode) {
        try {
            if (canvasNightModeMethod == null) {
                // Looked up once on BaseCanvas and reused for every Canvas passed in; failures are
                // ignored.
                canvasNightModeMethod = Class.forName("android.graphics.BaseCanvas").getDeclaredMethod("setNightMode", int.class);
                canvasNightModeMethod.setAccessible(true);
            }

            canvasNightModeMethod.invoke(canvas, nightMode);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded or initialised.
     */
    public static Class<?> classForName(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    public static Field getField(Object object, String fieldName) {
        // Searches from the runtime class of object, so fields declared in its superclasses are
        // found too.
        return object == null ? null : findDeclaredField(object.getClass(), fieldName);
    }

    public static Field findDeclaredField(Class<?> cls, String fieldName) {
        Class<?> copyClazz = cls;
        // Walks up through the superclasses, stopping before Object, and returns the first
        // declaration found. A subclass field therefore hides a same-named superclass field, and
        // Object's own fields are never searched.
        while (copyClazz != Object.class) {
            try {
                return copyClazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                copyClazz = copyClazz.getSuperclass();
            }
        }
        return null;
    }

    public static Object getFieldValue(Object object, String fieldName) {
        return getFieldValue(object, fieldName, null);
    }

    public static Method getMethod(Object object, String methodName, Class<?>[] parameterTypes) {
        return object == null ? null : findDeclaredMethod(object.getClass(), methodName, parameterTypes);
    }

    public static Object getFieldValue(Object object, String fieldName, Object defaultVal) {
        Field field = getField(object, fieldName);
        // A missing field and a failed read both yield defaultVal, so a stored value equal to
        // defaultVal looks the same as a failure.
        if (field == null) {
            return defaultVal;
        }
        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static Method findDeclaredMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) {
        Class<?> copyClazz = cls;
        // parameterTypes must match the declared types exactly; overloads in one class are told
        // apart only by these types.
        while (copyClazz != Object.class) {
            try {
                return copyClazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
                copyClazz = copyClazz.getSuperclass();
            }
        }
        return null;
    }

    public static Object getStaticFieldValue(String className, String fieldName) {
        return getStaticFieldValue(className, fieldName, null);
    }

    public static Object invokeMethod(Object object, String name, Class<?>[] parameters, Object[] args) {
        return invokeMethod(object, name, parameters, args, null);
    }

    public static Object getStaticFieldValue(String className, String fieldName, Object defaultVal) {
        try {
            // If the field is not found, findDeclaredField returns null and the next line throws.
            // That case and a failed class load both end in defaultVal.
            Field field = findDeclaredField(Class.forName(className), fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * 反射通过对象调用非静态方法
     *
     * @param object     类对象
     * @param name       方法名称
     * @param parameters 参数类型
     * @param args       参数值
     * @param defaultVal 默认值
     * @return defaultVal 或者反射方法回调值
     */
    public static Object invokeMethod(Object object, String name, Class<?>[] parameters, Object[] args, Object defaultVal) {
        // A null object short-circuits to defaultVal. Otherwise the method is resolved on the
        // object's class hierarchy, and invokeMethodSafe turns a missing method or any invocation
        // error into defaultVal.
        return object == null ? defaultVal : invokeMethodSafe(object, getMethod(object, name, parameters), args, defaultVal);
    }

    public static Object invokeMethod(Object object, Method method, Object[] args) {
        return invokeMethodSafe(object, method, args, null);
    }

    public static Object invokeMethodAuto(Object instance, String methodName, Object... args) throws Exception {
        Class<?> clazz = instance.getClass();
        // Parameter types come from the runtime classes of the arguments, with only Integer,
        // Float, Double and Boolean mapped to their primitive types. Other classes are used
        // exactly, so an ArrayList argument will not match a List parameter, and a method declared
        // with an Integer parameter will not match. Arguments must not be null, since getClass is
        // called on each one.
        Class<?>[] parameters = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i].getClass() == Integer.class) {
                parameters[i] = int.class;
            } else if (args[i].getClass() == Float.class) {
                parameters[i] = float.class;
            } else if (args[i].getClass() == Double.class) {
                parameters[i] = double.class;
            } else if (args[i].getClass() == Boolean.class) {
                parameters[i] = boolean.class;
            } else {
                parameters[i] = args[i].getClass();
            }
        }
        Method method = null;
        while (clazz != Object.class) {
            try {
                // get declared method so we can access non-public methods
                method = clazz.getDeclaredMethod(methodName, parameters);
                if (method != null) {
                    break;
                }
            } catch (Exception ignore) {

            }
            clazz = clazz.getSuperclass();
        }
        // Unlike the other helpers, this one throws, both here and when invoke fails.
        if (method == null) {
            throw new AndroidRuntimeException("can not find method: " + methodName);
        }
        // force public. allow calling by outer classes.
        method.setAccessible(true);

        return method.invoke(instance, args);
    }

    public static Object invokeMethodSafe(Object object, Method method, Object[] args, Object defaultVal) {
        if (method != null) {
            try {
                // setAccessible is called only when it is needed. Invocation errors, including
                // exceptions thrown by the target method, are swallowed and defaultVal is
                // returned.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method.invoke(object, args);
            } catch (Exception e) {

            }
        }
        return defaultVal;
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameters, Object[] args) {
        return invokeStaticMethod(className, methodName, parameters, args, null);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameters, Object[] args, Object defaultVal) {
        try {
            // The call uses a null receiver, so the method found must be static; a non-static
            // match fails on invoke and returns defaultVal.
            Method method = findDeclaredMethod(Class.forName(className), methodName, parameters);
            if (method == null) {
                return defaultVal;
            }
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static Object newInstance(String className, Class<?>[] parameters, Object[] args) {
        try {
            //获取构造函数
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(parameters);
            //创建实例对象
            return constructor.newInstance(args);
        } catch (Exception e) {
            // Any failure, including the lack of a constructor with exactly these parameter types,
            // gives null.
            return null;
        }
    }

    public static String getOsName() {
        // An empty cache means the name has not been read yet. After a failed read the fallback
        // name is stored, so the lookup is not retried.
        if (!TextUtils.isEmpty(cachedOsName)) {
            return cachedOsName;
        }

        try {
            if (osNameMethod == null) {
                osNameMethod = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsName");
            }
            cachedOsName = (String) osNameMethod.invoke(null);
        } catch (Exception e) {
            cachedOsName = "Funtouch";
        }

        return cachedOsName;
    }

    public static float getRomVersion() {
        try {
            // -1 marks the cache as empty. Any value read, including 0 from the property fallback,
            // is kept for later calls.
            if (cachedRomVersion > -1f) {
                return cachedRomVersion;
            }

            if (romVersionMethod == null) {
                romVersionMethod = Class.forName("android.os.FtBuild").getDeclaredMethod("getRomVersion");
            }
            // A null result fails when unboxed and takes the fallback path.
            cachedRomVersion = (Float) romVersionMethod.invoke(null);

        } catch (Exception e) {
            OriginLog.errorWithTag("ReflectionUtils", "getRomVersion failed: ");
            // fall back to system properties
            cachedRomVersion = readRomVersionFromProps();
        }

        return cachedRomVersion;
    }

    private static float readRomVersionFromProps() {
        // The first property is tried first, and the second only if the first is blank.
        String romVersionStr = SystemPropertiesUtils.get("ro.vivo.os.version", "");
        if (StringCheckUtils.isBlank(romVersionStr)) {
            romVersionStr = SystemPropertiesUtils.get("ro.vivo.rom.version", "");
        }

        // if the RomVersion string is empty, the version is 0
        if (StringCheckUtils.isBlank(romVersionStr)) {
            return 0f;
        }

        // when split by '_' gives at least two parts, the version is taken from index 1
        String[] romVersionStrArray = romVersionStr.split("_");
        // For example, a value of "abc_13.5" splits into two parts and yields 13.5, while "14.0"
        // has no underscore and is parsed whole as 14.0. An unparsable part gives 0.
        return ArrayUtils.lengthOf(romVersionStrArray) >= 2 ? StringCheckUtils.parseFloatOrDefault(romVersionStrArray[1], 0f) : StringCheckUtils.parseFloatOrDefault(romVersionStr, 0f);
    }
}
