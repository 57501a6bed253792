package com.vivo.frameworksupport.widget.component;

import android.widget.LinearLayout;

public class CustomDialogLayout extends LinearLayout {
    private DialogMessageTextView messageView;
    private DialogTipTextView tipView;

    /**
     * Does nothing while messageView is null.
     */
    public void setMessageGravity(int gravity) {
        DialogMessageTextView dialogMessageTextView = this.messageView;
        if (dialogMessageTextView != null) {
            dialogMessageTextView.setTextGravity(gravity);
        }
    }

    /**
     * Does nothing while tipView is null.
     */
    public void setTipGravity(int gravity) {
        DialogTipTextView dialogTipTextView = this.tipView;
        if (dialogTipTextView != null) {
            dialogTipTextView.setTextGravity(gravity);
        }
    }

    protected CustomDialogLayout() {
        super(null);
    }
}
