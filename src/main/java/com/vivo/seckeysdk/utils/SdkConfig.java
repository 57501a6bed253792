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
}
