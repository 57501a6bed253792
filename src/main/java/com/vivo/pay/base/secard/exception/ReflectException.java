/*
 * Unchecked exception that carries a message and cause, so failures propagate without throws
 * clauses.
 */
package com.vivo.pay.base.secard.exception;

/**
 * 反射链异常处理类
 */
public class ReflectException extends RuntimeException {
    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
