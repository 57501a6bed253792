/*
 * Builds the Retrofit service for the card-bag app list against the NFC base URL. It exposes one
 * call that forwards its four arguments as form fields and returns an Observable of the wrapped
 * server reply.
 */
package melmera.api;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.melmera.bean.MelmeRaAppBean;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import melmera.api.http.MelmeRaService;
import io.reactivex.Observable;

public class MelmeRaApi extends VivoApiClient {

    public static MelmeRaService getMelmeRaService() {
        return createService(ApiConstants.getNfcBaseUrl(), MelmeRaService.class);
    }

    public static Observable<ReturnMsg<MelmeRaAppBean>> fetchMelmeRaApps(int modelType, String bagVersion,
                                                                    String dictKey, String parentAppNo) {
        return getMelmeRaService().queryMelmeRaApps(modelType, bagVersion, dictKey, parentAppNo);
    }
}
