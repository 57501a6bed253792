/*
 * Generic reply wrapper with a code string, a message and a typed payload in resp_data.
 */
package com.vivo.pay.bridge.http.entities;

/**
 * @description: 门禁实体
 */
public class RetMsg<T> {
    public String resp_code;
    public String resp_msg;
    public T resp_data;
}
