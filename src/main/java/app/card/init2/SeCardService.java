/*
 * Declares the secure element operations. They cover init with an Android Context and card detail
 * lookup by card id or aid. They also read the SE version, filter card ids, and turn an HCI intent
 * or a content item into an SeResult wrapper. setSeEnabled, isCardActive, switchNfc and
 * setCardActive are marked deprecated.
 */
package app.card.init2;

import android.content.Context;
import android.content.Intent;

import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.bridge.secard.bean.SeResult;

import java.util.List;

/**
 * SE卡服务
 */
public interface SeCardService {
    @Deprecated
    void setSeEnabled(boolean enabled);
    void updateNfcSwitch(NfcSwitchInfo switchInfo);
    SeResult<HciData> processHciIntent(Intent intent);
    List<String> filterCardIds(List<String> cardIds);
    SeResult<Content> processContent(Content content);
    @Deprecated
    boolean isCardActive(String cardId);
    void init(Context context);
    CardDetailBean getCardDetailByAid(String aid);
    String getSeVersion();
    @Deprecated
    boolean switchNfc(String cardId, String cardType, NfcSwitchInfo switchInfo);
    @Deprecated
    boolean setCardActive(String cardId, boolean active);
    CardDetailBean getCardDetail(String cardId);

}
