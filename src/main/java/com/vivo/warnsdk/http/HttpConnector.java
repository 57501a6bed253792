/*
 * Sends one HTTP request per connect call, blocking the calling thread, and reports the status and
 * body through HttpCallback. encode turns the parameters into a URL-encoded query, which goes on
 * the URL for GET or becomes the form body for POST. read collects a 200 answer as UTF-8 text. An
 * exception or non-200 status is logged and leaves the body null.
 */
package com.vivo.warnsdk.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.warnsdk.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP client of the SDK: sends the parameters as a query (GET) or as a form body (POST)
 * and hands the answer to the callback on the calling thread.
 */
public class HttpConnector {

    private static final String TAG = "HttpConnector";

    public static final int CONNECT_TYPE_GET = 2;
    public static final int CONNECT_TYPE_POST = 4;

    private static final int TIMEOUT_MS = 20 * 1000;

    private final Context mContext;

    public HttpConnector(Context context, String url, String operateType) {
        mContext = context;
    }

    /**
     * @param url         the address
     * @param headers     request headers, may be null
     * @param params      request parameters, may be null
     * @param connectType {@link #CONNECT_TYPE_GET} or {@link #CONNECT_TYPE_POST}
     * @param port        unused (the URL's port applies)
     * @param tag         handed back to the callback
     * @param callback    receives the answer, may be null
     */
    public void connect(String url, HashMap<String, String> headers, HashMap<String, String> params,
                        int connectType, int port, Object tag, HttpCallback callback) {
        // These stay -1 and null when an exception comes before a status is read, matching the
        // callback's "no answer" values.
        int code = -1;
        String result = null;
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            boolean post = connectType == CONNECT_TYPE_POST;
            String address = post || TextUtils.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (post) {
                // setDoOutput must come before getOutputStream; the encoded query, possibly empty,
                // is the body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request. Any status but 200, even another 2xx, leaves
            // result null.
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                result = read(connection.getInputStream());
            } else {
                LogX.e(TAG, "connect " + url + " failed, code " + code);
            }
        } catch (Exception e) {
            LogX.e(TAG, "connect " + url + " error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callback runs outside the try, after disconnect, so an exception it throws reaches
        // the caller of connect.
        if (callback != null) {
            callback.onResult(this, tag, code, result);
        }
    }

    private static String encode(HashMap<String, String> params) {
        if (params == null) {
            return "";
        }
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with an empty key or null value are dropped; Uri.Builder percent-encodes the
            // rest.
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String query = builder.build().getEncodedQuery();
        // getEncodedQuery gives null when nothing was appended; this becomes "" so connect can
        // test it with isEmpty.
        return query == null ? "" : query;
    }

    private static String read(InputStream in) throws java.io.IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
