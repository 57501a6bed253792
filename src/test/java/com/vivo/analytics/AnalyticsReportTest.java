package com.vivo.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.pay.base.common.util.DataReportHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.SdkEndpoints;

/**
 * The analytics SDK from the program's start: the app's events go through DataReportHelper and
 * DataReporter to the SDK, which uploads them to the stats server (the backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {

    /** Waits (the SDK works on its own threads) until the stats server holds events on the path. */
    private static List<JSONObject> awaitEvents(SdkEndpoints stats, String path) throws InterruptedException {
        List<JSONObject> events = stats.events(path);
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(path);
        }
        return events;
    }

    @Test
    public void appEventFromTheStartIsUploadedToTheStatsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEndpoints stats = SdkEndpoints.get();
        stats.clear();
        // What the start callback (AppApplication.initSdks) does for the SDK.
        VivoDataReport.getInstance().init(app);
        DataReportHelper.setReportEnabled(true);

        DataReportHelper.reportEvent("00032|033", Collections.singletonMap("card", "transit"));

        List<JSONObject> events = awaitEvents(stats, SdkEndpoints.SINGLE_IMMEDIATE);
        assertEquals(1, events.size());
        assertEquals("00032|033", events.get(0).getString("event_id"));
        assertEquals("transit", events.get(0).getJSONObject("params").getString("card"));
    }
}
