/*
 * Implements the shared car key service interface by delegating to CarKeyManager and the car key
 * database helper, and holds no state of its own.
 */
package app.nfc.card.carkey.service;

import app.carkey.ccc.CarKeyManager;
import app.nfc.carkey.db.NfcCarKeyDbHelper;

import android.content.Intent;

import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

public class CarKeyService implements app.card.init2.CarKeyService {
    /**
     * Returns the userAuthRequested flag, which is true between buildHciData and a later
     * setAuthenticationResult.
     */
    @Override
    public boolean isCarKeySupported() {
        return CarKeyManager.userAuthRequested;
    }

    @Override
    public List<CarKeyInstallCardItem> getCarKeyCards() {
        return NfcCarKeyDbHelper.getInstance().queryAllCarKeys();
    }

    @Override
    public HciData readHciFromIntent(Intent intent) {
        return CarKeyManager.getInstance().buildAuthRequestHci(intent);
    }

    @Override
    public HciData buildHciData(Intent intent) {
        return CarKeyManager.getInstance().buildAuthHci(intent);
    }

    @Override
    public CarKeyInstallCardItem getCarKeyCard(String carKeyId) {
        return NfcCarKeyDbHelper.getInstance().queryByAid(carKeyId);
    }

    @Override
    public HciData handleHciIntent(Intent intent) {
        return CarKeyManager.getInstance().buildTransactionHci(intent);
    }

    /**
     * True when isUserAuthNeeded finds that the user has not authenticated recently.
     */
    @Override
    public boolean isCarKeyEnabled() {
        return CarKeyManager.isUserAuthNeeded();
    }

    @Override
    public List<CarKeyInstallCardItem> getCarKeyCardList() {
        return NfcCarKeyDbHelper.getInstance().queryCurrentUserCarKeys();
    }

    /**
     * 主动请求刷新车钥匙
     */
    @Override
    public void refreshCarKeys() {
        // Returns before the support check and key sync finish, because both run on a pool thread.
        CarKeyManager.getInstance().checkCccSupport();
    }

    /**
     * This is not a pure read: it starts a new authenticated session for the key and reports its
     * unlock result, returning 0 or 1 as unlockNewAuthSession does.
     */
    @Override
    public int getCarKeyStatus(String carKeyId) {
        return CarKeyManager.getInstance().unlockNewAuthSession(carKeyId);
    }

    @Override
    public List<CarKeyInstallCardItem> getActiveCarKeyCards() {
        return NfcCarKeyDbHelper.getInstance().queryCarKeysInEse();
    }

    @Override
    public int setAuthenticationResult(String userAuthSessionId, boolean success) {
        return CarKeyManager.getInstance().sendAuthResult(userAuthSessionId, success);
    }
}
