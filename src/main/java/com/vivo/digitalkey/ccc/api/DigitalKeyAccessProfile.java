/*
 * Describes a digital key's access rights either as a standard profile code or as an opaque
 * proprietary byte array, and carries that value across process boundaries as a Parcelable. The
 * public constructor chosen fixes profileType, and nothing changes it afterwards. The unused form
 * keeps its default, 0 or null, and is still written to the parcel.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class DigitalKeyAccessProfile implements Parcelable {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Values stored in profileType by the two public constructors.
     */
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_PROPRIETARY = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Standard {
    }

    /**
     * Codes meant for standardAccessProfile; the constructor stores any int without checking it
     * against this range of 0 to 5.
     */
    public static final int STD_FULL = 0;
    public static final int STD_ACCESSONLY = 1;
    public static final int STD_RESTRICTEDACCESS = 2;
    public static final int STD_CARDELIVERY = 3;
    public static final int STD_VALET = 4;
    public static final int STD_SERVICE = 5;

    private final int profileType;
    private byte[] proprietaryAccessProfile;
    private int standardAccessProfile;

    public DigitalKeyAccessProfile(int standardAccessProfile) {
        this.profileType = TYPE_STANDARD;
        this.standardAccessProfile = standardAccessProfile;
    }

    public int getProfileType() {
        return profileType;
    }

    public byte[] getProprietaryAccessProfile() {
        // A standard profile reports null even if a parcel supplied bytes, so callers should check
        // getProfileType first.
        if (profileType == TYPE_STANDARD) {
            return null;
        }
        return proprietaryAccessProfile;
    }

    public int getStandardAccessProfile() {
        return standardAccessProfile;
    }

    @Override
    public String toString() {
        return "DigitalKeyAccessProfile{" +
                "profileType=" + profileType +
                ", standardAccessProfile=" + standardAccessProfile +
                ", proprietaryAccessProfile=" + Arrays.toString(proprietaryAccessProfile) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.profileType);
        dest.writeInt(this.standardAccessProfile);
        dest.writeByteArray(this.proprietaryAccessProfile);
    }

    /**
     * Keeps a reference to the given array rather than a copy; a null array is kept and parcelled
     * as null.
     */
    public DigitalKeyAccessProfile(byte[] proprietaryAccessProfile) {
        this.profileType = TYPE_PROPRIETARY;
        this.proprietaryAccessProfile = proprietaryAccessProfile;
    }

    /**
     * Reads fields in the order writeToParcel writes them. For a proprietary profile,
     * standardAccessProfile comes back as 0.
     */
    protected DigitalKeyAccessProfile(Parcel in) {
        this.profileType = in.readInt();
        this.standardAccessProfile = in.readInt();
        this.proprietaryAccessProfile = in.createByteArray();
    }

    public static final Creator<DigitalKeyAccessProfile> CREATOR = new Creator<DigitalKeyAccessProfile>() {
        @Override
        public DigitalKeyAccessProfile createFromParcel(Parcel source) {
            return new DigitalKeyAccessProfile(source);
        }

        @Override
        public DigitalKeyAccessProfile[] newArray(int size) {
            return new DigitalKeyAccessProfile[size];
        }
    };
}
