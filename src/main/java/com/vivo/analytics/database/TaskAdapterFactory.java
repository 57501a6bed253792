/*
 * Handles only methods whose declared return type is Task. Its adapter reports the type that
 * TypeUtil.getResponseType derives from that return type and hands the Task back unchanged; any
 * other return type gets null.
 */
package com.vivo.analytics.database;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class TaskAdapterFactory extends CallAdapter.CallAdapterFactory {

    @Override
    public CallAdapter<?, ?> createAdapter(Type returnType, Annotation[] annotations,
                                           DaoProvider daoProvider) {
        if (getRawType(returnType) != Task.class) {
            return null;
        }

        // Computed once when the adapter is created, so responseType() repeats no reflection work.
        final Type responseType = TypeUtil.getResponseType(returnType);
        return new CallAdapter<Object, Task<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Task<?> adapt(Task<Object> call) {
                return identity(call);
            }

            public Task<Object> identity(Task<Object> call) {
                return call;
            }
        };
    }
}
