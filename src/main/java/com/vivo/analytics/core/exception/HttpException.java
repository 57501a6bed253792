/*
 * Exception for failed upload requests that carries a numeric failure category and the request
 * URL. It can only be built through the static factories. Each factory fixes the category constant
 * and formats a message with the default locale, so callers can branch on getCode instead of
 * parsing the message text.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.NoPorGuard;

import java.util.Locale;

@NoPorGuard
public class HttpException extends Exception {
    /**
     * One of the EXCEPTION_* constants from 1 to 8, set by the factory that built the exception.
     */
    private final int code;
    private final String url;
    public static final int EXCEPTION_NET_UNAVAILABLE = 1;
    public static final int EXCEPTION_NET_NO_MATCH = 2;
    public static final int EXCEPTION_COMPRESS = 3;
    public static final int EXCEPTION_ENCRYPT = 4;
    public static final int EXCEPTION_ENCRYPT_LENGTH = 5;
    public static final int EXCEPTION_HTTP_CODE = 6;
    public static final int EXCEPTION_HTTP_IO_EXCEPTION = 7;
    public static final int EXCEPTION_HTTP_ERROR = 8;

    private HttpException(int code, String url, String message) {
        this(code, url, message, null);
    }

    private HttpException(int code, String url, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.url = url;
    }

    public static HttpException compressBodyFailed(String url, Throwable cause) {
        return new HttpException(EXCEPTION_COMPRESS, url,
            String.format(Locale.getDefault(), "http request failed, zip compress exception!! url: %s", url), cause);
    }

    public static HttpException encryptBodyFailed(String url, Throwable cause) {
        return new HttpException(EXCEPTION_ENCRYPT, url,
            String.format(Locale.getDefault(), "http request failed, encrypt exception!! url: %s", url), cause);
    }

    /**
     * No cause is attached; before and after appear only in the message.
     */
    public static HttpException encryptBodyLengthFailed(String url, int before, int after) {
        return new HttpException(EXCEPTION_ENCRYPT_LENGTH, url,
            String.format(Locale.getDefault(), "http request failed, before length: %d, after length: %d, url: %s. ", before, after, url));
    }

    /**
     * The HTTP status passed in goes only into the message; getCode still returns
     * EXCEPTION_HTTP_CODE. Example: a status of 404 and a time of 120 give a getCode of 6 and a
     * message containing "httpCode: 404, useTime: 120 ms".
     */
    public static HttpException errorHttpCode(String url, int code, long time, Throwable cause) {
        return new HttpException(EXCEPTION_HTTP_CODE, url,
            String.format(Locale.getDefault(), "http request failed, httpCode: %d, useTime: %d ms, url: %s", code, time, url), cause);
    }

    public static HttpException noMatchNetType(String url) {
        return new HttpException(EXCEPTION_NET_NO_MATCH, url,
            String.format(Locale.getDefault(), "http request failed, network is available, but not is wifi!! url: %s", url));
    }

    public static HttpException noNetwork(String url) {
        return new HttpException(EXCEPTION_NET_UNAVAILABLE, url,
            String.format(Locale.getDefault(), "http request failed, network is unavailable!!! url: %s", url));
    }

    /**
     * This factory gives code 7 and requestHttpThrowError gives code 8, so a caller can tell the
     * two kinds of throwable apart by code alone.
     */
    public static HttpException requestHttpFailed(String url, long time, Throwable e) {
        return new HttpException(EXCEPTION_HTTP_IO_EXCEPTION, url,
            String.format(Locale.getDefault(), "http request failed, has a IOException, useTime: %d ms, url: %s", time, url), e);
    }

    public static HttpException requestHttpThrowError(String url, long time, Throwable e) {
        return new HttpException(EXCEPTION_HTTP_ERROR, url,
                String.format(Locale.getDefault(), "http request failed, has a Error, useTime: %d ms, url: %s", time, url), e);
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
