/*
 * Adds pull-to-refresh tracking to a ScrollView. Each touch event is read before normal scrolling,
 * and downward finger travel is halved and sent to a header callback while no refresh is running.
 * When the finger lifts, the header decides whether a refresh starts. lastY, pointerId and
 * offsetSum carry one gesture across events, and a lastY of -1 marks that no gesture is in
 * progress. If the header accepts a release, refreshing is set and the release listener is called.
 * refreshComplete must be called afterwards, or later pulls and releases are ignored.
 */
package com.vivo.wallet.base.component.view.pullrefresh.scrollview;

import app.device.LogUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.vivo.wallet.base.component.view.listener.HeaderCallback;
import com.vivo.wallet.base.component.view.listener.ReleaseListener;
import com.vivo.wallet.base.component.view.pullrefresh.recycleview.AppBarStateChangeListener;
import com.vivo.wallet.base.component.view.pullrefresh.view.WalletRefreshHeader;

public class PullRefreshScrollView extends ScrollView {

    // 是否刷新标示
    private boolean pullRefreshEnabled = true;
    /**
     * True from an accepted release until refreshComplete. While it is set, moves are not sent to
     * the header and releases do not call the listener.
     */
    private boolean refreshing;
    /**
     * Y of the last handled event. The value -1 marks no active gesture and is restored on
     * ACTION_UP.
     */
    private float lastY = -1;
    /**
     * Running total of the halved deltas since the gesture began. It is passed to the header with
     * each move.
     */
    private float offsetSum;
    /**
     * Pointer whose Y is followed during moves. It is replaced when a second finger goes down or
     * when the tracked pointer disappears.
     */
    private int pointerId;
    /**
     * Pulls reach the header only while this equals EXPANDED.
     */
    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;
    private HeaderCallback refreshHeader;

    private ReleaseListener refreshListener;

    public PullRefreshScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupHeader() {
        // Turns off the platform over-scroll effect, so only the header reacts to pulls at the
        // edge.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (pullRefreshEnabled) {
            setRefreshHeader(new WalletRefreshHeader(getContext().getApplicationContext()));
            setRefreshHeader(null);
        }
    }

    public boolean isHeaderAttached() {
        // True only when pulling is enabled, a header is set and the header's view currently has a
        // parent.
        return this.pullRefreshEnabled && refreshHeader != null && refreshHeader.getHeaderView().getParent() != null;
    }

    @Override
    protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Seeds the gesture when a move arrives without a preceding ACTION_DOWN, for example after
        // ACTION_UP reset lastY to -1. The first delta is then zero instead of being measured from
        // -1.
        if (lastY == -1) {
            lastY = motionEvent.getY();
            pointerId = motionEvent.getPointerId(0);
            offsetSum = 0;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = motionEvent.getY();
                pointerId = motionEvent.getPointerId(0);
                offsetSum = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = motionEvent.findPointerIndex(pointerId);
                // The tracked pointer is gone, so tracking falls back to the first pointer.
                if (pointerIndex == -1) {
                    pointerIndex = 0;
                    pointerId = motionEvent.getPointerId(pointerIndex);
                }
                final int currentY = (int) motionEvent.getY(pointerIndex);
                // Only half the finger travel is applied, which gives drag resistance: a 40 px
                // move yields a deltaY of 20. currentY is cast to int, so sub-pixel movement is
                // dropped.
                final float deltaY = (currentY - lastY) / 2;
                LogUtils.logDebug("PullRefreshScrollView", "moveY:" + currentY + " mLastY:" + lastY + " deltaY:" + deltaY);
                lastY = currentY;
                offsetSum += deltaY;
                LogUtils.logDebug("PullRefreshScrollView", "mSumOffSet:" + offsetSum);
                // The pull reaches the header only when the header is attached, enabled, idle, the
                // state is EXPANDED and the header reports type 0.
                if (isHeaderAttached() && pullRefreshEnabled && !refreshing &&
                        state == AppBarStateChangeListener.State.EXPANDED && refreshHeader.getType() == 0) {
                    refreshHeader.onPull(deltaY, offsetSum);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over tracking and resets lastY, so its first move does not
                // jump by the distance between the two fingers.
                pointerIndex = motionEvent.getActionIndex();
                pointerId = motionEvent.getPointerId(pointerIndex);
                lastY = (int) motionEvent.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_UP:
                lastY = -1;
                pointerId = -1;
                // The release check is skipped while a refresh is already running, so the listener
                // fires once per refresh.
                if (isHeaderAttached() && pullRefreshEnabled && !refreshing) {
                    // The header's isRefreshing decides whether the pull passed its threshold.
                    // Once set, refreshing blocks further pulls and releases until
                    // refreshComplete.
                    if (refreshHeader != null && refreshHeader.isRefreshing() && refreshListener != null) {
                        refreshing = true;
                        refreshListener.onRelease();
                    }
                }
                break;
        }
        // ScrollView still handles every event for scrolling; the tracking above only observes.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Ends a running refresh, so pulls and releases are taken again.
     */
    public void refreshComplete() {
        refreshing = false;
    }

    public void setOnRefreshListener(final ReleaseListener listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnabled(final boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setRefreshHeader(final HeaderCallback refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public PullRefreshScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHeader();
    }
}
