package app.nfc.api.config;

import com.vivo.pay.bridge.http.entities.ConfigTime;
import com.vivo.pay.bridge.http.entities.DickeyValue;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import java.util.List;

import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * Shared config APIs.
 */
public interface ConfigApi {
    /**
     * Both endpoints send a form-encoded content type even though they take no parameters.
     */
    @OooOo00({"Content-Type: application/x-www-form-urlencoded"})
    @o000oOoO("nfc/b/basic/base/appDict/list/v1")
    OooOo<ReturnMsg<List<DickeyValue>>> fetchDictList();

    /**
     * Returns the latest config time, wrapped in a ReturnMsg like the dictionary list.
     */
    @OooOo00({"Content-Type: application/x-www-form-urlencoded"})
    @o000oOoO("nfc/b/basic/base/time/last/v1")
    OooOo<ReturnMsg<ConfigTime>> fetchConfigTime();
}
