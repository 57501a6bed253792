package com.vivo.security.protocol.exception;

/**
 * Thrown when a package names a protocol version this SDK does not know.
 */
public class UnsupportedProtocolVersion extends RuntimeException {

    /**
     * Unchecked; CryptoEntryV1 reports a version mismatch with CryptoEntryParseException instead
     * of this.
     */
    public UnsupportedProtocolVersion(String message) {
        super(message);
    }
}
