/*
 * Groups constants for bank-card binding, SMS and password scenes, bank interface parameters, card
 * attributes, input lengths, colour groups, event codes and capture methods, all as public static
 * final fields with no state or methods. Many groups use short codes in String form, such as "00",
 * "01", "5" and "10", while scene groups use ints that step by five. The same number therefore
 * appears in several groups, and only the field it is compared against gives it meaning. Some
 * values repeat exactly, for example TNC_STATUS_ACCEPTED here and in the bank constants interface
 * of the same package.
 */
package com.vivo.pay.bridge.bank.config;

public class Constants {
    /**绑卡发送短信*/
    public static final int SEND_SMS_SCENE_BIND_CARD = 5;
    /**找回密码发送短信*/
    public static final int SEND_SMS_SCENE_FIND_BACK_PWD = 10;


    public static final String DEFAULT = "v00";
    public static final String DEFAULT_SECOND = "v01";


    public static final String EXTRA_VIRTUAL_CARD_REF_ID = "EXTRA_VIRTUAL_CARD_REF_ID";
    public static final String DEVICE_CARD_ORDER = "device_card_order";


    public static final String EXTRA_ISSUER_ID = "EXTRA_ISSUER_ID";



    public static final String LAST_UPDATED_TAG_OF_MESSAGE = "last_updated_tag_of_message";

    public static final String LAST_UPDATED_TAG_OF_TRANSACTION = "last_updated_tag_of_transaction";

    public final static String VIVO_PAY_SP_KEY_POWER_DIALOG_ISSURE = "vivo_pay_power_key_issue";

    /**
     * These are the word forms of the events. Numeric string forms with similar names appear
     * further down.
     */
    public static final String EVENTS_WIPEOUT_STR = "WIPEOUT";
    public static final String EVENTS_DOWNLOAD_STR = "DOWNLOAD";
    public static final String EVENTS_DELETE_STR = "DELETE";

    /**
     * Bank interface parameter
     */
    public static final String DEVICE_TYPE_MOBILE_PHONE = "1";
    public static final int DEVICE_SIM_NUMBER_1 = 1;
    public static final int DEVICE_SIM_NUMBER_2 = 2;
    /**
     * Apply channel codes are two-character strings, not numbers, so "06" is not equal to "6" and
     * the leading zeros must be kept.
     */
    public static final String APPLY_CHANNEL_BANK = "00";
    public static final String APPLY_CHANNEL_MOBILE_PHONE = "01";
    public static final String APPLY_CHANNEL_CARD_NO = "10";
    public static final String APPLY_CHANNEL_QUICK_PAY_FREE_PWD = "06";
    public static final String APPLY_CHANNEL_YJBK = "09";
    public static final String APPLY_CHANNEL_HJBK = "11";
    public static final String APPLY_CHANNEL_QUICK_PAY_PWD = "07";

    /**
     * card list
     */
    public static final String CARD_ATTR_DEBIT = "01";
    public static final String CARD_ATTR_CREDIT = "02";

    /**
     * The token type codes "00", "01" and "02" are also two-character strings, so leading zeros
     * matter here too.
     */
    public static final String TOKEN_TYPE_NFC_AND_QR = "00";
    public static final String TOKEN_TYPE_QR = "01";
    public static final String TOKEN_TYPE_NFC = "02";
    public static final String IDV_METHOD_OTPSMS = "OTPSMS";

    public static final String STATUS_PERSONALIZED = "PERSONALIZED";
    public static final String STATUS_ACCEPTED = "ACCEPTED";

    /**
     * The card type ids are "10" for credit and "5" for debit, the same strings as
     * BANK_CARD_TYPE_ID_CREDIT_CARD and BANK_CARD_TYPE_ID_DEBIT_CARD further down.
     */
    public static final String CARD_TYPE_CREDIT = "10";
    public static final String CARD_TYPE_DEBIT = "5";

    public static final String EXTRA_BANK_CARD_NAME = "EXTRA_BANK_CARD_NAME";
    public static final String EXTRA_BANK_CARD_NUM = "EXTRA_BANK_CARD_NUM";
    public static final String EXTRA_BANK_CARD_TYPE = "EXTRA_BANK_CARD_TYPE";
    public static final String EXTRA_BANK_CARD_RETRY_COUNT = "EXTRA_BANK_CARD_RETRY_COUNT";
    public static final String EXTRA_BANK_CARD_PHONE_NUM_MASK = "EXTRA_BANK_CARD_PHONE_NUM_MASK";
    public static final String EXTRA_BANK_CARD_LOGO_PATH = "EXTRA_BANK_CARD_LOGO_PATH";
    public static final String EXTRA_BANK_CREDIT_CARD_DATE = "EXTRA_BANK_CREDIT_CARD_DATE";
    public static final String EXTRA_BANK_CARD_PROTOCOL_ADDRESS = "EXTRA_BANK_CARD_PROTOCOL_ADDRESS";
    public static final String EXTRA_BANK_CARD_AID = "EXTRA_BANK_CARD_AID";
    public static final String EXTRA_KEY_IS_AUTH = "EXTRA_KEY_IS_AUTH";
    public static final String EXTRA_KEY_NORMAL_BIND = "EXTRA_KEY_NORMAL_BIND";
    public static final String EXTRA_KEY_AUTH_TIPS = "EXTRA_KEY__AUTH_TIPS";
    public static final String EXTRA_KEY_BANK_COLOR = "EXTRA_KEY__AUTH_TIPS";
    public static final String EXTRA_KEY_INPUT_TYPE = "EXTRA_KEY_INPUT_TYPE";
    /**
     * These are fixed length values. PIN_LENGTH and OTP_VALUE_LENGTH are both 6, so a length test
     * alone cannot tell those two inputs apart.
     */
    public final static int TELEPHONE_NUMBER_LENGTH = 11;
    public final static int CVN2_LENGTH = 3;
    public final static int PIN_LENGTH = 6;
    public final static int IDENTIFY_ID_LENGTH = 18;
    public final static int EXP_DATE_LENGTH = 5;
    public final static int OTP_VALUE_LENGTH = 6;

    /**
     * The card list scenes are ints that step by five, from 5 to 25.
     */
    public static final int CARD_LIST_SCENE_NORMAL = 5;
    public static final int CARD_LIST_SCENE_LOAN = 10;
    public static final int CARD_LIST_SCENE_BANLANCE = 15;
    public static final int CARD_LIST_SCENE_RECHARGE = 20;
    public static final int CARD_LIST_SCENE_WITHDRAW = 25;

    /**
     * The string forms "5", "10" and "15" carry the same numbers as the first three card list
     * scene ints. The third, however, is named FINANCE here and BANLANCE above.
     */
    public static final String BANK_lIST_SCENE_TYPE_NORMAL = "5";
    public static final String BANK_lIST_SCENE_TYPE_LOAN = "10";
    public static final String BANK_lIST_SCENE_TYPE_FINANCE = "15";

    /**
     * This date pattern gives a four-digit year, a hyphen and a two-digit month, with no day part.
     */
    public static final String FORMAT_YEAR_MONTH_PATTERN_HYPHEN = "yyyy-MM";

    /**
     * color Grouping.
     *  1 -> 灰
     *  2 -> 黄
     *  3 -> 红
     *  4 -> 蓝
     *  5 -> 綠
     *  6 -> 紫
     */
    public static final String BANK_COLOR_GROUP_GRAY = "1";
    public static final String BANK_COLOR_GROUP_GOLDEN = "2";
    public static final String BANK_COLOR_GROUP_RED = "3";
    public static final String BANK_COLOR_GROUP_BLUE = "4";
    public static final String BANK_COLOR_GROUP_GREEN = "5";
    public static final String BANK_COLOR_GROUP_PURPLE = "6";

    /**
     * This is an int count limit, compared as a number, unlike the string type ids that follow.
     */
    public static final int BANK_CARD_COUNTS_MAX = 10;
    public static final String BANK_CARD_TYPE_ID_CREDIT_CARD = "10";
    public static final String BANK_CARD_TYPE_ID_DEBIT_CARD = "5";

    /**
     * The password scenes 5, 10 and 15 reuse the same numbers as the SMS and card list scenes, so
     * each set is meaningful only in its own call.
     */
    public static final int PAY_PWD_API_SCENE_TYPE_SET = 5;
    public static final int PAY_PWD_API_SCENE_TYPE_RESET = 10;
    public static final int PAY_PWD_API_SCENE_TYPE_RETRIEVE = 15;

    /**
     * These two ints choose between a new card and an already bound card when recovering the
     * password.
     */
    public static final int FIND_BACK_PASSWORD_BY_NEW_CARD = 1;
    public static final int FIND_BACK_PASSWORD_BY_BINDED_CARD = 2;

    public static final String INTENT_EXTRA_CREDIT_DATA = "INTENT_EXTRA_CREDIT_DATA";

    public static final String BUNDLE_KEY_BANK_RECORD_VIRTUAL_CARD_ID = "bank_record_virtual_card_id";
    public static final String BUNDLE_KEY_BANK_TOKEN_TYPE = "bank_record_token_type";

    public static final String TNC_STATUS_ACCEPTED = "ACCEPTED";
    /**
     * These are the numeric string forms of the events, "1" to "3".
     */
    public static final String EVENTS_DOWNLOAD = "1";

    public static final String EVENTS_DELETE = "2";

    public static final String EVENTS_WIPEOUT = "3";

    /**
     * This constant shares the string "2" with EVENTS_DELETE, so a bare "2" cannot say which of
     * the two is meant without its context.
     */
    public static final String EVENTS_DEVICE_WIPEOUT = "2";

    /**
     * The capture method strings are compared exactly, and "NFC" is upper case while the others
     * are lower case.
     */
    public static final String CAPTURE_METHOD_MANUAL = "manual";
    public static final String CAPTURE_METHOD_CAMERA = "camera";
    public static final String CAPTURE_METHOD_NFC = "NFC";
    public static final String CAPTURE_METHOD_UNKNOW = "unknow";
}
