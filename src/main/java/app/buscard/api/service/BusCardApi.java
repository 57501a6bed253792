package app.buscard.api.service;

import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import java.util.List;
import java.util.Map;

import retrofit2.OooO0O0;
import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooO0o_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * Form-encoded remote endpoints for activities, stations, order upload, consumption, doubtful
 * orders and member cards, all relative to the NFC base URL.
 */
public interface BusCardApi {

    //查询配置的营销活动
    @o000oOoO("nfc/b/card/activity/list/v1")
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @OooO
    OooOo<ReturnMsg<List<CreditInfo>>> queryActivities(@OooO0OO_2("cardCode") String cardCode);

    /**
     * Version 2 station lookup; each of the nine parameters is sent as a same-named form field,
     * and station numbers pass as strings.
     */
    @o000oOoO("nfc/b/card/station/get/v2")
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @OooO
    OooO0O0<ReturnMsg<BusSiteInfo>> queryStation(@OooO0OO_2("flowNo") String flowNo,
                                                           @OooO0OO_2("hciContent") String hciContent,
                                                           @OooO0OO_2("cityName") String cityName,
                                                           @OooO0OO_2("aid") String aid,
                                                           @OooO0OO_2("consumptionType") String consumptionType,
                                                           @OooO0OO_2("outStationNo") String outStationNo,
                                                           @OooO0OO_2("trafficType") String trafficType,
                                                           @OooO0OO_2("entryStationNo") String entryStationNo,
                                                           @OooO0OO_2("thirdCityCode") String thirdCityCode);


    //核实卡账户销费流水上传
    @o000oOoO("nfc/b/order/result/all/upload/v1")
    @OooOo00({
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: application/json"
    })
    @OooO
    OooOo<ReturnMsg> uploadOrders(@OooO0OO_2(value = "cards") String cards);

    //公交卡消费
    @o000oOoO("nfc/b/card/consume/v1")
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @OooO
    OooOo<ReturnMsg<CreditData>> consumeCard(@OooO0o_2 Map<String, String> params);

    //核实卡账户消费记录查询
    @o000oOoO("nfc/b/order/doubt/list/v1")
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @OooO
    OooOo<ReturnMsg<List<DoubtOrderInfo>>> queryDoubtOrders(@OooO0OO_2("cardCode") String cardCode, @OooO0OO_2("fromPage") String fromPage);

    //查询会员卡信息列表
    @o000oOoO("nfc/b/card/memberCards/list/v7")
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @OooO
    OooOo<ReturnMsg<List<InstallCardInfo>>> queryMemberCards(@OooO0OO_2("fromPage") String fromPage);
}
