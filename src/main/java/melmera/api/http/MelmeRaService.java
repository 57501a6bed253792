package melmera.api.http;

import com.vivo.pay.bridge.melmera.bean.MelmeRaAppBean;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit interface built by MelmeRaApi. Each parameter becomes one form-encoded field, so the
 * field names must match what the server expects.
 */
public interface MelmeRaService {
    /**
     * query card app info api
     *
     * @return card app info object
     */
    @FormUrlEncoded
    @POST("/nfc/b/basic/cardBag/app/list/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<ReturnMsg<MelmeRaAppBean>> queryMelmeRaApps(
            @Field("modelType") int modelType,
            @Field("bagVersion") String bagVersion,
            @Field("dictKey") String dictKey,
            @Field("parentAppNo") String parentAppNo);
}
