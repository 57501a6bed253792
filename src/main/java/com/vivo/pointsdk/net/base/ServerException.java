package com.vivo.pointsdk.net.base;

/**
 * Exception that carries a numeric code next to the message; the code is kept as given and never
 * checked.
 */
public class ServerException extends Exception {
    private int mCode;

    public ServerException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
