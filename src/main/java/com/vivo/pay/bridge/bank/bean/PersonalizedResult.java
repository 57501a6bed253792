/*
 * Wraps a NotifyData2 under "notifyData" with reasonAnalysis and suggest strings read from keys of
 * the same names.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class PersonalizedResult {
    @SerializedName("notifyData")
    public NotifyData2 notifyData;
    @SerializedName("reasonAnalysis")
    public String reasonAnalysis;
    @SerializedName("suggest")
    public String suggest;
}
