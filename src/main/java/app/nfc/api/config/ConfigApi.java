/*
 * Declares two Retrofit POST endpoints, resolved against the base URL chosen in NfcApiClient, that
 * take no parameters and return RxJava observables wrapping the server reply in ReturnMsg.
 */
package app.nfc.api.config;

import com.vivo.pay.bridge.http.entities.ConfigTime;
import com.vivo.pay.bridge.http.entities.DickeyValue;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Shared config APIs.
 */
public interface ConfigApi {
    /**
     * Neither method has arguments, so this header alone marks the request as form-encoded.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("nfc/b/basic/base/appDict/list/v1")
    Observable<ReturnMsg<List<DickeyValue>>> fetchDictList();

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("nfc/b/basic/base/time/last/v1")
    Observable<ReturnMsg<ConfigTime>> fetchConfigTime();
}
