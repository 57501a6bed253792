/*
 * Unchecked exception whose message names the unsupported method it is given.
 */
package com.vivo.analytics.core.exception;

public class UnsupportedMethodException extends RuntimeException {
    public UnsupportedMethodException(String method) {
        super("method: " + method + ", unsupported!!!");
    }
}
