package nfc.eid.service;

import com.vivo.pay.bridge.eid.bean.RespEidStatus;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * EID卡片服务
 */
public interface EidCardService {
    
    /**
     * 获取EID卡片信息
     * @param fromPage 来源页面
     * @return 请求结果ReturnMsg<RespEidStatus>
     */
    @OooO
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("nfc/b/eid/idcard/get/v1")
    OooOo<ReturnMsg<RespEidStatus>> fetchEidStatus(@OooO0OO_2("fromPage") String fromPage);
}
