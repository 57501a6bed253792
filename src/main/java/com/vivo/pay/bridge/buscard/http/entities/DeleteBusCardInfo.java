/*
 * Holds a boxed count that may be null, a verify token and an order number.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class DeleteBusCardInfo {
    public Integer surplusTimes;
    public String verifyToken;
    public String orderNo;
}
