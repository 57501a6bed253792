package com.vivo.analytics.core.event2;

import com.vivo.analytics.core.config.ConfigImpl;

import java.util.List;

/**
 * Storage operations for EventEntity and EventSegment, addressed by event id or type string.
 * Integer results come from the implementation.
 */
public interface EventAdapter {

    public int update(String eventId, EventEntity entity2);

    public boolean contains(String type);

    public int delete(String type);

    public int save(String type, EventEntity entity2);

    public int save(String type, EventEntity entity2, ConfigImpl config2);

    public int updateAll(String type, List<EventEntity> eventList);

    public int saveValue(String types, EventSegment eventSegment);

    public EventSegment loadValue(String types, int stepSize);

    public int updateValue(String types, EventSegment eventSegment);

    public List<EventEntity> filterAll(String eventId, List<EventEntity> eventList);

    public int count(String eventId);
}
