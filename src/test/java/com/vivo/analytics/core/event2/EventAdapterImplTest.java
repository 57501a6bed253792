/*
 * Robolectric tests of EventAdapterImpl against real SQLite files. Setup builds an
 * AnalyticsContext proxy and prepares a session row for app id 118. Each test records events under
 * that session and pulls them back in segments with queryEventsToReport2, then either deletes them
 * with deleteSegment or gives them back with removeSegment. Another test opens a database left at
 * version 3 and checks that the adapter still accepts events. The last test fills a WarnEmitter
 * with 1001 HTTP warnings and checks that each poll hands out at most 1000 of them.
 */
package com.vivo.analytics.core.event2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.http.HttpRequest;
import com.vivo.analytics.core.j.warning.HttpWarns;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.warn.WarnEmitter;
import com.vivo.analytics.core.warn.WarnEvent;
import com.vivo.analytics.database.DaoProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The analytics event store: events of an appId go into its table of the SQLite event database,
 * come back as a segment under their session for upload, leave the database once uploaded, and
 * stay (and come back) when the upload failed.
 */
@RunWith(RobolectricTestRunner.class)
public class EventAdapterImplTest {
    /**
     * Serves as the app id, as the DaoProvider base url and as the suffix of the table event_118
     * that storedEvents reads.
     */
    private static final String APP_ID = "118";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One AppConfig shared by the proxy and the ConfigImpl instances; storedEvents builds its own
     * to find the same database name.
     */
    private final AppConfig appConfig = new AppConfig(context);
    private AnalyticsContext analytics;
    private EventAdapterImpl adapter;
    private int sessionId;

    @Before
    public void prepareStore() {
        final DaoProvider provider = new DaoProvider.Builder(context).setBaseUrl(APP_ID)
                .enableEagerValidation().build();
        // A dynamic proxy takes the place of AnalyticsContext: getNetwork returns the DaoProvider,
        // getDeviceInfo returns the AppConfig, and any other method returns null.
        analytics = (AnalyticsContext) Proxy.newProxyInstance(
                AnalyticsContext.class.getClassLoader(), new Class<?>[]{AnalyticsContext.class},
                (proxy, method, args) -> "getNetwork".equals(method.getName()) ? provider
                        : "getDeviceInfo".equals(method.getName()) ? appConfig : null);
        // The tests pair 102 with the SingleEventDB file, which storedEvents reads, and 103 with
        // MonitorEventDB in the upgrade test.
        adapter = new EventAdapterImpl(context, analytics, 102);
        // The session row has parent id -1 and data type 2, unlike the events recorded later,
        // which have the session id as parent and data type 1.
        EventEntity session = entity("0000|000", "{\"common\":{}}", -1, 2);
        // prepare2 stores the session and returns its id; the tests require the id to be
        // non-negative and use it as the parent of each event.
        sessionId = adapter.prepare2(APP_ID,
                session, new ConfigImpl(context, APP_ID, null, null, appConfig, null, null));
    }

    @Test
    public void storedEventsAreReportedUnderTheirSessionAndLeaveTheDatabaseOnceUploaded() {
        assertTrue(adapter.isPrepared(APP_ID));
        assertTrue(sessionId >= 0);
        adapter.recordEvent(APP_ID, entity("A1", "{\"n\":1}", sessionId, 1));
        adapter.recordEvent(APP_ID, entity("A2", "{\"n\":2}", sessionId, 1));
        adapter.recordEvent(APP_ID, entity("A3", "{\"n\":3}", sessionId, 1));
        // getCount and the raw row count agree before anything is queried.
        assertEquals(3, adapter.getCount(APP_ID));
        assertEquals(3, storedEvents());

        // With a limit of 2, the first segment holds A1 and A2 in insertion order, and its session
        // carries the session id as its status.
        EventSegment first = adapter.queryEventsToReport2(APP_ID, 2);
        assertEquals(sessionId, first.session.getStatus());
        assertEquals(listOf("A1", "A2"), eventIds(first));
        assertEquals("{\"n\":1}", first.entities.get(0).getData());
        EventSegment second = adapter.queryEventsToReport2(APP_ID, 2);
        assertEquals(listOf("A3"), eventIds(second));
        // After two queries, all three events have been handed out, so getCount drops to 0
        // although the rows remain until the deletes below. getCount counts only events not yet
        // taken for upload.
        assertEquals(0, adapter.getCount(APP_ID));

        // deleteSegment returns the number of rows removed: 2 for the first segment and 1 for the
        // second.
        assertEquals(2, adapter.deleteSegment(APP_ID, first));
        assertEquals(1, adapter.deleteSegment(APP_ID, second));
        assertEquals(0, storedEvents());
        // Once the table has no events left, the query returns null rather than an empty segment.
        assertNull(adapter.queryEventsToReport2(APP_ID, 2));
    }

    @Test
    public void aFailedUploadKeepsItsEventsAndReportsThemAgain() {
        adapter.recordEvent(APP_ID, entity("B1", "{\"n\":1}", sessionId, 1));
        adapter.recordEvent(APP_ID, entity("B2", "{\"n\":2}", sessionId, 1));
        EventSegment sent = adapter.queryEventsToReport2(APP_ID, 10);
        assertEquals(listOf("B1", "B2"), eventIds(sent));
        assertEquals(0, adapter.getCount(APP_ID));

        // removeSegment gives the two events back instead of deleting them: it returns 2, getCount
        // goes back to 2 and both rows are still in the file.
        assertEquals(2, adapter.removeSegment(APP_ID, sent));
        assertEquals(2, adapter.getCount(APP_ID));
        assertEquals(2, storedEvents());

        // The returned events are handed out again in the same order and can then be deleted as
        // usual.
        EventSegment retried = adapter.queryEventsToReport2(APP_ID, 10);
        assertNotNull(retried);
        assertEquals(listOf("B1", "B2"), eventIds(retried));
        assertEquals(2, adapter.deleteSegment(APP_ID, retried));
        assertEquals(0, storedEvents());
        assertFalse(adapter.getCount(APP_ID) > 0);
    }

    @Test
    public void anEventDatabaseOfAnEarlierVersionIsUpgradedAndKeepsTakingEvents() {
        // The monitor event database as version 3 left it: the appId's table has no marks or pt_v.
        File file = context.getDatabasePath(appConfig.getDatabaseName("MonitorEventDB"));
        // Creates the databases directory first, because openOrCreateDatabase does not create
        // missing parent directories.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table name is the app id with an underscore in front, formatted into the old
        // CREATE_TABLE_SQL_V1 statement.
        old.execSQL(String.format(EventDBHelper.EventTableSql.CREATE_TABLE_SQL_V1, "_" + APP_ID));
        // Marking the file as version 3 means the adapter opens it through an upgrade from that
        // version, not through a fresh create.
        old.setVersion(3);
        old.close();

        EventAdapterImpl monitor = new EventAdapterImpl(context, analytics, 103);
        int session = monitor.prepare2(APP_ID, entity("0000|000", "{\"common\":{}}", -1, 2),
                new ConfigImpl(context, APP_ID, null, null, appConfig, null, null));
        // A non-negative session id and a count of 1 show that the upgraded table accepts both the
        // session and an event.
        assertTrue(session >= 0);
        monitor.recordEvent(APP_ID, entity("M1", "{\"n\":1}", session, 1));
        assertEquals(1, monitor.getCount(APP_ID));
    }

    @Test
    public void httpWarningsPastOneUploadsLimitStayForTheNextUpload() {
        // The warning DAO is built on its own ExtraDbHelper, with WarnEntity::obtain creating each
        // row object.
        WarnParamsDao dao = new DaoProvider.Builder(context).setBaseUrl(APP_ID).enableEagerValidation().build()
                .createWithAdapter(WarnParamsDao.class, new ExtraDbHelper(context, appConfig), WarnEntity::obtain);
        WarnEmitter emitter = new WarnEmitter(dao, Looper.getMainLooper());
        HttpRequest failed = new HttpRequest("https://stats/upload", 102, null, null, emitter);
        // 1001 failed-upload warnings, one more than a single poll may take.
        for (int i = 0; i < 1001; i++) {
            HttpWarns.create(failed, true).setException(new IOException("down")).save();
        }
        // The emitter writes the buffered warnings 10 seconds after the last one.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // One upload takes at most 1000 stored warnings; the one left over goes with the next.
        assertEquals(1000, warnCount(HttpWarns.create(emitter).pollEvents(true)));
        assertEquals(1, warnCount(HttpWarns.create(emitter).pollEvents(true)));
    }

    /**
     * Sums error_count over the polled events instead of counting them, so the total counts
     * warnings even when one event carries a count above 1.
     */
    private static int warnCount(List<Event> events) {
        int count = 0;
        for (Event e : events) {
            count += Integer.parseInt(((WarnEvent) e).getParams().get("error_count"));
        }
        return count;
    }

    /**
     * Builds a pooled entity with origin type 1, the current time and the data length as its size;
     * parentId and dataType separate the session row (-1, 2) from event rows (session id, 1).
     */
    private static EventEntity entity(String eventId, String data, int parentId, int dataType) {
        EventEntity e = EventEntity.obtain();
        e.setEventId(eventId);
        e.setData(data);
        e.setParentId(parentId);
        e.setDataType(dataType);
        e.setOriginType(1);
        e.setCreatedAt(System.currentTimeMillis());
        e.setDataSize(data.length());
        return e;
    }

    /**
     * Rows of data type 1 in the appId's table, read straight from the database file.
     */
    private int storedEvents() {
        // A fresh AppConfig gives the same SingleEventDB name that the adapter with code 102 uses.
        String path = context.getDatabasePath(new AppConfig(context).getDatabaseName("SingleEventDB")).getPath();
        // Opened read-only, separately from the adapter's own connection, so the count reflects
        // what was actually written to the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // Counting only data type 1 leaves the session row out.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM event_" + APP_ID + " WHERE data_type = ?",
                new String[]{"1"})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            // The try-with-resources closes the cursor before this finally block closes the
            // database.
            db.close();
        }
    }

    private static List<String> eventIds(EventSegment segment) {
        List<String> ids = new ArrayList<>();
        for (EventEntity e : segment.entities) {
            ids.add(e.getEventId());
        }
        return ids;
    }

    /**
     * Builds a plain ArrayList so that assertEquals can compare it element by element with the
     * list from eventIds.
     */
    private static List<String> listOf(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }
}
