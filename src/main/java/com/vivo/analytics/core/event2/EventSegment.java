/*
 * A pooled batch of EventEntity rows held with a session entity, summarised by the ids of its
 * first and last rows and its size. create() fills a pooled instance and computes those values,
 * and returnToPool() gives the segment back. reset() also returns every listed entity to its own
 * pool. Segments are ordered by lastId and count as equal when the session, the count and both ids
 * match.
 */
package com.vivo.analytics.core.event2;

import java.util.List;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.Recyclable;

public final class EventSegment extends Recyclable.RecyclableBase<EventSegment> implements
        Comparable {
    private static final Recyclable<EventSegment> POOL =
            new Recyclable<>(3, "EventSegment", new Recyclable.RecyclableFactory() {
                public EventSegment newSegment() {
                    return new EventSegment();
                }

                @Override
                public Object create() {
                    return newSegment();
                }
            });

    /**
     * firstId and lastId come from the getStatus of the list's first and last elements. For
     * example, ids 5, 6 and 9 give firstId 5, lastId 9 and count 3. A null or empty list gives -1,
     * -1 and 0, so isValid is false.
     */
    public static EventSegment create(EventEntity session, List<EventEntity> entities,
                                      boolean deleted) {
        final EventSegment seg = POOL.acquire();
        seg.session = session;
        seg.entities = entities;
        seg.deleted = deleted;
        int llid = -1;
        int flid = -1;
        int cnt = 0;
        if (entities != null) {
            cnt = entities.size();
            if (cnt > 0) {
                flid = entities.get(0).getStatus();
                llid = entities.get(cnt - 1).getStatus();
            }
        }
        seg.firstId = flid;
        seg.lastId = llid;
        seg.count = cnt;
        return seg;
    }

    public static void trimPool(int maxPoolSize) {
        POOL.trimMemory(maxPoolSize);
    }

    public static void clearPool() {
        POOL.clear();
    }

    public EventEntity session;
    public List<EventEntity> entities;
    public int count;
    boolean deleted;
    int firstId;
    int lastId;
    /**
     * Changed only through setLocked, and set back to false by reset.
     */
    private boolean locked = false;

    private EventSegment() {
    }

    @Override
    protected void reset() {
        session = null;
        clearEntities();
        firstId = -1;
        lastId = -1;
        count = 0;
        deleted = false;
        locked = false;
    }

    public void returnToPool() {
        POOL.release(this);
    }

    /**
     * Returns each entity to the EventEntity pool, then clears the list and drops the reference,
     * so anyone still holding the list sees it empty.
     */
    private void clearEntities() {
        if (entities != null && entities.size() > 0) {
            for (EventEntity e : entities) {
                e.returnToPool();
            }
            entities.clear();
            entities = null;
        }
    }

    boolean hasEntities() {
        return isValid() && entities != null && entities.size() > 0;
    }

    boolean isValid() {
        // Requires a session and non-negative ids with firstId no greater than lastId.
        return session != null && firstId >= 0 && lastId >= 0 && firstId <= lastId;
    }

    public int lastIdDiff(EventSegment segment) {
        // Positive when this segment ends at a later id. For example, lastId 12 against lastId 9
        // gives 3. A null argument gives -1.
        return segment != null ? (lastId - segment.lastId) : -1;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public int compareTo(Object another) {
        return lastIdDiff((EventSegment) another);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventSegment)) {
            return false;
        }
        final EventSegment seg = (EventSegment) o;
        if (session != null && seg.session != null) {
            return seg.session.equals(session) && seg.count == count
                    && seg.firstId == firstId
                    && seg.lastId == lastId;
        }
        return (session == null && seg.session == null) && seg.count == count
                && seg.firstId == firstId
                && seg.lastId == lastId;
    }

    @Override
    public String toString() {
        return "EventSegment:"
                + "[" + "session:" + session + "]"
                + "[" + "delete:" + deleted + "]"
                + "[" + "firstId:" + firstId + "]"
                + "[" + "lastId:" + lastId + "]"
                + "[" + "count:" + count + "]"
                + "[" + "entities" + (DLog.isSensitiveEnabled ? entities : "-") + "]";
    }
}
