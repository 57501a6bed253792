/*
 * Carries coupon and payer information as two raw JSON strings.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class JsPayInfo {
    @SerializedName("couponInfo")
    public String couponInfo;
    @SerializedName("payerInfo")
    public String payerInfo;
}
