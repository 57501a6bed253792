/*
 * Builds the card list for a swipe-payment page and forwards the page's UI calls to one of two
 * presenters. The constructor creates a single presenter, chosen by DeviceUtils.isFlipSupported().
 * Each instance method checks that flag again and then does one of three things: forwards the
 * call, maps it to a differently named call on the flip controller, or returns early or returns a
 * fixed value. The static getNfcCards reads installed cards from several service providers. It
 * writes per-category counts into a map the caller passes in, appends bus card codes to a builder
 * the caller passes in, and narrows the result by launch source.
 */
package app.swipe.bridge;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.services.AccountServiceProvider;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.WalletServiceProvider;

import android.text.TextUtils;

import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.SwipeStatic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Routes each swipe-page call to one of two presenters, picked once in the constructor by
 * DeviceUtils.isFlipSupported(); only the chosen presenter is ever created, so the branch in
 * every method must keep matching the constructor's choice or the other field is null.
 */
public class SwipeViewBridge {
    /**
     * Used only by setCardLoading, which adds the aid of a card that finished loading to the
     * activity's verified set.
     */
    private NewSwipeActivity activity;
    private SwipeNormalViewDealer legacyPresenter;
    private FlipSwipeViewController newPresenter;

    public SwipeViewBridge(NewSwipeActivity activity, FingerCycle cycle, CardMgtCycler cardMgtCycler, PageCycle pageCycle, SwipeStatic.SwipeHandler mSwipeHandler) {
        this.activity = activity;
        if (DeviceUtils.isFlipSupported()) {
            newPresenter = new FlipSwipeViewController(activity, cycle, cardMgtCycler, pageCycle, mSwipeHandler);
        } else {
            legacyPresenter = new SwipeNormalViewDealer(activity, cycle, cardMgtCycler, pageCycle, mSwipeHandler);
        }
    }

    /**
     * Clears cardCounts first, so afterwards it holds only the keys this call writes: 1 bus, 2
     * Mifare, 3 flash-pay bank, 4 eID, 5 car key, 6 DpCard, 7 campus. The aids builder is only
     * appended to and never cleared, so any earlier content stays at its front.
     */
    public static List<CardDisplayInfo> getNfcCards(StringBuilder aids, int nfcType,
            HashMap<Integer, Integer> cardCounts, String lbFrom) {
        cardCounts.clear();

        List<CardDisplayInfo> data = new ArrayList<>();
        // For nfcType 6 on a non-flip device, only DpCards are fetched, only key 6 is written and
        // aids is left alone. On a flip device, nfcType 6 takes the full branch instead.
        if (nfcType == 6 && !DeviceUtils.isFlipSupported()) {
            List<DpCardItem> listDPCard = DpCardRepositoryProvider.getDpCardRepository().getDpCards();
            cardCounts.put(6, listDPCard == null ? 0 : listDPCard.size());
            // A null DpCard list is counted as 0 and yields an empty list.
            if (listDPCard != null) data.addAll(listDPCard);
        } else {
            // Despite its name, this list gathers every category in the branch. It is built in
            // reverse display order and flipped once at the end.
            List<CardDisplayInfo> campusCardData = new ArrayList<>();

            List<InstallCardInfo> busCards = WalletServiceProvider.getWalletService().getInstalledCards();
            //公交卡数量
            cardCounts.put(1, busCards == null ? 0 : busCards.size());

            List<MifareCardInfo> campusCards = ConfigServiceProvider.getConfigService().getMifareCards();
            //Mifare卡数量
            cardCounts.put(2, campusCards == null ? 0 : campusCards.size());

            List<NfcBankCardInfo> listNfc = AccountServiceProvider.getAccountService().getNfcBankCards();
            //闪付卡数量
            cardCounts.put(3, listNfc == null ? 0 : listNfc.size());

            List<EidCardInfo> listEidCard = DeviceServiceProvider.getDeviceService().getEidCards();
            //eID卡数量
            cardCounts.put(4, listEidCard == null ? 0 : listEidCard.size());

            List<CarKeyInstallCardItem> carKeyCardData = AppServiceProvider.getAppService().getCarKeyCards();
            cardCounts.put(5, carKeyCardData == null ? 0 : carKeyCardData.size());

            List<DpCardItem> listDPCard = DpCardRepositoryProvider.getDpCardRepository().getDpCards();
            // Key 6 is counted on flip devices too, although the DpCards themselves join the list
            // only when flip is not supported.
            cardCounts.put(6, listDPCard == null ? 0 : listDPCard.size());

            List<CampusCardInfo> campusCardInfos = CardServiceProvider.getCardService().getCampusCards();
            cardCounts.put(7, campusCardInfos == null ? 0 : campusCardInfos.size());

            // As in the counts above, a null from any of these providers is skipped in this loop
            // and in the addAll calls below.
            for (int i = 0; busCards != null && i < busCards.size(); i++) {
                // A comma follows each non-empty code except the one at the final index. For
                // example, codes A, empty, C give "A,C": A is not last, so it gets a comma; the
                // empty code is skipped; C is at the last index, so it gets none.
                InstallCardInfo swCardInfo = busCards.get(i);
                if (!TextUtils.isEmpty(swCardInfo.cardCode)) {
                    if (i == busCards.size() - 1) {
                        aids.append(swCardInfo.cardCode);
                    } else {
                        aids.append(swCardInfo.cardCode).append(",");
                    }
                }
            }
            // Categories are added from last to first. After the reverse below, the order is bus,
            // Mifare, bank, eID, car key, DpCard, campus. Within each category, the provider's own
            // order is also reversed.
            if (campusCardInfos != null) campusCardData.addAll(campusCardInfos);
            if (!DeviceUtils.isFlipSupported() && listDPCard != null) {
                campusCardData.addAll(listDPCard);
            }
            if (carKeyCardData != null) campusCardData.addAll(carKeyCardData);
            if (listEidCard != null) campusCardData.addAll(listEidCard);
            if (listNfc != null) campusCardData.addAll(listNfc);
            if (campusCards != null) campusCardData.addAll(campusCards);
            if (busCards != null) campusCardData.addAll(busCards);
            Collections.reverse(campusCardData);
            data.addAll(campusCardData);
        }

        // 111 is the default passed to the parser, and it matches none of the filter branches
        // below, so that value returns the list unfiltered.
        int transferType = StringUtils.parseIntOrDefault(lbFrom, 111);//默认
        // Filtering happens after cardCounts is filled, so the counts still cover every installed
        // card when the list is narrowed. Launch source 101 keeps card type 2, 102 keeps type 1
        // and 104 keeps type 3.
        LogUtil2.i("SwipeViewBridge", "getNfcCards transferType : " + transferType + " lbFrom: " + lbFrom);
        //按启动来源过滤卡片
        if (transferType == 101) {
            filterByCardType(data, 2);
        } else if (transferType == 102) {
            filterByCardType(data, 1);
        } else if (transferType == 104) {
            filterByCardType(data, 3);
        } else {
            LogUtil2.i("SwipeViewBridge", "other transferType not need filter");
        }
        return data;
    }

    public void showMelmeRaPage() {
        if (DeviceUtils.isFlipSupported()) {
            // On a flip device, showing the page means setting up the flip controller's view
            // pager.
            newPresenter.setupViewPager();
        } else {
            legacyPresenter.showMelmeRaPage();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flip controller is not given permission results; they are dropped here.
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void refreshCardView(int action, boolean hasProcessedActive) {
        if (DeviceUtils.isFlipSupported()) {
            // The flip controller receives only the action, through setCurrentPage;
            // hasProcessedActive is used only by the normal presenter.
            newPresenter.setCurrentPage(action);
        } else {
            legacyPresenter.refreshCardView(action, hasProcessedActive);
        }
    }

    public void finishAnimation2() {
        if (DeviceUtils.isFlipSupported()) {
            // Exit animation on a flip device; the normal presenter runs its own finishAnimation2.
            newPresenter.exitAnim();
        } else {
            legacyPresenter.finishAnimation2();
        }
    }

    public SwipeViewDealer getTipsView() {
        // Returns null on flip devices, so callers must check for null before using the tips view.
        if (DeviceUtils.isFlipSupported()) return null;
        return legacyPresenter.getTipsView();
    }

    public com.vivo.pay.base.common.melmera.MelmeRaView.MelmeRaViewHolder getCardItem(int cardIndex) {
        // Returns null on flip devices, where there is no per-index card holder to hand out.
        if (DeviceUtils.isFlipSupported()) return null;
        return legacyPresenter.getCardItem(cardIndex);
    }

    public void cancelPendingTips() {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.cancelPendingTips();
    }

    public void initView() {
        if (DeviceUtils.isFlipSupported()) {
            // The two presenters name their setup step differently; this method hides that
            // difference.
            newPresenter.initViews();
        } else {
            legacyPresenter.initView();
        }
    }

    public void fetchAuthenticationCard(int id) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.fetchAuthenticationCard(id);
    }

    public void onBackPressed() {
        if (DeviceUtils.isFlipSupported()) {
            // On a flip device, a back press is handled as the double-click gesture.
            newPresenter.handleDoubleClick();
        } else {
            legacyPresenter.onBackPressed();
        }
    }

    public void onStart() {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.onStart();
    }

    public void unregisterEventBus() {
        if (DeviceUtils.isFlipSupported()) {
            // This method, disableLottieRotation and onQRCodeResult are the only ones that
            // null-check the flip controller. The other flip branches rely on the constructor
            // having created it.
            if (newPresenter != null) newPresenter.unregisterEventBus();
        } else {
            legacyPresenter.unregisterEventBus();
        }
    }

    public void releaseCardItem(int cardIndex) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.releaseCardItem(cardIndex);
    }

    /**
     * 设置tips的状态
     */
    public void setTipsState(boolean visibility, int errCode, String state) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.setTipsState(visibility, errCode, state);
    }

    public void disableLottieRotation() {
        // Does nothing on non-flip devices. On flip devices it only ever passes false.
        if (DeviceUtils.isFlipSupported()) {
            if (newPresenter != null)
                newPresenter.onRotationChanged(false);
        }
    }

    public void updateCardState() {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.updateCardState();
    }

    public void resetLastCard() {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.resetLastCard();
    }

    public void setCreditInfos(List<CreditInfo> creditInfoList) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.setCreditInfos(creditInfoList);
    }

    public void onCardStateChanged(int count) {
        if (DeviceUtils.isFlipSupported()) {
            // The normal presenter reacts to the new count by starting its card animation.
            newPresenter.onCardStateChanged(count);
        } else {
            legacyPresenter.startCardAnimation(count);
        }
    }

    public void setCardProgress(int cardIndex, int progress) {
        if (DeviceUtils.isFlipSupported()) return;

        legacyPresenter.setCardProgress(cardIndex, progress);
    }

    public void removeCard(int index) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.removeCard(index);
    }

    public void setActivating(boolean isActivating) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.setActivating(isActivating);
    }

    public void setTipsMode(int tipsType) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.setTipsMode(tipsType);
    }

    public void setTipsVisibility(int visibility) {
        if (DeviceUtils.isFlipSupported()) {
            // On a flip device, the visibility value is passed to hideDoubleClickGuide instead of
            // a tips view.
            newPresenter.hideDoubleClickGuide(visibility);
        } else {
            legacyPresenter.setTipsVisibility(visibility);
        }
    }

    public void showPromotions(SwingPromotions promotions) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.showPromotions(promotions);
    }

    public void selectCard(int position) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.selectCard(position);
    }

    public void onQRCodeResult(ReturnMsg<QRCodeResult> qrCode) {
        if (DeviceUtils.isFlipSupported()) {
            // Both branches forward the result, under different method names (onQRCodeResult and
            // onQrCodeResult).
            if (newPresenter != null) newPresenter.onQRCodeResult(qrCode);
        } else {
            legacyPresenter.onQrCodeResult(qrCode);
        }
    }

    public void setCardLoading(boolean show, CardDisplayInfo cardInfo) {
        // Runs before the flip check, so on both device kinds the aid is recorded when loading
        // ends for a non-null card. A call with show true or a null card records nothing.
        if (!show && cardInfo != null) {
            activity.getVerifiedAids().add(cardInfo.getAid());
        }
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.setCardLoading(show, cardInfo);
    }

    public void hideTips() {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.hideTips();
    }

    public boolean isMelmeRaReady() {
        // Flip devices always report ready, because they have no melmera page to wait for.
        if (DeviceUtils.isFlipSupported()) return true;
        return legacyPresenter.isMelmeRaReady();
    }

    public void onStop(String from) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.onStop(from);
    }

    public void setBusSiteName(BusSiteInfo busSiteInfo) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.setBusSiteName(busSiteInfo);
    }

    public void refreshCurrentCard() {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.refreshCurrentCard();
    }

    public void onHciDataResult(HciData hciData) {
        if (DeviceUtils.isFlipSupported()) {
            // Hci data is used only on flip devices; otherwise the call is a no-op.
            newPresenter.onHciDataResult(hciData);
        }
    }

    public void refreshTips(int errCode) {
        if (DeviceUtils.isFlipSupported()) return;
        legacyPresenter.refreshTips(errCode);
    }

    public void onCurrentCardStateChanged(int operationStatus) {
        if (DeviceUtils.isFlipSupported()) {
            // Only the flip controller tracks the current card's operation status; on other
            // devices this does nothing.
            newPresenter.onCurrentCardStateChanged(operationStatus);
        }
    }

    /**
     * Removes, in place, every card whose type differs from the given one.
     *
     * @param cards All available cards.
     * @param cardType Card type to keep.
     */
    private static void filterByCardType(List<CardDisplayInfo> cards, int cardType) {
        // A null or empty list returns at once without iterating.
        if (cards == null || cards.size() <= 0) {
            return;
        }
        for (Iterator<CardDisplayInfo> it = cards.iterator(); it.hasNext();) {
            CardDisplayInfo card = it.next();
            // Null entries are kept, because only non-null cards of another type are removed.
            // Removal goes through the iterator, so the list can shrink during the loop without a
            // ConcurrentModificationException.
            if (card != null && card.getCardType() != cardType) {
                it.remove();
            }
        }
    }
}
