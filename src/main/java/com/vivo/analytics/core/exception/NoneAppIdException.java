/*
 * Unchecked exception for a missing app id, with a check helper that either throws the exception
 * or only logs it.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.log.DLog;

@NoPorGuard
public class NoneAppIdException extends RuntimeException {
    private static final String TAG = "NoneAppIdException";

    public NoneAppIdException() {
    }

    public NoneAppIdException(String message) {
        super(message);
    }

    public NoneAppIdException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoneAppIdException(Throwable cause) {
        super(cause);
    }

    /**
     * When fast is false, it builds the exception with the given message and throws it if throwing
     * is set, or else logs it through DLog; when fast is true it does nothing.
     */
    public static void check(boolean fast, String message, boolean throwing) {
        if (!fast) {
            NoneAppIdException exception = new NoneAppIdException(message);
            if (throwing) {
                throw exception;
            } else {
                DLog.error(TAG, "appId is null or 0 exception!!", exception);
            }
        }
    }
}
