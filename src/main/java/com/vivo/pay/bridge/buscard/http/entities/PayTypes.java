/*
 * A pay type with its promotion description and channel number.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class PayTypes {
    public String payType;
    public String promotionDesc;
    public String channelNo;
}
