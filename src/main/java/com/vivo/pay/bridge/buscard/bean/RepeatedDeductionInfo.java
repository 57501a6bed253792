/*
 * Pairs a flow id with a deduction time stored as a long.
 */
package com.vivo.pay.bridge.buscard.bean;

public class RepeatedDeductionInfo {
    public String instanceId;//聚合流程id
    public long hciTime;//扣款时间
}
