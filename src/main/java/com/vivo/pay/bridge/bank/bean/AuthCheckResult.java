/*
 * Gson model of an authorization check result, holding status strings and the user's name and
 * phone number.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class AuthCheckResult {
    @SerializedName("authorizationStatus")
    public String authorizationStatus;
    @SerializedName("realNameStatus")
    public String realNameStatus;
    @SerializedName("faceStatus")
    public String faceStatus;
    @SerializedName("name")
    public String name;
    @SerializedName("phoneNo")
    public String phoneNo;
    /**
     * The JSON key is "certifId", which is spelled differently from the field name.
     */
    @SerializedName("certifId")
    public String certifyId;
}
