/*
 * A FrameLayout that implements ReleaseListener and RefreshCallback with empty bodies, so every
 * callback is a no-op and a subclass can override only the ones it needs. The two-argument
 * constructor delegates with a default style attribute of 0.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RefreshHeaderLayoutAdapter extends FrameLayout implements ReleaseListener, RefreshCallback {
    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onMove(int dy, boolean isComplete, boolean isUpOrCancel, boolean isFinished) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onPrepare() {
    }

}
