/*
 * An abstract FrameLayout that fixes the contract a header view offers a holding layout. The
 * contract covers height and scroll updates, the icon's bottom position, a SCROLL, RESET or HOLD
 * state, a map of sub views and a zoom toggle.
 */
package com.vivo.frameworksupport.widget.holdlayout.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class BaseHeaderLayout extends FrameLayout {
    public BaseHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setHeaderHeight(int height);

    public abstract void setHoldingLayout(HoldingLayout holdingLayout);

    public abstract void setScrollOffset(int offset, int duration, boolean flag);

    public abstract int getImageViewBottom();

    public abstract BaseHeaderLayout.State getState();

    public abstract Map<String, Object> getSubViews();

    public abstract void setState(BaseHeaderLayout.State state);

    public abstract void setZoomEffect(boolean enabled);

    /**
     * Package-private. Its ordinals follow declaration order, which code switching on ordinal()
     * relies on.
     */
    enum State {
        SCROLL,
        RESET,
        HOLD
    }
}
