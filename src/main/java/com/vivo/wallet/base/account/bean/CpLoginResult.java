/*
 * Wraps a login response whose JSON "data" field Gson maps to a CpLoginData. The whole result is
 * made Parcelable by writing and reading that one nested object.
 */
package com.vivo.wallet.base.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.base.network.model.NetworkResult;

public class CpLoginResult extends NetworkResult implements Parcelable {
    @SerializedName("data")
    private CpLoginData mCpLoginData;

    public CpLoginData getmCpLoginData() {
        return mCpLoginData;
    }

    public void setmCpLoginData(CpLoginData mCpLoginData) {
        this.mCpLoginData = mCpLoginData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the nested CpLoginData is written, and the Parcel constructor reads back just that
        // one value.
        dest.writeParcelable(this.mCpLoginData, flags);
    }

    public CpLoginResult() {
    }

    protected CpLoginResult(Parcel in) {
        // Passing CpLoginData's class loader lets the nested Parcelable's CREATOR be found while
        // reading.
        this.mCpLoginData = in.readParcelable(CpLoginData.class.getClassLoader());
    }

    public static final Creator<CpLoginResult> CREATOR = new Creator<CpLoginResult>() {
        @Override
        public CpLoginResult createFromParcel(Parcel source) {
            return new CpLoginResult(source);
        }

        @Override
        public CpLoginResult[] newArray(int size) {
            return new CpLoginResult[size];
        }
    };
}
