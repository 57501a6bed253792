/*
 * Generic Gson target for one card display module: its type, name, list status and a list of card
 * entries whose element type the caller chooses.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson can only fill userCloudCardInfoVos with T objects if the caller supplies the full generic
 * type, for example through a TypeToken.
 */
public class UserCloudCardModuleVos<T> {

    /**
     * Compare against moduleType to pick out the module whose list is bank cards.
     */
    public static final String BANK_MODULE_TYPE = "4";
    /**
     * 卡模块类型，4 为银行列表
     */
    @SerializedName("moduleType")
    public String moduleType;

    /**
     * 展示模块名称
     */
    @SerializedName("moduleName")
    public String moduleName;

    /**
     * 卡列表状态
     */
    @SerializedName("cardListStatus")
    public String cardListStatus;

    /**
     * 卡信息列表
     */
    @SerializedName("userCloudCardInfoVos")
    public List<T> userCloudCardInfoVos;
}
