/*
 * Keeps a short in-memory chain of jump trace events and stamps each new trace event with it.
 * makeTrace and makeTraces first fill the event's trace id, plus pierce parameters when it
 * intercepts pierce, from the records already held, then append a TraceRecord if the event is a
 * jump. getTraceId2 joins the held event ids with a dash, and getCommitPierceParams2 merges every
 * record's pierce parameters under prefixes whose length counts positions from the newest record.
 * cacheTraceEvent stores a lookup that removeFirstTrace later uses to drop a record by event id,
 * while removeTrace drops one by numeric id.
 */
package com.vivo.analytics.core.trace;

import android.text.TextUtils;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.trace.TraceEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecordingTraceStash implements TraceStash {
    private static final String TAG = "TraceStash";
    private static final String SEPARATOR = "-";
    private static final String PIERCE_PREFIX = "@";
    private static final int MAX_TRACES = 4;
    /**
     * Oldest record first. The eviction check runs before each add, so the list holds at most five
     * records: at size five the first is removed, and the add brings it back to five.
     */
    private LinkedList<TraceRecord> traces = new LinkedList<>();
    /**
     * Maps the eventId argument of cacheTraceEvent to its im argument; nothing here removes
     * entries.
     */
    private Map<String, String> cachedTraceIds = new HashMap<>();


    private void fillTraceId(Event event) {
        // Computed before the caller appends this event's own record, so the id lists only earlier
        // jumps.
        String traceId = getTraceId2(false);
        ((TraceEvent) event).setTraceId(traceId);
        if (((TraceEvent) event).isInterceptPierce()) {
            Map<String, String> commitPierceParams = getCommitPierceParams2();
            ((TraceEvent) event).setCommitPierceParams(commitPierceParams);
        }
    }

    public void makeTraces(List<Event> events) {
        if(DLog.fileLogEnabledAny){
            DLog.info(TAG, "makeTrace:" + events);
        }

        // Only the first event's type is checked, so the list must be non-empty, and when it
        // starts with a trace event every element must be a TraceEvent or the cast below fails.
        if(events.get(0).getEventType() == Event.EVENT_TYPE_TRACE) {
            for (Event e : events) {
                fillTraceId(e);
                TraceEvent tEvent = (TraceEvent) e;
                if (tEvent.isJump()) {
                    if (traces.size() > MAX_TRACES) {
                        traces.removeFirst();
                    }
                    TraceRecord traceRecord = new TraceRecord(e.getId(), e.getEventId(), tEvent.getPierceParams());
                    traces.add(traceRecord);
                }
            }
        }
    }

    @Override
    public void removeTrace(Event event) {
        // Matching uses the numeric id, not the event id string, and only the first match is
        // removed; breaking right after the removal keeps the iterator from being used after the
        // list changes.
        if (event.getEventType() == Event.EVENT_TYPE_TRACE && ((TraceEvent) event).isJump()) {
            Iterator<TraceRecord> iterator = traces.iterator();
            while (iterator.hasNext()) {
                TraceRecord next = iterator.next();
                if (next.getId() == event.getId()) {
                    traces.remove(next);
                    break;
                }
            }
        }
    }

    @Override
    public void makeTrace(Event e) {
        if (e.getEventType() == Event.EVENT_TYPE_TRACE) {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "makeTrace:" + e.getEventId());
            }

            fillTraceId(e);
            TraceEvent tEvent = (TraceEvent) e;
            if (tEvent.isJump()) {
                if (traces.size() > MAX_TRACES) {
                    traces.removeFirst();
                }
                TraceRecord traceRecord = new TraceRecord(e.getId(), e.getEventId(), tEvent.getPierceParams());
                traces.add(traceRecord);
            }
        }
    }

    @Override
    public String getTraceId2(boolean isAppPaused) {
        LinkedList<TraceRecord> traces;
        if (isAppPaused) {
            // When the app is paused the chain is copied first, so the loop walks a snapshot
            // rather than the live list.
            traces = new LinkedList<>(this.traces);
        } else {
            traces = this.traces;
        }
        if (traces.isEmpty()) {
            // An empty chain yields the empty string rather than null, unlike EmptyTraceStash.
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (TraceRecord traceRecord : traces) {
            builder.append(traceRecord.getEventId());
            builder.append(SEPARATOR);
        }
        // Drops the trailing separator, so records with event ids A and B give A-B.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        String trace = builder.toString();
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "getTraceId():" + trace);
        }
        return trace;
    }

    @Override
    public Map<String, String> getCommitPierceParams2() {
        Map<String, String> commitPierceParams = new HashMap<>();
        int traceSize = 0;
        StringBuilder pierceKeyPrefix = null;
        if (traces != null && !traces.isEmpty()) {
            traceSize = traces.size();
            for (int i = 0; i < traceSize; i++) {
                pierceKeyPrefix = new StringBuilder();
                // Record i gets size minus i '@' characters: with three records the oldest gets
                // @@@, the next @@ and the newest @, so key k from the newest becomes @k.
                for (int j = 0; j < traceSize - i; j++) {
                    pierceKeyPrefix.append(PIERCE_PREFIX);
                }

                Map<String, String> thisPierceParams = traces.get(i).getPierceParams();
                if (thisPierceParams != null) {
                    // Parameter maps are logged only when sensitive logging is enabled.
                    if (DLog.sensitiveEnabled) {
                        DLog.info(TAG, "getCommitPierceParams: " + thisPierceParams);
                    }

                    Iterator<Map.Entry<String, String>> iterator = thisPierceParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        commitPierceParams.put(pierceKeyPrefix + next.getKey(), next.getValue());
                    }
                }
            }

            if (DLog.sensitiveEnabled) {
                DLog.info(TAG, "getCommitPierceParams():" + commitPierceParams);
            }
        }

        // Never null: an empty chain, or records without parameters, give an empty map.
        return commitPierceParams;
    }

    @Override
    public boolean cacheTraceEvent(String eventId, String im) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "cacheTraceEvent: " + eventId + "," + im);
        }
        // A null or empty argument is rejected and nothing is stored; a repeated eventId replaces
        // the earlier value.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(im)) {
            return false;
        }
        cachedTraceIds.put(eventId, im);
        return true;
    }

    @Override
    public boolean removeFirstTrace(String traceId) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "removeFirstTrace: " + traceId);
        }
        if (traces == null || traces.isEmpty()) {
            return false;
        }

        // The argument is looked up among keys stored by cacheTraceEvent, and its cached value is
        // compared with record event ids.
        String eventId = cachedTraceIds.get(traceId);
        if (eventId == null || eventId.length() == 0) {
            return false;
        }

        Iterator<TraceRecord> iterator = traces.iterator();
        while (iterator.hasNext()) {
            TraceRecord next = iterator.next();
            if (eventId.equals(next.getEventId())) {
                traces.remove(next);
                break;
            }
        }

        // True is returned once a cached value is found, whether or not any record matched it.
        return true;
    }
}
