/*
 * Gson model of whether the account matches the device, where isMatch holds the string "1" or "0".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class AccountMatch {
    @SerializedName("isMatch")
    public String isMatch;//是否账号与设备匹配，1=匹配 0=不匹配
    public static final String DEVICE_IS_MATCH = "1";
    public static final String DEVICE_NOT_MATCH = "0";
}
