package com.vivo.frameworksupport.widget.component;

import android.widget.LinearLayout;

public class CustomDialogLayout extends LinearLayout {
    private DialogMessageTextView messageView;
    private DialogTipTextView tipView;

    /**
     * Does nothing while messageView is null.
     */
    public void setMessageGravity(int i) {
        DialogMessageTextView dialogMessageTextView = this.messageView;
        if (dialogMessageTextView != null) {
            dialogMessageTextView.setTextGravity(i);
        }
    }

    /**
     * Does nothing while tipView is null.
     */
    public void setTipGravity(int i) {
        DialogTipTextView dialogTipTextView = this.tipView;
        if (dialogTipTextView != null) {
            dialogTipTextView.setTextGravity(i);
        }
    }

    protected CustomDialogLayout() {
        super(null);
    }
}
