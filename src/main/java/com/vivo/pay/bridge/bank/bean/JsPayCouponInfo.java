/*
 * Holds one coupon entry read by Gson. Every field, including offstAmt, stays a raw string that
 * this class never parses or checks.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class JsPayCouponInfo {
    @SerializedName("addnInfo")
    public String addnInfo;
    @SerializedName("desc")
    public String desc;
    @SerializedName("id")
    public String id;
    @SerializedName("offstAmt")
    public String offstAmt;
    @SerializedName("spnsrId")
    public String spnsrId;
    @SerializedName("type")
    public String type;
}
