/*
 * Result code, a second code field resultCd and a message, inherited by NormalBusCardResultExtra.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class NormalBuscardResultCommon {

    public String resultCode;
    public String resultCd;
    public String resultMsg;
}
