package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.UnsupportedProtocolVersion;
import com.vivo.security.protocol.utils.NumericUtils;

/**
 * Factory class of {@link CryptoEntry} for creating and parsing the instance
 * according to the protocol version.
 */
public class CryptoEntryFactory {

    /**
     * Get CryptoEntry according to the protocol versions for encrypting.
     *
     * @param protocolVersion Protocol version
     * @return CryptoEntry
     */
    public static CryptoEntry getEntry(int protocolVersion) {
        // Defaults to the wave variant, and the same holds for the byte-array overload.
        return getEntry(protocolVersion, true);
    }

    /**
     * Get CryptoEntry according to the protocol versions for encrypting.
     *
     * @param protocolVersion Protocol version
     * @param wave Protocol is wave
     * @return CryptoEntry
     */
    public static CryptoEntry getEntry(int protocolVersion, boolean wave) {
        // Versions other than 1 and 2 throw the unchecked UnsupportedProtocolVersion, and this
        // encrypting path reuses the message written for illegal ciphertext.
        switch (protocolVersion) {
            case 1:
                return new CryptoEntryV1(wave);
            case 2:
                return new CryptoEntryV2(wave);
            default:
                throw new UnsupportedProtocolVersion("Unsupported protocol version for CryptoEntry:"
                        + protocolVersion +
                        ": (This data is illegal ciphertext, please check!)");
        }
    }

    /**
     * Get CryptoEntry according to the protocol version in the encrypted data.
     *
     * @param ciphertext Encrypted byte array
     * @return CryptoEntry
     */
    public static CryptoEntry getEntry(byte[] ciphertext) {
        return getEntry(ciphertext, true);
    }

    /**
     * Get CryptoEntry according to the protocol version in the encrypted data.
     *
     * @param ciphertext Encrypted byte array
     * @param wave Protocol is wave
     * @return CryptoEntry
     */
    public static CryptoEntry getEntry(byte[] ciphertext, boolean wave) {
        // The protocol version is stored as two bytes at offset 10.
        byte[] versionBytes = new byte[2];
        System.arraycopy(ciphertext, 10,
                versionBytes, 0, 2);
        // The two bytes are decoded by NumericUtils.bytesToInt, and only the values 1 and 2 are
        // accepted.
        int protocolVersion = NumericUtils.bytesToInt(versionBytes);
        switch (protocolVersion) {
            case 1:
                return new CryptoEntryV1(ciphertext, wave);
            case 2:
                return new CryptoEntryV2(ciphertext, wave);
            default:
                throw new UnsupportedProtocolVersion("Unsupported protocol version for CryptoEntry:"
                        + protocolVersion +
                        ": (This data is illegal ciphertext, please check!)");
        }
    }
}
