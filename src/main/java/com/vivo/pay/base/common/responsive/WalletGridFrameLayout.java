/*
 * Frame layout that adds nothing to its grid-aware base. Each of the four standard constructors is
 * forwarded unchanged, so the view can be built from code or inflated from XML with a style.
 */
package com.vivo.pay.base.common.responsive;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.responsive.VGridFrameLayout;

public class WalletGridFrameLayout extends VGridFrameLayout {
    public WalletGridFrameLayout(Context context) {
        super(context);
    }

    public WalletGridFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WalletGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
