/*
 * A record of a hard wallet's state plus the outcome of the secure element exchange that produced
 * it. Every value except isSuccess is a string, the balance included.
 */
package com.vivo.pay.bridge.dcep.bean;

public class DcepSeInfo {
    //contextID
    public String contextId;
    //硬钱包id
    public String hardwareWalletId;
    //硬钱包状态
    public String walletStatus;
    //硬钱包钱包余额
    public String balance;
    //钱包名
    public String walletName;
    //快捷登录失败次数
    public String remainTimes;
    //写入是否成功的标志
    public boolean isSuccess;
    //seFailCode为SE交互失败的错误码
    public String seFailCode;

    /**
     * Prints every field, the balance and remaining attempts as quoted strings.
     */
    @Override
    public String toString() {
        return "DcepSeInfo{" +
                "contextId='" + contextId + '\'' +
                ", hardwareWalletId='" + hardwareWalletId + '\'' +
                ", walletStatus='" + walletStatus + '\'' +
                ", balance='" + balance + '\'' +
                ", walletName='" + walletName + '\'' +
                ", remainTimes='" + remainTimes + '\'' +
                ", isSuccess=" + isSuccess +
                ", seFailCode='" + seFailCode + '\'' +
                '}';
    }
}
