/*
 * Gson model of one key/value pair, used as the unused-phone entry.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class AuthorizationPhone {
    @SerializedName("key")
    public String key;
    @SerializedName("value")
    public String value;
}
