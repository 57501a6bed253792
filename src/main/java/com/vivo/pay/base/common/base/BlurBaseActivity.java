/*
 * Window styling layer between the navigation-bar base and BaseActivity, with helpers for a
 * transparent status bar, navigation-bar colors, toolbar backgrounds and status-bar icon tint.
 * Tinting runs in onCreate and on each configuration change only when a subclass overrides
 * shouldApplyIconTint to return true.
 */
package com.vivo.pay.base.common.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.ThemeIconHelper;

public class BlurBaseActivity extends BaseNavigationBarConfigActivity {
    /**
     * Sets the status bar to transparent.
     * The entire content is laid out as full screen.
     */
    protected void setTransparentStatusBar() {
        // Lays content out behind the status bar, turns off the translucent flag and lets the
        // window draw bar backgrounds, which setStatusBarColor needs to take effect.
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置 navigationbar 样式
     */
    protected void setNavigationBarTheme() {
        getWindow().setNavigationBarColor(getResources().getColor(ColorIds.colorId9));
        // Light navigation-bar icons are requested only outside night mode; both branches replace
        // all other visibility flags rather than adding to them.
        if (NightModeUtils.isNightModeEnabled(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    public void setToolbarBackground(VToolbar vToolbar, int resId) {
        if (vToolbar == null) {
            LogUtil2.d("BlurBaseActivity", "vToolbar is null");
            return;
        }
        // When the theme is supported the toolbar uses its own OS background and resId is ignored;
        // otherwise the drawable from resId is set.
        if (ThemeIconHelper.getInstance().isThemeSupported()) {
            vToolbar.setUseVToolbarOSBackground(true);
        } else {
            Drawable drawable = ResourcesUtils.getDrawable(this, resId);
            vToolbar.setCustomVToolBarBackground(drawable);
        }
    }

    /**
     * 更新状态栏图标颜色
     */
    protected void updateStatusBarIconTint() {
        // Edits the current flags instead of replacing them. Example: in day mode LIGHT_STATUS_BAR
        // is ORed in, giving dark icons; in night mode it is cleared, leaving the other flags as
        // they were.
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        boolean isDarkMode = VThemeIconUtils.isNightMode(this);
        if (!isDarkMode) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * 重写 onConfigurationChanged 方法，监听主题变化后更新图标颜色
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shouldApplyIconTint()) {
            updateStatusBarIconTint();
        }
    }

    /**
     * 是否需要应用图标颜色处理（由子类重写控制）
     */
    public boolean shouldApplyIconTint() {
        // Default false, so neither onCreate nor onConfigurationChanged touches the icon tint
        // unless a subclass opts in.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldApplyIconTint()) {
            updateStatusBarIconTint();
        }
    }
}
