package com.vivo.pay.bridge.bank.bean;

/**
 * Description : userName -- 姓名
 * idCardNo -- 身份证号
 */
public class AccountInfo {
    /**
     * Both fields are public and unset by default, so a fresh instance holds null for each until
     * the caller fills them.
     */
    public String userName;
    public String idCardNo;
}
