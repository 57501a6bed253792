package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;

public final class SdkConfig {
    private Context context;
    private int version = 4;
    private String appKey;
    private String packageName;
    private String shortPackageName;
    private String tag;
    private int flags;

    /**
     * Types 1 and 2 build the prefix from the package name, so setPackageName must run first or
     * the prefix ends in "null". Any other type falls back to the tag set through setTag.
     */
    String getKeyPrefix(int type) {
        switch (type) {
            case 1:
                return "jnisgmain@" + packageName;
            case 2:
                return "jnisgmain_v2@" + packageName;
            default:
                return tag;
        }
    }

    public void setLegacyTag(String legacyTag) {
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Each version reads its own byte of flags: version 1 the low byte, 2 bits 8-15, 4 bits 16-23.
     * For example, flags 0x030201 gives 1, 2 and 3. Any other version yields 0.
     */
    public int getFlagByte(int version) {
        int value;
        switch (version) {
            case 1:
                value = flags;
                break;
            case 2:
                value = flags >> 8;
                break;
            case 4:
                value = flags >> 16;
                break;
            default:
                return 0;
        }
        return value & 0xFF;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The short name is the text after the last dot, or the whole name if there is no dot. A null
     * or empty name becomes "unknown".
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
        this.shortPackageName = packageName;
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            shortPackageName = "unknown";
        } else {
            int lastDot = packageName.lastIndexOf('.');
            if (lastDot != -1) {
                shortPackageName = packageName.substring(lastDot + 1);
            }
        }

        // Names longer than 16 characters are cut to their first 15.
        if (shortPackageName.length() > 16) {
            shortPackageName = shortPackageName.substring(0, 15);
        }
    }

    public void resetVersion() {
        version = 4;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getVersion() {
        return version;
    }

    public String getTag() {
        return tag;
    }

    private String keyName;
    private String deviceId;
    private String publicKeyHash;
    private int keyVersion = 1;

    /** Takes the application context the SDK works with. */
    public void init(Context context) {
        if (context != null) {
            setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /** The SDK back-end's cipher mode: 4 (SDK, the native library). */
    public int getCipherMode() {
        return 4;
    }

    /** The version of the key of the given type (1 AES, 2 RSA, 4 verification); the native side has one for all. */
    public int getKeyVersion(int type) {
        return keyVersion;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    /** The key name a package of that key version carries as its token. */
    public String getKeyNameByVersion(int version) {
        return getKeyPrefix(version);
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /** The token of this app's key: its key name. */
    public String getToken() {
        return keyName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPublicKeyHash(String publicKeyHash) {
        this.publicKeyHash = publicKeyHash;
    }

    /** Forgets the key name and version settings before the package is set again. */
    public void reset() {
        keyName = null;
        resetVersion();
    }
}
