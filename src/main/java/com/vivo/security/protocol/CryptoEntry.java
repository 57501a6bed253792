package com.vivo.security.protocol;

/**
 * Header plus body of one ciphertext package; render produces the bytes that
 * {@link CryptoEntryFactory#getEntry(byte[])} reads back.
 */
public interface CryptoEntry {

    byte[] getBody();

    byte[] getEntryBytes();

    CryptoHeader getHeader();

    byte[] getHeaderBytes();

    String getKeyToken();

    int getKeyVersion();

    int getEncryptType();

    /**
     * The version this entry reads and writes; V1 rejects packages carrying any other.
     */
    int getSupportedProtocolVersion();

    /** Builds the serialized entry from the fields set through the setters. */
    byte[] render();

    /**
     * In V1 a body set after render does not change the cached rendered bytes.
     */
    void setBody(byte[] body);

    void setEncryptType(int encryptType);

    void setKeyToken(String keyToken);

    void setKeyVersion(int keyVersion);
}
