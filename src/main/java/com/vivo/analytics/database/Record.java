package com.vivo.analytics.database;

import android.content.ContentValues;

/**
 * 数据对象实体接口
 */

public interface Record {
    
    /**
     * 获取状态
     */
    int getStatus();

    /**
     * 设置状态
     */
    void setStatus(int status);

    /**
     * 填充ContentValues
     * 
     * @param values Content Values
     * @return Content values
     */
    ContentValues fillContentValues(ContentValues values);
}
