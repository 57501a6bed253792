package com.vivo.pay.bridge.mifare.http.entities;

/**
 * The server result for card initialisation. Most flags use 0 and 1, but isDefaultData is inverted
 * (0 means default data) and isFaceRealName uses 1 and -1.
 */
public class MifareInitResult {
    /**
     * The isEncrypted field uses these values, and its default of -1 marks an abnormal result.
     */
    public static final long MIFARE_UNENCRYPTED_CARD = 0;
    public static final long MIFARE_ENCRYPTED_CARD = 1;
    public static final long NOT_MIFARE_CARD = 2;

    // 无校验
    public static final long PASSWORD_TYPE_NO_PASSWORD = 0;
    // 密码类型初始化
    public static final long PASSWORD_TYPE_PASSWORD = 5;
    // 指纹
    public static final long PASSWORD_TYPE_FINGER_PRINT = 10;

    /**
     * 是否加密 0 否 1是 -1 异常
     */
    public long isEncrypted = -1;

    /**
     * 是否是Aid 0 否 1是
     */
    public long isUseAid;

    /**
     * 是否实名 0 否 1是
     */
    public long isRealName;

    /**
     * 是否是UID 0 否 1是
     */
    public long isUseUid;

    /**
     *
     * 密码类型 0无校验  5  10  指纹
     */
    public long passwordType;

    /**
     * 是否使用默认数据：0 是  1 否
     */
    public int isDefaultData;

    /**
     * 是否支持乘车码分享 0 否 1 是
     */
    public int isSupportShare;

    /**
     * 是否支持转移 0 否 1 是
     */
    public int isSupportMove;

    /**
     * 是否为真实名 1是-1否
     */
    public int isFaceRealName = -1;

    /**
     * 卡来源渠道
     */
    public String cardSource;

    /**
     * 密码过期时间
     */
    public long expireTime;

    /**
     *uid
     */
    public String uid;

    /**
     * 扩展参数
     */
    public String extParams;
}
