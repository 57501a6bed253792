/*
 * Declares the car key operations: support and enabled checks, listing of installed car key cards
 * and lookup by aid. Three separate methods turn an Android Intent into HCI data.
 * setAuthenticationResult passes a boolean outcome for an aid and returns an int.
 */
package app.card.init2;

import android.content.Intent;

import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

/**
 * 车钥匙服务
 */
public interface CarKeyService {

    int setAuthenticationResult(String aid, boolean result);

    boolean isCarKeyEnabled();
    List<CarKeyInstallCardItem> getCarKeyCards();
    void refreshCarKeys();
    boolean isCarKeySupported();
    HciData buildHciData(Intent intent);
   List<CarKeyInstallCardItem> getCarKeyCardList();
    int getCarKeyStatus(String keyId);
    HciData handleHciIntent(Intent intent);
    HciData readHciFromIntent(Intent intent);

    CarKeyInstallCardItem getCarKeyCard(String aid);

    List<CarKeyInstallCardItem> getActiveCarKeyCards();
}
