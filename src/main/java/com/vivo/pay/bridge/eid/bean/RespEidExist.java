package com.vivo.pay.bridge.eid.bean;

/**
 * Response from the eID existence check; the fields arrive as sent, with no checks.
 */
public class RespEidExist {
    public String isNotAuthority;//是否认证结果	1：未认证	0：不可用	其他：可用
    public int hasEid;//是否存在eID	0：未安装	1：已安装vivo eID	2：安装国网eID
    public String eidCplc;//eid序列号。hasEID=0时，没有cplc
    public String carrierType;//运营商类型  0 未知 1 移动 2 电信 3 联通
    public String carrierSn;
    public String issuerOrgId;
    public String issuerOrgName;
    /**
     * These constants match the hasEid codes 0, 1 and 2 listed above.
     */
    public static final int EID_STATUS_NEVER = 0;
    public static final int EID_STATUS_VIVO = 1;
    public static final int EID_STATUS_OTHER = 2;

    /**
     * Only hasEid and eidCplc are printed, each followed by a newline.
     */
    @Override
    public String toString() {
        return "hasEid = " + hasEid + "\n" +
                "eidCplc = " + eidCplc + "\n";
    }

}
