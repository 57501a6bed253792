/*
 * Collects lowercase string keys, each naming one tag that message-parsing code matches on, kept
 * as compile-time constants so they are inlined where used.
 */
package com.vivo.pay.base.secard.constant;

/**
 * 解析场道消息的tag
 */
public class TAGConstants {

    public static final String TAG_CARDNUM = "cardnum";
    public static final String TAG_BASEINF = "baseinfo";
    public static final String TAG_TRANSACTION = "transaction";
    public static final String TAG_ENABLE = "enable";
    public static final String TAG_STATION = "station";
    public static final String TAG_AMOUNT = "amount";
    public static final String TAG_START_DATE = "startdate";
    public static final String TAG_END_DATE = "enddate";
}
