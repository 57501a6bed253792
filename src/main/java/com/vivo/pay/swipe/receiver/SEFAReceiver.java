/*
 * Records a cold-start launch, drops blocked accounts, then passes the received action to one
 * shared RfFieldHandler, which alone decides what the action means.
 */
package com.vivo.pay.swipe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.RfFieldHandler;

public class SEFAReceiver extends BroadcastReceiver {

    /**
     * Static, so one handler and any state it holds is shared by every receiver instance the
     * system creates.
     */
    private static RfFieldHandler swipeHelper = new RfFieldHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        ColdStartAnalyzer.onBroadcastReceiverLaunch(this, intent);

        if (AccountUtils.isAccountBlocked(context)) {
            return;
        }
        LogUtil2.d("SEFAReceiver", "onReceive: ");
        String value = intent.getAction();
        // The boolean only ends the method early; both outcomes finish the same way.
        if (swipeHelper.handleRfAction(value)) {
            return;
        }
    }
}
