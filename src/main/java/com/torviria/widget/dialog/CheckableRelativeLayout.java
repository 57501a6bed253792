/*
 * Makes a RelativeLayout checkable by handing each Checkable call to one child: the
 * VRadioButtonTextView with id android.R.id.text1, picked up in onViewAdded as children are added.
 * Until such a child exists, the layout reports unchecked and setChecked and toggle do nothing.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Set only by onViewAdded; if several matching children are added, the last one added wins.
     */
    private VRadioButtonTextView textView;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isChecked() {
        return textView != null ? textView.isChecked() : false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() == android.R.id.text1 && child instanceof VRadioButtonTextView) {
            textView = ((VRadioButtonTextView) child);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (textView != null) {
            textView.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (textView != null) {
            setChecked(!textView.isChecked());
        }
    }

}
