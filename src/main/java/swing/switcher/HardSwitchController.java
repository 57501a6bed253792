/*
 * Picks the card to open for a swipe and returns null when nothing matches. With no aids it falls
 * back to the Mifare card store: it takes the first card with autoType 1, or else the last card,
 * which it marks with autoType 1. With aids, the inherited isLastAidList and isTypeSevenList
 * checks pick one of three matches: the SwipeRecord current aid, the first type-7 card, or a
 * substring match.
 */
package swing.switcher;

import wallet.pay.nfc.card.data.model.CardInfo;
import wallet.pay.nfc.swipe.mifare.MifareCardStore;
import swipe.util.SwipeTool;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.List;

public class HardSwitchController extends SwitchController {

    @Override
    public CardInfo selectCard(int aidType, List<String> aids, List<CardInfo> cardInfos) {
        // A null or empty card list gives null even when aids is empty, although the Mifare branch
        // never reads cardInfos.
        if (cardInfos == null || cardInfos.size() == 0) {
            return null;
        }

        LogUtil2.i("HardSwitchController", "type: " + aidType + ", last aid: " + SwipeRecord.getInstance().getLastAid());

        CardInfo result = null;

        if (aids == null || aids.size() == 0) {
            // While the stored preference keeps its default "1", every call without aids returns
            // null here.
            if (SwipeTool.isMifareProtocolDisabled()) {
                return null;
            }
            List<MifareCardInfo> mifareCardInfos = MifareCardStore.getInstance().getCardList();
            if (mifareCardInfos != null && mifareCardInfos.size() > 0) {
                MifareCardInfo openCard = null;
                for (int i = 0; i < mifareCardInfos.size(); i++) {
                    MifareCardInfo cardInfo = mifareCardInfos.get(i);
                    // Null entries are skipped. For example, autoType values 0, 1, 1 pick index 1,
                    // the first match.
                    if (cardInfo != null && cardInfo.autoType == 1) {
                        openCard = cardInfo;
                        break;
                    }
                }

                // 没有 autoType 为 1 的卡时取最后一张，并将其 autoType 设为 1
                if (openCard == null) {
                    // This is reached only when no entry has autoType 1; for example, values 0, 0
                    // pick index 1. The last entry must be non-null, because its aid is read next.
                    openCard = mifareCardInfos.get(mifareCardInfos.size() - 1);
                    MifareCardStore.getInstance().setAutoType(openCard.aid, 1);
                }
                // The MifareCardInfo is returned as the CardInfo result, so it must be a subtype
                // of CardInfo.
                result = openCard;
            }
        } else {
            if (isLastAidList(aids)) {
                // 按记录的 aid 匹配类型为 1 的卡
                String aid = SwipeRecord.getInstance().getCurrentAid();
                for (CardInfo cardInfo : cardInfos) {
                    // TextUtils.equals treats two nulls as equal, so a null current aid matches a
                    // type-1 card whose aid is also null.
                    if (cardInfo.getCardType() == 1 && TextUtils.equals(cardInfo.getAid(), aid)) {
                        result = cardInfo;
                        break;
                    }
                }
            } else if (isTypeSevenList(aids)) {
                // 第一张类型为 7 的卡
                for (CardInfo cardInfo : cardInfos) {
                    if (cardInfo.getCardType() == 7) {
                        result = cardInfo;
                        break;
                    }
                }
            } else {
                // 取最后一张 aid 被包含在列表中的卡
                for (CardInfo cardInfo : cardInfos) {
                    for (String aid : aids) {
                        // The break leaves only the inner loop, so later cards overwrite result.
                        // With the aid "A0001234" and cards "A0001" then "1234", the second card
                        // wins.
                        if (aid != null && aid.contains(cardInfo.getAid())) {
                            result = cardInfo;
                            break;
                        }
                    }
                }
            }
        }

        LogUtil2.i("HardSwitchController", "aid: " + result);
        return result;
    }
}
