package com.vivo.pay.bridge.buscard.http.entities;

public class RequestNo {

    /**
     * Per the payment_amount note, order types 0 and 1 also need payment_amount.
     */
    public int order_type;
    public String shift_order_no;
    public String app_code;

    /**
     * order_type 为 0 ,1 时候必填本次支付订单金额
     */
    public int payment_amount;

    /**
     * 支付渠道编码，160401	主卡余额， 140101 ZFB 支付宝 160301 AGGRE_PAY 聚合支付
     */
    public String payment_channel;
}
