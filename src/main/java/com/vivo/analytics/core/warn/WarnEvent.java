/*
 * A single analytics event for a warning, stamped with the current time in milliseconds as its
 * timestamp string and built with the fixed values "0" and 104 passed to BaseSingleEvent.
 */
package com.vivo.analytics.core.warn;

import com.vivo.analytics.core.event.BaseSingleEvent;

import java.util.Map;

/**
 * Description:     警告事件
 */
public final class WarnEvent extends BaseSingleEvent {

    private static final String TAG = "WarnEvent";

    // eventId格式: 编号|模块id
    public WarnEvent(String eventId, Map<String, String> params) {
        super(eventId, String.valueOf(System.currentTimeMillis()), "0", params, 104);
    }

    /**
     * Plain factory; each call builds a new event.
     */
    public static WarnEvent create(String eveId, Map<String, String> params) {
        return new WarnEvent(eveId, params);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WarnEvent:{");
        sb.append(super.toString());
        sb.append("}");
        return sb.toString();
    }

}
