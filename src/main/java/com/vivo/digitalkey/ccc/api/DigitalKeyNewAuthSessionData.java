/*
 * Pairs a digital key id with a session id in a mutable Parcelable. It is filled through setters
 * and passed across processes, and either value may be null.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DigitalKeyNewAuthSessionData implements Parcelable {
    private String digitalKeyId;
    private String sessionId;

    public String getDigitalKeyId() {
        return digitalKeyId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setDigitalKeyId(String digitalKeyId) {
        this.digitalKeyId = digitalKeyId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Leaves both ids null until the setters are called.
     */
    public DigitalKeyNewAuthSessionData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two strings in this same order; swapping one side
        // would swap key id and session id.
        dest.writeString(this.digitalKeyId);
        dest.writeString(this.sessionId);
    }

    protected DigitalKeyNewAuthSessionData(Parcel in) {
        this.digitalKeyId = in.readString();
        this.sessionId = in.readString();
    }

    /**
     * Used by the framework to rebuild the object through the protected Parcel constructor.
     */
    public static final Creator<DigitalKeyNewAuthSessionData> CREATOR = new Creator<DigitalKeyNewAuthSessionData>() {
        @Override
        public DigitalKeyNewAuthSessionData createFromParcel(Parcel source) {
            return new DigitalKeyNewAuthSessionData(source);
        }

        @Override
        public DigitalKeyNewAuthSessionData[] newArray(int size) {
            return new DigitalKeyNewAuthSessionData[size];
        }
    };
}
