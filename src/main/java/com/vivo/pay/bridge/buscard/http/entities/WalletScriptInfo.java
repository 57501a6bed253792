/*
 * One script step for a wallet card order. It holds business ids, order and card status, a
 * session, progress flags, a signature, a timestamp and a list of ApduCommand entries.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import com.vivo.pay.bridge.http.entities.ApduCommand;

import java.util.List;

public class WalletScriptInfo {

    public String bizType;
    public String spId;
    public String orderNo;
    public String cardStatus;
    public String session; // 指令执行会话
    public String nextStep; // 下一步动作文案
    /**
     * finish and success are Strings, not booleans, so compare them by value with equals.
     */
    public String finish; // 是否完成
    public String success; // 指令执行是否全部成功
    public String extraInfo; // 指令执行是否成功
    public String sign;
    public String timestamp;

    public List<ApduCommand> commands;
}
