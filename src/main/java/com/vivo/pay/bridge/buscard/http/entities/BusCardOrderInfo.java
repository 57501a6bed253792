/*
 * Mutable holder for one order's card, app and order identifiers, its fee, a count and a payment
 * time, with a readable toString.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class BusCardOrderInfo {

    public String cardNo;
    public String cardCode;
    public String appCode;
    public String orderNo;
    public String orderType;
    /**
     * Primitive int, so an unset fee reads as 0 rather than null.
     */
    public int orderFee;
    public int number;
    public String paymentTime;

    /**
     * Quotes the string fields but prints orderFee and number bare.
     */
    @Override
    public String toString() {
        return "BusCardOrderInfo{" +
                "cardNo='" + cardNo + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", appCode='" + appCode + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderFee=" + orderFee +
                ", number=" + number +
                ", paymentTime='" + paymentTime + '\'' +
                '}';
    }
}
