/*
 * Collects secure-element settings: media codes, terminal names, the select-command prefix,
 * patterns for success responses, action ids, and channel type codes.
 */
package com.vivo.pay.base.secard.constant;

public class SeConstants {

    public static final int CONTANERSIZE = 4;

    /**
     * Media设定
     */
    public static final int MEDIA_SIM = 2;
    public static final int MEDIA_SD = 1;
    public static final int MEDIA_ESE = 0;

    /**
     * 默认ESE的terminal名称
     */
    public static final String _ESE_TERMINAL = "eSE";
    /**
     * 默认SD的terminal名称
     */
    public static final String _SD_TERMINAL = "SD";

    public static final String _UICC_TERMINAL = "SIM";

    public static final String AID_FOR_APDULIST_PREFIX = "00A40400";
    public static final String APDU_EXECUTE_SUCESS = "9000";
    /**
     * With String.matches, the whole response must end in 9000 or 6A88 in uppercase. For example,
     * "AB129000" matches, but "90001" does not.
     */
    public static final String REGEX_9000_6A88 = ".*(9000|6A88)$";
    /**
     * Works the same way as REGEX_9000_6A88, but also accepts a response ending in 6985.
     */
    public static final String REGEX_UNLOCK_REGEX = ".*(9000|6A88|6985)$";

    public static final int ACTION_ACTIVE = 1;
    public static final int ACTION_CARDQUERY = 2;
    public static final int ACTION_LISTQUERY = 3;
    public static final int ACTION_CONSUMEPARSE = 4;

    /**
     * 通道Type设定
     * 0-oma（对应ESE） 1-I2C  2-cl
     */
    public static final int CHANNEL_OMA = 0;
    public static final int CHANNEL_I2C = 1;
    public static final int CHANNEL_CL = 2;

    /**
     * 通道类型：0-基本通道 1-逻辑通道
     */

    public static final int CHANNEL_BASIC = 0;
    /**
     * CHANNEL_BASIC, CHANNEL_OMA and MEDIA_ESE all equal 0, so a bare int does not tell which
     * setting it stands for.
     */
    public static final int CHANNEL_LOGIC = 1;

}
