/*
 * Event subclass that adds a start time and a duration, both kept as strings exactly as passed in,
 * and appends them to the base toString output.
 */
package com.vivo.analytics.core.event;

import com.vivo.analytics.NoPorGuard;

import java.util.Map;

@NoPorGuard
public abstract class BaseSingleEvent extends Event {
    private String startTime;
    private String duration;

    protected BaseSingleEvent(String eventId, String startTime, String duration, Map<String, String> params, int eventType) {
        super(eventId, params, eventType);
        this.startTime = startTime;
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        // A null start time or duration prints as the text null.
        return super.toString() + "[startTime:" + startTime + "][duration:" + duration + "]";
    }
}
