/*
 * Phone-payment bank card entry that Gson fills from JSON. It can sit in the same adapter list as
 * other BankCardData types, and it can be parceled. As a BankCardData it reports only its
 * viewType: it has no nested card list and no open index. Of all its fields, only virtualCardRefId
 * and oldDeviceIdentifier go through the parcel.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description : 手机支付银行的卡的封装
 */
public class BankCloudCardModuleVos implements Parcelable ,BankCardData{
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("cardType")
    public int cardType;
    @SerializedName("cardName")
    public String cardName;
    @SerializedName("cardPicUrl")
    public String cardPicUrl;
    @SerializedName("appOrder")
    public String appOrder;
    @SerializedName("aid")
    public String aid;
    @SerializedName("cplc")
    public String cplc;

    @SerializedName("virtualCardRefId")
    public String virtualCardRefId;
    @SerializedName("oldDeviceIdentifier")
    public String oldDeviceIdentifier;//旧版旧设备标识信息
    @SerializedName("cardStatus")
    public int cardStatus;
    /**
     * This is the only BankCardData state the class keeps, and it is lost after parceling, where
     * it comes back as 0.
     */
    public int viewType;//适配器itemview布局类型

    @Override
    public int getItemViewType() {
        return viewType;
    }

    /**
     * Always returns 0, whatever was passed to setOpenIndex.
     */
    @Override
    public int getOpenIndex() {
        return 0;
    }

    /**
     * Left empty on purpose: this entry stores no open index, so the value is dropped.
     */
    @Override
    public void setOpenIndex(int openIndex) {
    }

    /**
     * Returns null rather than an empty list, so callers that treat entries as BankCardData must
     * check for null before iterating.
     */
    @Override
    public List<NfcBankCardInfo> getBankCardList() {
        return null;
    }


    /**
     * Gives Gson a no-argument constructor to build instances with.
     */
    public BankCloudCardModuleVos() {
    }


    /**
     * Writes just these two strings; cardNo, cardType, cardStatus, viewType and the rest are left
     * out of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.virtualCardRefId);
        dest.writeString(this.oldDeviceIdentifier);
    }

    /**
     * Must read in the same order as writeToParcel: first virtualCardRefId, then
     * oldDeviceIdentifier.
     */
    protected BankCloudCardModuleVos(Parcel in) {
        this.virtualCardRefId = in.readString();
        this.oldDeviceIdentifier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankCloudCardModuleVos> CREATOR = new Creator<BankCloudCardModuleVos>() {
        @Override
        public BankCloudCardModuleVos createFromParcel(Parcel source) {
            return new BankCloudCardModuleVos(source);
        }

        @Override
        public BankCloudCardModuleVos[] newArray(int size) {
            return new BankCloudCardModuleVos[size];
        }
    };
}
