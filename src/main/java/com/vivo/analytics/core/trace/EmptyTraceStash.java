/*
 * TraceStash that records nothing; it returns null for the trace id and the pierce parameters and
 * false for every boolean call, so callers must handle null where RecordingTraceStash returns
 * empty values.
 */
package com.vivo.analytics.core.trace;

import com.vivo.analytics.core.event.Event;

import java.util.Map;

public class EmptyTraceStash implements TraceStash {

    @Override
    public String getTraceId2(boolean isAppPaused) {
        return null;
    }

    @Override
    public void removeTrace(Event event) {
    }

    @Override
    public void makeTrace(Event event) {
    }

    @Override
    public boolean removeFirstTrace(String srcEventId) {
        return false;
    }

    @Override
    public boolean cacheTraceEvent(String eventId, String im) {
        return false;
    }

    @Override
    public Map<String, String> getCommitPierceParams2() {
        return null;
    }
}
