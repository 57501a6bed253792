/*
 * Holds one bank card entry as parsed from JSON by Gson, plus fields the app fills in locally for
 * selection, progress and failure display. Gson uses the annotated keys, or the field name itself
 * where there is no annotation. A Parcel copy carries only part of the state: the constructor from
 * Parcel must read fields in exactly the order writeToParcel writes them.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpanInfo implements Parcelable {

    /**
     * The annotation key equals the field name, so Gson would map it the same way without it.
     */
    @SerializedName("spanRefId")
    public String spanRefId;
    @SerializedName("span")
    public String span;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("bankCode")
    public String bankCode;
    @SerializedName("bankLogo")
    public String bankLogo;
    /**
     * 卡属性
     */
    @SerializedName("cardAttr")
    public String cardAttr;

    /**
     * With no annotation, Gson matches the JSON key "encryptedData" by field name; the same holds
     * for cardType, applyChannel and tokenType.
     */
    public String encryptedData;
    /**
     * 卡类型
     */
    public String cardType;
    /**
     * 卡片渠道
     */
    public String applyChannel;

    public String tokenType;
    /**
     * 卡面
     */
    @SerializedName("cardPic")
    public String cardPic;

    /**
     * The selection flag, time, progress, index and failure text fields are local state; of these
     * only time and resultStatus survive parceling.
     */
    public boolean isChecked = false;

    public long time;
    /**
     * 添加状态
     */
    public int resultStatus = 0;
    /**
     * 进度
     */
    public int progress = 0;
    /**
     * 索引
     */
    public int index = 0;
    /**
     * 失败原因
     */
    public String failedDescribe;
    /**
     * 失败分析
     */
    public String reasonAnalysis;
    /**
     * 建议
     */
    public String suggest;

    public SpanInfo() {
    }

    /**
     * Writes nine strings, then an int, then a long. bankCode, cardPic, isChecked, progress,
     * index, failedDescribe, reasonAnalysis and suggest are not written, so a copy read back has
     * null, false or 0 in those fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spanRefId);
        dest.writeString(this.span);
        dest.writeString(this.bankName);
        dest.writeString(this.bankLogo);
        dest.writeString(this.cardAttr);
        dest.writeString(this.encryptedData);
        dest.writeString(this.cardType);
        dest.writeString(this.applyChannel);
        dest.writeString(this.tokenType);
        dest.writeInt(this.resultStatus);
        dest.writeLong(this.time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes; swapping any two reads would shift values into
     * the wrong fields, e.g. bankLogo into bankName.
     */
    protected SpanInfo(Parcel in) {
        this.spanRefId = in.readString();
        this.span = in.readString();
        this.bankName = in.readString();
        this.bankLogo = in.readString();
        this.cardAttr = in.readString();
        this.encryptedData = in.readString();
        this.cardType = in.readString();
        this.applyChannel = in.readString();
        this.tokenType = in.readString();
        this.resultStatus = in.readInt();
        this.time = in.readLong();
    }

    /**
     * Android uses this to rebuild instances and arrays when the object is unparceled.
     */
    public static final Creator<SpanInfo> CREATOR = new Creator<SpanInfo>() {
        @Override
        public SpanInfo createFromParcel(Parcel source) {
            return new SpanInfo(source);
        }

        @Override
        public SpanInfo[] newArray(int size) {
            return new SpanInfo[size];
        }
    };
}
