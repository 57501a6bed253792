/*
 * Retrofit interface for the door-card backend: each method POSTs a form-encoded body built from
 * its @Field parameters to a fixed path and gets back a ReturnMsg wrapper. Three methods return
 * RxJava Observables, while fetchCardSectors returns a Call that the caller must execute or
 * enqueue itself.
 */
package mifare.door.http;

import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.bean.NfcSectorListData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DoorCrackApi {
    /**
     * Returns a card list for the given page, source and device type; each value goes out under
     * the form key of the same name.
     */
    @POST("/nfc/b/door/card/spt/list/v2")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<List<MifareCardInfo>>> fetchSupportedCards(
            @Field("fromPage") String fromPage,
            @Field("sourceType") String sourceType,
            @Field("deviceType") String deviceType
    );

    /**
     * The user's door cards; isIncludeUnInstalled "1" also lists cards not yet on the phone.
     */
    @POST("/nfc/b/door/card/list/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<List<MifareCardInfo>>> fetchCardList(
            @Field("tags") String tags,
            @Field("isIncludeUnInstalled") String isIncludeUnInstalled
    );

    /**
     * A Call can be run with execute on a worker thread or with enqueue. Both uid lists and the
     * challenge go out as plain strings, so any joining or encoding is done by the caller.
     */
    @POST("/nfc/b/door/card/sector/list/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<ReturnMsg<NfcSectorListData>> fetchCardSectors(
            @Field("uidAddList") String uidAddList,
            @Field("uidRemoveList") String uidRemoveList,
            @Field("challenge") String challenge
    );

    /**
     * Form keys come from the annotation text, not the parameter names, so the province value is
     * sent under "gpsAddressProvice"; renaming the parameter changes nothing on the wire.
     * isInnerChina is an int and goes out as its text form.
     */
    @POST("/nfc/b/door/crack/active/v1")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<ReturnMsg<Object>> activateCrack(
            @Field("uid") String uid,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("isInnerChina") int isInnerChina,
            @Field("gps") String gps,
            @Field("gpsAddress") String gpsAddress,
            @Field("addressCountry") String addressCountry,
            @Field("gpsAddressProvice") String gpsAddressProvince,
            @Field("gpsAddressCity") String gpsAddressCity,
            @Field("gpsAddressDistrict") String gpsAddressDistrict
    );
}
