/*
 * Adapts screens to the system navigation bar on Android 11 and later by watching window insets
 * through NavigationBarUtil. configureNavigationBar picks an observer: one tied to the given view,
 * or observeDecorInsets when the view is null. When the listener reports detection it switches to
 * edge-to-edge layout and updates the home indicator; otherwise it applies padding and a
 * navigation bar color. dispatchKeyEvent also routes one key code to the overridable
 * onBackKeyPressed hook.
 */
package com.vivo.pay.base.common.base;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NavigationBarListener;
import com.vivo.pay.base.common.util.NavigationBarUtil;

public abstract class BaseNavigationBarConfigActivity extends AppCompatActivity {

    /**
     * Default only logs; subclasses override it to handle the key routed from dispatchKeyEvent.
     */
    public void onBackKeyPressed() {
        LogUtil2.d("BaseNavigationBarConfigActivity", "onScrollTopBack");
    }


    /**
     * apply Navigation rootView
     *
     * @param rootView
     * @param navigationBarColor
     */
    public void adaptNavigationBar(View rootView, int navigationBarColor) {
        // A null root view returns early instead of using the null-view path that
        // configureNavigationBar itself offers.
        if (rootView == null) {
            LogUtil2.d("BaseNavigationBarConfigActivity", "adapterNavigationBar: rootView == null");
            return;
        }

        configureNavigationBar(rootView, false, navigationBarColor, navigationBarColor);
    }


    /**
     * 黑岛适配
     *
     * @param widgetView         : 用于避让节点的view
     * @param dodgeStatus        是否需要避让底部
     * @param dpToPxSystem
     * @param navigationBarColor
     */
    public void configureNavigationBar(View widgetView, boolean dodgeStatus, int dpToPxSystem, int navigationBarColor) {
        // Nothing happens below API 30, which setDecorFitsSystemWindows further down requires.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        if (widgetView != null) {
            NavigationBarUtil.observeNavBarRaised(this, widgetView, new NavigationBarListener() {
                @Override
                public void onInsetsChanged(boolean isDetected, View view, WindowInsets windowInsets) {
                    LogUtil2.d("BaseNavigationBarConfigActivity", "navigationBarConfig result = " + isDetected + "insets = " + windowInsets);
                    // Detected: draw edge to edge, update the home indicator, and pad the view
                    // from the insets.
                    if (isDetected) {
                        NavigationBarUtil.enableEdgeToEdge(BaseNavigationBarConfigActivity.this);
                        NavigationBarUtil.updateHomeIndicator(BaseNavigationBarConfigActivity.this);
                        NavigationBarUtil.applyStatusBarPadding(view, windowInsets, dodgeStatus, dpToPxSystem);
                    } else {
                        NavigationBarUtil.applyStatusBarPadding(view, windowInsets, dodgeStatus, dpToPxSystem);
                        // Without dodging, the window fits system windows again so content sits
                        // above the navigation bar, and the bar then gets the given color
                        // resource.
                        if (!dodgeStatus && getWindow() != null) {
                            LogUtil2.d("BaseNavigationBarConfigActivity", "navigationBarConfig !dodgeStatus && getWindow() != null");
                            getWindow().setDecorFitsSystemWindows(true);
                        }
                        setNavigationBarColor3(getColor(navigationBarColor));
                    }
                }
            });
        } else {
            LogUtil2.d("BaseNavigationBarConfigActivity", "navigationBarConfig widgetView view == null");
            //用于view为空的情况
            NavigationBarUtil.observeDecorInsets(this, new NavigationBarListener() {
                @Override
                public void onInsetsChanged(boolean isDetected, View view, WindowInsets windowInsets) {
                    if (isDetected) {
                        NavigationBarUtil.enableEdgeToEdge(BaseNavigationBarConfigActivity.this);
                        NavigationBarUtil.updateHomeIndicator(BaseNavigationBarConfigActivity.this);
                        // With no widget view the padding always dodges when detected, whatever
                        // dodgeStatus says.
                        NavigationBarUtil.applyStatusBarPadding(view, windowInsets, true, dpToPxSystem);
                    } else {
                        NavigationBarUtil.restoreSystemWindows(getWindow());
                        NavigationBarUtil.applyStatusBarPadding(view, windowInsets, dodgeStatus, dpToPxSystem);
                        // Unlike the widget-view path, the color is set here only when dodging.
                        if (dodgeStatus) {
                            setNavigationBarColor3(getColor(navigationBarColor));
                        }
                    }
                }
            });
        }
    }

    protected void setNavigationBarColor3(int color) {
        NavigationBarUtil.setNavBarColor(this,color);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil2.d("BaseNavigationBarConfigActivity", "dispatchKeyEvent " + event.getKeyCode());
        // Only the key-up of code 541 is consumed and sent to onBackKeyPressed; its key-down and
        // every other key go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == 541) {
                onBackKeyPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
