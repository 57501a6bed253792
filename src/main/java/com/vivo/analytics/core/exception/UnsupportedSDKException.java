/*
 * Unchecked exception that carries only the message the caller passes in.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
public class UnsupportedSDKException extends RuntimeException {
    public UnsupportedSDKException(String message) {
        super(message);
    }
}
