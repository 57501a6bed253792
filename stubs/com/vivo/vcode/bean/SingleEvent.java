/*
 * Stand-in for the vendor's VCode tracking SDK (com.vivo.vcode, not on any registry): one event of
 * a module (module id, event id, start time, duration, parameters).
 */
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;

public class SingleEvent {

    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final long duration;
    private final Map<String, String> params;

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
