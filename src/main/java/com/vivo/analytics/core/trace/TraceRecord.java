/*
 * Holds one jump trace entry: a numeric id that removeTrace matches, an event id that builds the
 * trace id and that removeFirstTrace matches, and the pierce parameter map, stored by reference as
 * passed.
 */
package com.vivo.analytics.core.trace;

import java.util.Map;

public class TraceRecord {
    private int id;
    private String eventId;
    private Map<String, String> pierceParams;

    public TraceRecord(int id, String eventId, Map<String, String> pierceParams) {
        this.id = id;
        this.eventId = eventId;
        this.pierceParams = pierceParams;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getPierceParams() {
        return pierceParams;
    }

    public int getId() {
        return id;
    }
}
