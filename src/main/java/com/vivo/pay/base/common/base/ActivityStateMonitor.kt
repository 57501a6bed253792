/*
 * Counts live activities in the process by adding one on each creation and removing one on each
 * destruction, so callers can ask whether any activity still exists. register must be called with
 * the Application before counting starts. Until then the count stays zero and hasLiveActivities
 * returns false. The count is shared state that only the create and destroy callbacks change.
 */
package com.vivo.pay.base.common.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

object ActivityStateMonitor : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private var activityCount = 0

    /**
     * 是否存在存活的的Activity
     */
    fun hasLiveActivities() : Boolean{
        // For example, after two creations and one destruction the count is 1, so this returns
        // true.
        return activityCount > 0
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        // Observing the process-wide lifecycle means the ON_START and ON_STOP handlers fire for
        // the app as a whole, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {

    }

    /**
     * 创建Activity
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityCount++
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * 销毁Activity
     */
    override fun onActivityDestroyed(activity: Activity) {
        // The guard keeps the count from going below zero, for example when a destroy arrives for
        // an activity that was created before register was called.
        if (activityCount > 0) {
            activityCount--
        }
    }
}
