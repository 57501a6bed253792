package com.vivo.warnsdk.http;

/**
 * Receives the answer of an {@link HttpConnector} request.
 */
public interface HttpCallback {
    /**
     * @param conn     the connector that sent the request
     * @param tag      the tag given to connect
     * @param httpCode the HTTP status, or -1 when no answer came
     * @param result   the answer's body, or null when no answer came
     */
    void onResult(HttpConnector conn, Object tag, int httpCode, String result);
}
