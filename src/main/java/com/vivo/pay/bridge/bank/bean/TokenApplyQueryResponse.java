/*
 * Gson target for a token-apply query reply, with failure analysis, card and virtual-card
 * metadata, the SE id and a list of TSM entries.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TokenApplyQueryResponse {


    @SerializedName("reasonAnalysis")
    public String reasonAnalysis;
    @SerializedName("suggest")
    public String suggest;
    @SerializedName("cardMetadata")
    public CardMetadata cardMetadata;
    @SerializedName("virtualCardMetadata")
    public VirtualCardMetadata virtualCardMetadata;
    @SerializedName("seId")
    public String seId;
    @SerializedName("tsmLibDataList")
    public List<TsmLibData> tsmLibDataList;
    /**
     * Not annotated, so Gson fills these from the keys "issuerId" and "needOtp" by field name.
     */
    public String issuerId;
    public String needOtp;

}
