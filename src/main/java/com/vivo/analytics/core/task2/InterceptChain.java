/*
 * Passes an event through a list of interceptors in order. Each interceptor receives the previous
 * one's output along with the event id read before the loop, and the last result is returned; a
 * null list returns the event unchanged.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;

import java.util.List;

class InterceptChain {
    public static Event intercept(List<Interceptor> interceptors, Event event) {
        if (interceptors != null) {
            final String eventId = event.getEventId();
            if (DLog.fileLogEnabledAny) DLog.info("InterceptChain", "process, interceptors size: " + interceptors.size());
            for (Interceptor interceptor : interceptors) {
                if (DLog.fileLogEnabledAny) DLog.info("InterceptChain", "call interceptor process: " + interceptor.getClass().getName());
                event = interceptor.process(eventId, event);
            }
        }
        return event;
    }
}
