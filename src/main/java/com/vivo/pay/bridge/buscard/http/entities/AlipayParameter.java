/*
 * Plain holder of two public string fields, with two constant codes, "1" and "0".
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class AlipayParameter {
    public static final String NEED_ALIPAY_AUTH = "1";
    public static final String NO_NEED_ALIPAY_AUTH = "0";

    public String needGetPayAuthToken;
    public String respData;
}
