/*
 * Adds credit code, message and URL to the write result; creditCode "0" marks success, and an
 * unset writeResult reads as failure.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespInstallIDCertificateWrapData {
    public static final int WRITERESULT_UNSUCC = 0;
    public static final int WRITERESULT_SUCC = 1;
    public static final String CREDITCODE_SUCC = "0";
    public int writeResult;
    public String creditCode;
    public String creditMsg;
    public String creditUrl;
}
