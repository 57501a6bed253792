/*
 * Declares the Retrofit POST endpoints for the campus card list, the doubtful order list and
 * student photo info, each wrapped in ReturnMsg. The student info endpoint is declared twice, once
 * returning a Call and once an Observable, with the same path and form fields.
 */
package campus.api.service;

import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.StudentPhoto;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CampusApiService {

    /**
     * Form-encoded body: the first argument is sent as field schoolId and the second as cardId.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/nfc/b/campus/card/student/info/v1")
    @FormUrlEncoded
    Call<ReturnMsg<StudentPhoto>> getStudentInfoCall(
            @Field("schoolId") String cardNo,
            @Field("cardId") String schoolTimeStamp
    );

    /**
     * Sends a POST with no fields; the path alone selects the data, as for the card list below.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/nfc/b/campus/order/doubt/list/v1")
    Observable<ReturnMsg<List<CampusOrderInfo>>> getOrderDoubts();

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/nfc/b/campus/card/list/v1")
    Observable<ReturnMsg<List<CampusCardInfo>>> getCards();

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/nfc/b/campus/card/student/info/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<StudentPhoto>> getStudentInfoRx(
            @Field("schoolId") String cardNo,
            @Field("cardId") String schoolTimeStamp
    );

}
