/*
 * Hook that takes an app id and an event and returns an Event; added through addInterceptor.
 */
package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

@NoPorGuard
public interface Interceptor {
    Event process(String appId, Event event);
}
