package app.pos.deal;

import app.bank.swipe.viewmodel.CardInfoBase;

/**
 * Host contract for POS event handling in swipe flow.
 */
public interface PosHost {
    /**
     * Handlers call recordAmount on this for bus POS events, so the result must not be null.
     */
    CardInfoBase getCardHandler();
}
