/*
 * Turns each EventDispatcher call into a PooledMessage holding a message code and its payload, and
 * posts it to one Handler. Every call returns at once, and the work runs on that Handler's looper
 * in posting order, except setConfig, which jumps the queue. Several methods send codes whose
 * constant names differ from the method's purpose, so a handler must match the codes each method
 * actually uses. The single instance is created lazily through the holder class.
 */
package com.vivo.analytics.core.message;

import android.content.Context;
import android.os.Handler;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.EventDispatcher;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher
        implements EventDispatcher {

    private static final int DEFAULT_TYPE = 0;

    /**
     * Each code becomes Message.what through PooledMessage.obtain. Keep the values distinct so
     * messages stay distinguishable.
     */
    public static final int MSG_INIT_CONTEXT = 1;

    public static final int MSG_INIT_CONFIG = 2;

    public static final int MSG_SET_CONFIG = 3;

    public static final int MSG_TRACK_CONTEXT = 4;

    public static final int MSG_REPORT_EVENTS = 5;

    public static final int MSG_FLUSH = 6;

    public static final int MSG_CLEAR = 7;

    public static final int MSG_RESET = 8;

    public static final int MSG_PAUSE = 9;

    public static final int MSG_RESUME = 10;

    public static final int MSG_SWITCH = 11;

    public static final int MSG_ENABLE = 12;

    public static final int MSG_DISABLE = 13;

    public static final int MSG_UPDATE = 14;

    public static final int MSG_QUERY = 15;

    public static final int MSG_CANCEL = 16;

    public static final int MSG_RETRY = 17;

    public static final int MSG_SYNC = 18;

    public static final int MSG_NOTIFY = 19;

    public static final int MSG_CUSTOM = 20;

    public static final int MSG_EXTRA = 21;

    public static final int MSG_TRACE = 22;

    public static final int MSG_FLAG = 23;

    /**
     * Created once with the instance; every message from this dispatcher goes to this Handler.
     */
    private final Handler handler = new HandlerProvider().getHandler();

    /**
     * Loading the holder class creates the instance on the first getInstance call, and class
     * loading makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(final Context context, final String source, final String appKey) {
        // Same as trackEvent with isImmediate false.
        trackEvent(context, source, appKey, false);
    }

    public void trackEvent(final Context context, final String source, final String appKey, boolean isImmediate) {
        PooledMessage.obtain(MSG_TRACK_CONTEXT)
                .setContext(context)
                .setSource(source)
                .setAppKey(appKey)
                .setImmediate(isImmediate)
                .dispatch(handler);
    }

    /**
     * Posted at the front of the queue with an empty source, so it is handled before any message
     * already queued.
     */
    @Override
    public void setConfig(Config config) {
        PooledMessage.obtain(MSG_INIT_CONFIG)
                .setSource("")
                .setConfig(config)
                .dispatch(handler, true);
    }

    @Override
    public void updateConfig(String source, Config config) {
        PooledMessage.obtain(MSG_SET_CONFIG)
                .setSource(source)
                .setConfig(config)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_INIT_CONTEXT (1) carrying the callback.
     */
    @Override
    public void addCallback(String source, Callback callback) {
        PooledMessage.obtain(MSG_INIT_CONTEXT)
                .setSource(source)
                .setCallback(callback)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_RESUME (10) carrying the pierce-params callback.
     */
    @Override
    public void addPierceParamsCallback(String source,
                                        PierceParamsCallback pierceCallBack) {
        PooledMessage.obtain(MSG_RESUME)
                .setSource(source)
                .setPierceParamsCallback(pierceCallBack)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_SWITCH (11).
     */
    @Override
    public void addTraceIdCallback(String source, TraceIdCallback traceIdCallback) {
        PooledMessage.obtain(MSG_SWITCH)
                .setSource(source)
                .setTraceIdCallback(traceIdCallback)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_SYNC (18) carrying the interceptor.
     */
    @Override
    public void addInterceptor(String source, Interceptor interceptor) {
        PooledMessage.obtain(MSG_SYNC)
                .setSource(source)
                .setInterceptor(interceptor)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_PAUSE (9) with only the source.
     */
    @Override
    public void clear(final String source) {
        PooledMessage.obtain(MSG_PAUSE).setSource(source).dispatch(handler);
    }

    @Override
    public void flush(final String source) {
        PooledMessage.obtain(MSG_FLUSH).setSource(source).dispatch(handler);
    }

    /**
     * Sets origin type 10 on each of the caller's own event objects, then passes the list itself,
     * not a copy, to the message. The caller should not change the list afterwards. A null list
     * throws before anything is posted.
     */
    @Override
    public void trackAll(String source, final List<Event> eventList) {
        for (Event event : eventList) {
            EventTags.setOriginType(event, 10);
        }
        PooledMessage.obtain(MSG_REPORT_EVENTS).setSource(source).setEventList(eventList).dispatch(handler);
    }

    /**
     * Wraps the event in a one-element list and goes through trackAll, so it gets origin type 10.
     */
    @Override
    public void track(String source, Event event) {
        List<Event> eventList = new ArrayList<>(1);
        eventList.add(event);
        trackAll(source, eventList);
    }

    /**
     * Goes through trackImmediatelyAll, so the event gets origin type 11.
     */
    @Override
    public void trackImmediately(String source, Event event) {
        List<Event> eventList = new ArrayList<>(1);
        eventList.add(event);
        trackImmediatelyAll(source, eventList);
    }

    @Override
    public void trackImmediatelyAll(String source, final List<Event> eventList) {
        // The trackers send delayed events here and immediate ones to trackAll: origin type 11
        // marks delayed tracking and 10 immediate tracking; both use MSG_REPORT_EVENTS, so this
        // tag is the only difference.
        for (Event event : eventList) {
            EventTags.setOriginType(event, 11);
        }
        PooledMessage.obtain(MSG_REPORT_EVENTS)
                .setSource(source)
                .setEventList(eventList)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_CANCEL (16).
     */
    @Override
    public void remove(String source) {
        PooledMessage.obtain(MSG_CANCEL).setSource(source).dispatch(handler);
    }

    /**
     * Sends code MSG_RESET (8) carrying the tag.
     */
    @Override
    public void setParam(String source, final String tag) {
        PooledMessage.obtain(MSG_RESET)
                .setTag(tag)
                .setSource(source)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_DISABLE (13) with the package name.
     */
    @Override
    public void removeParam(String source, String packageName) {
        PooledMessage.obtain(MSG_DISABLE)
                .setSource(source)
                .setPackageName(packageName)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_ENABLE (12); the param travels in the message's extra field.
     */
    @Override
    public void putParam(String source, String packageName, String param) {
        PooledMessage.obtain(MSG_ENABLE)
                .setSource(source)
                .setPackageName(packageName)
                .setExtra(param)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_QUERY (15), the same payload shape as addCallback under a different code.
     */
    @Override
    public void removeCallback(String source, Callback callback) {
        PooledMessage.obtain(MSG_QUERY)
                .setSource(source)
                .setCallback(callback)
                .dispatch(handler);
    }

    /**
     * Sends code MSG_NOTIFY (19), the same payload shape as addInterceptor under a different code.
     */
    @Override
    public void removeInterceptor(String source, Interceptor interceptor) {
        PooledMessage.obtain(MSG_NOTIFY)
                .setSource(source)
                .setInterceptor(interceptor)
                .dispatch(handler);
    }
}
