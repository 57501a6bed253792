/*
 * Stand-in for the vendor's VCode tracking SDK (com.vivo.vcode, not on any registry): takes the
 * single events of registered modules (see TrackerConfig) and keeps them in memory, as the SDK's
 * local queue would; nothing is uploaded.
 */
package com.vivo.vcode;

import com.vivo.vcode.bean.SingleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracker {

    private static final List<SingleEvent> EVENTS = new CopyOnWriteArrayList<>();

    private Tracker() {
    }

    /**
     * Takes an event of a registered module; returns false for an unregistered one.
     */
    public static boolean onSingleEvent(SingleEvent event) {
        if (event == null || !TrackerConfig.MODULES.containsKey(event.getModuleId())) {
            return false;
        }
        EVENTS.add(event);
        return true;
    }

    /**
     * The events taken so far, oldest first.
     */
    public static List<SingleEvent> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
