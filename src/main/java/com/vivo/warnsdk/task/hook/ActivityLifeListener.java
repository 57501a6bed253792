/*
 * Tracks whether the app is in the foreground from Activity lifecycle events and passes foreground
 * and background changes on to registered listeners. onActivityStarted sets foreground to true on
 * the first start only, then notifies the callback set, the single app callback and the activity
 * callback. onActivityStopped sets it back to false only when a reflective scan of the
 * ActivityThread's activity records finds no unpaused activity; that change goes to the set and
 * the app callback. The top activity name is cached on each resume, and getCachedTopActivityName
 * falls back to the reflective lookup a limited number of times. Create, resume and destroy events
 * go only to the activity callback.
 */
package com.vivo.warnsdk.task.hook;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.warnsdk.utils.LogX;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityLifeListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by addCallback. It is copy-on-write, so the loops in the lifecycle methods
     * iterate a snapshot and a listener may add or remove callbacks while being notified.
     */
    private CopyOnWriteArraySet<AppStateCallback> callbacks;
    /**
     * Volatile, so reads of isForeground from other threads see the latest value written by the
     * lifecycle methods.
     */
    private volatile boolean foreground = false;
    private AppStateCallback.ActivityStateCallback activityCallback;
    private AppStateCallback appCallback;
    private volatile String topActivityName;
    /**
     * Counts reflective fallbacks in getCachedTopActivityName. It is capped at 5 and never reset.
     */
    private int retryCount = 0;

    public void addCallback(AppStateCallback callback) {
        // The set is created even when the callback passed in is null.
        if (callbacks == null) {
            callbacks = new CopyOnWriteArraySet<>();
        }

        if (callback == null) {
            return;
        }

        callbacks.add(callback);
    }

    public void setAppCallback(AppStateCallback callback) {
        appCallback = callback;
    }

    public void removeCallback(AppStateCallback callback) {
        if (callbacks != null && callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Returns the live top activity's toString. The cache is only seeded when it is empty, so an
     * existing cached name is never overwritten here.
     */
    public String getTopActivityName() {
        Activity activity = getTopActivity();
        if (activity != null) {
            if (TextUtils.isEmpty(topActivityName)) {
                topActivityName = activity.toString();
            }
            return activity.toString();
        }
        return null;
    }

    /**
     * Reads ActivityThread.mActivities by reflection and returns the first record whose paused
     * flag is false and whose activity is non-null. The map's iteration order decides which record
     * wins when several are unpaused. Returns null for an empty map, when no record qualifies, or
     * on any reflective failure.
     */
    public Activity getTopActivity() {
        long startTime = SystemClock.uptimeMillis();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities;
            // Below API 19 the field holds a HashMap and from 19 on an ArrayMap; both are read
            // through the Map interface.
            if (Build.VERSION.SDK_INT < 19) {
                activities = (HashMap) activitiesField.get(activityThread);
            } else {
                activities = (ArrayMap) activitiesField.get(activityThread);
            }
            if (activities.size() < 1) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    if (activity != null) {
                        return activity;
                    }
                }
            }
        } catch (Exception e) {
            LogX.e("ActLifeListener", "error happened when get top activity name", e);
        } finally {
            // Runs on every exit, including the early null return and the exception path, so the
            // elapsed time is always logged.
            LogX.d("ActLifeListener", "get top activity name cost:" + (SystemClock.uptimeMillis() - startTime));
        }
        return null;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Recomputes the flag from the reflective lookup without notifying any listener.
     */
    public void updateForegroundState() {
        if (TextUtils.isEmpty(getTopActivityName())) {
            foreground = false;
        } else {
            foreground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving between activities starts a new one while the app is already foreground, so
        // listeners are notified only on the first transition.
        if (!foreground) {
            foreground = true;
            if (callbacks != null) {
                for (AppStateCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onAppForeground(activity);
                    }
                }
            }
            if (appCallback != null) {
                appCallback.onAppForeground(activity);
            }
            if (activityCallback != null) {
                activityCallback.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Overwritten on every resume, so the cache holds the most recently resumed activity.
        topActivityName = activity.toString();
        if (activityCallback != null) {
            activityCallback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: when A stops after B has resumed, B's record is unpaused, the name is non-null
        // and nothing fires. Only when every record is paused, and the app was foreground, does
        // background fire, and only once.
        if (getTopActivityName() == null && foreground) {
            foreground = false;
            if (callbacks != null) {
                for (AppStateCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onAppBackground(activity);
                    }
                }
            }
            if (appCallback != null) {
                appCallback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onActivityDestroyed(activity);
        }
    }

    public void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    public String getCachedTopActivityName() {
        // Example: with an empty cache, the first five calls each run the lookup and increment
        // retryCount from 0 to 5. After that, the empty value is returned without any reflection.
        if (TextUtils.isEmpty(topActivityName) && retryCount < 5) {
            topActivityName = getTopActivityName();
            retryCount++;
        }
        return topActivityName;
    }

    public void setActivityCallback(AppStateCallback.ActivityStateCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void clearActivityCallback() {
        this.activityCallback = null;
    }
}
