/*
 * Holds a verify result plus creditCode, creditMsg and creditUrl strings, each read by Gson from
 * the key of the same name.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SmsCodeCheckResult {
    @SerializedName("creditCode")
    public String creditCode;
    @SerializedName("creditMsg")
    public String creditMsg;
    @SerializedName("creditUrl")
    public String creditUrl;
    @SerializedName("verifyResult")
    public String verifyResult;
}
