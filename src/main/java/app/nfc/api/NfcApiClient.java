package app.nfc.api;

import app.nfc.api.config.ConfigApi;

import android.location.Address;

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
    /**
     * Each call builds a fresh ConfigApi through createApi(), so nothing is cached between
     * requests.
     */
    public static Observable<ReturnMsg<List<DickeyValue>>> fetchDictList() {
        return createApi().fetchDictList();
    }

    public static Observable<ReturnMsg<ConfigTime>> fetchConfigTime() {
        return createApi().fetchConfigTime();
    }

    /**
     * Reports a swing scene of the scene engine (home, office, metro...) where the user is; the
     * answer tells whether the user gets a card push today.
     */
    public static Observable<ReturnMsg<Object>> reportScene(int sceneType, Address address) {
        return createApi().reportScene(String.valueOf(sceneType), address.getAdminArea(), address.getLocality());
    }

    /**
     * Binds ConfigApi to the NFC base URL; every call in this client goes to that host.
     */
    public static ConfigApi createApi() {
        return createService(com.vivo.pay.base.http.ApiConstants.getNfcBaseUrl(), ConfigApi.class);
    }
}
