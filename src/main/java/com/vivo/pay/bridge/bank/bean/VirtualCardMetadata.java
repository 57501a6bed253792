/*
 * Gson-mapped virtual card data: card number and reference id, QR token and its id, and an array
 * of supported verification methods.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class VirtualCardMetadata {

    /**
     * 虚拟卡卡号
     */
    @SerializedName("virtualCardNum")
    public String mVirtualCardNum;
    @SerializedName("virtualCardRefId")
    public String mVirtualCardRefId;
    /**
     * qrToken and qrTokenId lack the m prefix but map by their annotation keys like the others.
     */
    @SerializedName("qrToken")
    public String qrToken;
    @SerializedName("qrTokenId")
    public String qrTokenId;
    /**
     * 支持的认证方式
     */
    @SerializedName("idvMethods")
    public IdvMethods[] mIdvMethods;
}
