/*
 * Holds one page of IssuerInfo entries and a nextPageId string, plus couponLabel bound to the
 * "allBankLabel" key.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryIssuerListResponse {
    @SerializedName("allBankLabel")
    public String couponLabel;
    @SerializedName("issuerList")
    public List<IssuerInfo> issuerList;
    @SerializedName("nextPageId")
    public String nextPageId;
}
