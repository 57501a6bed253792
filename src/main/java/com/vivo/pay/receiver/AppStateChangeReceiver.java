package com.vivo.pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.wallet.role.WalletRoleUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PackageUtils;

/**
 * Receives the install, update and removal of the wallet app (registered by AppApplication for the
 * package "com.vivo.wallet"). The quick-access wallet service of this app is enabled only while the
 * wallet app is not installed.
 */
public class AppStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "AppStateChangeReceiver";
    private static final String WALLET_PACKAGE = "com.vivo.wallet";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is handled like one with no data.
        Uri data = intent == null ? null : intent.getData();
        // Package broadcasts carry a "package:<name>" URI. Any other package, or no data, is
        // ignored.
        if (data == null || !WALLET_PACKAGE.equals(data.getSchemeSpecificPart())) {
            return;
        }
        // A removal while the package is being replaced still leaves it installed, so the state
        // is read from the package manager rather than from the action.
        boolean installed = PackageUtils.getInstance().isApkInstalled(context, WALLET_PACKAGE);
        LogUtil2.i(TAG, "onReceive: " + intent.getAction() + ", wallet installed = " + installed);
        WalletRoleUtils.setWalletServiceEnabled(context, installed);
    }
}
