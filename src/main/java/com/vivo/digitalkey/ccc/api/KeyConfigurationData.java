/*
 * Holds an access profile, a display name and two LocalDateTime bounds, and carries them across
 * Binder as a Parcelable. The public constructor fills four fields that are exposed only through
 * getters, with no setters. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, called through CREATOR, reads them back in that same order.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDateTime;

public class KeyConfigurationData implements Parcelable {
  private DigitalKeyAccessProfile accessProfile;
  private String friendlyName;
  private LocalDateTime notAfterTime;
  private LocalDateTime notBeforeTime;

  public static final Creator<KeyConfigurationData> CREATOR = new Creator<KeyConfigurationData>() {
    @Override
    public KeyConfigurationData createFromParcel(Parcel source) {
      return new KeyConfigurationData(source);
    }

    @Override
    public KeyConfigurationData[] newArray(int size) {
      return new KeyConfigurationData[size];
    }
  };

  protected KeyConfigurationData(Parcel in) {
    // Uses the class loader of DigitalKeyAccessProfile so the nested Parcelable can be
    // instantiated; a null profile written by writeParcelable reads back as null.
    this.accessProfile = in.readParcelable(DigitalKeyAccessProfile.class.getClassLoader());
    this.friendlyName = in.readString();
    // LocalDateTime values travel as Java-serialized objects, so null round-trips, and the read
    // order must mirror writeToParcel: notAfterTime before notBeforeTime.
    this.notAfterTime = (LocalDateTime)in.readSerializable();
    this.notBeforeTime = (LocalDateTime)in.readSerializable();
  }

  public KeyConfigurationData(DigitalKeyAccessProfile accessProfile,
                              String friendlyName,
                              LocalDateTime notAfterTime,
                              LocalDateTime notBeforeTime) {
    this.accessProfile = accessProfile;
    this.friendlyName = friendlyName;
    this.notAfterTime = notAfterTime;
    this.notBeforeTime = notBeforeTime;
  }

  public DigitalKeyAccessProfile getAccessProfile() { return accessProfile; }

  public String getFriendlyName() {
    return friendlyName;
  }

  public LocalDateTime getNotAfterTime() {
    return notAfterTime;
  }

  public LocalDateTime getNotBeforeTime() {
    return notBeforeTime;
  }
  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Flags pass through unchanged, so the nested profile sees the same write context.
    dest.writeParcelable(this.accessProfile, flags);
    dest.writeString(this.friendlyName);
    dest.writeSerializable(this.notAfterTime);
    dest.writeSerializable(this.notBeforeTime);
  }

  public static class Builder {

    public Builder setAccessProfile(byte[] accessProfile) {
      return this;
    }

    public Builder setAccessProfile(int profileId) {
      return this;
    }
    public Builder setFriendlyName(String friendlyName) {
      return this;
    }

    public Builder setNotAfterTime(LocalDateTime notAfterTime) {
      return this;
    }

    public Builder setNotBeforeTime(LocalDateTime notBeforeTime) {
      return this;
    }

    public KeyConfigurationData build() {
      return null;
    }
  }
}
