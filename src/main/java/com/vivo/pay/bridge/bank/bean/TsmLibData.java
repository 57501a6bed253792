/*
 * Gson-mapped TSM entry made of an event, an ssid and a sign, all kept as strings.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class TsmLibData {

    @SerializedName("event")
    public String mEvent;
    @SerializedName("ssid")
    public String mSsid;
    @SerializedName("sign")
    public String mSign;
}
