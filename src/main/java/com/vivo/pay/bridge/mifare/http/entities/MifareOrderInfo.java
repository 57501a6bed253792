package com.vivo.pay.bridge.mifare.http.entities;

/**
 * Order details returned by the server. Every field is a string, including cardSource, whose
 * documented values 1, 2 and 3 must be compared as text.
 */
public class MifareOrderInfo {
    /**
     * 订单号
     */
    public String orderNo;

    /**
     * 用户openid
     */
    public String openid;

    /**
     *开卡用户名称
     */
    public String cardName;

    /**
     *业务类型
     */
    public String bizType;
    /**
     *服务器返回卡来源 分为3类
     * 1：指商户CUPS
     2：系统四卡（优逸行、乘车码、接龙码、模拟门禁卡）,爽啵卡，visa小黄卡
     3：外部绑卡（在正式版之前是4，测试环境为4）
     */
    public String cardSource;

    /**
     *AID
     */
    public String aid;

    /**
     *开卡用户id
     */
    public String uid;

    /**
     * 卡图片
     */
    public String cardImgUrl;

    /**
     *密钥
     */
    public String cardData;

    /**
     *片内id
     */
    public String uuid;
    /**
     *芯片号
     */
    public String cplc;

    /**
     * 有效期
     */
    public String validEndTime;


    /**
     * 优惠券ID
     */
    public String coverNo;

    /**
     *社区码参数
     */
    public String communityId;

    /**
     * cups侧开卡定义的卡代码
     */
    public String cupsCode;

    /**
     * 密钥数据的片内id
     * */
    public String sectorDataUuid;
}
