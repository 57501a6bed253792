/*
 * Outcome of a payment: amount, order and channel identifiers, time, result and error text, all as
 * Strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class PayResult {

    public String totalFee;
    public String orderNo;
    public String productDesc;
    public String merchantName;
    public String channelNo;
    public String payTime;
    public String payResult;
    public String payErrorMsg;
    public String payType;
}
