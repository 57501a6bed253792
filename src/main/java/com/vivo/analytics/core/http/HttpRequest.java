/*
 * Holds everything needed to send one analytics HTTP call: method, URL, type, config and callbacks
 * are fixed at construction, and headers, query and form parameters, a raw body and transport
 * flags are set afterwards through chained setters that each return the same instance. Each
 * instance takes the next number from a process-wide counter as its sequence. The sender reads the
 * request back through getQueryString, getContentType and getBodyBytes, which turn the stored maps
 * and body into wire form using UTF-8. A raw body set with setBody takes precedence over form
 * parameters when the body bytes are produced.
 */
package com.vivo.analytics.core.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.dispatch.EventCallback;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.warn.WarnEmitter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpRequest {
    private static final String TAG = "Request";

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public static final int ID_OFFSET = 1000000;
    public static final int TYPE_EVENT = 101;
    public static final int TYPE_REALTIME = 102;
    public static final int TYPE_BATCH = 103;
    public static final int TYPE_CONFIG = 104;

    private static final String CHARSET_NAME = "UTF-8";

    public static final String CONTENT_TYPE_JSON =
            String.format("application/json; charset=%s", CHARSET_NAME);
    public static final String CONTENT_TYPE_FORM =
            String.format("application/x-www-form-urlencoded; charset=%s", CHARSET_NAME);
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String CONTENT_TYPE_BINARY = "application/octet-stream";
    /**
     * Shared by all instances; incrementAndGet makes the numbering thread-safe, so the first
     * request gets 1 and the second gets 2, and after Integer.MAX_VALUE the value wraps to a
     * negative number.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger(0);

    private final int method;
    private final String url;
    private final Integer sequence;
    private final int requestType;
    private final ConfigImpl config;
    private final EventCallback callback;
    private final WarnEmitter listener;
    private String appId = ""; // 业务包名

    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> queryParams = new HashMap<>();
    private Map<String, String> postForms = new HashMap<>();
    private String rawBody = "";
    private int netType = 0;

    /**
     * Defaults of 20000 ms to connect and 10000 ms to read; this class has no setter for either,
     * so every request reports these values.
     */
    private long connectTimeoutMs = TimeUnit.SECONDS.toMillis(20);
    private long readTimeoutMs = TimeUnit.SECONDS.toMillis(10);
    private int eventCount;// 该批次的事件数
    private int priority; // 发送优先级
    private boolean reportEnabled;
    private boolean compressed = false;
    private boolean encrypted = false;
    private boolean cacheEnabled = false;
    private boolean fileMode = false;
    private boolean useSessionTickets = false;

    public HttpRequest(String url, int requestType,
                       ConfigImpl config, EventCallback callback, WarnEmitter listener) {
        // Delegates with Method.POST, so requests built this way are POST unless the other
        // constructor is used.
        this(Method.POST, url, requestType, config, callback, listener);
    }

    public HttpRequest(int method, String url, int requestType, ConfigImpl config, EventCallback callback, WarnEmitter listener) {
        this.method = method;
        this.url = url;
        this.requestType = requestType;
        this.config = config;
        this.callback = callback;
        this.listener = listener;
        // Taken at construction, so the sequence reflects creation order, not send order.
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public int getSequence() {
        return sequence;
    }

    public int getRequestType() {
        return requestType;
    }

    public ConfigImpl getConfig() {
        return config;
    }

    public WarnEmitter getListener() {
        return listener;
    }

    public EventCallback getCallback() {
        return callback;
    }

    public HttpRequest addHeader(String name, String value) {
        // Pairs with a null or empty name or value are dropped silently, and a repeated name
        // replaces the earlier value because headers is a map.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
        return this;
    }

    public HttpRequest addQueryParam(String name, String value) {
        // Same filtering as addHeader: empty names or values are skipped and a repeated name
        // overwrites the earlier one.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            queryParams.put(name, value);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpRequest addPostForm(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            postForms.put(name, value);
        }
        return this;
    }

    /**
     * Each entry goes through addQueryParam, so empty pairs are filtered out; params itself must
     * not be null, or entrySet throws NullPointerException.
     */
    public HttpRequest addQueryParams(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addQueryParam(e.getKey(), e.getValue());
        }
        return this;
    }

    /**
     * Uri.Builder percent-encodes each key and value, so an entry q -> "a b" yields "q=a%20b".
     * Pairs are joined with & in HashMap iteration order, which is unspecified.
     */
    private String buildQuery(Map<String, String> params, String encoding) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            // Null keys or values are skipped rather than passed to appendQueryParameter.
            if (k != null && v != null) {
                builder.appendQueryParameter(k, v);
            }
        }
        return builder.build().getEncodedQuery();
    }

    private String getCharset() {
        return CHARSET_NAME;
    }

    public String getQueryString() {
        return buildQuery(queryParams, getCharset());
    }

    public String getRawBody() {
        return rawBody;
    }

    public int getEventCount() {
        return eventCount;
    }

    public HttpRequest addPostForms(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addPostForm(e.getKey(), e.getValue());
        }
        return this;
    }

    public HttpRequest setCompressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public HttpRequest setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** Whether the body is a packed batch of events rather than form parameters. */
    public HttpRequest setFileMode(boolean fileMode) {
        this.fileMode = fileMode;
        return this;
    }

    /** Whether TLS session tickets may be used for this request. */
    public HttpRequest setUseSessionTickets(boolean useSessionTickets) {
        this.useSessionTickets = useSessionTickets;
        return this;
    }

    public boolean isUseSessionTickets() {
        return useSessionTickets;
    }

    public boolean isHttps() {
        return url != null && url.startsWith("https");
    }

    public HttpRequest setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public HttpRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public HttpRequest setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public HttpRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public HttpRequest setNetType(int netType) {
        this.netType = netType;
        return this;
    }

    public int getNetType() {
        return netType;
    }

    public long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public long getReadTimeoutMs() {
        return readTimeoutMs;
    }

    /**
     * The event count is stored alongside the body so the batch size travels with the request.
     * Passing null or "" as the body makes getBodyBytes fall back to form parameters.
     */
    public HttpRequest setBody(String body, int eventCount) {
        rawBody = body;
        this.eventCount = eventCount;
        return this;
    }

    /**
     * Returns null when the encoded form is empty; TextUtils.isEmpty covers both a null and an
     * empty query string.
     */
    private byte[] encodeParameters(Map<String, String> params, String encoding) {
        String postBody = buildQuery(params, encoding);
        // The encoded parameters are logged only when sensitive logging is switched on.
        if (DLog.sensitiveEnabled) {
            DLog.info(TAG, "post params: " + postBody);
        }
        if (!TextUtils.isEmpty(postBody)) {
            try {
                return postBody.getBytes(encoding);
            } catch (UnsupportedEncodingException uee) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "encodeParameters", uee);
                }
            }
        }
        return null;
    }

    public String getContentType() {
        // The lookup is an exact, case-sensitive map key, so a header added as "content-type" is
        // not found and the form-encoded default is returned.
        if (headers.containsKey(CONTENT_TYPE_HEADER)) {
            return headers.get(CONTENT_TYPE_HEADER);
        } else {
            return "application/x-www-form-urlencoded; charset=" + getCharset();
        }
    }

    public byte[] getBodyBytes() {
        // Order of choice: a non-empty raw body first, then form parameters, and otherwise null,
        // meaning no body. When both a body and forms are set, the forms are ignored.
        if (!TextUtils.isEmpty(rawBody)) {
            try {
                return rawBody.getBytes(CHARSET_NAME);
            } catch (Exception e) {
                // Falls back to the platform default charset if UTF-8 encoding throws.
                return rawBody.getBytes(Charset.defaultCharset());
            }
        } else if (postForms != null && postForms.size() > 0) {
            return encodeParameters(postForms, getCharset());
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Includes the headers and all parameters, so the string may contain request data.
        return "Request:" +
                "[sequence:" + sequence + "]" +
                "[appId:" + appId + "]" +
                "[method:" + method + "]" +
                "[url:" + url + "]" +
                "[requestType:" + requestType + "]" +
                "[netType:" + netType + "]" +
                "[compressed:" + compressed + "]" +
                "[encrypted:" + encrypted + "]" +
                "[eventCount:" + eventCount + "]" +
                "[headers:" + headers + "]" +
                "[queryParams:" + queryParams + "]" +
                "[postForms:" + postForms + "]" +
                "[connectTimeoutMs:" + connectTimeoutMs + "]" +
                "[readTimeoutMs:" + readTimeoutMs + "]";
    }
}
