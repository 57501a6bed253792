/*
 * Adds the typed nested-scrolling parent callbacks to NestedScrollLayout: each untyped overload
 * forwards with type 0, and the typed ones reuse the inherited pre-scroll consumption, scroll
 * handling, nestedScrollingHelper and overScroller. A nested scroll is accepted only on the axis
 * that matches getOrientation(), with orientation 1 paired with the vertical bit 2 and any other
 * value with the horizontal bit 1. On stop, a nonzero moveDistance sets overScrolling and springs
 * the offset back, and pre-fling is claimed while either is active. Below API 21 most callbacks do
 * nothing.
 */
package com.vivo.sybenix.nestedScroll;

import compat.core.view.NestedScrollConsumer;
import compat.core.view.SwipeReporter;

import sybenix.util.SpringLog;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class NestedScrollLayout3 extends NestedScrollLayout implements SwipeReporter, NestedScrollConsumer {
    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (Build.VERSION.SDK_INT >= 21) {
            consumeNestedPreScroll(dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0, consumedScroll);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // The three-argument super call runs on every API level, while the helper is told the type
        // only on 21+.
        super.onNestedScrollAccepted(child, target, axes);
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedScrollLayout", "onNestedScrollAccepted");
            this.nestedScrollingHelper.onNestedScrollAccepted(child, target, axes, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Example: orientation 1 with axes 2 accepts, but with axes 1 it refuses; any other
        // orientation with axes 1 accepts.
        boolean z = false;
        SpringLog.logVerbose("NestedScrollLayout", "onStartNestedScroll2");
        if (Build.VERSION.SDK_INT >= 21) {
            if (getOrientation() == 1) {
                if ((axes & 2) != 0) {
                    z = true;
                }
                return z;
            }
            if ((axes & 1) != 0) {
                z = true;
            }
            return z;
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + this.moveDistance);
            // The helper is told about the stop before the spring-back starts.
            this.nestedScrollingHelper.onStopNestedScroll(target, type);
            // The offset is truncated to int for the spring-back, so a moveDistance of 37.8 starts
            // it from 37; postInvalidateOnAnimation then requests a redraw on the next frame.
            if (this.moveDistance != 0.0f) {
                this.overScrolling = true;
                if (getOrientation() == 1) {
                    this.overScroller.springBackVertical((int) this.moveDistance, 0, 0);
                } else {
                    this.overScroller.springBackHorizontal((int) this.moveDistance, 0, 0);
                }
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * The untyped overloads below all forward with type 0.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, 0);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Only type 0 on API 21+ reaches the five-argument super call, and the consumed array is
        // left unwritten.
        if (Build.VERSION.SDK_INT < 21 || type != 0) {
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports the axes held by the helper, which the typed accept callback updates.
        return this.nestedScrollingHelper.getNestedScrollAxes();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, final float velocityX, final float velocityY, final boolean consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, final float velocityX, final float velocityY) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        SpringLog.logVerbose("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + this.moveDistance);
        // Returning true while an offset or spring-back is active claims the fling, so the child
        // does not fling.
        if (this.moveDistance != 0.0f || this.overScrolling) {
            return true;
        }
        // Negative vertical velocity is checked against the top flag and positive against the
        // bottom flag. Horizontally, negative velocity is checked against the left flag and
        // positive against the right flag. A disabled edge hands the fling to the child untouched.
        if (getOrientation() == 1) {
            if (!this.topOverScrollEnabled && velocityY < 0.0f) {
                return false;
            }
            if (!this.bottomOverScrollEnabled && velocityY > 0.0f) {
                return false;
            }
        } else {
            if (!this.leftOverScrollEnabled && velocityX < 0.0f) {
                return false;
            }
            if (!this.rightOverScrollEnabled && velocityX > 0.0f) {
                return false;
            }
        }
        // Example: vertical orientation, velocityY -1200 and top over-scroll enabled starts the
        // layout's own fling, and returning false still lets the child fling.
        startFling(velocityX, velocityY);
        return false;
    }
}
