/*
 * Gson model of authorization data: a status, the phones already authorized, and a prompt message.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorizationData {
    @SerializedName("authorizationStatus")
    public String authorizationStatus;
    @SerializedName("authPhoneList")
    public List<String> authPhoneList; //已经授权的手机号列表
    @SerializedName("promptMsg")
    public String promptMsg;//提示消息
    /**
     * The list-like JSON key maps to a single key/value AuthorizationPhone object, not to a list.
     */
    @SerializedName("unUsePhoneList")
    public AuthorizationPhone unUsePhoneList;//未被使用的手机号
}
