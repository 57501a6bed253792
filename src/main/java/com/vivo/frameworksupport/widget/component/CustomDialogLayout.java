/*
 * A LinearLayout holding a message view and a tip view. Gravity requests go to each child's
 * setTextGravity, and a request does nothing while that child field is null.
 */
package com.vivo.frameworksupport.widget.component;

import android.widget.LinearLayout;

public class CustomDialogLayout extends LinearLayout {
    private DialogMessageTextView messageView;
    private DialogTipTextView tipView;

    public void setMessageGravity(int gravity) {
        if (this.messageView != null) {
            this.messageView.setTextGravity(gravity);
        }
    }

    public void setTipGravity(int gravity) {
        if (this.tipView != null) {
            this.tipView.setTextGravity(gravity);
        }
    }

    protected CustomDialogLayout() {
        super(null);
    }
}
