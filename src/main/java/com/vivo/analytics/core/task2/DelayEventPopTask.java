/*
 * Pops the next batch from the delay queue, fetched with key 11 and false, for the rest of the
 * chain. The Integer input is ignored.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventCache;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.List;

public class DelayEventPopTask extends CoreTask<Integer,List<Event>> {
    DelayEventPopTask(Recyclable<CoreTask<Integer,List<Event>>> recyclable) {
        super(recyclable,"v-" + "delay-pop");
    }

    @Override
        protected List<Event> process(Integer raw) {
            EventCache<Event> delayCache = eventManager.getQueue(11,false);
            // A count of zero or less yields a new empty list rather than a pop, so later tasks
            // always receive a non-null list.
            if (delayCache.getCount() <= 0) {
                return new ArrayList<Event>(0);
            } else {
                return delayCache.popBatch();
            }
        }
}
