package app.wallet.mifare.db;

import android.util.Base64;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.seckeysdk.SecurityKeyCipher;

import java.nio.charset.StandardCharsets;

/**
 * Keeps door-card uids encrypted at rest: the uid column of the mifare_card table holds the
 * Base64 of the uid encrypted with the app's fixed key.
 */
public class MifareUidManager {
    private static final String TAG = "MifareUidManager|nfcbaseapp";
    private static final String KEY_TOKEN = "AAAAfwAAAAABhdrkAAEAAAAEDmZvckNvbnN0cnVjdG9yE2NvbS52aXZvLm5mY2Jhc2VhcHAQNGNQYXZGZzRqZWlOdnZ5ZQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoyNTJ9AA";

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
            byte[] cipher = SecurityKeyCipher.getInstance(BaseApplication.getInstance(), KEY_TOKEN)
                    .aesEncryptByFixed(uid.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(cipher, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.e(TAG, "encryptUid: " + e);
            return "";
        }
    }

    /**
     * Decrypts a stored uid; returns an empty string when it cannot be decrypted.
     */
    public String getUid(String uidEncrypted) {
        try {
            byte[] plain = SecurityKeyCipher.getInstance(BaseApplication.getInstance(), KEY_TOKEN)
                    .aesDecryptByFixed(Base64.decode(uidEncrypted, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getUid: " + e);
            return "";
        }
    }
}
