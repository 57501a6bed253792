/*
 * Holds the outcome of one HttpConnect request: the connection object, the response code, and
 * either the response body or the exception, depending on which constructor built it.
 */
package com.evmerel.account.base.net;

public class HttpResponseData {
    // 返回的http response
    String mHttpResponse;
    // 返回的http response code
    int mHttpResponseCode;
    // 异常信息
    Exception mException;
    // 请求连接对象
    HttpConnect mHttpConnect;

    /**
     * Success form: the exception stays null and the body is set, even when the code is not 200.
     */
    public HttpResponseData(HttpConnect httpConnect, int httpResponseCode, String httpResponse) {
        mHttpConnect = httpConnect;
        mHttpResponseCode = httpResponseCode;
        mHttpResponse = httpResponse;
    }

    /**
     * Failure form: the body stays null, so callers should check the code before reading
     * getHttpResponse.
     */
    public HttpResponseData(HttpConnect httpConnect, int httpResponseCode, Exception e) {
        mHttpConnect = httpConnect;
        mHttpResponseCode = httpResponseCode;
        mException = e;
    }

    public Exception getException() {
        return mException;
    }

    public HttpConnect getHttpConnect() {
        return mHttpConnect;
    }

    public String getHttpResponse() {
        return mHttpResponse;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    public void setHttpConnect(HttpConnect httpConnect) {
        mHttpConnect = httpConnect;
    }

    public void setHttpResponse(String httpResponse) {
        mHttpResponse = httpResponse;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }
}
