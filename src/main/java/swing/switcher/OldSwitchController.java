/*
 * Chooses which card a swipe should open from the caller's aids and cards, returning null if none
 * fits. An empty aid list switches to the Mifare store's own list: its first autoType-1 card wins,
 * or else its last card is taken and set to autoType 1. A non-empty aid list goes through the
 * inherited isLastAidList and isTypeSevenList checks before a substring match is tried.
 */
package swing.switcher;

import wallet.pay.nfc.card.data.model.CardInfo;
import wallet.pay.nfc.swipe.mifare.MifareCardStore;
import swipe.util.SwipeTool;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.List;

public class OldSwitchController extends SwitchController{

    @Override
    public CardInfo selectCard(int aidType, List<String> aids, List<CardInfo> cardInfos) {
        // An empty card list ends the call early, even though the Mifare path never uses it.
        if (cardInfos == null || cardInfos.size() == 0) {
            return null;
        }

        CardInfo result = null;

        if (aids == null || aids.size() == 0) {
            // The preference defaults to "1", so without a stored override this path yields null.
            if (SwipeTool.isMifareProtocolDisabled()) {
                return null;
            }
            List<MifareCardInfo> mifareCardInfos = MifareCardStore.getInstance().getCardList();
            if (mifareCardInfos != null && mifareCardInfos.size() > 0) {
                MifareCardInfo openCard = null;
                for (int i = 0; i < mifareCardInfos.size(); i++) {
                    MifareCardInfo cardInfo = mifareCardInfos.get(i);
                    // The scan stops at the first autoType-1 entry. In the list 1, 0, 1, entry 0
                    // is chosen.
                    if (cardInfo != null && cardInfo.autoType == 1) {
                        openCard = cardInfo;
                        break;
                    }
                }

                // 没有 autoType 为 1 的卡时取最后一张，并将其 autoType 设为 1
                if (openCard == null) {
                    // This is the fallback when no entry has autoType 1. The chosen card is also
                    // flagged in the store with autoType 1.
                    openCard = mifareCardInfos.get(mifareCardInfos.size() - 1);
                    MifareCardStore.getInstance().setAutoType(openCard.aid, 1);
                }
                result = openCard;
            }
        } else {
            if (isLastAidList(aids)) {
                // 按记录的 aid 匹配类型为 1 的卡
                String aid = SwipeRecord.getInstance().getCurrentAid();
                for (CardInfo cardInfo : cardInfos) {
                    // The card type must be 1 and its aid must equal SwipeRecord's current aid. If
                    // both aids are null, they also count as equal.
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
                        // Each card is checked against every listed aid, and a later matching card
                        // replaces an earlier one. So for the aid "XYZ12" and cards "XY", "12",
                        // the result is "12".
                        if (aid != null && aid.contains(cardInfo.getAid())) {
                            result = cardInfo;
                            break;
                        }
                    }
                }
            }
        }

        LogUtil2.i("OldSwitchController", "aid: " + result);
        return result;
    }
}
