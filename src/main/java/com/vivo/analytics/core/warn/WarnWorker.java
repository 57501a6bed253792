/*
 * Collects and uploads warning events. One handler on the given Looper serializes two jobs:
 * MSG_SAVE records an app id that has warnings, and MSG_UPLOAD gathers stored warnings for every
 * recorded app plus config and HTTP warnings. The upload sends them under module "65" at most once
 * per 24 hours, as judged by WarnValue. The WarnEmitter shares the same Looper, so its database
 * writes and these uploads run on one thread. Per-app warning sources are created lazily and
 * cached for the worker's lifetime.
 */
package com.vivo.analytics.core.warn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.WarnParamsDao;
import com.vivo.analytics.core.j.warning.ConfigWarns;
import com.vivo.analytics.core.j.warning.DataWarns;
import com.vivo.analytics.core.j.warning.HttpWarns;
import com.vivo.analytics.core.j.warning.InitWarns;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.message.MessageDispatcher;
import com.vivo.analytics.core.task.NamedHandler;
import com.vivo.analytics.core.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 警告类事件的收集与上报
 */
public class WarnWorker {

    private static final String TAG = "WarnWorker";

    private static final int MSG_INIT = 0;

    private static final int MSG_SAVE = 1;

    private static final int MSG_UPLOAD = 2;

    private final WarnValue warnValue;

    private final Handler handler;

    private final WarnEmitter emitter;

    private final AppConfig config;

    private Context context;

    /**
     * Init-warning sources per app id, built on first request.
     */
    private Map<String, InitWarns.InitWarnApi> valueCache = new ConcurrentHashMap<>(4);

    /**
     * Data-warning counters keyed first by app id, then by event id.
     */
    private Map<String, Map<Integer, DataWarns.DataWarnApi>> eventCountMap = new ConcurrentHashMap<>(4);

    /**
     * Set after the first upload attempt, whether or not that upload was due; after that, only
     * immediate requests post another upload.
     */
    private boolean uploadedOnce = false;

    public WarnWorker(Context context, WarnParamsDao dbManager, Looper looper, AppConfig config) {
        this.context = context;
        handler = new WorkerHandler(looper);
        this.config = config;
        // Must follow the handler assignment, since getLooper reads handler; the emitter then runs
        // on this worker's thread.
        emitter = new WarnEmitter(dbManager, getLooper());
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "warn db emitter init: " + (emitter != null));
        }
        warnValue = WarnValue.create(this.context, config);
    }

    /**
     * Runs on the handler thread. When not due, it only marks the attempt. When due, each recorded
     * app gives its init warnings and its data warnings for events 101, 102 and 103, all polled
     * with delete, and then config and HTTP warnings are added.
     */
    private void uploadWarnEvents() {
        boolean can = warnValue.isUploadDue();
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "upload warn event. canUpload: " + can);
        }
        if (!can) {
            this.uploadedOnce = true;
            return;
        }
        List<String> ids = warnValue.getAppIds();
        int[] eventIds = {101, 102, 103};
        List<Event> events = new ArrayList<>(16);
        for (String appId : ids) {
            InitWarns.InitWarnApi warn = getWarnValue(this.context, appId, "", true);
            events.addAll(warn.pollEvents(true));
            for (int eventId : eventIds) {
                DataWarns.DataWarnApi counter = getWarnCounter(this.context, appId, eventId, true);
                events.addAll(counter.pollEvents(true));
            }
        }
        events.addAll(ConfigWarns.create(emitter).pollEvents(true));
        events.addAll(HttpWarns.create(emitter).pollEvents(true));
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "WarnEvent upload, size: " + events.size());
        }
        // Events go to the dispatcher and are flushed at once; an empty poll sends nothing.
        if (events.size() > 0) {
            MessageDispatcher.getInstance().trackImmediatelyAll("65", events);
            MessageDispatcher.getInstance().flush("65");
        }
        // Clears the app-id list and restarts the 24-hour window even when no events were sent.
        warnValue.markUploaded(true).commit();

        uploadedOnce = true;
    }

    public DataWarns.DataWarnApi getDefaultStats() {
        return DataWarns.getNoop();
    }

    public WarnEmitter getEmitter() {
        return this.emitter;
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * With canUpload false, a no-op source comes back and nothing is cached. Otherwise the first
     * call for an appId builds and caches the source. appVersion is used only on that first call;
     * later calls get the cached source whatever version they pass.
     */
    public InitWarns.InitWarnApi getWarnValue(Context context, String appId, String appVersion,
                                              boolean canUpload) {
        InitWarns.InitWarnApi ret;
        if (!canUpload) {
            ret = InitWarns.getNoop();
        } else {
            ret = valueCache.get(appId);
            if (ret == null) {
                ret = InitWarns.create(context, config, appId, appVersion);
                valueCache.put(appId, ret);
            }
        }
        return ret;
    }

    /**
     * Same caching as getWarnValue, two levels deep; new counters are given this worker's handler.
     */
    public DataWarns.DataWarnApi getWarnCounter(Context context, String appId, int eventId,
                                                boolean canUpload) {
        DataWarns.DataWarnApi counter;
        if (!canUpload) {
            counter = DataWarns.getNoop();
        } else {
            Map<Integer, DataWarns.DataWarnApi> c = eventCountMap.get(appId);
            if (c == null) {
                c = new ConcurrentHashMap<>(4);
                eventCountMap.put(appId, c);
            }
            counter = c.get(eventId);
            if (counter == null) {
                counter = DataWarns.create(context, config, appId, eventId, handler);
                c.put(eventId, counter);
            }
        }
        return counter;
    }

    /**
     * The app id is recorded and committed on the handler thread.
     */
    public void postSave(String appId) {
        WarnMessage.obtain(MSG_SAVE).setEventName(appId).send(handler);
    }

    /**
     * Skips a non-immediate request after an earlier attempt, and any request when the config
     * blocks reporting; a pending MSG_UPLOAD is not duplicated. Example: after an upload has run,
     * requestUpload(false, null) does nothing, while requestUpload(true, null) posts one.
     */
    public void requestUpload(boolean immediate, ConfigImpl warningConfig) {
        if (!immediate && this.uploadedOnce) {
            return ;
        }
        if (warningConfig != null && warningConfig.isReportBlocked()) {
            return ;
        }
        if (!handler.hasMessages(MSG_UPLOAD)) {
            handler.sendEmptyMessage(MSG_UPLOAD);
        }
    }

    private class WorkerHandler extends NamedHandler<WarnMessage> {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        protected boolean isTimed() {
            return false;
        }

        @Override
        protected String getName() {
            return "WarnHandler";
        }

        @Override
        protected boolean onMessage(int what, WarnMessage msg) {
            boolean ret = false;
            switch (what) {
                case MSG_SAVE:
                    String appId = msg.getEventName();
                    warnValue.addAppId(appId).commit();
                    ret = true;
                    break;
                case MSG_UPLOAD:
                    uploadWarnEvents();
                    ret = true;
                    break;
                default:
                    break;
            }
            return ret;
        }
    }

    /**
     * Carries an app id in eventName; send attaches the object itself as Message.obj under its
     * what code.
     */
    private static class WarnMessage {

        private String eventName;

        private int what;

        private WarnMessage(int message) {
            this.what = message;
        }

        public static WarnMessage obtain(int message) {
            return new WarnMessage(message);
        }

        WarnMessage setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public String getEventName() {
            return eventName;
        }

        public void send(Handler handler) {
            Message message = handler.obtainMessage(what);
            message.obj = this;
            message.sendToTarget();
        }

    }

}
