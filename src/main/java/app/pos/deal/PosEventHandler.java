package app.pos.deal;

import app.card.bridge.data.dto.CardDisplayInfo;
import bean.HciResult;

/**
 * Handler for POS callback event types.
 */
public interface PosEventHandler {
    /**
     * The manager picks the first registered handler that returns true here.
     */
    boolean accepts(int hciType);
    void dealEvent(CardDisplayInfo info, HciResult hciViewBean);
}
