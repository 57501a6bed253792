package com.vivo.analytics.monitor;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.event.BaseSingleEvent;
import com.vivo.analytics.core.event.Event;

import java.util.Map;

/**
 * A monitor event: a single event sent with the monitor event type.
 */
@NoPorGuard
public final class MonitorEvent extends BaseSingleEvent {

    public MonitorEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        // Differs from SingleEvent only in the event type; all fields are kept by BaseSingleEvent.
        super(eventId, startTime, duration, params, Event.EVENT_TYPE_MONITOR);
    }

    @Override
    public String toString() {
        // The wrapper name lets log lines tell monitor events from single events.
        return "MonitorEvent{" + super.toString() + "}";
    }
}
