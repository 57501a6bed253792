package com.vivo.analytics.core;

import android.content.Context;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.List;

/**
 * <code>EventDispatcher</code> distributes <code>Event</code>s to
 * receivers.
 */
public interface EventDispatcher {
    String NONE = "@none@";

    /**
     * <p>Initialize this dispatcher with the context and params.</p>
     *
     * @param context The context of the process which init analytics
     * @param appId   The id of Application
     * @param appKey  The key of Application
     */
    void init(Context context, String appId, String appKey);

    void setConfig(Config config);

    /**
     * <p>Flush the data being cached in memory to storage.</p>
     *
     * @param tag The unique identification, use for adding listeners or
     *            dispatching event of a specified dispatcher.
     */
    void flush(String tag);

    /**
     * Callbacks are registered per tag. removeCallback takes the same tag and instance to undo
     * this.
     */
    void addCallback(String tag, Callback callback);

    void addInterceptor(String tag, Interceptor interceptor);

    void updateConfig(String tag, Config config);

    /**
     * <p>Track this event for later consuming. This behavior is also known
     * as posting a event.</p>
     * <p>If you intend to consume the event immediately, use
     * {@link #trackImmediately(String, Event)} instead.</p>
     *
     * @param tag   The unique identification, use for adding listeners or
     *              dispatching event of a specified dispatcher.
     * @param event The event to dispatch
     * @see #trackImmediately(String, Event)
     */
    void track(String tag, Event event);

    /**
     * Use this to set a callback which may implement to return pierce params.
     */
    void addPierceParamsCallback(String tag, PierceParamsCallback callback);

    void addTraceIdCallback(String tag, TraceIdCallback callback);

    /**
     * Unlike putParam, this takes no tag, so it is not tied to one tagged dispatcher.
     */
    void setParam(String key, String value);

    /**
     * Scoped to one tag. Pair with removeParam(tag, key) to undo it.
     */
    void putParam(String tag, String key, String value);

    /**
     * Batch form of track. The events are kept for later consuming rather than sent at once.
     */
    void trackAll(String tag, List<Event> event);

    void remove(String tag);

    void removeCallback(String tag, Callback callback);

    void removeInterceptor(String tag, Interceptor interceptor);

    /**
     * <p>Track this event for immediately consuming. This behavior is also known
     * as sending and dispatching a event.</p>
     * <p>If you intend to consume the event later, use
     * {@link #track(String, Event)} instead.</p>
     *
     * @param tag   The unique identification, use for adding listeners or
     *              dispatching event of a specified dispatcher.
     * @param event The event to dispatch
     * @see #track(String, Event)
     */
    void trackImmediately(String tag, Event event);

    void removeParam(String tag, String key);

    /**
     * Batch form of trackImmediately.
     */
    void trackImmediatelyAll(String tag, List<Event> event);

    void clear(String tag);


    /**
     * Adapter whose four track methods are final no-ops, so a subclass cannot receive events
     * through them. Its only delivery hook is trackBatch.
     */
    abstract class EventDispatcherAdapter implements EventDispatcher {

        @Override
        public final void track(String tag, Event event) {

        }

        @Override
        public final void trackAll(String tag, List<Event> event) {

        }

        @Override
        public final void trackImmediately(String tag, Event event) {

        }

        @Override
        public final void trackImmediatelyAll(String tag, List<Event> event) {

        }

        /**
         * The single method a subclass must implement to receive a list of events for a tag.
         */
        public abstract void trackBatch(String tag, List<Event> event);
    }
}
