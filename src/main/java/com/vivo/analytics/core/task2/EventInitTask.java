/*
 * Runs each incoming event through the app's interceptors and prepares the survivors for storage.
 * raw is emptied as it is read. An event that comes back null, or with a different event type from
 * the manager's, is dropped with only a log. Each remaining event gets its origin type restored, a
 * processed flag, the user id, the network type and name, the foreground flag, and a trace. Its
 * JSON is then built. Events of at most 25000 bytes are accepted and have their params cleared
 * unless kept. Other events lose their trace and are reported together. The accepted list is
 * returned.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EventInitTask extends CoreTask<List<Event>,List<Event>>{
    private static final String TAG4 = "EventInitTask";
    EventInitTask(Recyclable<CoreTask<List<Event>,List<Event>>> recyclable) {
        super(recyclable,"v-"+"event-init");
    }

    @Override
    protected List<Event> process(List<Event> raw) {
            List<Interceptor> interceptors = appContext.getInterceptors(appId);
            AnalyticsParams params = appContext.getParams();
            List<Event> fails = new ArrayList<Event>();
            List<Event> succeed = new ArrayList<Event>();
            Iterator<Event> iterator = raw.iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                // Each event is removed before interception, so raw always ends up empty no matter
                // what happens to each event.
                iterator.remove();
                // The origin type is captured before the interceptors run, because they may return
                // a different Event object. It is copied onto that object below.
                int type = event.getOriginType();
                Event processed = InterceptChain.intercept(interceptors,event);
                if (processed == null) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG4, "get null event after interceptor");
                    }
                } else if (processed.getEventType() != eventManager.getEventType()) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG4, "get wrong event type after interceptor");
                    }
                } else {
                    EventTags.setOriginType(processed,type);
                    // The event is added to succeed at this point and removed again further down
                    // if its JSON fails the checks.
                    succeed.add(processed);
                    EventTags.setProcessed(processed);
                    EventTags.setUserId(processed,params.getParamValue(appId));
                    EventTags.setNetType(processed,String.valueOf(Channel2.getType()));
                    String netName = Channel2.getNetworkName();
                    if (netName == null) {
                        // A null network name is stored as the literal string "null".
                        netName = "null";
                    }
                    EventTags.setNetName(processed,netName);
                    EventTags.setForeground(processed,appContext.isEnabled());
                    eventManager.getParamStore().makeTrace(processed);
                    JSONObject data = eventManager.getUploaderConfig().buildEventJson(processed,params,eventManager.getAppConfig());
                    boolean flag = false;
                    if (data != null) {
                        // The byte length comes from getBytes() with the platform default charset,
                        // which is UTF-8 on Android. So 10000 Chinese characters come to 30000
                        // bytes, which exceeds 25000.
                        int length = data.toString().getBytes().length;
                        if(length <= 25000) {
                            if (DLog.fileLogEnabledAny) {
                                DLog.info(TAG4, "setEventJson-clearParamMap-setEventLength: " + processed);
                            }
                            EventTags.setParamJson(appId, processed, data);
                            EventResult result = EventResult.obtain().configureWithEvent(appId,processed,1002,data.toString());
                            reporter.dispatchResult(result);
                            // The params have already been captured in the param JSON. They are
                            // cleared afterwards unless the event asks to keep them.
                            if (!processed.isKeepParams()) {
                                EventTags.getExtParams(processed).clear();
                                EventTags.getParams(processed).clear();
                            }
                            // FilterTask later reads this recorded length as the size it charges
                            // to the cache when it adds the event.
                            EventTags.setParamLength(processed,length);
                            flag = true;
                        }
                    }
                    if (!flag) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.info(TAG4,"illegal event, removeTrace: "+processed);
                        }
                        //json生成失败或超出长度
                        succeed.remove(processed);
                        eventManager.getParamStore().removeTrace(processed);
                        //加入fails
                        fails.add(processed);
                    }
                }
            }

            // A single result covers every rejected event, both the over-length ones and those
            // whose JSON was null. The events themselves are listed in the message only when
            // sensitive logging is on.
            if (!fails.isEmpty()) {
                String message = "these events have exceed max length !!";
                if (DLog.sensitiveEnabled) {
                    message += " exceed MaxLength events:"+fails;
                }
                EventResult result = EventResult.obtain().configureWithEvents(appId,fails,Callback.CODE_EVENT_EXCEED_MAX_LENGTH,message);
                reporter.dispatchResult(result);
            }
            // When nothing succeeded, interrupt() is called, but the empty list is still
            // returned.
            if (succeed.isEmpty()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG4,"empty events!");
                }
                interrupt();
            }
            return succeed;
    }
}
