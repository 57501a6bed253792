/*
 * Picks the card to present when a reader selects aids, working from the aids it selected and the
 * cards on show. AidSwitchManager uses it when PropertyUtil reports NFC function support. With no
 * selected aids it falls back to the Mifare card list from the config service and may store a new
 * default there. Otherwise it matches by a payment, campus or substring rule. Null means no card
 * was chosen.
 */
package app.nfc.aid;

import android.text.TextUtils;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.services.ConfigServiceProvider;
import app.swipe.util.SwipeTool;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.List;

/**
 * aid选择控制器
 */
public class AidSwitchController extends AidFilter {

    /**
     * 左右滑动智能选卡控制器
     *
     * @param selectedAids 选中的卡片aid
     */
    @Override
    public CardDisplayInfo chooseCard(int disableStartType, List<String> selectedAids, List<CardDisplayInfo> showCards) {
        // 如果未选卡箱内，则跳过
        if (null == showCards || showCards.size() == 0) {
            // Exits before logging or config access, so an empty card box never triggers the
            // Mifare default write below.
            return null;
        }
        CardDisplayInfo targetCard = null;

        LogUtil2.i("AIESwitchController", "type: " + disableStartType + ", last aid: " + GlobalCardEngine.getInstance().getLastSwipeCard());
        if (selectedAids == null || selectedAids.size() == 0) {
            // supportedAids&&selectedAids为空，则返回默认卡
            if(SwipeTool.isMifareProtocolDisabled()){
                return null;
            }
            List<MifareCardInfo> mifareCardList = ConfigServiceProvider.getConfigService().getMifareCardList();
            if(mifareCardList != null && mifareCardList.size() > 0) {
                boolean tag = false;
                // 获取第一张默认卡
                for(int k=0; k<mifareCardList.size(); ++k) {
                    MifareCardInfo defaultCard = mifareCardList.get(k);
                    // The first card with autoType 1 wins. The result comes from the config list,
                    // not from showCards, and is never checked against the cards on show.
                    if(defaultCard != null && defaultCard.autoType == 1) {
                        tag = true;
                        targetCard = defaultCard;
                        break;
                    }
                }
                // 如果没有默认卡，选择一张卡作为默认卡
                if(!tag) {
                    targetCard = mifareCardList.get(mifareCardList.size() - 1);
                    if (targetCard != null) {
                        ConfigServiceProvider.getConfigService().setMifareCardState(targetCard.getAid(), 1);
                    }
                }
            }
        } else {
            // Payment is tested before campus, so aids that satisfy both pick the payment card. A
            // match needs type 1 and an aid equal to the engine's active aid, and TextUtils.equals
            // counts two nulls as equal.
            if (AidFilter.containsPaymentAid(selectedAids)) {
                String activeAid = GlobalCardEngine.getInstance().getActiveAid();
                // 激活卡集合
                for (CardDisplayInfo card:showCards) {
                    if (card.getCardType() == 1
                            && TextUtils.equals(card.getAid(), activeAid)) {
                        targetCard = card;
                        break;
                    }
                }
            } else if (AidFilter.containsCampusAid(selectedAids)) {
                //若终端返回中含有校园卡aid，而卡包中没有校园卡，不做处理
                for (CardDisplayInfo card: showCards) {
                    if (card.getCardType() == 7) {
                        targetCard = card;
                        break;
                    }
                }
            } else {
                //如果终端支持某一应用对应的aid卡，且卡包中存在，则匹配该卡
                for (CardDisplayInfo card : showCards) {
                    for (String supportedaid : selectedAids) {
                        // aid之间存在包含就代表相等
                        if (supportedaid != null && supportedaid.contains(card.getAid())) {
                            targetCard = card;
                            break;
                        }
                    }
                }
            }
        }

        LogUtil2.i("AIESwitchController", "aid: " + targetCard);
        return targetCard;
    }

}
