/*
 * Supplies an installed card list and an order list, which are the two types that
 * CardOrderManager.mergeCardOrders accepts.
 */
package app.card.init2;

import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import java.util.List;

/**
 * 订单和已安装卡片来源
 */
public interface OrderCardSource {
    List<InstallCardInfo> getInstalledCards();
    List<OrderInfo> getOrders();
}
