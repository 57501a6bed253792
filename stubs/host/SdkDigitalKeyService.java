/*
 * Stand-in for the phone's digital car key system service (package com.vivo.seservice, service
 * com.vivo.dkservice.CCCDkService, which owns the keys in the secure element): it keeps the keys
 * a test or the start adds, says whether the device supports digital keys, and opens and settles
 * user-authentication sessions for a key. The vendor sub-service is handed out as
 * getPropService("vivo"). Calls the app does not make are refused (UnsupportedOperationException).
 * Installed by SdkStandIns for the bind intent DigitalKeyFramework sends.
 */
package host;

import android.bluetooth.BluetoothDevice;
import android.os.IBinder;

import com.vivo.digitalkey.ccc.api.DigitalKeyData;
import com.vivo.digitalkey.ccc.api.DigitalKeyNewAuthSessionData;
import com.vivo.digitalkey.ccc.api.DigitalKeySharingSession;
import com.vivo.digitalkey.ccc.api.DigitalKeySignatureResult;
import com.vivo.digitalkey.ccc.api.IDigitalKeyEventCallback;
import com.vivo.digitalkey.ccc.api.IDigitalKeyPairingEventCallback;
import com.vivo.digitalkey.ccc.api.IDigitalKeyRkeCallback;
import com.vivo.digitalkey.ccc.api.IDigitalKeyScanningEventCallback;
import com.vivo.digitalkey.ccc.api.IDigitalKeyService;
import com.vivo.digitalkey.ccc.api.ISharingEventCallback;
import com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService;
import com.vivo.digitalkey.ccc.api.KeyConfigurationData;
import com.vivo.digitalkey.ccc.api.VehicleOEMInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SdkDigitalKeyService extends IDigitalKeyService.Stub {

    /** The keys in the secure element, by key id. */
    private final Map<String, DigitalKeyData> keys = new LinkedHashMap<>();
    /** Open authentication sessions: session id to key id. */
    private final Map<String, String> authSessions = new LinkedHashMap<>();
    private final Vivo vivo = new Vivo();
    private boolean supported = true;

    /** Puts a key into the service, as provisioning would. */
    public synchronized void addKey(DigitalKeyData key) {
        keys.put(key.getDigitalKeyId(), key);
    }

    /** Sets whether the device has the hardware for digital keys. */
    public synchronized void setSupported(boolean supported) {
        this.supported = supported;
    }

    @Override
    public IBinder getPropService(String serviceName) {
        return "vivo".equals(serviceName) ? vivo : null;
    }

    @Override
    public synchronized boolean isSupportedByDevice() {
        return supported;
    }

    @Override
    public synchronized List<String> listDigitalKeyIds() {
        return new ArrayList<>(keys.keySet());
    }

    @Override
    public synchronized DigitalKeyData getDigitalKey(String keyIdentifier) {
        return keys.get(keyIdentifier);
    }

        @Override
        public void changeRkeStatusSubscription(String keyIdentifier, int[] doors, int[] entries, boolean auto) {
            throw new UnsupportedOperationException("changeRkeStatusSubscription");
        }

        @Override
        public void continueRkeAction(String keyIdentifier, int commandType, int operationId, byte[] data) {
            throw new UnsupportedOperationException("continueRkeAction");
        }

        @Override
        public DigitalKeySignatureResult getDKSign(String keyIdentifier, byte[] data) {
            throw new UnsupportedOperationException("getDKSign");
        }

        @Override
        public byte[] getVehiclePropData(String propName) {
            throw new UnsupportedOperationException("getVehiclePropData");
        }

        @Override
        public List<String> getWirelessCapabilities() {
            throw new UnsupportedOperationException("getWirelessCapabilities");
        }

        @Override
        public int isCreateDigitalKeyPossible() {
            throw new UnsupportedOperationException("isCreateDigitalKeyPossible");
        }

        @Override
        public void registerDKEventCallback(String keyIdentifier, IDigitalKeyEventCallback callback) {
            throw new UnsupportedOperationException("registerDKEventCallback");
        }

        @Override
        public void registerRkeCallback(String keyIdentifier, IDigitalKeyRkeCallback callback) {
            throw new UnsupportedOperationException("registerRkeCallback");
        }

        @Override
        public void requestRkeAction(String keyIdentifier, int commandType, int operationId) {
            throw new UnsupportedOperationException("requestRkeAction");
        }

        @Override
        public void requestRkeStatus(String keyIdentifier, int[] statusTypes) {
            throw new UnsupportedOperationException("requestRkeStatus");
        }

        @Override
        public void stopRkeAction(String keyIdentifier, int commandType, int operationId) {
            throw new UnsupportedOperationException("stopRkeAction");
        }

        @Override
        public void terminateDigitalKey(String keyIdentifier) {
            throw new UnsupportedOperationException("terminateDigitalKey");
        }

        @Override
        public void unregisterDKEventCallback(String keyIdentifier) {
            throw new UnsupportedOperationException("unregisterDKEventCallback");
        }

        @Override
        public void unregisterRkeCallback(String keyIdentifier) {
            throw new UnsupportedOperationException("unregisterRkeCallback");
        }

    /** The vendor sub-service. */
    private final class Vivo extends IVivoDigitalKeyService.Stub {

        @Override
        public List<DigitalKeyData> getAllDigitalKeys() {
            synchronized (SdkDigitalKeyService.this) {
                return new ArrayList<>(keys.values());
            }
        }

        /** Opens a session for a known key; null for an unknown one. */
        @Override
        public DigitalKeyNewAuthSessionData setAuthUnlockedForNewSession(String digitalKeyReference, String expiryInteval) {
            synchronized (SdkDigitalKeyService.this) {
                if (!keys.containsKey(digitalKeyReference)) {
                    return null;
                }
                DigitalKeyNewAuthSessionData data = new DigitalKeyNewAuthSessionData();
                data.setDigitalKeyId(digitalKeyReference);
                data.setSessionId(UUID.randomUUID().toString());
                authSessions.put(data.getSessionId(), digitalKeyReference);
                return data;
            }
        }

        /** Settles an open session; false for a session that is not open. */
        @Override
        public boolean setAuthenticationResult(String optionsJson, boolean shouldUnlock) {
            synchronized (SdkDigitalKeyService.this) {
                return authSessions.remove(optionsJson) != null;
            }
        }

        @Override
        public void cancelDKShareSession(String sessionInstanceId) {
            throw new UnsupportedOperationException("cancelDKShareSession");
        }

        @Override
        public void cancelDigitalKeyCreation() {
            throw new UnsupportedOperationException("cancelDigitalKeyCreation");
        }

        @Override
        public boolean cleanStatus() {
            throw new UnsupportedOperationException("cleanStatus");
        }

        @Override
        public void confirmDKShareSession(String sessionInstanceId) {
            throw new UnsupportedOperationException("confirmDKShareSession");
        }

        @Override
        public DigitalKeyData createDigitalKeyProprietary(String oemId, String vin, String keyVersion, BluetoothDevice vehicleMac, String deviceUid, IDigitalKeyPairingEventCallback callback) {
            throw new UnsupportedOperationException("createDigitalKeyProprietary");
        }

        @Override
        public void deleteDigitalKey(String optionsJson) {
            throw new UnsupportedOperationException("deleteDigitalKey");
        }

        @Override
        public void enterPin(String optionsJson, String pin) {
            throw new UnsupportedOperationException("enterPin");
        }

        @Override
        public DigitalKeySharingSession getDKShareSession(String sessionInstanceId) {
            throw new UnsupportedOperationException("getDKShareSession");
        }

        @Override
        public int getRkeUAPolicy(String digitalKeyReference) {
            throw new UnsupportedOperationException("getRkeUAPolicy");
        }

        @Override
        public List<VehicleOEMInfo> getVehicleOEMList() {
            throw new UnsupportedOperationException("getVehicleOEMList");
        }

        @Override
        public boolean initDigitalKeyApplet() {
            throw new UnsupportedOperationException("initDigitalKeyApplet");
        }

        @Override
        public int isMigrateToBleAllowed(String digitalKeyReference) {
            throw new UnsupportedOperationException("isMigrateToBleAllowed");
        }

        @Override
        public List<DigitalKeySharingSession> listDKShareSession() {
            throw new UnsupportedOperationException("listDKShareSession");
        }

        @Override
        public void migrateToBle(String digitalKeyReference, int isImmediately) {
            throw new UnsupportedOperationException("migrateToBle");
        }

        @Override
        public DigitalKeySharingSession newDKShareSession(String digitalKeyReference, KeyConfigurationData keyConfiguration) {
            throw new UnsupportedOperationException("newDKShareSession");
        }

        @Override
        public DigitalKeySharingSession redeemDKShareSession(String encryptedSessionContext) {
            throw new UnsupportedOperationException("redeemDKShareSession");
        }

        @Override
        public void registerSharingEventCallback(String sessionInstanceId, ISharingEventCallback iSharingEventCallback) {
            throw new UnsupportedOperationException("registerSharingEventCallback");
        }

        @Override
        public void requestActiveDigitalKey(String optionsJson) {
            throw new UnsupportedOperationException("requestActiveDigitalKey");
        }

        @Override
        public void resumeDigitalKey(String digitalKeyReference, int authenticationMode) {
            throw new UnsupportedOperationException("resumeDigitalKey");
        }

        @Override
        public String sendDkacmd(String command, boolean encryptData) {
            throw new UnsupportedOperationException("sendDkacmd");
        }

        @Override
        public void setRkeUAPolicy(String digitalKeyReference, int count) {
            throw new UnsupportedOperationException("setRkeUAPolicy");
        }

        @Override
        public void setUAPolicy(String digitalKeyReference, String jsonString) {
            throw new UnsupportedOperationException("setUAPolicy");
        }

        @Override
        public void startOwnerPairingScan(IDigitalKeyScanningEventCallback iDigitalKeyScanningEventCallback) {
            throw new UnsupportedOperationException("startOwnerPairingScan");
        }

        @Override
        public void stopOwnerPairingScan() {
            throw new UnsupportedOperationException("stopOwnerPairingScan");
        }

        @Override
        public void suspendAllDigitalKeys(int suspensionReason) {
            throw new UnsupportedOperationException("suspendAllDigitalKeys");
        }

        @Override
        public void unregisterSharingEventCallback(String sessionInstanceId) {
            throw new UnsupportedOperationException("unregisterSharingEventCallback");
        }
    }
}
