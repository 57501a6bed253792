/*
 * Holds the download URL, icon, md5, size and version name for an APK, all as strings that Gson
 * reads from keys of the same names.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SecurityApkResult {
    @SerializedName("downloadURL")
    public String downloadURL;
    @SerializedName("icon")
    public String icon;
    @SerializedName("md5")
    public String md5;
    @SerializedName("size")
    public String size;
    @SerializedName("versionName")
    public String versionName;
}
