package campus.api.service;

import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.StudentPhoto;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import java.util.List;

import retrofit2.Call;
import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * Campus endpoints, all sent with a form-urlencoded content type header.
 */
public interface CampusApiService {

    /**
     * This shares its path and parameters with getStudentInfoRx below, so the two stay
     * interchangeable only if they are changed together.
     */
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("/nfc/b/campus/card/student/info/v1")
    @OooO
    Call<ReturnMsg<StudentPhoto>> getStudentInfoCall(
            @OooO0OO_2("schoolId") String cardNo,
            @OooO0OO_2("cardId") String schoolTimeStamp
    );

    /**
     * This takes no parameters, so the server must identify the user from the request context.
     */
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("/nfc/b/campus/order/doubt/list/v1")
    OooOo<ReturnMsg<List<CampusOrderInfo>>> getOrderDoubts();

    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("/nfc/b/campus/card/list/v1")
    OooOo<ReturnMsg<List<CampusCardInfo>>> getCards();

    /**
     * Same request as getStudentInfoCall, returned as a reactive stream.
     */
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("/nfc/b/campus/card/student/info/v1")
    @OooO
    OooOo<ReturnMsg<StudentPhoto>> getStudentInfoRx(
            @OooO0OO_2("schoolId") String cardNo,
            @OooO0OO_2("cardId") String schoolTimeStamp
    );

}
