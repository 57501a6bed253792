/*
 * Holds an open result string and an int retry count, which is 0 when absent.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class PayCodeOpenResult {
    @SerializedName("openResult")
    public String openResult;
    @SerializedName("retryTimes")
    public int retryTimes;
}
