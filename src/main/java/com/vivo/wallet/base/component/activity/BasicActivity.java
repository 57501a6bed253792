/*
 * Abstract activity base that registers each instance with ActivityTracker and the default
 * EventBus in onCreate. onDestroy undoes both and also removes the page from PageReportManager
 * when getPageName is non-empty. Page reporting is paired through pageStarted: onResume fires
 * onPageStart only once until a matching stop. onStop fires onPageStop only when this activity is
 * the tracker's top activity. Subclasses supply getPageName and may override the two report hooks.
 */
package com.vivo.wallet.base.component.activity;

import app.device.framework.core.report.PageReportManager;

import app.device.NavigationBarUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 功能说明: 基础Activity
 */
public abstract class BasicActivity extends BaseFragmentActivity {
    private boolean pageStarted = false; // 是否已经调用过onPageStart
    private boolean pageEnabled = false; // 是否可以统计

    @Subscribe
    public void emptyEvent(Context context) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tracker keeps only the first instance of each Activity class; every new instance
        // becomes the top activity.
        ActivityTracker.getInstance().addActivity(this);

        NavigationBarUtils.setNavigationBarColor2(this, Color.WHITE);

        // Paired with the unregister call in onDestroy; both run once per instance.
        EventBus.getDefault().register(this);

        Handler mHandler = new Handler();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityTracker.getInstance().removeActivity(this);

        EventBus.getDefault().unregister(this);

        // getPageName is called twice, so it should return the same value on each call.
        if (!TextUtils.isEmpty(getPageName())) {
            PageReportManager.getInstance().removePage(getPageName());
        }
    }

    /**
     * 该页面是否可以被统计
     *
     * @return true 允许统计
     */
    public boolean isPageEnabled() {
        return pageEnabled;
    }

    /**
     * 子类返回页面名称
     */
    protected abstract String getPageName();

    /**
     * 当前Activity为顶部Activity时，重置状态并上报pageStop
     */
    private void onTopActivityStopped() {
        // An activity that is not the top one, such as one stopped after a newer activity was
        // created, keeps pageStarted true. Its next onResume therefore reports no new pageStart.
        if (this == ActivityTracker.getTopActivity()) {
            pageStarted = false;
            onPageStop();
        }
    }

    /**
     * 页面恢复时上报onPageStart
     */
    @Override
    protected void onResume() {
        super.onResume();

        reportPageStart();
    }

    /**
     * 尚未上报时调用onPageStart
     */
    protected void reportPageStart() {
        // The flag keeps repeated resumes from reporting start twice; only onTopActivityStopped
        // resets it.
        if (!pageStarted) {
            pageStarted = true;
            onPageStart();
        }
    }

    /**
     * 重写该方法，用于上报pageStart
     */
    protected void onPageStart() {
    }

    /**
     * 重写该方法，用于上报pageStop
     */
    protected void onPageStop() {
    }

    /**
     * 页面停止时检查是否需要上报stop
     */
    @Override
    protected void onStop() {
        super.onStop();

        onTopActivityStopped();
    }

    /**
     * 设置该页面是否可以被统计
     *
     * @param pageEnabled true 允许统计
     */
    public void setPageEnabled(boolean pageEnabled) {
        this.pageEnabled = pageEnabled;
    }
}
