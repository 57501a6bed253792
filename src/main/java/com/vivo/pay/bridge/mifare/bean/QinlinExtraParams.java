/*
 * Parcelable holder of contact and community strings, an expiry time as a long, and an encryption
 * flag string. writeToParcel and the package-private Parcel constructor use one fixed six-slot
 * order that must stay in step. CREATOR is what lets a reader rebuild it, for example as a nested
 * Parcelable.
 */
package com.vivo.pay.bridge.mifare.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QinlinExtraParams implements Parcelable {
    public String mobile;

    public String communityId;

    public String communityName;

    public long expireTime;

    public String propertyPhone;

    public String isEncrypted;

    public QinlinExtraParams() {

    }

    @Override
    public String toString() {
        return "QinlinExtraParams{" +
                "mobile='" + mobile + '\'' +
                ", communityId='" + communityId + '\'' +
                ", communityName='" + communityName + '\'' +
                ", expireTime=" + expireTime +
                ", propertyPhone='" + propertyPhone + '\'' +
                ", isEncrypted='" + isEncrypted + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.communityId);
        dest.writeString(this.communityName);
        // expireTime goes into the fourth slot as a long; it must be read back with readLong at
        // the same position.
        dest.writeLong(this.expireTime);
        dest.writeString(this.propertyPhone);
        dest.writeString(this.isEncrypted);
    }

    /**
     * Package-private and called only through CREATOR here; it mirrors writeToParcel exactly:
     * three strings, a long, then two strings.
     */
    QinlinExtraParams(Parcel in) {
        this.mobile = in.readString();
        this.communityId = in.readString();
        this.communityName = in.readString();
        this.expireTime = in.readLong();
        this.propertyPhone = in.readString();
        this.isEncrypted = in.readString();
    }

    public static final Parcelable.Creator<QinlinExtraParams> CREATOR = new Parcelable.Creator<QinlinExtraParams>() {
        @Override
        public QinlinExtraParams createFromParcel(Parcel source) {
            return new QinlinExtraParams(source);
        }

        @Override
        public QinlinExtraParams[] newArray(int size) {
            return new QinlinExtraParams[size];
        }
    };
}
