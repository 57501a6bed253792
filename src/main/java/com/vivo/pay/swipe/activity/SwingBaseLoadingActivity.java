package com.vivo.pay.swipe.activity;

import android.text.TextUtils;

import com.vivo.pay.base.common.base.ActivityStack;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.nfcsettings.LoadingDialog;

/**
 * 带加载弹窗的基础页面
 */
public  class SwingBaseLoadingActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    @Override
    protected void popActivity() {
        ActivityStack.getInstance().remove(this);
    }

    public void hideLoading() {
    }

    /**
     * With forceShow false nothing is shown and the current dialog, possibly null, is returned.
     */
    public LoadingDialog showLoading(String text, boolean forceShow, boolean isDialog) {
        if (!forceShow) {

        } else {
            // A dialog already showing is dismissed first, so one instance is reused and shown
            // again.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createWithText(this);
            }

            // The text is checked but not applied; the dialog keeps the text it was created with.
            if (!TextUtils.isEmpty(text)) {
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }
}
