/*
 * Builds Retrofit services for the bank and card-banner endpoints against the NFC base URL and
 * exposes static wrappers that return their Observables. Most wrappers pass their arguments
 * straight through. Only queryBatchQrCode assembles its own form map, adding device and platform
 * fields before the call. Nothing is sent until a caller subscribes to the returned Observable.
 */
package app.bank.api;

import app.bank.api.cards.BankApi;
import app.bank.api.cards.CardBannerApi;
import app.device.DeviceInfoUtils;

import com.vivo.pay.base.common.resource.AppUtils;
import com.vivo.pay.base.common.resource.RequestParams;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.bank.bean.AuthorizationData;
import com.vivo.pay.bridge.bank.bean.BatchQRCodeResult;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.PayIdentify;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.buscard.http.entities.CommonCardBannerList;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankApiClient extends VivoApiClient {
    public static Observable<ReturnMsg<PayIdentify>> getPayIdentify() {
        return getBankApi().getCplc();
    }

    /**
     * The token goes under a different key depending on eSE support: virtualCardRefId on eSE
     * devices and qrTokenId otherwise, never both.
     */
    public static Observable<ReturnMsg<BatchQRCodeResult>> queryBatchQrCode(String tokenId) {
        Map<String, String> params = new HashMap<>();
        boolean isSupportEse=NfcDeviceUtils.INSTANCE.isSupportEse();
        if(isSupportEse){
            params.put("virtualCardRefId",tokenId);
        }else{
            params.put("qrTokenId", tokenId);
        }
        params.put("deviceType", "1");
        params.put("deviceName", AppUtils.getInstance().getOutwardModel());
        params.put("applyChannel", "01");
        params.put("sourceIP", DeviceInfoUtils.getCachedString());
        // Platform params are added after the fixed entries, so a platform key with the same name
        // overwrites them. Null values are replaced only after every entry is in, just before the
        // request.
        params.putAll(RequestParams.getPlatformParams());
        RequestParams.replaceNullValues(params);
        return getBankApi().batchQueryQrCode(params);
    }
    public static Observable<ReturnMsg<AuthorizationData>> cancelAuthorization(HashMap<String, String>  param) {
        return getBankApi().cancelAuthorization(param);
    }

    public static Observable<ReturnMsg<CommonCardBannerList>> getBannerList(int moduleType, String cardCode, String pageType, String dictKey) {
        return getCardBannerApi().getBannerList(moduleType,cardCode,pageType,dictKey);
    }

    /**
     * Per BankApi, statusList is posted as the pageType form field and ccplc as oldcplc.
     */
    public static Observable<ReturnMsg<List<NfcBankCardInfo>>> getCardList(String statusList, String ccplc) {
        return getBankApi().getCardList(statusList,ccplc);
    }


    public static Observable<ReturnMsg<SwingPromotions>> getSwipingPromotions(String issuerId) {
        return getBankApi().getSwipingPromotions(issuerId);
    }

    /**
     * A service is requested from createService on every call. Both getters use the same NFC base
     * URL.
     */
    public static BankApi getBankApi() {
        return VivoApiClient.createService(ApiConstants.getNfcBaseUrl(), BankApi.class);
    }

    public static CardBannerApi getCardBannerApi() {
        return VivoApiClient.createService(ApiConstants.getNfcBaseUrl(), CardBannerApi.class);
    }

}
