/*
 * Carries one QR transaction record that Gson reads from JSON and Android components pass as a
 * Parcelable. Amounts and codes stay strings.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QRTransDetail implements Parcelable {
    /**
     * CREATOR hands each parcel to the protected constructor.
     */
    public static final Parcelable.Creator<QRTransDetail> CREATOR = new Parcelable.Creator<QRTransDetail>() {
        public QRTransDetail createFromParcel(Parcel parcel) {
            return new QRTransDetail(parcel);
        }

        public QRTransDetail[] newArray(int size) {
            return new QRTransDetail[size];
        }
    };

    @SerializedName("currencyCode")
    public String currencyCode;

    @SerializedName("merName")
    public String merName;

    @SerializedName("origReqType")
    public String origReqType;

    @SerializedName("origRespCode")
    public String origRespCode;

    @SerializedName("origRespMsg")
    public String origRespMsg;

    /**
     * Amount fields such as origTxnAmt and txnAmt are strings; nothing in this class parses their
     * format or units.
     */
    @SerializedName("origTxnAmt")
    public String origTxnAmt;

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("qrNo")
    public String qrNo;

    @SerializedName("settleKey")
    public String settleKey;

    @SerializedName("txnAmt")
    public String txnAmt;

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine strings in a fixed order that QRTransDetail(Parcel) must read back in the same
     * order. A mismatch would put values into the wrong fields without raising any error.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.origRespMsg);
        parcel.writeString(this.origRespCode);
        parcel.writeString(this.txnAmt);
        parcel.writeString(this.origTxnAmt);
        parcel.writeString(this.orderNo);
        parcel.writeString(this.merName);
        parcel.writeString(this.currencyCode);
        parcel.writeString(this.origReqType);
        parcel.writeString(this.settleKey);
    }

    /**
     * Lets Gson and callers build an empty instance with every field null.
     */
    public QRTransDetail() {
    }

    /**
     * Mirrors writeToParcel field by field, starting with origRespMsg and ending with settleKey.
     */
    protected QRTransDetail(Parcel parcel) {
        this.origRespMsg = parcel.readString();
        this.origRespCode = parcel.readString();
        this.txnAmt = parcel.readString();
        this.origTxnAmt = parcel.readString();
        this.orderNo = parcel.readString();
        this.merName = parcel.readString();
        this.currencyCode = parcel.readString();
        this.origReqType = parcel.readString();
        this.settleKey = parcel.readString();
    }
}
