/*
 * Holds the description of one digital key as a mutable bean: identity, status, access profiles,
 * validity window, vehicle details and sharing limits. It is filled through setters and passed
 * between processes as a Parcelable. The string constants name the expected values for key type,
 * status, suspend reason and wcc, but the setters accept any string. Only setStatus checks its
 * input: once the status is terminated, it no longer changes through the setter.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;

public class DigitalKeyData implements Parcelable {
    // OWNER
    // SHARED
    public static final String KEY_TYPE_OWNER = "OWNER";
    /**
     * Key type values. keyType starts as OWNER, but setKeyType accepts any string, null included.
     */
    public static final String KEY_TYPE_SHARED = "SHARED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyType {
    }

    // STATUS_BEFORE_CREATE
    // STATUS_UNTRACKED
    // STATUS_INACTIVE_TRACKED
    // STATUS_ACTIVE
    // STATUS_SUSPENDED
    // STATUS_TERMINATED
    public static final String STATUS_BEFORE_CREATE = "STATUS_BEFORE_CREATE";
    /**
     * Status values. setStatus compares against STATUS_TERMINATED ignoring case.
     */
    public static final String STATUS_UNTRACKED = "STATUS_UNTRACKED";
    public static final String STATUS_INACTIVE_TRACKED = "STATUS_INACTIVE_TRACKED";
    public static final String STATUS_ACTIVE = "STATUS_ACTIVE";
    public static final String STATUS_SUSPENDED = "STATUS_SUSPENDED";
    public static final String STATUS_TERMINATED = "STATUS_TERMINATED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    // SUSPEND_REASON_UNKNOWN
    // SUSPEND_REASON_DEVICE_INSECURE
    // SUSPEND_REASON_DEVICE_LOST
    public static final String SUSPEND_REASON_UNKNOWN = "SUSPEND_REASON_UNKNOWN";
    /**
     * Suspend reason values. setSuspendReason and setStatus are independent, and neither checks
     * the other.
     */
    public static final String SUSPEND_REASON_DEVICE_INSECURE = "SUSPEND_REASON_DEVICE_INSECURE";
    public static final String SUSPEND_REASON_DEVICE_LOST = "SUSPEND_REASON_DEVICE_LOST";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SuspendReason {
    }

    // WCC1
    // WCC2
    // WCC3
    public static final String WCC1 = "WCC1";
    public static final String WCC2 = "WCC2";
    public static final String WCC3 = "WCC3";

    @Retention(RetentionPolicy.SOURCE)
    public @interface WCC {
    }

    /**
     * Defaults to OWNER only for the no-argument constructor; the Parcel constructor overwrites it
     * with whatever was written, even null.
     */
    private @KeyType
    String keyType = KEY_TYPE_OWNER;
    private @Status
    String status;
    private String digitalKeyId;
    /**
     * Stored by reference, so the getter returns the same array that the setter received.
     */
    private String[] sharedDigitalKeyIds;

    private DigitalKeyAccessProfile accessProfile;
    /**
     * Raw ArrayList. The typed getter returns it unchecked, and the Parcel constructor fills it
     * with elements loaded through DigitalKeyAccessProfile's class loader.
     */
    private ArrayList supportProfiles;

    private String friendlyName;
    /**
     * Both times are parcelled as Serializable objects, not as strings or epoch numbers.
     */
    private LocalDateTime notBeforeTime;
    private LocalDateTime notAfterTime;
    private String vehicleId;
    private String userAuthenticationPolicy;
    private @SuspendReason
    String suspendReason;
    private String vehicleOemId;
    private String vehicleBrandId;
    private String keyCardArtUrl;
    private String vehicleBrand;
    private String vehicleModel;
    private boolean isShareable;
    /**
     * Stays -1 until setRemainingShareableKeys is called or a parcel supplies a value.
     */
    private int remainingShareableKeys = -1;
    private @WCC
    String wcc;

    public DigitalKeyAccessProfile getAccessProfile() {
        return accessProfile;
    }

    public String getDigitalKeyId() {
        return digitalKeyId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getKeyCardArtUrl() {
        return keyCardArtUrl;
    }

    public @KeyType
    String getKeyType() {
        return keyType;
    }

    public LocalDateTime getNotAfterTime() {
        return notAfterTime;
    }

    public LocalDateTime getNotBeforeTime() {
        return notBeforeTime;
    }

    public int getRemainingShareableKeys() {
        return remainingShareableKeys;
    }

    public String[] getSharedDigitalKeyIds() {
        return sharedDigitalKeyIds;
    }

    public @Status
    String getStatus() {
        return status;
    }

    /**
     * Exposes the raw field under a typed signature. The setter takes only lists of
     * DigitalKeyAccessProfile, and the parcel path rebuilds elements of that class.
     */
    public ArrayList<DigitalKeyAccessProfile> getSupportProfiles() {
        return supportProfiles;
    }

    public @SuspendReason
    String getSuspendReason() {
        return suspendReason;
    }

    public String getUserAuthenticationPolicy() {
        return userAuthenticationPolicy;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getVehicleBrandId() {
        return vehicleBrandId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleOemId() {
        return vehicleOemId;
    }

    public @WCC
    String getWcc() {
        return wcc;
    }

    public boolean isShareable() {
        return isShareable;
    }

    public void setAccessProfile(DigitalKeyAccessProfile accessProfile) {
        this.accessProfile = accessProfile;
    }

    public void setDigitalKeyId(String digitalKeyId) {
        this.digitalKeyId = digitalKeyId;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setKeyCardArtUrl(String keyCardArtUrl) {
        this.keyCardArtUrl = keyCardArtUrl;
    }

    public void setKeyType(@KeyType String keyType) {
        this.keyType = keyType;
    }

    public void setNotAfterTime(LocalDateTime notAfterTime) {
        this.notAfterTime = notAfterTime;
    }

    public void setNotBeforeTime(LocalDateTime notBeforeTime) {
        this.notBeforeTime = notBeforeTime;
    }

    public void setRemainingShareableKeys(int remainingShareableKeys) {
        this.remainingShareableKeys = remainingShareableKeys;
    }

    public void setShareable(boolean shareable) {
        isShareable = shareable;
    }

    public void setSharedDigitalKeyIds(String[] sharedDigitalKeyIds) {
        this.sharedDigitalKeyIds = sharedDigitalKeyIds;
    }

    public void setStatus(@Status String status) {
        // Makes termination final for this setter. For example, setStatus(STATUS_ACTIVE) after
        // "status_terminated" in any case leaves the status unchanged, with no error. A null
        // current status allows any first value, including null.
        if (this.status!= null && this.status.equalsIgnoreCase(DigitalKeyData.STATUS_TERMINATED)){
            return;
        }
        this.status = status;
    }

    public void setSupportProfiles(ArrayList<DigitalKeyAccessProfile> supportProfiles) {
        this.supportProfiles = supportProfiles;
    }

    public void setSuspendReason(@SuspendReason String suspendReason) {
        this.suspendReason = suspendReason;
    }

    public void setUserAuthenticationPolicy(String userAuthenticationPolicy) {
        this.userAuthenticationPolicy = userAuthenticationPolicy;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setVehicleBrandId(String vehicleBrandId) {
        this.vehicleBrandId = vehicleBrandId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleOemId(String vehicleOemId) {
        this.vehicleOemId = vehicleOemId;
    }

    public void setWcc(@WCC String wcc) {
        this.wcc = wcc;
    }

    @Override
    public String toString() {
        // Quotes the string and time fields, prints profiles through their own toString and shared
        // ids through Arrays.toString, and leaves out wcc.
        return "DigitalKeyData{" +
                "keyType=" + keyType +
                ", status='" + status + '\'' +
                ", digitalKeyId='" + digitalKeyId + '\'' +
                ", sharedDigitalKeyIds=" + Arrays.toString(sharedDigitalKeyIds) +
                ", accessProfile=" + accessProfile +
                ", supportProfiles=" + supportProfiles +
                ", friendlyName='" + friendlyName + '\'' +
                ", notBeforeTime='" + notBeforeTime + '\'' +
                ", notAfterTime='" + notAfterTime + '\'' +
                ", vehicleId='" + vehicleId + '\'' +
                ", userAuthenticationPolicy='" + userAuthenticationPolicy + '\'' +
                ", suspendReason='" + suspendReason + '\'' +
                ", vehicleOemId='" + vehicleOemId + '\'' +
                ", vehicleBrandId='" + vehicleBrandId + '\'' +
                ", keyCardArtUrl='" + keyCardArtUrl + '\'' +
                ", vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", isShareable=" + isShareable +
                ", remainingShareableKeys=" + remainingShareableKeys +
                '}';
    }

    /**
     * Leaves status and the other reference fields null until set; keyType is OWNER and
     * remainingShareableKeys is -1.
     */
    public DigitalKeyData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from declaration order: isShareable and remainingShareableKeys
        // come before suspendReason, and wcc comes last. The Parcel constructor must read in
        // exactly this order, or every later field shifts.
        dest.writeString(this.keyType);
        dest.writeString(this.status);
        dest.writeString(this.digitalKeyId);
        dest.writeStringArray(this.sharedDigitalKeyIds);
        // writeParcelable records the class name first, so a null profile is written and read back
        // as null.
        dest.writeParcelable(this.accessProfile, flags);
        // writeList tags each element with its type, so each profile is parcelled through its own
        // writeToParcel.
        dest.writeList(this.supportProfiles);
        dest.writeString(this.friendlyName);
        // LocalDateTime is Serializable, so these go through Java serialization; null is allowed.
        dest.writeSerializable(this.notBeforeTime);
        dest.writeSerializable(this.notAfterTime);
        dest.writeString(this.vehicleId);
        dest.writeString(this.userAuthenticationPolicy);
        // Parcel.writeBoolean and readBoolean exist only from API level 29.
        dest.writeBoolean(this.isShareable);
        dest.writeInt(this.remainingShareableKeys);
        dest.writeString(this.suspendReason);
        dest.writeString(this.vehicleOemId);
        dest.writeString(this.vehicleBrandId);
        dest.writeString(this.keyCardArtUrl);
        dest.writeString(this.vehicleBrand);
        dest.writeString(this.vehicleModel);
        dest.writeString(this.wcc);
    }

    /**
     * Assigns status directly, bypassing the terminated check in setStatus, so a parcelled status
     * is restored exactly as written.
     */
    protected DigitalKeyData(Parcel in) {
        this.keyType = in.readString();
        this.status = in.readString();
        this.digitalKeyId = in.readString();
        this.sharedDigitalKeyIds = in.createStringArray();
        this.accessProfile = in.readParcelable(DigitalKeyAccessProfile.class.getClassLoader());
        // The class loader is needed to rebuild DigitalKeyAccessProfile elements; a list written
        // as null comes back as null.
        this.supportProfiles = in.readArrayList(DigitalKeyAccessProfile.class.getClassLoader());
        this.friendlyName = in.readString();
        // The cast holds only if this position was written by writeSerializable with a
        // LocalDateTime or null.
        this.notBeforeTime = (LocalDateTime) in.readSerializable();
        this.notAfterTime = (LocalDateTime) in.readSerializable();
        this.vehicleId = in.readString();
        this.userAuthenticationPolicy = in.readString();
        this.isShareable = in.readBoolean();
        this.remainingShareableKeys = in.readInt();
        this.suspendReason = in.readString();
        this.vehicleOemId = in.readString();
        this.vehicleBrandId = in.readString();
        this.keyCardArtUrl = in.readString();
        this.vehicleBrand = in.readString();
        this.vehicleModel = in.readString();
        this.wcc = in.readString();
    }

    /**
     * Used by the framework to rebuild instances from a Parcel; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<DigitalKeyData> CREATOR = new Creator<DigitalKeyData>() {
        @Override
        public DigitalKeyData createFromParcel(Parcel source) {
            return new DigitalKeyData(source);
        }

        @Override
        public DigitalKeyData[] newArray(int size) {
            return new DigitalKeyData[size];
        }
    };
}
