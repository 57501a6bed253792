/*
 * Gathers shared eID constants, so senders and readers use the same values: "extra.*" key strings,
 * event action strings, status and result codes, and stored-setting keys. It holds no state and no
 * logic.
 */
package com.vivo.pay.bridge.eid.config;

public class EidBaseConstants {
    public static final String EID_AID = "A000000003454944";
    public static final String VALUE_FROMPAGE_FIRST = "firstPage";//首次
    public static final String VALUE_FROMPAGE_OTHER = "";//非首次

    public static final String EID_MODEL_INIT = "eid_model_init";//eID 解压初始化文件

    /**
     * Codes 1 to 4 have the same values as RespEidStatus's EID_INSTALLED through
     * EID_REMOTE_UNINSTALLED, so the two sets can be compared directly; codes 5 and 6 exist only
     * here.
     */
    public static final int EID_INSTALLED             = 1;
    public static final int EID_UNINSTALL             = 2;
    public static final int EID_DELETING              = 3;
    public static final int EID_REMOTE_DELETE         = 4;
    public static final int EID_USER_DISMATCH       = 5;
    public static final int EID_INSTALL_FAIL = 6;//安装失败


    /**
     * An error message and an error code travel under these two separate keys, distinct from the
     * action strings below.
     */
    public static final String EID_ERROR_MSG    = "extra.msg";
    public static final String EID_ERROR_CODE   = "extra.error";


    /**
     * The auto-try flag is carried as the string "1" or "0", not as a boolean, so it has to be
     * compared as text.
     */
    public static final String EID_AUTO_TRY = "extra.auto-try";
    public static final String EID_AUTO_TRY_TURE = "1";
    public static final String EID_AUTO_TRY_FALSE = "0";


    /**
     * The second key repeats the "extra." prefix, so both sides should use this constant instead
     * of retyping the key.
     */
    public static final String EID_EVENT_BIZTYPE = "extra.bizType";
    public static final String EID_EVENT_EXTREFLAG = "extra.extra.flag";
    public static final String EID_EVENT_SUCCESS_ACTION = "eid.event.success.action";//eid 实名认证 和安装成功广播
    public static final String EID_EVENT_INSTALLED_CARD_ACTION = "eid.event.installed.card.action";
    public static final String EID_EVENT_ERROR_ACTION = "eid.event.fail.action";//安装失败广播，安装失败 等等各类无法安装状态
    /**
     * ERROR_CANCEL and SIGN_CODE_FAIL share "-1", so a code only has meaning together with the
     * event or field it came with.
     */
    public static final String ERROR_CANCEL = "-1";//用户取消
    public static final String ERROR_INSTALLED = "-2";//已安装
    public static final String SIGN_CODE_SUCC = "0";//签注成功
    public static final String SIGN_CODE_FAIL = "-1";//签注失败
    public static final String SIGN_CODE_CANCEL = "-2";//签注取消
    /**
     * A large negative int, unlike any normal count, used to signal that the limit was passed.
     */
    public static final int EID_PWD_MAX_ERROR_COUNT = -111111;//密码失败超限制

    public static final String KEY_MELMERA_LAST_REQUEST_CARDS_TIME = "MELMERA_LAST_REQUEST_CARDS_TIME";

    //快速开门
    public static final String ALREADY_INSTALL_EID = "already_install_eid";//是否安装eid
    public static final String KEY_FROM_PUSH = "fromPush";//是否有从推送到已安装卡页面

    public static final String SP_REPAIR_TITLE                 = "REPAIR_TITLE";
    public static final String SP_REPAIR_URL                   = "REPAIR_URL";

    public static final String KEY_LB_FROM = "lb_from";
    /**
     * The source markers are the strings "0" and "10" and are matched as text, not as numbers.
     */
    public static final String KEY_LB_FROM_TASK_SELF = "0";
    public static final String KEY_LB_FROM_TASK_POINT = "10";

    /**
     * -1 sits outside 0 and the positive codes, so it can mark a value that was never set.
     */
    public static final int EID_SP_DEFAULT = -1;

    public static final String KEY_LB_FROM_DIRECT_GUIDANCE_ACTIVITY = "isFormDirectGuidance";
    /**
     * Paired with the key above; only the exact string "1" matches.
     */
    public static final String LB_FROM_DIRECT_GUIDANCE_ACTIVITY = "1";

    //eid 擦除重置
    public static final int ERASE_CARD_MAX_COUNT = 3;
}
