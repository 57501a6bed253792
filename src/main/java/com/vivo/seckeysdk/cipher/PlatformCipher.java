/*
 * A cipher that also offers CryptoApi, adds token checking and availability, and maps a value to
 * an encrypt level or version.
 */
package com.vivo.seckeysdk.cipher;

import com.vivo.seckeysdk.utils.CryptoApi;
import com.vivo.seckeysdk.utils.SecurityKeyException;

public interface PlatformCipher extends CryptoApi {
    boolean checkToken(String token) throws SecurityKeyException;

    int getEncryptLevel(int value);

    boolean isAvailable();

    int resolveVersion(int value);
}
