package com.vivo.analytics.callbacks;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * 对外的结果回调
 */
@NoPorGuard
class CallbackResult {
    private EventResult result;

    /**
     * Wraps an EventResult and forwards each getter to it. CallbackDispatcher.dispatchResult calls
     * recycle() on that result right after onCallback returns, so read the values inside the
     * callback.
     */
    public CallbackResult(EventResult result) {
        this.result = result;
    }

    String getAppId() {
        return result.getAppId();
    }

    int getCode() {
        return result.getCode();
    }

    String getEventIds() {
        return result.getEventIds();
    }

    int getEventType() {
        return result.getEventType2();
    }

    List<Event> getEvents() {
        return result.getEvents();
    }

    String getMsg() {
        return result.getMsg();
    }

    EventResult getResult() {
        return result;
    }
}
