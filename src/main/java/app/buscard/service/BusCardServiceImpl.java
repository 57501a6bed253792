/*
 * Implements the transit-card and order-source interfaces by delegating each call either to the
 * BusCardDbHelper singleton for local storage or to BusCardApiClient for network requests. The
 * class holds no state of its own and returns each helper's result unchanged. The network-backed
 * methods return Object, so callers receive an unexecuted Observable or Retrofit Call and must
 * cast it, then subscribe to it or execute it themselves.
 */
package app.buscard.service;

import app.buscard.api.BusCardApiClient;
import app.card.init.db.BusCardDbHelper;
import app.card.init2.OrderCardSource;
import app.card.init2.TransitCardService;

import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import java.util.List;

public class BusCardServiceImpl implements TransitCardService, OrderCardSource {

    /**
     * Delegates to updateStation, so calling this writes the station record; the boolean is the
     * helper's result.
     */
    @Override
    public boolean isStationSupported(StationInfo stationInfo) {
        return BusCardDbHelper.getInstance().updateStation(stationInfo);
    }

    @Override
    public List<InstallCardInfo> getInstalledCards() {
        return BusCardDbHelper.getInstance().queryAllInstallBusCards();
    }

    /**
     * The aid is sent as the card code of the activity query, and the Observable does nothing
     * until it is subscribed.
     */
    @Override
    public Object queryTransitCard(String aid) {
        return BusCardApiClient.queryCredits(aid);
    }

    @Override
    public Object openTransitCard(String flowNo, String hciContent, String cityName,
                                                              String aid, String consumptionType,
                                                              String outStationNo,
                                                              String trafficType,
                                                              String entryStationNo,
                                                              String thirdCityCode) {
        // Returns the Retrofit Call from queryStation; the caller must cast it to Call and execute
        // or enqueue it.
        return BusCardApiClient.queryStation(flowNo, hciContent, cityName, aid, consumptionType, outStationNo,
                trafficType, entryStationNo, thirdCityCode);
    }

    @Override
    public InstallCardInfo getTransitCard(String aid) {
        return BusCardDbHelper.getInstance().queryBusCardByAid(aid);
    }

    /**
     * Delegates to insertStation, so this call adds a station record.
     */
    @Override
    public boolean isStationEnabled(StationInfo stationInfo) {
        return BusCardDbHelper.getInstance().insertStation(stationInfo);
    }

    /**
     * Reads through queryPendingOrdersAlt, whereas getTransitOrders further down reads through
     * queryPendingOrders.
     */
    @Override
    public List<OrderInfo> getOrders() {
        return BusCardDbHelper.getInstance().queryPendingOrdersAlt();
    }

    @Override
    public List<InstallCardInfo> getTransitCards() {
        return BusCardDbHelper.getInstance().queryInstalledBusCards2();
    }

    @Override
    public boolean updateTransitBalance(long balance, String aid) {
        return BusCardDbHelper.getInstance().updateBusCardBalance(balance,aid);
    }

    @Override
    public List<StationInfo> getStations(String aid) {
        return BusCardDbHelper.getInstance().queryStationsByAid(aid);
    }

    /**
     * Issues a consume request whose form also carries the fixed bizType and isFinish values the
     * client adds.
     */
    @Override
    public Object applyTransitCard(String cardCode, String cardNo, String consumeAmount) {
        return BusCardApiClient.consumeCard(cardCode, cardNo, consumeAmount);
    }

    /**
     * Delegates to updateLastHciTime for the aid and returns its result; deleteBusCard is not
     * called here.
     */
    @Override
    public boolean deleteTransitCard(String aid) {
        return BusCardDbHelper.getInstance().updateLastHciTime(aid);
    }

    @Override
    public List<OrderInfo> getTransitOrders() {
        return BusCardDbHelper.getInstance().queryPendingOrders();
    }

}
