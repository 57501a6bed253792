/*
 * An unset writeResult defaults to 0, which reads as WRITERESULT_UNSUCC.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespInstallIDCertificate {
    public static final int WRITERESULT_UNSUCC = 0;
    public static final int WRITERESULT_SUCC = 1;
    public int writeResult;
}
