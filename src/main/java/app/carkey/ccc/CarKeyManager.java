/*
 * Connects the app to a digital car key framework. checkCccSupport prepares the user-auth signing
 * key and queries device support on a pool thread. When the device is supported, it reconciles the
 * local car key database with the framework's key list. The build methods turn framework intents
 * into HciData records, and sendAuthResult reports the user's decision back. The static
 * userAuthRequested flag is set when an auth record is built and cleared when a result is sent,
 * while isUserAuthNeeded tests for recent authentication by trying to sign with the UA key.
 */
package app.carkey.ccc;

import app.carkey.bridge.CarKeyBridge;
import app.core.thread.MainThreadPoster;
import app.nfc.carkey.db.NfcCarKeyDbHelper;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.digitalkey.ccc.api.DigitalKeyCallback;
import com.vivo.digitalkey.ccc.api.DigitalKeyData;
import com.vivo.digitalkey.ccc.api.DigitalKeyFramework;
import com.vivo.digitalkey.ccc.api.DigitalKeyNewAuthSessionData;
import com.vivo.digitalkey.ccc.api.exception.FrameworkUnavailableException;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.HexUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.HashMap;
import java.util.List;

public class CarKeyManager {
    public static boolean userAuthRequested;
    private static long lastSignTime;
    /**
     * Set only in checkCccSupport's callback: 2 when supported, 3 when not, and 4 when the
     * framework is unavailable. It stays 0 before that and keeps its value on other errors.
     */
    private int supportState;

    private DigitalKeyFramework framework = DigitalKeyFramework.getInstance(BaseApplication.getContext());

    /**
     * Each framework key's status is written to the database and the key is indexed by its ID.
     * Then any database row of key type "1" that is absent from that index is deleted. A null or
     * empty framework list changes nothing, so no rows are purged in that case.
     */
    private void syncDigitalKeys() {
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                CarKeyManager.this.framework.getAllDigitalKeys(new DigitalKeyCallback<List<DigitalKeyData>>() {
                    @Override
                    public void onResult(List<DigitalKeyData> result) {
                        if (result != null && result.size() > 0) {
                            HashMap<String, DigitalKeyData> digitalKeyDataHashMap = new HashMap<>();
                            for (DigitalKeyData digitalKeyData : result) {
                                NfcCarKeyDbHelper.getInstance().updateCarKeyStatus(digitalKeyData.getDigitalKeyId(), digitalKeyData.getStatus());
                                digitalKeyDataHashMap.put(digitalKeyData.getDigitalKeyId(), digitalKeyData);
                            }
                            List<CarKeyInstallCardItem> installCarkeys = NfcCarKeyDbHelper.getInstance().queryAllCarKeys();
                            if (installCarkeys != null && !installCarkeys.isEmpty()) {
                                for (CarKeyInstallCardItem carkey : installCarkeys) {
                                    // Example: the framework returns IDs A and B, and the database
                                    // holds type-1 rows A and C. C is deleted and A stays; rows of
                                    // other key types are never removed here.
                                    if (TextUtils.equals(carkey.keyType, "1") && digitalKeyDataHashMap.get(carkey.carKeyNo) == null) {
                                        LogUtil2.e("CarKeyCCCApi", "DB install carkey not in dkf list ,delete it ");
                                        NfcCarKeyDbHelper.getInstance().deleteByKeyNo(carkey.carKeyNo);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil2.e("CarKeyCCCApi", "HandleDigtalKeySync get all key erro :" + throwable.getMessage());
                    }
                });
            }
        });
    }

    private CarKeyManager() {}

    private static class SingletonHolder {
        private static final CarKeyManager INSTANCE = new CarKeyManager();
    }

    public static CarKeyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The UA key can only sign within its validity window after the user authenticates, so a
     * successful signature means recent authentication and returns false. A missing key (null
     * signature) or any exception, such as the keystore rejecting the unauthenticated key, returns
     * true.
     */
    public static boolean isUserAuthNeeded() {
        try {
            long delta = System.currentTimeMillis() - lastSignTime;
            // Skips signing if the last success was under 1500 ms ago: a delta of 800 returns
            // false at once, while a negative delta from a clock change signs again.
            if (delta >= 0 && delta < 1500) {
                LogUtil2.i("CarKeyCCCApi", "isNeedUa but last sign time is to close" + delta);
                return false;
            }
            // 用UA密钥签名，签名成功说明用户近期已认证
            LogUtil2.i("CarKeyCCCApi", "begin signUserAuthData");
            byte[] signData = UaKeyStore.signData(HexUtils.hexToBytes("00000"));
            LogUtil2.i("CarKeyCCCApi", "end signUserAuthData");
            if (null != signData) {
                lastSignTime = System.currentTimeMillis();
                return false;
            } else {
                LogUtil2.i("CarKeyCCCApi", "end signUserAuthData signData is null");
                return true;
            }

        } catch (Exception e) {
            LogUtil2.i("CarKeyCCCApi", "end signUserAuthData Exception " + e.getMessage());
            return true;
        }
    }

    /**
     * Returns null unless both extras are non-empty. Sets userAuthRequested, which stays true
     * until sendAuthResult clears it.
     */
    public HciData buildAuthHci(Intent intent) {
        String digitalKeyId = intent.getStringExtra("EXTRA_DIGITAL_KEY_ID");
        String userAuthSessionId = intent.getStringExtra("EXTRA_DIGITAL_KEY_AUTH_SESSION_ID");

        if (TextUtils.isEmpty(digitalKeyId) || TextUtils.isEmpty(userAuthSessionId)) {
            return null;
        }
        HciData hciData = new HciData();
        hciData.setCarkeyHciType("2");
        hciData.setInstanceId("A000000809434343444B417631");
        hciData.setCarkeyId(digitalKeyId);
        hciData.setCarkeySessionId(userAuthSessionId);

        userAuthRequested = true;
        LogUtil2.i("CarKeyCCCApi", "handleDkfUserAuthRequested HCI DETAIL is : " + new Gson().toJson(hciData));

        return hciData;
    }

    /**
     * The key store is initialized before the support query so that isUserAuthNeeded has a key to
     * sign with. Key sync starts only from the supported branch, and this method returns before
     * any of the work completes.
     */
    public void checkCccSupport() {
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                CarKeyManager.this.initKeyStore();
                CarKeyManager.this.framework.isSupportedByDevice(new DigitalKeyCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSupport) {
                        if (isSupport) {
                            LogUtil2.i("CarKeyCCCApi", "current devices is suport CCC");
                            CarKeyManager.this.supportState = 2;
                            syncDigitalKeys();
                        } else {
                            LogUtil2.i("CarKeyCCCApi", "current devices is not suport CCC");
                            CarKeyManager.this.supportState = 3;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil2.i("CarKeyCCCApi", "isSupportedByDevice onError throwable is :" + throwable.getMessage() + ", and getCause is :" + throwable.getCause());
                        if (throwable instanceof FrameworkUnavailableException) {
                            LogUtil2.i("CarKeyCCCApi", "current devices is no DKF");
                            CarKeyManager.this.supportState = 4;
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns null for an empty key ID. A missing status extra defaults to 0, so the scene is 1
     * for status 0 and 4 for any other value (for example, 5 gives 4). A missing code is sent as
     * 0.
     */
    public HciData buildTransactionHci(Intent intent) {
        String digitalkeyId = intent.getStringExtra("EXTRA_DIGITAL_KEY_ID");
        int transactionStatus = intent.getIntExtra("EXTRA_DIGITAL_KEY_TRANSACTION_STATUS", 0);
        int transactionCode = intent.getIntExtra("EXTRA_DIGITAL_KEY_TRANSACTION_CODE", 0);
        if (TextUtils.isEmpty(digitalkeyId)) {
            return null;
        }
        HciData hciData = new HciData();
        hciData.setCarkeyHciType("1");
        hciData.setInstanceId("A000000809434343444B417631");
        hciData.setScene(transactionStatus == 0 ? 1 : 4);
        hciData.setCarkeyId(digitalkeyId);
        hciData.setCarkeyTransCode(transactionCode);
        LogUtil2.i("CarKeyCCCApi", "HCI DETAIL is : " + new Gson().toJson(hciData));
        return hciData;
    }

    /**
     * Uses a fixed scene 1 and no session ID, and does not touch userAuthRequested.
     */
    public HciData buildAuthRequestHci(Intent intent) {
        String digitalKeyId = intent.getStringExtra("EXTRA_DIGITAL_KEY_ID");
        if (TextUtils.isEmpty(digitalKeyId)) {
            return null;
        }

        HciData hciData = new HciData();
        hciData.setCarkeyHciType("3");
        hciData.setCarkeyId(digitalKeyId);
        hciData.setInstanceId("A000000809434343444B417631");
        hciData.setScene(1);

        LogUtil2.i("CarKeyCCCApi", "handleDkfUserAuthRequested HCI DETAIL is : " + new Gson().toJson(hciData));
        return hciData;
    }

    /*
     * 签名区
     */
    public void initKeyStore() {
        // Uses a validity of 300 seconds with init(false). An existing UA key is kept unchanged
        // and a new one is generated only when the alias is absent, so the 300 applies only to a
        // newly created key.
        LogUtil2.i("CarKeyCCCApi", "begin initKeyStore");
        UaKeyStore keyStore = new UaKeyStore(300);
        keyStore.init(false);
        LogUtil2.i("CarKeyCCCApi", "end initKeyStore");

    }

    /**
     * On success, the new session ID goes to sendAuthResult with unlock set to true, and its
     * return becomes the result; on error the result is 1. The array slot lets a callback write
     * the value, and it stays 0 if no callback has written it when the method returns. The cache
     * clear and the reload bracket the framework call.
     */
    public int unlockNewAuthSession(String digitalKeyId) {
        int[] ress = {0};
        CarKeyBridge.getBridge().clearCache();
        framework.setAuthUnlockedForNewSession(digitalKeyId,
                "VEHICLE_TO_SE_TRANSACTION",
                new DigitalKeyCallback<DigitalKeyNewAuthSessionData>() {
                    @Override
                    public void onResult(DigitalKeyNewAuthSessionData result) {
                        LogUtil2.i("CarKeyCCCApi", "setAuthUnlockedForNewSession  success:" + result.getDigitalKeyId() + ",seesion :" + result.getSessionId());
                        ress[0] = sendAuthResult(result.getSessionId(), true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil2.i("CarKeyCCCApi", "setAuthUnlockedForNewSession  erro :" + throwable.getMessage());
                        ress[0] = 1;
                    }
                });
        CarKeyBridge.getBridge().reloadCards();
        return ress[0];
    }

    /**
     * Clears userAuthRequested before reporting. Returns 0 on success and 1 once the error
     * callback has run, using the same array pattern as unlockNewAuthSession.
     */
    public int sendAuthResult(String userAuthSessionId, boolean isUnlock) {
        LogUtil2.i("CarKeyCCCApi", "setAuthenticationResult userAuthSessionId :" + userAuthSessionId);
        userAuthRequested = false;
        int[] ress = {0};
        CarKeyBridge.getBridge().clearCache();
        framework.setAuthenticationResult(userAuthSessionId, isUnlock, new DigitalKeyCallback<Void>() {
            @Override
            public void onResult(Void result) {
                LogUtil2.i("CarKeyCCCApi", "setAuthenticationResult success");
                ress[0] = 0;
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil2.i("CarKeyCCCApi", "setAuthenticationResult erro :" + throwable.getMessage());
                ress[0] = 1;
            }
        });
        CarKeyBridge.getBridge().reloadCards();
        return ress[0];
    }
}
