/*
 * Holds a user auth code with the time, host and url it belongs to. Only the code has a JSON key;
 * the other fields are set by callers.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class UserAuthCode {
    @SerializedName("userAuthCode")
    private String mUserAuthCode;
    /**
     * Not annotated, so if parsed by Gson these would match keys spelled exactly "mTime", "mHost"
     * and "mUrl".
     */
    private long mTime;
    private String mHost;
    private String mUrl;

    public String getHost() {
        return mHost;
    }
    public long getTime() {
        return mTime;
    }
    public String getUrl() {
        return mUrl;
    }
    public String getUserAuthCode() {
        return mUserAuthCode;
    }
    public void setHost(String host) {
        mHost = host;
    }
    public void setTime(long time) {
        mTime = time;
    }
    public void setUrl(String url) {
        mUrl = url;
    }
    public void setUserAuthCode(String userAuthCode) {
        mUserAuthCode = userAuthCode;
    }
}
