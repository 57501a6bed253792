/*
 * Tracks whether the whole process is in the foreground. It counts started and resumed activities
 * and turns those counts into app-level start, resume, pause and stop events for one listener.
 * attach seeds the counts from activities that already exist, then registers for activity
 * callbacks. The first start or resume is reported at once, while the last pause schedules a
 * delayed check on the main looper. That check reports pause and then stop only if no activity
 * resumed meanwhile, so switching between activities produces no events. The counters and the two
 * pending flags are plain fields shared by the callbacks and that delayed task.
 */
package com.vivo.analytics.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.analytics.core.log.DLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessLifecycle {
    private final String TAG = "ProcessLifecycle";
    private final Handler handler;
    private LifecycleListener listener = null;
    /**
     * Grace period after the last pause; a resume within 700 ms cancels the pending pause and stop
     * reports.
     */
    static final long STOP_DELAY_MS = 700;
    private int startedCount = 0;
    private int resumedCount = 0;
    /**
     * True while the next first resume should be reported as onAppResume; set again when a pause
     * is reported.
     */
    private boolean foregroundPending = true;
    /**
     * True while the next first start should be reported as onAppStart; set again when a stop is
     * reported.
     */
    private boolean backgroundPending = true;

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Pause must be dispatched first, because the stop check requires foregroundPending, which
     * dispatchAppPause sets.
     */
    private Runnable stopCheckTask = new Runnable() {
        @Override
        public void run() {
            dispatchAppPause();
            dispatchAppStop();
        }
    };

    public ProcessLifecycle() {
        handler = new Handler(Looper.getMainLooper());
    }

    // Replays the states of already existing activities, read from ActivityThread via reflection.
    private void refreshActivityStates() {
        // Any failure, such as a missing field, is caught and logged, and the counters keep
        // whatever was replayed before it.
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);

            Field mActivitiesField = aClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activities = (Map) mActivitiesField.get(activityThread);
            // An absent or empty map leaves the counters untouched.
            if (null == activities || activities.size() <= 0) {
                if (DLog.isLoggable) {
                    DLog.debug(TAG, "refreshState() activity size is 0!!");
                }
                return;
            }
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                boolean paused = pausedField.getBoolean(activityRecord);
                Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                stoppedField.setAccessible(true);
                boolean stopped = stoppedField.getBoolean(activityRecord);
                if (DLog.isLoggable) {
                    DLog.debug(TAG, "refreshState() activity: " + activity + ", paused: " + paused + ", stopped: " + stopped);
                }
                // Each record is replayed as the callback sequence that would have led to its
                // state, so counters and flags end as if the callbacks had been seen. A stopped
                // record nets zero on both counters, and a paused one may leave a stop check
                // posted.
                if (!paused && !stopped) {
                    activityStarted();
                    activityResumed();
                } else if (paused && !stopped) {
                    activityStarted();
                    activityResumed();
                    activityPaused();
                } else {
                    activityStarted();
                    activityResumed();
                    activityPaused();
                    activityStopped();
                }
            }
        } catch (Throwable t) {
            if (DLog.isLoggable) {
                DLog.error(TAG, "refreshActivitiesState()", t);
            }
        }
    }

    public ProcessLifecycle attach(Context context) {
        // Only the first call has effect; later calls just return this.
        if (!initialized.get()) {
            initialized.set(true);
            // Existing activities are replayed before registering, so their states are counted
            // before new callbacks arrive.
            refreshActivityStates();
            // With a non-Application context only the replay happens and no later callbacks are
            // received.
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        activityStarted();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        activityResumed();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        activityPaused();
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        activityStopped();
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }
        }
        return this;
    }

    void activityStarted() {
        startedCount++;
        // Example: with activities A then B started, only A's start (count 0 to 1) can report, and
        // only if the app is not already reported as started.
        if (startedCount == 1 && backgroundPending) {
            if (listener != null) {
                listener.onAppStart();
            }
            backgroundPending = false;
        }
    }

    void activityResumed() {
        resumedCount++;
        // Only the change from zero to one resumed activity matters. If no pause was reported, the
        // stop check posted by the last pause is cancelled instead; this is the quick
        // activity-switch case.
        if (resumedCount == 1) {
            if (foregroundPending) {
                if (listener != null) {
                    listener.onAppResume();
                }
                foregroundPending = false;
            } else {
                handler.removeCallbacks(stopCheckTask);
            }
        }
    }

    void activityPaused() {
        resumedCount--;
        // Scheduling rather than reporting here lets the next activity resume within STOP_DELAY_MS
        // and cancel the check.
        if (resumedCount == 0) {
            handler.postDelayed(stopCheckTask, STOP_DELAY_MS);
        }
    }

    void activityStopped() {
        startedCount--;
        // Reports stop here only if the delayed pause already ran. If the stop arrives within the
        // grace period, foregroundPending is still false, and the delayed task reports the stop
        // instead.
        dispatchAppStop();
    }

    void dispatchAppPause() {
        if (resumedCount == 0) {
            foregroundPending = true;
            if (listener != null) {
                listener.onAppPause();
            }
        }
    }

    void dispatchAppStop() {
        // A stop is reported only while foregroundPending is set, which a reported pause ensures.
        if (startedCount == 0 && foregroundPending) {
            backgroundPending = true;
            if (listener != null) {
                listener.onAppStop();
            }
        }
    }

    public ProcessLifecycle setListener(LifecycleListener listener) {
        // Only the first non-null listener is kept and later calls are ignored. Start and resume
        // are replayed for activities already counted, since any earlier report went to no
        // listener.
        if (this.listener == null) {
            this.listener = listener;
            if (this.listener != null) {
                if (startedCount > 0) {
                    if (DLog.isLoggable) {
                        DLog.info(TAG, "manual process onAppStart()");
                    }
                    this.listener.onAppStart();
                }
                if (resumedCount > 0) {
                    if (DLog.isLoggable) {
                        DLog.info(TAG, "manual process onAppResume()");
                    }
                    this.listener.onAppResume();
                }
            }
        }

        return this;
    }

    public final boolean isStarted() {
        // True from the first reported start until the next reported stop.
        return !backgroundPending;
    }

    public interface LifecycleListener {
        void onAppStart();
        void onAppResume();
        void onAppPause();
        void onAppStop();
    }
}
