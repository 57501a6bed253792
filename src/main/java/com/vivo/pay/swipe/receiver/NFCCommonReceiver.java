/*
 * Dispatches several NFC and wallet broadcasts by action string, after dropping empty actions and
 * blocked accounts. The wallet-invoke action reactivates a card on a pool thread when the AID in
 * the "msg" extra equals the engine's active AID and passive listening is enabled, skipping Mifare
 * AIDs while their card setting is off. The AI-predict action goes to AIESwitchWork only in
 * choose-card mode under AIE switch control, the shortcut action becomes a CreateShortcutEvent on
 * EventBus, and the force-switch action either reopens a resumed NewSwipeActivity or shows the
 * float window. It keeps no state; it reads flags held in GlobalCardEngine, SwipeStatic and
 * NewSwipeActivity.
 */
package com.vivo.pay.swipe.receiver;

import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.swipe.util.SwipeTool;
import app.wallet.nfc.swipe.bean.CreateShortcutEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.config.MifareConstant;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.SwipeFloatWindowManager;
import com.vivo.pay.swipe.works.AIESwitchWork;

import org.greenrobot.eventbus.EventBus;

public class NFCCommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        LogUtil2.i("NFCDelayReceiver", "action: " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (AccountUtils.isAccountBlocked(context)) {
            return;
        }
        switch (action) {
            case "com.android.nfc_extras.action.INVOKE_WALLET":
                try {
                    final String msg = intent.getStringExtra("msg"); //获取通知订阅的AID
                    LogUtil2.i("NFCDelayReceiver", "msg: " + msg);
                    // Both flags must be set to skip; a forced switch without swipeFlag still goes
                    // on to the activation check.
                    if (GlobalCardEngine.forceSwitch && SwipeStatic.swipeFlag) {
                        return;
                    }
                    // The lookup and activation run on CachedThreadPool so onReceive returns at
                    // once; the surrounding try only covers reading the extra and scheduling, not
                    // the work inside run.
                    CachedThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            String activeAid = GlobalCardEngine.getInstance().getActiveAid();

                            // A null active AID ends here; a null msg also ends here because
                            // equals on a null argument is false.
                            if (activeAid != null && activeAid.equals(msg)) {
                                if (PropertyUtil.isPassiveListenEnabled()) {

                                    // A Mifare AID is activated only when the Mifare card setting
                                    // is open; other AIDs skip this check.
                                    if (MifareConstant.isMifareAID(msg) && (!SeSettingsUtil.getNfcMifareCardSettingOpen())) {
                                        return;
                                    }
                                    CardServiceLocator.getCardService().setCardActive(msg, true);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil2.e("NFCDelayReceiver", "action deactive: " + e.getMessage());
                }
                break;
            case "com.vivo.nfc.action_aipredict":
                // Both conditions are required; either one failing logs and returns before any
                // work is queued.
                if (!ChooseModeSettings.isChooseCardMode() || !SwipeTool.isAieSwitchControlled()) {
                    LogUtil2.e("NFCDelayReceiver", "here is off refuse AIE");
                    return;
                }
                try {
                    AIESwitchWork.enqueueWork(intent);
                } catch (Exception e) {
                    LogUtil2.e("NFCDelayReceiver", "here is error: " + e.getMessage());
                }
                break;
            case "com.vivo.wallet.create_shortcut":
                // A missing "card_type" extra is sent as 0.
                EventBus.getDefault().post(new CreateShortcutEvent(intent.getIntExtra("card_type", 0)));
                break;
            case "com.vivo.nfc.action.SHOW_WALLET_UI":
                LogUtil2.e("NFCDelayReceiver", "here is show wallet");
                break;
            case "com.vivo.wallet.FORCE_SWITCH_CARD":
                LogUtil2.i("NFCDelayReceiver", "activity create state = " + GlobalCardEngine.forceSwitch +
                        "   floatWindowState = " + GlobalCardEngine.forceSwitchPending);
                // A resumed swipe screen takes precedence: it is relaunched with
                // "force_switch_card" = "1", and the float window is shown only when the screen is
                // not resumed and a switch is pending.
                if (NewSwipeActivity.isResumed) {
                    Intent swipeIntent = new Intent();
                    swipeIntent.setClass(context, NewSwipeActivity.class);
                    swipeIntent.putExtra("force_switch_card", "1");
                    swipeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(swipeIntent);
                } else if (GlobalCardEngine.forceSwitchPending) {
                    SwipeFloatWindowManager.getInstance().show(null);
                }
                break;
            default:
                break;
        }

    }
}
