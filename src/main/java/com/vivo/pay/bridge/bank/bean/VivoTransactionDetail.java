/*
 * One transaction row, parsed by Gson and also set through setters, with list display state in
 * viewType and lastPosition. It can be passed in a Parcel, but only seven string fields go through
 * it. The constructor from Parcel must read fields in exactly the order writeToParcel writes them.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VivoTransactionDetail implements Parcelable {

    /**
     * Filled from the JSON key "virtualCardRefId", not "tokenId"; getTokenId returns this value.
     */
    @SerializedName("virtualCardRefId")
    private String mTokenId;

    @SerializedName("transId")
    private String mTransId;

    /**
     * Unannotated fields map from keys equal to their Java names, e.g. "mTransDate".
     */
    private String mTransType;

    private String mTransDate;

    @SerializedName("merName")
    private String mMerchantName;

    @SerializedName("txnAmt")
    private String mAmount;

    @SerializedName("discountAmt")
    private String mDiscountAmt;

    private String mOriginAmt;

    /**
     * 入账交易币种
     */
    @SerializedName("currencyCode")
    private String mCurrencyCode;

    /**
     * Not annotated and has no Gson-friendly key name, so it is normally set through
     * setPromotionsList.
     */
    private List<String> mPromotionsList;

    /**
     * Starts at -1 until a caller assigns a view type.
     */
    public int viewType = -1;
    public int lastPosition = 0;
    public String orderNo;

    public String getAmount() {
        return mAmount;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getDiscountAmt() {
        return mDiscountAmt;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    public String getOriginAmt() {
        return mOriginAmt;
    }

    public List<String> getPromotionsList() {
        return mPromotionsList;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public String getTransDate() {
        return mTransDate;
    }

    public String getTransId() {
        return mTransId;
    }

    public String getTransType() {
        return mTransType;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setDiscountAmt(String discountAmt) {
        mDiscountAmt = discountAmt;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    public void setOriginAmt(String originAmt) {
        mOriginAmt = originAmt;
    }

    public void setPromotionsList(List<String> promotionsList) {
        mPromotionsList = promotionsList;
    }

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setTransDate(String transDate) {
        mTransDate = transDate;
    }

    public void setTransId(String transId) {
        mTransId = transId;
    }

    public void setTransType(String transType) {
        mTransType = transType;
    }

    public VivoTransactionDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings; mTokenId, mTransId, mCurrencyCode, mPromotionsList, viewType and
     * lastPosition are not written, so a copy read back has null or default values there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTransType);
        dest.writeString(this.mTransDate);
        dest.writeString(this.mMerchantName);
        dest.writeString(this.mAmount);
        dest.writeString(this.mOriginAmt);
        dest.writeString(this.mDiscountAmt);
        dest.writeString(this.orderNo);
    }

    /**
     * Reads the seven strings in the same order they are written; any change to one method must be
     * mirrored in the other.
     */
    protected VivoTransactionDetail(Parcel in) {
        this.mTransType = in.readString();
        this.mTransDate = in.readString();
        this.mMerchantName = in.readString();
        this.mAmount = in.readString();
        this.mOriginAmt = in.readString();
        this.mDiscountAmt = in.readString();
        this.orderNo = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VivoTransactionDetail> CREATOR = new Creator<VivoTransactionDetail>() {
        @Override
        public VivoTransactionDetail createFromParcel(Parcel source) {
            return new VivoTransactionDetail(source);
        }

        @Override
        public VivoTransactionDetail[] newArray(int size) {
            return new VivoTransactionDetail[size];
        }
    };
}
