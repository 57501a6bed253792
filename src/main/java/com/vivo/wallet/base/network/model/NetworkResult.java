package com.vivo.wallet.base.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The common frame of a wallet backend answer: a result code and its message; subclasses add the
 * "data" payload.
 */
public class NetworkResult {

    /**
     * Gson maps the JSON keys "code" and "msg" to these fields; the code is kept as text.
     */
    @SerializedName("code")
    private String mCode;

    @SerializedName("msg")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
