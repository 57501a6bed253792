/*
 * Builds and caches the converters that turn a QueryResult into the value a caller asked for,
 * chosen by a ConvertType code and a target Java type. getConverter checks a two-level cache, asks
 * TypeUtil whether the pair is convertible, then builds a converter under a lock with a second
 * cache check so concurrent callers share one instance. Scalar codes read the row id, ENTITY fills
 * CursorRecord objects from the cursor, and MODEL passes on rows the result already holds.
 * Unsupported pairs give null, which is never cached.
 */
package com.vivo.analytics.database;

import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

final class CursorConverterFactory extends Converter.ConverterFactory {
    private static final String TAG = "ConvertFactory";
    /**
     * The outer key is the ConvertType code and the inner key is the requested Type; both maps are
     * concurrent, so reads need no lock.
     */
    private final Map<Integer, Map<Type, Converter<QueryResult, ?>>> converterCache = new ConcurrentHashMap<>();
    private final Object lock = new Object();
    /**
     * Case-insensitive from SELECT on; it allows leading spaces and one non-space token inside
     * COUNT( ) and needs exactly one whitespace character before FROM. Example: "select count(*)
     * from t" matches.
     */
    static final String COUNT_QUERY_PATTERN = "^\\s*(?i)SELECT\\s+COUNT\\s*\\(\\s*\\S+\\s*\\)\\sFROM";

    @Override
    public Converter<QueryResult, ?> getConverter(int convertType, Type type, Class<?> rawType, CursorRecord.Factory entityFactory) {
        // A cache hit skips both the convertibility check and the lock.
        Converter<QueryResult, ?> converter = getCachedConverter(convertType, type);
        if (converter != null) return converter;
        
        if (TypeUtil.isConvertible(convertType, type, rawType)) {
            return getOrCreateConverter(convertType, type, rawType, entityFactory);
        }
        return null;
    }

    private Converter<QueryResult, ?> getCachedConverter(int convertType, Type type) {
        Map<Type, Converter<QueryResult, ?>> converterCacheForTypes;
        if((converterCacheForTypes = converterCache.get(convertType)) != null) {
            return converterCacheForTypes.get(type);
        }
        return null;
    }

    private void cacheConverter(int type, Type valueType, Converter<QueryResult, ?> converter) {
        Map<Type, Converter<QueryResult, ?>> converterCacheForTypes;
        // Only called while lock is held, so no other writer can race the check-then-put for a new
        // inner map.
        if((converterCacheForTypes = converterCache.get(type)) == null) {
            converterCacheForTypes = new ConcurrentHashMap<>();
            converterCache.put(type, converterCacheForTypes);
        }
        converterCacheForTypes.put(valueType, converter);
    }

    private Converter<QueryResult, ?> getOrCreateConverter(int type, Type valueType, Class<?> rawType, CursorRecord.Factory entityFactory) {
        Converter<QueryResult, ?> converter = getCachedConverter(type, valueType);
        if (converter != null) return converter;

        // Checking the cache again under the lock means two threads that missed it together build
        // the converter only once.
        synchronized (lock) {
            converter = getCachedConverter(type, valueType);
            if (converter != null) return converter;
            
            // Codes not listed here, such as NONE, leave converter null, and nothing is cached.
            switch (type){
                case ConvertType.SCALAR:
                case ConvertType.NUMBER:
                case ConvertType.STRING:
                    converter = createPrimitiveConverter(valueType, rawType);
                    break;
                case ConvertType.ENTITY:
                    converter = createConverter(valueType, rawType, entityFactory);
                    break;
                case ConvertType.MODEL:
                    converter = createModelConverter(valueType, rawType);
                    break;
            }
            if (converter != null) {
                cacheConverter(type, valueType, converter);
                return converter;
            }
        }
        return null;
    }

    /**
     * Chooses by raw class alone; any class other than these five gives null.
     */
    private Converter<QueryResult, ?> createPrimitiveConverter(Type valueType, Class<?> rawType) {
        if(rawType == Integer.class){
            return new IntegerConverter();
        }
        if(rawType == Long.class){
            return new LongConverter();
        }
        if(rawType == Boolean.class){
            return new BooleanConverter();
        }
        if(rawType == Void.class){
            return new VoidConverter();
        }
        if(rawType == Throwable.class){
            return new ThrowableConverter();
        }
        return null;
    }

    /**
     * For ENTITY, a CursorRecord type reads the first row, a List with a CursorRecord type
     * argument reads every row, and Integer or Long give counts. A raw List with no type argument
     * gives null. valueType is cast to Class, so the CursorRecord branch expects a plain class.
     */
    private Converter<QueryResult, ?> createConverter(Type valueType, Class<?> rawType, CursorRecord.Factory entityFactory) {
        Converter converter = null;
        if(CursorRecord.class.isAssignableFrom(rawType)){
            converter = new EntityConverter((Class) valueType, entityFactory);
        } else if(rawType == List.class){
            if(valueType instanceof ParameterizedType){
                Type[] actualTypeArguments = ((ParameterizedType) valueType).getActualTypeArguments();
                if(CursorRecord.class.isAssignableFrom(TypeUtil.getRawType(actualTypeArguments[0]))){
                    converter = new ListConverter((Class) actualTypeArguments[0], entityFactory);
                }
            }
        } else if(rawType == Integer.class){
            converter = new IntegerConverter();
        } else if(rawType == Long.class){
            converter = new LongConverter();
        }
        return converter;
    }

    /**
     * For MODEL the rows are already Record objects inside the QueryResult. A single Record yields
     * the first row, or null when there are none. List<Record> yields the row list as it is, which
     * may be null.
     */
    private Converter<QueryResult, ?> createModelConverter(Type valueType, Class<?> rawType) {
        Converter converter = null;
        if(Record.class.isAssignableFrom(rawType)){
            converter = new Converter<QueryResult, Record>() {
                @Override
                public Record convert(QueryResult value, Logger logger) {
                    List<? extends Record> rows = value.getRows();
                    if(rows != null && rows.size() > 0){
                        return rows.get(0);
                    }
                    return null;
                }
            };
        } else if(rawType == List.class){
            if(valueType instanceof ParameterizedType){
                Type[] actualTypeArguments = ((ParameterizedType) valueType).getActualTypeArguments();
                if(Record.class.isAssignableFrom(TypeUtil.getRawType(actualTypeArguments[0]))){
                    converter = new Converter<QueryResult, List<? extends Record>>() {
                        @Override
                        public List<? extends Record> convert(QueryResult value, Logger logger) {
                            return value.getRows();
                        }
                    };
                }
            }
        } else if(rawType == Integer.class){
            converter = new IntegerConverter();
        } else if(rawType == Long.class){
            converter = new LongConverter();
        }
        return converter;
    }
    //###############################################自带的转换器
    static final class IntegerConverter implements Converter<QueryResult, Integer> {
        @Override
        public Integer convert(QueryResult value, Logger logger) {
            // Non-ENTITY results carry their answer in the row id; ENTITY results may be a COUNT
            // query, which convertToCount resolves. The cast narrows the long, so values above
            // Integer.MAX_VALUE wrap.
            if (value.getType() != ConvertType.ENTITY) {
                return (int) value.getRowId();
            }
            return (int) convertToCount(value, logger);
        }
    }

    static final class LongConverter implements Converter<QueryResult, Long> {
        @Override
        public Long convert(QueryResult value, Logger logger) {
            if (value.getType() != ConvertType.ENTITY) {
                return value.getRowId();
            }
            return convertToCount(value, logger);
        }
    }

    static final class BooleanConverter implements Converter<QueryResult, Boolean> {
        @Override
        public Boolean convert(QueryResult value, Logger logger) {
            // Example: row id 0 gives false for SCALAR, STRING and NUMBER but true for MODEL,
            // where only -1 means false. ENTITY and NONE always give false.
            switch (value.getType()){
                case ConvertType.SCALAR:
                    return value.getRowId() > 0;
                case ConvertType.STRING:
                case ConvertType.NUMBER:
                    return value.getRowId() > 0;
                case ConvertType.MODEL:
                    return value.getRowId() != -1;
                default:
                    return false;
            }
        }
    }

    static final class VoidConverter implements Converter<QueryResult, Void> {
        @Override
        public Void convert(QueryResult value, Logger logger) {
            return null;
        }
    }

    static final class ThrowableConverter implements Converter<QueryResult, Throwable> {
        @Override
        public Throwable convert(QueryResult value, Logger logger) {
            // The error stored in the result becomes the converted value.
            return value.getError();
        }
    }

    static final class EntityConverter implements Converter<QueryResult, CursorRecord> {
        private final Class<? extends CursorRecord> entityClass;
        private final CursorRecord.Factory entityFactory;

        private EntityConverter(Class<? extends CursorRecord> entityClass, CursorRecord.Factory entityFactory) {
            this.entityClass = entityClass;
            this.entityFactory = entityFactory;
        }

        @Override
        public CursorRecord convert(QueryResult value, Logger logger) {
            Cursor cursor = value.getCursor();
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        // A supplied factory is used first; otherwise reflection needs an
                        // accessible no-argument constructor. Only the first row is read, and
                        // unlike in ListConverter the return value of fillFromCursor is ignored.
                        CursorRecord model = (this.entityFactory != null ? this.entityFactory.create() : this.entityClass.newInstance());
                        model.fillFromCursor(cursor);
                        return model;
                    }
                } catch (Throwable e) {
                    if(logger != null){
                        logger.e(TAG, "convert()", e);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Used for ENTITY results. A row id of 1 together with a COUNT query means the count is in the
     * cursor, so the first column of the first row replaces it. Example: "SELECT COUNT(*) FROM t"
     * with row id 1 and cursor value 42 returns 42. Any other row id comes back unchanged, and if
     * the cursor read fails the result is 1.
     */
    private static long convertToCount(QueryResult queryResult, Logger logger){
        long c = queryResult.getRowId();
        String sql = queryResult.getSql();
        if(c == 1 && !TextUtils.isEmpty(sql) && Pattern.compile(COUNT_QUERY_PATTERN).matcher(sql).find()){//当前结果的rowId是1，并且当前的sql是查询count的
            if(queryResult.getCursor() != null){
                try{
                    Cursor cursor = queryResult.getCursor();
                    cursor.moveToFirst();
                    c = cursor.getInt(0);
                } catch (Throwable t){
                    if(logger != null){
                        logger.e(TAG, "queryConvertToCount()", t);
                    }
                }
            }
        }
        return c;
    }

    static final class ListConverter implements Converter<QueryResult, List<? extends CursorRecord>> {
        private final Class<? extends CursorRecord> entityClass;
        private final CursorRecord.Factory entityFactory;

        private ListConverter(Class<? extends CursorRecord> entityClass, CursorRecord.Factory entityFactory) {
            this.entityClass = entityClass;
            this.entityFactory = entityFactory;
        }

        @Override
        public List<? extends CursorRecord> convert(QueryResult value, Logger logger) {
            List<CursorRecord> list = null;
            Cursor cursor = value.getCursor();
            if(cursor != null){
                try{
                    // An empty or missing cursor gives an empty list, never null.
                    if(cursor.getCount() > 0 && cursor.moveToFirst()){
                        list = new ArrayList<>(cursor.getCount());
                        do{
                            // Each row is built and filled on its own, so a failing row is logged
                            // and skipped while the remaining rows are still read.
                            try{
                                CursorRecord entity = this.entityFactory != null ? this.entityFactory.create() : this.entityClass.newInstance();
                                if(entity.fillFromCursor(cursor)){//只保留填充成功的实体
                                    list.add(entity);
                                }
                            } catch(Exception e){
                                if(logger != null){
                                    logger.e(TAG, "convert()", e);
                                }
                            }
                        } while(cursor.moveToNext());
                    }
                } catch(Throwable t){
                    // A cursor failure partway through keeps the entities already collected.
                    if(logger != null){
                        logger.e(TAG, "cursor exception", t);
                    }
                }
            }
            return list != null ? list : Collections.<CursorRecord>emptyList();
        }
    }

}
