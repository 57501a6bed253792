/*
 * Lets the single child of a ScrollView be dragged past the top or bottom edge and springs it back
 * on release. onLayout saves the child's resting bounds. During ACTION_MOVE at an edge, the child
 * is laid out again, offset by 0.48 of the finger's distance from the last recorded y. ACTION_UP
 * animates the child back over 300 ms, restores the saved bounds and, when the animation ends,
 * tells a ReboundListener which way it was pulled. Every event still goes on to the normal
 * ScrollView handling.
 */
package com.vivo.wallet.base.component.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 *  可滚动回弹效果的scrollview
 *
 */
public class ReboundScrollView extends ScrollView {
    /**
     * Set to the first child in onFinishInflate; while it is null, touch handling goes straight to
     * ScrollView.
     */
    private View contentView; // 子View
    private int lastTouchY; // 最后触摸时的y坐标值
    private boolean upwardReboundEnabled = true; // 向上回弹启用
    private boolean downwardReboundEnabled = true; // 向下回弹启用
    private Rect originalBounds = new Rect(); // 保持子控件的初始位置
    private ReboundListener reboundListener;
    private boolean reboundActive = false; // 是否出发了回弹机制
    /**
     * Positive when the child was pulled down and negative when pulled up; computed on release and
     * cleared after the listener is told.
     */
    private int reboundOffset = 0; // 相对于原始位置的偏移量

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 是否滚动到底部
    private boolean isAtBottom() {
        // contentView等于scrollView内容布局的高度（高度加上上下滑动的距离）
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    // 是否滚动到顶部
    private boolean isAtTop() {
        // For a child shorter than the view, both isAtTop and isAtBottom hold at scrollY 0, so a
        // drag either way may rebound.
        return getScrollY() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point for the drag distance measured in ACTION_MOVE.
                lastTouchY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (reboundActive) {
                    // A child top below its saved top means the pull went downward, which gives a
                    // positive offset.
                    reboundOffset = contentView.getTop() - originalBounds.top;
                    TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, contentView.getTop(), originalBounds.top);
                    anim.setDuration(300L);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (reboundListener != null) {
                                if (reboundOffset > 0) {
                                    reboundListener.onReboundTop();
                                }
                                if (reboundOffset < 0) {
                                    reboundListener.onReboundBottom();
                                }
                                reboundOffset = 0;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    contentView.startAnimation(anim);
                    // The child goes back to its saved bounds at once; the animation started just
                    // before only draws the transition.
                    contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                    reboundActive = false;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAtTop() || isAtBottom()) {
                    int distanceY = (int) (ev.getY() - lastTouchY);
                    // A positive distanceY (finger moving down) needs upwardReboundEnabled and a
                    // negative one needs downwardReboundEnabled; otherwise the child is not moved.
                    if ((upwardReboundEnabled || distanceY <= 0) && (downwardReboundEnabled || distanceY >= 0)) {
                        // Example: a finger 100 px below lastTouchY gives (int)(100 * 0.48) = 48
                        // px, so the child lags behind the finger.
                        contentView.layout(
                                originalBounds.left,
                                originalBounds.top + ((int) (distanceY * 0.48d)),
                                originalBounds.right,
                                originalBounds.bottom + ((int) (distanceY * 0.48d)));
                        reboundActive = true;
                        break;
                    } else {
                        break;
                    }
                }
                // Updated only while not at an edge, so at an edge the distance keeps counting
                // from the last point recorded before the edge was reached, or from the touch-down
                // point.
                lastTouchY = (int) ev.getY();
                break;
            }
        return super.dispatchTouchEvent(ev);
    }

    @Override // 找到子控件view
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
    }

    @Override // 记录子控件原始位置
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        originalBounds.set(
                contentView.getLeft(),
                contentView.getTop(),
                contentView.getRight(),
                contentView.getBottom());
    }

    @Override // 强制填充视口
    public void setFillViewport(boolean fillViewport) {
        super.setFillViewport(true);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setReboundListener(ReboundListener listener) {
        reboundListener = listener;
    }

    /**
     * onReboundTop follows a downward pull with a positive offset, and onReboundBottom follows an
     * upward pull with a negative one; each runs after the return animation ends.
     */
    public interface ReboundListener {
        void onReboundBottom();

        void onReboundTop();
    }
}
