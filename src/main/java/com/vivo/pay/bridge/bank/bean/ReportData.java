/*
 * Pairs a code and a message string, both set by its constructor.
 */
package com.vivo.pay.bridge.bank.bean;

public class ReportData {
    public String code;
    public String msg;

    public ReportData(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
