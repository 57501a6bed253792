/*
 * Shift-out order reply with order number, business type, signature, card status, account and a
 * long timestamp.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class ShiftOutOrderInfo {

    public String orderNo;
    public String bizType;
    public String sign;
    public String cardStatus;
    public String account;
    public long timestamp;

    /**
     * Prints order number, business type, card status and timestamp only; sign and account are
     * left out of the text.
     */
    @Override
    public String toString() {
        return "ShiftInOrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", bizType='" + bizType + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
