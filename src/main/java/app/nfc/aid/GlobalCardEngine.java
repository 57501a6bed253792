/*
 * Tracks which payment card, identified by its aid, is active, default, last swiped and set as the
 * shutdown card. Each of these is persisted in shared preferences, and the active and shutdown
 * aids are also written to global system settings. A lazily created singleton holds the
 * per-instance aids, which the constructor loads once. Static flags and activeCardInfo are shared
 * by the whole process. refreshDefaultCardFromEse must run off the main thread: it collects every
 * installed card's aid, asks the card service which of them are active, keeps one card and turns
 * the others off. setAIECard and setDefaultCardWhenExit drive similar switches from other entry
 * points, and setHardParams builds and writes a contactless parameter block to the NFC adapter.
 */
package app.nfc.aid;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.bridge.data.dto.NfcCardInfo;
import app.services.AccountServiceProvider;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.SecureServiceProvider;
import app.services.WalletServiceProvider;
import app.swipe.util.SwipeTool;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.locator.SeServiceLocator;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.helpers.PayConfigBean;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.AccountUtils;
import com.vivo.pay.base.common.util.ByteUtils;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalCardEngine {
    /**
     * The card most recently activated by the setAIE* paths. It is a static field, so it is shared
     * process-wide and is not reset when another path changes the active aid.
     */
    public static CardDisplayInfo activeCardInfo = null;
    public static boolean enabled = true;

    /**
     * Declared volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile GlobalCardEngine instance = null;

    public static int lastIndex = -1;
    /**
     * Persisted under "last_swing_card" by setLastSwipeCard. refreshDefaultCardFromEse reads it to
     * decide whether it can return early and whether step 4 must pick a fallback card.
     */
    private String lastSwipeCard;   // 最后刷的卡
    private String lastSwipeRealAid;  // 最后刷的真实卡
    /**
     * Persisted under "active_aid". In choose-card mode setActiveAid also writes it to the
     * "se_active_card_aid" global setting.
     */
    private String activeAid;       // 当前安全区激活的卡
    /**
     * Persisted under "switch_default_card". getDefaultSelectAid returns it whenever single-card
     * mode supplies no default of its own.
     */
    private String switchDefaultCard;
    /**
     * Persisted under "default_bus_card". setAIE* prefers it over switchDefaultCard as the
     * shutdown aid, and setAIECard uses it as the placeholder id when given an empty list.
     */
    private String defaultBusCard;
    /**
     * The three force flags are only read, never written, here. refreshDefaultCardFromEse skips
     * its work when forceSwitch is set and a last swipe card exists. setAIECard broadcasts a
     * force-switch intent when forceSwitch and forceSwitchActive are both set, or when
     * forceSwitchPending is set.
     */
    public static boolean forceSwitch = false;  // 强制的情况下
    public static boolean forceSwitchActive = false;
    public static boolean forceSwitchPending = false;

    /**
     * Throws IllegalThreadStateException when called on the main looper's thread. This stops the
     * many blocking service calls in refreshDefaultCardFromEse from running on the UI thread.
     */
    private static synchronized void checkNotMainThread() {
        Thread currentThread = Thread.currentThread();
        if (currentThread == Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException("call can not be on main thread");
        }
    }

    /**
     * Loads each aid from shared preferences, with "" as the fallback, and restores
     * lastSwipeRealAid through the migration in loadLastSwipeRealAid. If no switch default card is
     * stored, it seeds one from the default bus card. That seed goes through setDefaultAid, which
     * does nothing in single-card mode, so the default can stay empty there.
     */
    private GlobalCardEngine() {
        lastSwipeCard = (String) SharedPrefsHelper.getInstance(BaseApplication.getApplication()).getValue("last_swing_card", "");
        lastSwipeRealAid = loadLastSwipeRealAid();
        activeAid = (String) SharedPrefsHelper.getInstance(BaseApplication.getApplication()).getValue("active_aid", "");
        switchDefaultCard = (String) SharedPrefsHelper.getInstance(BaseApplication.getApplication()).getValue("switch_default_card", "");
        defaultBusCard = (String) SharedPrefsHelper.getInstance(BaseApplication.getApplication()).getValue("default_bus_card", "");
        if (TextUtils.isEmpty(switchDefaultCard)) {
            setDefaultAid(defaultBusCard);
        }
    }

    /**
     * Returns immediately for a logged-out account. Otherwise it chooses a transit card to leave
     * switched on: the default select aid, or failing that the last transit card in the list. It
     * records that card as both last swipe and default only when switchNfc reports success. With
     * no transit cards, it passes the current active aid to isSwitchEnabled and clears the last
     * swipe card instead.
     */
    public static void setDefaultCardWhenExit() {
        LogUtil2.i("GlobalCardEngine", "set default card when exitCount");
        if (AccountUtils.isLoggedOut()) {
            return ;
        }
        List<InstallCardInfo> installCardInfos = WalletServiceProvider.getWalletService().getTransitCards();
        // Captured before the car-key loop so that the same value can be stored again through
        // setActiveAid further down.
        String activeAid = GlobalCardEngine.getInstance().getActiveAid();
        if (ChooseModeSettings.isChooseCardMode()){
            List<CarKeyInstallCardItem> carKeyCards = AppServiceProvider.getAppService().getCarKeyCards();
            if (carKeyCards != null && carKeyCards.size() > 0) {
                for (CarKeyInstallCardItem item : carKeyCards) {
                    SeServiceLocator.getSeService().setSwitchEnabled(item.aid, true);
                    LogUtil2.i("GlobalCardEngine","deactive card");
                }
            }
        }
        // Writing the captured aid back rewrites the "active_aid" preference and, in choose-card
        // mode, the global active-card setting.
        GlobalCardEngine.getInstance().setActiveAid(activeAid);
        // 下电
        SeServiceLocator.getSeService().isSwitchEnabled("");

        if (installCardInfos != null && installCardInfos.size() > 0) {
            // 有公交卡，激活默认卡，没有默认卡时使用最后一张卡
            String defaultAid = GlobalCardEngine.getInstance().getDefaultSelectAid();
            // Fallback to the last list entry. For example, with transit cards [A, B, C] and no
            // default, C is switched. If that last entry is null, defaultAid stays empty and the
            // empty value is passed to switchNfc.
            if (TextUtils.isEmpty(defaultAid)) {
                InstallCardInfo lastCard = installCardInfos.get(installCardInfos.size() - 1);
                if (lastCard != null) {
                    defaultAid = lastCard.aid;
                }
            }
            boolean result = CardServiceLocator.getCardService().switchNfc("", defaultAid, new NfcSwitchInfo(1));
            // Only a successful switch updates the stored last swipe card and default aid. A
            // failed switch leaves the previous values in place.
            if (result) {
                GlobalCardEngine.getInstance().setLastSwipeCard(defaultAid);
                GlobalCardEngine.getInstance().setDefaultAid(defaultAid);
            }
            LogUtil2.i("GlobalCardEngine", "set default card to bus : " + defaultAid + result);
        } else {
            // 没有公交卡，则deactivate当前激活的卡
            SeServiceLocator.getSeService().isSwitchEnabled(activeAid);
            GlobalCardEngine.getInstance().setLastSwipeCard("");
        }
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second null check inside the lock stops two racing threads from each building an instance.
     */
    public static GlobalCardEngine getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (GlobalCardEngine.class) {
            if (instance == null) {
                instance = new GlobalCardEngine();
            }
        }
        return instance;
    }

    /**
     * Picks the source by case. A read returns the active aid. When the new NFC feature or
     * single-card mode is on, it returns the default select aid. Otherwise it returns the last
     * real swiped aid.
     */
    public static String getCurrentAid(boolean isRead) {
        String currentAid;
        if (isRead) {
            currentAid = GlobalCardEngine.getInstance().getActiveAid();
        } else if (SwipeTool.isNewNfcFeatureEnabled() || ChooseModeSettings.isSingleCardMode()) {
            currentAid = GlobalCardEngine.getInstance().getDefaultSelectAid();
        } else {
            currentAid = GlobalCardEngine.getInstance().getLastSwipeRealAid();
        }
        return currentAid;
    }

    /**
     * Activates every campus card whose aid equals the requested nfcId, using open type "2", and
     * records each one as last swipe, default and activeCardInfo. The loop has no break, so if the
     * list contained duplicates, the last match would win. An empty list only logs and returns.
     */
    private void setAIECampusCard(NfcCardInfo aieCardInfo) {
        List<CampusCardInfo> campusCardInfoList = CardServiceProvider.getCardService().getCampusCards();
        if (campusCardInfoList.isEmpty()) {
            LogUtil2.d("GlobalCardEngine", "setAIECampusCard: campusCardInfoList is empty.");
            return;
        }
        for (CampusCardInfo info : campusCardInfoList) {
            if (info != null && TextUtils.equals(info.aid, aieCardInfo.nfcId)) {
                boolean ret = setCardActive(info, "2");
                GlobalCardEngine.getInstance().setLastSwipeCard(info.aid);
                GlobalCardEngine.getInstance().setDefaultAid(info.aid);
                GlobalCardEngine.activeCardInfo = info;
                LogUtil2.d("GlobalCardEngine", "setAIECampusCard: activate result = " + ret);
            }
        }
    }

    /**
     * Same matching as for campus cards, but it stops at the first transit card whose aid equals
     * nfcId. A null or empty transit list logs and returns without any change.
     */
    private void setAIEBusCard(NfcCardInfo aieCardInfo) {
        List<InstallCardInfo> installCardInfos = WalletServiceProvider.getWalletService().getTransitCards();
        if (installCardInfos == null || installCardInfos.isEmpty()) {
            LogUtil2.d("GlobalCardEngine", "setAIEBusCard: installCardInfos == null ? " + (installCardInfos == null));
            return;
        }
        for (InstallCardInfo info : installCardInfos) {
            if (info != null && TextUtils.equals(info.aid, aieCardInfo.nfcId)) {
                boolean ret = setCardActive(info, "2");
                GlobalCardEngine.getInstance().setLastSwipeCard(info.aid);
                GlobalCardEngine.getInstance().setDefaultAid(info.aid);
                GlobalCardEngine.activeCardInfo = info;
                LogUtil2.i("GlobalCardEngine", "active bus: " + ret);
                break;
            }
        }
    }

    /**
     * Only the first list element is used, so the list must be non-empty; setAIECard guarantees
     * that. The shutdown aid is written before the null check, so it is updated even when the
     * element is null or its nfcType matches none of the cases. Type 1 goes to bus, 2 to mifare
     * and 7 to campus; every other type only gets the shutdown write.
     */
    private void setAIECardsForNormal(List<NfcCardInfo> aieCardInfos) {
        LogUtil2.i("GlobalCardEngine", "aie not hardware");
        NfcCardInfo aieCardInfo = aieCardInfos.get(0);
        if (!TextUtils.isEmpty(GlobalCardEngine.getInstance().getDefaultBusCard())) {
            GlobalCardEngine.getInstance().setShutdownActiveAid(GlobalCardEngine.getInstance().defaultBusCard);
        } else {
            GlobalCardEngine.getInstance().setShutdownActiveAid(GlobalCardEngine.getInstance().switchDefaultCard);
        }
        if (aieCardInfo == null) {
            LogUtil2.e("GlobalCardEngine", "setAIECardsForNormal: aieCardInfo == null.");
            return;
        }
        switch (aieCardInfo.nfcType) {
            // bus card
            case 1:
                setAIEBusCard(aieCardInfo);
                break;
            // mifare card
            case 2:
                setAIEMifareCard(aieCardInfo);
                break;
            // campus card
            case 7:
                setAIECampusCard(aieCardInfo);
                break;
            default:
                break;
        }
    }

    /**
     * A mifare card matches when either its aid or its report id equals nfcId. When the mifare
     * setting is open, the code calls isSwitchEnabled("") instead of activating the card, and it
     * does not update activeCardInfo. Both branches still record the card as last swipe and
     * default.
     */
    private void setAIEMifareCard(NfcCardInfo aieCardInfo) {
        List<MifareCardInfo> mifareCardInfos = ConfigServiceProvider.getConfigService().getMifareCards();
        if (mifareCardInfos == null || mifareCardInfos.isEmpty()) {
            LogUtil2.d("GlobalCardEngine", "setAIEMifareCard: mifareCardInfos == null ? " + (mifareCardInfos == null));
            return;
        }
        for (MifareCardInfo info : mifareCardInfos) {
            if (info != null && (TextUtils.equals(info.aid, aieCardInfo.nfcId) || TextUtils.equals(info.getReportId(), aieCardInfo.nfcId))) {
                if (SeSettingsUtil.getNfcMifareCardSettingOpen()) {
                    boolean deActivateRet = SeServiceLocator.getSeService().isSwitchEnabled("");
                    GlobalCardEngine.getInstance().setLastSwipeCard(info.aid);
                    GlobalCardEngine.getInstance().setDefaultAid(info.aid);
                    LogUtil2.d("GlobalCardEngine", "setAIEMifareCard: deactivate result = " + deActivateRet);
                } else {
                    boolean activeResult = setCardActive(info, "2");
                    LogUtil2.d("GlobalCardEngine", "setAIEMifareCard: active mifare result = " + activeResult);
                    GlobalCardEngine.getInstance().setLastSwipeCard(info.aid);
                    GlobalCardEngine.getInstance().setDefaultAid(info.aid);
                    GlobalCardEngine.activeCardInfo = info;
                }
            }
        }
    }

    /**
     * 设置nfc硬件值
     * mode = 0: 不设置硬件值，清空参数；
     * mode = 1: 读取当前参数并追加默认参数
     *
     * @param settingMode 设置模式
     * @param mifareCardInfoList    the mifare card info list
     */
    public static void setHardParams(int settingMode, List<MifareCardInfo> mifareCardInfoList) {
        // If feature bit 2 is clear, the method does nothing in any mode. Mode 0 with the bit set
        // clears the adapter's contactless parameters by passing null. Only mode 1 with the bit
        // set goes on to build parameters.
        if (settingMode == 0 || !PropertyUtil.isFeatureBit2Set()) {
            if (settingMode == 0 && PropertyUtil.isFeatureBit2Set()) {
                VivoNfcAdapter2.getInstance().setContactlessParameter(null);
            }
            return;
        }
        byte[] vendorParams = null;  // 硬件读取的参数
        byte[] mifareParams = null;  // mifare的参数
        byte[] resultParams;        // 最终的参数

        LogUtil2.i("GlobalCardEngine", "start setting params");
        int totalCardNum = 0;  // 参数中的卡数量

        // When the firmware does not yet hold parameters, the active aid is force-switched on
        // first, and only then is the vendor block read back from the adapter. A non-empty vendor
        // block counts as one card in totalCardNum.
        if (settingMode == 1) {
            String activeAid = GlobalCardEngine.getInstance().getActiveAid();
            LogUtil2.i("GlobalCardEngine", "start switch");
            if (!SwipeTool.hasFirmwareParams()) {
                CardServiceLocator.getCardService().switchNfc("force_active_tag", activeAid, new NfcSwitchInfo(1));
            }
            LogUtil2.i("GlobalCardEngine", "start read");

            vendorParams = VivoNfcAdapter2.getInstance().getContactlessParameter();
            LogUtil2.i("GlobalCardEngine", "finish read" + vendorParams);
            if (vendorParams != null && vendorParams.length > 0) {
                // The vendor bytes are turned into hex, the fixed hex suffix "1000AF0000" (5
                // bytes) is appended, and the result is turned back into bytes, so the vendor
                // entry grows by 5 bytes.
                String reParam = ByteUtils.bytesToHex(vendorParams) + "1000AF0000";
                LogUtil2.i("GlobalCardEngine", "now Params: " + reParam);
                vendorParams = ByteUtils.hexToBytes(reParam);
                totalCardNum++;
            }
        }

        // Mifare entries are added only while the mifare setting is closed, and only for cards
        // with autoType 1. The count rises before the card id is checked, so a card skipped for a
        // bad id still counts toward totalCardNum but adds no bytes.
        if (!SeSettingsUtil.getNfcMifareCardSettingOpen() && mifareCardInfoList != null && mifareCardInfoList.size() > 0) {
            for (MifareCardInfo cardInfo : mifareCardInfoList) {
                if (cardInfo.autoType == 1) {
                    totalCardNum++;
                    String cardId = cardInfo.getCardId();
                    // The card id must be exactly 8 hex characters, which is 4 bytes. Anything
                    // else, including empty, is skipped.
                    if (TextUtils.isEmpty(cardId) || cardId.length() != 8) {
                        continue;
                    }
                    // The defaults are used unless the card's extParams parse to a bean with a
                    // 4-character second value (taken as atqa) or a 2-character first value (taken
                    // as sak). Each value is overridden independently.
                    String atqa = "0400";
                    String sak = "08";
                    PayConfigBean bean = PayConfigBean.parse(cardInfo.extParams);
                    if (bean != null) {
                        if (bean.second != null && bean.second.length() == 4) {
                            atqa = bean.second;
                        }
                        if (bean.first != null && bean.first.length() == 2) {
                            sak = bean.first;
                        }
                    }
                    // Each record is atqa (2 bytes) + card id (4) + sak (1) + fixed suffix (5) =
                    // 12 bytes. For example, "0400" + "11223344" + "08" + "2000960000" gives 24
                    // hex characters. Records are appended in list order.
                    byte[] param = ByteUtils.hexToBytes(atqa + cardId + sak + "2000960000");
                    mifareParams = ByteUtils.concatBytes(mifareParams, param);
                }
            }
        }
        // The final block puts the vendor bytes first, followed by the mifare records.
        resultParams = ByteUtils.concatBytes(vendorParams, mifareParams);
        if (resultParams != null) {
            LogUtil2.i("GlobalCardEngine", "here is result: " + ByteUtils.formatBytes(resultParams));
            // Parameters are written to the adapter only when more than one card is counted. A
            // vendor block alone (count 1) is logged but not written, while a vendor block plus
            // one auto-type mifare card (count 2) is written.
            if (totalCardNum > 1) {
                VivoNfcAdapter2.getInstance().setContactlessParameter(resultParams);
            }
        }
        // The card count is persisted under "key_sp_hard_params" even when nothing was written to
        // the adapter.
        SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("key_sp_hard_params", totalCardNum);
        if (totalCardNum == 1) {
            isHardwareReady(false);
        } else {
            isHardwareReady(true);
        }
        // This marks the firmware as having parameters, so later mode-1 calls skip the force
        // switch before reading.
        SwipeTool.setFirmwareHasParams();
    }

    /**
     * active卡
     *
     * @param cardInfo nfc安全域信息
     * @return true表示成功
     */
    public static boolean activateCard(final CardDisplayInfo cardInfo) {
        // User-driven activation passes an empty open type, whereas the setAIE* paths pass "2".
        return GlobalCardEngine.setCardActive(cardInfo, "");
    }

    /**
     * 异步切换，不阻塞用户操作
     */
    public static void activateCardAsync(final CardDisplayInfo cardInfo) {
        // Runs on the shared cached thread pool so the caller does not block. The activation
        // result is discarded.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GlobalCardEngine.activateCard(cardInfo);
            }
        });
    }

    /**
     * Builds the switch info from the card and open type, then applies it through the SE service
     * for the card's aid, with an empty first argument and false. The returned flag is the only
     * sign of whether the activation succeeded.
     */
    public static boolean setCardActive(CardDisplayInfo cardInfo, String openType) {
        NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfoFromCard(cardInfo, openType);
        return SeServiceLocator.getSeService().applyNfcSwitch("", cardInfo.getAid(),false, switchInfo);
    }

    public String getLastSwipeCard() {
        return lastSwipeCard;
    }

    public String getActiveAid() {
        return activeAid;
    }

    public String getDefaultBusCard() {
        return defaultBusCard;
    }

    /**
     * Returns early when logged out, when the device has no eSE support, or during a forced switch
     * that already has a last swipe card. Otherwise it must run off the main thread. It gathers
     * card lists from several services, lets the card service reduce their aids to activeList, and
     * then reconciles the active, default, default bus and last swipe aids. Choose-card mode and
     * normal mode use different rules.
     */
    public void refreshDefaultCardFromEse() {
        if (AccountUtils.isLoggedOut()) {
            return ;
        }
        if (!NfcDeviceUtils.INSTANCE.isSupportEse()) {
            return ;
        }
        checkNotMainThread();

        if (forceSwitch && !TextUtils.isEmpty(GlobalCardEngine.getInstance().getLastSwipeCard())) {
            return;
        }
        LogUtil2.i("GlobalCardEngine", "getdefault from ese");

        List<InstallCardInfo> busCardInfos = WalletServiceProvider.getWalletService().getTransitCards();
        LogUtil2.d("GlobalCardEngine", "bus list: " + busCardInfos);

        List<InstallCardInfo> allCardInfos = WalletServiceProvider.getWalletService().getInstalledCards();
        List<OrderInfo> orderInfoList = WalletServiceProvider.getWalletService().getTransitOrders();
        // Transit orders are merged into the installed cards before their aids are collected, so
        // cards known only through an order also take part.
        allCardInfos = SecureServiceProvider.getSecureService().mergeCardOrders(allCardInfos, orderInfoList);
        LogUtil2.d("GlobalCardEngine", "all list: " + allCardInfos);

        List<MifareCardInfo> mifareCardInfos = ConfigServiceProvider.getConfigService().getMifareCards();
        LogUtil2.d("GlobalCardEngine", "mifare list: " + mifareCardInfos);

        List<MifareCardInfo> allMifareCardInfos = ConfigServiceProvider.getConfigService().getMifareCardList();
        LogUtil2.d("GlobalCardEngine", "all mifare" + allMifareCardInfos);


        List<NfcBankCardInfo> bankCardInfos = AccountServiceProvider.getAccountService().getNfcBankCards();
        LogUtil2.d("GlobalCardEngine", "bank list: " + bankCardInfos);

        List<EidCardInfo> eidCardInfos = DeviceServiceProvider.getDeviceService().getEidCards();
        LogUtil2.d("GlobalCardEngine", "eid list: " + eidCardInfos);

        List<CarKeyInstallCardItem> carKeyInstallCardItemList = AppServiceProvider.getAppService().getCarKeyCards();
        List<CarKeyInstallCardItem> carKeyCardItemList = AppServiceProvider.getAppService().getCarKeyCards();
        LogUtil2.d("GlobalCardEngine", "all card list: " + carKeyCardItemList);

        List<DpCardItem> dpCardItems = DpCardRepositoryProvider.getDpCardRepository().getDpCards();
        List<DpCardItem> allDpCardItems = DpCardRepositoryProvider.getDpCardRepository().getDpCardList();
        LogUtil2.d("GlobalCardEngine", "all dpcard: " + allDpCardItems);

        // 汇总aid
        List<String> realList = new ArrayList<>();
        // 加入安全区卡的aid
        for (int i = 0; i < allCardInfos.size(); i++) {
            // realList is built in a fixed order: merged installed cards, then all mifare cards,
            // bank cards, eid cards, all dp cards and car keys. Null entries and empty aids are
            // skipped, and duplicates are kept.
            InstallCardInfo cardInfo = allCardInfos.get(i);
            if(cardInfo!= null) {
                if(!TextUtils.isEmpty(cardInfo.aid)){
                    realList.add(cardInfo.aid);
                }
            }
        }
        // 加入mifare卡的aid
        for (int i = 0; i < allMifareCardInfos.size(); i++) {
            MifareCardInfo cardInfo = allMifareCardInfos.get(i);
            if(cardInfo!= null) {
                if(!TextUtils.isEmpty(cardInfo.aid)){
                    realList.add(cardInfo.aid);
                }
            }
        }
        // 加入银行卡的aid
        for (int i = 0; i < bankCardInfos.size(); i++) {
            NfcBankCardInfo cardInfo = bankCardInfos.get(i);
            if(cardInfo!= null) {
                if(!TextUtils.isEmpty(cardInfo.aid)){
                    realList.add(cardInfo.aid);
                }
            }
        }
        // 加入eid卡的aid
        for (int i = 0; i < eidCardInfos.size(); i++) {
            EidCardInfo cardInfo = eidCardInfos.get(i);
            if(cardInfo!= null) {
                if(!TextUtils.isEmpty(cardInfo.aid)){
                    realList.add(cardInfo.aid);
                }
            }
        }
        // 加入数字人民币卡的aid
        for (int i = 0; i < allDpCardItems.size(); i++) {
            DpCardItem dpCardItem = allDpCardItems.get(i);
            if(dpCardItem!= null) {
                if(!TextUtils.isEmpty(dpCardItem.getAid())){
                    realList.add(dpCardItem.getAid());
                }
            }
        }

        for (int i = 0; i < carKeyCardItemList.size(); i++) {
            CarKeyInstallCardItem item = carKeyCardItemList.get(i);
            if(item!= null) {
                if(!TextUtils.isEmpty(item.aid)){
                    realList.add(item.aid);
                }
            }
        }
        LogUtil2.d("GlobalCardEngine", "aid List: " + realList);

        boolean isChooseMode = ChooseModeSettings.isChooseCardMode();
        // When no card has an aid at all, nothing is switched and no stored aid changes.
        if (realList.size() == 0) {
            GlobalCardEngine.isHardwareReady(false);
            return;
        }
        // The card service reduces realList to activeList. The branches below treat its entries as
        // currently enabled cards and call setSwitchEnabled(s, true) on the extras, which the
        // existing comments mark as power-down.
        List<String> activeList = CardServiceLocator.getCardService().filterCardIds(realList);
        if (isChooseMode) {
            // In choose-card mode under AIE switch control, only activeAid is synced. One active
            // card is stored if it differs, and a preset aid also gets an isSwitchEnabled call. No
            // active card clears a non-empty activeAid. Several active cards turn off every card
            // except the current activeAid and then clear activeAid.
            if (SwipeTool.isAieSwitchEnabled() && SwipeTool.isAieSwitchControlled()) {
                if (activeList.size() == 1) {
                    String activeAid = activeList.get(0);
                    if (TextUtils.equals(this.activeAid, activeAid)) {
                        return;
                    }
                    GlobalCardEngine.getInstance().setActiveAid(activeAid);
                    if (SwipeTool.isPresetAid(activeAid)) {
                        SeServiceLocator.getSeService().isSwitchEnabled(activeAid);
                    }
                } else if (activeList.size() == 0) {
                    if (TextUtils.isEmpty(this.activeAid)) {
                        return;
                    }
                    GlobalCardEngine.getInstance().setActiveAid("");
                } else {
                    // 多余的卡下电
                    for (String s : activeList) {
                        if (!TextUtils.equals(this.activeAid, s)) {
                            SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                        }
                    }
                    GlobalCardEngine.getInstance().setActiveAid("");
                }
                return;
            }

            // The first transit card that appears in activeList becomes active, default and
            // default bus. If the loop reaches the last transit card without a match, all active
            // cards are turned off and that last card is switched on. For example, with transit
            // cards [A, B] and activeList [C]: C is turned off and B is switched on. Any leftover
            // active cards are turned off afterwards.
            if (busCardInfos != null && busCardInfos.size() > 0) {
                int size = busCardInfos.size();
                for (int i = 0; i < size; i++) {
                    InstallCardInfo info = busCardInfos.get(i);
                    String busAid = info.getAid();
                    if (activeList.contains(busAid)) {
                        activeList.remove(busAid);
                        // 设置activeAid
                        GlobalCardEngine.getInstance().setActiveAid(busAid);
                        GlobalCardEngine.getInstance().setDefaultAid(busAid);
                        GlobalCardEngine.getInstance().setDefaultBusCard(busAid);
                        break;
                    }
                    if (i == size - 1) {
                        // 没有在选卡列表,激活最后一张卡
                        LogUtil2.e("GlobalCardEngine", "buscard not active");
                        if (activeList.size() > 0) {
                            for (String s : activeList) {
                                SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                            }
                            activeList.clear();
                        }
                        GlobalCardEngine.getInstance().setActiveAid("");
                        CardServiceLocator.getCardService().switchNfc("", busAid, new NfcSwitchInfo(info.getCardType()));
                        GlobalCardEngine.getInstance().setDefaultAid(busAid);
                        GlobalCardEngine.getInstance().setDefaultBusCard(busAid);
                    }
                }
                if (activeList.size() > 0) {
                    // 下电
                    for (String s : activeList) {
                        SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                    }
                    activeList.clear();
                }
                return;
            } else {
                // With no transit cards, the default bus card is cleared. In choose-card mode this
                // also clears the shutdown aid setting.
                GlobalCardEngine.getInstance().setDefaultBusCard("");
            }

            // This follows the same pattern as the transit branch, but only while the mifare
            // setting is closed, and the fallback switch info carries the card id as its uid.
            // Leftover active cards are turned off in either case before returning.
            if (mifareCardInfos != null && mifareCardInfos.size() > 0) {
                if (!SeSettingsUtil.getNfcMifareCardSettingOpen()) {
                    for (int i = 0; i < mifareCardInfos.size(); i++) {
                        MifareCardInfo info = mifareCardInfos.get(i);
                        String mifareAid = info.getAid();
                        if (activeList.contains(mifareAid)) {
                            activeList.remove(mifareAid);
                            // 设置activeAid
                            GlobalCardEngine.getInstance().setActiveAid(mifareAid);
                            GlobalCardEngine.getInstance().setDefaultAid(mifareAid);
                            break;
                        }
                        if (i == mifareCardInfos.size() - 1) {
                            // 没有在选卡列表,激活最后一张卡
                            LogUtil2.e("GlobalCardEngine", "mifare not active");
                            if (activeList.size() > 0) {
                                for (String s : activeList) {
                                    SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                                }
                                activeList.clear();
                            }
                            GlobalCardEngine.getInstance().setActiveAid("");
                            NfcSwitchInfo switchInfo = new NfcSwitchInfo(info.getCardType());
                            switchInfo.uid = info.getCardId();
                            CardServiceLocator.getCardService().switchNfc("", mifareAid, switchInfo);
                        }
                    }
                }
                if (activeList.size() > 0) {
                    // 下电
                    for (String s : activeList) {
                        SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                    }
                    activeList.clear();
                }
                GlobalCardEngine.isHardwareReady(true);
                return;
            }

            // 下电
            if (activeList.size() > 0) {
                for (String s : activeList) {
                    SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                }
                activeList.clear();
                GlobalCardEngine.getInstance().setActiveAid("");
            }
        } else {
            // In normal mode with a recorded last swipe card, nothing is done when the state is
            // unchanged: exactly one active card equal to activeAid, or no active card while
            // activeAid is already empty.
            GlobalCardEngine.isHardwareReady(false);
            // 非选卡模式
            if (!TextUtils.isEmpty(GlobalCardEngine.getInstance().getLastSwipeCard())) {
                // 刷过卡且激活状态未变化时无需处理
                if (activeList.size() == 1 && TextUtils.equals(activeAid, activeList.get(0))) {
                    return;
                }
                if (activeList.size() == 0) {
                    if (TextUtils.isEmpty(activeAid)) {
                        return;
                    }
                }
            }
            //1. 从公交卡列表中查找
            //1.1 如果在其中，设置为active卡，其余卡下电，并记录为最后刷的卡。
            //1.2 如果没有激活的卡，激活最后一张卡。
            if (busCardInfos != null && busCardInfos.size() > 0) {
                // With transit cards but nothing active, activeAid is cleared and the last transit
                // card is switched on. It becomes the last swipe card only if the switch succeeds,
                // but it is always stored as the default bus card.
                if (activeList.size() <= 0) {
                    GlobalCardEngine.getInstance().setActiveAid("");
                    InstallCardInfo info = busCardInfos.get(busCardInfos.size() - 1);
                    String busAid = info.getAid();
                    boolean activeResult = CardServiceLocator.getCardService().switchNfc("", busAid, new NfcSwitchInfo(info.getCardType()));
                    if (activeResult) {
                        GlobalCardEngine.getInstance().setLastSwipeCard(busAid);
                    }
                    GlobalCardEngine.getInstance().setDefaultBusCard(busAid);
                    return;
                }
                // The first transit card found in activeList wins. All other active cards are
                // turned off, and the winner is recorded as active, last swipe and default bus.
                for (InstallCardInfo item : busCardInfos) {
                    String busAid = item.getAid();
                    if (activeList.contains(busAid)) {
                        activeList.remove(busAid);
                        // 下电
                        if (activeList.size() > 0) {
                            for (String s : activeList) {
                                SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                            }
                            activeList.clear();
                        }
                        // 设置activeAid
                        GlobalCardEngine.getInstance().setActiveAid(busAid);
                        GlobalCardEngine.getInstance().setLastSwipeCard(busAid);
                        GlobalCardEngine.getInstance().setDefaultBusCard(busAid);

                        // The NFC_PARAMETER_HAS_SET flag is written true right after the first
                        // push, so updateNfcSwitch runs only once for as long as that preference
                        // lasts.
                        if (!(Boolean) SharedPrefsHelper.getInstance(BaseApplication.getApplication()).getValue("NFC_PARAMETER_HAS_SET", Boolean.FALSE)) {
                            NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfo(item.cardType, "");
                            CardServiceLocator.getCardService().updateNfcSwitch(switchInfo);
                            SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("NFC_PARAMETER_HAS_SET", Boolean.TRUE);
                        }
                        return;
                    }
                }
            }

            //2. 从Mifare卡列表中查找
            //2.1 如果在其中，设置为active卡，其余卡下电，并记录为最后刷的卡。
            //2.2 如果没有激活的卡，激活最后一张卡。
            if (mifareCardInfos != null && mifareCardInfos.size() > 0 && !SeSettingsUtil.getNfcMifareCardSettingOpen()) {
                if (activeList.size() <= 0) {
                    GlobalCardEngine.getInstance().setActiveAid("");
                    MifareCardInfo item = mifareCardInfos.get(mifareCardInfos.size() - 1);
                    String mifareAid = item.getAid();
                    boolean activeResult = CardServiceLocator.getCardService().switchNfc("", mifareAid, new NfcSwitchInfo(item.getCardType()));
                    if (activeResult) {
                        GlobalCardEngine.getInstance().setLastSwipeCard(mifareAid);
                    }
                    return;
                }

                for (MifareCardInfo item : mifareCardInfos) {
                    String mifareAid = item.getAid();
                    if (activeList.contains(mifareAid)) {
                        activeList.remove(mifareAid);
                        // 下电
                        if (activeList.size() > 0) {
                            for (String s : activeList) {
                                SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                            }
                            activeList.clear();
                        }
                        // 设置activeAid
                        GlobalCardEngine.getInstance().setActiveAid(mifareAid);
                        GlobalCardEngine.getInstance().setLastSwipeCard(mifareAid);

                        if (!(Boolean) SharedPrefsHelper.getInstance(BaseApplication.getApplication()).getValue("NFC_PARAMETER_HAS_SET", Boolean.FALSE)) {
                            NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfo(item.getCardType(), item.uid);
                            CardServiceLocator.getCardService().updateNfcSwitch(switchInfo);
                            SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("NFC_PARAMETER_HAS_SET", Boolean.TRUE);
                        }
                        return;
                    }
                }
            }

            //3. 从车钥匙列表中查找
            //3.1 如果在其中，设置为active卡，其余卡下电，并记录为最后刷的卡。
            //3.2 如果没有激活的卡，激活最后一张卡。
            if (carKeyInstallCardItemList != null && carKeyInstallCardItemList.size() > 0) {
                if (activeList.size() <= 0) {
                    // 不用setActive
                    CarKeyInstallCardItem item = carKeyInstallCardItemList.get(carKeyInstallCardItemList.size() - 1);
                    String carAid = item.getAid();
                    boolean activeResult = CardServiceLocator.getCardService().switchNfc("", carAid, new NfcSwitchInfo(item.getCardType()));
                    if (activeResult) {
                        GlobalCardEngine.getInstance().setLastSwipeCard(carAid);
                    }
                    return;
                }
                for (CarKeyInstallCardItem item : carKeyInstallCardItemList) {
                    String carAid = item.getAid();
                    if (activeList.contains(carAid)) {
                        activeList.remove(carAid);
                        // 设置activeAid
                        GlobalCardEngine.getInstance().setActiveAid(carAid);
                        GlobalCardEngine.getInstance().setLastSwipeCard(carAid);
                        // 下电
                        if (activeList.size() > 0) {
                            for (String s : activeList) {
                                SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                            }
                            activeList.clear();
                        }
                        return;
                    }
                }
            }

            // 下电
            if (activeList.size() > 0) {
                for (String s : activeList) {
                    SeServiceLocator.getSeService().setSwitchEnabled(s, true);
                }
            }
            GlobalCardEngine.getInstance().setActiveAid("");

            //4. 没有最后刷的卡时，记录一张卡作为最后刷的卡
            if (!TextUtils.isEmpty(this.lastSwipeCard)) {
                return;
            }

            if (mifareCardInfos != null && mifareCardInfos.size() > 0) {
                MifareCardInfo item = mifareCardInfos.get(mifareCardInfos.size() - 1);
                if (item != null) {
                    GlobalCardEngine.getInstance().setLastSwipeCard(item.aid);
                    return;
                }
            }

            if (bankCardInfos.size() > 0) {
                NfcBankCardInfo item = bankCardInfos.get(bankCardInfos.size() - 1);
                if (item != null) {
                    GlobalCardEngine.getInstance().setLastSwipeCard(item.getAid());
                    return;
                }
            }

            if (eidCardInfos.size() > 0) {
                EidCardInfo item = eidCardInfos.get(eidCardInfos.size() - 1);
                if (item != null) {
                    GlobalCardEngine.getInstance().setLastSwipeCard(item.getAid());
                    return;
                }
            }

            if (dpCardItems.size() > 0) {
                DpCardItem item = dpCardItems.get(dpCardItems.size() - 1);
                if (item != null) {
                    GlobalCardEngine.getInstance().setLastSwipeCard(item.getAid());
                    return;
                }
            }
        }
    }

    /**
     * In single-card mode, a non-empty default from ChooseModeSettings takes precedence. In every
     * other case the stored switch default card is returned.
     */
    public String getDefaultSelectAid() {
        if (ChooseModeSettings.isSingleCardMode()) {
            String defaultCardAid = ChooseModeSettings.getDefaultChooseAid();
            if (!TextUtils.isEmpty(defaultCardAid)) {
                return defaultCardAid;
            }
            LogUtil2.d("GlobalCardEngine", "getDefaultSelectAid: getDefaultCardAid is empty.");
        }
        return switchDefaultCard;
    }

    public String getLastSwipeRealAid() {
        return lastSwipeRealAid;
    }

    /**
     * Performs a one-time move of the last real swiped aid from the "last_swipe_real_card"
     * preference into ChooseModeSettings, guarded by the "last_swipe_use_settings" flag. For
     * example, on the first run with the preference holding X, X is written to the settings, the
     * flag is set to "1" and X is returned. On later runs the settings value is read directly.
     */
    public String loadLastSwipeRealAid() {
        SharedPrefsHelper spHelper = SharedPrefsHelper.getInstance(BaseApplication.getApplication());
        String useSettings = spHelper.getString("last_swipe_use_settings", "");
        if (TextUtils.isEmpty(useSettings)) {
            String aidSp = spHelper.getString("last_swipe_real_card", "");
            String selectCard;
            if (TextUtils.isEmpty(aidSp)) {
                selectCard = ChooseModeSettings.getLastSwipeAidSetting();
            } else {
                selectCard = aidSp;
                ChooseModeSettings.setLastSwipeAidSetting(selectCard);
            }
            spHelper.put("last_swipe_use_settings", "1");
            return selectCard;
        } else {
            return ChooseModeSettings.getLastSwipeAidSetting();
        }
    }

    /**
     * then setting aie card
     * the card is set active, and key value save
     *
     * @param aieCardInfos the card will set active
     */
    public void setAIECard(List<NfcCardInfo> aieCardInfos) {
        if(aieCardInfos == null){
            return;
        }
        if (aieCardInfos.size() == 0) {
            NfcCardInfo sp = new NfcCardInfo();
            sp.nfcType = 1;
            sp.nfcId = GlobalCardEngine.getInstance().getDefaultBusCard();
            aieCardInfos.add(sp);
        }
        setAIECardsForNormal(aieCardInfos);

        if ((forceSwitch && forceSwitchActive) || forceSwitchPending) {
            LogUtil2.i("GlobalCardEngine", "setAIECard: start force switch card.");
            Intent intent = new Intent();
            intent.setAction("com.vivo.wallet.FORCE_SWITCH_CARD");
            intent.setPackage("com.vivo.nfcbaseapp");
            BaseApplication.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * set active card
     * @param aid the aid active
     */
    public void setActiveAid(String aid) {
        SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("active_aid", aid);
        LogUtil2.d("GlobalCardEngine", "set active aid: " + aid);
        if (ChooseModeSettings.isChooseCardMode()) {
            setActiveCardAid(aid);
        }
        activeAid = aid;
    }

    /**
     * Same order as setActiveAid, except that in choose-card mode the global shutdown aid setting
     * is updated instead.
     */
    public void setDefaultBusCard(String aid) {
        SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("default_bus_card", aid);
        LogUtil2.d("GlobalCardEngine", "set default bus: " + aid);
        if (ChooseModeSettings.isChooseCardMode()) {
            setShutdownActiveAid(aid);
        }
        defaultBusCard = aid;
    }

    /**
     * Uses the active aid, or the last swipe card when the active aid is empty. It writes to
     * ChooseModeSettings and the field only when the value changed. It never touches the old
     * "last_swipe_real_card" preference.
     */
    public void updateLastSwipeRealAid() {
        String defaultAid = getActiveAid();
        if (TextUtils.isEmpty(defaultAid)) {
            LogUtil2.e("GlobalCardEngine", "setLastSwipeAid: active aid is empty");
            defaultAid = GlobalCardEngine.getInstance().getLastSwipeCard();
        }

        if (TextUtils.equals(GlobalCardEngine.getInstance().getLastSwipeRealAid(), defaultAid)) {
            return;
        }

        ChooseModeSettings.setLastSwipeAidSetting(defaultAid);
        LogUtil2.d("GlobalCardEngine", "set last swipe real aid: " + defaultAid);
        lastSwipeRealAid = defaultAid;
    }

    /**
     * Outside the settings page, single-card mode blocks any change. For example, setAIEBusCard's
     * call leaves switchDefaultCard as it was. Calls from the settings page always persist the
     * value.
     */
    public void setDefaultAid(String aid, boolean isFromSetting) {
        // 非设置页调用时，单卡模式下不修改默认卡
        if (!isFromSetting && ChooseModeSettings.isSingleCardMode()) {
            return;
        }
        SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("switch_default_card", aid);
        LogUtil2.d("GlobalCardEngine", "set default aid: " + aid);
        switchDefaultCard = aid;
    }

    /**
     * Treats the call as not coming from the settings page, so it is ignored in single-card mode.
     */
    public void setDefaultAid(String aid) {
        setDefaultAid(aid, false);
    }

    /**
     * Updates the "last_swing_card" preference and the field together with no checks, so an empty
     * aid clears the record. That in turn triggers step 4 of refreshDefaultCardFromEse.
     */
    public void setLastSwipeCard(String aid) {
        SharedPrefsHelper.getInstance(BaseApplication.getApplication()).put("last_swing_card", aid);
        LogUtil2.d("GlobalCardEngine", "set last aid: " + aid);
        lastSwipeCard = aid;
    }

    /**
     * Writes the aid into the "se_shutdown_active_aid" global setting. Any exception is logged and
     * turned into a false return, so callers such as setDefaultBusCard go on regardless.
     */
    public boolean setShutdownActiveAid(String aid) {
        try {
            Settings.Global.putString(BaseApplication.getApplication().getContentResolver(), "se_shutdown_active_aid", aid);
            return true;
        } catch (Exception e) {
            LogUtil2.e("GlobalCardEngine", "set shutdown card error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Writes the aid into the "se_active_card_aid" global setting. As with the shutdown setting,
     * exceptions become a false return that setActiveAid ignores.
     */
    public boolean setActiveCardAid(String aid) {
        try {
            Settings.Global.putString(BaseApplication.getApplication().getContentResolver(), "se_active_card_aid", aid);
            return true;
        } catch (Exception e) {
            LogUtil2.e("GlobalCardEngine", "set active card error: " + e.getMessage());
        }
        return false;
    }

    public static boolean isHardwareReady(boolean reset) {
        return false;
    }

}
