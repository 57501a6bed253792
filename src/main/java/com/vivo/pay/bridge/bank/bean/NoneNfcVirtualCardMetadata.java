/*
 * Pairs a QR token with its qrTokenId, both read by Gson from JSON.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class NoneNfcVirtualCardMetadata {
    @SerializedName("qrToken")
    public String qrToken;
    @SerializedName("qrTokenId")
    public String qrTokenId;
}
