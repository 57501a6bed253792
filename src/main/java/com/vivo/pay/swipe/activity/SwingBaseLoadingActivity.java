/*
 * Base page that keeps one reusable loading dialog and offers window, system-bar and background
 * styling helpers to subclasses. With forceShow true, showLoading dismisses a dialog already on
 * screen, creates one on first use, and shows it; the same instance is kept in loadingDialog for
 * later calls.
 */
package com.vivo.pay.swipe.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.core.content.ContextCompat;

import com.torviria.widget.toolbar.VToolbar;

import com.vivo.pay.base.common.base.ActivityStack;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.nfcsettings.LoadingDialog;
import com.vivo.pay.base.common.util.SystemBarUtils;

/**
 * 带加载弹窗的基础页面
 */
public  class SwingBaseLoadingActivity extends BaseActivity {

    /**
     * Created lazily by showLoading and reused; null until the first forced show.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void popActivity() {
        ActivityStack.getInstance().remove(this);
    }

    public void hideLoading() {
    }

    /**
     * Returns the kept dialog, which is null when forceShow is false and no dialog has been
     * created yet.
     */
    public LoadingDialog showLoading(String text, boolean forceShow, boolean isDialog) {
        if (!forceShow) {

        } else {
            // Dismissing first means a second forced call restarts the visible dialog rather than
            // opening another one.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createWithText(this);
            }

            if (!TextUtils.isEmpty(text)) {
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Lays the page out under the system bars.
     */
    protected void initWindowStyle() {
        SystemBarUtils.setImmersiveBars(getWindow());
    }

    /**
     * Dark system-bar icons over the light settings pages.
     */
    protected void initSystemBarStyle() {
        WindowInsetsController controller = getWindow().getInsetsController();
        if (controller != null) {
            // The mask limits the change to the light-status-bar bit, so other appearance flags
            // set elsewhere are kept.
            controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    /**
     * The toolbar takes the page colour.
     */
    protected void applyToolbarBackground(VToolbar toolbar, int colorRes) {
        // A null toolbar is ignored; colorRes is a colour resource id resolved through this
        // context.
        if (toolbar != null) {
            toolbar.setCustomVToolBarBackground(new ColorDrawable(ContextCompat.getColor(this, colorRes)));
        }
    }

    protected void applyPageBackground(View root, int colorRes) {
        // A null root is ignored, as with the toolbar helper.
        if (root != null) {
            root.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
