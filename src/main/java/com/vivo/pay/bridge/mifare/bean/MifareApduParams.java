/*
 * Parcelable bundle of string request fields plus one nested MifareBean, so it can cross process
 * or component boundaries. writeToParcel and the protected Parcel constructor must handle the same
 * seven fields in the same order. CREATOR is the entry point the framework uses to rebuild an
 * instance from a Parcel.
 */
package com.vivo.pay.bridge.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareApduParams implements Parcelable {
    public String bizType;
    public String orderNo;
    public String aid;
    public String actionType;
    public MifareBean bean;
    public String cardSource;
    public String isEncrypted;

    public MifareApduParams() {
    }

    @Override
    public String toString() {
        // The bean is added through its own toString, which returns null when none of its
        // printable fields is set, so the output then shows "bean=null".
        return "MifareApduParams{" +
                "bizType='" + bizType + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", aid='" + aid + '\'' +
                ", actionType='" + actionType + '\'' +
                ", bean=" + bean +
                ", cardSource='" + cardSource + '\'' +
                ", isEncrypted='" + isEncrypted + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format; reordering without changing the constructor below makes
     * every later field read the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bizType);
        dest.writeString(this.orderNo);
        dest.writeString(this.aid);
        dest.writeString(this.actionType);
        // writeParcelable also records the runtime class name, so a MifareBeanEx stored in bean
        // comes back as a MifareBeanEx, not a plain MifareBean.
        dest.writeParcelable(this.bean, flags);
        dest.writeString(this.cardSource);
        dest.writeString(this.isEncrypted);
    }

    protected MifareApduParams(Parcel in) {
        this.bizType = in.readString();
        this.orderNo = in.readString();
        this.aid = in.readString();
        this.actionType = in.readString();
        // The class loader is used to find the CREATOR for the class name that writeParcelable
        // recorded; a null bean reads back as null.
        this.bean = in.readParcelable(MifareBean.class.getClassLoader());
        this.cardSource = in.readString();
        this.isEncrypted = in.readString();
    }

    public static final Parcelable.Creator<MifareApduParams> CREATOR = new Parcelable.Creator<MifareApduParams>() {
        @Override
        public MifareApduParams createFromParcel(Parcel source) {
            return new MifareApduParams(source);
        }

        @Override
        public MifareApduParams[] newArray(int size) {
            return new MifareApduParams[size];
        }
    };
}
