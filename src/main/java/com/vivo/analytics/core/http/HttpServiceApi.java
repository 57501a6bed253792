package com.vivo.analytics.core.http;

import com.vivo.security.JVQException;

import java.io.IOException;

/**
 * compress and encrypt report failure through different exception types.
 */
public interface HttpServiceApi {
    boolean isEnabled();

    byte[] compress(byte[] data) throws IOException;

    int getCode();

    boolean isRetryable(int type, int retryCount);

    byte[] encrypt(byte[] data) throws JVQException;
}
