/*
 * Builds HTTP requests from a ConfigImpl and an AnalyticsContext and turns them into runnable
 * calls. createSimpleRequest makes a one-off form post to the immediate fallback URL.
 * createBatchRequest and createReportRequest both go through createRequest to send a file body to
 * a URL picked by event type. newCall attaches an SSL socket factory cached per URL and passes
 * this object into HttpCall as its HttpServiceApi, so compress, encrypt and the retry and network
 * checks are used from here.
 */
package com.vivo.analytics.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.dispatch.EventCallback;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.ShortPairUtils;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.params.ParamsBuilder;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.Compressor;
import com.vivo.analytics.database.Task;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * http request
 */
public final class HttpRequestBuilder implements HttpServiceApi {

    private static final String TAG = "HttpService";

    private final Context context;

    /**
     * When true, encrypt reuses the cipher made in the constructor. When false, encrypt builds a
     * new cipher on each non-null call. The value is taken from the constructor's
     * clearCipherCached argument as given.
     */
    private final boolean cipherCached;

    /**
     * Keyed by the full request URL, not by host, so two URLs on one host get separate factories.
     * Entries are only added, never removed.
     */
    private final Map<String, SSLSocketFactory> socketFactoryCache = new ConcurrentHashMap<>();

    private VivoSecurityCipher cipher;

    /**
     * Always null, and passed as the verifier to every HttpCall this builder creates.
     */
    private final HostnameVerifier hostnameVerifier = null;

    /**
     * Null input is returned as is. Anything else goes through Compressor.compress, and its
     * IOException propagates.
     */
    @Override
    public byte[] compress(byte[] data) throws IOException {
        return data != null ?
                Compressor.compress(data) :
                data;
    }

    @Override
    public boolean isEnabled() {
        return Channel2.isNetworkKnown();
    }

    /**
     * Type 0 is always retryable, type 1 only when retryCount is exactly 1, and any other type
     * always. For example, type 1 with retryCount 0 or 2 gives false, type 1 with 1 gives true,
     * and type 2 with any count gives true.
     */
    @Override
    public boolean isRetryable(int type, int retryCount) {
        if (type == 0) {
            return true;
        } else {
            return type != 1 || retryCount == 1;
        }
    }


    @Override
    public int getCode() {
        return Channel2.getType();
    }



    public HttpRequestBuilder(Context context, boolean clearCipherCached) {
        this.context = context;
        this.cipherCached = clearCipherCached;
        this.cipher = new VivoSecurityCipher(context);
    }

    /**
     * Builds the form fields for the simple request: app and package identity, the identity
     * entries held by AnalyticsParams, device package, pid, vid, the config's last update time,
     * and one mode entry. Numeric values pass through String.valueOf, so they always arrive as
     * text.
     */
    private Map<String, String> buildCommonParams(ConfigImpl config, AnalyticsContext cxt) {
        AnalyticsParams params = cxt.getParams();
        Map<String, String> fixedParams = new HashMap<>(32);
        ParamsBuilder paramsBuilder = params.getParamsBuilder();
        paramsBuilder.addParam(fixedParams, "appId", config.getAppId())
                .addParam(fixedParams, "s_appId", cxt.getPackageName())
                .addParam(fixedParams, "source", "0")
                .addEntry(fixedParams, params.getImeiEntry())
                .addEntry(fixedParams, params.getIdListEntry())
                .addEntry(fixedParams, params.getGuidEntry())
                .addEntry(fixedParams, params.getSn2Entry())
                .addEntry(fixedParams, params.getDebugEntry())
                .addEntry(fixedParams, params.getUdidEntry())
                .addEntry(fixedParams, params.getSt2Entry())
                .addEntry(fixedParams, params.getEntryByName(config.getAppId()))
                .addEntry(fixedParams, params.getAppIdEntry());

        AppConfig deviceInfo = cxt.getDeviceInfo();
        paramsBuilder.addParam(fixedParams, "pn", deviceInfo.getPackageName())
                .addParam(fixedParams, "ut", String.valueOf(config.getLastUpdateTime()))
                .addParam(fixedParams, "pid", String.valueOf(deviceInfo.getPid()))
                .addParam(fixedParams, "vid", String.valueOf(config.getVid()));

        boolean oversea = config.isOversea();
        // The mode entry is chosen from the config's cached status together with its oversea flag.
        params.getParamsBuilder().addEntry(fixedParams, params.getEntryByMode(config.getCachedStatus(), oversea));
        return fixedParams;
    }

    /**
     * Uses the literal 1000000 as the type argument and attaches no EventCallback, unlike
     * createRequest. The legacy short-pair mode, read once here, decides three things together.
     * When it is on, the body is compressed, sent as text/plain and flagged pt=1. Otherwise it is
     * an uncompressed form post with pt=0. The request is never encrypted, never uses session
     * tickets, and always uses net type 0.
     */
    public HttpRequest createSimpleRequest(ConfigImpl config, AnalyticsContext cxt) {
        HttpRequest simpleRequest = new HttpRequest(config.getImdFallbackUrl(),
                1000000,
                config,
                null,
                cxt.getEventManager());
        boolean shortMode = ShortPairUtils.isLegacyMode();
        simpleRequest.setFileMode(false)
                .setCompressed(shortMode)
                .setAppId(config.getAppId())
                .setEncrypted(false)
                .setUseSessionTickets(false)
                .setNetType(0)
                .addHeader("Content-Type", shortMode ? "text/plain" : HttpRequest.CONTENT_TYPE_FORM)
                .addQueryParams(buildHeaderParams(config, cxt, shortMode))
                .addPostForms(buildCommonParams(config, cxt));
        return simpleRequest;
    }

    /**
     * Collects the query parameters for the simple request: the app id and identity entries, each
     * added with the "v_" tag, plus pt, which mirrors shortMode as "1" or "0".
     */
    private Map<String, String> buildHeaderParams(ConfigImpl config, AnalyticsContext cxt, boolean shortMode) {
        AnalyticsParams params = cxt.getParams();
        Map<String, String> headerParams = new HashMap<>(8);
        ParamsBuilder paramsBuilder = params.getParamsBuilder();
        paramsBuilder.addParamWithTag(headerParams, "appId", config.getAppId(), "v_")
                .addEntryWithKey(headerParams, params.getImeiEntry(), "v_")
                .addEntryWithKey(headerParams, params.getGuidEntry(), "v_")
                .addEntryWithKey(headerParams, params.getSn2Entry(), "v_")
                .addEntryWithKey(headerParams, params.getEntryByName(config.getAppId()), "v_")
                .addEntryWithKey(headerParams, params.getDebugEntry(), "v_")
                .addEntryWithKey(headerParams, params.getUdidEntry(), "v_")
                .addParam(headerParams, "pt", shortMode ? "1" : "0");
        return headerParams;
    }

    public HttpRequest createBatchRequest(String fileName, int size, int tid, boolean encrypted,
                                          Set<String> idList,
                                          AnalyticsContext cxt, ConfigImpl config, EventCallback callback) {
        // Type 1 is the batch request; type 0 is the report request. The type selects the URL and
        // network type and is passed to setPriority, read back as the traffic mode.
        return createRequest(fileName, size, tid, 1, encrypted, idList, cxt, config, callback);
    }

    public HttpRequest createReportRequest(String fileName, int size, int tid, boolean encrypted,
                                           Set<String> idList,
                                           AnalyticsContext cxt, ConfigImpl config, EventCallback callback) {
        return createRequest(fileName, size, tid, 0, encrypted, idList, cxt, config, callback);
    }

    /**
     * Shared body of the batch and report builders. isReport is true only for type 0, and it picks
     * both the URL variant and the net type.
     */
    private HttpRequest createRequest(String fileName, int size, int tid, int type,boolean encrypted,
                                      Set<String> idList,
                                      AnalyticsContext cxt, ConfigImpl config,
                                      EventCallback callback) {
        boolean isReport = type == 0;
        String url = resolveUrl(tid, isReport, config);
        HttpRequest batchRequest = new HttpRequest(url,
                tid,
                config, callback, cxt.getEventManager());
        // Report requests use the config's delay net type; batch requests use its normal net type.
        int netType = isReport ? config.getDelayNetType() : config.getNetType();
        // An empty or null set gives an empty string, which becomes a null idList value below.
        // reportCount carries the size argument, and pt_v is always 1.
        String ids = joinIds(idList);
        AnalyticsParams params = cxt.getParams();
        Map<String, String> queryParams = new HashMap<>(4);
        ParamsBuilder paramsBuilder = params.getParamsBuilder();
        paramsBuilder.addParam(queryParams, "appId", config.getAppId())
                .addEntry(queryParams, params.getImeiEntry())
                .addParam(queryParams, "reportCount", String.valueOf(size))
                .addParam(queryParams, "pt_v", String.valueOf(1))
                .addParam(queryParams, "idList", TextUtils.isEmpty(ids) ? null : ids);
        // Sent as a file body named by fileName with the given size. Every event type is
        // compressed except monitor events, and encryption follows the caller's flag.
        batchRequest.setFileMode(true)
                .setCompressed(tid != Event.EVENT_TYPE_MONITOR)
                .setAppId(config.getAppId())
                .setNetType(netType)
                .setEncrypted(encrypted)
                .setPriority(type)
                .setUseSessionTickets(config.isUseSessionTickets())
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Cache-Control", "no-cache")
                .setBody(fileName, size)
                .addQueryParams(queryParams);
        return batchRequest;
    }

    /**
     * Resolves the socket factory before building the call; it is null for plain HTTP or an empty
     * URL. The boolean goes straight through as HttpCall's last constructor argument.
     */
    public Task<HttpResponse> newCall(HttpRequest request, boolean doNotLogForExposure) {
        SSLSocketFactory ssf = getSocketFactory(request);
        return new HttpCall(request, this, ssf, hostnameVerifier, doNotLogForExposure);
    }

    /**
     * Null content is returned unchanged and leaves the cipher alone. Otherwise, when cipherCached
     * is false, a fresh cipher replaces the field before encrypting. A JVQException from the
     * cipher propagates to the caller.
     */
    @Override
    public byte[] encrypt(byte[] content) throws JVQException {
        if (content != null) {
            if (!cipherCached) {
                cipher = new VivoSecurityCipher(context);
            }
            content = cipher.aesEncryptBinary(content);
        }
        return content;
    }

    /**
     * Double-checked lookup. The lock-free get serves the common hit, and the synchronized recheck
     * makes sure only one factory is created per URL when threads race. The session-ticket choice
     * is made only when a URL's factory is first created; later requests to that URL reuse it
     * whatever their own setting.
     */
    private SSLSocketFactory getSocketFactory(HttpRequest request) {
        String url = request.getUrl();
        SSLSocketFactory ssf = null;
        if (request.isHttps() && !TextUtils.isEmpty(url)) {
            ssf = socketFactoryCache.get(url);
            if (ssf != null) {
                return ssf;
            }
            synchronized (socketFactoryCache) {
                ssf = socketFactoryCache.get(url);
                if (ssf == null) {
                    ssf = request.isUseSessionTickets()
                            ? SslFactories.createSocketFactoryWithTickets(context, DLog.fileLogEnabledAny)
                            : SslFactories.createSocketFactory(context, DLog.fileLogEnabledAny);
                    socketFactoryCache.put(url, ssf);
                }
            }
        }
        return ssf;
    }

    /**
     * Maps an event type to its endpoint URL. Trace, single and warn events take the delay URL for
     * reports and the immediate URL otherwise, and warn shares the single URLs. Monitor events
     * always use the delay fallback URL. Any other tid yields an empty string, for which
     * getSocketFactory returns null. For example, a warn event with isReport false gets
     * getSingleImdUrl.
     */
    private static String resolveUrl(int tid, boolean isReport, ConfigImpl config) {
        String url;
        switch (tid) {
            case Event.EVENT_TYPE_TRACE:
                url = isReport ? config.getTraceDelayUrl() : config.getTraceImdUrl();
                break;
            case Event.EVENT_TYPE_SINGLE:
                url = isReport ? config.getSingleDelayUrl() : config.getSingleImdUrl();
                break;
            case Event.EVENT_TYPE_MONITOR:
                url = config.getDelayFallbackUrl();
                break;
            case Event.EVENT_TYPE_WARN:
                url = isReport ? config.getSingleDelayUrl() : config.getSingleImdUrl();
                break;
            default:
                url = "";
        }
        return url;
    }

    /**
     * Joins the ids with "-" in the set's iteration order and drops the trailing separator. For
     * example, {a, b} gives "a-b", and a null or empty set gives "".
     */
    private static String joinIds(Set<String> idList) {
        StringBuilder idStr = new StringBuilder();
        if (idList != null && idList.size() > 0) {
            for (String id : idList) {
                idStr.append(id);
                idStr.append("-");
            }
            if (idStr.length() > 0) {
                idStr.deleteCharAt(idStr.length() - 1);
            }
        }
        return idStr.toString();
    }
}
