package com.vivo.pay.bridge.mifare.http.entities;

/**
 * Card details used when sharing. Here cardSource is documented as 0 or 1, unlike the 1 to 3 used
 * in MifareOrderInfo.
 */
public class SharedInfo {
    /**
     * 卡用户ID
     */
    public String uid;

    /**
     * 片内卡ID
     */
    public String uuid;

    /**
     * 卡名称
     */
    public String cardName;

    /**
     * 卡图片URL
     */
    public String cardPicUrl;

    /**
     * 卡来源 0 商户CUPS 1 其它
     */

    public String cardSource;

    /**
     *密钥数据的片内id
     * */
    public String sectorDataUuid;
}
