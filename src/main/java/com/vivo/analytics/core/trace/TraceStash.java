/*
 * Contract for tracking trace chains on events; getCommitPierceParams2 may return null, as
 * EmptyTraceStash does, so callers must check it.
 */
package com.vivo.analytics.core.trace;

import com.vivo.analytics.core.event.Event;

import java.util.Map;

import javax.annotation.Nullable;

public interface TraceStash {

    String getTraceId2(boolean isAppPaused);

    @Nullable
    Map<String, String> getCommitPierceParams2();

    void makeTrace(Event event);

    boolean removeFirstTrace(String srcEventId);

    boolean cacheTraceEvent(String eventId, String im);

    void removeTrace(Event event);
}
