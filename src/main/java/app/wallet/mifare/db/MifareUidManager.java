package app.wallet.mifare.db;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.security.SecurityCipher;

/**
 * Keeps door-card uids encrypted at rest: the uid column of the mifare_card table holds the uid
 * encrypted with the app's security cipher (Base64 text).
 */
public class MifareUidManager {
    private static final String TAG = "MifareUidManager|nfcbaseapp";

    private static final MifareUidManager INSTANCE = new MifareUidManager();

    private MifareUidManager() {
    }

    public static MifareUidManager getInstance() {
        return INSTANCE;
    }

    /**
     * Encrypts a plain uid for storage; returns an empty string when it cannot be encrypted.
     */
    public String encryptUid(String uid) {
        try {
            // A new cipher is built on each call from the application context.
            return new SecurityCipher(BaseApplication.getInstance()).aesEncryptString(uid);
        } catch (Exception e) {
            // Only the exception is logged, never the uid.
            LogUtil2.e(TAG, "encryptUid: " + e);
            // Failure comes back as an empty string, never as null or an exception.
            return "";
        }
    }

    /**
     * Decrypts a stored uid; returns an empty string when it cannot be decrypted.
     */
    public String getUid(String uidEncrypted) {
        try {
            return new SecurityCipher(BaseApplication.getInstance()).aesDecryptString(uidEncrypted);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getUid: " + e);
            // Failure comes back as an empty string, never as null or an exception.
            return "";
        }
    }
}
