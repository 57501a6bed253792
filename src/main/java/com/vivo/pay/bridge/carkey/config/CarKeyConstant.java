/*
 * Collects the string codes used around car keys: card codes, AIDs, a package name, key types,
 * business and operation type codes, and the key names that start with "carkey_". isCarkeyAid is
 * the only method. It tells whether an AID equals one of the three AID constants.
 */
package com.vivo.pay.bridge.carkey.config;

import android.text.TextUtils;

public class CarKeyConstant {
    // cardcode
    public static final String CARDTYPE_BYD = "201";
    public static final String BYD_CARDCODE = "BYD";

    //Aid
    public static final String BYD_AID = "425944494B425944494B010101020001";
    public static final String DENZA_AID = "A000000836444E5A444B010101020001";
    public static final String CCC_AID = "A000000809434343444B417631";

    // pkg
    public static final String BYD_PKG = "com.byd.aeri.caranywhere";

    /**
     * These key types match the keyType field of CarKeyInstallCardItem, where "1" makes the car
     * key number part of the key's identity.
     */
    public static final String KEY_TYPE_PRIVATE = "0"; // 厂商私有
    public static final String KEY_TYPE_CCC = "1"; // CCC
    public static final String KEY_TYPE_BLUETOOTH = "2"; // 蓝牙

    /**
     * Business types are numeric strings: "1" and "9" act on cards, "21" and "22" act on car keys.
     */
    public static final String BIZTYPE_ISSUE_CARD = "1"; // add card
    public static final String BIZTYPE_DELETE_CARD = "9"; // delecte card
    public static final String BIZTYPE_DELETE_CAR_KEY = "22"; // delecte carkey
    public static final String BIZTYPE_ADD_CAR_KEY = "21"; // add carkey

    /**
     * A word rather than a number, so it never equals any of the numeric business types above.
     */
    public static final String BIZTYPE_LOCAL_UPDATE_CAR_KEY = "updata_carkey";

    /**
     * Operation types are a separate code set from the business types: deleting a car key is "1"
     * here but "22" as a business type.
     */
    public static final String OPERATIONTYPE_DELETE_CAR_KEY = "1"; // delecte carkey

    public static final String OPERATIONTYPE_ADD_CAR_KEY = "2"; // add carkey

    /**
     * These names and the delete-result names below all share the "carkey_" prefix.
     */
    public static final String KEY_DELETE_ORDER_NO = "carkey_orderNo";

    public static final String KEY_CARD_CODE = "carkey_cardcode";
    public static final String KEY_CARD_PIC = "carkey_pic_url"; // carkey pic url
    public static final String KEY_MODELNAME = "carkey_modelnames";
    public static final String KEY_CARKEY_AID = "carkey_aid";
    public static final String KEY_CARKEY_NO = "carkey_no"; // carkey no

    public static final String KEY_DELETE_RESULT = "carkey_delete_result";
    public static final String KEY_DELETE_RESULT_ERROR_CODE = "carkey_delete_result_error_code";
    public static final String KEY_DELETE_RESULT_ERROR_MSG = "carkey_delete_result_error_msg";
    public static final String KEY_DELETE_RESULT_IS_AUTO_RETRY = "carkey_delete_result_is_auto_retry";


    /**
     * Matches exactly and is case-sensitive through TextUtils.equals, so the lowercase form of an
     * AID gives false. None of the constants is null, so a null aid also gives false.
     */
    public static boolean isCarkeyAid(String aid) {
        return TextUtils.equals(aid, BYD_AID)
                || TextUtils.equals(aid, DENZA_AID)
                || TextUtils.equals(aid, CCC_AID);
    }
}
