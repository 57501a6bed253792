package com.vivo.analytics.core.http;

import com.vivo.security.JVQException;

import java.io.IOException;

/**
 * encrypt and decrypt report failure through different exception types.
 */
public interface HttpServiceApi {
    boolean isEnabled();

    byte[] encrypt(byte[] data) throws IOException;

    int getVersion();

    boolean isVersionSupported(int encryptVersion, int decryptVersion);

    byte[] decrypt(byte[] data) throws JVQException;
}
