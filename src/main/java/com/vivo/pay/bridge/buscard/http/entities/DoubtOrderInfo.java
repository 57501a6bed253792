/*
 * Serializable record of a doubtful order. It holds order numbers, card identity, CPLC, picture
 * URL, status texts, business type and the fee amounts, all as public fields. toString puts every
 * one of its eighteen fields into a single line.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.io.Serializable;

public class DoubtOrderInfo implements Serializable {

    public String orderNo;
    public String cupsOrderNo;
    public String cardCode;
    public String appCode;
    public String cardName;
    public String aid;
    public String cplc;
    public String cardPicUrl;
    public String cardNo;
    public String msg;
    public String cardStataus;
    /**
     * The int fields, from bizType to payAmt, are 0 when the source never sets them, so a 0 fee
     * cannot be told apart from a missing one.
     */
    public int bizType;
    public int rechargeFee;
    public int cardFee;
    public int orderFee;
    public int payAmt;
    public String code;
    public String comeFrom;

    /**
     * String fields are wrapped in single quotes and ints are printed bare, except comeFrom, which
     * has no quotes. A null String prints as the word null, for example orderNo='null'.
     */
    @Override
    public String toString() {
        return "DoubtOrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", cupsOrderNo='" + cupsOrderNo + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", appCode='" + appCode + '\'' +
                ", cardName='" + cardName + '\'' +
                ", aid='" + aid + '\'' +
                ", cplc='" + cplc + '\'' +
                ", cardPicUrl='" + cardPicUrl + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", msg='" + msg + '\'' +
                ", cardStataus='" + cardStataus + '\'' +
                ", bizType=" + bizType +
                ", rechargeFee=" + rechargeFee +
                ", cardFee=" + cardFee +
                ", orderFee=" + orderFee +
                ", payAmt=" + payAmt + 
                "comeFrom = " + comeFrom +
                ", code='" + code + '\'' +
                '}';
    }
}
