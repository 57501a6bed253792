/*
 * Tracks root decor views of activities, dialogs and windows, and re-applies
 * configuration-dependent attributes across their whole view trees when the configuration changes.
 * The first registration creates a single callbacks object and registers it with the application
 * context. A configuration change is debounced on the main thread by 100 ms. Then the device
 * configuration is refreshed once, and ConfigAttrParser.onConfigurationChanged runs on every
 * tracked view and all its descendants, using the current night-mode and screen-info flags.
 * refreshConfig goes through the same debounced path, while refreshConfigImmediately works on the
 * calling thread. Both refresh methods do nothing until some view has been registered.
 */
package com.torviria.resmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.core.utils.OriginLog;
import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.map.DeviceResMap;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 配置监听
 */

public class ConfigMonitor {
    /**
     * This flag and the next are read each time a view is processed, so a change takes effect at
     * the next refresh, not on views already processed.
     */
    private boolean mAdapterScreenInfo = true;//是否障碍避让
    private boolean mAdapterNightMode = true;//是否深色模式
    private static volatile ConfigMonitor sInstance;

    private static class WeakComponentCallbacks implements ComponentCallbacks {

        /**
         * The set holds keys weakly, so a decor view can be garbage-collected once nothing else
         * references it, without an explicit unregister.
         */
        private final Set<View> viewCollections = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
        /**
         * Bound to the main looper, so the debounced refresh runs on the UI thread whichever
         * thread reported the change.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Runnable configRun = new Runnable() {
            @Override
            public void run() {
                // The device configuration is refreshed only once per batch, using the first live
                // view's context. For example, with three tracked decor views this gives one
                // refreshDeviceConfig call and three applyConfig calls.
                boolean refreshDeviceConfig = false;
                for (View view : viewCollections) {
                    if (view != null) {
                        if (!refreshDeviceConfig) {
                            refreshDeviceConfig = true;
                            DeviceResMap.get(view.getContext()).refreshDeviceConfig(view.getContext());
                        }
                        ConfigMonitor.get().applyConfig(view);
                    }
                }
            }
        };
        void addView(View view) {
            viewCollections.add(view);
        }

        void removeView(View view) {
            viewCollections.remove(view);
        }

        void refreshImmediately() {
            // Unlike the debounced run, this refreshes the device configuration once for every
            // tracked view, and it runs on the caller's thread.
            for (View view : viewCollections) {
                if (view != null) {
                    DeviceResMap.get(view.getContext()).refreshDeviceConfig(view.getContext());
                    ConfigMonitor.get().applyConfig(view);
                }
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            //延迟100ms合并执行配置刷新
            mainHandler.removeCallbacks(configRun);
            mainHandler.postDelayed(configRun, 100);
        }

        @Override
        public void onLowMemory() {
        }

    }

    /**
     * 获取ConfigChanged监听器的单例
     *
     * @return ConfigChanged监听器的单例
     */
    public static ConfigMonitor get() {
        if (sInstance == null) {
            synchronized (ConfigMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ConfigMonitor();
                }
            }
        }

        return sInstance;
    }

    /**
     * Set only in initConfigChange and never cleared, so every caller shares one tracked-view set.
     */
    private WeakComponentCallbacks componentCallbacks = null;

    private WeakComponentCallbacks getComponentCallback(Context context) {
        initConfigChange(context);
        return componentCallbacks;
    }

    /**
     * Synchronized so that concurrent first registrations create and register a single callbacks
     * object.
     */
    private synchronized void initConfigChange(Context context) {
        if (componentCallbacks == null && context != null) {
            Context appContext = context.getApplicationContext();
            componentCallbacks = new WeakComponentCallbacks();
            //注册失败时只记录日志
            if (appContext != null) {
                // If registration fails, the object is still kept and views are still tracked, but
                // only refreshConfig and refreshConfigImmediately will reach them.
                try {
                    appContext.registerComponentCallbacks(componentCallbacks);
                } catch (Exception e) {
                    OriginLog.errorWithException("ConfigMonitor", "registerComponentCallbacks error=", e);
                }

            }
        }
    }

    /**
     * 对当前view及子view进行颜色自适应处理
     * @param view 当前view
     */
    public void applyConfig(View view) {
        // A ViewGroup is processed recursively, and any other view is processed alone.
        if (view instanceof ViewGroup) {
            applyViewGroup((ViewGroup) view);
        } else {
            applySubView(view);
        }
    }
    private void applySubView(View view) {
        ConfigAttrParser.onConfigurationChanged(view, mAdapterNightMode, mAdapterScreenInfo);
    }

    private void applyViewGroup(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        //自身也需要处理
        applySubView(viewGroup);
        for (int i = 0; i < childCount; i++) {
            View subView = viewGroup.getChildAt(i);
            if (subView instanceof ViewGroup) {
                applyViewGroup((ViewGroup) subView);
            } else {
                applySubView(subView);
            }
        }
    }

    /**
     * 对dialog viewTree进行暗黑、屏幕边界自适应
     * @param dialog dialog
     */
    public void onDialogCreate(Dialog dialog) {
        // A null dialog, window or decor view leaves nothing registered.
        Window window = dialog != null ? dialog.getWindow() : null;
        View windowDecorView = window != null ? window.getDecorView() : null;
        if (windowDecorView != null) {
            getComponentCallback(windowDecorView.getContext()).addView(windowDecorView);
        }
    }

    /**
     * 刷新Configuration,使view根据当前配置更新颜色
     */
    public void refreshConfig() {
        // Null until the first registration, so calling this earlier does nothing.
        if(componentCallbacks != null) {
            componentCallbacks.onConfigurationChanged(null);
        }
    }

    /**
     * 立即刷新,直接更新已经注册在ConfigMonitor里面的view变色
     */
    public void refreshConfigImmediately() {
        if(componentCallbacks != null) {
            componentCallbacks.refreshImmediately();
        }
    }

    /**
     * 设置是否开启障碍避让
     * @param mAdapterScreenInfo true:开启
     */
    public void setAdapterScreenInfo(boolean mAdapterScreenInfo) {
        this.mAdapterScreenInfo = mAdapterScreenInfo;
    }

    /**
     * 是否开启深色模式适配
     * @param mAdapterNightMode true:开启
     */
    public void setAdapterNightMode(boolean mAdapterNightMode) {
        this.mAdapterNightMode = mAdapterNightMode;
    }

    /**
     * 对Activity所在的view的Configuration进行监听解析
     * @param context  activity 上下文
     */
    public void registerConfigChange(Context context) {
        Activity activity = ParserUtil.getActivity(context);
        // Finishing or destroyed activities are not registered.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null) {
            View windowDecorView = activity.getWindow().getDecorView();
            getComponentCallback(context).addView(windowDecorView);
        }
    }

    /**
     * 取消对Activity所在的view的Configuration进行监听解析
     * @param context 可以是Activity或其他子view的context
     */
    public void unregisterConfigChange(Context context) {
        final Activity activity = ParserUtil.getActivity(context);
        // No finishing check here, so removal still works during teardown. If nothing was
        // registered before, this call creates and registers the callbacks object.
        if (activity != null && activity.getWindow() != null) {
            final View windowDecorView = activity.getWindow().getDecorView();
            getComponentCallback(context).removeView(windowDecorView);
        }
    }

    /**
     * 对window上的view进行黑暗、障碍适配
     * @param window 某个window
     */
    public void onWindowCreate(final Window window) {
        // A null window or decor view leaves nothing registered.
        View windowDecorView = window != null ? window.getDecorView() : null;
        if (windowDecorView != null) {
            getComponentCallback(windowDecorView.getContext()).addView(windowDecorView);
        }
    }
}
