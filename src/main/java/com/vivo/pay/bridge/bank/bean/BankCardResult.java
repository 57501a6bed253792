/*
 * Card application result that Gson fills from JSON and that can also cross process boundaries as
 * a Parcelable. Only reasonAnalysis and suggest are written to and read from the parcel. The
 * cardMetadata and virtualCardMetadata fields are therefore null in any instance rebuilt by
 * CREATOR.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankCardResult implements Parcelable{
    @SerializedName("cardMetadata")
    public CardMetadata cardMetadata;

    @SerializedName("virtualCardMetadata")
    public NoneNfcVirtualCardMetadata virtualCardMetadata;
    @SerializedName("reasonAnalysis")
    public String reasonAnalysis;
    @SerializedName("suggest")
    public String suggest;

    /**
     * Reads the two strings in the same order writeToParcel writes them; reordering only one side
     * swaps reasonAnalysis and suggest.
     */
    protected BankCardResult(Parcel in) {
        reasonAnalysis = in.readString();
        suggest = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonAnalysis);
        dest.writeString(suggest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<BankCardResult> CREATOR = new Creator<BankCardResult>() {
        @Override
        public BankCardResult createFromParcel(Parcel in) {
            return new BankCardResult(in);
        }

        @Override
        public BankCardResult[] newArray(int size) {
            return new BankCardResult[size];
        }
    };
}
