/*
 * Collects account recovery details into a Bundle from one of two sources. When Utils reports
 * support for AIDL password verification, it reads key/value rows from the account content
 * provider. Otherwise it copies the encrypted phone, encrypted email, user name and openid from
 * AccountBase, and only while the account is logged in. Either path returns a Bundle, which is
 * empty rather than null when nothing is found or the query fails.
 */
package com.evmerel.account.base.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

public class AccountRecoveryPresenter {
    private static final String TAG = "AccountRecoveryPresenter";
    /**
     * The provider path read by the new-style lookup; each row is expected to hold the key in
     * column 0 and the value in column 1.
     */
    public static final Uri ACCOUNT_RECOVERY_URI = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");

    /**
     * Copies each row whose key and value are both non-empty into the Bundle, and a duplicate key
     * keeps the last row's value. Any exception is logged, and whatever was copied before it is
     * still returned.
     */
    private Bundle getAccountNewRecovery() {
        VALog.d(TAG, "getAccountNewRecovery");
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver().query(ACCOUNT_RECOVERY_URI, null, null, null, null);
            VALog.i(TAG, "cursor is null " + (cursor == null));
            if (cursor != null && cursor.moveToFirst()) {
                VALog.i(TAG, "cursor has data");
                do {
                    String accountKey = cursor.getString(0);
                    String accountValue = cursor.getString(1);
                    if (!TextUtils.isEmpty(accountKey) && !TextUtils.isEmpty(accountValue)) {
                        bundle.putString(accountKey, accountValue);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        } finally {
            // Runs on every exit, so the cursor is closed even when an exception is thrown partway
            // through the rows.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bundle;
    }

    private Bundle getAccountOldRecovery() {
        VALog.d(TAG, "getAccountOldRecovery");
        Bundle bundle = new Bundle();
        // A logged-out account yields an empty Bundle. Each field is added only when non-empty, so
        // callers must treat every key as optional.
        if (AccountBase.getInstance().isLogin()) {
            VALog.d(TAG, "isLogin true");
            String encryptPhone = AccountBase.getInstance().getPhonenum(true);
            String encryptEmail = AccountBase.getInstance().getEmail(true);
            String name = AccountBase.getInstance().getUserName(true);
            String openId = AccountBase.getInstance().getOpenid();
            if (!TextUtils.isEmpty(encryptPhone)) {
                VALog.d(TAG, "encryptPhone not empty");
                bundle.putString("encryptPhone", encryptPhone);
            }

            if (!TextUtils.isEmpty(encryptEmail)) {
                VALog.d(TAG, "encryptEmail not empty");
                bundle.putString("encryptEmail", encryptEmail);
            }

            if (!TextUtils.isEmpty(name)) {
                VALog.d(TAG, "name not empty");
                bundle.putString("name", name);
            }

            if (!TextUtils.isEmpty(openId)) {
                bundle.putString("openid", openId);
            }
        }

        return bundle;
    }

    public Bundle getAccountRecovery() {
        VALog.i(TAG, "getAccountRecovery");
        // The capability check alone decides the source; an empty provider result does not fall
        // back to the AccountBase fields.
        if (Utils.isAccountSupportAIDLVerifyPassword()) {
            VALog.i(TAG, "isAccountSupportAIDLVerifyPassword");
            return this.getAccountNewRecovery();
        }
        return this.getAccountOldRecovery();
    }
}
