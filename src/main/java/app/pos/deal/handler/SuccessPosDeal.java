/*
 * Handles swipe success (hciType 1). It picks a display from the current card view's holder type
 * and the card's type, vibrates, restarts the HCI timer and reports the success twice. On pads it
 * restarts a fixed 7 second timer and skips the bus upload. On other devices it sends
 * InstallCardInfo cards through dealBusPosEvent and restarts on the poll interval.
 */
package app.pos.deal.handler;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.pos.deal.BasePosDeal;
import app.pos.deal.PosHost;
import app.swipe.pager.holder.CampusCardViewHolder;
import app.swipe.pager.holder.CarKeySwingHolder;
import app.swipe.pager.holder.DpSwingCardHolder;
import app.swipe.pager.holder.SwingCardViewHolder;
import bean.HciResult;

import android.text.TextUtils;

import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeStatic;

/**
 * Handles swipe success (type 1).
 * Shows money/success via SwingCardViewHolder or DpSwingCardHolder,
 * vibrates, and records the bus POS event.
 */
public class SuccessPosDeal extends BasePosDeal {

    public SuccessPosDeal(PosHost host) {
        super(host);
    }

    @Override
    public boolean accepts(int hciType) {
        return 1 == hciType;
    }

    @Override
    public void dealEvent(CardDisplayInfo cardDisplayInfo, HciResult hciViewBean) {
        super.dealEvent(cardDisplayInfo, hciViewBean);
        LogUtil2.i("BasePosDeal", "start deal success");
        NewSwipeActivity activity = (NewSwipeActivity) host;
        if (activity != null) {
            CardMgtCycler currentCardMgtCycler = activity.getCardMgtCycler();
            if (currentCardMgtCycler != null) {
                MelmeRaView.MelmeRaViewHolder mainViewHolder =
                        activity.getCardView(currentCardMgtCycler.sourceType);
                // Holder checks run most specific first. A DpSwingCardHolder with card type 6
                // shows money without vibrating. A CampusCardViewHolder with type 7, or a car-key
                // holder with a type 5 card of exactly this AID, shows a swipe result. Any other
                // swing holder shows money. Every case except the first vibrates.
                if (mainViewHolder instanceof SwingCardViewHolder) {
                    SwingCardViewHolder holder = (SwingCardViewHolder) mainViewHolder;
                    if (mainViewHolder instanceof DpSwingCardHolder
                            && cardDisplayInfo != null
                            && cardDisplayInfo.getCardType() == 6) {
                        holder.showMoney(hciViewBean.amount, hciViewBean.balance);
                    } else {
                        if (mainViewHolder instanceof CampusCardViewHolder
                                && cardDisplayInfo != null
                                && cardDisplayInfo.getCardType() == 7) {
                            // The result code passed on is the event's own hciType taken from the
                            // HciResult.
                            holder.showSwipeResult(hciViewBean.hciType);
                        } else if (mainViewHolder instanceof CarKeySwingHolder
                                && cardDisplayInfo != null
                                && cardDisplayInfo.getCardType() == 5
                                && TextUtils.equals(cardDisplayInfo.getAid(), "A000000809434343444B417631")) {
                            // A car-key HCI type of "3" maps to result 1, and any other value,
                            // null included, maps to result 2. hciData must be non-null here.
                            holder.showSwipeResult(TextUtils.equals(
                                    hciViewBean.hciData.getCarkeyHciType(), "3") ? 1 : 2);
                        } else {
                            holder.showMoney(hciViewBean.amount, hciViewBean.balance);
                        }
                        SwipeStatic.vibrateShort();
                    }
                } else {
                    // Holders that are not swing holders, a null view included, get a reaction
                    // only on pads: type 1 cards forward hciData to the activity, and every card
                    // vibrates.
                    if (DeviceUtils.isPad()) {
                        if (cardDisplayInfo != null && cardDisplayInfo.getCardType() == 1) {
                            activity.updateHciData(hciViewBean.hciData);
                        }
                        SwipeStatic.vibrateShort();
                    }
                }
            }
        }

        // For example, on a phone with an InstallCardInfo card and amount "3.00", the amount is
        // uploaded with type 1 and the timer restarts after pollIntervalMillis. On a pad the same
        // event only restarts the timer, after 7000 ms.
        if (DeviceUtils.isPad()) {
            restartHciTimer(7000L);
        } else {
            if (cardDisplayInfo instanceof InstallCardInfo) {
                dealBusPosEvent(1, (InstallCardInfo) cardDisplayInfo, hciViewBean);
            }
            restartHciTimer(FingerRetryConfig.getInstance().pollIntervalMillis);
        }

        // Both reports run for every success, whichever branch drew the screen.
        SwipeReportUtil.reportTsCardResult("1", "", cardDisplayInfo);
        SwipeReportUtil.reportSwipeError("1", "", "",
                TextUtils.isEmpty(hciViewBean.amount) ? "" : hciViewBean.amount,
                TextUtils.isEmpty(hciViewBean.balance) ? "" : hciViewBean.balance,
                cardDisplayInfo, "3");
    }
}
