/*
 * Reads the calling app's package name and version through the context held by AccountBaseLib.
 * When that context or its package info is unavailable, it returns "" or -1.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The calling app's package name and version, sent with the account requests.
 */
public final class AccountAppInfo {

    private static final AccountAppInfo INSTANCE = new AccountAppInfo();

    private AccountAppInfo() {
    }

    public static AccountAppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppPackageName() {
        Context context = AccountBaseLib.getContext();
        // Before AccountBaseLib.init runs, the context is null, so the name is "".
        return context == null ? "" : context.getPackageName();
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public long getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : info.getLongVersionCode();
    }

    private PackageInfo packageInfo() {
        try {
            Context context = AccountBaseLib.getContext();
            // A null context throws here too. The catch turns every failure into null, which the
            // getters map to "" or -1.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
