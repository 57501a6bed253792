package com.vivo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.vivo.pay.base.common.util.DataReportHelper;

import java.io.File;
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
 * DataReporter to the SDK, which uploads them to the stats server (the backend stand-in); an event
 * whose upload failed stays in the SDK's event database until it is sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {

    /** Waits (the SDK works on its own threads) until the stats server holds the count of events. */
    private static List<JSONObject> awaitEvents(SdkEndpoints stats, int count) throws InterruptedException {
        List<JSONObject> events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        for (int i = 0; i < 400 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        }
        return events;
    }

    /** Waits until the SDK's event database holds the event (or no longer holds it). */
    private static boolean awaitStored(Application app, String eventId, boolean stored) throws InterruptedException {
        File file = app.getDatabasePath("SingleEventDB.db");
        for (int i = 0; i < 400; i++) {
            if (file.exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor rows = db.rawQuery("SELECT _id FROM event_0 WHERE event_id = ?", new String[]{eventId})) {
                    if ((rows.getCount() > 0) == stored) {
                        return true;
                    }
                } catch (SQLiteException e) {
                    // The SDK has made the file but not its table yet.
                } finally {
                    db.close();
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void appEventsFromTheStartReachTheStatsServerAndAFailedOneIsSentAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEndpoints stats = SdkEndpoints.get();
        stats.clear();
        // What the start callback (AppApplication.initSdks) does for the SDK.
        VivoDataReport.getInstance().init(app);
        DataReportHelper.setReportEnabled(true);

        DataReportHelper.reportEvent("00032|033", Collections.singletonMap("card", "transit"));
        List<JSONObject> events = awaitEvents(stats, 1);
        assertEquals(1, events.size());
        assertEquals("00032|033", events.get(0).getString("event_id"));
        assertEquals("transit", events.get(0).getJSONObject("params").getString("card"));

        // With the stats server down the event is kept in the database ...
        stats.setAvailable(false);
        DataReportHelper.reportEvent("00036|033", Collections.singletonMap("card", "campus"));
        assertTrue(awaitStored(app, "00036|033", true));
        // ... and sent again once the server is back, then dropped from the database.
        stats.setAvailable(true);
        events = awaitEvents(stats, 2);
        assertEquals(2, events.size());
        assertEquals("00036|033", events.get(1).getString("event_id"));
        assertEquals("campus", events.get(1).getJSONObject("params").getString("card"));
        assertTrue(awaitStored(app, "00036|033", false));
    }
}
