package app.card.init2;

import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import java.util.List;

/**
 * 交通卡服务
 */
public interface TransitCardService {
    boolean isStationSupported(StationInfo stationInfo);
    boolean deleteTransitCard(String cardId);
    Object queryTransitCard(String cardId);
    InstallCardInfo getTransitCard(String cardId);
    boolean isStationEnabled(StationInfo station);
    List<StationInfo> getStations(String cityId);
    List<InstallCardInfo> getTransitCards();
    Object applyTransitCard(String cardType, String cityCode, String stationCode);
    /**
     * Balance is a long; the unit is not stated here, so callers must agree on it.
     */
    boolean updateTransitBalance(long balance, String cardNo);
    /**
     * Nine strings in a fixed order; swapping two of them still compiles, so argument order has to
     * be checked by hand.
     */
    Object openTransitCard(String reserved1, String cardType, String cityCode, String partnerId,
                           String issuerId, String partnerTeamId, String icCardId, String cardNo, String status);
    List<OrderInfo> getTransitOrders();
    /**
     * Same shape as the installed-cards list in OrderCardSource.
     */
    List<InstallCardInfo> getInstalledCards();
}
