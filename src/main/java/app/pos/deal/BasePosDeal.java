/*
 * Gives POS event handlers shared state and helpers: the host that supplies the card handler, the
 * Handler that drives the HCI timer, and the post-processing for bus events. PosDealManager builds
 * each handler with the host, calls attach to set the Handler, and routes events by accepts. The
 * base class accepts no type and does nothing with an event. Subclasses call restartHciTimer after
 * showing a result, and call dealBusPosEvent for InstallCardInfo cards.
 */
package app.pos.deal;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.core.thread.MainThreadPoster;
import app.services.WalletServiceProvider;
import bean.HciResult;

import android.content.Context;
import android.os.Handler;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import java.lang.ref.WeakReference;

/**
 * Base class for all PosEventHandler implementations.
 * Provides common utilities: handler reference, host reference and bus POS event helpers.
 * Subclasses override accepts() and dealEvent(), optionally calling super.dealEvent() first.
 */
public class BasePosDeal implements PosEventHandler {
    protected PosHost host;
    /**
     * Stays null until attach runs, and restartHciTimer does nothing while it is null.
     */
    protected Handler handler;

    public BasePosDeal(PosHost host) {
        this.host = host;
    }

    @Override
    public boolean accepts(int hciType) {
        return false;
    }

    @Override
    public void dealEvent(CardDisplayInfo cardDisplayInfo, HciResult hciViewBean) {
        // Default no-op; subclasses override
    }

    /**
     * Post-process bus POS events (record the amount, update the card's last-use time).
     */
    protected void dealBusPosEvent(final int type, final InstallCardInfo installCardInfo,
            final HciResult hciViewBean) {
        try {
            // Float parsing accepts forms like "12.50". A null or non-numeric amount throws, is
            // logged and skips the upload, but the pool task below still runs.
            float amount = Float.parseFloat(hciViewBean.amount);
            LogUtil2.i("BasePosDeal", "dealBusPosEvent: amount = " + amount);
            // Zero or negative amounts are not uploaded, and the raw amount string, not the parsed
            // float, is what gets sent.
            if (amount > 0) {
                host.getCardHandler().uploadSwipeData(
                        installCardInfo.cardCode, installCardInfo.cardNo, hciViewBean.amount, type);
            }
        } catch (Exception e) {
            LogUtil2.i("BasePosDeal", "dealBusPosEvent: " + e.getMessage());
        }

        // The wallet service call runs on a pool thread rather than the caller's thread, and its
        // result is only logged.
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                LogUtil2.i("BasePosDeal", "update last time: "
                        + WalletServiceProvider.getWalletService().deleteTransitCard(installCardInfo.getAid()));
            }
        });
    }

    protected void restartHciTimer(long delayMillis) {
        if (handler != null) {
            LogUtil2.i("BasePosDeal", "this is hci receiver start finish");
            // Both pending messages are removed before 101 is posted, so repeated calls restart
            // the countdown instead of stacking timers.
            handler.removeMessages(101);
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(101, delayMillis);
        }
    }

    public void attach(Context context, Handler handler) {
        this.handler = handler;
        WeakReference<Context> contextRef = new WeakReference<>(context);
    }
}
