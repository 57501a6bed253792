/*
 * Opens activities in the com.evmerel.account package by explicit class name. Each call builds a
 * fresh intent that starts a new task. A failed start is logged and not thrown.
 */
package com.evmerel.account.base.router;

import android.content.Context;
import android.content.Intent;

import com.vivo.utils.VALog;

/**
 * Opens the account app's family (child account) screens.
 */
public final class AccountJumpManager {

    private static final String TAG = "AccountJumpManager";
    private static final AccountJumpManager INSTANCE = new AccountJumpManager();

    private AccountJumpManager() {
    }

    public static AccountJumpManager getInstance() {
        return INSTANCE;
    }

    public void jumpToCreateChildAccountActivity(Context context) {
        jump(context, "com.evmerel.account.activity.CreateChildAccountActivity");
    }

    public void jumpToFamliyListActivity(Context context) {
        jump(context, "com.evmerel.account.activity.FamilyListActivity");
    }

    private void jump(Context context, String activity) {
        Intent intent = new Intent();
        intent.setClassName("com.evmerel.account", activity);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Catches any failure to start, for example when the target activity is not installed.
            // The caller gets no signal of the failure.
            VALog.e(TAG, "", e);
        }
    }
}
