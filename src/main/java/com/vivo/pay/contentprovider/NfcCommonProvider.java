/*
 * Exposes a content provider whose only working entry point is call. The query, insert, update and
 * delete methods do nothing and return 0 or null, and getType returns an empty string. call passes
 * one named request on to SwipeCardItem as a wallet install flag.
 */
package com.vivo.pay.contentprovider;

import app.pay.nfc.swipe.SwipeCardItem;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.pay.base.common.util.LogUtil2;

public class NfcCommonProvider extends ContentProvider {
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Logs only whether extras is null or empty, never its contents.
        LogUtil2.i("NfcCommonProvider", "method = " + method + ", arg = " + arg + ", extrasEmpty = " + (extras == null || extras.isEmpty()));
        // Other method names, and a null or empty arg, are ignored.
        if ("notify_wallet_install_status".equals(method) && !TextUtils.isEmpty(arg)) {
            // Only the exact string "1" gives true; any other non-empty arg, such as "0" or
            // "true", gives false.
            SwipeCardItem.notifyWalletInstallStatus(getContext(), "1".equals(arg));
        }
        // Callers never get a result bundle, even when the notification was sent.
        return null;
    }
}
