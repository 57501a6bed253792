package com.vivo.analytics.database;

import java.lang.reflect.Type;

/**
 * 表示将value转换为T的转换器
 * @param <F> 输入参数
 * @param <T> 转换后的结果参数
 */
interface Converter<F, T> {
    /**
     * 转换
     *
     * @param value value
     *
     * @return 转换结果
     */
    T convert(F value, Logger logger);

    /**
     * A {@link ConverterFactory} factory for creating {@link Converter}
     */

    abstract class ConverterFactory {
        /**
         * The default returns null, meaning "not handled", so subclasses override only the cases
         * they support.
         */
        public Converter<QueryResult, ?> getConverter(int type, Type valueType, Class<?> rawType, CursorRecord.Factory entityFactory) {
            return null;
        }
    }

}
