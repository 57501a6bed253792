package com.vivo.pay.base.common.bean;

/**
 * 键值对
 */
public class KeyValue {
    /**
     * 键
     */
    public String key;
    /**
     * 值
     */
    public String value;
}
