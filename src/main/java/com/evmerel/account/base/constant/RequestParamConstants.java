/*
 * Request parameter names, plus a few fixed values, for calls to the account servers. Most
 * constants are key strings that go into request maps. The version value is kept in two forms: a
 * dotted string and an integer string. Keeping the key strings exact matters because the server
 * reads parameters by these names.
 */
package com.evmerel.account.base.constant;

/**
 *  封装网络请求必要参数
 */
public class RequestParamConstants {

    /**
     * Unlike the other members this is an int, not a key string.
     */
    public static final int HTTP_RECONNECT_TIME = 1;

    //基本信息参数
    public static final String PARAM_KEY_COUNTRY_CODE = "countryCode";
    /**
     * Sent beside countryCode as a separate key.
     */
    public static final String PARAM_KEY_REGION_CODE="regionCode";
    public static final String PARAM_KEY_MODEL_NUMBER = "model";
    public static final String PARAM_KEY_APP_ID = "appId";
    /**
     * Has the same value as PARAM_KEY_CLIENT_ID, so either constant names the same request
     * parameter and writing both into one map leaves a single entry.
     */
    public static final String PARAM_KEY_BIZ_CLIENT_ID = "clientId";
    public static final String PARAM_KEY_CLIENT_ID = "clientId";
    public static final String PARAM_KEY_APK_VERSION_NAME = "apkVerCode";
    public static final String PARAM_KEY_OPEN_ID = "openid";
    public static final String PARAM_KEY_TOKEN = "token";
    public static final String PARAM_KEY_BIZ_IDENTIFICATION = "bizIdentification";
    public static final String PARAM_KEY_IS_REMOVE_ACCOUNT = "isRemoveAccount";
    public static final String PARAM_KEY_MSG = "msg";

    /**
     * 整包版本号
     */
    public static final String PARAM_VAL_VERSION_CODE_VAL = "2.0.5.0";
    public static final String PARAM_KEY_VERSION_CODE_KEY = "verCode";
    public static final String PARAM_KEY_APP_VERSION_NAME = "appVersionName";
    public static final String PARAM_KEY_APP_PKG_NAME = "appPkgName";

    /**
     * 平台依赖的验证参数
     */
    public static final String PARAM_KEY_REQUEST_SOURCE = "cs";
    /**
     * SDK的版本号
     */
    public static final String PARAM_KEY_SDK_VERCODE = "sdkVerCode";


    //以下为整型参数
    /**
     * 整包版本号，以整型传输
     */
    public static final String PARAM_VAL_VERSION_CODE_VAL_INT = String.valueOf(2050);
    /**
     * Its value PARAM_VAL_VERSION_CODE_VAL_INT is built with String.valueOf, so it is a string
     * like every other value here even though it holds an integer.
     */
    public static final String PARAM_KEY_VERSION_CODE_KEY_INT = "verCodeInt";
    public static final String PARAM_KEY_APP_VERSION_CODE = "appVersionCode";

    /**
     * SDK的版本号，以整型传输
     */
    public static final String PARAM_KEY_SDK_VERCODE_INT = "sdkVerCodeInt";

    /**
     * APK的版本号，以整型传输
     */
    public static final String PARAM_KEY_APK_VERCODE_INT = "apkVerCodeInt";

    /**
     * 以下参数为校验参数
     */
    public static final String PARAM_KEY_VACCSIGN = "s";
    public static final String PARAM_KEY_LOCALE = "locale";

    /**
     * The aaid, oaid and vaid keys share their names with the three identifiers that
     * IdentifierManagerHelper returns.
     */
    public static final String PARAM_KEY_AAID = "aaid";
    public static final String PARAM_KEY_OAID = "oaid";
    public static final String PARAM_KEY_VAID = "vaid";
    public static final String PARAM_KEY_EXTERNALAPP = "externalapp";
    public static final String PARAM_KEY_MIEI = "imei";
    public static final String PARAM_KEY_SECRET_UUID = "secretUUID";

    public static final String PARAM_KEY_FROM = "from";

    public static final String PARAM_KEY_UUID = "uuid";

    public static final String PARAM_KEY_ACCOUNT_PASSWORD = "accountPassword";

    /**
     * Written in snake_case, unlike most keys here, so the exact spelling must be kept.
     */
    public static final String PARAM_KEY_ACCOUNT_ACCESS_TOKEN = "access_token";

    public static final String PARAM_KEY_CODE = "code";

    public static final String PARAM_KEY_DATA = "data";

    public static final String PARAM_KEY_PASSWORD = "pwd";
    public static final String PARAM_KEY_PASSWORD_MD5_E = "e";
    public static final String PARAM_KEY_IS_AUTH_TOKEN = "isAuthToken";
    public static final String PARAM_KEY_ACCOUNT_VIVO_TOKEN = "vivotoken";
}
