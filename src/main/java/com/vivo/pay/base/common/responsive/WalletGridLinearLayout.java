/*
 * Linear layout that only forwards the four standard view constructors to its grid-aware base. XML
 * inflation, default style attributes and style resources keep working, and the class adds no
 * behavior of its own.
 */
package com.vivo.pay.base.common.responsive;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.responsive.VGridLinearLayout;

public class WalletGridLinearLayout extends VGridLinearLayout {
    public WalletGridLinearLayout(Context context) {
        super(context);
    }

    public WalletGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WalletGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
