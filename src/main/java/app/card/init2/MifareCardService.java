/*
 * Declares the Mifare card operations keyed by card id, card number or card name: counting,
 * listing, style lookup, boolean-reported state changes and updates. issueMifareCard takes ten
 * values, including aid, session id, user id and device id, and returns a plain Object.
 */
package app.card.init2;

import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardStyle;

import java.util.List;

/**
 * Mifare卡服务
 */
public interface MifareCardService {
    int getMifareCardCount();
    boolean deleteMifareCard(String cardId);
    MifareCardStyle getCardStyle(String cardName);
    List<MifareCardInfo> getActiveMifareCards();
    MifareCardInfo getMifareCard(String cardNo);
    boolean setMifareCardState(String cardName, int cardState);
    void updateMifareCard(MifareCardInfo cardInfo);
    List<MifareCardInfo> getMifareCards();
    List<MifareCardInfo> getMifareCardList();
    Object issueMifareCard(String cardNo, String aid, String sessionId, int cardType,
                           String name, String type, String image, String background, String userId, String deviceId);
}
