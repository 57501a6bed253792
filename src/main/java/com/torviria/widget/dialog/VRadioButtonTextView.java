package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * The checkable row text of a single-choice dialog list (found under android.R.id.text1 of a
 * {@link CheckableRelativeLayout} row).
 */
public class VRadioButtonTextView extends CheckedTextView {
    public VRadioButtonTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor. Without it the view cannot be inflated
     * from XML.
     */
    public VRadioButtonTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
