/*
 * Implements CardSession by delegating to existing components. Readiness comes from the swipe
 * tool's NFC feature check, and the session id is read and written as the global card engine's
 * active AID. The logged-in state is the choose-card mode setting.
 */
package config;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.init2.CardSession;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.swipe.util.SwipeTool;

/**
 * Card session backed by the active AID and the swipe settings.
 */
public class SwipeCallbackImpl implements CardSession {

    @Override
    public boolean isReady() {
        return SwipeTool.isNewNfcFeatureEnabled();
    }

    @Override
    public String getSessionId() {
        return GlobalCardEngine.getInstance().getActiveAid();
    }

    @Override
    public void setSessionId(String sessionId) {
        GlobalCardEngine.getInstance().setActiveAid(sessionId);
    }

    @Override
    public boolean isLoggedIn() {
        return ChooseModeSettings.isChooseCardMode();
    }

    @Override
    public void setCardInfo(CardDisplayInfo data) {
    }
}
