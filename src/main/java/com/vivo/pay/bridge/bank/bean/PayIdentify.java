/*
 * Carries cplc and systems strings under JSON keys of the same name.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class PayIdentify {
    @SerializedName("cplc")
    public String cplc;
    @SerializedName("systems")
    public String systems;
}
