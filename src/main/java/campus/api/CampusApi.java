/*
 * Gives static access to the campus server calls. Each method builds the Retrofit service for
 * CampusApiService against the NFC base URL and returns that service's request unchanged. Running
 * the request and choosing its thread are left to the caller. The student photo endpoint is
 * offered twice: as a Retrofit Call and as an RxJava Observable.
 */
package campus.api;

import campus.api.service.CampusApiService;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.StudentPhoto;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;

public class CampusApi extends VivoApiClient {

    // the Call way to get student's photo(avatar)
    public static Call<ReturnMsg<StudentPhoto>> getStudentPhoto(
            String cardNo, String schoolTimeStamp) {
        return getApi().getStudentInfoCall(cardNo, schoolTimeStamp);
    }

    public static Observable<ReturnMsg<List<CampusOrderInfo>>> getCampusOrders() {
        return getApi().getOrderDoubts();
    }

    public static Observable<ReturnMsg<List<CampusCardInfo>>> getCampusCards() {
        return getApi().getCards();
    }

    // the rx way to get student's photo(avatar)
    public static Observable<ReturnMsg<StudentPhoto>>
    getStudentPhotoRx(String cardNo, String schoolTimeStamp) {
        return getApi().getStudentInfoRx(cardNo, schoolTimeStamp);
    }

    /**
     * Calls createService on each use, reading the base URL from ApiConstants at that moment.
     */
    public static CampusApiService getApi() {
        return VivoApiClient.createService(ApiConstants.getNfcBaseUrl(), CampusApiService.class);
    }
}
