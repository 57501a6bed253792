/*
 * Holds one pushed message: text, link targets, display flags, business scene, bill info and
 * message number mapped from JSON keys by Gson, plus a local id, timestamp and read markers that
 * have no @SerializedName. It is Parcelable, and writeToParcel and the Parcel constructor must
 * keep the same field order and types, because values are read back by position. The local id is
 * not parcelled, so a copy restored from a parcel has id 0.
 */
package com.vivo.pay.base.common.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransparentMessageInfo implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<TransparentMessageInfo> CREATOR = new Parcelable.Creator<TransparentMessageInfo>() {
        @Override
        public TransparentMessageInfo createFromParcel(Parcel source) {
            return new TransparentMessageInfo(source);
        }

        @Override
        public TransparentMessageInfo[] newArray(int size) {
            return new TransparentMessageInfo[size];
        }
    };

    /**
     * Local identifier, left out of the parcel; defaults to 0.
     */
    private Long mId = 0L;
    @SerializedName("type")
    private int mType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("skiptype")
    private Integer mSkiptype = 0;
    @SerializedName("skipUrl")
    private String mSkipUrl;
    @SerializedName("msgSkipUrl")
    private String mMsgSkipUrl;
    @SerializedName("content")
    private String mContent;
    /**
     * The JSON key msgType is stored here and exposed as getMsgCode/setMsgCode.
     */
    @SerializedName("msgType")
    private String mMsgCode;
    /**
     * Integer flags kept as received; this class does not interpret their values.
     */
    @SerializedName("displayNotificationBar")
    private int mDisplayNotificationBar;
    /**
     * The JSON key displayRedDot maps to this field, read through getDisplayRedPoint.
     */
    @SerializedName("displayRedDot")
    private int mDisplayRedPoint;
    @SerializedName("bizScene")
    private String mBizScene;
    @SerializedName("billInfo")
    private String mBillInfo;
    @SerializedName("msgNo")
    private String mMsgNo;
    /**
     * Not annotated, so Gson matches it by the field name itself.
     */
    private Long mMsgTimeStamp = 0L;
    private Integer mMsgReadStatus = 0;
    // 该字段标记了在消息页面中，该消息是否被阅读过
    private Integer mMsgReadInTypePage = 0;

    public TransparentMessageInfo() {
    }

    public String getBillInfo() {
        return mBillInfo;
    }

    public String getBizScene() {
        return mBizScene;
    }

    public String getContent() {
        return mContent;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getDisplayNotificationBar() {
        return mDisplayNotificationBar;
    }

    public int getDisplayRedPoint() {
        return mDisplayRedPoint;
    }

    /**
     * Unboxes mId into a primitive long.
     */
    public long getId() {
        return mId;
    }

    public String getMsgCode() {
        return mMsgCode;
    }

    public String getMsgNo() {
        return mMsgNo;
    }

    public Integer getMsgReadInTypePage() {
        return mMsgReadInTypePage;
    }

    public Integer getMsgReadStatus() {
        return mMsgReadStatus;
    }

    public String getMsgSkipUrl() {
        return mMsgSkipUrl;
    }

    public Long getMsgTimeStamp() {
        return mMsgTimeStamp;
    }

    public String getSkipUrl() {
        return mSkipUrl;
    }

    public Integer getSkiptype() {
        return mSkiptype;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public void setBillInfo(String billInfo) {
        this.mBillInfo = billInfo;
    }

    public void setBizScene(String bizScene) {
        this.mBizScene = bizScene;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setDisplayNotificationBar(int displayNotificationBar) {
        this.mDisplayNotificationBar = displayNotificationBar;
    }

    public void setDisplayRedPoint(int displayRedPoint) {
        this.mDisplayRedPoint = displayRedPoint;
    }

    public void setId(long id) {
        this.mId = id;
    }

    /**
     * The parameter name follows the JSON key msgType, but it sets mMsgCode.
     */
    public void setMsgCode(String msgType) {
        this.mMsgCode = msgType;
    }

    public void setMsgNo(String msgNo) {
        this.mMsgNo = msgNo;
    }

    public void setMsgReadInTypePage(Integer msgReadInTypePage) {
        this.mMsgReadInTypePage = msgReadInTypePage;
    }

    public void setMsgReadStatus(Integer msgReadStatus) {
        this.mMsgReadStatus = msgReadStatus;
    }

    public void setMsgSkipUrl(String msgSkipUrl) {
        this.mMsgSkipUrl = msgSkipUrl;
    }

    public void setMsgTimeStamp(Long msgTimeStamp) {
        this.mMsgTimeStamp = msgTimeStamp;
    }

    public void setSkipUrl(String skipUrl) {
        this.mSkipUrl = skipUrl;
    }

    public void setSkiptype(Integer skiptype) {
        this.mSkiptype = skiptype;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Includes all 17 instance fields, mId among them, with string values wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "TransparentMessageInfo{" +
                "mId=" + mId +
                ", mType=" + mType +
                ", mTitle='" + mTitle + '\'' +
                ", mDesc='" + mDesc + '\'' +
                ", mSkiptype=" + mSkiptype +
                ", mSkipUrl='" + mSkipUrl + '\'' +
                ", mMsgSkipUrl='" + mMsgSkipUrl + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mMsgCode='" + mMsgCode + '\'' +
                ", mDisplayNotificationBar=" + mDisplayNotificationBar +
                ", mDisplayRedPoint=" + mDisplayRedPoint +
                ", mBizScene='" + mBizScene + '\'' +
                ", mBillInfo='" + mBillInfo + '\'' +
                ", mMsgNo='" + mMsgNo + '\'' +
                ", mMsgTimeStamp=" + mMsgTimeStamp +
                ", mMsgReadStatus=" + mMsgReadStatus +
                ", mMsgReadInTypePage=" + mMsgReadInTypePage +
                '}';
    }

    /**
     * No file descriptors are written, so the content flag mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 16 fields in a fixed order, leaving out mId. mSkiptype, mMsgTimeStamp, mMsgReadStatus
     * and mMsgReadInTypePage are unboxed here, so each must be non-null when this runs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDesc);
        dest.writeInt(this.mSkiptype);
        dest.writeString(this.mSkipUrl);
        dest.writeString(this.mMsgSkipUrl);
        dest.writeString(this.mContent);
        dest.writeString(this.mMsgCode);
        dest.writeInt(this.mDisplayNotificationBar);
        dest.writeInt(this.mDisplayRedPoint);
        dest.writeString(this.mBizScene);
        dest.writeString(this.mBillInfo);
        dest.writeString(this.mMsgNo);
        dest.writeLong(this.mMsgTimeStamp);
        dest.writeInt(this.mMsgReadStatus);
        dest.writeInt(this.mMsgReadInTypePage);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; changing the order on one
     * side without the other shifts every later field. mId keeps its initializer value of 0.
     */
    protected TransparentMessageInfo(Parcel in) {
        this.mType = in.readInt();
        this.mTitle = in.readString();
        this.mDesc = in.readString();
        this.mSkiptype = in.readInt();
        this.mSkipUrl = in.readString();
        this.mMsgSkipUrl = in.readString();
        this.mContent = in.readString();
        this.mMsgCode = in.readString();
        this.mDisplayNotificationBar = in.readInt();
        this.mDisplayRedPoint = in.readInt();
        this.mBizScene = in.readString();
        this.mBillInfo = in.readString();
        this.mMsgNo = in.readString();
        // The primitive long is autoboxed into the Long field, as are the readInt results for the
        // Integer fields.
        this.mMsgTimeStamp = in.readLong();
        this.mMsgReadStatus = in.readInt();
        this.mMsgReadInTypePage = in.readInt();
    }
}
