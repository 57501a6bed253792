/*
 * Generic reply with code, message, a long update time and a typed data payload.
 */
package com.vivo.pay.bridge.http.entities;

/**
 * @description: 和sever约定 统一的返回结果
 */
public class ReturnMsg<T> {
    public String code;
    public String msg;
    public long lastUpdateTime;//最后一次更新该条接口的时间
    public T data;
}
