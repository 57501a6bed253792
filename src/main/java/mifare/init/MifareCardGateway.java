/*
 * Implements the door-card service by passing each call to the MifareCardDbHelper singleton,
 * fetched afresh by db() on every call. Queries differ by scope: installed cards, installed cards
 * for swiping, and every stored card. Status changes go through updateCardStatus2 with the status
 * as a string.
 */
package mifare.init;

import app.card.init2.MifareCardService;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardStyle;

import java.util.List;

/**
 * The door-card (Mifare) service registered at key 21: the cards stored in MifareCardDbHelper,
 * keyed by aid. Status "1" is an enabled card and "0" a removed one.
 */
public class MifareCardGateway implements MifareCardService {

    private MifareCardDbHelper db() {
        return MifareCardDbHelper.getInstance();
    }

    @Override
    public int getMifareCardCount() {
        return db().queryInstalledCards().size();
    }

    @Override
    public boolean deleteMifareCard(String cardId) {
        // Deleting writes status "0" through the same status update as setMifareCardState; no
        // row-removal call is made.
        return db().updateCardStatus2(cardId, "0");
    }

    @Override
    public MifareCardStyle getCardStyle(String cardName) {
        return db().queryCardStyle(cardName);
    }

    @Override
    public List<MifareCardInfo> getActiveMifareCards() {
        return db().queryInstalledCardsForSwipe();
    }

    @Override
    public MifareCardInfo getMifareCard(String cardNo) {
        return db().queryCardByAid(cardNo);
    }

    @Override
    public boolean setMifareCardState(String cardName, int cardState) {
        // The state is written as its decimal string, so 1 gives "1" (enabled) and 0 gives "0",
        // the same value deleteMifareCard writes.
        return db().updateCardStatus2(cardName, String.valueOf(cardState));
    }

    @Override
    public void updateMifareCard(MifareCardInfo cardInfo) {
        db().updateCard(cardInfo);
    }

    @Override
    public List<MifareCardInfo> getMifareCards() {
        return db().queryInstalledCards();
    }

    @Override
    public List<MifareCardInfo> getMifareCardList() {
        return db().queryAllCards();
    }

    /**
     * Stores a newly issued card as enabled; returns whether it was stored.
     */
    @Override
    public Object issueMifareCard(String cardNo, String aid, String sessionId, int cardType, String name,
                                  String type, String image, String background, String userId, String deviceId) {
        // The session id becomes the order number and the image becomes the card colour. Status
        // "1" makes the new card count as enabled, and the result of insertCard is returned boxed.
        MifareCardInfo card = new MifareCardInfo();
        card.setCardId(cardNo);
        card.aid = aid;
        card.orderNo = sessionId;
        card.cardName = name;
        card.cardColor = image;
        card.cardStatus = "1";
        card.openid = userId;
        return db().insertCard(card);
    }
}
