package com.vivo.pay.base.common.verify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bar under the password field of the letter keyboard page; its confirm key is enabled only once
 * the typed password is long enough.
 */
public class ComplexKeyboardView extends LinearLayout {

    public ComplexKeyboardView(Context context) {
        super(context);
    }

    public ComplexKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfirmEnable(boolean enable) {
        View confirm = findViewById(com.vivo.nfcbaseapp.R.id.keyConfirm);
        if (confirm != null) {
            confirm.setEnabled(enable);
        }
    }
}
