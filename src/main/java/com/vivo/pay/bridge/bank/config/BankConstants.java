/*
 * Holds the shared keys, codes and flags used by the bank-card payment flows: Intent and Bundle
 * extra keys, preference keys, route paths, request codes and status values. Because this is an
 * interface, each field is implicitly public, static and final, so any class can read it directly
 * or by implementing the interface. There is no state and no required call order. Several groups
 * reuse the same short strings, such as "1" to "5", so a value means something only together with
 * the key it is stored under.
 */
package com.vivo.pay.bridge.bank.config;

import java.util.Arrays;
import java.util.List;

/**
 * 银行相关业务的常量
 */
public interface BankConstants {
    String BUNDLE_KEY_FLAG_ESE_INIT = "BUNDLE_KEY_FLAG_ESE_INIT";
    String BUNDLE_KEY_MATCH_ACCOUNT = "BUNDLE_KEY_MATCH_ACCOUNT";
    String BUNDLE_KEY_OPEN_INDEX = "BUNDLE_KEY_OPEN_INDEX";
    String BUNDLE_KEY_NFC_SOURCE_PAGE = "nfc_source_page";
    String UNKNOWN = "unknown";

    String INTENT_EXTRA_KEY_ROUTE_OPERATOR = "op";
    String INTENT_KEY_MERCHANT_SOURCE = "com.vivo.wallet.ikey.MERCHANT_SOURCE";
    String INTENT_KEY_BUSINESS_SOURCE = "bu_source";
    String INTENT_EXTRA_KEY_TASK = "INTENT_EXTRA_KEY_TASK";
    /**
     * The biz_type values below are String constants "1" to "5", so a caller must store them as
     * String extras to equal them; an int 1 is a different value.
     */
    String INTENT_EXTRA_KEY_BUSINESS = "biz_type";
    String INTENT_EXTRA_VALUE_TAG_PAY = "1";
    String INTENT_EXTRA_VALUE_QR_CODE_PAY = "2";
    String INTENT_EXTRA_VALUE_QUICK_BIND = "3";
    String INTENT_EXTRA_VALUE_UNION_PLUS = "4";
    String INTENT_EXTRA_VALUE_UNION_AGREEMENT = "5";

    String INTENT_EXTRA_KEY_TOKEN_ID = "INTENT_EXTRA_KEY_TOKEN_ID";
    String INTENT_EXTRA_KEY_TRANS_IDENTIFIER = "INTENT_EXTRA_KEY_TRANS_IDENTIFIER";
    String INTENT_EXTRA_KEY_QR_TRANS = "INTENT_EXTRA_KEY_QR_TRANS";
    String INTENT_KEY_PHONE_TYPE = "INTENT_KEY_PHONE_TYPE";
    String INTENT_VALUE_PHONE_TYPE = "NONE_NFC";

    String CANCEL_TEXT = "cancel";
    String SUCCESS_TEXT = "success";
    String FAIL_TEXT = "fail";
    /**
     * This is computed in int arithmetic, 24*60*60*1000 = 86,400,000, which fits in an int before
     * it widens to long. A longer span built the same way in int, such as 25 days, would overflow.
     */
    long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * TRUE and FALSE are the strings "1" and "0", not booleans, so they must be matched by string
     * equality.
     */
    String TRUE = "1";
    String FALSE = "0";
    String BUSINESS_CODE_NFC_PAY = "nfcvivopay";
    String BUSINESS_CODE_PAY = "nonfcvivopay";

    String WALLET_IN_APP_SOURCE = "2";
    String WALLET_ADD_CARD_SOURCE = "1";
    String CARD_CODE_PAY = "vivopay";

    String ORDER_TYPE_LIMIT_PAY = "11";
    String ORDER_TYPE_WECHAT = "16";
    String ORDER_TYPE_RECEIVED = "15";
    String ORDER_TYPE_TRANSFER = "31";

    String PAGE_TYPE_PAY = "vivopayTradeOrderPage";

    String VIVO_PAY_AID_JIEJI = "A000000333010101";
    String VIVO_PAY_AID_DAIJI = "A000000333010102";
    String VIVO_PAY_AID_ZHUNDAI = "A000000333010103";
    String VIVO_PAY_AID_DIANZIXIANJIN = "A000000333010106";

    String DICT_KEY_PAY = "nfcBankSpecialAreaTitle";

    /**
     * extra operator code
     */
    String ACTIVITY_TYPE_ADD_VIVO_PAY = "1";
    String ACTIVITY_TYPE_ADD_PAY_FROM_BAG = "2";
    String ACTIVITY_TYPE_EXTRA_AID = "3";
    String ACTIVITY_TYPE_NFC_NOTIFICATION = "4";
    String ACTIVITY_TYPE_IN_APP = "5";
    String ACTIVITY_TYPE_PAY_CREDIT = "6";
    String ACTIVITY_TYPE_START_VIVO_PAY = "1000";

    /**
     * The four FLAG values are distinct powers of two (1, 2, 4, 8), so they can be OR-ed into one
     * int and tested one at a time with &. For example, FLAG_NEED_WIPE | FLAG_NOTIFICATION_SHOW is
     * 5, and 5 & FLAG_WIPING is 0.
     */
    int FLAG_NEED_WIPE = 1;
    int FLAG_WIPING = 2;
    int FLAG_NOTIFICATION_SHOW = 4;
    int FLAG_DIALOG_SHOULD_SHOW = 8;
    /**
     * These result states run from -2 to 1 and form a separate set from the bit flags above.
     * SUCCESS has the same value as FLAG_NEED_WIPE, so the two sets cannot share one field without
     * ambiguity.
     */
    int NO_NEED = -2;
    int EXECUTING = -1;
    int FAILED = 0;
    int SUCCESS = 1;


    String SP_KEY_VIVO_PAY_SEID = "SP_KEY_VIVO_PAY_SEID";
    String SP_KEY_VIVO_PAY_CARD_NUM = "SP_KEY_VIVO_PAY_CARD_NUM";
    String SP_KEY_VIVO_PAY_PAY_BILL_VERSION = "SP_KEY_VIVO_PAY_PAY_BILL_VERSION";
    String SP_KEY_VIVO_PAY_ACTIVE_SWITCH = "SP_KEY_VIVO_PAY_ACTIVE_SWITCH";
    String SP_KEY_BIND_CARD_RETAIN_DIALOG_SHOW_TIME = "sp_key_bind_card_retain_dialog_show_time";
    String SP_KEY_BIND_CARD_RETAIN_DIALOG_CONTENT = "sp_key_bind_card_retain_dialog_content";

    String SP_KEY_VIVO_PAY_QR_DESC = "SP_KEY_VIVO_PAY_QR_DESC";

    String SP_KEY_QUICK_ISSUER_TITLE_COUPON_LABEL = "SP_KEY_QUICK_ISSUER_TITLE_COUPON_LABEL";
    String SPM_UNION_PAY_CREDIT_BILL = "9_46_191_223_161_20210524";
    String SPM_SUPER_CARD_BAG = "9_59_226_238_335_20210701";

    String EXTRA_BANK_RESULT_ERROR_MSG = "extra_bank_result_error_msg";
    String EXTRA_BANK_RESULT_ERROR_CODE = "extra_bank_result_error_code";
    String EXTRA_BANK_RESULT_TIMES = "extra_bank_result_times";
    String EXTRA_KEY_AMOUNT = "amount";
    String EXTRA_KEY_BANK_GUIDANCE_INFO = "extra_key_bank_guidance_info";
    String EXTRA_KEY_BANK_MAINTENANCE_INFO = "extra_key_bank_maintenance_info";
    String EXTRA_KEY_ORIGIN_AMT = "origin_amt";
    String EXTRA_KEY_DISCOUNT_AMT = "discount_amt";
    String EXTRA_KEY_MERCHANT_NAME = "merchant_name";
    String EXTRA_KEY_SETUP_WIZARD = "EXTRA_KEY_SETUP_WIZARD";
    String EXTRA_KEY_TRANSACTION_DESC = "transaction_desc";
    String EXTRA_KEY_TRANSACTION_STATUS = "transaction_status";
    String EXTRA_KEY_CLOUD_BANK_PARCELABLE = "EXTRA_KEY_CLOUD_BANK_PARCELABLE";

    int PROGRESS_UPDATE_TSM_DATA = 1;
    int PROGRESS_UPDATE_EXECUTE_CMD = 2;

    int MODULE_TYPE_PAY = 4;
    int POLLING_INTERVAL = 2000;

    String TNC_STATUS_ACCEPTED = "ACCEPTED";
    String TNC_STATUS_SKIPPED = "SKIPPED";

    String FRAGMENT_PATH_PAY_CODE_SUCCESS = "/swing/fragment_pay_code_success";
    String FRAGMENT_PATH_PAY_CODE_FAILED = "/swing/fragment_pay_code_failure";
    String ACTIVITY_NFC_PAY_CODE_RESULT = "/swing/PayCodeResultActivity";
    /**
     * The loading states that follow are plain ints 0, 1 and 2, not bits, so only one of them
     * holds at a time.
     */
    String BUNDLE_KEY_PAGE_SOURCE = "b_key_page_source";
    int LOADING_HIDE = 0;
    int LOADING_SHOW = 1;
    int LOADING_FINISH = 2;

    String DEVICE_MODEL_ADDITIONAL = "VIVO|TEE|00|00";

    /**-----------------------------授权开卡---------------------------------*/
    /**银行卡授权开卡**/
    String ACTIVITY_PATH_NFC_BANK_INFO = "/nfc_bankcard/nfc_bank_info";
    /**绑卡鉴定**/
    String ACTIVITY_PATH_BIND_CARD_VERIFY = "/nfc_bankcard/bind_card_verify";
    /**验证短信**/
    String ACTIVITY_PATH_VERIFY_SMS = "/nfc_bankcard/vivo_pay_verify_sms";
    /**
     * The menu card values 1 to 3 overlap numerically with other int groups here, so they only
     * identify a menu choice where that meaning is known.
     */
    int MENU_CARD_SIGNAL = 1;
    int MENU_CARD_LIST = 2;
    int MENU_CARD_NO = 3;
    /**---------------------------请求码-----------------------------------**/
    int REQ_CODE_ADD_CARD = 3000;
    int REQ_CODE_INSTALL_APK = 3010;
    int REQ_CODE_FINGER = 3020;
    int REQ_CODE_OCR_CAPTURE = 3050;

    int MAX_RETRY_TIME = 15;

    /** bu_source 取值中需要结束页面的来源 **/
    List<String> BU_SOURCE_VALUE_FINISH = Arrays.asList("3", "4", "5");
}
