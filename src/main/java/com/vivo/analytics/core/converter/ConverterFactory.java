/*
 * Picks an EntityConverter from a log type and a version. Types 0 and 1 give an OriginConverter
 * and type 2 gives a GdprConverter, and each receives the version unchanged. Any other type gives
 * a converter whose shown methods all throw UnsupportedMethodException, so an unknown type fails
 * when the converter is first used, not when it is created.
 */
package com.vivo.analytics.core.converter;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.exception.UnsupportedMethodException;
import com.vivo.analytics.core.params.AnalyticsParams;

import java.util.List;

import org.json.JSONObject;

public class ConverterFactory {
    /**
     * The version is passed straight through. For type 2 it becomes GdprConverter's dataType,
     * which is written out as "dtype" and also decides how event_time is formatted.
     */
    public static EntityConverter create(int logType, int version) {
        switch (logType) {
            case 0:
            case 1:
                return new OriginConverter(version);
            case 2:
                return new GdprConverter(version);
            // Every method of this fallback converter throws, so a caller holding it gets an
            // UnsupportedMethodException from any conversion.
            default:
                return new EntityConverter() {
                    @Override
                    public EventEntity convertSession(AnalyticsParams param, ConfigImpl config) {
                        throw new UnsupportedMethodException("getSessionEntity()");
                    }

                    @Override
                    public JSONObject buildEventJson(Event event, AnalyticsParams param, ConfigImpl config) {
                        throw new UnsupportedMethodException("getEventJson()");
                    }

                    @Override
                    public JSONObject buildJson(List<Event> mEvents, List<EventEntity> mEventEntities, AnalyticsParams param, ConfigImpl config) {
                        throw new UnsupportedMethodException("getEventsJson()");
                    }

                    @Override
                    public JSONObject buildEntityJson(List<EventEntity> entities, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
                        throw new UnsupportedMethodException("getEntityJson()");
                    }

                    @Override
                    public EventEntity convertEvent(Event e, int ptType, AnalyticsParams param, ConfigImpl config) {
                        throw new UnsupportedMethodException("getEventEntity()");
                    }

                    @Override
                    public List<EventEntity> convertEvents(List<Event> events, int ptType, AnalyticsParams param, ConfigImpl config) {
                        throw new UnsupportedMethodException("getEventEntities()");
                    }
                };
        }
    }
}
