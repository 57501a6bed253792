/*
 * Defines the numeric error codes and message strings reported by the secure-element and card
 * code. The codes fall into bands: 4009xx for NFC and secure-element access, 4100xx for APDU
 * execution, 4200xx for reflection and intent failures, 499999 as the fallback, and small
 * card-specific codes from 1001. Four-character status-word strings sit beside them. The first use
 * of the class runs a static string-resource lookup through BaseApplication to fill the fallback
 * message.
 */
package com.vivo.pay.base.secard.constant;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.base.secard.CardResIds;

/**
 * 错误码常量
 *
 */
public class ErrCode {

    /**
     * success
     */
    public static final int SUCCESS = 0;
    /**
     * 平台统一返回成功码
     */
    public static final String SERVER_SUCESS = "0000";
    /**
     * 400001 sits outside the 4009xx NFC band below. A success is the int 0 or, for server
     * replies, the string "0000"; the two have different types and cannot be compared with each
     * other.
     */
    public static final int ENVIRONMENT_NETWORK_DISABLED = 400001;

    /**
     * 常规错误码：400***
     */
    public static final int NFC_NO_APDU_ACCESS_ALLOWED = 400901;
    //别的业务正在使用channel,需要等待
    public static final int NFC_BASIC_CHANNEL_IN_USE = 400903;
    /**
     * Only some int codes have a matching _MSG string, such as this one and those for the missing
     * secure element, missing AID, APDU execution error and full channels. The other codes carry
     * no text in this class.
     */
    public static final String NFC_BASIC_CHANNEL_IN_USE_MSG = "basic nfc channel in use";
    public static final int NFC_OMA_NO_ACCESS_SE = 400906;
    public static final int NFC_SECURE_ELEMENT_ISNOT_PRESENTED = 400905;
    public static final String NFC_SECURE_ELEMENT_ISNOT_PRESENTED_MSG = "secure element is not presented";
    public static final int NFC_ESE_NO_SUPPORT = 400909;
    public static final int NFC_SE_NO_EXIST = 400908;

    /**
     * The 4009xx values are not declared in numeric order, so check that a value is not already
     * taken before adding one. As they stand, no two of them are equal.
     */
    public static final int NFC_ARAM_COUldNOT_SELECT = 400911;
    public static final int NFC_AID_NO_EXIST = 400907;
    public static final String NFC_AID_NO_EXIST_MSG = "aid doesn't exist";
    public static final int NFC_EVENT_IS_EXCEPTION = 400910;
    public static final int NFC_ACCESS_DENIED_INITIAL = 400912;
    public static final int NFC_APDU_EXECUTE_ERROR = 400902;
    public static final String NFC_APDU_EXECUTE_ERROR_MSG = "apdu execute error";
    public static final int NFC_CHANNELS_IS_FULL = 400904;
    public static final String NFC_CHANNELS_IS_FULL_MSG = "channel is full";
    /**
     * 无法获取默认NFC适配器
     */
    public final static int NFC_CANNOT_GET_DEFAULT_ADAPTER = 400914;
    public static final int NFC_OPEN_SE_FAILURE = 400913;
    public static final int NFC_CANNOT_GET_EXTRA_INTERFACE = 400915;
    public static final int NFC_CLOSE_SE_FAILURE = 400916;
    public static final int NFC_GET_SECUREELEMENT_UID_FAILURE = 400917;
    public static final int NFC_RESPONSE_TOO_SMALL = 400918;
    public static final int NFC_NO_CHANNELS_LEFT_ACCESS = 400919;
    public static final int NFC_ARAM_CANNOT_BE_ACCESSED = 400920;
    public static final int NFC_CHECK_OPENBASICCHANNELAID_ACCESS_FAILURE = 400921;
    public static final int NFC_APPLET_RETURNED_INVALID = 400922;
    public static final int NFC_GET_ALL_DATA_NOT_SUCCESS = 400923;
    public static final int NFC_GET_DATA_NEXT_SUCCESS = 400924;
    public final static int NFC_SERVICE_NOT_CONNECTED_TO_SYSTEM = 400925;
    /**
     * The 400950–400957 values cover readers, channels, sessions and enabling NFC. No constant
     * here takes a value from 400926 to 400949.
     */
    public final static int NFC_SESSION_OPEN_EXCEPTION = 400957;
    public final static int NFC_CHANNEL_CHANNEL_OPEN_EXCEPTION = 400953;
    public static final int NFC_CHANNEL_SESERVICE_NULL = 400952;
    public static final int NFC_CHANNEL_CHANNEL_NULL = 400954;
    public static final int NFC_ENABLE_FAIL = 400955;
    public static final int NFC_LOGIC_CHANNEL_NOT_SUPPORT = 400956;
    public static final int NFC_CHANNEL_READER_NULL = 400950;
    public static final int NFC_CHANNEL_READER_INVALID = 400951;

    //apdu执行失败
    public static final int ERR_APDU_TRANSMIT = 410001;
    //无apdu数据指令返回
    public static final int ERR_APDU_EMPTY = 410000;
    /**
     * ERR_APDU_EMPTY is 410000 and ERR_APDU_TRANSMIT is 410001, so here too the order of
     * declaration differs from the numeric order.
     */
    public static final int ERR_CONSUMER_EXCEPTION = 410002;
    /**
     * 常见类型错误码
     * 无法找到关联反射类
     */
    public static final int ERR_COMMON_CLASS_NOT_FOUND = 420000;
    /**
     * 非法访问异常
     */
    public static final int ERR_COMMON_CLASS_ILLEG_ACCESS = 420001;

    /**
     * 方法调用异常
     */
    public static final int ERR_COMMON_CLASS_INVOKE_EXCEPTION = 420002;
    /**
     * 组装意图异常
     */
    public static final int ERR_COMMON_INTENT_EXCEPTION = 420003;
    /**
     * 兜底异常错误码
     */
    public static final int EXCEPTION_ERROR = 499999;
    /**
     * 兜底异常错误文案
     */
    public static final String EXCEPTION_ERROR_MSG = StringUtils.getStringResSafe(BaseApplication.getApplication(), CardResIds.STRING_RES_ID);
    /**
     * 北京通错误码
     */
    public static final int ERR_BJT_INF_ERR = 1001;
    /**
     * The 1001–1006 and 1011/1013 codes are small integers apart from the 4xxxxx bands. A caller
     * has to know which card produced a code before reading it as one of these.
     */
    public static final int ERR_BJT_NOT_MOT = 1002;
    public static final int ERR_BJT_DATE_ILLEGAL = 1003;
    public static final int ERR_BJT_NOT_ENABLE = 1004;
    public static final int ERR_BJT_BLACKLIST = 1005;
    public static final int ERR_BJT_LOGIC_ILLEGAL = 1006;
    /**
     * 厦门通错误码
     */
    public static final int ERR_XMT_NOT_ENABLE = 1011;
    public static final int ERR_XMT_DEACTIVATE = 1013;
    //============================== sw错误码 ==============================
    public static final String ERR_SW_6985 = "6985";
    /**
     * Status words are four uppercase hex characters, the same form as ApduConstants.SW9000. A
     * case-sensitive equals would not match a lowercase response such as "6a82" against
     * ERR_SW_6A82.
     */
    public static final String ERR_SW_6A82 = "6A82";
    public static final String ERR_SW_6999 = "6999";
    public static final String ERR_SW_6A81 = "6A81";
    /**
     * 无法找到应用异常
     */
    public static final String MSG_APPLET_NOT_FOUND = "applet not found";
}
