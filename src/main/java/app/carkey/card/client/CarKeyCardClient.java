/*
 * Retrofit interface for the member-card list request, which posts the card code as a form field
 * and yields the wrapped card list as an Observable.
 */
package app.carkey.card.client;

import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CarKeyCardClient {
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/b/carkey/memberCards/list/v1")
    Observable<ReturnMsg<List<CarKeyInstallCardItem>>> listMemberCards(@Field("cardCode")String cardCode);
}
