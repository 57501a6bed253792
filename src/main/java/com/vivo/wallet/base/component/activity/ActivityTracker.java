/*
 * Keeps a process-wide record of created activities: a weak map keyed by class name, plus a weak
 * reference to the activity most recently passed to addActivity. Activities call addActivity when
 * created and removeActivity when destroyed. getTopActivity returns that latest reference, or null
 * when none was added or the activity has been collected.
 */
package com.vivo.wallet.base.component.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * <p>
 * 功能说明: 持有已启动Activity的引用
 */

public class ActivityTracker {
    private WeakHashMap<String, Activity> activityMap = new WeakHashMap<>();
    private WeakReference<Activity> topActivityRef;

    private ActivityTracker() {
    }

    static ActivityTracker getInstance() {
        return ActivityTracker.SingletonHolder.INSTANCE;
    }

    public static Activity getTopActivity() {
        return getInstance().topActivityRef != null ? getInstance().topActivityRef.get() : null;
    }

    void removeActivity(Activity act) {
        if (act == null) {
            return;
        }
        String key = act.getClass().getName();

        // Removal goes by class name, so destroying any instance of a class drops that class's
        // entry even if another instance was stored; topActivityRef is never cleared here.
        activityMap.remove(key);
    }

    void addActivity(Activity act) {
        if (act == null) {
            return;
        }
        String key = act.getClass().getName();
        // A second instance of an already tracked class is not added to the map, but it does
        // become the top activity.
        if (activityMap.containsKey(key)) {
            topActivityRef = new WeakReference<>(act);
            return;
        }
        activityMap.put(key, act);
        // Only a class not yet in the map reaches this point; the identity check skips rebuilding
        // the reference when it already points at this activity.
        if (topActivityRef == null || topActivityRef.get() != act) {
            topActivityRef = new WeakReference<>(act);
        }
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, and that is when the
     * single instance is created.
     */
    private static class SingletonHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }
}
