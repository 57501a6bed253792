/*
 * Declares the Retrofit POST endpoints for bank card features, each returning an RxJava Observable
 * of a ReturnMsg-wrapped result. Every method carries the form-urlencoded Content-Type header.
 * Form bodies come from single @Field values or from a whole map via @FieldMap.
 */
package app.bank.api.cards;

import com.vivo.pay.bridge.bank.bean.AuthorizationData;
import com.vivo.pay.bridge.bank.bean.BatchQRCodeResult;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.PayIdentify;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BankApi {
    String APPLICATION_FORM = "Content-Type: application/x-www-form-urlencoded";

    @Headers(APPLICATION_FORM)
    @POST("vivopay/b/base/swipingCardActivity/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<SwingPromotions>> getSwipingPromotions(@Field("issuerId") String issuerId);


    /**
     * Every map entry becomes a form field, so the caller decides the whole body.
     */
    @Headers(APPLICATION_FORM)
    @POST("vivopay/b/cards/cancelAuthorization/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<AuthorizationData>> cancelAuthorization(@FieldMap HashMap<String, String> params);
    @Headers(APPLICATION_FORM)
    @POST("vivopay/b/user/getCplc/v1")
    Observable<ReturnMsg<PayIdentify>> getCplc();

    @Headers(APPLICATION_FORM)
    @POST("vivopay/b/pay/c2b/batch/get/v3")
    @FormUrlEncoded
    Observable<ReturnMsg<BatchQRCodeResult>> batchQueryQrCode(@FieldMap Map<String, String> params);


    /**
     * The form field names differ from the Java parameters: ccplc is posted as oldcplc.
     */
    @Headers(APPLICATION_FORM)
    @POST("vivopay/b/cards/list/v4")
    @FormUrlEncoded
    Observable<ReturnMsg<List<NfcBankCardInfo>>> getCardList(@Field("pageType") String pageType,
                                                        @Field("oldcplc") String ccplc);

}
