/*
 * Gson model of a delete response that wraps a single TsmLibData object.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class DeleteResult {
    @SerializedName("tsmLibData")
    public TsmLibData tsmLibData;
}
