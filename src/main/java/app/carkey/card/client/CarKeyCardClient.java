package app.carkey.card.client;

import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * Retrofit service for the car key member card list.
 */
public interface CarKeyCardClient {
    /**
     * FormUrlEncoded requires at least one Field parameter, so cardCode must stay a Field for
     * Retrofit to accept this method.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("nfc/b/carkey/memberCards/list/v1")
    OooOo<ReturnMsg<List<CarKeyInstallCardItem>>> listMemberCards(@Field("cardCode")String cardCode);
}
