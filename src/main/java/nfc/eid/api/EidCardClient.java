/*
 * Sends the EID card status request: getEidStatus builds an EidCardService against the vivo pay
 * base URL and calls fetchEidStatus, which posts fromPage as a form field.
 */
package nfc.eid.api;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.eid.bean.RespEidStatus;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import nfc.eid.service.EidCardService;

/**
 * EID卡片API客户端
 */
public class EidCardClient extends VivoApiClient {

    /**
     * 获取EID卡片状态
     * @param fromPage 来源页面
     * @return 请求结果ReturnMsg<RespEidStatus>
     */
    public static Observable<ReturnMsg<RespEidStatus>> getEidStatus(String fromPage) {
        // createEidService is called on every request rather than kept in a field.
        return createEidService().fetchEidStatus(fromPage);
    }

    /**
     * 创建EID服务
     * @return EidCardService
     */
    public static EidCardService createEidService() {
        return createAltService(ApiConstants.getVivoPayUrl(), EidCardService.class);
    }
}
