package com.vivo.security.protocol;

/**
 * The fields read from the header of a ciphertext package.
 */
public interface CryptoHeader {

    /**
     * AbstractCryptoEntry returns itself as this read-only view.
     */
    String getKeyToken();

    int getKeyVersion();

    int getEncryptType();
}
