/*
 * Lets task code reach a processor's state without the concrete class: its workers, trace stash,
 * storage, converter, app config, traffic stats, counters and queues, plus a hook to schedule a
 * delay upload. In DataProcessor, mode 10 means immediate, mode 11 means delay, and getQueue's
 * boolean selects the white queue.
 */
package com.vivo.analytics.core.dispatch;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.converter.EntityConverter;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventAdapter;
import com.vivo.analytics.core.event2.EventCache;
import com.vivo.analytics.core.event2.ImmFailedCache;
import com.vivo.analytics.core.executor.Worker;
import com.vivo.analytics.core.trace.TraceStash;

import java.util.concurrent.atomic.AtomicInteger;

public interface DataProcessorHost {

    int             getEventType();
    Worker          getExecutor();
    TraceStash      getParamStore();

    void            scheduleUploadDelay(String action);

    EntityConverter getUploaderConfig();
    EventAdapter    getStorage();
    ConfigImpl      getAppConfig();
    EventCallback    getTrafficStats();

    AtomicInteger   getDelaySendingCount();
    ImmFailedCache  getUploadLimiter();

    AtomicInteger getCounter(int mode);
    EventCache<Event> getQueue(int mode, boolean type);
    int getPendingCount(int mode);

}
