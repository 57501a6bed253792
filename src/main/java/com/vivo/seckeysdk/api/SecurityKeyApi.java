/*
 * Declares the operations of a key service, most taking a caller uid and several a key version:
 * signing and verifying, exporting and updating a key, fetching a unique id, AES encryption and
 * decryption, RSA decryption and RSA encryption with a verify key. Each of these returns a
 * VivoSecurityKeyResult; init returns a boolean, and two getters return plain Strings.
 */
package com.vivo.seckeysdk.api;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;

/**
 * The vendor cipher service's operations as the platform back-end calls them, each answering with a
 * {@link VivoSecurityKeyResult}.
 */
public interface SecurityKeyApi {

    boolean init(Context appContext, String suffix);

    String getUniqueId();

    VivoSecurityKeyResult sign(int uid, byte[] signData);

    VivoSecurityKeyResult verify(int uid, int keyVersion, byte[] verifyData);

    VivoSecurityKeyResult exportKey(int uid, int keyVersion);

    VivoSecurityKeyResult update(int uid, int keyVersion, byte[] updateData);

    VivoSecurityKeyResult fetchUniqueId(int uid);

    VivoSecurityKeyResult encryptAes(int uid, byte[] encryptData);

    VivoSecurityKeyResult decryptAes(int uid, int keyVersion, byte[] encryptData);

    VivoSecurityKeyResult decryptRsa(int uid, int keyVersion, byte[] encryptData);

    VivoSecurityKeyResult encryptRsaWithVerifyKey(int uid, byte[] encryptData);

    String getSignatureHash();
}
