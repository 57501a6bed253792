/*
 * Carries a notice status plus the entraExpMsg and entraExpH5 strings. Gson reads them from JSON,
 * and Android components pass the object as a Parcelable.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MaintenanceMessage implements Parcelable {
    public static final Creator<MaintenanceMessage> CREATOR = new Creator<MaintenanceMessage>() {
        public MaintenanceMessage createFromParcel(Parcel parcel) {
            return new MaintenanceMessage(parcel);
        }

        public MaintenanceMessage[] newArray(int size) {
            return new MaintenanceMessage[size];
        }
    };
    /**
     * Static string and int constants for callers. MAINTENANCE_ONGOING has the same int type as
     * noticeStatus, though nothing in this class compares the two.
     */
    public static String NFC_ADD_CARD_TYPE = "1";
    public static String NORMAL_ADD_CARD_TYPE = "3";
    public static int MAINTENANCE_ONGOING = 2;

    @SerializedName("noticeStatus")
    public int noticeStatus;

    @SerializedName("entraExpMsg")
    public String entraExpMsg;

    @SerializedName("entraExpH5")
    public String entraExpH5;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the int before the two strings, mirroring writeToParcel; both methods must change
     * together.
     */
    protected MaintenanceMessage(Parcel in) {
        noticeStatus = in.readInt();
        this.entraExpMsg = in.readString();
        this.entraExpH5 = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noticeStatus);
        dest.writeString(entraExpMsg);
        dest.writeString(entraExpH5);
    }
}
