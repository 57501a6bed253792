/*
 * Wraps the BusCardApi Retrofit interface in static methods, each of which gets a service from the
 * inherited createService for the NFC base URL and forwards its arguments. Every method except
 * consumeCard passes its arguments straight through; consumeCard first packs them into a form map.
 * Most methods return RxJava Observables, which send their request only once subscribed.
 * queryStation instead returns a Retrofit Call that the caller must execute or enqueue.
 */
package app.buscard.api;

import app.buscard.api.service.BusCardApi;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class BusCardApiClient extends VivoApiClient {

    public static Observable<ReturnMsg<List<CreditInfo>>> queryCredits(String cardCode){
        return getApi().queryActivities(cardCode);
    }

    /**
     * The nine arguments map one-to-one, in order, onto form fields of the station endpoint.
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    public static retrofit2.Call<ReturnMsg<BusSiteInfo>> queryStation(String flowNo, String hciContent, String cityName, String aid, String consumptionType,
                                                                         String outStationNo, String trafficType, String entryStationNo,
                                                                         String thirdCityCode) {

        return getApi().queryStation(flowNo, hciContent, cityName, aid, consumptionType, outStationNo, trafficType, entryStationNo, thirdCityCode);
    }

    public static Observable<ReturnMsg> uploadOrders(String orders) {
        return getApi().uploadOrders(orders);
    }

    /**
     * Builds the form body by hand because the endpoint takes a FieldMap. bizType "80" and
     * isFinish "1" are sent with every consume request, next to the three caller values.
     */
    public static Observable<ReturnMsg<CreditData>> consumeCard(String cardCode,String cardNo ,String consumeAmount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bizType","80");
        map.put("cardCode", cardCode);
        map.put("cardNo", cardNo);
        map.put("consumeAmount", consumeAmount);
        map.put("isFinish","1");

        return getApi().consumeCard(map);
    }

    public static Observable<ReturnMsg<List<DoubtOrderInfo>>> queryDoubtOrders(String cardCode, String fromPage) {
        return getApi().queryDoubtOrders(cardCode, fromPage);
    }

    public static Observable<ReturnMsg<List<InstallCardInfo>>> queryInstallCards(String fromPage){
        return getApi().queryMemberCards(fromPage);
    }

    /**
     * The base URL is read from ApiConstants on every call, not stored in this class.
     */
    public static BusCardApi getApi() {
        return createService(ApiConstants.getNfcBaseUrl(), BusCardApi.class);
    }

}
