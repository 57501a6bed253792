/*
 * Result code, resultCd and message, plus a credit code, message and URL. Only resultMsg has a
 * getter and setter; the other fields are read directly.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class ShangHaiResultCommon {

    public String resultCode;
    public String resultCd;
    public String resultMsg;
    public String creditCode;
    public String creditMsg;
    public String creditUrl;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }


}
