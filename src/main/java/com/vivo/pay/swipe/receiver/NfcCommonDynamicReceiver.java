/*
 * Reacts to the door-card-failure action: when the engine's active AID is a Mifare AID, it
 * relaunches a resumed NewSwipeActivity with a scene-7 HciData for that AID and reports card type
 * 2. Any other non-empty action is only logged, and exceptions are caught and logged.
 */
package com.vivo.pay.swipe.receiver;

import app.nfc.aid.GlobalCardEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.config.MifareConstant;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

public class NfcCommonDynamicReceiver extends BroadcastReceiver {

    /**
     * Builds the same scene-7 payload as NfcBusErrorReceiver but for the AID passed in; does
     * nothing when the swipe screen is not in the foreground.
     */
    private void startHciActivity(Context context, String busAid) {
        if(NewSwipeActivity.isResumed){ //只支持前台
            HciData hciData = new HciData();
            hciData.setInstanceId(busAid);
            hciData.setScene(7);
            String json = new Gson().toJson(hciData);
            Intent intent = new Intent();
            intent.setClass(context, NewSwipeActivity.class);
            intent.putExtra("se_hci_data", json);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AccountUtils.isAccountBlocked(context)) {
            return;
        }
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                LogUtil2.e("NfcDynamicReceiver", "action is null");
                return;
            }

            switch (action) {

                case "com.vivo.wallet.action.DOOR_CARD_FAIL":
                    LogUtil2.e("NfcDynamicReceiver", "receive door error");
                    String busAid = GlobalCardEngine.getInstance().getActiveAid();
                    // A non-Mifare active AID ends handling without a launch or a report.
                    if (MifareConstant.isMifareAID(busAid)) {
                        startHciActivity(context, busAid);
                        // The report is sent even when startHciActivity skipped the launch because
                        // the screen was not resumed.
                        SwipeReportUtil.reportCardTypeShow(2);
                    }
                    break;
                default:
                    LogUtil2.e("NfcDynamicReceiver", "this action not handled: " + action);
                    break;
            }
        } catch (Exception e) {
            LogUtil2.e("NfcDynamicReceiver", "receiver exception： " + e.getMessage());
        }


    }
}
