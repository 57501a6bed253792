/*
 * Handles only the reader-exception action, and only outside choose-card mode: when
 * NewSwipeActivity is resumed it is relaunched with a scene-7 HciData, carrying the active AID as
 * instance ID, serialised to JSON under "se_hci_data".
 */
package com.vivo.pay.swipe.receiver;

import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;

public class NfcBusErrorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AccountUtils.isAccountBlocked(context)) {
            return;
        }
        String action = intent.getAction();
        if (!"com.vivo.nfc.action.READER_EXP".equals(action)) {
            return;
        }
        LogUtil2.e("NfcBusErrorReceiver", "this is received. activating card = ");
        // In choose-card mode the error is logged and nothing else happens.
        if (ChooseModeSettings.isChooseCardMode()) {
            return;
        }

        if (NewSwipeActivity.isResumed) { //只支持前台
            HciData hciData = new HciData();
            hciData.setInstanceId(GlobalCardEngine.getInstance().getActiveAid());
            hciData.setScene(7);
            // The HciData travels as a JSON string extra, the same shape NfcCommonDynamicReceiver
            // sends for door-card failures.
            String json = new Gson().toJson(hciData);
            Intent swipeIntent = new Intent(context, NewSwipeActivity.class);
            swipeIntent.putExtra("se_hci_data", json);
            swipeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(swipeIntent);
            LogUtil2.e("NfcBusErrorReceiver", "this is received and forground");
        }
    }
}
