/*
 * Wraps two NFC configuration requests as static calls: each builds a ConfigApi service against
 * the NFC base URL and returns that service's observable for either the dictionary list or the
 * latest config time.
 */
package app.nfc.api;

import app.nfc.api.config.ConfigApi;

import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.http.entities.ConfigTime;
import com.vivo.pay.bridge.http.entities.DickeyValue;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;

/**
 * NFC module API client.
 */
public class NfcApiClient extends VivoApiClient {
    public static Observable<ReturnMsg<List<DickeyValue>>> fetchDictList() {
        return createApi().fetchDictList();
    }

    public static Observable<ReturnMsg<ConfigTime>> fetchConfigTime() {
        return createApi().fetchConfigTime();
    }

    /**
     * createApi runs again on every fetch, so this class holds no service instance of its own.
     */
    public static ConfigApi createApi() {
        return createService(com.vivo.pay.base.http.ApiConstants.getNfcBaseUrl(), ConfigApi.class);
    }
}
