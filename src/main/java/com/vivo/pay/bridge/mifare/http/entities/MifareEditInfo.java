/*
 * Carries two 0/1 permission flags, one for delete and one for shift, and can be written to and
 * read from an Android Parcel. Both flags default to 1 in a freshly built instance. equals and
 * hashCode both use exactly these two fields, so they stay consistent.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MifareEditInfo implements Parcelable {
    /**
     * 0不可删除，
     * 1可删除
     * */
    public int isAllowedDel = 1;

    /**
     * 0不可转移，
     * 1可转移
     * */
    public int isAllowedShift = 1;


    /**
     * Objects.equals autoboxes the ints and compares their values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MifareEditInfo mifareEditInfo = (MifareEditInfo) o;
        return Objects.equals(isAllowedDel, mifareEditInfo.isAllowedDel) &&
                Objects.equals(isAllowedShift, mifareEditInfo.isAllowedShift) ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isAllowedDel, isAllowedShift);
    }

    @Override
    public String toString() {
        return "MifareEditInfo{" +
                "isAllowedDel='" + isAllowedDel + '\'' +
                ", isAllowedShift='" + isAllowedShift + '\'' +
                '}';
    }

    public MifareEditInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes isAllowedDel before isAllowedShift; the Parcel constructor reads in the same order,
     * and changing one side alone swaps the flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isAllowedDel);
        dest.writeInt(this.isAllowedShift);
    }


    /**
     * Overwrites the field defaults of 1 with whatever the parcel holds.
     */
    protected MifareEditInfo(Parcel in) {
        this.isAllowedDel = in.readInt();
        this.isAllowedShift = in.readInt();
    }

    public static final Creator<MifareEditInfo> CREATOR = new Creator<MifareEditInfo>() {
        @Override
        public MifareEditInfo createFromParcel(Parcel source) {
            return new MifareEditInfo(source);
        }

        @Override
        public MifareEditInfo[] newArray(int size) {
            return new MifareEditInfo[size];
        }
    };


}
