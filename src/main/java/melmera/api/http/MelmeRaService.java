package melmera.api.http;

import com.vivo.pay.bridge.melmera.bean.MelmeRaAppBean;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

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
    @OooO
    @o000oOoO("/nfc/b/basic/cardBag/app/list/v1")
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    OooOo<ReturnMsg<MelmeRaAppBean>> queryMelmeRaApps(
            @OooO0OO_2("modelType") int modelType,
            @OooO0OO_2("bagVersion") String bagVersion,
            @OooO0OO_2("dictKey") String dictKey,
            @OooO0OO_2("parentAppNo") String parentAppNo);
}
