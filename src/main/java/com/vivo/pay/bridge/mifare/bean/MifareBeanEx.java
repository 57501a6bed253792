/*
 * Extends MifareBean with four more card attribute strings and keeps the subclass pattern: every
 * override calls the parent first, then handles its own fields. The Parcel layout is therefore the
 * five base strings followed by sak, atqa, ats and cardType, and the printed list is built in the
 * same order.
 */
package com.vivo.pay.bridge.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MifareBeanEx extends MifareBean implements Parcelable {
    public String sak;
    public String atqa;
    public String ats;
    public String cardType;

    public MifareBeanEx() {
    }

    /**
     * Copies the five base fields from an existing bean; sak, atqa, ats and cardType stay null.
     */
    public MifareBeanEx(MifareBean bean) {
        this.mob_num = bean.mob_num;
        this.uid = bean.uid;
        this.data = bean.data;
        this.md5 = bean.md5;
        this.sha256 = bean.sha256;
    }

    /**
     * Calls the overridden readFromParcel, so all nine strings are read in one pass.
     */
    private MifareBeanEx(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Keeps the four extra attributes as well as mob_num and uid, and drops data, md5 and sha256.
     */
    @Override
    public MifareBean copyWithoutData() {
        MifareBeanEx newBean = new MifareBeanEx();
        newBean.mob_num = mob_num;
        newBean.uid = uid;
        newBean.sak = sak;
        newBean.atqa = atqa;
        newBean.ats = ats;
        newBean.cardType = cardType;
        return newBean;
    }

    @Override
    public List<String> getPrintStringList() {
        // The prefix comes from the base toString, so a bean with only sak="08" prints as
        // "MifareBean{sak=08}".
        List<String> list = super.getPrintStringList();
        if (null != sak) {
            list.add("sak=" + sak);
        }
        if (null != atqa) {
            list.add("atqa=" + atqa);
        }
        if (null != ats) {
            list.add("ats=" + ats);
        }
        if (null != cardType) {
            list.add("cardType=" + cardType);
        }
        return list;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        sak = parcel.readString();
        atqa = parcel.readString();
        ats = parcel.readString();
        cardType = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first so that readFromParcel, which also calls the
        // parent first, reads them back in the same positions.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sak);
        dest.writeString(this.atqa);
        dest.writeString(this.ats);
        dest.writeString(this.cardType);
    }

    /**
     * This CREATOR hides the parent's, so readParcelable on a recorded MifareBeanEx class name
     * builds this subclass.
     */
    public static final Parcelable.Creator<MifareBeanEx> CREATOR = new Parcelable
            .Creator<MifareBeanEx>() {
        @Override
        public MifareBeanEx createFromParcel(Parcel source) {
            return new MifareBeanEx(source);
        }

        @Override
        public MifareBeanEx[] newArray(int size) {
            return new MifareBeanEx[size];
        }
    };
}
