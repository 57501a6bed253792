/*
 * One card record: virtual number, openid, bank code, type, status and picture, all strings.
 */
package com.vivo.pay.bridge.melmera.bean;

public class MelmeRaVivoCardListBean {
    public String cardVirtualNo;
    public String openid;
    public String bankCode;
    public String cardType;
    public String cardStatus;
    public String cardPicUrl;

}
