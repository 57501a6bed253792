/*
 * Holds a person's identity details and a verified flag, and can be written to and read from an
 * Android Parcel.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RealNameInfo implements Parcelable {
    /**
     * 身份证号
     */
    public String idNo;

    /**
     * 真实姓名
     */
    public String realName;

    /**
     * 手机号码
     */
    public String mobilePhone;

    /**
     * 会员号
     */
    public String memberNo;

    /**
     * 是否已实名
     */
    public boolean identified;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in a fixed order and the boolean as 1 or 0; readFromParcel must read
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idNo);
        dest.writeString(realName);
        dest.writeString(mobilePhone);
        dest.writeString(memberNo);
        dest.writeInt(identified ? 1 : 0);
    }

    public void readFromParcel(Parcel source) {
        idNo = source.readString();
        realName = source.readString();
        mobilePhone = source.readString();
        memberNo = source.readString();
        // Only 1 maps to true; any other int read here becomes false.
        identified = source.readInt() == 1;
    }

    public static final Creator<RealNameInfo> CREATOR = new Creator<RealNameInfo>() {
        @Override
        public RealNameInfo createFromParcel(Parcel source) {
            return new RealNameInfo(source);
        }

        @Override
        public RealNameInfo[] newArray(int size) {
            return new RealNameInfo[size];
        }
    };

    public RealNameInfo() {
    }

    /**
     * The Creator builds instances through this constructor, which delegates to readFromParcel so
     * both paths share one read order.
     */
    private RealNameInfo(Parcel source) {
        readFromParcel(source);
    }
}
