/*
 * A vertical LinearLayout that puts its own header view first and lets the user drag it into view
 * by scrolling the whole layout to a negative scrollY, then settles it either closed at zero or
 * open at holdDistance. Touches pass through dispatchTouchEvent, which tracks one pointer and sets
 * the disallow-intercept flag; then onInterceptTouchEvent, which decides whether a vertical drag
 * belongs to the header through the subclass hook isAtTop; then onTouchEvent, which feeds drags to
 * moveHeader and, on release, picks a settle animation on the HeaderScroller. scroller.start(this)
 * registers this layout for onScrollUpdate and stop, which move the view and update header state
 * and listeners. Subclasses must supply holdDistance, maxScrollDistance, zoomRatio and
 * scrollChild, and override isAtTop and flingContent.
 */
package com.vivo.frameworksupport.widget.holdlayout.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.frameworksupport.widget.scroller.core.HeaderScroller;
import com.vivo.frameworksupport.widget.scroller.core.ScrollFinishListener;
import com.vivo.frameworksupport.widget.scroller.core.ScrollUpdateListener;

import java.util.Map;

/**
 * Base HoldingLayout: a vertical layout whose header can be pulled down and held.
 */
public class HoldingLayout extends LinearLayout
        implements ScrollUpdateListener, ScrollFinishListener {

    /**
     * Notified from moveHeader, resetHeader, onTouchEvent and stop; the same state can arrive more
     * than once, since stop reports reset whenever scrollY is not negative.
     */
    public interface HeaderStateListener {
        /**
         * Called with the new header state (0 reset, 1 scroll, 2 hold).
         */
        void onStateChanged(int state);
    }

    /**
     * 通知用户，header下拉距离百分比
     */
    public interface ScrollDistanceListener {
        /**
         * Every call in this class passes holdDistance as headerHeight, with scrollDistance
         * clamped to the range 0..holdDistance.
         */
        void onScrollDistance(int scrollDistance, int headerHeight);
    }

    /**
     * HeaderLayout Type
     */
    public enum HeaderType {
        BS
    }

    /**
     * 是否开启下拉有回弹的纵向滚动layout
     */
    private boolean interceptEnabled = true;

    /**
     * Context
     */
    private Context context;

    /**
     * scroller for the header
     */
    private HeaderScroller scroller;

    /**
     * maximum scroll distance of the header
     */
    protected int maxScrollDistance;

    private int minOffsetDp = 2;

    /**
     * target scroll position when the header flings back
     */
    private int flingMinScroll = -100;

    /**
     * release velocity above which the header is flung open
     */
    private int fastFlingVelocity = 2000;

    /**
     * Upper bound, in pixels per second, passed to computeCurrentVelocity when the finger lifts.
     */
    private int maxVelocity = 10000;

    private int overscrollOffset = 0;

    /**
     * maximum pull distance beyond the hold position
     */
    protected int maxPullDistance = 100;

    /**
     * Open distance in pixels at which the header rests, reached when scrollY equals
     * -holdDistance; it is zero until a subclass sets it, and it splits moveHeader into a
     * direct-offset phase and a damped pull phase.
     */
    protected int holdDistance;

    /**
     * 图片缩放倍数
     */
    protected float zoomRatio;

    /**
     * screen height
     */
    protected int screenHeight;

    private int marginDp = 12;

    private int extraOffset = 0;

    private int maxHeaderHeight = 200;

    /**
     * HoldingLayout padding Top size
     */
    private int paddingTop = -222;

    /**
     * Last X read by onInterceptTouchEvent, used only to compare horizontal against vertical
     * motion.
     */
    private float lastTouchX;

    /**
     * Last Y of dispatchPointerId, advanced only by dispatchTouchEvent and kept apart from
     * lastMoveY.
     */
    private float lastTouchY;

    /**
     * Last Y of activePointerId, shared by onInterceptTouchEvent and onTouchEvent; each move delta
     * is measured against it and it is then advanced.
     */
    private float lastMoveY;

    /**
     * Open distance at ACTION_DOWN; on release it is compared with releaseScrollY to tell whether
     * the header was pulled further open during the gesture.
     */
    private int startScrollY;

    /**
     * Open distance at ACTION_UP that chooses between settling open, flinging open and flinging
     * back.
     */
    private int releaseScrollY;

    /**
     * Negated release velocity saved when the header flings back; stop caps it at 10000 and hands
     * it to flingContent if it exceeds fastFlingVelocity.
     */
    private int flingVelocity;

    /**
     * current ActionEvent`s PointerId
     */
    private int activePointerId;

    /**
     * Both move handlers check this against -1 and return false when it matches.
     */
    private int dispatchPointerId;

    /**
     * whether touch events are intercepted
     */
    private boolean intercepting;

    /**
     * Fed every event in dispatchTouchEvent, so it also sees moves that children consume; it is
     * recycled on detach and obtained again on attach.
     */
    private VelocityTracker velocityTracker;

    /**
     * current header type
     */
    private HeaderType headerType = HeaderType.BS;

    /**
     * While true, an ACTION_DOWN never starts header interception on its own.
     */
    private boolean holdLocked;

    /**
     * Set on release when the header is below hold distance, moving up, and had reached hold
     * distance at an earlier down; the next down or move then cancels the scroller and leaves the
     * gesture to the content.
     */
    private boolean pendingRelease;

    /**
     * Paired with flingVelocity; set when a release falls through to flingBack and cleared by stop
     * once the content fling is issued.
     */
    private boolean flingPending;

    /**
     * Set at a down while the header is open at least holdDistance; together with an upward
     * release it arms pendingRelease.
     */
    private boolean reachedHoldDistance;

    /**
     * header distance callback
     */
    private ScrollDistanceListener distanceListener;

    /**
     * header state listener
     */
    protected HeaderStateListener stateListener;

    /**
     * Content hook queried through hasContentView; while it is null the pendingRelease hand-off is
     * skipped.
     */
    protected HoldingChild scrollChild;

    /**
     * system version
     */
    protected float apiLevel;

    /**
     * is filemanager
     */
    protected boolean isFileManager;

    /**
     * HeaderBar intance object
     */
    protected BaseHeaderLayout headerLayout;

    /**
     * Used only to read the screen height during construction.
     */
    private WindowManager windowManager;

    /**
     * Top padding of the content in pixels that a subclass's isAtTop compares the first child's
     * top against.
     */
    protected int listPaddingTop;

    public HoldingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoldingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // context must be stored before this call because isFileManagerApp reads the field.
        isFileManager = isFileManagerApp();
        // Most touch handling and public setters compare apiLevel against 11.0 and do nothing, or
        // defer to LinearLayout, below it, usually unless isFileManager is true.
        apiLevel = rom.support.os.util.OsVersion.getVersion();
        setOrientation(VERTICAL);
        // Each init step converts its dp fields in place, so these calls must run exactly once per
        // instance.
        initDimensions(context);
        initHeader(context);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new HeaderScroller(context);
        // Converted in place, e.g. 100 dp becomes 300 px at density 3.0; a second call would scale
        // it again.
        maxPullDistance = dpToPx(maxPullDistance);
    }

    /**
     * Scales by the system display density, adds 0.5 and truncates: 12 dp at density 2.75 gives
     * 33.5, which becomes 33; negatives truncate toward zero, so -100 dp at 2.0 gives -199.5,
     * which becomes -199.
     */
    private int dpToPx(int ori) {
        return (int) (ori * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private void initHeader(Context context) {
        // The header is added in the constructor, before any inflated children, so it always takes
        // child index 0.
        headerLayout = new BSHeaderLayout(context);
        headerLayout.setHoldingLayout(this);
        headerType = HeaderType.BS;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(headerLayout, params);
    }

    /**
     * Damping divisor for pulling past hold distance, growing linearly from 1 at offset 0 to
     * zoomRatio at offset maxPullDistance; e.g. zoomRatio 4, maxPullDistance 300, offset 150 gives
     * 1 + 0.5 * 3 = 2.5. A zero maxPullDistance or a negative offset returns 1, which also avoids
     * dividing by zero.
     */
    private float computeZoomRatio(int offset) {
        if (maxPullDistance == 0 || offset < 0) {
            return 1.0f;
        } else {
            final float percent = (float) offset / maxPullDistance;
            final float zoomRange = zoomRatio - 1;
            return (1 + percent * zoomRange);
        }
    }

    private void initDimensions(Context context) {
        minOffsetDp = dpToPx(minOffsetDp);
        overscrollOffset = dpToPx(overscrollOffset);
        marginDp = dpToPx(marginDp);
        extraOffset = dpToPx(extraOffset);
        flingMinScroll = dpToPx(flingMinScroll);
        // The large negative top padding keeps the header above the visible area until a subclass
        // sets the real padding of -holdDistance.
        paddingTop = dpToPx(paddingTop);
        setPaddingTop(paddingTop);
        maxHeaderHeight = dpToPx(maxHeaderHeight);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen height in pixels, which subclasses use to derive zoomRatio.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    private void setPaddingTop(int val) {
        setPadding(0, val, 0, 0);
    }

    /**
     * A drag belongs to the header only when the content is at its top and either the header is
     * already partly open (scrollY below 0, either direction) or it is closed and the finger moves
     * down; a closed header with an upward drag is left to the content.
     */
    private boolean shouldInterceptDrag(float dragMove) {
        Log.d("HoldingLayout", "isListViewInTopEdge:"
                + isAtTop() + " scrollY:" + getScrollY() + " deltaY:" + dragMove);

        return isAtTop() && ((getScrollY() < 0)
                || ((getScrollY() == 0) && (dragMove > 0)));
    }

    /**
     * Compares the context's package name with one fixed name; the result is cached in
     * isFileManager at construction.
     */
    private boolean isFileManagerApp() {
        return (null != context) && ("com.android.filemanager".equals(context.getPackageName()));
    }

    /**
     * current is the incoming header and target the one to remove; current is placed at target's
     * index and becomes headerLayout, while a null current changes nothing. target must already
     * have a parent, which is read to find the slot.
     */
    private void replaceHeader(BaseHeaderLayout current, BaseHeaderLayout target) {
        if (current == null) {
            return ;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        final int pos = parent.indexOfChild(target);
        if (target != null) {
            parent.removeView(target);
        }
        headerLayout = current;
        parent.addView(current, pos, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void moveHeader(float dragMove) {
        // The open distance after this step is |scrollY| + dragMove, since the layout opens by
        // scrolling to negative values.
        final int preScrollY = getScrollY();
        float absScrollDistance = Math.abs(preScrollY);
        absScrollDistance += dragMove;
        final BaseHeaderLayout.State scrollState = BaseHeaderLayout.State.SCROLL;
        // State moves to SCROLL and the listener hears 1 only on the transition, not on every
        // move.
        if (scrollState != headerLayout.getState()) {
            headerLayout.setState(scrollState);
            if (null != stateListener) {
                stateListener.onStateChanged(0x01);
            }
        }
        // Past hold distance the drag is divided by the damping factor for the current pull:
        // holdDistance 200, scrollY -250, dragMove 30, zoomRatio 4 and maxPullDistance 300 give
        // factor 1.5, so dragMove becomes 20, the pull reported is 70 and scrollY ends at -270.
        if ((int) absScrollDistance > holdDistance) {
            dragMove /= computeZoomRatio((int) (Math.abs(preScrollY) - holdDistance));
            absScrollDistance = Math.abs(preScrollY) + dragMove;
            int pullHeight = (int) absScrollDistance - holdDistance;
            if (pullHeight <= 0) {
                pullHeight = 0;
            }
            headerLayout.updatePull(pullHeight, maxPullDistance, true);
            headerLayout.updateOffset(holdDistance);
        } else {
            // Below hold distance the header offset follows the finger directly and is clamped at
            // 0.
            int offset = (int) absScrollDistance;
            if (offset <= 0) {
                offset = 0;
            }
            headerLayout.updatePull(offset, holdDistance, false);
            headerLayout.updateOffset(offset);
        }
        // An upward drag that would carry scrollY to zero or beyond snaps closed instead; e.g.
        // scrollY -10 and dragMove -15 give 5, so scrollTo(0, 0).
        if ((dragMove < 0) && ((preScrollY - dragMove) >= 0)) {
            scrollTo(0, 0);
            if (distanceListener != null) {
                distanceListener.onScrollDistance(0, holdDistance);
            }
        } else if (dragMove > 0 && absScrollDistance >= maxScrollDistance) {
            // A downward drag reaching maxScrollDistance is clamped there rather than scrolled
            // further.
            scrollTo(0, -maxScrollDistance);
        } else {
            if (distanceListener != null) {
                // The distance reported comes from the position before this move, clamped to
                // 0..holdDistance.
                int distance = (int) (Math.abs(preScrollY) < holdDistance
                        ? Math.abs(preScrollY) : holdDistance);
                if (distance <= 0) {
                    distance = 0;
                }
                distanceListener.onScrollDistance(distance, holdDistance);
            }
            // Negated because a downward drag (positive) must make scrollY more negative to reveal
            // more header.
            scrollBy(0, -(int) dragMove);
        }
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollUpdate() {
        // The scroller works in positive open distance, the negation of scrollY.
        int scrollY = scroller.getCurrentPosition();
        if (distanceListener != null) {
            int distance = (scrollY < holdDistance ? scrollY : holdDistance);
            if (distance <= 0) {
                distance = 0;
            }
            distanceListener.onScrollDistance(distance, holdDistance);
        }
        // At or below zero the header snaps closed and the animation stops, so an overshoot never
        // scrolls the layout past its top.
        if (scrollY <= 0) {
            scrollTo(0, 0);
            scroller.abortAnimation();
            headerLayout.updatePull(0, holdDistance, false);
            headerLayout.updateOffset(0);
        } else {
            // Past hold distance only the pull is updated and the offset is left at its last
            // value; below it, both follow the position.
            boolean isPulling = scrollY - holdDistance > 0;
            if (isPulling) {
                headerLayout.updatePull(scrollY - holdDistance, maxPullDistance, isPulling);
            } else {
                headerLayout.updatePull(scrollY, holdDistance, isPulling);
                headerLayout.updateOffset(scrollY);
            }
            // Position is clamped to maxScrollDistance, e.g. 600 with a maximum of 500 scrolls to
            // -500.
            scrollTo(0, -(scrollY < maxScrollDistance ? scrollY : maxScrollDistance));
            postInvalidateOnAnimation();
        }
    }

    public void smoothResetScroll() {
        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }

        // position is scrollY, so -position is the open distance handed to the scroller with 0 as
        // target; nothing starts when the header is already closed.
        int position = getScrollY();
        if (null != scroller && 0 != position) {
            scroller.startScroll(-position, 0);
            scroller.start(this);
        }
    }

    public void resetHeader() {
        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }

        // Jumps closed without animation and notifies both listeners, only when the header is not
        // already closed.
        if (0 != getScrollY()) {
            scrollTo(0, 0);
            headerLayout.setState(BaseHeaderLayout.State.RESET);
            if (null != stateListener) {
                stateListener.onStateChanged(0x00);
            }
            if (null != distanceListener) {
                distanceListener.onScrollDistance(0, holdDistance);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unlike the other handlers, this gate has no isFileManager exception.
        if (apiLevel < 11.0) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getActionMasked();
        int pointerIndex = ev.getActionIndex();
        // Every event is recorded here, ahead of children and of onTouchEvent, so release velocity
        // reflects the whole gesture.
        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dispatchPointerId = ev.getPointerId(0);
                lastTouchY = ev.getY(0);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int removePointerId = ev.getPointerId(pointerIndex);
                // When the tracked pointer lifts, tracking moves to index 1 if it was at index 0,
                // otherwise to index 0; e.g. two fingers with index 0 lifting leaves index 1
                // tracked.
                if (dispatchPointerId == removePointerId) {
                    int pointerCount = 0;
                    if (0 == pointerIndex) {
                        pointerCount = 1;
                    }
                    dispatchPointerId = ev.getPointerId(pointerCount);
                    lastTouchY = ev.getY(pointerCount);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (-1 == dispatchPointerId) {
                    return false;
                }
                int moveIndex = ev.findPointerIndex(dispatchPointerId);
                float dragMove = ev.getY(moveIndex) - lastTouchY;
                float absDragMove = Math.abs(dragMove);
                lastTouchY = ev.getY(moveIndex);
                // The result is applied with requestDisallowInterceptTouchEvent, which sets this
                // layout's own disallow flag and passes it to ancestors, so a drag not meant for
                // the header is intercepted by neither this layout nor its parents.
                boolean shouldIntercept = shouldInterceptDrag(dragMove);
                if (shouldIntercept) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dispatchPointerId = ev.getPointerId(pointerIndex);
                lastTouchY = ev.getY(pointerIndex);
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    public BaseHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    public Map<String, Object> getHeaderSubViews() {
        return headerLayout.getSubViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker is recycled on detach, so a layout that is attached again must obtain a new
        // one before dispatchTouchEvent uses it.
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The base class always answers false, which makes shouldInterceptDrag false and leaves the
     * header inert until a subclass overrides this.
     */
    protected boolean isAtTop() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!interceptEnabled) {
            return false;
        }

        if (apiLevel < 11.0 && !isFileManager) {
            return false;
        }

        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // A touch landing while a pending release is armed and the list has content that
                // is off its top cancels the settle animation and lets the content have the
                // gesture.
                if ((null != scroller) && (null != scrollChild) && scrollChild.hasContentView()
                        && !isAtTop() && pendingRelease) {
                    pendingRelease = false;
                    scroller.cancel();
                    intercepting = false;
                } else {
                    lastTouchX = event.getX(0);
                    lastMoveY = event.getY(0);
                    startScrollY = Math.abs(getScrollY());
                    flingVelocity = 0;
                    if (Math.abs(getScrollY()) >= holdDistance) {
                        reachedHoldDistance = true;
                    }
                    // Intercepts at once only while the header is caught partway, neither closed
                    // nor exactly at hold; e.g. with holdDistance 200, scrollY -120 intercepts and
                    // -200 does not.
                    intercepting = Math.abs(getScrollY()) != 0
                            && holdDistance != Math.abs(getScrollY()) && !holdLocked && isAtTop();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // For ACTION_MOVE getActionIndex is 0, so the first pointer's coordinates are
                // read.
                float moveX = event.getX(pointerIndex) - lastTouchX;
                float moveY = event.getY(pointerIndex) - lastMoveY;
                float absX = Math.abs(moveX);
                float absY = Math.abs(moveY);
                lastTouchX = event.getX(pointerIndex);
                lastMoveY = event.getY(pointerIndex);
                // Mostly horizontal motion is never taken, and a move with no vertical change
                // keeps the previous decision.
                if (absX > absY) {
                    intercepting = false;
                } else if (0 != absY) {
                    intercepting = shouldInterceptDrag(moveY);
                }
                break;
            default:
        }
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptEnabled) {
            return false;
        }

        if (apiLevel < 11.0 && !isFileManager) {
            return false;
        }

        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startScrollY = Math.abs(getScrollY());
                // Returning true for the down keeps the rest of the gesture coming to this
                // handler.
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(pointerIndex);
                lastMoveY = event.getY(pointerIndex);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int currentPointerId = event.getPointerId(pointerIndex);
                if (activePointerId == currentPointerId) {
                    int pointerCount = 0;
                    if (0 == pointerIndex) {
                        pointerCount = 1;
                    }
                    activePointerId = event.getPointerId(pointerCount);
                    lastMoveY = event.getY(pointerCount);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if ((null != scroller) && (null != scrollChild) && scrollChild.hasContentView()
                        && !isAtTop() && pendingRelease) {
                    pendingRelease = false;
                    scroller.cancel();
                    // Rewriting the event as ACTION_DOWN and dispatching it again restarts the
                    // gesture through dispatchTouchEvent and onInterceptTouchEvent so children can
                    // receive it.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(event);
                } else {
                    // A new drag stops any settle animation so the finger controls the header
                    // directly.
                    scroller.abortAnimation();
                    int activeIndex = event.findPointerIndex(activePointerId);
                    if ((-1 == dispatchPointerId) || (-1 == activeIndex)) {
                        return false;
                    }
                    float dragMove = event.getY(activeIndex) - lastMoveY;
                    lastMoveY = event.getY(activeIndex);
                    final boolean shouldIntercept = shouldInterceptDrag(dragMove);
                    if (shouldIntercept) {
                        moveHeader(dragMove);
                    } else {
                        // Once the drag no longer belongs to the header, such as an upward move
                        // with the header closed, the header is marked reset and the gesture is
                        // restarted as a down for the children.
                        headerLayout.setState(BaseHeaderLayout.State.RESET);
                        if (null != stateListener) {
                            stateListener.onStateChanged(0x00);
                        }
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                // Velocity is computed in pixels per second and capped at maxVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                int scrollDistance = getScrollY();
                releaseScrollY = Math.abs(scrollDistance);
                if (releaseScrollY < holdDistance) {
                    final float releaseVelocity = velocityTracker.getYVelocity();
                    // An upward release after the header had reached hold distance arms the
                    // hand-off checked on the next touch.
                    if (releaseVelocity < 0 && reachedHoldDistance) {
                        pendingRelease = true;
                    }
                    // The downward velocity scaled by 0.2 must exceed fastFlingVelocity to fling
                    // the header open.
                    final float fling = releaseVelocity * 0.2f;
                    if (fling > fastFlingVelocity) {
                        scroller.fling(-scrollDistance, (int) fling, 0, holdDistance, maxPullDistance);
                    } else if ((releaseScrollY > holdDistance / 2)
                            && ((releaseScrollY - startScrollY) > 0)) {
                        // Past half the hold distance and opened further during the gesture, the
                        // header settles at hold; e.g. holdDistance 200, start 50, release 130
                        // gives 130 > 100 and 80 > 0.
                        scroller.startScroll(-getScrollY(), holdDistance);
                    } else {
                        // Otherwise the header flings back toward flingMinScroll, and the negated
                        // velocity is kept so stop can pass it on to the content.
                        flingVelocity = (int) -releaseVelocity;
                        flingPending = true;
                        scroller.flingBack(-getScrollY(),
                                flingMinScroll, (int) releaseVelocity);
                    }
                } else {
                    // At or beyond hold distance the header always settles back to exactly
                    // holdDistance.
                    scroller.startScroll(-getScrollY(), holdDistance);
                }
                scroller.start(this);
                break;

            default:
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // a held header is reset whenever the window visibility changes
        if ((null != headerLayout) && BaseHeaderLayout.State.HOLD == headerLayout.getState()) {
            resetHeader();
        }
    }

    public void setHeaderLayout(BaseHeaderLayout target) {
        // The parameter is already typed, so this test only rejects null.
        if (!(target instanceof BaseHeaderLayout)) {
            return;
        }
        replaceHeader(target, headerLayout);
    }

    public void setHeaderLayoutType(HeaderType type) {
        // Asking for the current type is a no-op; otherwise a fresh header of that type replaces
        // the current one at the same child index.
        if (type == headerType) {
            return;
        }
        headerType = type;
        BaseHeaderLayout target = headerLayout;
        switch (headerType) {
            case BS:
                target = new BSHeaderLayout(context);
                break;

            default:
        }
        replaceHeader(target, headerLayout);
    }

    /**
     * 设置表头滚动距离的监听
     *
     * @param listener ScrollDistanceListener
     */
    public void setHeaderScrollDistanceListener(ScrollDistanceListener listener) {
        // Ignored below 11.0 unless isFileManager is true.
        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }
        distanceListener = listener;
    }

    /**
     * 监听表头的状态
     */
    public void setHeaderStateChangedListener(HeaderStateListener listener) {
        // Unlike the other setters, this one is ignored below 11.0 even when isFileManager is
        // true.
        if (apiLevel < 11.0) {
            return;
        }
        stateListener = listener;
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }
        // When false, onInterceptTouchEvent and onTouchEvent return false at once, while
        // dispatchTouchEvent keeps tracking pointers.
        this.interceptEnabled = interceptEnabled;
    }

    /**
     * @param zoom boolean
     */
    public void setZoomEffect(boolean zoom) {
        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }
        // Forwarded to the current header, so it does not carry over to a header installed later.
        headerLayout.setZoomEffect(zoom);
    }

    /**
     * Receives the capped fling-back velocity from stop; the base class does nothing with it.
     */
    protected void flingContent(int fling) {
    }

    /**
     * 表头隐藏或者显示到指定位置后，告知table恢复执行原来的操作
     */
    @TargetApi(21)
    @Override
    public void stop() {
        // The velocity is capped at 10000 before the threshold test, so flingContent never
        // receives more.
        if (flingVelocity > 10000) {
            flingVelocity = 10000;
        }
        if ((flingPending) && (flingVelocity > fastFlingVelocity)) {
            flingPending = false;
            flingContent(flingVelocity);
        }
        int scrollY = getScrollY();
        int releaseScrollY = Math.abs(scrollY);
        // A closed or over-scrolled position reports reset, and exactly holdDistance open reports
        // hold, e.g. scrollY -200 with holdDistance 200; any other end position leaves the state
        // unchanged.
        if (scrollY >= 0) {
            if (null != stateListener) {
                stateListener.onStateChanged(0x00);
            }
            headerLayout.setState(BaseHeaderLayout.State.RESET);
        }
        if (holdDistance == releaseScrollY) {
            if (null != stateListener) {
                stateListener.onStateChanged(0x02);
            }
            headerLayout.setState(BaseHeaderLayout.State.HOLD);
        }
    }

}
