/*
 * Gson model of a card apply response, holding nested card and virtual-card metadata objects plus
 * three free-text fields.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class ApplyResult {
    @SerializedName("cardMetadata")
    public CardMetadata mCardMetadata;

    /**
     * The nested object must parse as VirtualCardMetadata; a JSON shape that does not fit makes
     * Gson fail the whole response.
     */
    @SerializedName("virtualCardMetadata")
    public VirtualCardMetadata mVirtualCardMetadata;
    @SerializedName("reasonAnalysis")
    public String reasonAnalysis;
    @SerializedName("promptMsg")
    public String promptMsg;
    @SerializedName("suggest")
    public String suggest;
}
