/*
 * Parcelable card record of five strings, with helpers for a copy without the payload and a
 * printable summary. readFromParcel is public and overridable, so subclasses can extend both the
 * Parcel layout and the printed list by calling the parent first.
 */
package com.vivo.pay.bridge.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MifareBean implements Parcelable {

    public String mob_num;
    public String uid;
    public String data;
    public String md5;
    public String sha256;

    public MifareBean() {
    }

    private MifareBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Only mob_num and uid are copied; data, md5 and sha256 stay null in the copy.
     */
    public MifareBean copyWithoutData() {
        MifareBean newBean = new MifareBean();
        newBean.mob_num = mob_num;
        newBean.uid = uid;
        return newBean;
    }

    /**
     * uid is never added, and null fields are skipped, so the list can be empty.
     */
    public List<String> getPrintStringList() {
        List<String> list = new ArrayList<>();
        if (null != mob_num) {
            list.add("mob_num=" + mob_num);
        }
        if (null != data) {
            list.add("data=" + data);
        }
        if (null != md5) {
            list.add("md5=" + md5);
        }
        if (null != sha256) {
            list.add("sha256=" + sha256);
        }
        return list;
    }

    /**
     * Reads in the same order as writeToParcel writes; subclasses call this first and then read
     * their own fields.
     */
    public void readFromParcel(Parcel parcel) {
        mob_num = parcel.readString();
        uid = parcel.readString();
        data = parcel.readString();
        md5 = parcel.readString();
        sha256 = parcel.readString();
    }

    /**
     * Returns null, not "MifareBean{}", when nothing is printable; for example, with mob_num="1"
     * and md5="a" the result is "MifareBean{mob_num=1,md5=a}".
     */
    @Override
    public String toString() {
        List<String> list = getPrintStringList();
        StringBuilder sb = null;
        if (list == null || list.isEmpty()){
            return null;
        }
        for (String content : list) {
            if (sb == null) {
                sb = new StringBuilder("MifareBean{" + content);
            } else {
                sb.append(",").append(content);
            }
        }
        // sb is non-null here because the list was checked to be non-empty.
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mob_num);
        dest.writeString(this.uid);
        dest.writeString(this.data);
        dest.writeString(this.md5);
        dest.writeString(this.sha256);
    }

    public static final Parcelable.Creator<MifareBean> CREATOR = new Parcelable
            .Creator<MifareBean>() {
        @Override
        public MifareBean createFromParcel(Parcel source) {
            return new MifareBean(source);
        }

        @Override
        public MifareBean[] newArray(int size) {
            return new MifareBean[size];
        }
    };
}
