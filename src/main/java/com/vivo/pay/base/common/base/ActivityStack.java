/*
 * Tracks live activities in one process-wide stack held by a lazily created singleton:
 * BaseActivity pushes itself in onCreate and later goes through finishActivity from onDestroy,
 * while remove drops an entry without finishing the activity.
 */
package com.vivo.pay.base.common.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stays null until the first push creates it, which is why remove checks for null first.
     */
    private static Stack<Activity> activities;


    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    /**
     * 移除并关闭指定Activity
     *
     * @param activity : 当前activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void remove(Activity activity) {
        if (activity != null) {
            if (activities != null) {
                activities.remove(activity);
            }
        }
    }
}
