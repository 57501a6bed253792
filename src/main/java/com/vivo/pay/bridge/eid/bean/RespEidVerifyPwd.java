/*
 * Holds a single int result, verifyPass, with no constants or logic.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespEidVerifyPwd {
//    校验结果
//    0：校验失败；1：校验成功
    public int verifyPass;
}
