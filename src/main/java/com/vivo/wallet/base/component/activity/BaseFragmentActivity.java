/*
 * Base activity that holds at most one loading dialog and one text dialog, and dismisses both in
 * onDestroy before the superclass teardown. The text dialog is created on its first show and
 * refilled on later calls while it still exists. Dismissing it discards it, so the next show
 * builds a new one.
 */
package com.vivo.wallet.base.component.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vivo.pay.base.common.nfcsettings.LoadingDialog;
import com.vivo.wallet.base.component.view.CommonDialog;
import app.device.LogUtils;

/**
 * <p>
 * <br>功能说明: Activity基类，对Activity进行封装
 * <p>
 */
public class BaseFragmentActivity extends FragmentActivity {
    private LoadingDialog dialog;//加载对话框
    private CommonDialog messageDialog;//文字提示框

    /**
     * 隐藏LoadingDialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * <p>功能说明: 关闭对话框
     */
    public void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            // Dropping the reference makes the next showMessageDialogWithTitle construct a fresh
            // CommonDialog instead of reusing the dismissed one.
            messageDialog = null;
        }
    }

    /**
     * 显示文字提示框，无标题，一个button
     */
    public void showMessageDialog2(String msg, String negativeButton, View.OnClickListener onNegativeButtonClickListener) {
        showMessageDialogWithTitle(null, msg, negativeButton, onNegativeButtonClickListener);
    }

    /**
     * <p>功能说明: 显示文字提示框，title + text
     */
    public void showMessageDialogWithTitle(String title, String msg, String button, View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(msg)) {
            //提示内容为空，不显示提示框
            LogUtils.logInfo("BaseFragmentActivity", "showMessageDialog() message is empty!");
            return;
        }
        if (messageDialog == null) {
            messageDialog = new CommonDialog(this);
        }
        // An empty title is not applied, so a reused dialog keeps the title from an earlier call.
        if (!TextUtils.isEmpty(title)) {
            messageDialog.setTitleText(title);
        }
        messageDialog.setMessage(msg);
        messageDialog.setLegacyCompat(2);
        // With a null listener the one-argument overload is used; what that button does on click
        // is decided by CommonDialog.
        if (clickListener != null) {
            messageDialog.setNeutralButton(button, clickListener);
        } else {
            messageDialog.setNeutralButton(button);
        }
        // The views are refreshed before the visibility check, so a call made while the dialog is
        // already showing updates its text in place without showing it a second time.
        messageDialog.refreshViews();
        if (!messageDialog.isShowing()) {
            //未显示时才调用show
            messageDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();//这里确保销毁该Activity时，dialog都已经dismiss
        dismissMessageDialog();
        super.onDestroy();
    }

}
