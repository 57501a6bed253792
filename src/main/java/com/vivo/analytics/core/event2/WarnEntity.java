/*
 * Holds one warn record (a row id, an app id, an event id and a params string) as a pooled object
 * that moves between memory and a database table. Callers take an instance with obtain and fill it
 * through the setters or fillFromCursor. They write it out with fillContentValues and hand it back
 * with release. The static pool is shared by every instance.
 */
package com.vivo.analytics.core.event2;

import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.analytics.core.util.Recyclable;
import com.vivo.analytics.database.CursorRecord;
import com.vivo.analytics.database.Record;

public class WarnEntity extends Recyclable.RecyclableBase<WarnEntity> implements Record, CursorRecord, ExtraDbHelper.WarnParamsColumns {
    private int entityId;
    private String appId;
    private String eventId;
    private String warnParams;

    /**
     * A single shared pool, built with the argument 4 and a factory that makes a plain WarnEntity;
     * obtain, release, clearPool and releaseById all act on this one pool.
     */
    private static final Recyclable<WarnEntity> POOL = new Recyclable<>(4, "WarnEntity", new Recyclable.RecyclableFactory<WarnEntity>() {
        @Override
        public WarnEntity create() {
            return new WarnEntity();
        }
    });

    public static WarnEntity obtain() {
        return POOL.acquire();
    }

    public static void clearPool() {
        POOL.clear();
    }

    public void release() {
        POOL.release(this);
    }

    /**
     * The status slot of Record carries the database row id, so getStatus and setStatus read and
     * write entityId.
     */
    @Override
    public int getStatus() {
        return entityId;
    }

    public String getAppId() {
        return appId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getWarnParams() {
        return warnParams;
    }

    @Override
    protected void reset() {
        // -1 marks an entity with no row id, which is the state reset leaves an instance in.
        entityId = -1;
        appId = null;
        eventId = null;
        warnParams = null;
    }

    @Override
    public String toString() {
        return "WarnEntity:[id:" + entityId + "][appId:" + appId + "][eventId:" + eventId + "][warnParams:" + warnParams + "]";
    }

    public static void releaseById(int paramObjId) {
        POOL.trimMemory(paramObjId);
    }

    @Override
    public void setStatus(int id) {
        this.entityId = id;
    }

    public void setWarnParams(String warnParams) {
        this.warnParams = warnParams;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }
        // _id is not written, so the row id stays out of the values; a null values argument gets a
        // new ContentValues.
        values.put("app_id", getAppId());
        values.put("event_id", getEventId());
        values.put("params", getWarnParams());
        return values;
    }

    @Override
    public boolean fillFromCursor(Cursor cursor) {
        // Returns false and touches no field when there is no open cursor; otherwise it reads the
        // current row, with _id going into status.
        if (cursor == null || cursor.isClosed()) {
            return false;
        }
        setStatus(cursor.getInt(cursor.getColumnIndex("_id")));
        setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
        setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
        setWarnParams(cursor.getString(cursor.getColumnIndex("params")));
        return true;
    }
}
