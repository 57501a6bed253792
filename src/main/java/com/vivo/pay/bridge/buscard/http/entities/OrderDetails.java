package com.vivo.pay.bridge.buscard.http.entities;

public class OrderDetails {

    /**
     * Compare order_type against the codes listed here; order_amount is in fen, so 1000 means ten
     * yuan.
     */
    public int order_type;  // 订单类型: 0开卡，1充值，2提现，3补刷
    public String trans_no; // 订单号
    /**
     * The status is a string code and must be compared as text, for example "3".
     */
    public String order_status;     // 订单状态：9 充值失败，3 充值成功
    public String order_status_desc;    // 状态描述：充值失败，充值成功
    public int order_amount;      // 订单金额 分
    public String order_time;   // 订单时间
    public String payment_channel;  // 支付渠道：ZFB 支付宝 WECHAT 微信
}
