/*
 * A reusable payload for the dispatcher's Handler messages, drawn from the static POOL instead of
 * being allocated per call. obtain takes an instance and sets its code, and the fluent setters
 * fill only the fields a given message needs. dispatch or dispatchDelayed then wraps the instance
 * itself as Message.obj. Whoever handles it reads the getters and then calls recycle, after which
 * the instance may be handed out again.
 */
package com.vivo.analytics.core.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.util.Recyclable;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.List;

public class PooledMessage extends Recyclable.RecyclableBase<PooledMessage> {
    /**
     * Shared by all threads through obtain and recycle, and created in the static block at the end
     * of the class.
     */
    public static final Recyclable<PooledMessage> POOL;
    private String source;
    private Context context;
    private List<Event> eventList;
    private Config config;
    private String appKey;
    private Callback callback;
    private Interceptor interceptor;
    private boolean immediate;
    private String tag;
    private int level;
    private PierceParamsCallback pierceParamsCallback;
    private TraceIdCallback traceIdCallback;
    private String packageName;
    private String extra;
    private int what;
    private int retryCount;
    private int sendFlags;

    /**
     * Only the pool factory calls this constructor. These defaults must match reset, so a new
     * field needs an entry in both.
     */
    private PooledMessage() {
        this.source = "@none@";
        this.appKey = "";
        this.level = -1;
        this.immediate = false;
        this.retryCount = 0;
        this.sendFlags = 0;
    }

    /**
     * Sets only what. Every other field keeps the value the pooled instance already holds, so
     * callers must set everything their message code needs.
     */
    public static PooledMessage obtain(int what) {
        PooledMessage message = POOL.acquire();
        message.what = what;
        return message;
    }

    public static void clearPool() {
        POOL.clear();
    }

    public static void preload(int capacity) {
        POOL.preload(capacity);
    }

    public PooledMessage setSource(String source) {
        this.source = source;
        return this;
    }

    public PooledMessage setContext(Context context) {
        this.context = context;
        return this;
    }

    public PooledMessage setEventList(List<Event> eventList) {
        this.eventList = eventList;
        return this;
    }

    public PooledMessage setConfig(Config config) {
        this.config = config;
        return this;
    }

    public PooledMessage setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public PooledMessage setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public PooledMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PooledMessage setLevel(int level) {
        this.level = level;
        return this;
    }

    public PooledMessage setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public PooledMessage setPierceParamsCallback(PierceParamsCallback callback) {
        this.pierceParamsCallback = callback;
        return this;
    }

    public PooledMessage setTraceIdCallback(TraceIdCallback callback) {
        this.traceIdCallback = callback;
        return this;
    }

    public PooledMessage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PooledMessage setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public PooledMessage setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    protected void reset() {
        // Besides restoring the constructor defaults, this clears what; only obtain ever sets it.
        this.what = 0;
        this.context = null;
        this.source = "@none@";
        this.appKey = "";
        this.eventList = null;
        this.config = null;
        this.callback = null;
        this.tag = null;
        this.level = -1;
        this.immediate = false;
        this.pierceParamsCallback = null;
        this.traceIdCallback = null;
        this.packageName = null;
        this.extra = null;
        this.interceptor = null;
        this.retryCount = 0;
        this.sendFlags = 0;
    }

    public PooledMessage setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public PooledMessage setSendFlags(int sendFlags) {
        this.sendFlags = sendFlags;
        return this;
    }

    /**
     * After release the pool may hand this instance to another obtain, so no reference to it or
     * its payload should be kept.
     */
    public void recycle() {
        POOL.release(this);
    }

    public void dispatch(Handler target) {
        this.dispatch(target, false);
    }

    /**
     * obtainMessage binds the Message to target, so sendToTarget posts to the end of its queue,
     * while isFront puts the message ahead of everything pending. The Message carries this
     * instance itself, so it must not be changed or recycled before it is handled.
     */
    public void dispatch(Handler target, boolean isFront) {
        Message msg = target.obtainMessage(what);
        msg.obj = this;
        if (!isFront) {
            msg.sendToTarget();
        } else {
            target.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Posts to the end of the queue once delayMs milliseconds have passed; a non-positive delay
     * posts at once.
     */
    public void dispatchDelayed(Handler target, long delayMs) {
        Message msg = target.obtainMessage(what);
        msg.obj = this;
        target.sendMessageDelayed(msg, delayMs);
    }

    public String getSource() {
        return this.source;
    }

    public Config getConfig() {
        return this.config;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public Callback getCallback() {
        return this.callback;
    }

    public String getTag() {
        return this.tag;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isImmediate() {
        return this.immediate;
    }

    public PierceParamsCallback getPierceParamsCallback() {
        return this.pierceParamsCallback;
    }

    public TraceIdCallback getTraceIdCallback() {
        return this.traceIdCallback;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getExtra() {
        return this.extra;
    }

    public Interceptor getInterceptor() {
        return this.interceptor;
    }

    public Context getContext() {
        return this.context;
    }

    public List<Event> getEventList() {
        return this.eventList;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getSendFlags() {
        return this.sendFlags;
    }

    static {
        // The factory's create delegates to newInstance, so every pooled instance starts with the
        // constructor defaults.
        POOL = new Recyclable<PooledMessage>(1, 4, "MessageBean", new Recyclable.RecyclableFactory() {
            public PooledMessage newInstance() {
                return new PooledMessage();
            }

            @Override
            public Object create() {
                return this.newInstance();
            }
        });
    }
}
