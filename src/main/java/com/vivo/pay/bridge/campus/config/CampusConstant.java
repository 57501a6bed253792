/*
 * Shared keys and codes for the campus card flow: service base addresses, intent and deep-link
 * extra names, preference keys, business-type and card-status codes, and retry limits. Two static
 * helpers check input against these values. isCampusAid tests an application identifier for a
 * fixed fragment, and likeShandongUniversity checks a school id against a small list. Every member
 * is static and nothing is instantiated.
 */
package com.vivo.pay.bridge.campus.config;

import android.text.TextUtils;

public class CampusConstant {
    /**
     * Base address of the live service; the next constant is the test counterpart, which is plain
     * http with an explicit port.
     */
    public static final String XZX_OFFICIAL_IP = "https://campus-service.example";
    public static final String XZX_TEST_IP = "http://campus-test.example:4567";
    public static final String XZX_SP_ID = "APP-XZX";

    public static final String CAMPUS_EXTRA_TO_SUPPORT_CAMPUS = "campus.extra.to.support.campus";
    public static final String CAMPUS_EXTRA_AID = "campus.extra.aid";

    public static final String DEFAULT_CARD_PIC_URL = "file:///android_asset/campus-bg/default.png";
    /**
     * isCampusAid looks for this text anywhere in an AID, not only at the start. String.contains
     * is case-sensitive, so an AID written in lowercase hex would not match.
     */
    public static final String CAMPUS_CARD_AID_CONTAINS = "53594E4A4F4E4553";
    public static final String CAMPUS_SP_KEY_POWER_DIALOG_ISSURE = "power_key_issue";
    public static final String CAMPUS_SP_KEY_CURRENT_ALREADY_OPEN_NFC_CARD = "campus_current_already_open_nfc_detail";

    public static final String URL_SUPPORT_DEVICE = "https://pay-portal.example/finance/wk211227d89108b9";

    /**
     * Only likeShandongUniversity in this class reads this list, and it requires an exact match;
     * adding an id here makes that method return true for it.
     */
    public static final String[] LIKE_SHANDONG_UNIVERSITY_SCHOOL_IDS = {
            "100003"
    };
    public static final int CAMPUS_DOUBLE_POWER_KEY_DIALOG_NFC_CARD_COUNT_THRESHOLD = 2;//直接弹出双电源盖引导页其他机型 已存在NFC卡的 数量
    public static final String SP_KEY_MAX_OPEN_MIFARE_CARD = "max_open_mifare_card";

    public static final String DEEP_LINK_KEY_ENCRYPT_INFO = "info";
    public static final String DEEP_LINK_KEY_SCHOOL_ID = "schoolId";
    public static final String DEEP_LINK_KEY_SNO = "sno";
    public static final String DEEP_LINK_KEY_AID = "aid";
    public static final String DEEP_LINK_KEY_FROM_DEEP_LINK = "extra.from.deeplink";
    public static final String DEEP_LINK_KEY_CARD_STATUS = "card.status";
    /**
     * These two limits are separate constants that both equal 3, so changing one leaves the other
     * unchanged.
     */
    public static final int MAX_FAILED_COUNT = 3;
    public static final int DEFAULT_MAX_OPEN_CARD_COUNT = 1;
    public static final int FINGERPRINT_AUTHENTICATE_MAX_FAILED_COUNT = 3;

    public static final String ERROR_CODE_ALREADY_HAS_INSTALLED_CARD = "1408";
    public static final String ERROR_CODE_ALREADY_HAS_DELETE_DOUBT_ORDER = "1409";
    public static final String CAMPUS_APP_FAQ_TYPE = "schoolcard";

    /**
     * Business types are string codes. BIZ_TYPE_DELETE_EXPIRED_CARD has the same text, "10001", as
     * CARD_STATUS_INSTALLING, so compare a value only against the codes of its own field.
     */
    public static final String BIZ_TYPE_CREATE_CARD = "1";
    public static final String BIZ_TYPE_DELETE_CARD = "9";
    public static final String BIZ_TYPE_DELETE_EXPIRED_CARD = "10001";
    /**
     * Order card status codes are strings too, so compare them with equals and not with ==.
     */
    public static final String ORDER_CARD_STATUS_NO_OPERATION = "0";
    public static final String ORDER_CARD_STATUS_EXECUTING = "3";

    // 远程删卡入口
    public static final int CAMPUS_REQUEST_DELETE_CARD = 1;
    public static final String BIZ_TYPE_MOVE_IN_CARD = "12";
    public static final String BIZ_TYPE_MOVE_OUT_CARD = "13";

    //卡状态
    //正常
    public static final String CARD_STATUS_NORMAL = "1";
    //待删除
    public static final String CARD_STATUS_REMOTE_DELETE = "10002";
    //删除中/迁出中
    public static final String CARD_STATUS_DELETING = "2";
    /**
     * This order removal type is its own code set, apart from the card status codes above it.
     */
    public static final String ORDER_REMOVE_TYPE_REMOTE_DELETING = "5";

    //新状态
    //开卡中
    public static final String CARD_STATUS_INSTALLING = "10001";
    //迁出中
    public static final String CARD_STATUS_MOVING_OUT = "10003";
    //迁入中
    public static final String CARD_STATUS_MOVING_IN = "10004";
    //异常状态（B登录失败等）
    public static final String CARD_STATUS_EXCEPTION = "10005";

    /**
     * Intent extra keys: a sender and a receiver must use the same constant for a value to be
     * found.
     */
    public static final String INTENT_EXTRA_CARD_ID = "extra.card_id";
    public static final String INTENT_EXTRA_ORDER_NO = "extra.order_no";
    public static final String INTENT_EXTRA_BIZ_TYPE = "extra.biz_type";
    public static final String INTENT_EXTRA_ENCRYPT_INFO = "extra.encrypted.info";
    public static final String INTENT_EXTRA_FAILED_RETRY = "extra.failed_retry";
    public static final String INTENT_EXTRA_FROM_NOTIFICATION = "extra.from_notification";
    public static final String INTENT_EXTRA_CAMPUS_CARD_INFO = "extra.campus_card_info";
    public static final String INTENT_EXTRA_SCHOOL_SNO = "extra.sno";
    public static final String INTENT_EXTRA_OPERATION_INIT_PARAMS = "extra.operation_init.params";
    public static final String INTENT_EXTRA_OPERATION_STATUS = "extra.operation_status";
    public static final String INTENT_EXTRA_OPERATION_RESULT_TIPS = "extra.operation_result_tips";
    public static final String INTENT_EXTRA_SCHOOL_ID = "extra.school_id";
    public static final String INTENT_EXTRA_CAMPUS_CARD_LIST = "extra.campus_card_list";
    public static final String INTENT_EXTRA_CAMPUS_CARD_SIZE = "extra.campus_card.size";

    public static final String NOTIFICATION_KEY_AID = "notif_aid";

    public static final String INTENT_EXTRA_H5_DISABLE_LOADING = "extra.h5_disable_loading";
    public static final String INTENT_EXTRA_H5_TITLE = "extra.h5_title";
    public static final String INTENT_EXTRA_H5_URL = "extra.h5_url";

    public static final String INTENT_EXTRA_BACKGROUND_ESE_ACTION_TYPE = "extra.background_ese_action_type";
    public static final String INTENT_EXTRA_BACKGROUND_ESE_ACTION_PARAMS = "extra.background_ese_action_params";
    /**
     * Returns false for null or "" through TextUtils.isEmpty before contains is called, so a null
     * AID never throws. Otherwise it returns true when the fixed fragment appears anywhere, for
     * example with extra hex digits both before and after it.
     */
    public static boolean isCampusAid(String aid){
        if(TextUtils.isEmpty(aid)){
            return false;
        }
        return aid.contains(CampusConstant.CAMPUS_CARD_AID_CONTAINS);
    }

    /**
     * Linear scan with TextUtils.equals. A null schoolId gives false because the list holds no
     * null; "100003" gives true, and any other id falls through to false.
     */
    public static boolean likeShandongUniversity(String schoolId){
        for(String existId : LIKE_SHANDONG_UNIVERSITY_SCHOOL_IDS){
            if(TextUtils.equals(existId,schoolId)) return true;
        }
        return false;
    }
}
