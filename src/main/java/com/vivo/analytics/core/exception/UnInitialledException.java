/*
 * Unchecked exception for use before initialization, with a check helper that either throws the
 * exception or only logs it.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.log.DLog;

@NoPorGuard
public class UnInitialledException extends RuntimeException {
    private static final String TAG = "UnInitialledException";

    public UnInitialledException() {
    }

    public UnInitialledException(String message) {
        super(message);
    }

    public UnInitialledException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnInitialledException(Throwable cause) {
        super(cause);
    }

    /**
     * When fast is false, it builds the exception with the given message and throws it if throwing
     * is set, or else logs it through DLog; when fast is true it does nothing.
     */
    public static void check(boolean fast, String message, boolean throwing) {
        if (!fast) {
            UnInitialledException exception = new UnInitialledException(message);
            if (throwing) {
                throw exception;
            } else {
                DLog.error(TAG, "init exception!!", exception);
            }
        }
    }
}
