/*
 * Declares a session that holds a session id and display info, with readiness and login checks.
 */
package app.card.init2;

import app.card.bridge.data.dto.CardDisplayInfo;

/**
 * 卡片会话
 */
public interface CardSession {
    void setSessionId(String sessionId);
    boolean isLoggedIn();
    boolean isReady();
    void setCardInfo(CardDisplayInfo cardInfo);
    String getSessionId();
}
