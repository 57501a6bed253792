/*
 * Plain holder for two strings, certCmd and appeidcode, with no logic.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespGetIDCertificate {
    public String certCmd;
    public String appeidcode;
}
