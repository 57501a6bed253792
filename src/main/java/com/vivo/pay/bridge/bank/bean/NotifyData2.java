/*
 * Holds aid, status and virtualCardRefId strings, each bound by Gson to the key of the same name.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class NotifyData2 {
    @SerializedName("aid")
    public String aid;
    @SerializedName("status")
    public String status;
    @SerializedName("virtualCardRefId")
    public String virtualCardRefId;
}
