package com.vivo.pay.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One icon of the bank card's activity row; the holder animates it as a plain view.
 */
public class SwipeIconLayout extends LinearLayout {

    public SwipeIconLayout(Context context) {
        super(context);
    }

    /**
     * The attribute constructors let the view be inflated from XML and styled there.
     */
    public SwipeIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
