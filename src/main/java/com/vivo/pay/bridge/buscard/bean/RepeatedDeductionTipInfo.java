/*
 * Pairs a show-dialog flag with the flow id it concerns.
 */
package com.vivo.pay.bridge.buscard.bean;

public class RepeatedDeductionTipInfo {
    public boolean isTip;//是否弹框
    public String instanceId;//聚合流程id
}
