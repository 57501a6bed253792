/*
 * Turns a throwable into a one-line summary of its class name, its message and its cause's
 * message, cutting each message to 100 characters.
 */
package com.vivo.analytics.core.j.warning;

public final class ThrowableFormatter {
    private ThrowableFormatter() {
    }

    static final int MAX_MESSAGE_LENGTH = 100;

    public static String formatThrowable(Throwable t) {
        if (t == null) {
            return "";
        }

        // 只保留异常类型和截断后的 message，不传输堆栈
        final String type = t.getClass().getName();
        String message = t.getMessage();

        if (message != null && message.length() > MAX_MESSAGE_LENGTH) {
            message = message.substring(0, MAX_MESSAGE_LENGTH);
        }

        Throwable cause = t.getCause();
        String causeType = "";
        if (cause != null) {
            causeType = cause.getMessage();
            if (causeType != null && causeType.length() > MAX_MESSAGE_LENGTH) {
                causeType = causeType.substring(0, MAX_MESSAGE_LENGTH);
            }
        } else {
            causeType = "@null";
        }

        // An IOException with message "timeout" and no cause gives "java.io.IOException: timeout
        // Caused by: @null". A null message prints as "null".
        return type + ": " + message + " Caused by: " + causeType;
    }
}
