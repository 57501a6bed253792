/*
 * Singleton that, when built, replaces WindowManagerGlobal's mViews list with a WindowViewList, so
 * each window view added in the process calls notifyListeners. If the swap fails, hooked stays
 * false and addListener refuses new listeners. Listeners are kept in a plain ArrayList and
 * notified in the order they were added.
 */
package com.vivo.warnsdk.task.window.hook;

import android.view.View;

import com.vivo.warnsdk.utils.LogX;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import vivo.util.VLog;

public class WindowAddManager {
    private List<WindowAddListener> listeners = new ArrayList<>();
    private static WindowAddManager instance;
    private boolean hooked;

    private WindowAddManager() {
        // The hook runs once, in the constructor; a failure is only logged.
        try {
            hookWindowManager();
            hooked = true;
        } catch (Exception e) {
            VLog.e("WindowAddManager", "watchActivityLifeCycle error");
        }
    }

    public static WindowAddManager getInstance() {
        if (instance == null) {
            synchronized (WindowAddManager.class) {
                if (instance == null) {
                    instance = new WindowAddManager();
                }
            }
        }
        return instance;
    }

    // Replaces WindowManagerGlobal.mViews with a list that reports every added window view
    private void hookWindowManager() throws Exception {
        Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
        Method getInstance = windowManagerGlobal.getMethod("getInstance");
        Object globalInstance = getInstance.invoke(null);
        Field mViewsField = windowManagerGlobal.getDeclaredField("mViews");
        mViewsField.setAccessible(true);
        ArrayList<View> mViews = (ArrayList<View>) mViewsField.get(globalInstance);
        // The wrapper copies the current entries so the window list keeps its existing views.
        mViewsField.set(globalInstance, new WindowViewList(mViews));
    }

    public void removeListener(WindowAddListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        // Runs on whichever thread adds a window, before that view is appended.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onViewAdded();
        }
    }

    public void addListener(WindowAddListener listener) {
        if (!hooked) {
            LogX.e("WindowAddManager", "window hook fail ,addListener no work");
            return;
        }
        listeners.add(listener);
    }

    public interface WindowAddListener {
        void onViewAdded();
    }
}
