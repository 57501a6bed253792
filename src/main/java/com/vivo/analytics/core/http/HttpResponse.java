/*
 * Immutable result of one HTTP exchange, built only through the package-private factories: create
 * for an exchange that completed, and fromError for one that failed with an HttpException.
 */
package com.vivo.analytics.core.http;

import android.text.TextUtils;

import com.vivo.analytics.core.exception.HttpException;

import java.util.Map;

public final class HttpResponse {
    public final int httpCode;
    public final String response;
    public final HttpException error;
    public final Map<String, String> headers;
    public final int resultCode;
    public final int txBytes;
    public final int rxBytes;

    private HttpResponse(int httpCode, String response, Map<String, String> headers, int resultCode, int txBytes, int rxBytes) {
        this.httpCode = httpCode;
        this.response = response;
        this.error = null;
        this.headers = headers;
        this.resultCode = resultCode;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
    }

    private HttpResponse(HttpException error) {
        // Error results use httpCode -1 and resultCode 5, with no body or headers and zero byte
        // counts.
        this.httpCode = -1;
        this.response = null;
        this.error = error;
        this.headers = null;
        this.resultCode = 5;
        this.txBytes = 0;
        this.rxBytes = 0;
    }

    /**
     * Only reports that no exception occurred; a completed exchange with any HTTP status, such as
     * 500, still counts as success.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public HttpException getError() {
        return error;
    }

    public int getTotalBytes() {
        return txBytes + rxBytes;
    }

    @Override
    public String toString() {
        return "Http Response:" +
                "[httpCode:" + httpCode + "]" +
                "[response:" + response + "]" +
                "[error:" + error + "]" +
                "[txBytes:" + txBytes + "]" +
                "[rxBytes:" + rxBytes + "]";
    }

    static HttpResponse create(int httpCode, String response, Map<String, String> headers, int resultCode, int txBytes, int rxBytes) {
        return new HttpResponse(httpCode, response, headers, resultCode, txBytes, rxBytes);
    }

    static HttpResponse fromError(HttpException error) {
        return new HttpResponse(error);
    }

    public boolean isOk() {
        // Stricter than isSuccess: the body must be exactly "1", so "1\n" or "ok" fail.
        return isSuccess()
                && !TextUtils.isEmpty(response)
                && ("1".equals(response));
    }
}
