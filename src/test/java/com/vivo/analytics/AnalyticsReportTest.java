package com.vivo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.vivo.analytics.trace.TraceEvent;
import com.vivo.pay.application.AppApplication;
import com.vivo.pay.base.common.util.DataReportHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.SdkEndpoints;

/**
 * The analytics SDK from the program's start (AppApplication initialises it): the app's events go
 * through DataReportHelper and DataReporter to the SDK, which uploads them to the stats server (the
 * backend stand-in); an event whose upload failed is kept and sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {

    /** Waits (the SDK works on its own threads) until the stats server holds the count of new events. */
    private static List<JSONObject> awaitEvents(SdkEndpoints stats, int count) throws InterruptedException {
        List<JSONObject> events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        for (int i = 0; i < 600 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        }
        return events;
    }

    /** The emptied stats server, with the user in the experience plan, which the start reads to enable the reports. */
    private static SdkEndpoints joinedStats() {
        Application app = RuntimeEnvironment.getApplication();
        SdkEndpoints stats = SdkEndpoints.get();
        stats.clear();
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        AppApplication.initUserExperienceSwitch();
        return stats;
    }

    @Test
    public void appEventsFromTheStartReachTheStatsServerAndAFailedOneIsSentAgain() throws Exception {
        SdkEndpoints stats = joinedStats();

        DataReportHelper.reportEvent("00032|033", Collections.singletonMap("card", "transit"));
        List<JSONObject> events = awaitEvents(stats, 1);
        assertEquals(1, events.size());
        assertEquals("00032|033", events.get(0).getString("event_id"));
        assertEquals("transit", events.get(0).getJSONObject("params").getString("card"));

        // With the stats server down the upload fails; the event is kept and sent once it is back.
        stats.setAvailable(false);
        try {
            DataReportHelper.reportEvent("00036|033", Collections.singletonMap("card", "campus"));
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(1, stats.events(SdkEndpoints.SINGLE_IMMEDIATE).size());
        } finally {
            stats.setAvailable(true);
        }
        events = awaitEvents(stats, 2);
        assertEquals(2, events.size());
        assertEquals("00036|033", events.get(1).getString("event_id"));
        assertEquals("campus", events.get(1).getJSONObject("params").getString("card"));
    }

    @Test
    public void anEventTheServerRefusesAgainOnItsRetryIsKeptAndSentLater() throws Exception {
        SdkEndpoints stats = joinedStats();

        // The server answers but refuses the upload ("0"), first and on the timed retry.
        BackendServer.Route answer = BackendServer.get().routeOf(SdkEndpoints.SINGLE_IMMEDIATE);
        AtomicInteger refused = new AtomicInteger();
        BackendServer.get().route(SdkEndpoints.SINGLE_IMMEDIATE, req -> {
            refused.incrementAndGet();
            return "0";
        });
        try {
            DataReportHelper.reportEvent("00100|033", Collections.singletonMap("card", "door"));
            for (int i = 0; i < 400 && refused.get() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(refused.get() >= 2);
        } finally {
            BackendServer.get().route(SdkEndpoints.SINGLE_IMMEDIATE, answer);
        }
        List<JSONObject> events = awaitEvents(stats, 1);
        assertEquals(1, events.size());
        assertEquals("00100|033", events.get(0).getString("event_id"));
    }

    @Test
    public void anEventOutsideTheFlowLimitWhiteListIsSentAtOnceOnAMobileNetwork() throws Exception {
        SdkEndpoints stats = joinedStats();

        // The server's config names no such event, and no traffic limit is set.
        DataReportHelper.reportEvent("00032|999", Collections.singletonMap("card", "transit"));
        List<JSONObject> events = awaitEvents(stats, 1);
        assertEquals(1, events.size());
        assertEquals("00032|999", events.get(0).getString("event_id"));
    }

    @Test
    public void aTraceEventCarriesTheIdsOfTheJumpsBeforeItAsItsTraceId() throws Exception {
        SdkEndpoints stats = joinedStats();

        DataReportHelper.reportTraceEvent("00079|033", Collections.singletonMap("card", "transit"), TraceEvent.TYPE_JUMP);
        DataReportHelper.reportTraceEvent("00096|033", Collections.singletonMap("card", "campus"), TraceEvent.TYPE_COMMON);
        List<JSONObject> events = stats.events(SdkEndpoints.TRACE_IMMEDIATE);
        for (int i = 0; i < 600 && events.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(SdkEndpoints.TRACE_IMMEDIATE);
        }
        assertEquals(2, events.size());
        // The two uploads may arrive in either order. The trace id lists the jumps made before the
        // event (the latest last), never the event itself.
        int jump = "00079|033".equals(events.get(0).getString("event_id")) ? 0 : 1;
        assertEquals("00079|033", events.get(jump).getString("event_id"));
        assertFalse(events.get(jump).optString("trace_id").contains("00079|033"));
        assertTrue(events.get(1 - jump).getString("trace_id").endsWith("00079|033"));
    }
}
