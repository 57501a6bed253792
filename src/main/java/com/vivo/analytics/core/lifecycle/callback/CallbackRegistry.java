/*
 * Forwards finished event results to registered Callback instances, filtered by result code and
 * report type. dispatch drops null results, codes above CODE_BASE, and report types outside the
 * four registered at construction. It then builds a label from the event type, delivery flag and
 * report type, and passes that label with the code, events and message to each callback.
 */
package com.vivo.analytics.core.lifecycle.callback;

import android.text.TextUtils;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
    private static final String TAG = "CallbackWrapper";
    private List<String> allowedTypes = new ArrayList<>();
    /**
     * A copy-on-write list, so register and unregister during a dispatch do not disturb the
     * iteration in progress.
     */
    private List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public CallbackRegistry() {
        registerDefaultTypes();
    }

    /**
     * Unknown event types and flags add nothing. A flag of -1, which EventResult uses when there
     * are no events, leaves only the type label or none.
     */
    private void appendLabel(int eventType, int eventFlag, StringBuilder builder) {
        if(eventType==Event.EVENT_TYPE_TRACE) {
            builder.append("路径");
        } else if(eventType==Event.EVENT_TYPE_SINGLE) {
            builder.append("独立");
        } else if(eventType==Event.EVENT_TYPE_MONITOR) {
            builder.append("监控");
        }

        if(eventFlag==0) {
            builder.append("延时埋点 ");
        } else if(eventFlag==1) {
            builder.append("实时埋点 ");
        }
    }

    public void unregister(Callback cb) {
        this.callbacks.remove(cb);
    }

    private void registerDefaultTypes() {
        allowedTypes.add(ReportConstants.INIT);
        allowedTypes.add(ReportConstants.MANUAL_REPORT);
        allowedTypes.add(ReportConstants.ON_DELAY_EVENT);
        allowedTypes.add(ReportConstants.ON_IMMEDIATE_EVENT);
    }

    private boolean isAllowedType(String type) {
        return !TextUtils.isEmpty(type) && allowedTypes.contains(type);
    }

    public void dispatch(EventResult result) {
        if (null == result) {
            return;
        }

        // Example: code 1000 passes, 1001 is dropped.
        if (result.getCode() > ReportConstants.CODE_BASE) {
            return;
        }

        if (isAllowedType(result.getReportType())) {
            StringBuilder sb = new StringBuilder();
            this.appendLabel(result.getEventType2(), result.getEventFlag(), sb);
            sb.append(result.getReportType());
            String msg = result.getMsg();
            try {
                // A throw from one callback is logged and ends the loop, so callbacks after it do
                // not receive this result.
                for (Callback cb: callbacks) {
                    cb.onRespond(result.getCode(), sb.toString(), result.getEvents(), msg);
                }
            } catch (Throwable e) {
                if (DLog.isLoggable) {
                    DLog.error(TAG, "callback onRespond happen Exception:" + e);
                }
            }
        }
    }

    public void register(Callback callback) {
        this.callbacks.add(callback);
    }
}
