/*
 * Holds eID status reply fields with int codes for install and expiry state; because it is
 * Serializable, the whole object can go into a Bundle or Intent.
 */
package com.vivo.pay.bridge.eid.bean;

import java.io.Serializable;

public class RespEidStatus implements Serializable {
    public String appeidCode;//eid appcode
    public int eidStatus;//eid状态  1-已安装，2-未安装，3-删除中，4-远程删除
    public String userFamilyName = "";//用户姓氏，默认空字符串
    public String cplc;//卡片cplc
    public int expiredStatus;//0正常1是过期2即将过期

    /**
     * Codes 0, 1 and 2 are for expiredStatus and codes 1 to 4 are for eidStatus, so the value 1
     * means expired in one field and installed in the other.
     */
    public static final int EID_NORMAL                = 0;
    public static final int EID_EXPIRED_STATUS        = 1;
    public static final int EID_WILL_EXPIRED_STATUS   = 2;


    public static final int EID_INSTALLED             = 1;

    public static final int EID_UNINSTALLED           = 2;

    public static final int EID_UNINSTALLING          = 3;
    public static final int EID_REMOTE_UNINSTALLED    = 4;

}
