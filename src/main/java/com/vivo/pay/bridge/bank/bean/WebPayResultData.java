/*
 * Parcelable holder for a web payment result: bank logo and name, card number and type, merchant,
 * amounts and order number. Every field is written to a Parcel and read back in the same order, so
 * a full copy survives passing between components.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebPayResultData implements Parcelable {
    public String logoUrl;
    public String bankName;
    public String cardNo;
    public String cardType;
    public String merchantName;
    public String txnAmt;
    /**
     * Kept beside txnAmt so the pre-discount amount stays available after the discount is applied.
     */
    public String origTxnAmt;
    /**
     * 优惠金额
     */
    public String couponTxnAmt;
    public String orderNo;

    public WebPayResultData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all nine fields as strings in declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logoUrl);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNo);
        dest.writeString(this.cardType);
        dest.writeString(this.merchantName);
        dest.writeString(this.txnAmt);
        dest.writeString(this.origTxnAmt);
        dest.writeString(this.couponTxnAmt);
        dest.writeString(this.orderNo);
    }

    /**
     * Reads the nine strings in the exact order writeToParcel writes them; adding a field means
     * adding it at the same spot in both methods.
     */
    protected WebPayResultData(Parcel in) {
        this.logoUrl = in.readString();
        this.bankName = in.readString();
        this.cardNo = in.readString();
        this.cardType = in.readString();
        this.merchantName = in.readString();
        this.txnAmt = in.readString();
        this.origTxnAmt = in.readString();
        this.couponTxnAmt = in.readString();
        this.orderNo = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<WebPayResultData> CREATOR = new Creator<WebPayResultData>() {
        @Override
        public WebPayResultData createFromParcel(Parcel source) {
            return new WebPayResultData(source);
        }

        @Override
        public WebPayResultData[] newArray(int size) {
            return new WebPayResultData[size];
        }
    };
}
