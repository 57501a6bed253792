/*
 * Reacts to an auto-choose broadcast carrying a ppse code and a list of AIDs, and only acts while
 * choose-card mode is on. onReceive stores the context, ppse and list in instance fields, then
 * normalises ppse, so startSwipe must run after those fields are set in the same call. An empty
 * list, or a single entry that is empty or "C00000", rewrites ppse to "6105", which is then
 * dropped when SwipeTool reports the Mifare protocol disabled. startSwipe either opens
 * NewSwipeActivity, caches a CardInfo for one second, or enqueues NormalSwitchWork.
 */
package com.vivo.pay.swipe.receiver;

import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;
import app.swipe.util.SwipeTool;
import bean.CardInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.utils.SwipeUtils;
import com.vivo.pay.swipe.works.NormalSwitchWork;

import java.util.ArrayList;

public class AutoSwingReceiver extends BroadcastReceiver {
    /**
     * Overwritten by each broadcast's "aidList" extra; startSwipe forwards whatever list is held
     * at that moment.
     */
    private ArrayList<String> aidList = new ArrayList<>();
    private Context context = null;
    private String ppse = "";

    private void startSwipe() {
        // Opens the swipe screen only while a forced switch is under way and no swipe has
        // succeeded within the SwipeUtils keep window; the new-task flag is needed because a
        // receiver context is not an activity.
        if (GlobalCardEngine.forceSwitch && !SwipeUtils.swipeSucceedInKeepTime()) {
            Intent intent = new Intent();
            intent.setClass(context, NewSwipeActivity.class);
            intent.putExtra("ppse", ppse);
            intent.putExtra("lb_from", "4");
            intent.putStringArrayListExtra("aid", aidList);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Swing mode 0 publishes the card info through SwipeStatic and posts a clear after
            // 1000 ms, so the cached entry lives about one second; other modes hand the AIDs to
            // NormalSwitchWork.
            if (SwingModeController.getSwingMode() == 0) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.code = ppse;
                cardInfo.labels = aidList;
                SwipeStatic.cachedCardInfo = cardInfo;
                Handler handler = new Handler();
                handler.postDelayed(new  Runnable(){
                    @Override
                    public void run() {
                        SwipeStatic.cachedCardInfo = null;
                    }
                }, 1000);
            } else {
                NormalSwitchWork.enqueueWithAids(aidList);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.i("AutoChooseReceiver", "this is auto receiver");
        ColdStartAnalyzer.onBroadcastReceiverLaunch(this, intent);

        if (AccountUtils.isAccountBlocked(context)) {
            return;
        }
        try {
            if (!ChooseModeSettings.isChooseCardMode()) {
                return;
            }
            // Fields are filled only after the blocked-account and mode checks pass, so earlier
            // returns leave the previous values in place.
            this.context = context;
            ppse = intent.getStringExtra("ppse");
            aidList = intent.getStringArrayListExtra("aidList");
            LogUtil2.i("AutoChooseReceiver", "mPpse: " + ppse + aidList + "  . activating = " );

            if (TextUtils.isEmpty(ppse)) {
                return;
            }
            // Example: ["C00000"] turns ppse into "6105", while ["C00000", "X"] keeps the sent
            // ppse because only single-entry lists are checked.
            if (aidList == null || aidList.size() == 0) {
                ppse = "6105";
            } else {
                if (aidList.size() == 1 && (TextUtils.isEmpty(aidList.get(0)) || TextUtils.equals("C00000", aidList.get(0)))) {
                    ppse = "6105";
                }
            }
            if ("6109".equals(ppse)) {
                startSwipe();
                return;
            }
            if ("6105".equals(ppse) && SwipeTool.isMifareProtocolDisabled()) {
                LogUtil2.i("AutoChooseReceiver", "ppse = 6105. No processing required.");
                return;
            }
            startSwipe();
        } catch (Exception e) {
            LogUtil2.e("AutoChooseReceiver", "handle error: " + e.getMessage());
        }
    }
}
