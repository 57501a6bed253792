/*
 * Mutable bean for one QR code result. Gson or the setters fill it, and matching getters read it
 * back; no method checks or converts any value.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class QRCodeResult {
    /**
     * The unannotated fields mId, mRemainSize and mVirtualCardRefId are bound by Gson under those
     * exact names, prefix included, unlike the annotated fields below.
     */
    private String mId;
    @SerializedName("qrNo")
    private String mQrNo;
    @SerializedName("qrOrderNo")
    private String mQrOrderNo;
    @SerializedName("qrToken")
    private String mQrToken;
    @SerializedName("qrTokenId")
    private String mQrTokenId;
    /**
     * The valid time is stored as the raw string; nothing in this class parses it.
     */
    @SerializedName("qrValidTime")
    private String mQrValidTime;
    /**
     * Stays 0 when the JSON omits this key and no setRemainSize call is made.
     */
    private int mRemainSize;
    private String mVirtualCardRefId;

    public String getId() {
        return this.mId;
    }

    public String getQrNo() {
        return this.mQrNo;
    }

    public String getQrOrderNo() {
        return this.mQrOrderNo;
    }

    public String getQrToken() {
        return this.mQrToken;
    }

    public String getQrTokenId() {
        return this.mQrTokenId;
    }

    public String getQrValidTime() {
        return this.mQrValidTime;
    }

    public int getRemainSize() {
        return this.mRemainSize;
    }

    public String getVirtualCardRefId() {
        return this.mVirtualCardRefId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setQrNo(String qrNo) {
        this.mQrNo = qrNo;
    }

    public void setQrOrderNo(String qrOrderNo) {
        this.mQrOrderNo = qrOrderNo;
    }

    public void setQrToken(String qrToken) {
        this.mQrToken = qrToken;
    }

    public void setQrTokenId(String qrTokenId) {
        this.mQrTokenId = qrTokenId;
    }

    public void setQrValidTime(String qrValidTime) {
        this.mQrValidTime = qrValidTime;
    }

    public void setRemainSize(int remainSize) {
        this.mRemainSize = remainSize;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.mVirtualCardRefId = virtualCardRefId;
    }
}
