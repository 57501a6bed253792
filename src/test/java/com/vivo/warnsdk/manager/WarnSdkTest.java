/*
 * Runs the SDK against in-process fake servers: BackendServer records requests and allows routes
 * to be replaced, and SdkEndpoints collects uploaded events. Because config fetches and uploads
 * are asynchronous, every check goes through await. It calls a check repeatedly, idling the main
 * looper between tries, until the check returns non-null or 20 seconds pass. The tests share
 * singletons (WarnSdk, WarnConfigManager, ConfigStore, TaskManager) reached through getInstance.
 * The route that the second test replaces is put back in a finally block.
 */
package com.vivo.warnsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.storage.ConfigStore;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.task.webtrace.PageLoadRecord;
import com.vivo.warnsdk.task.webtrace.WebTraceJsBridge;
import com.vivo.warnsdk.task.webtrace.WebTraceTask;
import com.vivo.warnsdk.utils.AsyncThreadTask;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.SdkEndpoints;
import server.WarnConfigServer;

/**
 * The performance-warning SDK's public API: initialised from a context it starts, takes its
 * monitor config from the config server (asked for the app's package), and reports business info
 * to the stats server, except the events the config black-lists.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnSdkTest {

    @Test
    public void initFromAContextTakesTheConfigAndReportsBusinessInfo() throws Exception {
        WarnSdk sdk = WarnSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication());
        assertTrue(sdk.isStart());

        WarnConfigManager config = WarnConfigManager.getInstance();
        // The refresh runs in the background, so the test waits until a black list has been set.
        config.forceRefreshConfig();
        await(() -> config.getBlackList() != null ? Boolean.TRUE : null);
        // The fake config server recorded the request, and its strAppPackage parameter must be the
        // app's package.
        assertEquals("com.vivo.nfcbaseapp", BackendServer.get().lastRequest(WarnConfigServer.PATH).params.get("strAppPackage"));
        // 80 is the threshold that the fake server's config gives monitor 00000004.
        assertEquals(80, config.getMonitorInfo("00000004").threshold);
        // 24 × 3600 × 1000 = 86,400,000 ms, which is one day.
        assertEquals(24 * 3600 * 1000L, config.mUpdateInterval);

        HashMap<String, String> info = new HashMap<>();
        info.put("card", "transit");
        // This event is expected never to reach the stats server. It gets a copy of the map, while
        // the event below gets the original.
        sdk.reportBusinessInfo("cardListRefresh", new HashMap<>(info), true);
        sdk.reportBusinessInfo("cardSwitch", info, true);
        // The absence check below runs only after this later event has been uploaded, so uploads
        // from both calls have had time to happen.
        JSONObject event = await(() -> uploaded("cardSwitch"));
        assertTrue(event.toString().contains("transit"));
        assertFalse(uploaded("cardListRefresh") != null);
    }

    @Test
    public void aFailedConfigRequestKeepsTheStoredConfig() throws Exception {
        WarnSdk.getInstance().init(RuntimeEnvironment.getApplication());
        WarnConfigManager config = WarnConfigManager.getInstance();
        config.forceRefreshConfig();
        // Waits until the fetched config has been written to ConfigStore under configContent.
        await(() -> ConfigStore.getInstance().getString("configContent", "").contains("00000004") ? Boolean.TRUE : null);

        // Saves the working route so the finally block can put it back for later tests.
        BackendServer.Route answer = BackendServer.get().routeOf(WarnConfigServer.PATH);
        // Any config request now throws inside the fake server.
        BackendServer.get().route(WarnConfigServer.PATH, req -> {
            throw new IllegalStateException("config server down");
        });
        try {
            config.forceRefreshConfig();
            AtomicBoolean done = new AtomicBoolean();
            // A marker task queued after the failing refresh. Once it has run, the refresh has had
            // its turn, and the store can be checked.
            AsyncThreadTask.execute(() -> done.set(true));
            await(() -> done.get() ? Boolean.TRUE : null);
        } finally {
            BackendServer.get().route(WarnConfigServer.PATH, answer);
        }
        // The stored config from the earlier fetch must still be there after the failure.
        assertTrue(ConfigStore.getInstance().getString("configContent", "").contains("00000004"));
    }

    @Test
    public void aFinishedPageReportsItsLoadTimesFromTheJsBridge() throws Exception {
        WarnSdk.getInstance().init(RuntimeEnvironment.getApplication());
        WarnConfigManager.getInstance().forceRefreshConfig();
        await(() -> ConfigStore.getInstance().getString("configContent", "").contains("00000004") ? Boolean.TRUE : null);
        // This monitor is built by hand and is not taken from the server config.
        MonitorConfig monitor = new MonitorConfig();
        monitor.monitorId = "00000008";
        monitor.monitorType = 1;
        WebTraceTask task = new WebTraceTask();
        task.setMonitorInfo(monitor);
        // The task is started and then registered with TaskManager, which makes it the one that
        // receives the bridge's report.
        task.start();
        TaskManager.getInstance().registerTask(task);

        // What the page hands the bridge once it has loaded: its timing and the record of onPageFinished.
        PageLoadRecord page = new PageLoadRecord();
        // The query string is expected to be stripped: the lu parameter asserted below has no
        // "?from=swipe".
        page.loadUrl = "http://127.0.0.1/help/card.html?from=swipe";
        // From these values, dns = domainLookupEnd − domainLookupStart = 1030 − 1010 = 20. Load is
        // 300, which equals 1300 − 1000, where domComplete and loadEventStart are both 1300 and
        // navigationStart is 1000.
        String timing = "{\"navigationStart\":1000,\"unloadEventStart\":0,\"unloadEventEnd\":0,\"redirectStart\":0,"
                + "\"redirectEnd\":0,\"fetchStart\":1010,\"domainLookupStart\":1010,\"domainLookupEnd\":1030,"
                + "\"connectStart\":1030,\"connectEnd\":1060,\"secureConnectionStart\":0,\"requestStart\":1060,"
                + "\"responseStart\":1100,\"responseEnd\":1150,\"domLoading\":1160,\"domInteractive\":1200,"
                + "\"domContentLoadedEventStart\":1200,\"domContentLoadedEventEnd\":1210,\"domComplete\":1300,"
                + "\"loadEventStart\":1300,\"loadEventEnd\":1310}";
        // Plays the page's side: timing JSON plus the serialised load record, both passed as
        // strings.
        new WebTraceJsBridge("").sendResource(timing, page.toJson().toString());

        JSONObject event = await(() -> {
            for (JSONObject e : SdkEndpoints.get().events(SdkEndpoints.SINGLE_IMMEDIATE)) {
                // The page-load event is picked out by its event_id among the immediate uploads.
                if ("00003|118".equals(e.optString("event_id"))) {
                    return e;
                }
            }
            return null;
        });
        JSONObject params = event.getJSONObject("params");
        assertEquals("http://127.0.0.1/help/card.html", params.getString("lu"));
        assertEquals("20", params.getString("dns"));
        assertEquals("300", params.getString("load"));
    }

    /** The uploaded immediate event that names the business event, or null. */
    private static JSONObject uploaded(String name) {
        for (JSONObject event : SdkEndpoints.get().events(SdkEndpoints.SINGLE_IMMEDIATE)) {
            // Matching the quoted name keeps "cardSwitch" from also matching a longer event name
            // that merely contains it.
            if (event.toString().contains("\"" + name + "\"")) {
                return event;
            }
        }
        return null;
    }

    private static <T> T await(Callable<T> check) throws Exception {
        // Twenty-second deadline on the wall clock.
        long end = System.currentTimeMillis() + 20000;
        // Checks once before idling, so a result that is already there returns at once.
        T result = check.call();
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            result = check.call();
        }
        // Reaching the deadline with null fails the test here.
        assertNotNull(result);
        return result;
    }
}
