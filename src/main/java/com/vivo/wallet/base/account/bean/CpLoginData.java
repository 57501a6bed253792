/*
 * Carries the token set from a login response: access and refresh tokens, an open id, an expiry
 * string and a wallet-login flag. Gson fills it from JSON, and it implements Parcelable so it can
 * pass between Android components. writeToParcel and the Parcel constructor must keep the same
 * field order, because CREATOR rebuilds an instance by reading the values back in the order they
 * were written.
 */
package com.vivo.wallet.base.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CpLoginData implements Parcelable {
    @SerializedName("accessToken")
    private String mAccessToken;

    @SerializedName("refreshToken")
    private String mRefreshToken;

    @SerializedName("VFOpenid")
    private String mVFOpenid;

    /**
     * The expiry is kept as the string received; nothing here parses it into a number.
     */
    @SerializedName("expiresIn")
    private String mExpiresIn;

    @SerializedName("isWalletLogin")
    private boolean mIsWalletLogin;

    public String getmAccessToken() {
        return mAccessToken;
    }

    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public String getmExpiresIn() {
        return mExpiresIn;
    }

    public void setmExpiresIn(String mExpiresIn) {
        this.mExpiresIn = mExpiresIn;
    }

    public String getmRefreshToken() {
        return mRefreshToken;
    }

    public void setmRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    public String getmVFOpenid() {
        return mVFOpenid;
    }

    public void setmVFOpenid(String mVFOpenid) {
        this.mVFOpenid = mVFOpenid;
    }

    public boolean isIsWalletLogin() {
        return mIsWalletLogin;
    }

    public void setIsWalletLogin(boolean mIsWalletLogin) {
        this.mIsWalletLogin = mIsWalletLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAccessToken);
        dest.writeString(this.mRefreshToken);
        dest.writeString(this.mVFOpenid);
        dest.writeString(this.mExpiresIn);
        // The flag travels as a single byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.mIsWalletLogin ? (byte) 1 : (byte) 0);
    }

    public CpLoginData() {
    }

    /**
     * Reads in the order writeToParcel writes: access, refresh, open id, expiry, then the flag
     * byte. Reordering either side would shift values into the wrong fields.
     */
    protected CpLoginData(Parcel in) {
        this.mAccessToken = in.readString();
        this.mRefreshToken = in.readString();
        this.mVFOpenid = in.readString();
        this.mExpiresIn = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        this.mIsWalletLogin = in.readByte() != 0;
    }

    /**
     * Parcelable requires this field; the system calls it to rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<CpLoginData> CREATOR = new Parcelable.Creator<CpLoginData>() {
        @Override
        public CpLoginData createFromParcel(Parcel source) {
            return new CpLoginData(source);
        }

        @Override
        public CpLoginData[] newArray(int size) {
            return new CpLoginData[size];
        }
    };
}
