/*
 * One payment option: its type, name, payable and order fees, display flag and promotion. It is
 * Parcelable, so it can be written into a Parcel and rebuilt from one. The only declared
 * constructor reads from a Parcel, so other code gets instances through CREATOR or reflection.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PayCatalogs implements Parcelable {

    public String payType;
    public String payName;
    public long paymentFee;
    public long orderFee;
    public int isHide;  //如果paymentFee 为0， isHide无意义，  如果 paymentFee 大于0， isHide为0，金额为应付金额，为1，显示为原价和应付金额
    public String promotion;
    public String promotionUrl;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected PayCatalogs(Parcel in) {
        payType = in.readString();
        payName = in.readString();
        paymentFee = in.readLong();
        orderFee = in.readLong();
        isHide = in.readInt();
        promotion = in.readString();
        promotionUrl = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PayCatalogs> CREATOR = new Creator<PayCatalogs>() {
        @Override
        public PayCatalogs createFromParcel(Parcel in) {
            return new PayCatalogs(in);
        }

        @Override
        public PayCatalogs[] newArray(int size) {
            return new PayCatalogs[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payType);
        dest.writeString(payName);
        dest.writeLong(paymentFee);
        dest.writeLong(orderFee);
        dest.writeInt(isHide);
        dest.writeString(promotion);
        dest.writeString(promotionUrl);
    }
}
