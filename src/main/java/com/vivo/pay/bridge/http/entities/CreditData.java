/*
 * Holds a credit code, message and URL and moves them between Android components as a Parcelable.
 * Gson maps the JSON keys creditCode, creditMsg and creditUrl onto the snake_case fields.
 */
package com.vivo.pay.bridge.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreditData implements Parcelable {

    @SerializedName("creditCode")
    public String credit_code;

    @SerializedName("creditMsg")
    public String credit_msg;

    @SerializedName("creditUrl")
    public String credit_url;

    @Override
    public String toString() {
        return "CreditData{" +
                "credit_code='" + credit_code + '\'' +
                ", credit_msg='" + credit_msg + '\'' +
                ", credit_url='" + credit_url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (code, message, URL) must match the read order in the Parcel
        // constructor; changing one side alone shifts the values into the wrong fields.
        dest.writeString(credit_code);
        dest.writeString(credit_msg);
        dest.writeString(credit_url);
    }

    public CreditData() {
    }

    private CreditData(Parcel in) {
        credit_code = in.readString();
        credit_msg = in.readString();
        credit_url = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the object; newArray only allocates the
     * array, so its slots start as null.
     */
    public static final Parcelable.Creator<CreditData> CREATOR = new Parcelable.Creator<CreditData>() {
        @Override
        public CreditData createFromParcel(Parcel in) {
            return new CreditData(in);
        }
        @Override
        public CreditData[] newArray(int size) {
            return new CreditData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
