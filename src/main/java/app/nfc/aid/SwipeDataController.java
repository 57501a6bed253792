/*
 * Processes a card-emulation transaction event received as an NFC intent. dealHciAction rebuilds
 * the HCI content from the intent and chooses between the swipe activity, an EventBus post only,
 * or the float window, based on the swing mode and GlobalCardEngine flags. It reports the outcome,
 * and for an installed card it queues notifications, a station lookup, back-SE work and a balance
 * update. queryStationAsync builds a SiteHelperBean from the HciData on a pool thread and hands it
 * to StationUtil.queryStationInfo. checkBalanceState pairs a zero-amount transaction with a later
 * positive-amount one through the subway entry AID kept by SwipeUtils.
 */
package app.nfc.aid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core.thread.MainThreadPoster;
import app.services.WalletServiceProvider;
import bean.SiteHelperBean;
import app.bank.swipe.viewmodel.BannerLoader;

import com.google.gson.Gson;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.storage.SwipeKeys;
import com.vivo.pay.base.common.util.AidUtils;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.HexUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NetworkUtils2;
import com.vivo.pay.bridge.carkey.config.CarKeyConstant;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.RfFieldHandler;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.utils.SwipeUtils;
import com.vivo.pay.swipe.view.SwipeFloatWindowManager;
import com.vivo.pay.swipe.works.BackSeWork;
import com.vivo.pay.swipe.works.NotificationWork;
import com.vivo.pay.swipe.works.SyncHciAndRecordWork;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 数据处理、站点工具
 */
public class SwipeDataController {

    private static final String TAG = "SwipeDataController";

    /**
     * When no balance is given, the negated amount is stored, e.g. realAmount "300" stores -300. A
     * null or unparsable number throws NumberFormatException, which is caught, so no update is
     * made.
     */
    public static void saveAmount(String str_balance, String realAmount, String aid) {
        long balance = 0;
        try {
            if (TextUtils.isEmpty(str_balance)) {
                balance = 0 - Long.parseLong(realAmount);
            } else {
                balance = Long.parseLong(str_balance);
            }
            WalletServiceProvider.getWalletService().updateTransitBalance(balance, aid);
        } catch (Exception e) {
            LogUtil2.e(TAG, "error msg: " + e.getMessage());
        }
    }
    
    /**
     * 更新卡片余额
     *
     */
    private static void updateCardBalance(HciData hciData) {
        String instanceId = hciData.getInstanceId();
        List<InstallCardInfo> mInstallCards = WalletServiceProvider.getWalletService().getTransitCards();
        // Only the first installed card whose AID isAidEquivalent to the instance id gets the
        // balance; nothing is saved when none matches.
        if (mInstallCards.size() > 0) {
            for (InstallCardInfo installCard : mInstallCards) {
                if (AidUtils.isAidEquivalent(installCard.aid, instanceId)) {
                    saveAmount(hciData.getBalance(), hciData.getAmount(), installCard.aid);
                    break;
                }
            }
        }
    }

    /**
     * hci数据处理
     *
     */
    public static void dealHciAction(Context context, final HciData hciData, Intent intent, final InstallCardInfo infoBean) {

        // A null result, when either the AID or the DATA extra is missing, leaves the HciData's
        // existing content in place.
        String hciContent = buildHciFromIntent(intent);
        if (!TextUtils.isEmpty(hciContent)) {
            hciData.setHciContent(hciContent);
        }
        boolean needOpenSwipePage = false;
        // Scenes 1 to 3 count as a successful swipe: they report "1", vibrate and clear the
        // bus-card time list further down.
        if (hciData.getScene() == 1 || hciData.getScene() == 2 || hciData.getScene() == 3) {
            needOpenSwipePage = true;
        }
        int swingMode = SwingModeController.getSwingMode();
        LogUtil2.d(TAG, "dealHciAction: SwingMode = " + swingMode
                + "  SwipePageCreated = " + GlobalCardEngine.forceSwitch
                + "  FloatWindowCreated = " + GlobalCardEngine.forceSwitchPending);
        // Mode 0 opens the activity directly and skips the EventBus post and both reports.
        if (swingMode == 0) {
            // 没有开启快速刷卡
            startSwipeActivity(context, hciData);
        } else {
            EventBus.getDefault().post(hciData);
            // While forceSwitch is set, the event only goes out on EventBus; no report, vibration
            // or new page follows.
            if (!GlobalCardEngine.forceSwitch) {
                String swipeResult = "0";
                String errorCode = "";
                if (needOpenSwipePage) {
                    swipeResult = "1";
                    SwipeStatic.vibrateShort();
                } else {
                    errorCode = hciData.getFailCode();
                }
                String swingModeString = SwingModeController.swingModeToString(swingMode);
                SwipeReportUtil.reportSwipeOutcome("true", GlobalCardEngine.activeCardInfo, swingModeString);
                reportSwipeResult(swipeResult, errorCode, hciData, swingModeString);
                GlobalCardEngine.lastIndex = hciData.getScene();
                if (GlobalCardEngine.forceSwitchPending) {
                    // 此处是开启悬浮窗快速刷卡
                    String aid = hciData.getInstanceId();
                    boolean isBusCard = false;
                    // For the float window, a real bus AID wins. Otherwise a car-key AID is
                    // replaced by the carkey id when present, and only that case passes isBusCard
                    // as true.
                    if (!TextUtils.isEmpty(hciData.getRealBusAid())) {
                        aid = hciData.getRealBusAid();
                    } else if (CarKeyConstant.isCarkeyAid(aid) && !TextUtils.isEmpty(hciData.getCarkeyId())) {
                        aid = hciData.getCarkeyId();
                        isBusCard = true;
                    }
                    SwipeFloatWindowManager.getInstance().showWithOptions(null, hciData, aid, isBusCard);
                } else {
                    startSwipeActivity(context, hciData);
                }
            }
        }
        // Follow-up work runs only for an installed card with a non-empty aid, whatever swing mode
        // was chosen above. The aid is queued as pending before the 20-unit delayed notification
        // is scheduled.
        if (infoBean != null && !TextUtils.isEmpty(infoBean.aid)) {
            // 刷卡成功后 清楚公交卡的时间列表
            if (needOpenSwipePage) {
                RfFieldHandler.timeLinkList.clear();
                SharedPrefsHelper.getInstance(BaseApplication.getContext()).put(SwipeKeys.busCardSwipeSuccess, System.currentTimeMillis());
            }
            //将aid加入到待通知队列
            NotificationWork.addPendingAid(hciData.getInstanceId());
            //延迟通知任务
            NotificationWork.startDelayedNotificationWork(hciData, 20);
            //余额不足任务，插入通知
            NotificationWork.startInsufficientBalanceWork(hciData, infoBean);
            // 查询站点信息
            queryStationAsync(hciData);

            BackSeWork.enqueueHciWork(hciData);

            // The balance update is handed to MainThreadPoster.executeOnPool as a Runnable instead
            // of running inline in this method.
            MainThreadPoster.executeOnPool(new Runnable() {
                @Override
                public void run() {
                    updateCardBalance(hciData);
                }
            });
        }
        
    }

    /**
     * 根据hci交易金额返回状态码
     *
     */
    public static String checkBalanceState(InstallCardInfo cardBean, HciData hciData) {
        // A missing or unparsable amount leaves -1 and falls through to "". Zero stores this card
        // as the subway entry and returns "1". A positive amount returns "3" with no stored entry,
        // or clears the entry and returns "2". So "0" then "2.5" gives "1" then "2".
        if (cardBean != null && !TextUtils.isEmpty(cardBean.aid)) {
            float realMount = -1;
            try {
                if (!TextUtils.isEmpty(hciData.getAmount())) {
                    realMount = Float.parseFloat(hciData.getAmount());
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "getHciRecordToAIE: parse float exception = " + e);
            }
            if (realMount == 0) {
                SwipeUtils.setSubwayEntryAid(cardBean.getAid());
                return "1";
            } else if (realMount > 0) {
                if (TextUtils.isEmpty(SwipeUtils.getSubwayEntryAid())) {
                    return "3";
                } else {
                    SwipeUtils.setSubwayEntryAid("");
                    return "2";
                }
            }
        }
        return "";
    }

    /**
     * Rebuilds a TLV string: tag 81, AID byte length, AID, then tag 82, payload length and
     * payload. Lengths up to 128 are written as-is. Lengths up to 256 are prefixed with "81".
     * Larger ones are prefixed with "8" and t, the byte count of the hex length, appended as a
     * decimal digit.
     */
    private static String buildHciFromIntent(Intent intent) {
        String aid = HexUtils.bytesToHex(intent.getByteArrayExtra("android.nfc.extra.AID"));
        String payload = HexUtils.bytesToHex(intent.getByteArrayExtra("android.nfc.extra.DATA"));
        if (TextUtils.isEmpty(payload) || TextUtils.isEmpty(aid)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("81");
        String aidLen = HexUtils.intToHex(aid.length() / 2);
        sb.append(aidLen);
        sb.append(aid);
        sb.append("82");
        int payloadLen = payload.length() / 2;
        if (payloadLen <= 128) {
            String payloadLenHex = HexUtils.intToHex(payloadLen);
            sb.append(payloadLenHex);
            sb.append(payload);
        } else if (payloadLen <= 256) {
            String payloadLenHex = HexUtils.intToHex(payloadLen);
            sb.append("81");
            sb.append(payloadLenHex);
            sb.append(payload);
        } else {
            String payloadLenHex = HexUtils.intToHex(payloadLen);
            int t = payloadLenHex.length() / 2;
            sb.append("8");
            sb.append(t);
            sb.append(payloadLenHex);
            sb.append(payload);
        }

        // The whole string, tags and hex data alike, is upper-cased before use.
        String hciContent = sb.toString().toUpperCase();
        LogUtil2.d(TAG, "whole hci is: " + hciContent);
        return hciContent;
    }

    /**
     * 查询站点信息
     */
    public static void queryStationAsync(final HciData hciData) {
        if (hciData == null) {
            return;
        }
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SiteHelperBean siteHelperBean = new SiteHelperBean();
                siteHelperBean.hciContent = hciData.getHciContent();
                // A card that is not an installed transit card ends the task silently, with no
                // record and no notification.
                InstallCardInfo installCardInfo = WalletServiceProvider.getWalletService().getTransitCard(hciData.getInstanceId());
                if (installCardInfo == null) {
                    return;
                }
                siteHelperBean.cardCode = installCardInfo.cardCode;
                siteHelperBean.aid = hciData.getInstanceId();
                siteHelperBean.sceneType = 1;
                siteHelperBean.extraNote = hciData.getTransTime();
                siteHelperBean.hciTime = System.currentTimeMillis();
                siteHelperBean.extraCode = hciData.getAmount();
                siteHelperBean.extraText = hciData.getBalance();
                siteHelperBean.extraLabel = hciData.getStation();
                String aid = siteHelperBean.aid;
                String hciContent = siteHelperBean.hciContent;
                LogUtil2.i(TAG, "get Site info now: " + aid);
                // The station is saved before the fixed-AID and network checks, so it is stored
                // even when the lookup is skipped.
                BannerLoader.saveStation(siteHelperBean.extraLabel, aid);
                // For this one fixed AID, the task stops after saving the station, queuing no
                // record or notification.
                if (TextUtils.equals(aid, "A0000006320101050113581058000000")) {
                    LogUtil2.e(TAG, "shenzhen need query se");
                    return;
                }
                // Offline is handled like a failed lookup: status "2", a queued record and an
                // immediate notification.
                if (!NetworkUtils2.isNetworkConnected()) {
                    hciData.setHciGetStationStatus("2");
                    SyncHciAndRecordWork.enqueueHciRecord(hciData, aid);
                    NotificationWork.startDelayedNotificationWork(hciData, 0);
                    return;
                }
                // Empty strings are passed for the address, card code, physical number, terminal
                // id, region and cursor index. The empty region makes queryStationInfo derive one
                // from the device location.
                StationUtil.queryStationInfo(hciContent, aid, "", "", "", "", siteHelperBean, hciData, "", "");
            }
        });
    }

    private static void reportSwipeResult(String swipeResult, String errorCode, HciData hciData, String mode) {
        // Null or empty amount and balance are reported as "".
        SwipeReportUtil.reportSwipeError(swipeResult, "",
                errorCode, TextUtils.isEmpty(hciData.getAmount()) ? "" : hciData.getAmount(),
                TextUtils.isEmpty(hciData.getBalance()) ? "" : hciData.getBalance(),
                GlobalCardEngine.activeCardInfo, mode);
    }

    /**
     * The HciData travels to the activity as Gson JSON under se_hci_data. se_hci_type mirrors
     * scenes 0 to 4 and is left out for any other scene.
     */
    public static void startSwipeActivity(Context context, HciData hciData) {
        Intent intent = new Intent();
        intent.putExtra("lb_from", "0");
        intent.setClass(context, NewSwipeActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(hciData);
        intent.putExtra("se_hci_data", json);
        int scene = hciData.getScene();
        LogUtil2.d("SeHciReceiver", "sence" + scene);
        switch (scene) {
            case 1:
                intent.putExtra("se_hci_type", 1);
                break;
            case 2:
                intent.putExtra("se_hci_type", 2);
                break;
            case 3:
                intent.putExtra("se_hci_type", 3);
                break;
            case 0:
                intent.putExtra("se_hci_type", 0);
                break;
            case 4:
                intent.putExtra("se_hci_type", 4);
                break;
            default:
                break;
        }
        // NEW_TASK allows starting the activity from a non-Activity context such as a receiver.
        // CLEAR_TOP removes activities above an existing NewSwipeActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
