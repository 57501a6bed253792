/*
 * Handles swipe failures (hciType 4). For card types 5 and 6 it shows the pay-failed state with
 * the error code, unless that code is "9000", and restarts the HCI timer with the retry delay.
 * Every failure is then reported as a swipe error.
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
 * Handles swipe failure (type 4); the card view is only updated for card types 5 and 6.
 * Shows "pay failed" via the card swing view unless the error code is "9000",
 * restarts the HCI timer, and reports the swipe error.
 */
public class FailPosDeal extends BasePosDeal {

    public FailPosDeal(PosHost host) {
        super(host);
    }

    @Override
    public boolean accepts(int hciType) {
        return 4 == hciType;
    }

    @Override
    public void dealEvent(CardDisplayInfo cardDisplayInfo, HciResult hciViewBean) {
        super.dealEvent(cardDisplayInfo, hciViewBean);
        LogUtil2.i("BasePosDeal", "start deal fail");
        if (cardDisplayInfo != null && (cardDisplayInfo.getCardType() == 5
                || cardDisplayInfo.getCardType() == 6)) {
            NewSwipeActivity activity = (NewSwipeActivity) host;
            if (activity != null) {
                CardMgtCycler currentCardMgtCycler = activity.getCardMgtCycler();
                if (currentCardMgtCycler != null) {
                    SwingCardViewHolder mainViewHolder =
                            (SwingCardViewHolder) activity.getCardView(currentCardMgtCycler.sourceType);
                    if (mainViewHolder != null) {
                        // TextUtils.equals treats null and "9000" as different, so a null error
                        // code still shows the failure.
                        if (!TextUtils.equals("9000", hciViewBean.errorCode)) {
                            mainViewHolder.showPayFailed(hciViewBean.errorCode);
                        }
                    }
                }
            }
            // Unlike the error handler, this handler restarts the timer only for card types 5 and
            // 6, and other cards leave any pending timer untouched.
            restartHciTimer(FingerRetryConfig.getInstance().retryDelayMillis);
        }

        String amount = TextUtils.isEmpty(hciViewBean.amount) ? "" : hciViewBean.amount;
        String balance = TextUtils.isEmpty(hciViewBean.balance) ? "" : hciViewBean.balance;
        // The leading "0" marks a failed result, whereas the success and way-in handlers pass "1".
        SwipeReportUtil.reportSwipeError("0", "", hciViewBean.errorCode, amount, balance,
                cardDisplayInfo, "3");
    }
}
