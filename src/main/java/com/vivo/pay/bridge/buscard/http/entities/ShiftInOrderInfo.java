/*
 * Shift-in order reply with order number, business type, signature, card status and a long
 * timestamp.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class ShiftInOrderInfo {

    public String orderNo;
    public String bizType;
    public String sign;
    public String cardStatus;
    public long timestamp;

    /**
     * Leaves sign out of the text; Strings are single-quoted and the timestamp is printed bare.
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
