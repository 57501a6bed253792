/*
 * Handles way-in events (hciType 2). When the current view is a DpSwingCardHolder and the card is
 * a DpCardItem, it parses amount and balance as whole numbers and passes any error code on as a
 * retry count. It then either shows an insufficient-balance message or applies the new balance.
 * Other holders show a campus swipe result or the way-in state. InstallCardInfo cards are then
 * recorded as bus events with type 2, and every event is reported with status "1".
 */
package app.pos.deal.handler;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.pos.deal.BasePosDeal;
import app.pos.deal.PosHost;
import app.res.ids2.ColorResIds;
import app.swipe.pager.holder.CampusCardViewHolder;
import app.swipe.pager.holder.DpSwingCardHolder;
import app.swipe.pager.holder.SwingCardViewHolder;
import bean.HciResult;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeStatic;

/**
 * Handles the way-in POS event (type 2).
 * For DP cards checks the amount against the balance and shows the insufficient-balance
 * state when needed; otherwise shows the way-in state on the card swing view.
 * Records bus POS events (type 2) and reports the result.
 */
public class WayInPosDeal extends BasePosDeal {

    public WayInPosDeal(PosHost host) {
        super(host);
    }

    @Override
    public boolean accepts(int hciType) {
        return 2 == hciType;
    }

    @Override
    public void dealEvent(CardDisplayInfo cardDisplayInfo, final HciResult hciViewBean) {
        super.dealEvent(cardDisplayInfo, hciViewBean);
        LogUtil2.i("BasePosDeal", "start deal way in");
        final NewSwipeActivity activity = (NewSwipeActivity) host;
        if (activity != null) {
            CardMgtCycler currentCardMgtCycler = activity.getCardMgtCycler();
            if (currentCardMgtCycler != null) {
                // The view at the cycler's sourceType is cast to SwingCardViewHolder, so any other
                // holder type in that slot throws ClassCastException.
                SwingCardViewHolder mainViewHolder =
                        (SwingCardViewHolder) activity.getCardView(currentCardMgtCycler.sourceType);
                if (mainViewHolder != null) {
                    if (mainViewHolder instanceof DpSwingCardHolder
                            && cardDisplayInfo instanceof DpCardItem) {
                        // A parse failure leaves the value at 0, so an unparsable balance counts
                        // as empty. Decimal strings such as "1.50" also fail Long parsing.
                        long amount = 0, balance = 0;
                        try {
                            amount = Long.parseLong(hciViewBean.amount);
                        } catch (Exception e) {
                            LogUtil2.e("BasePosDeal",
                                    "parse amount error: " + e.getMessage());
                        }
                        try {
                            balance = Long.parseLong(hciViewBean.balance);
                        } catch (Exception e) {
                            LogUtil2.e("BasePosDeal",
                                    "parse balance error: " + e.getMessage());
                        }

                        // setRetryCount is not called when errorCode is null or empty.
                        if (!TextUtils.isEmpty(hciViewBean.errorCode)) {
                            ((DpSwingCardHolder) mainViewHolder)
                                    .setRetryCount(hciViewBean.errorCode);
                        }

                        // For example, balance "0" takes this branch, amount "500" with balance
                        // "300" takes the next one, and amount "200" with balance "300" applies
                        // the update. Both insufficient cases show the same message with the raw
                        // strings, restart on the retry delay and vibrate. The update instead
                        // waits 10000 ms and does not vibrate.
                        if (balance <= 0) {
                            ((DpSwingCardHolder) mainViewHolder).updateCardInfo(
                                    activity.getString(ColorResIds.dp_balance_insufficient),
                                    hciViewBean.amount,
                                    hciViewBean.balance);
                            restartHciTimer(FingerRetryConfig.getInstance().retryDelayMillis);
                            SwipeStatic.vibrateShort();
                        } else if (amount > balance) {
                            ((DpSwingCardHolder) mainViewHolder).updateCardInfo(
                                    activity.getString(ColorResIds.dp_balance_insufficient),
                                    hciViewBean.amount,
                                    hciViewBean.balance);
                            restartHciTimer(FingerRetryConfig.getInstance().retryDelayMillis);
                            SwipeStatic.vibrateShort();
                        } else {
                            ((DpSwingCardHolder) mainViewHolder).applyBalanceUpdate(
                                    hciViewBean.amount,
                                    hciViewBean.balance);
                            restartHciTimer(10000L);
                        }
                    } else {
                        // Paths that are not DP reach here, including a DP holder whose card is
                        // not a DpCardItem, and they restart on the poll interval with a
                        // vibration.
                        if (mainViewHolder instanceof CampusCardViewHolder
                                && cardDisplayInfo != null
                                && cardDisplayInfo.getCardType() == 7) {
                            mainViewHolder.showSwipeResult(hciViewBean.hciType);
                        } else {
                            mainViewHolder.showSwingWayIn();
                        }
                        restartHciTimer(FingerRetryConfig.getInstance().pollIntervalMillis);
                        SwipeStatic.vibrateShort();
                    }
                }
            }
        }

        // The bus event is recorded whether or not a card view was found, because this step sits
        // outside the activity checks.
        if (cardDisplayInfo instanceof InstallCardInfo) {
            dealBusPosEvent(2, (InstallCardInfo) cardDisplayInfo, hciViewBean);
        }

        // Status "1" is reported even when the DP balance was shown as insufficient.
        SwipeReportUtil.reportSwipeError("1", "", "",
                TextUtils.isEmpty(hciViewBean.amount) ? "" : hciViewBean.amount,
                TextUtils.isEmpty(hciViewBean.balance) ? "" : hciViewBean.balance,
                cardDisplayInfo, "3");
    }
}
