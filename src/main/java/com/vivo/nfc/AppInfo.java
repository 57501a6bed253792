/*
 * Parcelable value holding an app's label, package, launch class name and an Intent, filled either
 * through setters or from a Parcel. writeToParcel and the Parcel constructor walk the fields in
 * the same order, and the two must be changed together.
 */
package com.vivo.nfc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app the NFC service offers for a read tag: its label, package, launch class and the intent
 * that opens it. Sent by the service as a parcelable list ("choose_share_app_packages").
 */
public class AppInfo implements Parcelable {
    private String appName;
    private String pkgName;
    private String launchClassName;
    private Intent intent;

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        appName = in.readString();
        pkgName = in.readString();
        launchClassName = in.readString();
        // Uses Intent's own class loader to rebuild the intent, which is null when null was
        // written.
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    /**
     * Parcel readers such as readParcelable or createTypedArrayList rebuild instances through
     * CREATOR; newArray backs typed-array reads.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setLaunchClassName(String launchClassName) {
        this.launchClassName = launchClassName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match AppInfo(Parcel): name, package, launch class, then intent. Changing
        // one side alone shifts every later field on read.
        dest.writeString(appName);
        dest.writeString(pkgName);
        dest.writeString(launchClassName);
        dest.writeParcelable(intent, flags);
    }
}
