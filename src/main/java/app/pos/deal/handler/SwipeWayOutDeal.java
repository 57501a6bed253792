/*
 * Handles POS event code 3 after the base handling runs. It shows the result's amount and balance
 * on the host activity's card view, vibrates briefly and sends installed cards to the bus POS
 * handling. It then restarts the HCI timer with the configured poll interval and reports the swipe
 * result.
 */
package app.pos.deal.handler;

import bean.HciResult;
import app.pos.deal.PosHost;
import app.pos.deal.BasePosDeal;
import app.swipe.pager.holder.SwingCardViewHolder;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import app.card.bridge.data.dto.CardDisplayInfo;

public class SwipeWayOutDeal extends BasePosDeal {

    public SwipeWayOutDeal(PosHost host) {
        super(host);
    }

    @Override
    public void dealEvent(CardDisplayInfo cardInfo, HciResult hciResult) {

        super.dealEvent(cardInfo, hciResult);

        LogUtil2.i("BasePosDeal", "start deal way out");

        // The host must be a NewSwipeActivity, since any other non-null host throws
        // ClassCastException on this cast; the null check only covers a missing host.
        NewSwipeActivity activity = (NewSwipeActivity) host;
        if (activity != null) {
            CardMgtCycler cardMgtCycler = activity.getCardMgtCycler();
            if (cardMgtCycler != null) {
                // The view is looked up by the lifecycle's sourceType, so the money is shown on
                // the card view of the source that is currently active.
                SwingCardViewHolder cardView = (SwingCardViewHolder) activity.getCardView(cardMgtCycler.sourceType);

                if (cardView != null) {
                    cardView.showMoney(hciResult.amount, hciResult.balance);
                }
            }
        }

        SwipeStatic.vibrateShort();

        // Card infos of other types skip only the bus POS step; they still get the timer restart
        // and the report.
        if (cardInfo instanceof InstallCardInfo) {
            dealBusPosEvent(3, (InstallCardInfo) cardInfo, hciResult);
        }

        FingerRetryConfig config = FingerRetryConfig.getInstance();
        restartHciTimer(config.pollIntervalMillis);
        //埋点数据上报
        int queryState = 1;
        String cardType = "";
        String iso14443aCoupon = "";
        // A null or empty amount or balance becomes "", so the report never gets a null field even
        // though showMoney above received the raw values.
        String creditLine = TextUtils.isEmpty(hciResult.amount) ? "" : hciResult.amount;
        String balance = TextUtils.isEmpty(hciResult.balance) ? "" : hciResult.balance;
        SwipeReportUtil.reportSwipeError(queryState + "", cardType, iso14443aCoupon, creditLine, balance, cardInfo, "3");
    }

    @Override
    public boolean accepts(int posEvent) {
        // 3 表示出站事件
        return posEvent == 3;
    }
}
