package com.vivo.pay.swipe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PackageUtils;
import com.vivo.pay.swipe.utils.PowerOffHelper;

/**
 * Forwards the system power-off UI enter and exit broadcasts to PowerOffHelper. Other actions are
 * ignored.
 */
public class PowerOffReceiver extends BroadcastReceiver {
    private static final String TAG = "PowerOffReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil2.e(TAG, "onReceive: intent == null.");
            return;
        }
        if (PackageUtils.getInstance().isApkInstalled(context, "com.vivo.wallet")) {
            return;
        }
        LogUtil2.i(TAG, "onReceive: action = " + intent.getAction());
        // ENTER sets the flag to true, and the exit action, spelled "EIXT" in the action string,
        // sets it to false. The action strings must match the sender's spelling exactly.
        if ("com.vivo.systemui.poweroff.action.ENTER_POWER_OFF".equals(intent.getAction())) {
            PowerOffHelper.setPowerOff(true);
        } else if ("com.vivo.systemui.poweroff.action.EIXT_POWER_OFF".equals(intent.getAction())) {
            PowerOffHelper.setPowerOff(false);
        }
    }
}
