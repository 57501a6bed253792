package com.vivo.analytics.database;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for the DAO layer: raw classes of generic types, the X of a Task&lt;X&gt;
 * return type, and null checks.
 */
final class TypeUtil {

    private TypeUtil() {
    }

    /**
     * The class behind a type: the class itself, the raw type of a parameterized type, an array
     * class, or the upper bound of a wildcard or type variable.
     */
    static Class<?> getRawType(Type type) {
        checkNotNull(type, "type == null");
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array gives the array class: List<String>[] becomes List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // Bounds of a type variable are ignored; it always maps to Object.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // Only the first upper bound is used. "? super X" has Object as its upper bound, so it
            // maps to Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unexpected type: " + type);
    }

    /**
     * The type argument of a Task&lt;X&gt; return type (X). A raw Task has none and is refused.
     */
    static Type getResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Task return type must be parameterized as Task<Foo>");
        }
        // Task has one type argument; only the first is read.
        Type arg = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (arg instanceof WildcardType) {
            // Task<? extends Foo> yields Foo.
            return ((WildcardType) arg).getUpperBounds()[0];
        }
        return arg;
    }

    /**
     * Whether the converters can make the given type from a result of the given convert type.
     */
    static boolean isConvertible(int convertType, Type type, Class<?> rawType) {
        // Checks only that the convert type is set and both types are non-null; the type itself is
        // not inspected.
        return convertType != ConvertType.NONE && type != null && rawType != null;
    }

    static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
