/*
 * Sends the swing success broadcast to the app's own package and waits for SdkEndpoints to record
 * an immediate single event. It then checks the last event's id and scene parameter. The
 * experience-plan setting is written and read into the app before the broadcast.
 */
package com.vivo.pay.swipe.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.pay.application.AppApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.SdkEndpoints;

/**
 * The swing success event of the scene engine: each scene it reports is sent to the stats server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSwitchReceiverTest {

    @Test
    public void swingSceneIsReportedToTheStatsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEndpoints stats = SdkEndpoints.get();
        // Clearing the endpoint first means only events from this test can be found.
        stats.clear();
        // the user joined the experience plan, which the start reads for the reports
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        // This must come after the putInt, because it reads the setting that was just written.
        AppApplication.initUserExperienceSwitch();

        // setPackage limits delivery to receivers in this app.
        app.sendBroadcast(new Intent("swing.event.success.action").setPackage(app.getPackageName())
                .putExtra("swingType", 5));
        ShadowLooper.idleMainLooper();

        List<JSONObject> events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        // The loop polls up to 300 rounds of about 50 ms each, idling the main looper each time,
        // until at least one event is recorded.
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        }
        assertTrue(!events.isEmpty());
        // The last event is the one checked, so any earlier events do not matter.
        JSONObject event = events.get(events.size() - 1);
        assertEquals("swing_scene", event.getString("event_id"));
        // The int extra 5 is reported as the string "5".
        assertEquals("5", event.getJSONObject("params").getString("scene_type"));
    }
}
