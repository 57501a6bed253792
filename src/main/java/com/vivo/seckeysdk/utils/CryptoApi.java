/*
 * Declares the operations a crypto provider offers: setup and enable state, encryption, signing,
 * hashing, wrapping, random bytes, and token, fingerprint, public-key and key-version queries.
 * Most work on raw byte arrays and report failure through SecurityKeyException. isReady,
 * setEnabled, getEncryptType, getSdkVersion, getKeyToken and selectVersion declare no checked
 * exception.
 */
package com.vivo.seckeysdk.utils;

public interface CryptoApi {
    boolean init() throws SecurityKeyException;

    boolean isReady();

    boolean setEnabled(boolean enabled);

    int getEncryptType();

    String getSdkVersion();

    byte[] encrypt(byte[] plain) throws SecurityKeyException;

    byte[] decrypt(byte[] cipher) throws SecurityKeyException;

    byte[] sign(byte[] data) throws SecurityKeyException;

    boolean verifyData(byte[] data, byte[] sig) throws SecurityKeyException;

    byte[] encryptWithAlgorithm(byte[] input, String algorithm) throws SecurityKeyException;

    byte[] decryptWithAlgorithm(byte[] input, String algorithm) throws SecurityKeyException;

    byte[] signWithAlgorithm(byte[] input, String algorithm) throws SecurityKeyException;

    byte[] hashData(byte[] input) throws SecurityKeyException;

    boolean verifyHash(byte[] input, byte[] hash) throws SecurityKeyException;

    String getKeyToken();

    String getKeyFingerprint() throws SecurityKeyException;

    byte[] getPublicKey(int version) throws SecurityKeyException;

    boolean checkVersion(int mode) throws SecurityKeyException;

    boolean verifyToken(String token) throws SecurityKeyException;

    byte[] wrapData(byte[] data) throws SecurityKeyException;

    byte[] unwrap(byte[] envelope) throws SecurityKeyException;

    byte[] randomBytes(int length) throws SecurityKeyException;

    /**
     * Takes a key type and returns the key version without throwing, unlike checkVersion.
     */
    int selectVersion(int keyType);
}
