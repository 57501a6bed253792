/*
 * Turns an SE HCI transaction broadcast into HciData and fans it out to swipe handling, an HCI
 * result broadcast, a widget update and a repeated-deduction check. Digital-key actions are parsed
 * by the app service and all others by the card service, and parsing plus filtering run under a
 * class lock so deliveries are handled one at a time. currentHciCount pairs deliveries arriving
 * through NewSwipeActivity with later ones through any other context so the latter are skipped.
 * Filters then drop top-up HCIs for a fixed set of instance IDs, route one ID to a MifareTAIEvent,
 * and resolve the rest to an installed transit card, retrying with an alias AID.
 */
package com.vivo.pay.swipe.receiver;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.core.thread.MainThreadPoster;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwipeDataController;
import app.services.AppServiceProvider;
import app.services.WalletServiceProvider;
import app.swipe.util.SwipeTool;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.AidUtils;
import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.bean.MifareTAIEvent;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.RepeatedDeductionUtils;
import com.vivo.pay.swipe.utils.SwipeStatic;

import org.greenrobot.eventbus.EventBus;

public class SeHciReceiver extends BroadcastReceiver {
    /**
     * Count of deliveries received with NewSwipeActivity as context that no other delivery has
     * consumed yet. Example: an activity delivery raises 0 to 1; the next delivery with another
     * context lowers it to 0 and returns without processing; a further one, with the count at 0,
     * is processed.
     */
    public static int currentHciCount = 0;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ColdStartAnalyzer.onBroadcastReceiverLaunch(this, intent);
        if (AccountUtils.isAccountBlocked(context)) {
            return;
        }
        // The lock serialises all instances, but the result broadcast and deduction check are
        // queued to pools and run after it is released.
        synchronized (SeHciReceiver.class) {
            String action = intent.getAction();
            LogUtil2.d("SeHciReceiver", "onReceive: action is :" + action);
            HciData hciData;
            if (TextUtils.equals(action, "org.carconnectivity.android.digitalkey.action.TRANSACTION_STATUS")) {
                hciData = AppServiceProvider.getAppService().handleHciIntent(intent);
                // Any queued message 1 is removed so the handler does not process a separate
                // HciData after this result.
                if (handler.hasMessages(1)) {
                    LogUtil2.d("SeHciReceiver", "hasMessages");
                    handler.removeMessages(1);
                }
            } else if (TextUtils.equals(action, "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_USER_AUTH_REQUESTED")) {
                hciData = AppServiceProvider.getAppService().readHciFromIntent(intent);
                if (handler.hasMessages(1)) {
                    LogUtil2.d("SeHciReceiver", "hasMessages");
                    handler.removeMessages(1);
                }
            } else if (TextUtils.equals(action, "org.carconnectivity.android.digitalkey.action.TRANSACTION_START")) {
                // Transaction start builds its data without touching the handler queue.
                hciData = AppServiceProvider.getAppService().buildHciData(intent);
            } else {
                // Every non-digital-key action goes through the card service; a null data result
                // ends handling below.
                hciData = CardServiceLocator.getCardService().processHciIntent(intent).getData();
            }


            if (hciData == null) {
                LogUtil2.d("SeHciReceiver", "onReceive: result.getData() == null.");
                return;
            }
            // The context is the activity only when it registered this receiver itself, which is
            // what drives the counter below.
            boolean fromDynamicReceiver = context instanceof NewSwipeActivity;
            LogUtil2.d("SeHciReceiver", "SeHciReceiver hci data result. scene = " + hciData.getScene()
                    + "  dynamicReceiver = " + fromDynamicReceiver + "  currentHci = " + currentHciCount);
            if (fromDynamicReceiver) {
                currentHciCount++;
            } else {
                if (currentHciCount > 0) {
                    currentHciCount--;
                    LogUtil2.e("SeHciReceiver", "this is repeat hci");
                    return;
                }
            }
            String transType = hciData.getTransType();
            String hciInstanceId = hciData.getInstanceId();

            // Only transType "1" together with one of the listed instance IDs is dropped; other
            // transaction types for these IDs continue.
            if (!TextUtils.isEmpty(transType) && transType.equals("1") && !TextUtils.isEmpty(hciInstanceId) && (hciInstanceId.equals("A000005348414E47484149544F4E4701") || hciInstanceId.equals("A000005348414E474841494D4F430004") || hciInstanceId.equals("A0000006320101053000300100083010")
                    || hciInstanceId.equals("A0000006320101053000300101473070")
                    || hciInstanceId.equals("A0000006320101053000300101443110")
                    || hciInstanceId.equals("A0000006320101053000300101433180")
                    || hciInstanceId.equals("A0000006320101053000300101273020")
                    || hciInstanceId.equals("A0000006320101053000300101403040")
                    || hciInstanceId.equals("A0000006320101053000300101463030")
                    || hciInstanceId.equals("A0000006320101053000300101013120")
                    || hciInstanceId.equals("A0000006320101053000300101453080")
                    || hciInstanceId.equals("A0000006320101053000300101303160")
                    || hciInstanceId.equals("A0000006320101053000300101023140"))) {
                LogUtil2.d("SeHciReceiver", " SHT and jiangsu TOP UP HCI  ");
                return;
            }

            // For the first two listed IDs, an HCI is dropped when some other card is active; an
            // empty active AID lets it through.
            if (!TextUtils.isEmpty(hciInstanceId) && (hciInstanceId.equals("A000005348414E47484149544F4E4701") || hciInstanceId.equals("A000005348414E474841494D4F430004"))) {
                String activeAid = GlobalCardEngine.getInstance().getActiveAid();
                if (!TextUtils.isEmpty(activeAid) && !"A000005348414E47484149544F4E4701".equals(activeAid) && !"A000005348414E474841494D4F430004".equals(activeAid)) {
                    LogUtil2.d("SeHciReceiver", " SHT delete app  HCI  ");
                    return;
                }
            }

            // This ID only posts a MifareTAIEvent with the scene and skips broadcasts, widget
            // update and the deduction check.
            if (!TextUtils.isEmpty(hciInstanceId) && hciInstanceId.equals("A0000003965453000000010180000001")) {
                postTaiEvent(hciData);
                return;
            }

            // The alias lookup replaces the card only when the first lookup returned an empty AID
            // and an alias exists.
            InstallCardInfo cardInfo = WalletServiceProvider.getWalletService().getTransitCard(hciInstanceId);
            if (TextUtils.isEmpty(cardInfo.aid)) {
                // 2-in-1 card, try alias aid
                String alias = AidUtils.getAliasAid(hciInstanceId);
                if (!TextUtils.isEmpty(alias)) {
                    cardInfo = WalletServiceProvider.getWalletService().getTransitCard(alias);
                }
                LogUtil2.d("SeHciReceiver", "2-in-1 card, aid = " + alias);
            }

            // realBusAid is overwritten only when a transit card with a non-empty AID was found;
            // otherwise it keeps what the parser set.
            if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getAid())) {
                hciData.setRealBusAid(cardInfo.getAid());
            }
            // The balance state is set before dealHciAction so the swipe handling sees it; the
            // outputs then run in this order, two of them on pools.
            hciData.setBusCardState(SwipeDataController.checkBalanceState(cardInfo, hciData));
            SwipeDataController.dealHciAction(context, hciData, intent, cardInfo);
            sendHciResultBroadcast(hciData, intent, cardInfo);
            sendWidgetUpdate(context, hciData);
            // 校验重复扣费
            checkRepeatedFeeDeduction(context, hciData);
        }
    }

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogUtil2.d("SeHciReceiver", "handleMessage: handle MSG_CARKEY_ANTH_START begin ");
                HciData hciData = (HciData) msg.obj;
                LogUtil2.i("SeHciReceiver", "hciData is :" + new Gson().toJson(hciData));
                SwipeDataController.dealHciAction(BaseApplication.getApplication(), hciData, null, null);
                sendHciResultBroadcast(hciData, null, null);
                sendWidgetUpdate(BaseApplication.getApplication(), hciData);
            }
        }
    };

    /**
     * The time used is taken when the pool task runs, not when the broadcast arrived, and is
     * paired with the HCI's instance ID for RepeatedDeductionUtils.
     */
    private void checkRepeatedFeeDeduction(final Context context, final HciData hciData) {
        if (context == null || hciData == null || BaseApplication.getApplication() == null) {
            LogUtil2.e("SeHciReceiver","checkRepeatedFeeDeduction parameter error!");
            return;
        }
        final Application application = BaseApplication.getApplication();
        if (application == null) {
            LogUtil2.e("SeHciReceiver", "application is null!");
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                String instanceId_now = hciData.getInstanceId();
                long hciTime_now = System.currentTimeMillis();
                LogUtil2.d("SeHciReceiver", "instanceId_now: " + instanceId_now + ", hciTime_now: " + hciTime_now);
                RepeatedDeductionUtils.checkRepeatDeduction(application, instanceId_now, hciTime_now);
            }
        });
    }

    private void postTaiEvent(HciData hciData) {
        // Only the scene is passed on in the event.
        EventBus.getDefault().post(new MifareTAIEvent(hciData.getScene()));
    }

    /**
     * The broadcast goes only to the widget package and only to receivers holding the widget
     * permission; with null hciData the bare action is sent without extras.
     */
    private static void sendWidgetUpdate(Context context, HciData hciData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage("com.vivo.ese.widget");
        intent.setAction("com.vivo.wallet.nfc.bus.update.widget.swing.card");
        if (hciData != null) {
            intent.putExtra("amount", hciData.getAmount());
            intent.putExtra("balance", hciData.getBalance());
            intent.putExtra("currency", hciData.getCurrency());
            intent.putExtra("instanceId", hciData.getInstanceId());
            intent.putExtra("transType", hciData.getTransType());
            intent.putExtra("scene", hciData.getScene());
        }
        context.sendBroadcast(intent, "com.vivo.ese.widget.permission.NFC_BUSCARD_UPDATE");
    }

    /**
     * The record JSON is built only when no forced switch is active, and "params" is added only
     * when that JSON is non-empty.
     */
    private static void sendHciResultBroadcast(final HciData hciData, final Intent intent, final CardDisplayInfo cardDisplayInfo) {
        String hciRecordJson = null;
        boolean useHciRecord = false;
        if (!GlobalCardEngine.forceSwitch) {
            hciRecordJson = SwipeStatic.buildHciRecordJson(cardDisplayInfo, hciData);
            useHciRecord = !TextUtils.isEmpty(hciRecordJson);
        }
        final boolean finalUseHciRecord = useHciRecord;
        final String finalHciRecordJson = hciRecordJson;
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Intent hciResultIntent = new Intent();
                hciResultIntent.setAction("com.vivo.wallet.action.HCIRESULT");
                if (finalUseHciRecord) {
                    hciResultIntent.putExtra("params", finalHciRecordJson);
                }
                hciResultIntent.putExtra("amount", hciData.getAmount());
                hciResultIntent.putExtra("balance", hciData.getBalance());
                hciResultIntent.putExtra("currency", hciData.getCurrency());
                hciResultIntent.putExtra("instanceId", hciData.getInstanceId());
                hciResultIntent.putExtra("transType", hciData.getTransType());
                hciResultIntent.putExtra("failCode", hciData.getFailCode());
                hciResultIntent.putExtra("scene", hciData.getScene());
                // The raw bytes are copied from the incoming intent's "android.nfc.extra.DATA"
                // extra.
                hciResultIntent.putExtra("data", intent.getByteArrayExtra("android.nfc.extra.DATA"));
                String cardType = "";
                String cardName = "";
                // Card type: a preset AID gives "3", one fixed instance ID gives "5"; otherwise
                // the passed card info is used when its AID is set, else SwipeStatic looks one up
                // by instance ID, giving its name and type, or "0" with an empty name when none is
                // found.
                boolean isVivoAid = SwipeTool.isPresetAid(hciData.getInstanceId());

                if (isVivoAid) {
                    cardType = String.valueOf(3);
                } else if (TextUtils.equals("425944494B425944494B010101020001", hciData.getInstanceId())) {
                    cardType = String.valueOf(5);
                } else {
                    CardDisplayInfo cardInfoBean = null;
                    if (!TextUtils.isEmpty(cardDisplayInfo.getAid())) {
                        cardInfoBean = cardDisplayInfo;
                    } else {
                        cardInfoBean = SwipeStatic.queryCardInfoByAid(hciData.getInstanceId());
                    }
                    if (cardInfoBean != null) {
                        cardName = cardInfoBean.getCardName(BaseApplication.getApplication());
                        cardType = cardInfoBean.getCardType() + "";
                    } else {
                        cardType = "0";
                    }
                }
                hciResultIntent.putExtra("card_type", cardType);
                hciResultIntent.putExtra("card_name", cardName);
                LogUtil2.d("SeHciReceiver", "cardType = " + cardType + "  cardName = " + cardName);
                // Only receivers holding the wallet HCI permission get this broadcast.
                BaseApplication.getApplication().sendBroadcast(hciResultIntent, "wallet.permission.RECEIVE_HCI");
            }
        });

    }

}
