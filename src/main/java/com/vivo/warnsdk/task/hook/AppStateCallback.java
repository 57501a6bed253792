/*
 * Listener contract for app foreground and background switches, with a sub-interface that also
 * receives per-activity create, resume and destroy events.
 */
package com.vivo.warnsdk.task.hook;

import android.app.Activity;

public interface AppStateCallback {

    /**
     * app 退后台回调
     */
    void onAppBackground(Activity activity);

    /**
     * app 切前台回调
     */
    void onAppForeground(Activity activity);

    public interface ActivityStateCallback extends AppStateCallback {

        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityDestroyed(Activity activity);
    }
}
