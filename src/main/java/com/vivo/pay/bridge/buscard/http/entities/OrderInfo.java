/*
 * Order record that joins request envelope fields (appId, method, timestamp, version, sign,
 * bizContent, signType), the reply's code and msg, and card order details such as fees, card
 * identity, status and order numbers.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class OrderInfo {
    public String appId;
    public String bizType;
    public String method;
    public String timestamp;
    public String version;
    public String sign;
    public String bizContent;
    public String signType;    // 目前填写RSA，可不填该字段 "RSA"

    public String code;
    public String msg;

    public long orderFee;
    public String cardNo;
    public long rechargeFee;
    public long cardFee;
    public String aid;
    public String cardPicUrl;
    public long totalFee;
    public String cardcode;
    public String cardname;
    public String appCode;
    public boolean silentDownloadOrder;
    public String orderStatus; // 订单状态 0 发起订单， 1发起卡签发，2 SnbsignedData 返回，卡片签发成功
    public String orderVivoNo;
    public String orderNo;
    public String payChannel;

    /**
     * Fields of a payment request. Because the class is static, it can be built without an
     * OrderInfo instance. productPrice is a String here, while the fees above are longs.
     */
    public static class OrderForPay {
        public String partnerOrderId;
        public String productDesc;
        public String productPrice;
        public String notifyUrl;
        public String serviceVersion;
        public String clientPkgName;
    }
}
