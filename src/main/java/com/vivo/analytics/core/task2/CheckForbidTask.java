/*
 * Removes events that the app config forbids from an event list before the list moves on in the
 * chain. If the whole app is forbidden, the chain is interrupted and the full list is reported
 * with the app-forbidden code. Otherwise the per-event config is applied to each event, and events
 * tagged as forbidden are moved out of the list into one batch, which is reported with the
 * event-forbidden code. The same list object is returned in both cases.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckForbidTask extends CoreTask<List<Event>,List<Event>> {

    CheckForbidTask(Recyclable<CoreTask<List<Event>,List<Event>>> recyclable) {
        super(recyclable, "v-" + "event-forbid");
    }

    @Override
    protected List<Event> process(List<Event> raw) {
        if(eventManager.getAppConfig().isForbid()){
            // Interrupting does not empty the list: raw is still returned with all its events.
            interrupt();
            String data = "appId: "+appId+"is forbidden !";
            if (DLog.fileLogEnabledAny) {
                data += " events:"+raw;
            }
            EventResult result = EventResult.obtain()
                    .configureWithEvents(appId,raw,Callback.CODE_APPID_FORBID,data);
            reporter.dispatchResult(result);
        } else {
            List<Event> forbid = new ArrayList<Event>();
            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException, so raw has to be a mutable list.
            Iterator<Event> iterator = raw.iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                // The forbid tag is read only after the config has been applied to the event. The
                // boolean result is used only for logging.
                boolean result = eventManager.getAppConfig().applyEventConfig(event);
                if (DLog.fileLogEnabledAny) {
                    DLog.debug("Task", "append event config result: " + result);
                }
                if (EventTags.isForbid(event)) {
                    iterator.remove();
                    forbid.add(event);
                }
            }
            // All forbidden events share a single result. Nothing is dispatched when none were
            // removed.
            if(!forbid.isEmpty()){
                String data = "these events have been forbidden !";
                if (DLog.fileLogEnabledAny) {
                    data += " forbid events:"+forbid;
                }
                EventResult result = EventResult.obtain().configureWithEvents(appId,forbid,Callback.CODE_EVENT_FORBID,data);
                reporter.dispatchResult(result);
            }
        }
        return raw;
    }
}
