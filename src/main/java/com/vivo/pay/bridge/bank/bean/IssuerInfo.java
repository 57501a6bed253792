/*
 * Describes one card issuer together with card details. Gson fills it from JSON, including issuer
 * list pages, and Android components pass it as a Parcelable. writeToParcel and the Parcel
 * constructor move the same nineteen string fields in one fixed order, and CREATOR sends
 * unparceling to that constructor.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IssuerInfo extends BasicAdapterData implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<IssuerInfo> CREATOR = new Parcelable.Creator<IssuerInfo>() {
        public IssuerInfo createFromParcel(Parcel parcel) {
            return new IssuerInfo(parcel);
        }

        public IssuerInfo[] newArray(int size) {
            return new IssuerInfo[size];
        }
    };
    /**
     * This JSON key keeps its capital A, matching the field name; webUrl and creditWebUrl below
     * read keys that end in URL instead.
     */
    @SerializedName("AdUrl")
    public String AdUrl;
    @SerializedName("adAppId")
    public String adAppId;
    /**
     * Unannotated fields use their field names as JSON keys.
     */
    public String applyChannel;
    @SerializedName("bankInsId")
    public String bankInsId;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("cardAttr")
    public String cardAttr;
    public String cardNumber;
    public String cardType;
    public String certifyId;
    @SerializedName("creditCardAttr")
    public String creditCardAttr;
    @SerializedName("creditWebURL")
    public String creditWebUrl;
    public String encryptedData;
    public String lastDigits;
    @SerializedName("logoURL")
    public String logoURL;
    public String name;
    public String phoneNo;
    public String tokenProdType;
    public String trId;
    @SerializedName("webURL")
    public String webUrl;

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with IssuerInfo(Parcel). Adding, removing or reordering
     * a field on one side without the other shifts every later value into the wrong field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.bankInsId);
        parcel.writeString(this.bankName);
        parcel.writeString(this.cardAttr);
        parcel.writeString(this.logoURL);
        parcel.writeString(this.adAppId);
        parcel.writeString(this.AdUrl);
        parcel.writeString(this.webUrl);
        parcel.writeString(this.creditCardAttr);
        parcel.writeString(this.creditWebUrl);
        parcel.writeString(this.cardNumber);
        parcel.writeString(this.encryptedData);
        parcel.writeString(this.trId);
        parcel.writeString(this.tokenProdType);
        parcel.writeString(this.name);
        parcel.writeString(this.certifyId);
        parcel.writeString(this.phoneNo);
        parcel.writeString(this.cardType);
        parcel.writeString(this.applyChannel);
        parcel.writeString(this.lastDigits);
    }

    /**
     * Needed for plain construction, since the only other constructor reads from a Parcel.
     */
    public IssuerInfo() {
    }

    /**
     * Reads strings in exactly the order writeToParcel wrote them; a null written there reads back
     * as null.
     */
    protected IssuerInfo(Parcel parcel) {
        this.bankInsId = parcel.readString();
        this.bankName = parcel.readString();
        this.cardAttr = parcel.readString();
        this.logoURL = parcel.readString();
        this.adAppId = parcel.readString();
        this.AdUrl = parcel.readString();
        this.webUrl = parcel.readString();
        this.creditCardAttr = parcel.readString();
        this.creditWebUrl = parcel.readString();
        this.cardNumber = parcel.readString();
        this.encryptedData = parcel.readString();
        this.trId = parcel.readString();
        this.tokenProdType = parcel.readString();
        this.name = parcel.readString();
        this.certifyId = parcel.readString();
        this.phoneNo = parcel.readString();
        this.cardType = parcel.readString();
        this.applyChannel = parcel.readString();
        this.lastDigits = parcel.readString();
    }
}
