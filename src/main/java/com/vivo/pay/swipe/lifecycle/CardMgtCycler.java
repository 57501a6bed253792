/*
 * Tracks which card the swipe page has made the default and reacts to the page lifecycle around
 * it. startSwipe and restartSwipe record the card, its type, the entry source and the session
 * flag, then ask the activity's view model to switch the default card. onStop queues a reset work
 * and sets needRecovery, and the next onStart either deactivates the card or switches it back,
 * depending on its type and the choose-card mode. onDestroy reports results for pendingCard and
 * broadcasts every queued HciResult. A RetryCounter lets a pause and stop under the lock screen
 * skip the stop handling.
 */
package com.vivo.pay.swipe.lifecycle;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import bean.HciResult;
import bean.SwipeOptions;
import app.swipe.util.SwipeTool;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.works.ResetCardWork;

import java.util.ArrayList;
import java.util.List;

public class CardMgtCycler implements LifecycleObserver {
    /**
     * Set from the card passed to startSwipe or restartSwipe, and read by FingerCycle through the
     * activity.
     */
    public int cardType;//卡类型，默认0
    private boolean isSwipeSession = false;
    /**
     * Stays -1 until startSwipe supplies an entry; FingerCycle only re-arms its retry flag when
     * this is not -1.
     */
    public int sourceType;//刷卡入口来源，默认-1
    private NewSwipeActivity activity;
    public boolean needRecovery = false;
    public boolean skipCardReset = false;
    public CardDisplayInfo currentCard;
    public List<Integer> statusList = new ArrayList<>();
    /**
     * HCI results queued for this page; onDestroy broadcasts and reports each non-null entry that
     * has a raw card.
     */
    public List<HciResult> pendingCards = new ArrayList<>();

    public boolean isActive = false;
    /**
     * The card that onDestroy reports on, which differs from currentCard once another card is
     * switched in.
     */
    private CardDisplayInfo pendingCard;
    private RetryCounter retryCounter;

    public CardMgtCycler(NewSwipeActivity activity) {
        this.activity = activity;
        retryCounter = new RetryCounter();
        resetState();
    }

    /**
     * Only the first card since pendingCard was null is kept; later switches leave it alone, and
     * only savePendingCard overwrites it.
     */
    private void initPendingCard() {
        if (pendingCard == null) {
            pendingCard = currentCard;
        }
    }

    private void resetState() {
        cardType = 0;
        sourceType = -1;
        // Clears lock-screen pauses counted for this observer, which owns its own counter.
        retryCounter.reset();
    }

    private void releasePendingCard(HciResult pendingItem) {
        CardDisplayInfo card = pendingItem.hciRaw;
        SwipeStatic.broadcastHciResult(card, pendingItem.hciData);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        LogUtil2.d("CardMgtCycler", "on create");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil2.d("CardMgtCycler", "on destroy");
        // Falls back to an empty code when the activity or its page cycle is missing, so the "1"
        // check below is false.
        String pageCode = (activity == null || activity.getPageCycle() == null) ? "" : activity.getPageCycle().pageCode;
        // The pending-card reports run only when card reset is skipped or the page code is "1";
        // the loop at the end runs in every case.
        if (skipCardReset || "1".equals(pageCode)) {
            if (pendingCard != null) {
                // Card types 2 and 7 in a swipe session get a no-HCI notice sent to NFC and an
                // error report.
                if (isSwipeSession && (pendingCard.getCardType() == 2 || pendingCard.getCardType() == 7)) {
                    SwipeStatic.sendNoHciToNfc(pendingCard);
                    SwipeReportUtil.reportSwipeError("1", "", "", "", "", pendingCard, "3");
                }
                // An outcome is reported here only when nothing is queued; queued results are
                // reported as "true" one by one in the loop below.
                if (isSwipeSession && (pendingCards == null || pendingCards.size() == 0)) {
                    SwipeReportUtil.reportSwipeOutcome((pendingCard.getCardType() == 2 || pendingCard.getCardType() == 7) ? "true" : "false", pendingCard, "3");
                }
                if (pendingCard.getCardType() == 1) {
                    // For type 1 the card is read as InstallCardInfo, and the last argument is "1"
                    // when any HCI result was queued, otherwise "0".
                    SwipeReportUtil.reportSwipeResult(((InstallCardInfo) pendingCard).balanceMin, ((InstallCardInfo) pendingCard).balance, pendingCards != null && pendingCards.size() > 0 ? "1" : "0");//上报刷卡结果
                }
            }
        }
        if (pendingCards != null && pendingCards.size() > 0) {
            for (HciResult pendingCard : pendingCards) {
                if (pendingCard != null && pendingCard.hciRaw != null) {
                    releasePendingCard(pendingCard);
                    SwipeReportUtil.reportSwipeOutcome("true", pendingCard.hciRaw, "3");
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil2.d("CardMgtCycler", "on pause");
        // Counts only pauses that happen while the screen is locked, so that onStop can tell a
        // lock-screen pause and stop pair apart.
        retryCounter.increment();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        LogUtil2.d("CardMgtCycler", "on resume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        LogUtil2.d("CardMgtCycler", "on start");
        if (currentCard != null && activity != null && activity.getSwipeViewModel() != null) {
            if (needRecovery) {
                LogUtil2.i("CardMgtCycler", "need to be recovery");
                // Supported types are deactivated on a pool thread, while other types are switched
                // back as default only in choose-card mode.
                if (SwipeTool.isSupportedCardType(this.cardType)) {
                    removeCurrentCard();
                } else if (ChooseModeSettings.isChooseCardMode()) {
                    SwipeOptions options = new SwipeOptions(sourceType, isSwipeSession, false, activity);
                    if (activity.isVerifiedCard(currentCard)) {
                        ((MifareCardInfo) currentCard).cardStatus = "1";
                    }
                    activity.getSwipeViewModel().switchDefaultCard(currentCard, options);
                }
                // Cleared so a later onStart does not repeat the recovery until another onStop
                // sets it again.
                needRecovery = false;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil2.d("CardMgtCycler", "on stop");
        // While locked, each call pre-increments the count and skips when the count is at most 2.
        // For example, a locked pause makes it 1 and this stop makes it 2, so the stop is skipped.
        // A second locked pause makes it 3 and that stop makes it 4, so it runs.
        if (retryCounter.consumeLockRetry()) {
            return;
        }
        if (currentCard != null && activity != null && activity.getSwipeViewModel() != null) {
            String work;
            // The work name chooses the reset done off the page: deactivate for a supported type
            // in a swipe session, set-to-card when the switch or single-card mode is on, otherwise
            // set-last-swipe.
            if (SwipeTool.isSupportedCardType(this.cardType) && isSwipeSession) {
                work = "swipe.deactive";
            } else if (SwipeTool.isAieSwitchEnabled() || ChooseModeSettings.isSingleCardMode()) {
                work = "swipe.settocard";
            } else {
                work = "swipe.setlastswipe";
            }
            ResetCardWork.enqueueResetWork(work);
            // Lets the next onStart restore or deactivate the card that this reset work affects.
            needRecovery = true;
        }
    }

    /**
     * 切换默认卡并记录当前卡片状态
     */
    public void startSwipe(CardDisplayInfo toCardInfo, int entry, boolean isSwipeSession, boolean isPutCardInBack, String nonTouchIdentity) {
        LogUtil2.i("CardMgtCycler", "current now1: " + entry);
        // cardType and currentCard are set before initPendingCard, so the first card switched in
        // becomes pendingCard.
        this.cardType = toCardInfo.getCardType();
        this.currentCard = toCardInfo;
        // Also published through a static field so code outside this observer sees the active
        // card.
        GlobalCardEngine.activeCardInfo = toCardInfo;
        initPendingCard();
        this.sourceType = entry;
        this.isSwipeSession = isSwipeSession;
        SwipeOptions options = new SwipeOptions(entry, isSwipeSession, isPutCardInBack, activity);
        options.label = nonTouchIdentity;
        if (activity.isVerifiedCard(toCardInfo))
            ((MifareCardInfo) toCardInfo).cardStatus = "1";
        activity.getSwipeViewModel().switchDefaultCard(toCardInfo, options);
    }

    /**
     * 以当前入口来源重新切换默认卡
     */
    public void restartSwipe(CardDisplayInfo currentCard, boolean isSwipe, boolean isPutCardInBack) {
        LogUtil2.i("CardMgtCycler", "current now2 " + isSwipe);
        // this.currentCard is dereferenced before it is replaced, so a card must already be stored
        // by an earlier startSwipe.
        this.cardType = this.currentCard.getCardType();
        this.currentCard = currentCard;
        GlobalCardEngine.activeCardInfo = currentCard;
        initPendingCard();
        this.isSwipeSession = isSwipe;
        // Reuses the entry source recorded by the last startSwipe, because this method takes none.
        SwipeOptions options = new SwipeOptions(sourceType, isSwipe, isPutCardInBack, activity);
        if (activity.isVerifiedCard(this.currentCard))
            ((MifareCardInfo) this.currentCard).cardStatus = "1";
        activity.getSwipeViewModel().switchDefaultCard(this.currentCard, options);
    }

    public void removeCurrentCard() {
        if (currentCard != null) {
            removeCardByAid(currentCard.getAid());
        }
    }

    public void removeCardByAid(String aid) {
        // setCardActive runs on a pool thread, so the caller returns at once and no result or
        // failure comes back.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CardServiceLocator.getCardService().setCardActive(aid, false);
            }
        });
    }

    public void savePendingCard() {
        pendingCard = currentCard;
    }

    /**
     * Message 104: switches the current card on again with the last entry and session.
     */
    public void start() {
        // Does nothing until a card has been switched in; otherwise it replays the last session
        // flag without putting the card in the background.
        if (currentCard != null) {
            restartSwipe(currentCard, isSwipeSession, false);
        }
    }
}
