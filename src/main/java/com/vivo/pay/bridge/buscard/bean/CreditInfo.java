/*
 * Holds one record mapped by Gson; each public field binds to the JSON key in its @SerializedName,
 * so renaming a Java field leaves the key unchanged. Dates stay as unparsed strings.
 */
package com.vivo.pay.bridge.buscard.bean;

import com.google.gson.annotations.SerializedName;

public class CreditInfo {

    @SerializedName("id")
    public String id;
    @SerializedName("cardCode")
    public String cardCode;
    @SerializedName("actDesc")
    public String actDesc;
    @SerializedName("actTags")
    public String actTags;
    @SerializedName("actUrl")
    public String actUrl;
    @SerializedName("actEffectiveStart")
    public String actEffectiveStart;
    @SerializedName("actEffectiveEnd")
    public String actEffectiveEnd;
    @SerializedName("cupsCode")
    public String cupsCode;
    @SerializedName("payChn")
    public String payChn;


}
