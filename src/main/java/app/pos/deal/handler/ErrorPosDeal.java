/*
 * Handles POS error events (hciType 7). For card types 1 and 2 it asks the current card view to
 * show a position error. For every card it then restarts the HCI timer with the retry delay and
 * reports a swipe error.
 */
package app.pos.deal.handler;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.pos.deal.BasePosDeal;
import app.pos.deal.PosHost;
import app.swipe.pager.holder.SwingCardViewHolder;
import bean.HciResult;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

/**
 * Handles POS terminal error (type 7); the card view is only updated for card types 1 and 2.
 * Shows "position error" via the card swing view, restarts the HCI timer,
 * and reports the swipe error.
 */
public class ErrorPosDeal extends BasePosDeal {

    public ErrorPosDeal(PosHost host) {
        super(host);
    }

    @Override
    public boolean accepts(int hciType) {
        return 7 == hciType;
    }

    @Override
    public void dealEvent(CardDisplayInfo cardDisplayInfo, HciResult hciViewBean) {
        super.dealEvent(cardDisplayInfo, hciViewBean);
        LogUtil2.i("BasePosDeal", "start deal pos error");
        if (cardDisplayInfo != null && (cardDisplayInfo.getCardType() == 1
                || cardDisplayInfo.getCardType() == 2)) {
            // The host is assumed to be a NewSwipeActivity, so any other PosHost throws
            // ClassCastException here; a null host passes through to the null check.
            NewSwipeActivity activity = (NewSwipeActivity) host;
            if (activity != null) {
                CardMgtCycler currentCardMgtCycler = activity.getCardMgtCycler();
                if (currentCardMgtCycler != null) {
                    // The view is looked up by the cycler's sourceType and cast to
                    // SwingCardViewHolder, so a different holder type in that slot would throw.
                    SwingCardViewHolder mainViewHolder =
                            (SwingCardViewHolder) activity.getCardView(currentCardMgtCycler.sourceType);
                    if (mainViewHolder != null) {
                        mainViewHolder.showPositionError();
                    }
                }
            }
        }
        restartHciTimer(FingerRetryConfig.getInstance().retryDelayMillis);

        // A null or empty amount or balance becomes "" before reporting, while errorCode is passed
        // as received and may be null.
        String amount = TextUtils.isEmpty(hciViewBean.amount) ? "" : hciViewBean.amount;
        String balance = TextUtils.isEmpty(hciViewBean.balance) ? "" : hciViewBean.balance;
        SwipeReportUtil.reportSwipeError("0", "", hciViewBean.errorCode, amount, balance,
                cardDisplayInfo, "3");
    }
}
