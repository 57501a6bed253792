/*
 * Android Service that changes which NFC card is used for swiping, driven either by start intents
 * or by calls through a bound binder. A start intent carries either an event code, which toggles
 * SwipeStatic's shutdown card switching, or a swipe request. A swipe request gathers every card
 * type from the service providers and picks the current card by AID or a default. It then opens
 * the swipe activity, shows the floating card list or activates the card, depending on the swing
 * mode and several card checks. Bound clients can refresh cards, push an AIE card list into
 * GlobalCardEngine, or send a JSON request to getCardInfo. Flags such as forceSwitch, enabled and
 * swipeFlag are read as statics of GlobalCardEngine and SwipeStatic.
 */
package com.vivo.pay.swipe.service;

import app.services.AccountServiceProvider;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.WalletServiceProvider;
import app.card.swing.ISwitchCard;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.SwingModeController;
import app.swipe.util.SwipeTool;
import app.card.bridge.data.dto.NfcCardInfo;
import app.card.bridge.data.dto.CardDisplayInfo;
import wallet.core.common.storage.prefs.VThemeModeUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.common.service.NfcInvokeMifareService;
import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.SwipeFloatWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 后台切换刷卡卡片服务
 */
public class SwitchCardService extends Service {

    private final String TAG = "SwitchCardService";

    /**
     * Binder handed to every bound client; queryCardStatus and isSwitchEnabled give fixed answers,
     * and the other calls delegate to SwipeStatic, GlobalCardEngine or ARouter services.
     */
    ISwitchCard.SwitchCardStub switchCardBinder = new ISwitchCard.SwitchCardStub() {

        @Override
        public int queryCardStatus(String appCode) throws RemoteException {
            // Status 0 is returned for every appCode.
            return 0;
        }

        @Override
        public boolean isSwitchEnabled() throws RemoteException {
            return false;
        }

        @Override
        public void refreshCards() throws RemoteException {
            // Makes the same SwipeStatic call that handleEventCode makes for event code 0.
            LogUtil2.i(TAG, "resetCardWhenBoot");
            SwipeStatic.switchCardWhenShutdown(true);
        }

        @Override
        public void switchCard(final String params) throws RemoteException {
                // Empty or null params are logged and dropped, so GlobalCardEngine keeps its
                // current AIE cards.
                if (TextUtils.isEmpty(params)) {
                    LogUtil2.e(TAG, "switchCard: params is empty.");
                    return;
                }
                //AIE开关打开且可以由AIE控制刷卡卡片才允许下发
                if (ChooseModeSettings.isChooseCardMode()
                        && SwipeTool.isAieSwitchControlled()) {
                    doAIEWork(params);
                } else {
                    LogUtil2.e(TAG, "switchCard: here is off refuse AIE");
                }

        }

        @Override
        public String getCardInfo(String param) throws RemoteException {
            LogUtil2.d(TAG,"commonInvoke: "+param);
            // Replies with JSON code 0 for empty input, JSON code 1 after passing the whole param
            // string to the Mifare sync service, and plain strings otherwise.
            try {
                boolean empty = TextUtils.isEmpty(param);
                if (empty) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("result", "params is empty");
                    return jsonObject.toString();
                }
                JSONObject jsonObject = new JSONObject(param);
                String method = jsonObject.optString("method");
                // isLogin is the negation of AccountUtils.isLoginOrLogout(); the method name is
                // only acted on when it is true.
                boolean isLogin = !AccountUtils.isLoginOrLogout();
                LogUtil2.d(TAG,"method: "+ method+", "+isLogin);
                if (isLogin) {
                    if ("responseSyncWalletNfcCard".equals(method)) {
                        boolean supportLowCost = NfcDeviceUtils.INSTANCE.isSupportLowCost();
                        if (supportLowCost) {
                            // The sync service is looked up through ARouter only on low-cost
                            // devices; a null from navigation() yields an error string instead of
                            // code 1.
                            NfcInvokeMifareService nfcInvokeMifareService = (NfcInvokeMifareService) ARouter.getInstance().build("/nfcMifare/service_sync_card").navigation();
                            if (nfcInvokeMifareService != null) {
                                nfcInvokeMifareService.updateCardId(param);
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                return result.toString();
                            } else {
                                return "responseSyncWalletNfcCard execute error";
                            }
                        }
                    }
                }
            } catch (Exception  e) {
                LogUtil2.e(TAG,"commonInvoke: error = " + e);
            }
            // Reached both for JSON that fails to parse and for valid requests not handled above,
            // for example another method name, isLogin false or no low-cost support, so callers
            // get the same string for all of these.
            return "params parse error";
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil2.d(TAG, "onBind <---");
        return switchCardBinder;
    }

    @Override
    public void onCreate() {
        LogUtil2.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil2.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil2.d(TAG, "onRebind ");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs first for every start, including starts that are stopped at once below.
        ColdStartAnalyzer.onServiceLaunch(this,intent);
        //登出登录后不再允许切换刷卡卡
        if(AccountUtils.isLoginOrLogoutFlag()){
            // Stops before reading the intent, so neither an event code nor a swipe request is
            // handled.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent != null) {
            // -1 is the default when msg is absent and selects the swipe path; any other value
            // goes to handleEventCode.
            int eventCode = intent.getIntExtra("msg", -1);
            String openWalletLock = intent.getStringExtra("open_wallet_lock");
            boolean isOpenWalletLock = false;
            // Only the exact string "1" counts as the wallet lock being open.
            if (!TextUtils.isEmpty(openWalletLock) && "1".equals(openWalletLock)) {
                isOpenWalletLock = true;
            }
            String swipeMode = intent.getStringExtra("nfc_swipe_mode");
            LogUtil2.i(TAG, "onStartCommand: eventCode = " + eventCode + "  openWalletLock = " + isOpenWalletLock + "  nfcSwipeMode = " + swipeMode);
            if (eventCode != -1) {
                handleEventCode(eventCode);
            } else {
                processSwipe(intent, isOpenWalletLock,swipeMode);
            }
        }
        // Every start ends here, including a null intent; the handlers above have already run on
        // this thread.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil2.d(TAG, "onUnbind ");
        return super.onUnbind(intent);
    }

    /**
     * 拉起Activity界面
     */
    private void startSwipePage(Intent sourceIntent) {
        // A null source intent means there are no extras to forward, so no page is opened.
        if (sourceIntent == null) {
            LogUtil2.e(TAG, "startSwipePage: sourceIntent == null.");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY");
        // Forwards lb_from, open_wallet_lock and nfc_swipe_mode unchanged and marks the request as
        // coming from this service.
        intent.putExtra("lb_from", sourceIntent.getStringExtra("lb_from"));
        intent.putExtra("open_wallet_lock", sourceIntent.getStringExtra("open_wallet_lock"));
        intent.putExtra("nfc_swipe_mode", sourceIntent.getStringExtra("nfc_swipe_mode"));
        intent.putExtra("from_switch_card_service", true);
        // Required because the activity is started from a Service context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 处理AIE填入的卡片信息
     */
    private void doAIEWork(String params) {
        LogUtil2.i(TAG, "doAIEWork: params = " + params);
        List cardList = new ArrayList<>();
        Gson gson = new Gson();
        List<NfcCardInfo> list = new ArrayList<>();
        // A parse failure leaves list as the empty ArrayList; the null check below also covers a
        // null result from Gson.
        try {
            list = gson.fromJson(params, new TypeToken<List<NfcCardInfo>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil2.e(TAG, "doAIEWork: parse json error: " + e.getMessage());
        }
        if (list != null && list.size() > 0) {
            cardList.addAll(list);
        }
        // The AIE switch is set and setAIECard is called even when parsing failed, so an
        // unparsable payload installs an empty card list.
        SwipeTool.setAieSwitch(true);
        GlobalCardEngine.getInstance().setAIECard(cardList);
        LogUtil2.i(TAG, "doAIEWork: aie work finished");
    }


    /**
     * 获取交通卡、动卡、金融卡、eid 卡、车卡、数字货币卡、校园卡
     */
    private List<CardDisplayInfo> getAllCardList() {
        // Cards are concatenated in a fixed order: transit, Mifare, bank, EID, car key, digital
        // currency, campus; that order is what the floating list and statistics receive.
        List<CardDisplayInfo> cardList = new ArrayList<>();
        //交通卡
        List<InstallCardInfo> transportList = WalletServiceProvider.getWalletService().getTransitCards();
        //动卡
        List<MifareCardInfo> mifareList = ConfigServiceProvider.getConfigService().getMifareCards();
        //金融卡
        List<NfcBankCardInfo> bankList = AccountServiceProvider.getAccountService().getNfcBankCards();
        //EID
        List<EidCardInfo> idList = DeviceServiceProvider.getDeviceService().getEidCards();
        //车卡
        List<CarKeyInstallCardItem> carList = AppServiceProvider.getAppService().getCarKeyCards();
        //数字货币
        List<DpCardItem> digitalList = DpCardRepositoryProvider.getDpCardRepository().getDpCards();
        //校园卡
        List<CampusCardInfo> campusList = CardServiceProvider.getCardService().getCampusCards();
        cardList.addAll(transportList);
        cardList.addAll(mifareList);
        cardList.addAll(bankList);
        cardList.addAll(idList);
        cardList.addAll(carList);
        cardList.addAll(digitalList);
        cardList.addAll(campusList);
        return cardList;
    }

    private Map<String, Object> buildCardParams(CardDisplayInfo currCard,List<CardDisplayInfo> trafficList) {
        // Builds the statistics payload for both swipe paths: create_from "4", the chosen card and
        // the full card list.
        Map<String, Object> cardAidParam = new HashMap<>();
        cardAidParam.put("create_from", "4");
        cardAidParam.put("card_info", currCard);
        cardAidParam.put("card_list",trafficList);
        return cardAidParam;
    }


    private void processCardSwipe(CardDisplayInfo currCard,int swingMode,List<CardDisplayInfo> trafficList){
        // The active card is recorded on every call, even when the enabled gate below is closed.
        GlobalCardEngine.activeCardInfo = currCard;
        // enabled works as a one-shot gate: it is cleared before the work, so a repeat call does
        // nothing unless other code sets it back.
        if (GlobalCardEngine.enabled) {
            GlobalCardEngine.enabled = false;
            int cardType = currCard.getCardType();
            // Card types 2 and 7 also get a record built from the card and sent through
            // sendNoHciResult.
            if (cardType == 2
                    || cardType == 7) {
                SwipeStatic.sendNoHciResult(SwipeStatic.buildMifareRecordJson(currCard));
            }
            if (!SwipeTool.isNewNfcFeatureEnabled()) {
                // Activation is only triggered here when the new NFC feature is off.
                GlobalCardEngine.activateCardAsync(currCard);
            }
            SwipeStatic.postStatistics(null, "4", buildCardParams(currCard,trafficList), SwingModeController.swingModeToString(swingMode));
        }
    }

    private void showCardListSwipe(CardDisplayInfo currCard,int swingMode,List<CardDisplayInfo> trafficList){
        // While forceSwitchPending is set, neither the floating list nor the statistics are
        // produced.
        if(!GlobalCardEngine.forceSwitchPending){
            SwipeFloatWindowManager.getInstance().show(trafficList);
            SwipeStatic.postStatistics(null, "4", buildCardParams(currCard,trafficList), SwingModeController.swingModeToString(swingMode));
        }
    }

    /**
     * 处理msg不为-1的情况
     */
    private void handleEventCode(int code){
        // Only codes 1 and 0 act: 1 passes false and 0 passes true; any other code is ignored.
        if (code == 1) {
            SwipeStatic.switchCardWhenShutdown(false);
        } else if (code == 0) {
            SwipeStatic.switchCardWhenShutdown(true);
        }
    }

    /**
     * 正常流程中的刷卡处理
     * @param isOpenWalletLock 钱包锁是否在开启状态
     */
    private void processSwipe(Intent sourceIntent, boolean isOpenWalletLock,String swipeMode) {
        //强切时直接拉起刷卡页面
        if(GlobalCardEngine.forceSwitch){
            startSwipePage(sourceIntent);
            return ;
        }

        // While swipeFlag is set the request is dropped without opening the page.
        if(SwipeStatic.swipeFlag){
            return ;
        }
        //是否通过校验
        boolean isVerified = VThemeModeUtils.getInstance().getBoolean("vivo_wallet_start_security", false,true);
        // When the security check reads false, nothing happens, not even the swipe page.
        if (!isVerified) {
            LogUtil2.d(TAG,"processSwipe: isVerified = false.");
            return;
        }
        //获取所有卡片列表
        List<CardDisplayInfo> trafficList = getAllCardList();
        // With no cards of any type, the request ends without opening the page.
        if(trafficList.isEmpty()){
            LogUtil2.d(TAG,"processSwipe: cardList is empty.");
            return;
        }

        //当前刷卡模式
        int SwingMode = SwingModeController.getSwingMode();
        //钱包锁开启或刷卡模式为0时，直接拉起刷卡页面
        if (isOpenWalletLock || SwingMode == 0) {
            LogUtil2.e(TAG, "processSwipe: open error. wallet lock is open.");
            startSwipePage(sourceIntent);
            return;
        }

        CardDisplayInfo currCard =null;
        //获取目标卡片aid
        String targetAid = GlobalCardEngine.getCurrentAid(false);
        if (!TextUtils.isEmpty(targetAid)) {
            for (CardDisplayInfo item : trafficList) {
                if (targetAid.equals(item.getAid())) {
                    // 找到目标卡片
                    currCard = item;
                    break;
                }
            }
        }else{
            LogUtil2.i(TAG, "processSwipe: targetAid is empty.");
            currCard = SwipeStatic.getDefaultCard(trafficList);
        }

        if (currCard == null) {
            LogUtil2.e(TAG, "processSwipe: currCard == null.");
            currCard = SwipeStatic.getDefaultCard(trafficList);
        }

        LogUtil2.i(TAG, "processSwipe: currCard type = " + currCard.getCardType() + "  targetAid = " + targetAid);
        // A card type for which isSupportedCardType is true goes to the swipe page instead of a
        // background switch.
        if(SwipeTool.isSupportedCardType(currCard.getCardType())){
            startSwipePage(sourceIntent);
            return ;
        }


        //处理交通卡是否够700
        if(currCard.getCardType() == 1){
            // The cast relies on type 1 cards being InstallCardInfo instances from the transit
            // list.
            InstallCardInfo installCardInfo = (InstallCardInfo) currCard;
            // A balance of 699 opens the swipe page, while 700 carries on to the checks below.
            if (installCardInfo.balance < 700) {
                startSwipePage(sourceIntent);
                return;
            }
        }
        //处理mifare动卡是否挂失
        if (SwipeStatic.isMifareCardSuspended(currCard)) {
            startSwipePage(sourceIntent);
            return;
        }

        // The guide appears only after every check above has passed, before either swing mode
        // runs.
        SwipeStatic.showFirstTimeGuide();

        //列表模式
        if (SwingMode == 1) {
            showCardListSwipe(currCard,SwingMode,trafficList);
            return;
        }
        // Mode 2 switches the card in the background; a mode other than 0, 1 or 2 ends after the
        // guide with no further action.
        if(SwingMode == 2){
            processCardSwipe(currCard,SwingMode,trafficList);
        }
    }

}
