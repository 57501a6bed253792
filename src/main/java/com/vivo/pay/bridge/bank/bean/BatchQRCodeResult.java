/*
 * Gson model of a batch of QR codes, with their numbers, per-code counters, token, validity time
 * and order number.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchQRCodeResult {


    @SerializedName("qrNoList")
    public List<String> qrNoList;
    //二维码生成该对应的流量索引
    @SerializedName("qrNoCounterList")
    public List<String> qrNoCounterList;
    @SerializedName("qrTokenId")
    public String qrTokenId;
    @SerializedName("qrToken")
    public String qrToken;
    /**
     * Validity is a raw string, and this class neither parses it nor checks it.
     */
    @SerializedName("qrValidTime")
    public String qrValidTime;
    @SerializedName("qrOrderNo")
    public String qrOrderNo;
}
