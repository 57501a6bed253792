/*
 * Wraps the list of SpanInfo entries that Gson reads from "spanInfoList".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHJBKCardListResponse {
    @SerializedName("spanInfoList")
    public List<SpanInfo> spanInfoList;
}
