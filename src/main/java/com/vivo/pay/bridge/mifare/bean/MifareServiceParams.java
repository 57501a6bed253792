/*
 * Parcelable parameter bundle of card display strings, a failure count and one arbitrary nested
 * Parcelable. writeToParcel and the protected constructor share a fixed seven-slot layout: a
 * string, an int, four strings, then the nested Parcelable. CREATOR rebuilds instances from that
 * layout.
 */
package com.vivo.pay.bridge.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareServiceParams implements Parcelable {
    public String bizType;

    public int failedCount;

    public String cardTechList;

    public String cardName;

    public String cardImgUrl;

    public String cardSource;

    public Parcelable cardSourceExtra;

    public MifareServiceParams() {
    }

    @Override
    public String toString() {
        return "MifareServiceParams{" +
                "bizType='" + bizType + '\'' +
                ", failedCount=" + failedCount +
                ", cardTechList='" + cardTechList + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardImgUrl='" + cardImgUrl + '\'' +
                ", cardSource='" + cardSource + '\'' +
                ", cardSourceExtra=" + cardSourceExtra +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bizType);
        // failedCount sits in the second slot as an int; moving it without changing the
        // constructor breaks decoding of every later field.
        dest.writeInt(this.failedCount);
        dest.writeString(this.cardTechList);
        dest.writeString(this.cardName);
        dest.writeString(this.cardImgUrl);
        dest.writeString(this.cardSource);
        // The runtime class name is written along with the object, so cardSourceExtra can hold any
        // Parcelable type and comes back as that type.
        dest.writeParcelable(this.cardSourceExtra, flags);
    }

    protected MifareServiceParams(Parcel in) {
        this.bizType = in.readString();
        this.failedCount = in.readInt();
        this.cardTechList = in.readString();
        this.cardName = in.readString();
        this.cardImgUrl = in.readString();
        this.cardSource = in.readString();
        // The class loader must be able to load whatever concrete class was written into
        // cardSourceExtra, or reading fails.
        this.cardSourceExtra = in.readParcelable(MifareServiceParams.class.getClassLoader());
    }

    public static final Parcelable.Creator<MifareServiceParams> CREATOR = new Parcelable.Creator<MifareServiceParams>() {
        @Override
        public MifareServiceParams createFromParcel(Parcel source) {
            return new MifareServiceParams(source);
        }

        @Override
        public MifareServiceParams[] newArray(int size) {
            return new MifareServiceParams[size];
        }
    };
}
