package com.vivo.pay.swipe.activity;

import app.bank.swipe.viewmodel.BankSwipeViewModel;
import app.bank.swipe.viewmodel.CardInfoBase;
import app.bank.swipe.viewmodel.SwipeViewModel;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.GlobalCardEngine;
import app.pos.deal.PosDealManager;
import app.pos.deal.PosHost;
import app.swipe.bridge.ActivateCardDealer;
import app.swipe.bridge.DisplayRotationWatcher;
import app.swipe.bridge.DoubleClickHandler;
import app.swipe.bridge.SwipeViewBridge;
import app.swipe.bridge.SwipeViewDealer;
import app.swipe.util.SwipeTool;
import app.ui.cardlist.SwipeCardAdapter;
import bean.HciResult;
import bean.SiteHelperBean;
import bean.SwitchResult;

import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.receiver.NfcCommonDynamicReceiver;
import com.vivo.pay.swipe.receiver.SeHciReceiver;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.utils.SwipeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The quick-swipe screen: lists the user's cards, makes the chosen one the active card on the
 * secure element, asks for verification where the card's setting wants it, shows the result of a
 * tap on the card and finishes by itself after the configured time.
 */
public class NewSwipeActivity extends BaseActivity implements PosHost, SwipeCardAdapter.CardSelectListener,
        MelmeRaView.ItemCardExpendListener {

    private static final String TAG = "NewSwipeActivity";

    /** Request code of the temporary-security (keyguard) screen started by the card holders. */
    public static final int REQUEST_TEMP_SECURITY = 200;
    /** Request code of the QR pay result screen. */
    public static final int REQUEST_PAY_RESULT = 1;
    /** Request code of the location permission asked before activating a card. */
    public static final int REQUEST_LOCATION = 18;

    /** Default time after which the screen closes by itself, when no setting gives one. */
    private static final long DEFAULT_FINISH_TIME = 60000L;

    /** True while the screen is in front; read by the receivers and the background switch. */
    public static boolean isResumed;
    /** When the screen was opened, for the swipe reports. */
    public static long startTimeMillis;

    public boolean isFirstPage = true;
    public boolean cardOpenedFlag;
    public boolean isCardOpened;
    public boolean hasVerifiedFromXFlip;
    public boolean limitedMode;
    public boolean swipeLocked;
    public boolean swipeDisabled;
    public boolean swipeBlocked;
    /**
     * Stays -1 until a card is chosen or expanded.
     */
    public int lastIndex = -1;
    public int encryptedCardCount;

    /** Starts verification of a bank card that needs the pay service active first. */
    public final VerifyTrigger tapPayTrigger = new VerifyTrigger();
    /** Starts verification of a car key that asks for it. */
    public final VerifyTrigger carKeyTrigger = new VerifyTrigger();

    private SwipeStatic.SwipeHandler uiHandler;
    private FingerCycle fingerCycle;
    private CardMgtCycler cardMgtCycler;
    private PageCycle pageCycle;
    private SwipeViewModel swipeViewModel;
    private CardInfoBase cardHandler;
    private BankSwipeViewModel bankSwipeViewModel;
    private SwipeViewBridge bridge;
    private ActivateCardDealer activateCardDealer;
    private DoubleClickHandler doubleClickHandler;
    private DisplayRotationWatcher rotationWatcher;
    private SeHciReceiver seHciReceiver;
    private NfcCommonDynamicReceiver nfcCommonReceiver;

    /**
     * Replaced in onCreate by the listed cards. It stays empty on both paths that show no cards.
     */
    private List<CardDisplayInfo> cardList = new ArrayList<>();
    private final HashMap<Integer, Integer> cardCounts = new HashMap<>();
    /**
     * Holds the aids verified on this screen. Nothing in this class removes them.
     */
    private final Set<String> verifiedAids = new HashSet<>();
    private String lbFrom;
    private String preselectedAid;
    private int nfcMode;
    private boolean fromNfcEntry;
    private boolean cardSwitching;
    private int cardLayout;
    /**
     * Replaced by normalFinishTime once that value is loaded.
     */
    private long finishTime = DEFAULT_FINISH_TIME;

    /**
     * Posted on uiHandler by restartFreshTimer, which keeps at most one pending.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.i(TAG, "finish after " + finishTime + " ms");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        // The receivers and workers read this as "the swipe page is created".
        GlobalCardEngine.forceSwitch = true;
        SwipeStatic.initWindow(this, getWindow());
        uiHandler = new SwipeStatic.SwipeHandler(this);
        fingerCycle = new FingerCycle(this);
        cardMgtCycler = new CardMgtCycler(this);
        pageCycle = new PageCycle(this);
        // These are removed in onDestroy, which needs no bridge for it.
        getLifecycle().addObserver(fingerCycle);
        getLifecycle().addObserver(cardMgtCycler);
        getLifecycle().addObserver(pageCycle);

        ViewModelProvider provider = new ViewModelProvider(this);
        swipeViewModel = provider.get(SwipeViewModel.class);
        cardHandler = provider.get(CardInfoBase.class);
        bankSwipeViewModel = provider.get(BankSwipeViewModel.class);
        // LiveData delivers to these observers only once the screen is started, so they run after
        // the rest of onCreate.
        observeViewModels();

        readExtras(getIntent());
        pageCycle.pageCode = SwipeStatic.mapLegacyCardType(lbFrom);
        doubleClickHandler = new DoubleClickHandler();
        doubleClickHandler.handleIntent(this);
        // Returning here or below leaves bridge null and cardList empty. Methods that use the
        // bridge check it, and selectCard relies on the empty list.
        if (doubleClickHandler.isNoCardShown()) {
            return;
        }

        StringBuilder aids = new StringBuilder();
        // As a side effect this fills aids, which is later used for the credit info request, and
        // cardCounts.
        cardList = SwipeViewBridge.getNfcCards(aids, nfcMode, cardCounts, lbFrom);
        if (cardList.isEmpty()) {
            doubleClickHandler.showNoCardView(this);
            return;
        }
        // From here on, the bridge, the receivers, rotationWatcher and activateCardDealer are all
        // set. onDestroy releases them only when bridge is set.
        bridge = new SwipeViewBridge(this, fingerCycle, cardMgtCycler, pageCycle, uiHandler);
        bridge.initView();
        bridge.showMelmeRaPage();
        // Message 106: drags on the cards are taken once their entrance animation is over.
        uiHandler.sendEmptyMessageDelayed(106, 670L);
        activateCardDealer = new ActivateCardDealer(this);
        PosDealManager.getInstance().init(this, this, uiHandler);
        registerReceivers();
        rotationWatcher = new DisplayRotationWatcher();
        rotationWatcher.register(this);

        swipeViewModel.loadFinishTime();
        swipeViewModel.loadSpringFestivalLottie(this);
        swipeViewModel.loadBannerForCard(cardList);
        // Credit info is requested only when getNfcCards collected at least one aid.
        if (aids.length() > 0) {
            cardHandler.loadCreditInfo(aids.toString());
        }
        // This has to run after the bridge exists, because selectCard uses it without a check.
        selectCard(findStartIndex());
        HciResult hciResult = readHciExtra(getIntent());
        if (hciResult != null) {
            dealHciResult(hciResult);
        }
    }

    /** Reads the extras of the intents that open the screen (notification, receivers, services). */
    private void readExtras(Intent intent) {
        // Without an intent, the fields keep their current values.
        if (intent == null) {
            return;
        }
        // Every call overwrites these fields, so an extra missing from a later intent clears the
        // value read earlier.
        lbFrom = intent.getStringExtra("lb_from");
        preselectedAid = intent.getStringExtra("extra.aid");
        ArrayList<String> aidList = intent.getStringArrayListExtra("aid");
        // "extra.aid" wins. The first entry of the "aid" list is used only when it is missing or
        // empty.
        if (TextUtils.isEmpty(preselectedAid) && aidList != null && !aidList.isEmpty()) {
            preselectedAid = aidList.get(0);
        }
        // Without "nfc_swipe_mode", the mode comes from SwipeStatic.getSwingType.
        nfcMode = intent.getIntExtra("nfc_swipe_mode", SwipeStatic.getSwingType(intent));
        fromNfcEntry = intent.getBooleanExtra("from_switch_card_service", false)
                || TextUtils.equals(lbFrom, "0");
    }

    /** The HCI event the screen was opened for (se_hci_data / se_hci_type), or null. */
    private HciResult readHciExtra(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra("se_hci_data");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HciData hciData = new Gson().fromJson(json, HciData.class);
        if (hciData == null) {
            return null;
        }
        HciResult result = toHciResult(hciData);
        // "se_hci_type" overrides the scene carried in the data.
        result.hciType = intent.getIntExtra("se_hci_type", hciData.getScene());
        return result;
    }

    /** The card named by the extras, else the default card. */
    private int findStartIndex() {
        // The first card whose aid matches wins. With no match, the default card is used.
        if (!TextUtils.isEmpty(preselectedAid)) {
            for (int i = 0; i < cardList.size(); i++) {
                if (TextUtils.equals(preselectedAid, cardList.get(i).getAid())) {
                    return i;
                }
            }
        }
        return SwipeStatic.getDefaultCardIndex(cardList);
    }

    private void observeViewModels() {
        swipeViewModel.getSwitchResult().observe(this, new Observer<SwitchResult>() {
            @Override
            public void onChanged(SwitchResult switchResult) {
                onSwitchResult(switchResult);
            }
        });
        swipeViewModel.normalFinishTime.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long time) {
                // A null, zero or negative time means the 60000 ms default. The running timer
                // restarts with the new value.
                finishTime = time == null || time <= 0 ? DEFAULT_FINISH_TIME : time;
                resetFreshTimer();
            }
        });
        swipeViewModel.getCardListLiveData().observe(this, new Observer<CardDisplayInfo>() {
            @Override
            public void onChanged(CardDisplayInfo card) {
                // Only a card found in the current list by equals is selected. Any other card is
                // ignored.
                int index = cardList.indexOf(card);
                if (index >= 0) {
                    selectCard(index);
                }
            }
        });
        // These results can arrive when no bridge was created, so each one checks for it.
        cardHandler.getCreditInfoData().observe(this, creditInfos -> {
            if (bridge != null) {
                bridge.setCreditInfos(creditInfos);
            }
        });
        cardHandler.getCreditData().observe(this, this::showTaskCompleteToast);
        bankSwipeViewModel.getQrCodeResult().observe(this, result -> {
            if (bridge != null) {
                bridge.onQRCodeResult(result);
            }
        });
        bankSwipeViewModel.getPromotions().observe(this, promotions -> {
            if (bridge != null) {
                bridge.showPromotions(promotions);
            }
        });
    }

    private void registerReceivers() {
        seHciReceiver = new SeHciReceiver();
        IntentFilter hciFilter = new IntentFilter(NfcAdapter.ACTION_TRANSACTION_DETECTED);
        hciFilter.addAction("org.carconnectivity.android.digitalkey.action.TRANSACTION_STATUS");
        hciFilter.addAction("org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_USER_AUTH_REQUESTED");
        hciFilter.addAction("org.carconnectivity.android.digitalkey.action.TRANSACTION_START");
        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as the NFC transaction and
        // digital-key actions, reach these receivers.
        registerReceiver(seHciReceiver, hciFilter, RECEIVER_EXPORTED);
        nfcCommonReceiver = new NfcCommonDynamicReceiver();
        registerReceiver(nfcCommonReceiver, new IntentFilter("com.vivo.wallet.action.DOOR_CARD_FAIL"),
                RECEIVER_EXPORTED);
    }

    /** Makes the card at this index the chosen one and switches it on the secure element. */
    private void selectCard(int index) {
        // Any index outside the list, including -1, is ignored. With an empty list this also keeps
        // the null bridge unused.
        if (index < 0 || index >= cardList.size()) {
            return;
        }
        bridge.refreshCardView(index, false);
        onCardSelected(cardList.get(index), index, true);
    }

    @Override
    public void onCardSelected(CardDisplayInfo cardDisplayInfo, int position, boolean checked) {
        LogUtil2.i(TAG, "onCardSelected: position = " + position + ", checked = " + checked);
        if (cardDisplayInfo == null) {
            return;
        }
        // Unchecking only saves the pending card. lastIndex and the switch state are left as they
        // were.
        if (!checked) {
            // The card was put back in the stack: it stays on until the page leaves.
            cardMgtCycler.savePendingCard();
            return;
        }
        // Only a checked card becomes lastIndex.
        lastIndex = position;
        // A door card the server must activate first, on a phone that can (in China): message 105
        // activates it, and setCardSelected switches it on once the server accepted it.
        if (cardDisplayInfo instanceof MifareCardInfo && SwipeUtils.supportActivateCard()
                && TextUtils.equals(((MifareCardInfo) cardDisplayInfo).isEncrypted, "3")) {
            // This path sets neither the switching flag nor finger flag 16.
            cardMgtCycler.currentCard = cardDisplayInfo;
            cardMgtCycler.sourceType = position;
            uiHandler.sendEmptyMessage(105);
            return;
        }
        // Stays true until onSwitchResult or onChooseCardFailed clears it, and isCardSwitchingFlag
        // reports it.
        cardSwitching = true;
        pageCycle.addPageStatus(16);
        // Finger flag 16: this card's setting asks for verification before use (FingerCycle.onStop re-arms it alike).
        if (SwipeTool.isSupportedCardType(cardDisplayInfo.getCardType())) {
            fingerCycle.addFingerFlag(16);
        } else {
            fingerCycle.removeFingerFlag(16);
        }
        bridge.setActivating(true);
        bridge.setCardLoading(true, cardDisplayInfo);
        cardMgtCycler.startSwipe(cardDisplayInfo, position, true, false, lbFrom);
        swipeViewModel.sendTip(cardDisplayInfo);
        // Every card choice restarts the auto-finish timer.
        resetFreshTimer();
    }

    /** The switch finished: null or no success means it failed. */
    private void onSwitchResult(SwitchResult switchResult) {
        LogUtil2.i(TAG, "switch result: " + switchResult);
        // Cleared before the bridge check, so a result after a no-card start still ends the
        // switch.
        cardSwitching = false;
        if (bridge == null) {
            return;
        }
        // A failure is shown through message 6109, not here.
        if (switchResult == null || !switchResult.success) {
            uiHandler.sendEmptyMessage(6109);
            return;
        }
        bridge.setCardLoading(false, null);
        bridge.onCardStateChanged(switchResult.index);
        bridge.setActivating(false);
        // Current-card state 1 marks a switched card. State 2 comes from onChooseCardFailed, and 4
        // and 5 from setPresenterState.
        bridge.onCurrentCardStateChanged(1);
        bridge.updateCardState();
        // Verification starts only after the views show the switched card.
        fingerCycle.startFingerAuth();
    }

    /** Message 6109: the chosen card could not be made the active card. */
    public void onChooseCardFailed() {
        LogUtil2.e(TAG, "choose card failed");
        cardSwitching = false;
        if (bridge == null) {
            return;
        }
        bridge.setActivating(false);
        bridge.setCardLoading(false, null);
        bridge.onCurrentCardStateChanged(2);
        bridge.setTipsState(true, 6109, "switch_failed");
    }

    /** Receives the HCI events posted while the screen is open (BaseActivity registers the screen). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHciData(HciData hciData) {
        if (hciData == null) {
            return;
        }
        HciResult result = toHciResult(hciData);
        result.hciType = hciData.getScene();
        dealHciResult(result);
    }

    /** Receives the station StationUtil found for a tap; the current card shows its name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteInfo(SiteHelperBean siteHelperBean) {
        if (bridge != null && siteHelperBean.siteInfo != null) {
            bridge.setBusSiteName(siteHelperBean.siteInfo);
        }
    }

    private HciResult toHciResult(HciData hciData) {
        HciResult result = new HciResult();
        result.hciData = hciData;
        result.aid = hciData.getInstanceId();
        result.amount = hciData.getAmount();
        result.balance = hciData.getBalance();
        result.errorCode = hciData.getFailCode();
        // The event's aid is matched against the listed cards. With no match the current card is
        // used, which may itself be null.
        for (CardDisplayInfo card : cardList) {
            if (TextUtils.equals(card.getAid(), result.aid)) {
                result.hciRaw = card;
                break;
            }
        }
        if (result.hciRaw == null) {
            result.hciRaw = cardMgtCycler.currentCard;
        }
        return result;
    }

    /** Hands an HCI event to the POS result chain. */
    private void dealHciResult(HciResult result) {
        // With no cards shown, the event is dropped.
        if (bridge == null) {
            return;
        }
        // The event is queued in the card cycler before the POS chain reads it.
        cardMgtCycler.pendingCards.add(result);
        PosDealManager.getInstance().setHciViewBean(result);
        PosDealManager.getInstance().dealPosEventType();
        bridge.onHciDataResult(result.hciData);
        resetFreshTimer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // From now on getIntent returns this intent.
        setIntent(intent);
        readExtras(intent);
        if (bridge == null) {
            return;
        }
        // Only an intent that names an aid changes the card. An aid that is not in the list
        // selects the default card.
        if (!TextUtils.isEmpty(preselectedAid)) {
            selectCard(findStartIndex());
        }
        HciResult hciResult = readHciExtra(intent);
        if (hciResult != null) {
            dealHciResult(hciResult);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bridge != null) {
            bridge.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flags read while the screen is in front. onPause clears both.
        isResumed = true;
        SwipeStatic.swipeFlag = true;
        resetFreshTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        SwipeStatic.swipeFlag = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bridge != null) {
            bridge.onStop("stop");
        }
    }

    @Override
    protected void onDestroy() {
        isResumed = false;
        GlobalCardEngine.forceSwitch = false;
        // Drops the pending finish timer and delayed messages such as 106, so none of them runs on
        // a destroyed screen.
        uiHandler.removeCallbacksAndMessages(null);
        // These were set only when onCreate got as far as creating the bridge.
        if (bridge != null) {
            bridge.unregisterEventBus();
            PosDealManager.getInstance().clearHandlers();
            unregisterReceiver(seHciReceiver);
            unregisterReceiver(nfcCommonReceiver);
            rotationWatcher.unregister(this);
            activateCardDealer.release();
            swipeViewModel.disposeSwitchTask();
        }
        // doubleClickHandler and uiHandler are created on every path through onCreate, so they
        // need no check.
        doubleClickHandler.release();
        getLifecycle().removeObserver(fingerCycle);
        getLifecycle().removeObserver(cardMgtCycler);
        getLifecycle().removeObserver(pageCycle);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no cards shown, the default back behaviour applies. Otherwise the bridge decides.
        if (bridge == null) {
            super.onBackPressed();
            return;
        }
        bridge.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, counts as a failed verification.
        // "2" is the type passed on success.
        if (requestCode == REQUEST_TEMP_SECURITY) {
            if (resultCode == RESULT_OK) {
                onVerifySuccess("2");
            } else {
                onVerifyFailed();
            }
        } else if (requestCode == REQUEST_PAY_RESULT) {
            resetFreshTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request goes to the activation dealer. Every result also goes to the
        // bridge.
        if (requestCode == REQUEST_LOCATION && activateCardDealer != null) {
            activateCardDealer.onPermissionResult(requestCode, permissions, grantResults);
        }
        if (bridge != null) {
            bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onItemCardExpend(int position, boolean expanded) {
        isCardOpened = expanded;
        // lastIndex follows only an expand to a valid position. A collapse keeps it.
        if (expanded && position >= 0 && position < cardList.size()) {
            lastIndex = position;
        }
    }

    // ---- verification ----

    /** Verification passed: the card may be used. */
    public void onVerifySuccess(String type) {
        LogUtil2.i(TAG, "verify success: " + type);
        // Clears flags 16 and 1, and the retry count starts again at 0.
        fingerCycle.removeFingerFlag(16, 1);
        FingerRetryConfig.getInstance().setFingerTimes(0);
        CardDisplayInfo card = cardMgtCycler.currentCard;
        if (card != null) {
            // isVerifiedCard counts this aid only for door cards.
            verifiedAids.add(card.getAid());
            if (bridge != null) {
                bridge.setCardLoading(false, card);
                // The card shows its normal (ready) state; refreshCurrentCard would show the verify view again.
                bridge.setTipsState(false, 0, null);
            }
        }
        cardOpenedFlag = true;
        resetFreshTimer();
    }

    /** Verification was cancelled or failed: the card shows its retry state. */
    public void onVerifyFailed() {
        LogUtil2.i(TAG, "verify failed");
        // Only flag 1 is cleared. Flag 16 stays, so the card still asks for verification.
        fingerCycle.removeFingerFlag(1);
        if (bridge != null) {
            bridge.refreshCurrentCard();
        }
    }

    /** A failed try: the card shows how many tries are used. */
    public void handleVerifyFailed(int type) {
        LogUtil2.i(TAG, "verify failed, type " + type);
        if (bridge != null) {
            // Shows the retry count FingerRetryConfig holds, which onVerifySuccess resets to 0, at
            // the position in sourceType.
            bridge.setCardProgress(cardMgtCycler.sourceType, FingerRetryConfig.getInstance().getFingerTimes());
        }
        resetFreshTimer();
    }

    /** The user pressed pay on the card: ask for verification. */
    public void onPaymentStarted() {
        pageCycle.addPageStatus(16);
        // Unlike prepareCardVerify, flag 1 is also cleared, and the start is handed
        // hasVerifiedFromXFlip.
        fingerCycle.addFingerFlag(16);
        fingerCycle.removeFingerFlag(1);
        fingerCycle.tryStartFingerAuth(hasVerifiedFromXFlip);
    }

    /** The payment settings were made: verify the chosen card. */
    public void prepareCardVerify() {
        pageCycle.addPageStatus(16);
        fingerCycle.addFingerFlag(16);
        fingerCycle.startFingerAuth();
    }

    public boolean isVerifiedCard(CardDisplayInfo card) {
        // Only door cards (MifareCardInfo) count, whatever aids the set holds.
        return card instanceof MifareCardInfo && verifiedAids.contains(card.getAid());
    }

    public Set<String> getVerifiedAids() {
        // Returns the live set, so changes made by callers affect isVerifiedCard.
        return verifiedAids;
    }

    // ---- timers ----

    /** Starts the auto-finish timer again with the configured time. */
    public void resetFreshTimer() {
        restartFreshTimer(finishTime);
    }

    public void restartFreshTimer(long delayMillis) {
        // Before onCreate has made the handler, no timer is set.
        if (uiHandler == null) {
            return;
        }
        // Removing first keeps at most one finish pending, and each call starts the full delay
        // again.
        uiHandler.removeCallbacks(finishRunnable);
        uiHandler.postDelayed(finishRunnable, delayMillis);
    }

    // ---- commands of the views and presenters ----

    /** Message 105: activate the chosen card with the server. */
    public void activateCard() {
        if (activateCardDealer != null) {
            activateCardDealer.supportActivateCard(this, cardMgtCycler.currentCard);
        }
    }

    /** The server activation finished. */
    public void setCardSelected(boolean failed, CardDisplayInfo card) {
        if (bridge == null) {
            return;
        }
        // Only a failure shows a tip. On success the card cycler switches the card again.
        if (failed) {
            bridge.setCardLoading(false, null);
            bridge.setTipsState(true, 105, "activate_failed");
        } else {
            bridge.setCardLoading(false, card);
            // Switched on as a just-activated card (switch label "4").
            SwipeStatic.pendingActiveAid = card.getAid();
            cardMgtCycler.restartSwipe(card, true, false);
        }
    }

    /** 4 = no network, 5 = location off: the current card's page shows why it can't be activated. */
    public void setPresenterState(int state) {
        if (bridge != null) {
            bridge.onCurrentCardStateChanged(state);
        }
    }

    public void setCardOpened(boolean opened) {
        cardOpenedFlag = opened;
    }

    /** 4 = the bank card shows its QR code. */
    public void setCardLayout(int layout) {
        cardLayout = layout;
        if (layout == 4 && bridge != null) {
            bridge.hideTips();
        }
    }

    /** Refreshes the bank card at this index (-1: the current card) with a new pay code. */
    public void updateBankCard(int index) {
        // -1 means the position held in cardMgtCycler.sourceType. Out-of-range positions and
        // non-bank cards are ignored.
        int cardIndex = index == -1 ? cardMgtCycler.sourceType : index;
        if (cardIndex < 0 || cardIndex >= cardList.size()) {
            return;
        }
        CardDisplayInfo card = cardList.get(cardIndex);
        if (card instanceof NfcBankCardInfo) {
            bankSwipeViewModel.applyQRCode(((NfcBankCardInfo) card).virtualCardRefId);
        }
    }

    public void updateBankCardInfo(int index, CardDisplayInfo card) {
        if (index >= 0 && index < cardList.size() && card != null) {
            // The list entry is replaced before a new pay code is requested for it.
            cardList.set(index, card);
            updateBankCard(index);
        }
    }

    /** Messages 100/101: the card result shown after a tap is taken down. */
    public void dismissCardSwitcher() {
        if (bridge != null) {
            bridge.hideTips();
            bridge.refreshCurrentCard();
        }
    }

    public void hideMelmeRa() {
        if (bridge != null) {
            bridge.setTipsVisibility(android.view.View.GONE);
        }
    }

    public void onCardListShown() {
        isCardOpened = false;
    }

    public void notifyShowFestivalAnimation() {
        swipeViewModel.loadSpringFestivalLottie(this);
    }

    /** The screen turned: the cards are laid out again. */
    public void refreshCardView() {
        // Nothing is laid out while sourceType is negative.
        if (bridge != null && cardMgtCycler.sourceType >= 0) {
            bridge.refreshCardView(cardMgtCycler.sourceType, true);
        }
    }

    /** Pad path: the tapped transit card shows the new data. */
    public void updateHciData(HciData hciData) {
        if (bridge != null) {
            bridge.onHciDataResult(hciData);
        }
    }

    /** A completed credit task: the tips view's task popup shows it, a toast where there is none (flip). */
    public void showTaskCompleteToast(CreditData creditData) {
        SwipeViewDealer tipsView = bridge != null ? bridge.getTipsView() : null;
        // Null credit data shows nothing.
        if (creditData != null && tipsView != null) {
            tipsView.showTaskComplete(this, creditData);
        } else if (creditData != null) {
            Toast.makeText(this, String.valueOf(creditData), Toast.LENGTH_SHORT).show();
        }
    }

    // ---- accessors ----

    @Override
    public CardInfoBase getCardHandler() {
        return cardHandler;
    }

    public FingerCycle getFingerCycle() {
        return fingerCycle;
    }

    public CardMgtCycler getCardMgtCycler() {
        return cardMgtCycler;
    }

    /** The chosen cards (statusList) live in the card cycler. */
    public CardMgtCycler getMultiCardState() {
        return cardMgtCycler;
    }

    public PageCycle getPageCycle() {
        return pageCycle;
    }

    public SwipeViewModel getSwipeViewModel() {
        return swipeViewModel;
    }

    public List<CardDisplayInfo> getCardList() {
        return cardList;
    }

    public int getCardCount() {
        return cardList.size();
    }

    public MelmeRaView.MelmeRaViewHolder getCardView(int index) {
        return bridge == null ? null : bridge.getCardItem(index);
    }

    public int getNfcMode() {
        return nfcMode;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public boolean isFromNfcEntry() {
        return fromNfcEntry;
    }

    public boolean isCardSwitchingFlag() {
        return cardSwitching;
    }

    /** Starts the verification asked for by a card when it shows or the screen comes back. */
    public class VerifyTrigger {
        /**
         * The last source passed to trigger, read back through getSource.
         */
        private int source;

        /** 1 = the screen resumed, 4 = the card became visible. */
        public void trigger(int source) {
            this.source = source;
            LogUtil2.d(TAG, "verify trigger from " + source);
            // Flag 16 is set before verification starts, as in onPaymentStarted and
            // prepareCardVerify.
            fingerCycle.addFingerFlag(16);
            fingerCycle.startFingerVerify();
        }

        public void fire(int source) {
            trigger(source);
        }

        public int getSource() {
            return source;
        }
    }
}
