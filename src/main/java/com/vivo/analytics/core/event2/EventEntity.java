/*
 * A pooled, mutable event-table row that writes itself into ContentValues and reads itself back
 * from a Cursor. Instances come from obtain() and go back through returnToPool(). reset() sets
 * every field to its default so no values carry over between uses. The row's _id is held in id and
 * exposed through getStatus and setStatus. The pt type and index pair is stored in one pt_v
 * column, packed and unpacked with ShortPairUtils.
 */
package com.vivo.analytics.core.event2;

import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.Recyclable;
import com.vivo.analytics.database.CursorRecord;
import com.vivo.analytics.database.Record;

public final class EventEntity extends Recyclable.RecyclableBase<EventEntity> implements
        Record, CursorRecord, EventDBHelper.EventColumns {

    /**
     * Each state is a single distinct bit, so the two states can be combined with | and tested
     * with &.
     */
    public static final int STATE_PENDING = 0b01;
    public static final int STATE_SENT = 0b10;

    /**
     * One pool shared by every EventEntity, built with a capacity argument of 8 and a label. Its
     * factory only creates empty instances.
     */
    private static final Recyclable<EventEntity> ENTITY_POOL =
            new Recyclable<>(8, "EventEntity", new Recyclable.RecyclableFactory() {
                public EventEntity newEntity() {
                    return new EventEntity();
                }

                @Override
                public Object create() {
                    return newEntity();
                }
            });

    public static EventEntity obtain() {
        // Takes an instance from the shared pool. Call returnToPool when the entity is no longer
        // read, because once it is released the pool can hand it out again.
        return ENTITY_POOL.acquire();
    }

    public static void trimPool(int maxPoolSize) {
        // Forwards maxPoolSize unchanged to Recyclable.trimMemory.
        ENTITY_POOL.trimMemory(maxPoolSize);
    }

    public static void clearPool() {
        ENTITY_POOL.clear();
    }

    /**
     * Holds the row's _id. It is -1 after reset until fillFromCursor or setStatus sets it.
     */
    private int id;
    /**
     * ptType and ptIndex are each kept to 16 bits when packed into pt_v, so higher bits are lost
     * on a round trip through the database.
     */
    private int ptType;
    private int ptIndex;
    private String eventId;
    private String data;
    private int parentId;
    private int dataType;
    private int originType;
    private long createdAt;
    private int dataSize;
    /**
     * Written to and read from the marks column.
     */
    private int identifiers;

    @Override
    protected void reset() {
        id = -1;
        eventId = null;
        data = null;
        parentId = -1;
        dataType = -1;
        originType = -1;
        createdAt = 0;
        dataSize = 0;
        identifiers = 0;
        ptType = 0;
        ptIndex = 0;
    }

    public void returnToPool() {
        ENTITY_POOL.release(this);
    }

    @Override
    public int getStatus() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getData() {
        return data;
    }

    public int getParentId() {
        return parentId;
    }

    public int getDataType() {
        return dataType;
    }

    public int getOriginType() {
        return originType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getIdentifiers() {
        return identifiers;
    }

    public int getPtType() {
        return ptType;
    }

    public int getPtIndex() {
        return ptIndex;
    }

    public int getPackedPt() {
        // For example, ptType 1 and ptIndex 2 give 0x00010002, which is 65538.
        return ShortPairUtils.pack(ptType, ptIndex);
    }

    @Override
    public void setStatus(int status) {
        this.id = status;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setIdentifiers(int identifiers) {
        this.identifiers = identifiers;
    }

    public void setPtType(int ptType) {
        this.ptType = ptType;
    }

    /**
     * The index can be set from outside only together with the type, through setPt.
     */
    private void setPtIndex(int ptIndex) {
        this.ptIndex = ptIndex;
    }

    public void setPt(int ptType, int ptIndex) {
        this.ptType = ptType;
        this.ptIndex = ptIndex;
    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }
        values.put("event_id", getEventId());
        values.put("data", getData());
        values.put("parent_id", getParentId());
        values.put("data_type", getDataType());
        values.put("origin_type", getOriginType());
        values.put("created_at", getCreatedAt());
        values.put("data_size", getDataSize());
        values.put("marks", getIdentifiers());
        values.put("pt_v", getPackedPt());
        return values;
    }

    @Override
    public boolean fillFromCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return false;
        }
        setStatus(cursor.getInt(cursor.getColumnIndex("_id")));
        setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
        setData(cursor.getString(cursor.getColumnIndex("data")));
        setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
        setDataType(cursor.getInt(cursor.getColumnIndex("data_type")));
        setOriginType(cursor.getInt(cursor.getColumnIndex("origin_type")));
        setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        setDataSize(cursor.getInt(cursor.getColumnIndex("data_size")));
        setIdentifiers(cursor.getInt(cursor.getColumnIndex("marks")));
        // Decodes the packed pair: 65538 (0x00010002) gives ptType 1 and ptIndex 2.
        final int encodedPt = cursor.getInt(cursor.getColumnIndex("pt_v"));
        setPtType(ShortPairUtils.unpackHigh(encodedPt));
        setPtIndex(ShortPairUtils.unpackLow(encodedPt));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof EventEntity)) {
            return false;
        }
        final EventEntity in = (EventEntity) o;
        return id == in.getStatus();
    }

    @Override
    public String toString() {
        // data is printed only when DLog.isSensitiveEnabled is set and shows as "-" otherwise;
        // identifiers are printed in hex.
        return "EventEntity:"
                + "[" + "id:" + id + "]"
                + "[" + "eventId:" + eventId + "]"
                + "[" + "dataType:" + dataType + "]"
                + "[" + "originType:" + originType + "]"
                + "[" + "parentId:" + parentId + "]"
                + "[" + "time:" + createdAt + "]"
                + "[" + "size:" + dataSize + "]"
                + "[" + "data:" + (DLog.isSensitiveEnabled ? data : "-") + "]"
                + "[" + "identifiers:0x" + Integer.toHexString(identifiers) + "]"
                + "[" + "ptType:" + ptType + "]"
                + "[" + "ptIndex:" + ptIndex + "]";
    }
}
