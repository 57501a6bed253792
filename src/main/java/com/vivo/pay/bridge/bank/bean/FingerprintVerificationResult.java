/*
 * Holds a certificate id and a signature that Gson reads from "certId" and "sign".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class FingerprintVerificationResult {
    @SerializedName("certId")
    public String mCertId;
    @SerializedName("sign")
    public String mSign;
}
