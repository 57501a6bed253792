package nfc.eid.service;

import com.vivo.pay.bridge.eid.bean.RespEidStatus;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * EID卡片服务
 */
public interface EidCardService {
    
    /**
     * 获取EID卡片信息
     * @param fromPage 来源页面
     * @return 请求结果ReturnMsg<RespEidStatus>
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/b/eid/idcard/get/v1")
    Observable<ReturnMsg<RespEidStatus>> fetchEidStatus(@Field("fromPage") String fromPage);
}
