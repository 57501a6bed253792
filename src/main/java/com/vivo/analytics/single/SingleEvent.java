package com.vivo.analytics.single;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.event.BaseSingleEvent;
import com.vivo.analytics.core.event.Event;

import java.util.Map;

/**
 * A single (non-trace) event: an id, a start time, a duration and its params.
 */
@NoPorGuard
public final class SingleEvent extends BaseSingleEvent {

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        // Differs from MonitorEvent only in the event type; all fields are kept by
        // BaseSingleEvent.
        super(eventId, startTime, duration, params, Event.EVENT_TYPE_SINGLE);
    }

    @Override
    public String toString() {
        // The wrapper name lets log lines tell single events from monitor events.
        return "SingleEvent{" + super.toString() + "}";
    }
}
