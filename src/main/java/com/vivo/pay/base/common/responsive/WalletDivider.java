/*
 * Divider view that keeps the base constructors and adds one call that resizes its line to a
 * height taken from the app's dimension resources.
 */
package com.vivo.pay.base.common.responsive;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.pay.base.common.DimenIds;

public class WalletDivider extends VDivider {
    public WalletDivider(Context ctx) {
        super(ctx);
    }

    public WalletDivider(Context ctx, AttributeSet attr) {
        super(ctx, attr);
    }

    public WalletDivider(Context ctx, AttributeSet attr, int defStyle) {
        super(ctx, attr, defStyle);
    }

    public void setCardAdapt() {
        // The height is resolved to whole pixels from the current context's resources each time
        // this is called.
        int divierHeight = getContext().getResources().getDimensionPixelSize(
                DimenIds.dividerHeight);
        setDividerHeight(divierHeight);
    }
}
