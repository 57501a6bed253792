/*
 * Holds verifyPass, compared with PASS (1) or NOT_PASS (0), plus a message.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespVerifyPasswd {
    public int verifyPass ;
    public String msg;

    public static final int NOT_PASS = 0;
    public static final int PASS = 1;
}
