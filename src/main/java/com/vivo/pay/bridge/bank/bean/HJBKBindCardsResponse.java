/*
 * Gson target for a list of encrypted data strings plus needEnhance and tokenProdType, both kept
 * as strings.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HJBKBindCardsResponse {
    @SerializedName("encryptedDataList")
    public ArrayList<String> encryptedDataList;
    @SerializedName("needEnhance")
    public String needEnhance;
    @SerializedName("tokenProdType")
    public String tokenProdType;
}
