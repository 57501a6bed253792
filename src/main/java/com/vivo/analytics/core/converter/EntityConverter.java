package com.vivo.analytics.core.converter;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.params.AnalyticsParams;

import java.util.List;

import org.json.JSONObject;

/**
 * Interface definition for {@link EventEntity} converters.
 */
public interface EntityConverter {
    /**
     * Convert a {@link Event} to a {@link EventEntity}.
     *
     * @param event    the {@link Event} to convert
     * @param id       the parent id
     * @param gparams  the {@link AnalyticsParams}
     * @param moduleId the {@link ConfigImpl}
     * @return a {@link EventEntity}
     */
    EventEntity convertEvent(Event event, int id, AnalyticsParams gparams, ConfigImpl moduleId);

    /**
     * Convert a list of {@link Event} to a list of {@link EventEntity}.
     *
     * @param events   the {@link Event}s to convert
     * @param id       the parent id
     * @param params   the {@link AnalyticsParams}
     * @param moduleId the {@link ConfigImpl}
     * @return a {@link EventEntity} list
     */
    List<EventEntity> convertEvents(List<Event> events, int id, AnalyticsParams params, ConfigImpl moduleId);

    /**
     * Convert a {@link Event} to a {@link JSONObject}.
     *
     * @param event    the {@link Event} to convert
     * @param gparams  the {@link AnalyticsParams}
     * @param moduleId the {@link ConfigImpl}
     * @return a {@link JSONObject}
     */
    JSONObject buildEventJson(Event event, AnalyticsParams gparams, ConfigImpl moduleId);

    /**
     * Convert a list of {@link EventEntity} to a {@link JSONObject}.
     *
     * @param events  the {@link EventEntity}s to convert
     * @param session the session {@link EventEntity}
     * @param params  the {@link AnalyticsParams}
     * @param config  the config data
     * @return a {@link JSONObject}
     */
    JSONObject buildEntityJson(List<EventEntity> events, EventEntity session, AnalyticsParams params, ConfigImpl config);

    /**
     * Convert a list of {@link Event} to a {@link JSONObject}.
     *
     * @param events   the {@link Event}s to convert
     * @param gparams  the {@link AnalyticsParams}
     * @param moduleId the {@link ConfigImpl}
     * @return a {@link JSONObject}
     */
    JSONObject buildJson(List<Event> events, List<EventEntity> entities, AnalyticsParams gparams, ConfigImpl moduleId);

    /**
     * Make a session {@link EventEntity}.
     *
     * @param params   the {@link AnalyticsParams}
     * @param moduleId the {@link ConfigImpl}
     * @return a session  {@link EventEntity}
     */
    EventEntity convertSession(AnalyticsParams params, ConfigImpl moduleId);
}
