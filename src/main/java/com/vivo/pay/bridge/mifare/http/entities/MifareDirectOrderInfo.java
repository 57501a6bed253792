/*
 * Holds a single order number string, null until assigned.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class MifareDirectOrderInfo {
    /**
     * 订单号
     */
    public String orderNo;
}
