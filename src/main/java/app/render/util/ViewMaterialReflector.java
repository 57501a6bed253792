package app.render.util;

import android.util.AndroidRuntimeException;

import java.lang.reflect.Method;

/**
 * 反射工具类
 * 提供方法查找和调用的工具方法
 */
public class ViewMaterialReflector {

    /**
     * 查找实例中的方法
     * 
     * <pre>
     * Method method = ViewMaterialReflector.findMethodByInstance(object, "methodName", new Class[]{int.class});
     * method.setAccessible(true);
     * Object result = method.invoke(object, 123);
     * </pre>
     *
     * @param clazz 实例对象
     * @param paramsName 方法名称
     * @param cls 方法参数类型
     * @return 找到的方法，未找到返回 null
     */
    public static Method findMethodByInstance(Object clazz, String paramsName, Class<?>[] cls) {
        // obj must be non-null. The search starts at its runtime class, not the declared type.
        return findDeclaredMethod(clazz.getClass(), paramsName, cls);
    }

    /**
     * 在 Class 及其父类中查找方法
     * 
     * <pre>
     * Method method = ViewMaterialReflector.findDeclaredMethod(clazz, "methodName", new Class[]{int.class});
     * </pre>
     *
     * @param cls 要查找的 Class
     * @param paramsName 方法名称
     * @param tClass 方法参数类型
     * @return 找到的方法，未找到返回 null
     */
    public static Method findDeclaredMethod(Class<?> cls, String paramsName, Class<?>[] tClass) {
        Class<?> clazz2 = cls;
        // The walk stops before Object, so methods declared only on Object are never returned, and
        // interfaces are not searched. getDeclaredMethod also matches private methods, which is
        // why callers call setAccessible.
        while (clazz2 != Object.class) {
            try {
                return clazz2.getDeclaredMethod(paramsName, tClass);
            } catch (Exception unused) {
                clazz2 = clazz2.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 通过实例和方法名调用方法
     * 
     * @param obj 目标对象实例
     * @param paramsName 要调用的方法名称
     * @param tClass 方法参数类型
     * @param args 方法参数值
     * @return 方法的返回值，找不到方法或调用失败返回 null
     */
    public static Object invokeMethod(Object obj, String paramsName, Class<?>[] tClass, Object[] args) {
        Object invoke;
        Method findMethodByInstance = findMethodByInstance(obj, paramsName, tClass);
        if (findMethodByInstance != null) {
            try {
                findMethodByInstance.setAccessible(true);
                // Any failure, including an exception thrown by the target method, returns null.
                // It cannot be told apart from a null or void result.
                invoke = findMethodByInstance.invoke(obj, args);
            } catch (Exception unused) {
                return null;
            }
        } else {
            invoke = null;
        }
        return invoke;
    }

    /**
     * 通过方法名动态调用方法
     * 包装类型参数按对应的基本类型匹配
     * 
     * @param obj 要调用方法的类实例
     * @param strClsFunName 要调用的方法名称
     * @param args 参数值列表
     * @return 方法的返回值
     * @throws Exception 反射操作异常
     */
    public static Object invokeInstanceMethod(Object obj, String strClsFunName, Object... args) throws Exception {
        Class<?> cls = obj.getClass();
        Method declaredMethod = null;
        Class<?>[] clsPara = new Class<?>[args.length];
        // Boxed Integer, Float, Double and Boolean are looked up as primitives, so (5, 1.5f)
        // searches for (int, float) and a method taking Integer is not found. Other boxes keep
        // their own type. A null argument throws NullPointerException.
        for (int i = 0; i < args.length; i++) {
            if (args[i].getClass() == Integer.class) {
                clsPara[i] = Integer.TYPE;
            } else if (args[i].getClass() == Float.class) {
                clsPara[i] = Float.TYPE;
            } else if (args[i].getClass() == Double.class) {
                clsPara[i] = Double.TYPE;
            } else if (args[i].getClass() == Boolean.class) {
                clsPara[i] = Boolean.TYPE;
            } else {
                clsPara[i] = args[i].getClass();
            }
        }
        Method method = null;
        while (cls != Object.class) {
            try {
                // Parameter types must match exactly; a String argument does not match an Object
                // parameter.
                declaredMethod = cls.getDeclaredMethod(strClsFunName, clsPara);
            } catch (Exception unused) {
            }
            if (declaredMethod != null) {
                method = declaredMethod;
                break;
            }
            cls = cls.getSuperclass();
        }
        if (method == null) {
            // Unlike invokeMethod, a missing method throws an unchecked exception.
            throw new AndroidRuntimeException("can not find method: " + strClsFunName);
        }
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    /**
     * 通过全限定名和方法名调用静态方法
     * 
     * @param className 包含方法的完整类名
     * @param methodName 要调用的方法名称
     * @param args 参数值列表
     * @return 方法的返回值，失败返回 null
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            Class<?>[] paramTypes = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                // Runtime classes are used with no primitive mapping. ("…SystemProperties", "get",
                // "key", "phone") looks up get(String, String). getMethod only finds public
                // methods, inherited ones included.
                paramTypes[i] = args[i].getClass();
            }
            Method method = clazz.getMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            AppLogger.logError("RefUtils", "invokeStaticMethod " + e.getMessage());
            return null;
        }
    }



}
