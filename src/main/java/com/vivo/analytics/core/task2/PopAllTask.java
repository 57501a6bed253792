/*
 * Drains in-memory event queues into one list for the next task. The queue fetched with 11 is
 * drained whenever it holds events, and the two queues fetched with 10 are also drained when the
 * network type is not known or forceAll is set. An empty result stops the chain.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventCache;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.List;

public class PopAllTask extends CoreTask<String, List<Event>> {
    /**
     * Set by the caller before submit; reset restores false so a pooled instance does not carry
     * the setting into its next run.
     */
    boolean forceAll = false;

    PopAllTask(Recyclable<CoreTask<String, List<Event>>> recyclable) {
        super(recyclable, "v-pop-all");
    }

    @Override
    protected void reset() {
        super.reset();
        forceAll = false;
    }

    @Override
    protected List<Event> process(String param) {
        List<Event> url = new ArrayList<>(20);
        EventCache<Event> nCache = eventManager.getQueue(10, false);
        EventCache<Event> secondaryCache = eventManager.getQueue(10, true);
        EventCache<Event> iCache = eventManager.getQueue(11, false);
        // check imm

        if (iCache.getCount() != 0) {
            url.addAll(iCache.drainAll());
        }

        // check normal if not all
        if (!Channel2.isNetworkKnown() || forceAll) {
            url.addAll(nCache.drainAll());
            url.addAll(secondaryCache.drainAll());
        }
        if (url.size() == 0) {
            // The chain is stopped here, yet the empty list is still returned; with no successor,
            // run does not pass it on.
            interrupt();
        }
        return url;
    }
}
