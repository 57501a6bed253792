/*
 * Adds to CryptoApi what only the platform back-end offers: platform and TEE key versions per key
 * type, a TEE check, key storing and updates from a URL, and AES, RSA and signing with a given
 * cipher mode.
 */
package com.vivo.seckeysdk.platform;

import com.vivo.seckeysdk.utils.CryptoApi;
import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * The platform (vendor cipher service, TEE) back-end of the secure-key SDK.
 */
public interface PlatformCipher extends CryptoApi {

    int getPlatformKeyVersion(int keyType);

    int getTeeKeyVersion(int keyType);

    boolean isTeeSupported();

    boolean storeKeyData(String keyFingerprint) throws SecurityKeyException;

    boolean updateKeyByUrl(String url) throws SecurityKeyException;

    byte[] encryptAesWithMode(byte[] data, String cipherMode) throws SecurityKeyException;

    byte[] encryptRsaWithMode(byte[] data, String cipherMode) throws SecurityKeyException;

    byte[] signWithMode(byte[] data, String cipherMode) throws SecurityKeyException;
}
