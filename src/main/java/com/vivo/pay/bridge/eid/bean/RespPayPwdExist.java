/*
 * Holds one int, password; Java's default of 0 reads as not set.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespPayPwdExist {
    public int password;//1:已经设置过支付密码， 0：没有设置过
}
