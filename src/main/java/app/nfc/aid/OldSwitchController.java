/*
 * Selects a card for the aids a reader selected, and AidSwitchManager uses it when neither NFC
 * function support nor feature bit 2 is reported. An empty aid list falls back to the config
 * service's Mifare cards, possibly saving one as default. A non-empty list is matched against
 * showCards by a payment, campus or substring rule. Only the chosen card is logged.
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
 * 老方案aid选择控制器
 */
public class OldSwitchController extends AidFilter {

    /**
     * 左右滑动智能选卡控制器
     *
     * @param selectedAids 选中的卡片aid
     */
    @Override
    public CardDisplayInfo chooseCard(int disableStartType, List<String> selectedAids, List<CardDisplayInfo> showCards) {
        // 如果未选卡箱内，则跳过
        if (null == showCards || showCards.size() == 0) {
            // Null or empty showCards yields null before the Mifare fallback is considered.
            return null;
        }
        CardDisplayInfo targetCard = null;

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
                    if(defaultCard != null && defaultCard.autoType == 1) {
                        tag = true;
                        targetCard = defaultCard;
                        break;
                    }
                }
                // 如果没有默认卡，选择一张卡作为默认卡
                if(!tag) {
                    // Example: for a list [A with autoType 0, B with autoType 0], B is returned
                    // and setMifareCardState is called with B's aid and 1. A null last entry
                    // returns null and saves nothing.
                    targetCard = mifareCardList.get(mifareCardList.size() - 1);
                    if (targetCard != null) {
                        ConfigServiceProvider.getConfigService().setMifareCardState(targetCard.getAid(), 1);
                    }
                }
            }
        } else {
            // The payment check comes first, so when selectedAids hold both payment and campus
            // aids the campus branch is never reached.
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

        LogUtil2.i("OldSwitchController", "aid: " + targetCard);
        return targetCard;
    }

}
