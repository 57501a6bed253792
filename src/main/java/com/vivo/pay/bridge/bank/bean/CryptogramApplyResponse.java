/*
 * Gson model of a cryptogram apply response: an enhance flag, a transaction ID, the encrypted data
 * and the token product type.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class CryptogramApplyResponse {
    /**
     * 是否需要增强标识：1:需要，2:不需要
     */
    @SerializedName("needEnhance")
    public String needEnhance;
    /**
     * 交易Id
     */
    @SerializedName("trId")
    public String trId;
    /**
     * 加密串：返回给终端的密文数据
     */
    @SerializedName("encryptedData")
    public String encryptedData;
    /**
     * 令牌化产品类型
     */
    @SerializedName("tokenProdType")
    public String tokenProdType;
    /**
     * Values for needEnhance: "1" means needed and "2" means not needed, so compare with equals.
     */
    public static final String NEED_ENHANCE_TRUE = "1";
    public static final String NEED_ENHANCE_FALSE = "2";
}
