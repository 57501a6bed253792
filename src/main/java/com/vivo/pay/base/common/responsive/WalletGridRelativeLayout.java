/*
 * Relative layout wrapper over a grid-aware base. Each of the four standard constructors is passed
 * straight through, and the class adds no fields or behavior, so it can be used wherever the base
 * is used.
 */
package com.vivo.pay.base.common.responsive;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.responsive.VGridRelativeLayout;

public class WalletGridRelativeLayout extends VGridRelativeLayout {
    public WalletGridRelativeLayout(Context context) {
        super(context);
    }

    public WalletGridRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletGridRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WalletGridRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
