/*
 * Pooled value object describing the outcome of reporting one or more events, consumed by
 * CallbackRegistry and ResultRecorder. An instance is taken with obtain, filled by a configure
 * method, and handed back with recycle. Every configure method goes through populate, and the
 * private constructor forces use of the pool. populate stores the given values and derives the
 * report type, event type, delivery flag and joined event ids from the event list, so those
 * getters reflect the last populate.
 */
package com.vivo.analytics.core.lifecycle.callback;

import android.text.TextUtils;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.List;

public final class EventResult extends Recyclable.RecyclableBase<EventResult> {
    private static final String TAG = "Result";

    private String appId;
    private int code;
    private String reportType;
    private int eventType;
    private int eventFlag;
    private Exception error;
    private List<Event> events;
    private String eventIds;
    private String msg;

    /**
     * Starts with four slots; setPoolSize resizes the pool and clearPool empties it.
     */
    private static final Recyclable<EventResult> POOL = new Recyclable<>(4, TAG,
            new Recyclable.RecyclableFactory() {
                public EventResult createResult() {
                    return new EventResult();
                }

                @Override
                public Object create() {
                    return createResult();
                }
            });

    public static void setPoolSize(int size) {
        POOL.resize(size);
    }

    public static void clearPool() {
        POOL.clear();
    }

    public static EventResult obtain() {
        return POOL.acquire();
    }

    public EventResult configure(String appId, int code, String msg) {
        return populate(appId, null, code, null, msg);
    }

    public EventResult configureWithEvent(String appId, Event event, int code, String msg) {
        // Wraps the single event in a new one-element list so the list-based derivation in
        // populate applies.
        List<Event> list = new ArrayList<>(1);
        list.add(event);
        return populate(appId, list, code, null, msg);
    }

    public EventResult configureWithEvents(String appId, List<Event> events, int code, String msg) {
        return populate(appId, events, code, null, msg);
    }

    public EventResult configureWithType(String appId, int code, String reportType, String msg) {
        return populate(appId, null, code, reportType, msg);
    }

    public EventResult configureFromCode(String appId, int errorCode, int type, String msg) {
        // Type 4 maps to init and 6 to manualReport. Any other type yields an empty report type,
        // which populate then tries to derive from events, and there are none here.
        String reportType = mapReportType(type, "");
        return configureWithType(appId, errorCode, reportType, msg);
    }

    /**
     * Fills this result with the given values.
     *
     * @param appId      the app id to report
     * @param events     the events this result refers to
     * @param code       the numeric result code to report
     * @param reportType the report type; derived from the first event when empty
     * @param msg        the message to report
     * @return this result instance after applying the values
     */
    public EventResult populate(String appId, List<Event> events, int code, String reportType, String msg) {
        this.appId = appId;
        this.code = code;
        this.events = events;
        this.msg = msg;
        // When no report type is given it comes from the first event; with no events the field is
        // left as it was.
        if (TextUtils.isEmpty(reportType)) {
            resolveReportType();
        } else {
            this.reportType = reportType;
        }
        // These three are recomputed on every populate, giving -1, -1 and an empty string for a
        // null or empty list.
        this.eventType = getFirstEventType();
        this.eventFlag = resolveEventFlag();
        this.eventIds = joinEventIds();
        return this;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void attachException(boolean attach) {
        // Only ever sets an exception, so passing false leaves an earlier one in place. Its
        // message is the report type, " : ", then msg.
        if (attach) {
            error = new RuntimeException(reportType + " : " + msg);
        }
    }

    @Override
    protected void reset() {
        appId = null;
        code = 0;
        reportType = null;
        // -1 marks no event for type and flag, the same values populate uses for an empty list.
        eventType = -1;
        eventFlag = -1;
        eventIds = null;
        msg = null;
        error = null;
        events = null;
    }

    /**
     * Null or empty values are omitted, so toString gives for example "[appId:x][eventIds:a,b]"
     * when msg is empty.
     */
    private void appendField(String key, String value, StringBuilder sb) {
        if (!TextUtils.isEmpty(value)) {
            sb.append('[').append(key).append(':').append(value).append(']');
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendField("appId", appId, sb);
        appendField("eventIds", eventIds, sb);
        appendField("msg", msg, sb);
        return sb.toString();
    }

    private String reportTypeOf(Event event) {
        if (event == null) {
            return "unknown";
        }

        // Origin type 11 maps to the delayed-event report type; every other origin maps to the
        // immediate one.
        if (event.getOriginType() == 11) {
            return ReportConstants.ON_DELAY_EVENT;
        } else {
            return ReportConstants.ON_IMMEDIATE_EVENT;
        }
    }

    private int getFirstEventType() {
        if(events==null || events.isEmpty()) return -1;

        return events.get(0).getEventType();
    }

    private int resolveEventFlag() {
        if(events==null || events.isEmpty()) return -1;

        // 0 means delayed upload and 1 immediate; CallbackRegistry turns these into its flag
        // label.
        int flag = 1;
        Event event = events.get(0);
        if(EventTags.isDelayUpload(event)) {
            flag = 0;
        }

        return flag;
    }

    private String joinEventIds() {
        if(events==null || events.isEmpty()) return "";

        StringBuilder sb;
        int count = events.size();
        sb = new StringBuilder();
        // Joins ids with commas and no trailing separator; for example, ids a, b, c give "a,b,c".
        for(int i=0; i<count; ++i) {
            if(i==count-1) {
                sb.append(events.get(i).getEventId());
            } else {
                sb.append(events.get(i).getEventId()).append(",");
            }
        }

        return sb.toString();
    }

    private String mapReportType(int type, String defaultReportType) {
        switch (type) {
            case 4:
                return ReportConstants.INIT;
            case 6:
                return ReportConstants.MANUAL_REPORT;
            default:
                return defaultReportType;
        }
    }

    private EventResult() {
    }

    public void recycle() {
        POOL.release(this);
    }

    public String getAppId() {
        return appId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getReportType() {
        return reportType;
    }

    public int getEventType2() { return eventType;}

    public int getEventFlag() { return eventFlag;}

    public Exception getException() {
        return error;
    }

    public List<Event> getEvents() { return events; }

    public void resolveReportType() {
        if (events != null && !events.isEmpty()) {
            reportType = reportTypeOf(events.get(0));
        }
    }

    public String getEventIds() {
        return eventIds;
    }
}
