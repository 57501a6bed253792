/*
 * Connects a swipe-payment activity to its card carousel and the tip view beside it. initView
 * builds both views, and most other methods then look up the card holder at a position and forward
 * a state change, result or animation to it. The current position comes from
 * cardCycler.sourceType, where -1 means no card, or from the last entry of cardCycler.statusList.
 * The constructor registers the object on the default EventBus, so posted card records and
 * card-type changes arrive on the main thread until unregisterEventBus runs. Many methods
 * dereference cardListView directly, so initView must run before them.
 */
package app.swipe.bridge;

import app.core.thread.MainThreadPoster;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.bridge.data.state.CardTypeInfo;
import app.card.bridge.model.CardRecord;
import app.services.ConfigServiceProvider;
import app.res.ids2.ColorIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.res.ids2.StringResIds;
import bean.Flag;
import bean.Stub;
import app.ui.cardlist.SwipeCardAdapter;
import app.swipe.pager.holder.BankSwingViewHolder;
import app.swipe.pager.holder.BusSwingHolder;
import app.swipe.pager.holder.MifareSwingHolder;
import app.swipe.pager.holder.SwingCardViewHolder;
import app.swipe.util.SwipeTool;

import android.text.TextUtils;
import android.view.View;

import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.DoubleClickUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeStatic.SwipeHandler;
import com.vivo.pay.swipe.view.SwingMelmeRa;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipeNormalViewDealer {
    private NewSwipeActivity activity;
    private SwingMelmeRa cardListView;
    /**
     * Created in initView with -1 and the two cycle objects. It also builds cardListView, so both
     * fields stay null until initView runs.
     */
    private SwipeViewDealer tipsView;
    private FingerCycle fingerCycle;
    private CardMgtCycler cardCycler;
    private PageCycle pageCycle;
    private SwipeHandler messageHandler;
    /**
     * Null until setCreditInfos is called. showMelmeRaPage hands the stored list to each new
     * adapter it builds.
     */
    private List<CreditInfo> creditInfos = null;
    /**
     * Passed to doClickByCode as true only on the first refreshCardView call, then cleared for all
     * later calls.
     */
    private boolean firstLoad = true;

    public SwipeNormalViewDealer(NewSwipeActivity activity, FingerCycle fingerCycle, CardMgtCycler cardCycler, PageCycle pageCycle, SwipeHandler messageHandler) {
        this.activity = activity;
        this.fingerCycle = fingerCycle;
        this.cardCycler = cardCycler;
        this.pageCycle = pageCycle;
        this.messageHandler = messageHandler;
        // The guard keeps EventBus from rejecting a second registration of the same object. The
        // object stays subscribed until unregisterEventBus removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 更新对应卡片的卡面信息（如余额）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardInfoUpdate(CardRecord record) {
        // A null record or activity ends the handler before the card list is read.
        if (activity == null || record == null) {
            LogUtil2.e("SwipeNormalViewDealer", "onCardInfoUpdate: mActivity == null");
            return;
        }
        LogUtil2.d("SwipeNormalViewDealer", "onCardInfoUpdate: balance = " + record.timestamp + "  aid = " + record.label);
        List<CardDisplayInfo> tmpList = activity.getCardList();
        if (tmpList == null || tmpList.size() <= 0) {
            return;
        }
        // Matches the record label against each card aid in list order. The list index doubles as
        // the carousel position, and only the first match is updated.
        for (int i = 0; i < tmpList.size(); i++) {
            CardDisplayInfo item = tmpList.get(i);
            if (TextUtils.equals(item.getAid(), record.label)) {
                if (cardListView != null) {
                    // The cast assumes every carousel holder is a SwingCardViewHolder. A position
                    // with no holder yields null, and the record is then dropped.
                    SwingCardViewHolder viewHolder =  (SwingCardViewHolder) cardListView.getViewHolder(i);
                    if (viewHolder != null) {
                        viewHolder.onRecordBound(record);
                    }
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageCardChanged(CardTypeInfo cardTypeInfo) {
        // 仅处理门禁卡的更新
        LogUtil2.i("SwipeNormalViewDealer", "receive card info changed");
        // Null events and every other card type end here without a refresh.
        if (cardTypeInfo == null || cardTypeInfo.cardType != 2) {
            LogUtil2.e("SwipeNormalViewDealer", "not leagal event");
            return;
        }

        refreshMifareCard(cardTypeInfo.cardAid);
    }

    /**
     * An empty or null aid returns before any thread work starts.
     */
    private void refreshMifareCard(final String aid){
        if(TextUtils.isEmpty(aid)){
            return;
        }
        // The config query runs on a pool thread; the card list and its holders are then read and
        // updated on the main thread through runOnUiThread.
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A null result ends the task without posting any UI
                // work.
                final MifareCardInfo cardInfo = ConfigServiceProvider.getConfigService().getMifareCard(aid);
                if(cardInfo == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CardDisplayInfo> cardList = activity.getCardList();
                        for (int i = 0; i < cardList.size(); i++) {
                            // Matches on the aid returned in cardInfo, not on the aid argument,
                            // and stops at the first match.
                            if(TextUtils.equals(cardList.get(i).getAid(), cardInfo.aid)){
                                if(cardListView == null) break;
                                final SwingCardViewHolder holder =  (SwingCardViewHolder) cardListView.getViewHolder(i);
                                if (null != holder) {
                                    holder.setCardData(cardInfo);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        });

    }

    public void onStart() {

    }

    public void onStop(String exitType) {

    }

    /**
     * Builds a fresh adapter on each call from the activity's current list and count plus the
     * stored credit infos, so earlier setCreditInfos calls also reach cards added later.
     */
    public void showMelmeRaPage() {
        SwipeCardAdapter cardAdapter = new SwipeCardAdapter(activity, activity.getCardCount(), activity);
        cardAdapter.setItems(activity.getCardList());
        cardAdapter.setCreditInfos(creditInfos);
        cardListView.setMelmeRaAdapter(cardAdapter, activity.getCardCount(), false);
    }
    /**
     * Only logs when the carousel is missing. The grant results are not read.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (cardListView == null) {
            LogUtil2.e("SwipeNormalViewDealer", "onRequestPermissionsResult: mCardListView == null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshBusCardErrorTips(Flag flag) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAddLocationTips(Stub stub) {
        // Forwards a null card list. onLocationTipsClosed has an empty body.
        onLocationTipsClosed(null);
    }

  public void onLocationTipsClosed(List<String> cardNumberList){
  }
    /**
     * The first call passes firstLoad true to doClickByCode, and every later call passes false,
     * whatever position it targets.
     */
    public void refreshCardView(int position, boolean needAnimation) {
        MelmeRaView.MelmeRaViewHolder viewHolder = cardListView.getViewHolder(position);
        cardListView.doClickByCode(viewHolder, position, firstLoad, needAnimation);
        firstLoad = false;
    }

    public SwipeViewDealer getTipsView() {
        return tipsView;
    }

    /**
     * With no activity it only logs. With no carousel it finishes the activity at once. Otherwise
     * the carousel runs the closing animation and is told whether it is animating already.
     */
    public void finishAnimation2() {
        LogUtil2.d("SwipeNormalViewDealer","finishAnimation() ===== >");
        if (activity == null) {
            LogUtil2.e("SwipeNormalViewDealer", "finishAnimation: activity == null.");
            return;
        }
        if (cardListView == null) {
            LogUtil2.d("SwipeNormalViewDealer", "finishAnimation: mCardListView == null.");
            activity.finish();
            return;
        }
        cardListView.finishWithAnimation(activity, cardListView.isAnimating());

    }

    public MelmeRaView.MelmeRaViewHolder getCardItem(int index) {
        return cardListView.getViewHolder(index);
    }

    public void cancelPendingTips() {
        // Drops every queued message with this code from messageHandler so none fires after the
        // cancel, then stops the tip animation.
        messageHandler.removeMessages(6109);
        if (tipsView != null) {
            tipsView.stopPrimaryLottie();
        }
    }

    public void initView() {
        // Order matters: the layout must be set before lookups, and tipsView must exist before
        // createMelmeRa and bindPage are called on it.
        activity.setContentView(LayoutResIds.activity_swipe);
        View navigationBar = activity.findViewById(ResourceIds.navigation_bar);
        View contentView = activity.findViewById(android.R.id.content);
        activity.configureNavigationBar(navigationBar, true, ColorIds.navigation_bar_color, ColorIds.navigation_bar_color);
        tipsView = new SwipeViewDealer(-1, fingerCycle, cardCycler);
        // The card count and the status list size are read at this moment, so cardCycler must
        // already be filled.
        cardListView = tipsView.initMelmeRa(contentView, activity, activity.getCardCount(),
                cardCycler.statusList.size(), activity);
        // Ties the NFC guide to the page cycle and to the same handler that cancelPendingTips
        // clears.
        tipsView.initNfcGuide(contentView, pageCycle, messageHandler);
    }

    public void fetchAuthenticationCard(int index) {
        if (cardListView == null) {
            LogUtil2.d("SwipeNormalViewDealer", "fetch authentication card listview is null ");
            return;
        }
        MelmeRaView.MelmeRaViewHolder holder = cardListView.getViewHolder(index);
        // Falls back to the holder at the current position when the requested index has no holder.
        if (holder == null) {
            holder = cardListView.getViewHolder(cardCycler.sourceType);
        }
        // Only a bank holder has its QR-ready flag cleared. Other holder types are left as they
        // are.
        if (holder instanceof BankSwingViewHolder) {
            BankSwingViewHolder bankSwingHolder = (BankSwingViewHolder) holder;
            bankSwingHolder.setQrDataReady(false);
        }
    }

    /**
     * Checks run in order: a visible NFC guide is hidden and consumes the press. Then a current
     * card showing its money ignores it, then a fast second press ignores it. Only after that does
     * the close animation start.
     */
    public void onBackPressed() {
        if (tipsView != null && tipsView.isNfcGuideShown()) {
            tipsView.setNfcGuideVisibility(View.GONE);
            LogUtil2.d("SwipeNormalViewDealer", "onBackPressed: double click tips visible.");
            return;
        }
        int index = cardCycler.sourceType;
        LogUtil2.d("SwipeNormalViewDealer", "onBackPressed: index = " + index);
        // With sourceType -1 the money check is skipped and only the double-click check applies.
        if (index != -1) {
            SwingCardViewHolder holder = (SwingCardViewHolder) cardListView.getViewHolder(index);
            if (holder.isMoneyVisible()) {
                return;
            }
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            finishAnimation2();
        } else {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            finishAnimation2();
        }
    }

    /**
     * Call this when the screen goes away so EventBus stops delivering events to this object.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void releaseCardItem(int index) {
        SwingCardViewHolder holder = (SwingCardViewHolder) cardListView.getViewHolder(index);
        if (holder != null) {
            holder.cancelFingerprint();
        }
    }

    /**
     * Both branches post a new, empty CardRecord, which onCardInfoUpdate here also receives. A
     * selection posts before its accessibility announcement, and a deselection posts after it.
     */
    public void onSwipeResult(boolean selected, int index, String cardLabel) {
        CardRecord cardRecord = new CardRecord();
        if (selected) {
            if (tipsView != null) {
                // Refreshes the tips for the newly selected index, then shows the loading status.
                tipsView.updateCardSelection(activity.getCardList(),index);
                tipsView.showStatusLoading();
            }
            EventBus.getDefault().post(cardRecord);
            cardListView.announceForAccessibility(activity.getString(StringResIds.accessibility_card_selected, cardLabel));
        } else {
            if (tipsView != null) {
                tipsView.resetAntenna();
            }
            cardListView.announceForAccessibility(activity.getString(StringResIds.accessibility_card_deselected));
            EventBus.getDefault().post(cardRecord);
        }
    }

    public void updateCardState() {
        CardDisplayInfo currentCardInfo = cardCycler.currentCard;
        int currentIndex = cardCycler.sourceType;
        // 有多张卡记录时取列表中最后一张的位置
        if (cardCycler.statusList.size() > 1) {
            currentIndex = cardCycler.statusList.get(cardCycler.statusList.size() - 1);
        }
        if (tipsView == null || cardListView == null) {
            return;
        }
        SwingCardViewHolder holder = (SwingCardViewHolder) cardListView.getViewHolder(
                currentIndex);
        if (currentCardInfo != null && holder != null) {
            boolean swipeEnable;
            // Type 3 is enabled only while activity.cardOpenedFlag is false. Every other type is
            // decided by SwipeTool.isSupportedCardType.
            if (currentCardInfo.getCardType() == 3) {
                swipeEnable = !activity.cardOpenedFlag;
            } else {
                swipeEnable = SwipeTool.isSupportedCardType(currentCardInfo.getCardType());
            }
            activity.setCardOpened(swipeEnable);
            // An enabled card shows the verify view with the configured finger retry count, but
            // only when no switch is in progress. During a switch nothing changes. A disabled card
            // hides the primary animation and returns to its normal view.
            if (swipeEnable && !activity.isCardSwitchingFlag()) {
                tipsView.restoreViews();
                holder.showVerifyView(FingerRetryConfig.getInstance().getFingerTimes());
            } else if (!swipeEnable) {
                tipsView.hidePrimaryLottie();
                holder.showNormal();
            }
        }

    }

    public void resetLastCard() {
        // With one or no status entries there is no earlier card to collapse.
        if (cardCycler.statusList.size() <= 1) {
            return;
        }
        // The last status entry is the same position updateCardState treats as current.
        SwingCardViewHolder viewHolder = (SwingCardViewHolder) cardListView.getViewHolder(
                cardCycler.statusList.get(cardCycler.statusList.size() - 1));
        if (viewHolder != null) {
            viewHolder.hideExpandLayout();
            viewHolder.onVerifyStateChanged(false);
        }
    }

    public void setCardProgress(int position, int progress) {
        SwingCardViewHolder holder = (SwingCardViewHolder) cardListView.getViewHolder(position);
        if (holder != null) {
            // The progress value goes straight to showVerifyView, the same call updateCardState
            // makes with the retry count.
            holder.showVerifyView(progress);
        }
    }

    public void setTipsVisibility(int visibility) {
        if (tipsView != null) {
            tipsView.setNfcGuideVisibility(visibility);
        }
    }

    public void removeCard(int index) {
        MelmeRaView.MelmeRaViewHolder holder = cardListView.getViewHolder(index);
        if (holder != null) {
            // Removal is done by clicking the holder in code, so it takes the carousel's normal
            // item-click path.
            cardListView.performItemClick(holder);
        }
    }

    public void startCardAnimation(int index) {
        // The carousel is marked activating before the holder at that index is reset to its normal
        // view.
        cardListView.setActiving(true);
        MelmeRaView.MelmeRaViewHolder item = cardListView.getViewHolder(index);
        if (item instanceof SwingCardViewHolder) {
            ((SwingCardViewHolder) item).showNormal();
        }
    }

    public void setActivating(boolean activing) {
        cardListView.setActiving(activing);
    }

    public void setCreditInfos(List<CreditInfo> creditInfos) {
        if (cardListView != null) {
            // Only positions 0 to childCount - 1 are visited.
            int childCount = cardListView.getChildCount();
            // Only holders currently attached as children are updated; the list is also stored so
            // showMelmeRaPage passes it to a newly built adapter.
            for (int i = 0; i < childCount; i++) {
                MelmeRaView.MelmeRaViewHolder holder = cardListView.getViewHolder(i);
                if (holder instanceof BusSwingHolder) {
                    ((BusSwingHolder) holder).setCreditInfo(creditInfos);
                }
            }
        }
        this.creditInfos = creditInfos;
    }

    public void showPromotions(SwingPromotions promotions) {
        if(promotions == null || cardListView == null){
            return;
        }
        int index = cardCycler.sourceType;
        // Promotions reach only a bank holder at the current position. Nothing is shown when no
        // card is current.
        if(index != -1){
            MelmeRaView.MelmeRaViewHolder holder = cardListView.getViewHolder(index);
            if(holder instanceof BankSwingViewHolder){
                ((BankSwingViewHolder) holder).setPromotions(promotions);
            }
        }
    }

    public void setTipsMode(int mode) {
        if(tipsView != null) {
            tipsView.setMode(mode);
        }
    }

    public void onQrCodeResult(ReturnMsg<QRCodeResult> result) {
        int index = cardCycler.sourceType;
        // With sourceType -1 the result is dropped. Otherwise the holder at the current position
        // handles it.
        if (index != -1) {
            SwingCardViewHolder holder = (SwingCardViewHolder) cardListView
                    .getViewHolder(index);
            holder.onQrCodeResult(result);
        }
    }

    public void setCardLoading(boolean isShow, CardDisplayInfo cardDisplayInfo) {
        if(cardCycler == null || cardListView == null) return;
        // Only a Mifare holder at the current position changes its loading state. The passed card
        // info is not read.
        MelmeRaView.MelmeRaViewHolder holder = cardListView.getViewHolder(cardCycler.sourceType);
        if (holder instanceof MifareSwingHolder) {
            ((MifareSwingHolder) holder).setLoadingState(isShow);
        }
    }

    public void selectCard(int index) {
        cardListView.setSelectPosition(index);
    }

    public void hideTips() {
        if(tipsView != null){
            tipsView.hideFlingArrow();
        }
    }

    public void refreshTips(int index) {
        // With at most one card the antenna is reset before the selection tips are refreshed.
        if(activity.getCardCount() <= 1 && tipsView != null) {
            tipsView.resetAntenna();
        }
        if(tipsView != null) {
            tipsView.updateCardSelection(activity.getCardList(),index);
        }
    }

    public void setBusSiteName(BusSiteInfo info) {
        SwingCardViewHolder holder = (SwingCardViewHolder) cardListView.getViewHolder(cardCycler.sourceType);
        if (holder != null) {
            // The site name is passed as both hint arguments.
            holder.showPrimaryHint(info.siteName, info.siteName);
        }
    }

    public void refreshCurrentCard() {
        int sourceType = cardCycler.sourceType;
        SwingCardViewHolder holder = (SwingCardViewHolder) cardListView.getViewHolder(sourceType);
        if (holder != null) {
            // Redraws the verify view with the configured retry count, as updateCardState does for
            // an enabled card.
            holder.showVerifyView(FingerRetryConfig.getInstance().getFingerTimes());
        }
    }

    public boolean isMelmeRaReady() {
        // Ready means the carousel is built and currently accepts clicks.
        return cardListView != null && cardListView.isSupportClick();
    }

    /**
     * Shows (or takes down) a state on the current card: the error view with the state text, or
     * the normal view.
     */
    public void setTipsState(boolean visibility, int errCode, String state) {
        if (cardListView == null) {
            return;
        }
        MelmeRaView.MelmeRaViewHolder holder = cardListView.getViewHolder(cardCycler.sourceType);
        if (holder instanceof SwingCardViewHolder) {
            // For example, state "Busy" with errCode 12 is shown as "Busy (12)". Holders that are
            // not SwingCardViewHolder are left as they are.
            if (visibility) {
                ((SwingCardViewHolder) holder).showPayFailed(state + " (" + errCode + ")");
            } else {
                ((SwingCardViewHolder) holder).showNormal();
            }
        }
    }
}
