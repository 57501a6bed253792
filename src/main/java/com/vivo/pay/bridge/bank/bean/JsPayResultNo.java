/*
 * Holds the order number, settlement key and date, voucher number and comInfo from a pay result,
 * each as an unparsed string.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class JsPayResultNo {
    @SerializedName("comInfo")
    public String comInfo;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("settleDate")
    public String settleDate;
    @SerializedName("settleKey")
    public String settleKey;
    @SerializedName("voucherNum")
    public String voucherNum;
}
