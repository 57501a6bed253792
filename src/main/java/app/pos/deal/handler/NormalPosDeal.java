package app.pos.deal.handler;

import app.pos.deal.BasePosDeal;
import app.pos.deal.PosHost;

/**
 * Accepts type 0 POS events and leaves them to the base handling, which does nothing.
 */
public class NormalPosDeal extends BasePosDeal {

    /**
     * With no override of dealEvent, type 0 events are matched but do nothing.
     */
    public NormalPosDeal(PosHost host) {
        super(host);
    }

    @Override
    public boolean accepts(int hciType) {
        return hciType == 0;
    }
}
