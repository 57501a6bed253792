/*
 * A parcelable holder for eleven public string fields that describe a card source: its names,
 * subtitles, link, parent AID, sort number, icon and notice text. equals and hashCode both cover
 * all eleven fields with null-safe comparison. writeToParcel and the Parcel constructor move the
 * fields in one fixed order, which the two methods must share.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MifareCardSource implements Parcelable {
    public String cardName; // 名称
    public String copywriter; // 副标题
    public String hCopywriter; // 副标题
    public String hUrl; // 跳转地址
    public String cardSource; // 来源
    public String cardParent; // 父AID
    /**
     * Stored as a string, so any ordering done on it is textual unless a caller parses it.
     */
    public String sortNo; // 排序编号
    public String cardTypeImgUrl; //卡左上方图标
    public String noticeStatus; // 提示状态
    public String noticeHurl; // 提示跳转地址
    public String beltTitle; // 提示文字

    public MifareCardSource() {
    }

    /**
     * Uses getClass, so only exact MifareCardSource instances can be equal. Objects.equals treats
     * two null fields as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MifareCardSource that = (MifareCardSource) o;
        return Objects.equals(cardName, that.cardName)
                && Objects.equals(copywriter, that.copywriter)
                && Objects.equals(hCopywriter, that.hCopywriter)
                && Objects.equals(hUrl, that.hUrl)
                && Objects.equals(cardSource, that.cardSource)
                && Objects.equals(cardParent, that.cardParent)
                && Objects.equals(sortNo, that.sortNo)
                && Objects.equals(cardTypeImgUrl, that.cardTypeImgUrl)
                && Objects.equals(noticeStatus, that.noticeStatus)
                && Objects.equals(noticeHurl, that.noticeHurl)
                && Objects.equals(beltTitle, that.beltTitle);
    }


    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, which keeps equal objects in the
        // same hash bucket.
        return Objects.hash(
                cardName,
                copywriter,
                hCopywriter,
                hUrl,
                cardSource,
                cardParent,
                sortNo,
                cardTypeImgUrl,
                noticeStatus,
                noticeHurl,
                beltTitle);
    }

    @Override
    public String toString() {
        // Unlike MifareCardInfo.toString, this prints every field, and null values show as the
        // text null.
        return "MifareCardSource{"
                + "cardName='" + cardName + '\''
                + ", copywriter='" + copywriter + '\''
                + ", hCopywriter='" + hCopywriter + '\''
                + ", hUrl='" + hUrl + '\''
                + ", cardSource='" + cardSource + '\''
                + ", cardParent='" + cardParent + '\''
                + ", sortNo='" + sortNo + '\''
                + ", cardTypeImgUrl='" + cardTypeImgUrl + '\''
                + ", noticeStatus='" + noticeStatus + '\''
                + ", noticeHurl='" + noticeHurl + '\''
                + ", beltTitle='" + beltTitle + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this same order. Any field added or moved
        // here must be added or moved there in the same position.
        dest.writeString(this.cardName);
        dest.writeString(this.copywriter);
        dest.writeString(this.hCopywriter);
        dest.writeString(this.hUrl);
        dest.writeString(this.cardSource);
        dest.writeString(this.cardParent);
        dest.writeString(this.sortNo);
        dest.writeString(this.cardTypeImgUrl);
        dest.writeString(this.noticeStatus);
        dest.writeString(this.noticeHurl);
        dest.writeString(this.beltTitle);
    }

    protected MifareCardSource(Parcel in) {
        this.cardName = in.readString();
        this.copywriter = in.readString();
        this.hCopywriter = in.readString();
        this.hUrl = in.readString();
        this.cardSource = in.readString();
        this.cardParent = in.readString();
        this.sortNo = in.readString();
        this.cardTypeImgUrl = in.readString();
        this.noticeStatus = in.readString();
        this.noticeHurl = in.readString();
        this.beltTitle = in.readString();
    }

    /**
     * The Parcelable contract requires this public static CREATOR field. It delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<MifareCardSource> CREATOR = new Creator<MifareCardSource>() {
        @Override
        public MifareCardSource createFromParcel(Parcel source) {
            return new MifareCardSource(source);
        }

        @Override
        public MifareCardSource[] newArray(int size) {
            return new MifareCardSource[size];
        }
    };
}
