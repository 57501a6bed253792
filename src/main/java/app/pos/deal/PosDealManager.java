package app.pos.deal;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.pos.deal.handler.ErrorPosDeal;
import app.pos.deal.handler.FailPosDeal;
import app.pos.deal.handler.NormalPosDeal;
import app.pos.deal.handler.SuccessPosDeal;
import app.pos.deal.handler.SwipeWayOutDeal;
import app.pos.deal.handler.WayInPosDeal;
import bean.HciResult;

import android.content.Context;
import android.os.Handler;

import com.vivo.pay.base.common.util.LogUtil2;

import java.util.ArrayList;

/**
 * POS event dispatcher. Manages a chain of PosEventHandlers and routes
 * incoming POS callback events to the matching handler.
 */
public class PosDealManager {

    /**
     * Registration order matters because dispatch takes the first handler that accepts.
     */
    private ArrayList<PosEventHandler> handlers = new ArrayList<>();
    private HciResult hciViewBean;
    private PosEventHandler currentHandler;

    private static class SingletonHolder {
        private static final PosDealManager instance = new PosDealManager();
    }

    public static PosDealManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads the pending HciResult and dispatches it to the appropriate handler.
     */
    public void dealPosEventType() {
        // A null bean means no pending event, so the call returns without logging.
        if (hciViewBean == null) {
            return;
        }

        if (hciViewBean.hciRaw == null) {
            LogUtil2.d("PosDeal", "dealPosEventType: mHciViewBean.cardInfo == null");
            return;
        }

        // The bean is cleared only after a dispatch, so an event with a null hciRaw stays pending.
        dispatch(hciViewBean.hciType, hciViewBean.hciRaw, hciViewBean);
        hciViewBean = null;
    }

    /**
     * Selects the first handler accepting the event type and lets the current handler deal with it.
     */
    public void dispatch(int hciType, CardDisplayInfo cardDisplayInfo, HciResult hciViewBean) {
        // currentHandler is not reset, so an unmatched type goes to the previous event's handler,
        // or to none if nothing has matched yet.
        for (PosEventHandler handler : handlers) {
            if (handler.accepts(hciType)) {
                currentHandler = handler;
                break;
            }
        }
        if (currentHandler != null) {
            currentHandler.dealEvent(cardDisplayInfo, hciViewBean);
        }
    }

    /**
     * Registers built-in handlers and attaches them to the host and context.
     */
    public void init(PosHost host, Context context, Handler handler) {
        // Every built-in handler gets the same handler and context, so they share one HCI timer
        // queue.
        BasePosDeal deal;

        deal = new NormalPosDeal(host);
        deal.attach(context, handler);
        handlers.add(deal);

        deal = new SuccessPosDeal(host);
        deal.attach(context, handler);
        handlers.add(deal);

        deal = new WayInPosDeal(host);
        deal.attach(context, handler);
        handlers.add(deal);

        deal = new FailPosDeal(host);
        deal.attach(context, handler);
        handlers.add(deal);

        deal = new SwipeWayOutDeal(host);
        deal.attach(context, handler);
        handlers.add(deal);

        deal = new ErrorPosDeal(host);
        deal.attach(context, handler);
        handlers.add(deal);
    }

    /**
     * Leaves currentHandler set, so it can still receive events after the list is cleared.
     */
    public void clearHandlers() {
        handlers.clear();
    }

    public void setHciViewBean(HciResult bean) {
        this.hciViewBean = bean;
    }
}
