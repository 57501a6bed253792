/*
 * Base activity for car key screens: popping it removes it from the shared ActivityStack, and
 * destroying it dismisses its loading dialog if that dialog exists and is still showing.
 */
package com.vivo.pay.carkey.activty;

import com.vivo.pay.base.common.base.ActivityStack;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.nfcsettings.LoadingDialog;

public class CarKeyBaseActivity extends BaseActivity {
    private LoadingDialog dialog;
    @Override
    protected void popActivity() {
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
