/*
 * Hooks the click listeners in each activity's view tree so that every click is seen and,
 * depending on configuration, starts a ClickMonitor watch; a watch that times out becomes a
 * ClickReport. start fills in defaults, looks up View.getListenerInfo and
 * ListenerInfo.mOnClickListener by reflection, builds the interceptor and only then registers for
 * activity callbacks. That order matters because hookView needs both the reflection handles and
 * the interceptor. Each hooked decor view gets a global layout listener, kept in hookedListeners,
 * so that views added later are wrapped too and the listeners can be removed on destroy or
 * release.
 */
package com.vivo.warnsdk.task.click;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.warnsdk.R;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.hook.AppStateCallback;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import vivo.util.VLog;

public class ClickTask extends BaseTask implements ClickMonitor.MonitorCallback {
    private ActivityLifeListener activityListener;
    private AppStateCallback appStateCallback = null;
    private ClickInterceptor clickInterceptor;
    /**
     * Maps each hooked decor view to its re-hook layout listener so that the listener can be
     * detached when the activity is destroyed or the task is released.
     */
    private HashMap<View, ViewTreeObserver.OnGlobalLayoutListener> hookedListeners = new HashMap<>();

    // 反射准备工作
    private Method getListenerInfoMethod;  // View.getListenerInfo()
    private Field onClickListenerField;    // View.ListenerInfo.mOnClickListener

    // 点击处理逻辑
    private int clickCount; // 记录点击次数
    /**
     * Starts at 0, so the first click resets the count to 1 unless it comes within 5000 ms of
     * boot.
     */
    private long lastClickTime; // 上次点击时间

    /**
     * 注册对于生命周期监听
     */
    private void registerLifecycleListener() {
        // Activities created before registration never get onActivityCreated, so the current top
        // activity is hooked directly at the end of this method.
        activityListener = WarnConfigManager.getInstance().getActivityLifecycleListener();
        if (activityListener == null) {
            return;
        }
        activityListener.addCallback(new AppStateCallback.ActivityStateCallback() {
            @Override
            public void onActivityCreated(Activity activity) {
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                final View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    // Posting defers the tree walk to a later main-thread message, after onCreate
                    // returns, so listeners set up in onCreate are already in place.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            hookView(decorView);
                        }
                    });
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView == null) {
                    return;
                }
                // Removing the entry from the map both finds the listener to detach and stops the
                // map from holding the destroyed activity's view.
                ViewTreeObserver.OnGlobalLayoutListener listener = hookedListeners.remove(decorView);
                if (listener != null) {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                // The resumed activity's decor view becomes the root that LayoutDetector watches
                // on the next click, and going to the background clears it.
                ClickMonitor.getInstance().setClickedView(activity.getWindow().getDecorView());
            }

            @Override
            public void onAppForeground(Activity activity) {

            }

            @Override
            public void onAppBackground(Activity activity) {
                ClickMonitor.getInstance().setClickedView(null);
            }
        });
        // 先对于当前界面，进行hook
        if (activityListener.isForeground()) {
            Activity activity = activityListener.getTopActivity();
            if (activity != null && activity.getWindow() != null) {
                hookView(activity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Replaces zero or negative config values with defaults: recordCount 10000, spare3 3, interval
     * 10000, spare2 1. With spare2 at 1, every click starts a watch, and spare3 is the number of
     * quick clicks needed otherwise (see reportClick).
     */
    private void applyDefaultConfig() {
        if (mMonitorInfo != null) {
            if (mMonitorInfo.recordCount <= 0) {
                mMonitorInfo.recordCount = 10000;
            }
            // 相同点击次数
            if (mMonitorInfo.spare3 <= 0) {
                mMonitorInfo.spare3 = 3;
            }
            if (mMonitorInfo.interval <= 0) {
                mMonitorInfo.interval = 10000;
            }
            if (mMonitorInfo.spare2 <= 0) {
                mMonitorInfo.spare2 = 1;
            }
        }
    }

    @Override
    protected void releaseOnUiThread() {
        if (activityListener != null) {
            activityListener.removeCallback(appStateCallback);
            activityListener.clearActivityCallback();
        }
        ClickMonitor.getInstance().setClickedView(null);
        // Layout listeners are detached before the map is cleared; after the clear, later destroy
        // callbacks find nothing to remove.
        for (Map.Entry<View, ViewTreeObserver.OnGlobalLayoutListener> entry : hookedListeners.entrySet()) {
            View key = entry.getKey();
            ViewTreeObserver.OnGlobalLayoutListener value = entry.getValue();
            if (key != null) {
                key.getViewTreeObserver().removeOnGlobalLayoutListener(value);
            }
        }
        hookedListeners.clear();
    }

    @Override
    public void start() {
        if (!isCanWork()) {
            return;
        }
        if (isStarted()) {
            return;
        }
        super.start();
        // 应用默认配置
        applyDefaultConfig();
        // 初始化反射
        if (!initHook()) {
            VLog.e("ClickTask", "initHook fail, ClickTask stop");
            return;
        }
        // 初始化点击钩子
        clickInterceptor = new ClickInterceptor() {
            // Always returns false, so the original listener still runs; the interceptor only
            // feeds the click into reportClick.
            @Override
            public boolean onIntercept(InterceptingClickListener listener, View view) {
                reportClick(view.getId());
                return false;
            }
        };
        // 注册生命周期监听，对于在onCreate/onResume之后add的view进行hook
        registerLifecycleListener();
    }

    /**
     * Looks up the hidden View.getListenerInfo method and the ListenerInfo.mOnClickListener field
     * and makes them accessible. Each is looked up only while null, so a later start reuses them,
     * and any lookup exception returns false.
     */
    private boolean initHook() {
        // 反射预热
        if (getListenerInfoMethod == null) {
            try {
                Class<?> viewClazz = Class.forName("android.view.View");
                getListenerInfoMethod = viewClazz.getDeclaredMethod("getListenerInfo");
                getListenerInfoMethod.setAccessible(true);
            } catch (Exception ignored) {
                return false;
            }
        }

        if (onClickListenerField == null) {
            try {
                Class<?> listenerInfoClazz = Class.forName("android.view.View$ListenerInfo");
                onClickListenerField = listenerInfoClazz.getDeclaredField("mOnClickListener");
                onClickListenerField.setAccessible(true);
            } catch (Exception ignored) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the tree once right away, then again on every global layout of the root, so views
     * attached after creation are wrapped as well.
     */
    private void hookView(final View view) {
        if (view == null) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        ClickMonitor.getInstance().setClickedView(view);
        // 优先遍历整个 View 树，确保所有子 View 的点击监听被 hook
        hookViewTree(view, 0);
        // 为该 View 添加一个全局监听器，确保 hook 新增的 View
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Every layout pass walks the whole tree; the instanceof check in
                // hookClickListener keeps a listener that is already wrapped from being wrapped
                // again.
                hookViewTree(view, 0);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        hookedListeners.put(view, listener);
        VLog.d("ClickTask", "view hook cost " + (SystemClock.uptimeMillis() - start));
    }


    // 递归遍历 View 树
    private void hookViewTree(View view, int nestedRecyclerScrollNum) {
        // The counter is 0 outside any AbsListView or RecyclerView, 1 for a list's direct
        // children, and grows by one per ViewGroup level below that. Example: a RecyclerView at 0
        // passes 1 to its item layouts; an item layout is hooked at level 1 and passes 2 to its
        // children, whose groups pass 3 on. Level 1 also sets SkipRecyclerView, which forces
        // hookClickListener to try the view.
        if (view == null) {
            return;
        }

        // 列表的直接子项（层级为 1）无论是否可点击都进行 hook
        boolean SkipRecyclerView = nestedRecyclerScrollNum == 1;

        // 对于列表批量处理逻辑，列表本身不 hook，其子层级按层级计数处理
        if (view instanceof ViewGroup) {
            boolean insideList = nestedRecyclerScrollNum > 0;
            ViewGroup viewGroup = (ViewGroup) view;
            // A list outside any list is not hooked itself and restarts the count at 1 for its
            // children, while a list nested inside a list is treated as an ordinary group.
            if (!(viewGroup instanceof AbsListView || viewGroup instanceof RecyclerView) || insideList) {
                hookClickListener(view, nestedRecyclerScrollNum, SkipRecyclerView);
                if (insideList) {
                    nestedRecyclerScrollNum++;
                }
            } else {
                // 第一次进入列表：列表本身不 hook，子项从层级 1 开始
                nestedRecyclerScrollNum = 1;
            }

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                hookViewTree(viewGroup.getChildAt(i), nestedRecyclerScrollNum);
            }
        } else {
            hookClickListener(view, nestedRecyclerScrollNum, SkipRecyclerView);
        }
    }

    /**
     * A view is tried when it is a list's direct child, or when it is clickable and has click
     * listeners. It then reads the listener by reflection and, unless that listener is null or
     * already a wrapper, swaps in an InterceptingClickListener and tags the view with its level.
     */
    private void hookClickListener(View view, int viewLevel, boolean SkipRecyclerView) {
        boolean needHook = SkipRecyclerView || (view.isClickable() && view.hasOnClickListeners());
        // 根节点和非列表项的 View，如果已经 hook 过，则不再 hook
        if (needHook && viewLevel == 0) {
            // Only level 0 views are skipped by their tag; views inside lists rely on the
            // instanceof check below instead.
            needHook = !(view.getTag(R.id.tag_hook_click) != null);
        }

        if (needHook) {
            try {
                Object listenerInfo = getListenerInfoMethod.invoke(view);
                View.OnClickListener clickListener = null;
                if (listenerInfo != null) {
                    clickListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);
                }

                // 检查是否已 hook 过
                if (clickListener != null && !(clickListener instanceof ClickInterceptor.InterceptingClickListener)) {
                    // The instanceof test means a wrapper never gets wrapped again, whichever walk
                    // reaches the view.
                    onClickListenerField.set(listenerInfo, new ClickInterceptor.InterceptingClickListener(clickListener, clickInterceptor));
                    view.setTag(R.id.tag_hook_click, viewLevel);
                }
            } catch (Exception e) {
                // On any reflection failure the view keeps its original listener and only an error
                // is logged.
                VLog.e("ClickTask", "hookClickListener fail ");
            }
        }
    }

    /**
     * With spare2 equal to 1, every click starts a watch. Otherwise a click more than 5000 ms
     * after the last one resets the count to 1, a click less than spare2 ms after it adds one, and
     * a click in between keeps the count. Reaching spare3 starts a watch and sets the count to 0.
     * Example with spare2 500 and spare3 3: clicks at 0, 200 and 400 ms after a long pause give
     * counts 1, 2 and 3, and the third click starts a watch.
     */
    private void reportClick(int viewId) {

        if (mMonitorInfo.spare2 == 1) {
            ClickMonitor.getInstance().startMonitoring(this, viewId);
            return;
        }
        // 时间处理
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastClickTime > 5000) {
            clickCount = 1;
        } else if (currentTime - lastClickTime < mMonitorInfo.spare2) {
            clickCount++;
        }
        if (clickCount >= mMonitorInfo.spare3) {
            ClickMonitor.getInstance().startMonitoring(this, viewId);
            clickCount = 0;
        }

        lastClickTime = currentTime;
    }

    /**
     * Only the timeout path, with isClickResponded false, produces a report. The appName is filled
     * in only when an activity listener was obtained at start.
     */
    @Override
    public void onNoResponse(boolean isClickResponded, int viewId) {
        if (!isClickResponded) {
            // 点击未响应，上报
            ClickReport report = new ClickReport();
            try {
                Context context = WarnSdkManager.getInstance().getAppContext();
                // The id is turned into its resource entry name; an id with no resource, such as
                // -1 for a view without an id, throws and gives "unKnow--1".
                String viewName = context.getResources().getResourceEntryName(viewId);
                report.viewName = viewName;
            } catch (Exception ignored) {
                report.viewName= "unKnow-" + viewId;
            }
            if (activityListener!= null) {
                String appName = activityListener.getCachedTopActivityName();
                report.appName = CommonUtil.extractClassName(appName);
            }
            ReportFacade.reportInfo(getTaskName(), report);
            LogX.d("tracker: no response, report!");
        }
    }

    @Override
    public String getTaskName() {
        return "click";
    }

}
