/*
 * Manages the EC key pair that proves recent user authentication. createKey generates a key that
 * can sign only within validitySeconds after the user authenticates, and signData signs with that
 * key. signData is static and opens the keystore itself, so it works without an instance as long
 * as the key was created earlier through init.
 */
package app.carkey.ccc;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.LogUtil2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;

public class UaKeyStore extends KeyStoreBase {
    /**
     * Number of seconds after a user authentication during which the key may sign; this value is
     * fixed into the key when it is generated.
     */
    private final int validitySeconds;


    public UaKeyStore(int validitySeconds) {
        super("nfc_base_DigitalKeyUA_EC");
        this.validitySeconds = validitySeconds;
    }

    /**
     * Returns null when the alias holds no private key entry. Keystore failures, including a key
     * that needs fresh user authentication, propagate to the caller as exceptions.
     */
    @SuppressLint("NoTryException")
    public static byte[] signData(byte[] data) throws GeneralSecurityException, IOException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);

        KeyStore.Entry entry = ks.getEntry("nfc_base_DigitalKeyUA_EC", null);
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            LogUtil2.e("UAKeyStore", "Not an instance of a PrivateKeyEntry");
            return null;
        }
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
        signature.update(data);
        return signature.sign();
    }

    /**
     * Generates nothing when the alias is empty or the device has no secure lock screen, because a
     * key that requires user authentication cannot be created without one. The alias is then still
     * absent, so the next init on a new instance tries again.
     */
    @Override
    @SuppressLint("NoTryException")
    protected void createKey() throws GeneralSecurityException {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) BaseLib.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isKeyguardSecure()) {
            LogUtil2.e("UAKeyStore", "Device is not secure, cannot create UA key");
            return;
        }
        LogUtil2.i("UAKeyStore", "Create a new key for alias: " + this.alias);
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");

        // API level 30 and above take the validity together with the allowed authenticator types,
        // strong biometric or device credential. Older levels take only the validity in seconds.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    this.alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(new byte[128])
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationParameters(validitySeconds, KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL)
                    .build();
            kpg.initialize(keyGenParameterSpec);
        } else {
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    this.alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(new byte[128])
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationValidityDurationSeconds(validitySeconds)
                    .build();
            kpg.initialize(keyGenParameterSpec);
        }
        kpg.generateKeyPair();
    }


}
