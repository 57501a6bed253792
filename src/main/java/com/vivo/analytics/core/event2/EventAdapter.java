/*
 * The appId argument selects which application's store each call acts on. Events move as single
 * EventEntity instances, or grouped as an EventSegment for reporting, which deleteSegment and
 * removeSegment then take back.
 */
package com.vivo.analytics.core.event2;

import com.vivo.analytics.core.config.ConfigImpl;

import java.util.List;

/**
 * Storage operations for EventEntity and EventSegment, addressed by appId.
 * Integer results come from the implementation.
 */
public interface EventAdapter {

    public int deleteEvent(String appId, EventEntity event);

    public boolean isPrepared(String appId);

    public int getStartId(String appId);

    public int recordEvent(String appId, EventEntity event);

    public int prepare2(String appId, EventEntity defaultSession, ConfigImpl config);

    public int deleteEvents(String appId, List<EventEntity> events);

    public int deleteSegment(String appId, EventSegment segment);

    public EventSegment queryEventsToReport2(String appId, int limit);

    public int removeSegment(String appId, EventSegment segment);

    public List<EventEntity> takeEvents(String appId, List<EventEntity> entities);

    public int getCount(String appId);
}
