/*
 * Selects the card to present on hardware-standalone devices, where AidSwitchManager picks it when
 * NFC function support is absent and feature bit 2 is set. An empty or null aid list leads to the
 * Mifare default from the config service, which may persist a new default. A non-empty list is
 * matched against showCards by a payment, campus or substring rule. It logs the input type and the
 * engine's last swipe card first and the chosen card last; null means nothing was chosen.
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
 * 
 * 硬件独立版，aid选择控制器
 * 
 */
public class HardSwitchController extends AidFilter {
    
    /**
     * 硬件独立版左右滑动智能选卡控制器
     * @param selectedAids 选中的卡片aid
     * @param showCards  返回的card,其中可能包含卡包中的多张卡
     */
    @Override
    public CardDisplayInfo chooseCard(int disableStartType, List<String> selectedAids, List<CardDisplayInfo> showCards) {
        // 如果未选卡箱内，则跳过
        if (null == showCards || showCards.size() == 0) {
            // A null or empty showCards returns null even when the Mifare list could supply a
            // card.
            return null;
        }
        CardDisplayInfo targetCard = null;

        LogUtil2.i("HardSwitchController", "type: " + disableStartType + ", last aid: " + GlobalCardEngine.getInstance().getLastSwipeCard());
        if (selectedAids == null || selectedAids.size() == 0) {
            // supportedAids&&selectedAids为空，则返回默认卡
            if(SwipeTool.isMifareProtocolDisabled()){
                // With the Mifare protocol disabled, empty selected aids give null at once and the
                // config list is never read.
                return null;
            }
            List<MifareCardInfo> mifareCardList = ConfigServiceProvider.getConfigService().getMifareCardList();
            if(mifareCardList != null && mifareCardList.size() > 0) {
                boolean tag = false;
                // 获取第一张默认卡
                for(int k = 0; k < mifareCardList.size(); ++k) {
                    MifareCardInfo defaultCard = mifareCardList.get(k);
                    if(defaultCard != null && defaultCard.autoType == 1) {
                        tag = true;
                        targetCard = defaultCard;
                        break;
                    }
                }
                // 如果没有默认卡，选择一张卡作为默认卡
                if(!tag) {
                    // When nothing is marked, the last Mifare card is chosen and, if not null,
                    // saved as the default with autoType 1.
                    targetCard = mifareCardList.get(mifareCardList.size() - 1);
                    if (targetCard != null) {
                        ConfigServiceProvider.getConfigService().setMifareCardState(targetCard.getAid(), 1);
                    }
                }
            }
            
        } else {
            if (AidFilter.containsPaymentAid(selectedAids)) {
                String activeAid = GlobalCardEngine.getInstance().getActiveAid();
                // 激活卡集合
                for (CardDisplayInfo card : showCards) {
                    // Needs card type 1 and an aid equal to GlobalCardEngine's active aid. If none
                    // matches, null is returned rather than another payment card.
                    if (card.getCardType() == 1
                            && TextUtils.equals(card.getAid(), activeAid)) {
                        targetCard = card;
                        break;
                    }
                }
            } else if (AidFilter.containsCampusAid(selectedAids)) {
            //若终端返回中含有校园卡aid，而卡包中没有校园卡，不做处理
                for (CardDisplayInfo card : showCards) {
                    // The first card of type 7 is taken. Its aid is not compared with the selected
                    // aids, so any type 7 card qualifies.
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
        
        LogUtil2.i("HardSwitchController", "aid: " + targetCard);
        return targetCard;
    }

}
