/*
 * Exposes the car-key member-card listing request as static calls: listCards hands the card code
 * to a client that getCardClient builds for the NFC base URL, and the caller receives the response
 * Observable.
 */
package app.carkey.card;

import app.carkey.card.client.CarKeyCardClient;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;

import java.util.List;

public class CarKeyCardApi extends VivoApiClient {

    public static Observable<ReturnMsg<List<CarKeyInstallCardItem>>> listCards(String cardCode) {
        return getCardClient().listMemberCards(cardCode);
    }

    public static CarKeyCardClient getCardClient() {
        return VivoApiClient.createService(ApiConstants.getNfcBaseUrl(), CarKeyCardClient.class);
    }
}
