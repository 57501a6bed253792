/*
 * Turns a Task into the value returned for a declared method return type; a CallAdapterFactory
 * builds one for each return type, or returns null when it does not handle that type.
 */
package com.vivo.analytics.database;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

interface CallAdapter<R, T> {
    Type responseType();

    T adapt(Task<R> task);

    abstract class CallAdapterFactory {
        public abstract CallAdapter<?, ?> createAdapter(Type type, Annotation[] annotations, DaoProvider daoProvider);

        protected static Class<?> getRawType(Type type) {
            return TypeUtil.getRawType(type);
        }

    }
}
