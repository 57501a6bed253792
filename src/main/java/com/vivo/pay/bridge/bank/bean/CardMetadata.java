/*
 * Gson model that identifies a card by its reference ID and product ID and keeps its last digits.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class CardMetadata {
    @SerializedName("cardReferenceId")
    public String mCardReferenceId;

    @SerializedName("cardProductId")
    public String mCardProductId;

    @SerializedName("lastDigits")
    public String mLastDigits;
}
