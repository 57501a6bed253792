/*
 * Gson model of a bank card number check, with the bank, card type, logo, color and flags all kept
 * as strings.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description : 银行卡类型校验结果
 */
public class BankCardNumVerify {
    /**
     * The flags isSupport and isShortcut are strings, not booleans, so callers must compare them
     * by string value.
     */
    @SerializedName("isSupport")
    public String isSupport;
    @SerializedName("bankCode")
    public String bankCode;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("logoURL")
    public String logoURL;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("isShortcut")
    public String isShortcut;
    @SerializedName("cardColor")
    public String cardColor;

    /**
     * Builds a single-line dump of every field with each value quoted; a null field appears as
     * 'null', because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "BankCardNumVerify{" +
                "isSupport='" + isSupport + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", logoURL='" + logoURL + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", isShortcut='" + isShortcut + '\'' +
                ", cardColor='" + cardColor + '\'' +
                '}';
    }
}
