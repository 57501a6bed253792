/*
 * Carries one image string, bound by Gson to JSON key "img".
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class FaceImageData {
    @SerializedName("img")
    public String image;
}
