/*
 * Immutable result of a key-service operation: a result code plus optional output data, key
 * version, unique ID, public key hash and update flag. The bare-code constructor sets the int
 * fields to -1 and the object fields to null; the full constructor takes all six values. Instances
 * cross processes as a Parcelable, and the read order mirrors the write order.
 */
package com.vivo.seckeysdk.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class VivoSecurityKeyResult implements Parcelable {
    public final byte[] operateData;
    public final int keyVersion;
    public final String uniqueId;
    public final byte[] publicKeyHash;
    public final int needUpdateKey;
    public final int resultCode;
    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<VivoSecurityKeyResult> CREATOR =
            new Parcelable.Creator<VivoSecurityKeyResult>() {
                public VivoSecurityKeyResult createFromParcel(Parcel in) {
                    return new VivoSecurityKeyResult(in);
                }

                public VivoSecurityKeyResult[] newArray(int size) {
                    return new VivoSecurityKeyResult[size];
                }
            };

    public VivoSecurityKeyResult(int resultCode) {
        this.resultCode = resultCode;
        this.operateData = null;
        this.keyVersion = -1;
        this.uniqueId = null;
        this.publicKeyHash = null;
        this.needUpdateKey = -1;
    }

    public VivoSecurityKeyResult(int resultCode, byte[] operateData, int keyVersion,
                                 String uniqueId, byte[] publicKeyHash, int needUpdateKeyCode) {
        this.resultCode = resultCode;
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.publicKeyHash = publicKeyHash;
        this.needUpdateKey = needUpdateKeyCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    protected VivoSecurityKeyResult(Parcel in) {
        this.resultCode = in.readInt();
        // createByteArray returns null when a null array was written, so null arrays survive the
        // round trip.
        this.operateData = in.createByteArray();
        this.keyVersion = in.readInt();
        this.uniqueId = in.readString();
        this.publicKeyHash = in.createByteArray();
        this.needUpdateKey = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Parcel parcel = dest;
        // A null destination writes nothing instead of throwing.
        if (dest != null) {
            parcel.writeInt(this.resultCode);
            parcel.writeByteArray(this.operateData);
            parcel.writeInt(this.keyVersion);
            parcel.writeString(this.uniqueId);
            parcel.writeByteArray(this.publicKeyHash);
            parcel.writeInt(this.needUpdateKey);
        }
    }
}
