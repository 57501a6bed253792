package app.pay.nfc.swipe;

import android.content.Context;

import app.wallet.role.WalletRoleUtils;

import com.vivo.pay.base.common.util.LogUtil2;

/**
 * What the swipe card entries do when the wallet app comes or goes.
 */
public class SwipeCardItem {
    private static final String TAG = "SwipeCardItem";

    /**
     * The wallet app was installed (true) or removed (false): this app's quick-access wallet
     * service is offered only while the wallet app is missing.
     */
    public static void notifyWalletInstallStatus(Context context, boolean installed) {
        // Logged before the switch call, so the event is in the log even if that call throws.
        LogUtil2.i(TAG, "notifyWalletInstallStatus installed = " + installed);
        WalletRoleUtils.setWalletServiceEnabled(context, installed);
    }
}
