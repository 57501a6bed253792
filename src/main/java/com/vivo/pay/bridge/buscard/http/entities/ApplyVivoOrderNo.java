/*
 * Plain holder that pairs an order number string with a bizType string.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class ApplyVivoOrderNo {
    public String orderNo;
    public String bizType;
}
