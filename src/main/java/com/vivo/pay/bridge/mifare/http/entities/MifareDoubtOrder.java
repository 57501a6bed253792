package com.vivo.pay.bridge.mifare.http.entities;

/**
 * Describes an order whose outcome is uncertain. The bizType field is a string code, not a number.
 */
public class MifareDoubtOrder {
    /**
     * 服务器订单号
     */
    public String orderNo;
    /**
     * 卡id
     */
    public String aid;
    /**
     * 业务类型103  分享,炒房, 3 圈存,开卡
     */
    public String bizType;
    /**
     * 不确定情况描述
     */
    public String desc;
}
