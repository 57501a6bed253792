package com.vivo.security.protocol.exception;

/**
 * Thrown when a package header can't be parsed.
 */
public class CryptoEntryParseException extends RuntimeException {

    /**
     * Unchecked, so the parsing constructors can throw it without declaring it.
     */
    public CryptoEntryParseException(String message) {
        super(message);
    }
}
