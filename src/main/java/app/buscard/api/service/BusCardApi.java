/*
 * Declares the Retrofit endpoints for the transit-card backend. Every method posts a form-encoded
 * body to a path resolved against the base URL the client supplies. Each Field parameter becomes
 * one named form field, while consumeCard takes its fields from a map. Responses are wrapped in
 * ReturnMsg, and all of them except queryStation arrive as RxJava Observables.
 */
package app.buscard.api.service;

import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations, so editing a path, field
 * name or header changes the request on the wire directly. uploadOrders also sends an Accept
 * header for JSON and declares a raw ReturnMsg, so its payload is not given a type.
 * queryDoubtOrders and queryMemberCards both send fromPage unchanged, exactly as the caller gives
 * it.
 */
public interface BusCardApi {

    //查询配置的营销活动
    @POST("nfc/b/card/activity/list/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<List<CreditInfo>>> queryActivities(@Field("cardCode") String cardCode);

    /**
     * This is the only endpoint here that returns a Retrofit Call instead of an Observable, so
     * callers choose between a blocking execute and an asynchronous enqueue. The field order
     * matches the client wrapper argument for argument.
     */
    @POST("nfc/b/card/station/get/v2")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<ReturnMsg<BusSiteInfo>> queryStation(@Field("flowNo") String flowNo,
                                                           @Field("hciContent") String hciContent,
                                                           @Field("cityName") String cityName,
                                                           @Field("aid") String aid,
                                                           @Field("consumptionType") String consumptionType,
                                                           @Field("outStationNo") String outStationNo,
                                                           @Field("trafficType") String trafficType,
                                                           @Field("entryStationNo") String entryStationNo,
                                                           @Field("thirdCityCode") String thirdCityCode);


    //核实卡账户销费流水上传
    @POST("nfc/b/order/result/all/upload/v1")
    @Headers({
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: application/json"
    })
    @FormUrlEncoded
    Observable<ReturnMsg> uploadOrders(@Field(value = "cards") String cards);

    //公交卡消费
    @POST("nfc/b/card/consume/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<CreditData>> consumeCard(@FieldMap Map<String, String> params);

    //核实卡账户消费记录查询
    @POST("nfc/b/order/doubt/list/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<List<DoubtOrderInfo>>> queryDoubtOrders(@Field("cardCode") String cardCode, @Field("fromPage") String fromPage);

    //查询会员卡信息列表
    @POST("nfc/b/card/memberCards/list/v7")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<List<InstallCardInfo>>> queryMemberCards(@Field("fromPage") String fromPage);
}
