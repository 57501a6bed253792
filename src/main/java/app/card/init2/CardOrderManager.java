/*
 * Declares how installed cards and their orders are combined. mergeCardOrders takes both lists and
 * returns installed cards; the other calls toggle visibility, clear the cache, reload cards and
 * push HCI data for an aid.
 */
package app.card.init2;

import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

/**
 * 卡片订单管理
 */
public interface CardOrderManager {
    void setCardVisible(InstallCardInfo card, boolean visible);
    void clearCache();
    void reloadCards();
    /**
     * aid names the card the HCI data belongs to.
     */
    void syncHciData(HciData hciData, String aid);
    List<InstallCardInfo> mergeCardOrders(List<InstallCardInfo> cards, List<OrderInfo> orders);
}
