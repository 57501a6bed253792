/*
 * Plain data record of six public fields that crosses Binder as a Parcelable and prints every
 * field through toString. The only declared constructor is protected and reads a Parcel, so
 * outside code obtains instances through CREATOR.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleOEMInfo implements Parcelable {
    public int id;
    public String vehicleOemId;
    public String vehicleOemName;
    public String instanceCaId;
    public String vehicleBrand;
    public String vehicleBrandId;

    @Override
    public String toString() {
        // String fields print inside quotes, so a null field appears as 'null'.
        return "VehicleOEMInfo{" +
                "id=" + id +
                ", vehicleOemId='" + vehicleOemId + '\'' +
                ", vehicleOemName='" + vehicleOemName + '\'' +
                ", instanceCaId='" + instanceCaId + '\'' +
                ", vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleBrandId='" + vehicleBrandId + '\'' +
                '}';
    }

    public static final Creator<VehicleOEMInfo> CREATOR = new Creator<VehicleOEMInfo>() {
        @Override
        public VehicleOEMInfo createFromParcel(Parcel in) {
            return new VehicleOEMInfo(in);
        }

        @Override
        public VehicleOEMInfo[] newArray(int size) {
            return new VehicleOEMInfo[size];
        }
    };

    /**
     * Reads the id and then five strings in exactly the order writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    protected VehicleOEMInfo(Parcel in) {
        id = in.readInt();
        vehicleOemId = in.readString();
        vehicleOemName = in.readString();
        instanceCaId = in.readString();
        vehicleBrand = in.readString();
        vehicleBrandId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor depends on.
        dest.writeInt(this.id);
        dest.writeString(this.vehicleOemId);
        dest.writeString(this.vehicleOemName);
        dest.writeString(this.instanceCaId);
        dest.writeString(this.vehicleBrand);
        dest.writeString(this.vehicleBrandId);
    }
}
