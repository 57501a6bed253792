/*
 * Nests TsmLibData under "tsmLibData" beside a string array of virtual cards from "virtualCards".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class NotifyData {
    @SerializedName("tsmLibData")
    public TsmLibData mTsmLibData;
    @SerializedName("virtualCards")
    public String[] mVirtualCards;
}
