/*
 * Carries one type string, bound by Gson to JSON key "type".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class IdvMethods {
    @SerializedName("type")
    public String mType;
}
