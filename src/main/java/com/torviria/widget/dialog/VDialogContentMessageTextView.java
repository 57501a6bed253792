package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message text of a dialog: a {@link VCustomTextView} inflated from the message layout.
 */
public class VDialogContentMessageTextView extends VCustomTextView {
    /**
     * Adds no behaviour. The text and line-count reports come from VCustomTextView.
     */
    public VDialogContentMessageTextView(Context context) {
        super(context);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
