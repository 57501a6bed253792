/*
 * Order fields held as Strings: app and merchant ids, currency, expiry, trade order number,
 * description, total fee, extra info, sign type, signature and notify URL.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class TsmOrderInfo {

    public String appId;
    public String currencyType;
    public String merchantNo;
    public String orderExpire;
    public String outTradeOrderNo;
    public String productDesc;
    public String signType;
    public String totalFee;
    public String extInfo;
    public String sign;
    public String notifyURL;
}
