package mifare.api;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.bean.NfcSectorListData;

import io.reactivex.Observable;

import java.util.List;

import mifare.door.http.DoorCrackApi;
import retrofit2.Call;

/**
 * Door-card (Mifare) API client over {@link DoorCrackApi}.
 */
public class MifareApiClient extends VivoApiClient {

    /**
     * The sector cipher data for adding and removing the given uids (comma lists), made for the
     * NFC controller's challenge.
     */
    public static Call<ReturnMsg<NfcSectorListData>> getSectorList(String uidAddList, String uidRemoveList,
                                                                  String challenge) {
        // uidAddList and uidRemoveList are comma-separated uid lists. The returned Call is not yet
        // executed, so the caller chooses whether it runs synchronously or asynchronously.
        return getDoorService().fetchCardSectors(uidAddList, uidRemoveList, challenge);
    }

    /**
     * The user's door cards. isRequest only marks a user-started refresh for the caller.
     */
    public static Observable<ReturnMsg<List<MifareCardInfo>>> getCardList(boolean isRequest, String tags,
                                                                         String isIncludeUnInstalled) {
        // isRequest is not sent. Only tags and isIncludeUnInstalled reach the server.
        return getDoorService().fetchCardList(tags, isIncludeUnInstalled);
    }

    public static DoorCrackApi getDoorService() {
        // Builds the service on every call from the current NFC base URL.
        return createService(ApiConstants.getNfcBaseUrl(), DoorCrackApi.class);
    }
}
