/*
 * Gson target that pairs a nested NotifyData under "notifyData" with a virtual card reference id
 * and a card status string.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class GetTSMLibDataResult {
    @SerializedName("notifyData")
    public NotifyData mNotifyData;
    @SerializedName("virtualCardRefId")
    public String virtualCardRefId;
    @SerializedName("vivopayCardStatus")
    public String vivopayCardStatus;
}
