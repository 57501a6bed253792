package com.vivo.seckeysdk.utils;

/**
 * A failed secure-key operation, with the SDK's error code (103 invalid input, 150 bad package
 * header, 152 operation not available in this mode, 182 native library missing, 183 key version
 * too new, 1000 unknown error...).
 */
public class SecurityKeyException extends Exception {

    /**
     * needUpdateKey and callers compare against these plain numbers, so a code must keep its
     * value.
     */
    private final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(Throwable cause, int errorCode) {
        // Per Throwable, the message becomes the cause's toString, or null when the cause is null.
        super(cause);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Whether the operation failed because the key for the requested mode is not there (152). */
    public boolean needUpdateKey() {
        return errorCode == 152;
    }
}
