/*
 * Integer codes that name how a query result is converted; CursorConverterFactory keys its cache
 * on them and picks a builder by them.
 */
package com.vivo.analytics.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//查询结果的转换类型，决定使用哪一种转换器
interface ConvertType {
    int NONE = -1;
    
    int ENTITY = 1;
    int MODEL = 2;
    
    int SCALAR = 3;
    
    int NUMBER = 5;
    
    int STRING = 6;
    
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnly {
    }
}
