/*
 * Holds the state of one digital key sharing session and moves it between processes as an Android
 * Parcelable. The state covers a session id, key configuration, sharing URI, status string,
 * accepted key id, password, PIN and two string lists. Callers fill it through the constructors
 * and setters. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The STATUS_ and AUTH_TYPE_
 * constants are the string values defined for status and authentication type, but nothing in the
 * class checks that the fields hold them.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class DigitalKeySharingSession implements Parcelable {
    public static final String STATUS_SHARING_SESSION_CREATE = "STATUS_SHARING_SESSION_CREATE";
    public static final String STATUS_SHARING_SESSION_IMPORT = "STATUS_SHARING_SESSION_IMPORT";
    public static final String STATUS_SHARING_SESSION_REDEEMING = "STATUS_SHARING_SESSION_REDEEMING";
    public static final String STATUS_SHARING_SESSION_REDEEMED = "STATUS_SHARING_SESSION_REDEEMED";
    public static final String STATUS_SHARING_SESSION_REENTER_PIN = "STATUS_SHARING_SESSION_REENTER_PIN";
    public static final String STATUS_SHARING_SESSION_SIGN = "STATUS_SHARING_SESSION_SIGN";
    public static final String STATUS_SHARING_SESSION_UNSIGNED = "STATUS_SHARING_SESSION_UNSIGNED";
    public static final String STATUS_SHARING_SESSION_ERROR = "STATUS_SHARING_SESSION_ERROR";
    public static final String STATUS_SHARING_SESSION_CANCELLED = "STATUS_SHARING_SESSION_CANCELLED";
    public static final String STATUS_SHARING_SESSION_CANCELLED_BY_OWNER = "STATUS_SHARING_SESSION_CANCELLED_BY_OWNER";
    public static final String STATUS_SHARING_SESSION_DECLINED = "STATUS_SHARING_SESSION_DECLINED";
    public static final String AUTH_TYPE_VEHICLE = "VehicleActivation";
    public static final String AUTH_TYPE_PIN = "DevicePIN";

    /**
     * Starts both lists empty so callers can add to them straight away; every other field stays
     * null.
     */
    public DigitalKeySharingSession() {
        this.authType = new ArrayList<>();
        this.activationOptionsList = new ArrayList<>();
    }

    private List<String> authType;
    private List<String> activationOptionsList;

    /**
     * Returns the stored list itself, so changes the caller makes alter this session's list.
     */
    public List<String> getActivationOptionsList() {
        return activationOptionsList;
    }

    /**
     * Stores the given reference without copying; a null here stays null and is written and read
     * back as null.
     */
    public void setActivationOptionsList(List<String> activationOptionsList) {
        this.activationOptionsList = activationOptionsList;
    }

    public String getAcceptedDigitalKeyId() {
        return acceptedDigitalKeyId;
    }

    public List<String> getAuthType() {
        return authType;
    }

    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    public void setAcceptedDigitalKeyId(String acceptedDigitalKeyId) {
        this.acceptedDigitalKeyId = acceptedDigitalKeyId;
    }

    /**
     * Source-retention marker for status strings; it carries no values and is dropped at compile
     * time, so it neither checks nor restricts what is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * Same kind of marker for authentication type strings; no field or parameter in this class
     * carries it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthType {
    }

    private String sessionId;
    private KeyConfigurationData keyConfigurationData;
    private URI sharingURL;
    /**
     * Meant to hold one of the STATUS_ constants, kept and compared as a plain string.
     */
    private @DigitalKeySharingSession.Status
    String status;
    private String acceptedDigitalKeyId;
    private String sharingPassword;
    private String pin;

    public String getSessionId() {
        return sessionId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public KeyConfigurationData getKeyConfigurationData() {
        return keyConfigurationData;
    }

    public URI getSharingURL() {
        return sharingURL;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setKeyConfigurationData(KeyConfigurationData keyConfigurationData) {
        this.keyConfigurationData = keyConfigurationData;
    }

    public void setSharingURL(URI sharingURL) {
        this.sharingURL = sharingURL;
    }

    /**
     * Accepts any string, because the Status annotation does not reject values outside the STATUS_
     * constants.
     */
    public void setStatus(@Status String status) {
        this.status = status;
    }

    public @Status
    String getStatus() {
        return status;
    }

    public void setSharingPassword(String sharingPassword) {
        this.sharingPassword = sharingPassword;
    }

    public String getSharingPassword() {
        return sharingPassword;
    }

    /**
     * Sets six fields only: pin, authType and activationOptionsList are left null here, unlike the
     * no-argument constructor, which creates empty lists.
     */
    public DigitalKeySharingSession(String sessionId, KeyConfigurationData keyConfigurationData,
                                    URI sharingURL, @Status String status,
                                    String acceptedDigitalKeyId, String sharingPassword) {
        this.sessionId = sessionId;
        this.keyConfigurationData = keyConfigurationData;
        this.sharingURL = sharingURL;
        this.status = status;
        this.acceptedDigitalKeyId = acceptedDigitalKeyId;
        this.sharingPassword = sharingPassword;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the object.
     */
    protected DigitalKeySharingSession(Parcel in) {
        sessionId = in.readString();
        // Passes KeyConfigurationData's class loader so the nested Parcelable's class can be
        // loaded when unparcelling in another process.
        keyConfigurationData = in.readParcelable(KeyConfigurationData.class.getClassLoader());
        // URI is Serializable, so it travels through Java serialization; a null URI is written and
        // read back as null.
        sharingURL = (URI) in.readSerializable();
        status = in.readString();
        acceptedDigitalKeyId = in.readString();
        sharingPassword = in.readString();
        pin = in.readString();
        // createStringArrayList builds a new ArrayList, or returns null when a null list was
        // written.
        authType = in.createStringArrayList();
        activationOptionsList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        // Passes the same flags on so the nested object is written under the same context.
        dest.writeParcelable(keyConfigurationData, flags);
        dest.writeSerializable(sharingURL);
        dest.writeString(status);
        dest.writeString(acceptedDigitalKeyId);
        dest.writeString(sharingPassword);
        dest.writeString(pin);
        // A null list is written as length -1, which createStringArrayList on the reading side
        // turns back into null.
        dest.writeStringList(authType);
        dest.writeStringList(activationOptionsList);
    }

    /**
     * Used by Android to rebuild sessions from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<DigitalKeySharingSession> CREATOR = new Creator<DigitalKeySharingSession>() {
        @Override
        public DigitalKeySharingSession createFromParcel(Parcel in) {
            return new DigitalKeySharingSession(in);
        }

        @Override
        public DigitalKeySharingSession[] newArray(int size) {
            return new DigitalKeySharingSession[size];
        }
    };
}
