/*
 * Holds an expiration date string bound to JSON key "expirationDate".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SendSmsCodeResult {
    @SerializedName("expirationDate")
    public String mExpirationDate;
}
