package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * The checkable row text of a multi-choice dialog list (found under android.R.id.text1).
 */
public class VCheckBoxTextView extends CheckedTextView {
    /**
     * Behaves as a plain CheckedTextView; only the class name differs.
     */
    public VCheckBoxTextView(Context context) {
        super(context);
    }

    public VCheckBoxTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
