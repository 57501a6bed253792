package com.vivo.pay.base.http.json;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Adds the common headers: the request time and a SHA-256 digest of the body, so the server can
 * tell a request changed on the way.
 */
public class EncryptInterceptor implements Interceptor {

    /** Header with the request time (ms). */
    public static final String HEADER_TIME = "X-Request-Time";

    /** Header with the hex SHA-256 of the body ("" for none). */
    public static final String HEADER_DIGEST = "X-Body-Digest";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        Request signed = request.newBuilder()
                .header(HEADER_TIME, String.valueOf(System.currentTimeMillis()))
                .header(HEADER_DIGEST, digest(buffer.readByteArray()))
                .build();
        return chain.proceed(signed);
    }

    /** Hex SHA-256 of the bytes. */
    public static String digest(byte[] bytes) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
