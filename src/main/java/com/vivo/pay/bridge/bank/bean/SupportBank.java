/*
 * Gson-mapped entry for one supported bank, with its name, logo address, issuer id and credit and
 * debit availability.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SupportBank {
    @SerializedName("bankName")
    public String mBankName;

    @SerializedName("logoURL")
    public String mLogoUrl;

    @SerializedName("issuerId")
    public String mIssuerId;

    /**
     * Both availability flags arrive as strings, not booleans, so callers compare text values.
     */
    @SerializedName("isCreditEnable")
    public String mIsCreditEnable;

    @SerializedName("isDebitEnable")
    public String mIsDebitEnable;
}
