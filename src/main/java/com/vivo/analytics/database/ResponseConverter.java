/*
 * Describes one DAO interface method for the code that runs it. A Builder reads the method's
 * annotations once, and whichever operation annotation it finds sets the operation code and copies
 * its table, SQL, where-clause and key-column strings. The provider then supplies a call adapter
 * for the generic return type and a result converter for the adapter's response type, the
 * operation and the optional record factory. Callers turn a QueryResult into R with convert and
 * hand the Task<R> to invoke to get what the method returns.
 */
package com.vivo.analytics.database;

import com.vivo.analytics.annotation.MethodInfo;
import com.vivo.analytics.annotation.MethodKey;
import com.vivo.analytics.annotation.MethodName;
import com.vivo.analytics.annotation.MethodParams;
import com.vivo.analytics.annotation.MethodValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * What one DAO interface method does, read once from its annotations: the operation (query
 * {@link MethodValue}, insert {@link MethodKey}, delete {@link MethodInfo}, update
 * {@link MethodParams}, create {@link MethodName}), its table, SQL, where clause and key column,
 * the converter that turns the {@link QueryResult} into the method's Task type and the adapter
 * that hands the Task back to the caller.
 *
 * @param <R> the X of the method's Task&lt;X&gt;
 * @param <T> what the method returns
 */
final class ResponseConverter<R, T> {
    /**
     * These are the only operation codes parseMethodAnnotation assigns; ConvertType.NONE in
     * operationType means no operation annotation was found.
     */
    static final int OP_QUERY = 1;
    static final int OP_INSERT = 2;
    static final int OP_DELETE = 3;
    static final int OP_UPDATE = 5;
    static final int OP_CREATE = 6;

    private final CallAdapter<R, T> callAdapter;
    private final Converter<QueryResult, R> responseConverter;
    private final int operationType;
    private final String tableName;
    private final String sql;
    private final String whereClause;
    private final String keyColumn;
    private final Annotation[][] parameterAnnotations;
    private final Type[] genericParameterTypes;
    private final Class<?>[] parameterTypes;

    /**
     * Copies the parsed strings and caches the method's parameter annotations and types, so later
     * code can read them here without reflecting again.
     */
    private ResponseConverter(Builder<R, T> builder) {
        this.callAdapter = builder.callAdapter;
        this.responseConverter = builder.responseConverter;
        this.operationType = builder.operationType;
        this.tableName = builder.tableName;
        this.sql = builder.sql;
        this.whereClause = builder.whereClause;
        this.keyColumn = builder.keyColumn;
        this.parameterAnnotations = builder.method.getParameterAnnotations();
        this.genericParameterTypes = builder.method.getGenericParameterTypes();
        this.parameterTypes = builder.method.getParameterTypes();
    }

    T invoke(Task<R> call) {
        return callAdapter.adapt(call);
    }

    R convert(QueryResult result, Logger logger) {
        return responseConverter.convert(result, logger);
    }

    int getOperationType() {
        return operationType;
    }

    String getTableName() {
        return tableName;
    }

    String getSql() {
        return sql;
    }

    String getWhereClause() {
        return whereClause;
    }

    String getKeyColumn() {
        return keyColumn;
    }

    /**
     * Returns the cached array itself, not a copy, so every caller shares it and none may modify
     * it.
     */
    Annotation[][] getParameterAnnotations() {
        return parameterAnnotations;
    }

    Type[] getGenericParameterTypes() {
        return genericParameterTypes;
    }

    Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    static final class Builder<R, T> {
        private final DaoProvider daoProvider;
        private final Method method;
        private CursorRecord.Factory factory;
        private CallAdapter<R, T> callAdapter;
        private Converter<QueryResult, R> responseConverter;
        /**
         * The strings start empty rather than null, so a method whose annotation supplies no
         * table, where clause or key column keeps empty strings.
         */
        private int operationType = ConvertType.NONE;
        private String tableName = "";
        private String sql = "";
        private String whereClause = "";
        private String keyColumn = "";

        Builder(DaoProvider daoProvider, Method method) {
            this.daoProvider = daoProvider;
            this.method = method;
        }

        Builder<R, T> setFactory(CursorRecord.Factory factory) {
            this.factory = factory;
            return this;
        }

        @SuppressWarnings("unchecked")
        ResponseConverter<R, T> build() {
            for (Annotation annotation : method.getAnnotations()) {
                parseMethodAnnotation(annotation);
            }
            // Rejects the method before any adapter or converter is looked up when no annotation
            // named an operation.
            if (operationType == ConvertType.NONE) {
                throw new IllegalArgumentException("no database operation annotation on " + method.getName());
            }
            callAdapter = (CallAdapter<R, T>) daoProvider.getCallAdapter(method.getGenericReturnType(),
                    method.getAnnotations());
            // The converter is chosen by the adapter's response type and its raw class, together
            // with the factory, so setFactory only takes effect if it is called before build.
            Type responseType = callAdapter.responseType();
            responseConverter = daoProvider.getResponseBodyConverter(operationType, responseType,
                    TypeUtil.getRawType(responseType), factory);
            if (responseConverter == null) {
                throw new IllegalArgumentException("no converter for " + responseType + " of " + method.getName());
            }
            return new ResponseConverter<>(this);
        }

        /**
         * Each recognised annotation overwrites operationType, so when a method has several, the
         * last one iterated wins, while strings set by earlier ones stay; unrecognised annotations
         * are ignored. For a delete, group is the table, action the where clause, extra the key
         * column and name the SQL; for an update, group is the table and name the where clause.
         */
        private void parseMethodAnnotation(Annotation annotation) {
            if (annotation instanceof MethodValue) {
                operationType = OP_QUERY;
                sql = ((MethodValue) annotation).value();
            } else if (annotation instanceof MethodKey) {
                operationType = OP_INSERT;
                tableName = ((MethodKey) annotation).key();
            } else if (annotation instanceof MethodInfo) {
                MethodInfo info = (MethodInfo) annotation;
                operationType = OP_DELETE;
                tableName = info.group();
                whereClause = info.action();
                keyColumn = info.extra();
                sql = info.name();
            } else if (annotation instanceof MethodParams) {
                MethodParams params = (MethodParams) annotation;
                operationType = OP_UPDATE;
                tableName = params.group();
                whereClause = params.name();
            } else if (annotation instanceof MethodName) {
                operationType = OP_CREATE;
                sql = ((MethodName) annotation).name();
            }
        }
    }
}
