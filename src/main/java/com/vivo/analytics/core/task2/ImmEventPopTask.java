/*
 * Pops the next batch of immediate events while limiting concurrent immediate uploads through the
 * shared AtomicInteger counter for type 10. holdsConnection, which reset sets back to false when
 * the task is reused, tells whether this task already holds a slot. Without a slot, the task takes
 * one before popping. With a slot, it gives the slot back once both immediate queues are empty.
 * The white queue is always drained before the normal one.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventCache;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImmEventPopTask extends CoreTask<String,List<Event>>{
    boolean holdsConnection = false;
    ImmEventPopTask(Recyclable<CoreTask<String,List<Event>>> recyclable) {
        super(recyclable,"v-"+"imme-pop");
    }

    @Override
    protected void reset() {
        super.reset();
        holdsConnection = false;
    }



    @Override
    protected List<Event> process(String raw) {
        List<Event> pop = new ArrayList<Event>(20);
        EventCache<Event> immeCache = eventManager.getQueue(10,false);
        EventCache<Event> immeCacheC = eventManager.getQueue(10,true);
        AtomicInteger count = eventManager.getCounter(10);
        // When both queues are empty, the result is an empty list and the chain stops.
        if (immeCache.getCount() == 0 && immeCacheC.getCount() == 0) {
            interrupt();

            if(holdsConnection) {
                count.getAndIncrement();
                if (DLog.fileLogEnabledAny) {
                    DLog.debug("Task","event type : "+eventManager.getEventType() + " , appId : "+appId +" release one immediate connection");
                }
            }
            return pop;
        }
        // take one immediate connection slot; give it back when none is left
        if (!holdsConnection) {
            // The counter is decremented first and then checked. If it was 0, it drops to -1, is
            // restored to 0, and the chain stops. If it was 2, it becomes 1 and the pop goes
            // ahead.
            int cnt = count.decrementAndGet();
            if (cnt < 0) {
                count.getAndIncrement();
                interrupt();
                return pop;
            } else {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug("Task","event type : "+eventManager.getEventType() + " , appId : "+appId +" decrement one immediate connection ; still has "+count.get());
                }
            }
        }
        // Only one queue is popped per run, and the white queue comes first.
        if (immeCacheC.getCount() != 0) {
            pop.addAll(immeCacheC.popBatch());
        } else {
            pop.addAll(immeCache.popBatch());
        }

        return pop;
    }
}
