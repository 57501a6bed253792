/*
 * Declares one Retrofit POST endpoint that fetches the card banner list for a moduleType,
 * cardCode, pageType and dictKey. All four values are sent as form fields, with moduleType as its
 * decimal text. The response comes back wrapped in ReturnMsg.
 */
package app.bank.api.cards;

import com.vivo.pay.bridge.buscard.http.entities.CommonCardBannerList;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CardBannerApi {
    String APPLICATION_FORM = "Content-Type: application/x-www-form-urlencoded";

    @Headers(APPLICATION_FORM)
    @POST("nfc/b/basic/base/bannerHasTime/list/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<CommonCardBannerList>> getBannerList(@Field("moduleType") int moduleType,
                                                          @Field("cardCode") String cardCode,
                                                          @Field("pageType") String pageType,
                                                          @Field("dictKey") String dictKey);


}
