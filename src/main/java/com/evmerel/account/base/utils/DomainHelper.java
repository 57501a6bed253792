package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Server domains by key: a package may name the domain for a key in its meta-data, which then
 * replaces the built-in default.
 */
public final class DomainHelper {

    private static final DomainHelper INSTANCE = new DomainHelper();

    private Context mContext;

    private DomainHelper() {
    }

    public static DomainHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // getDomain() returns the default until this has run.
        mContext = context.getApplicationContext();
    }

    /** The domain the package's meta-data gives for the key, else the default. */
    public String getDomain(String key, String defaultDomain, String packageName) {
        if (mContext == null) {
            return defaultDomain;
        }
        try {
            // An unknown package throws NameNotFoundException and falls back to the default.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString() gives null for a non-string value, so a numeric meta-data entry
            // also yields the default. An empty string does too.
            String domain = metaData == null ? null : metaData.getString(key);
            return TextUtils.isEmpty(domain) ? defaultDomain : domain;
        } catch (Exception e) {
            return defaultDomain;
        }
    }
}
