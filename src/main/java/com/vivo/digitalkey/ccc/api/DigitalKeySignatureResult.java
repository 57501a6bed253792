/*
 * Holds three byte arrays, named signature data fields, signature response and OEM app data, and
 * passes them between processes as an Android Parcelable. writeToParcel writes the arrays in a
 * fixed order, and the Parcel constructor, called through CREATOR, reads them back in that order.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DigitalKeySignatureResult implements Parcelable {
    private byte[] signatureDataFields;
    private byte[] signatureResponse;
    private byte[] oemAppData;

    /**
     * The getters and setters share the array reference, so later changes to a returned or
     * passed-in array show in this object.
     */
    public byte[] getOemAppData() {
        return oemAppData;
    }

    public void setOemAppData(byte[] oemAppData) {
        this.oemAppData = oemAppData;
    }

    public byte[] getSignatureDataFields() {
        return signatureDataFields;
    }

    public void setSignatureDataFields(byte[] signatureDataFields) {
        this.signatureDataFields = signatureDataFields;
    }

    public byte[] getSignatureResponse() {
        return signatureResponse;
    }

    public void setSignatureResponse(byte[] signatureResponse) {
        this.signatureResponse = signatureResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each array is written as its length followed by its bytes, and a null array is written
        // as length -1.
        dest.writeByteArray(this.signatureDataFields);
        dest.writeByteArray(this.signatureResponse);
        dest.writeByteArray(this.oemAppData);
    }

    /**
     * Leaves all three arrays null until they are set.
     */
    public DigitalKeySignatureResult() {
    }

    /**
     * Must read in the same order as writeToParcel; createByteArray returns null for an array that
     * was written as null.
     */
    protected DigitalKeySignatureResult(Parcel in) {
        this.signatureDataFields = in.createByteArray();
        this.signatureResponse = in.createByteArray();
        this.oemAppData = in.createByteArray();
    }

    public static final Parcelable.Creator<DigitalKeySignatureResult> CREATOR = new Parcelable.Creator<DigitalKeySignatureResult>() {

        @Override
        public DigitalKeySignatureResult createFromParcel(Parcel source) {
            return new DigitalKeySignatureResult(source);
        }

        @Override
        public DigitalKeySignatureResult[] newArray(int size) {
            return new DigitalKeySignatureResult[size];
        }
    };
}
