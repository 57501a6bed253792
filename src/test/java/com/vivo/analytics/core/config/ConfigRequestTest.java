/*
 * Runs a ConfigRequest on the test thread against the backend's config route and checks what it
 * changes on a ConfigImpl. The AnalyticsContext is a dynamic proxy whose handler answers five
 * lookups from this test's own objects, while each other method gets zero, false or null. Each
 * test builds a ConfigImpl for an app id and passes it to request(). It then reads the same object
 * and, where the answer was stored, a new ConfigImpl loaded for that app id.
 */
package com.vivo.analytics.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.http.HttpRequestBuilder;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.params.ParamsHolder;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.Channel2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.SdkEndpoints;

/**
 * The server config of an app: asked of the config API (the stats stand-in, reached over https on
 * the host the app's meta-data names), applied to the app's config and stored; until then, and
 * when the server refuses the app, the built-in report URLs on that host stay in use.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppConfig appConfig = new AppConfig(context);
    /**
     * Gathers every ConfigImpl the listener receives; it stays empty when a request ends with no
     * result.
     */
    private final List<ConfigImpl> applied = new ArrayList<>();
    private AnalyticsContext analytics;
    private AnalyticsParams params;
    private UrlManager urls;

    @Before
    public void setUp() {
        final HttpRequestBuilder settings = new HttpRequestBuilder(context, true);
        // The handler reads the params field each time it is called, so the proxy can be built
        // while params is still null; params can only be made afterwards because ParamsHolder
        // takes the proxy.
        analytics = (AnalyticsContext) Proxy.newProxyInstance(AnalyticsContext.class.getClassLoader(),
                new Class<?>[]{AnalyticsContext.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSettings":
                            return settings;
                        case "getDeviceInfo":
                            return appConfig;
                        case "getPackageName":
                            return context.getPackageName();
                        case "getContext":
                            return context;
                        case "getParams":
                            return params;
                        default:
                            Class<?> type = method.getReturnType();
                            // A handler that returns null for a primitive return type makes the
                            // proxy throw a NullPointerException, so int gets 0 and boolean gets
                            // false; other primitive types, such as long, would still get null.
                            return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
                    }
                });
        params = ParamsHolder.createParams(context, null, appConfig, analytics, 2);
        urls = new UrlManager(context);
        // The network state the SDK's observer keeps once it runs.
        Channel2.updateNetworkState(context);
    }

    /**
     * Makes a new ConfigImpl on each call, so a second call for the same app id shows what an
     * earlier request wrote to that app's preferences.
     */
    private ConfigImpl config(String appId) {
        return new ConfigImpl(context, appId, urls, null, appConfig, params, analytics);
    }

    /**
     * run() is called directly, not on an executor, so the request and its listener have both
     * finished when this method returns.
     */
    private void request(ConfigImpl config) {
        new ConfigRequest(config, 0, analytics, new ConfigRequest.ConfigRequestListener() {
            @Override
            public void onResult(ConfigImpl result) {
                applied.add(result);
            }
        }).run();
    }

    @Test
    public void serverConfigIsAppliedAndStored() {
        ConfigImpl config = config("0");
        // Before any request the report URLs are the built-in paths on the https host that
        // SdkEndpoints names, and retry is off.
        String tls = "https://" + SdkEndpoints.get().tlsHost();
        assertEquals(tls + "/client/upload/reportSingleImd", config.getSingleImdUrl());
        assertFalse(config.isRetryEnabled());

        request(config);

        assertEquals(1, applied.size());
        String base = BackendServer.get().url();
        // Once the answer is applied, each URL is the backend's base URL followed by the route of
        // that report type.
        assertEquals(base + SdkEndpoints.SINGLE_IMMEDIATE, config.getSingleImdUrl());
        assertEquals(base + SdkEndpoints.TRACE_DELAY, config.getTraceDelayUrl());
        assertEquals(base + SdkEndpoints.MONITOR, config.getDelayFallbackUrl());
        assertTrue(config.isRetryEnabled());
        // Only event ids that the server's answer names get an EventConfig, so an unnamed id such
        // as "00100|999" yields null.
        assertTrue(config.getEventConfig("00100|033").isFlowLimitWhite());
        assertNull(config.getEventConfig("00100|999"));
        // Stored: the app's config read back from its preferences holds the answer.
        ConfigImpl stored = config("0");
        // The vid of 3, a last update time above zero and the retry flag are all read back from
        // preferences through a new ConfigImpl, not taken from the object the request changed.
        assertEquals(3L, stored.getVid());
        assertTrue(stored.getLastUpdateTime() > 0);
        assertTrue(stored.isRetryEnabled());
        assertEquals(base + SdkEndpoints.SINGLE_DELAY, stored.getSingleDelayUrl());
    }

    @Test
    public void refusedAppKeepsItsConfig() {
        // For app id "118" the listener is never called, the last update time stays 0 and the
        // built-in https URL stays in place.
        ConfigImpl config = config("118");

        request(config);

        assertTrue(applied.isEmpty());
        assertEquals(0L, config.getLastUpdateTime());
        assertFalse(config.isRetryEnabled());
        assertEquals("https://" + SdkEndpoints.get().tlsHost() + "/client/upload/reportSingleImd",
                config.getSingleImdUrl());
    }
}
