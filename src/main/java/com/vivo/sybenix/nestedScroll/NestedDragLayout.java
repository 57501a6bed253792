/*
 * Turns a vertical or horizontal LinearLayout into a nested-scrolling parent that shifts its first
 * child with translationX/translationY when that child scrolls past its edge, then springs it
 * back. Unconsumed nested-scroll deltas go through scrollWithResistance, which shrinks them as the
 * offset grows and passes the result to translateContent. onNestedPreScroll spends scrolling in
 * the opposite direction on undoing that offset before the child scrolls. Flings and release both
 * start a ReboundOverScroller that computeScroll polls each frame, and isOverScrolling decides
 * whether its position is applied to the content. moveDistance is the one offset all these paths
 * read and write. checkDragCall fires a listener when the offset passes a set distance in the
 * chosen direction. onFinishInflate has to run before any nested scroll, because it picks the
 * content child and creates the scroller.
 */
package com.vivo.sybenix.nestedScroll;


import app.wallet.res.ResourceIds;
import app.overscroll.rebound.ReboundOverScroller;
import sybenix.util.SpringLog;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Drives both the fling (flingContent) and the spring back (springBack, onStopNestedScroll),
     * and is polled by computeScroll. It is created in onFinishInflate, so it is null before
     * inflation finishes.
     */
    private ReboundOverScroller scroller;
    private View contentView;
    private DragCallListener dragCallListener;

    private float scrollFactor = -1.0f;
    private float multiplier = 1.0f;
    /**
     * Current translation of contentView along the layout axis. It is written only by
     * translateContent. Positive means moved down or right, negative means moved up or left, and 0
     * means at rest.
     */
    private float moveDistance;//content当前位置
    /**
     * Scroller position from the previous frame, so computeScroll can get a per-frame delta.
     * flingContent resets it to 0 because every fling starts at position 0.
     */
    private int lastScrollY;//针对scroller的变量，用于保存上个offset的值
    private int lastScrollX;
    private int maxDistance;
    /**
     * While true, computeScroll writes the scroller position straight into the translation instead
     * of checking for a new edge hit.
     */
    private boolean isOverScrolling = false;//是否处于overScroll阶段，用于区分自发滚动事件和overScroll
    private boolean topOverScrollEnable = true;//是否允许顶部拉伸越界
    private boolean leftOverScrollEnable = true;
    private boolean bottomOverScrollEnable = true;
    private boolean rightOverScrollEnable = true;
    private float downX = 0;
    private float downY = 0;
    /**
     * Becomes true on the third ACTION_MOVE of a gesture. After that, dispatchTouchEvent stops
     * re-deciding whether the parent may intercept.
     */
    private boolean isMoveConfirmed = false;
    private int moveCount = 0;
    private boolean touchEnable = true;//是否可触摸
    private boolean disallowInterceptEnable = false;//子类主动触发父类拦截false：父类会受子类事件的影响  true：父类不会受子类事件的影响
    private boolean isTouchHeld = false;//按下后首次移动时是否需要停止回弹
    /**
     * decayExponent, linearCoefficient, expCoefficient and expExponent make up the resistance
     * divisor in scrollWithResistance. Larger values give a stiffer pull.
     */
    private float decayExponent = 1.0f;
    private float linearCoefficient = 2.5f;
    private float expCoefficient = 1.0f;
    private float expExponent = 1.2f;
    /**
     * Absolute offset, in pixels, that checkDragCall needs before the listener fires.
     */
    private float dragCallDistance = 600.0f;
    /**
     * 0 is the default state. triggerDragCall sets it to 1, and it returns to 0 when the scroller
     * is idle, or on ACTION_DOWN with no offset. While it is non-zero, the drag call cannot fire
     * again.
     */
    private int status = 0;
    /**
     * Chooses which pull direction triggers the drag call: 1 down, 2 up, 3 right, 4 left.
     * setDragCallMode keeps it in that range.
     */
    private int dragCallMode = 1;
    private final NestedScrollingParentHelper nestedScrollParentHelper = new NestedScrollingParentHelper(this);

    /**
     * Largest allowed offset on each side. Each is a screen dimension when that side is enabled,
     * and 0 when it is disabled. A 0 makes scrollWithResistance ignore deltas toward that side.
     */
    private int topOverScrollDistance;
    private int bottomOverScrollDistance;
    private int rightOverScrollDistance;
    private int leftOverScrollDistance;

    /**
     * 设置乘数因子
     */
    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * 设置滚动的系数
     */
    public void setScrollFactor(Float scrollFactor) {
        // The default -1 flips the sign of the damped delta. A positive unconsumed dy (scrolling
        // past the bottom) therefore moves the content to a negative, upward translation.
        this.scrollFactor = scrollFactor;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }


    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Nested scrolling is only turned on for API 21 and up. Every nested callback below does
        // nothing on older versions.
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
        //读取设置的触摸滑动属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.nestedDragLayoutAttrs, defStyle, 0);
        // Only the attributes actually set in XML are visited. recycle runs in finally so the
        // TypedArray is released even if a setter throws.
        try {
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == ResourceIds.disallowInterceptEnableIndex) {
                    boolean disallowIntercept = typedArray.getBoolean(attr, false);
                    setDisallowInterceptEnable(disallowIntercept);
                } else if (attr == ResourceIds.touchEnableIndex) {
                    boolean touchEnable = typedArray.getBoolean(attr, true);
                    setTouchEnable(touchEnable);
                }
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Damps an unconsumed scroll delta according to how far the content is already displaced. nor
     * is the current offset as a fraction of the limit for the side the delta pushes toward. The
     * divisor is nor^decayExponent*linearCoefficient + (nor+1)^expExponent*expCoefficient. At
     * rest, nor=0 gives a divisor of 1, so a delta of 30 moves the content 30 px. At nor=0.5 the
     * divisor is 0.5*2.5 + 1.5^1.2 ≈ 1.25 + 1.63 = 2.88, so 30 becomes 10.4, truncated to 10.
     */
    private void scrollWithResistance(float unconsumed) {
        if (unconsumed == 0) {
            return;
        }
        float maxSpringDistance;
        if (getOrientation() == LinearLayout.VERTICAL) {
            maxSpringDistance = unconsumed > 0 ? bottomOverScrollDistance : topOverScrollDistance;
        } else {
            maxSpringDistance = unconsumed > 0 ? rightOverScrollDistance : leftOverScrollDistance;
        }
        // A disabled side has a limit of 0. Returning here also keeps the division on the next
        // line from producing an infinite ratio.
        if (maxSpringDistance == 0) {
            return;
        }
        float nor = Math.abs(moveDistance) / maxSpringDistance;
        float factor = (float) Math.pow(nor + 1f, expExponent);
        float scrollY = (int) (unconsumed / ((float) Math.pow(nor, decayExponent) * linearCoefficient + factor * expCoefficient));
        // The drag-call check sees the same target offset that translateContent is about to apply,
        // so the listener fires on the frame that crosses the threshold.
        checkDragCall(moveDistance + scrollFactor * scrollY);
        translateContent(moveDistance + scrollY * scrollFactor);
    }

    /**
     * Stops a running spring the first time the finger moves, then clears the flag so later moves
     * in the same gesture do nothing.
     */
    private void stopSpringOnTouch() {
        abortSpringBack();
        isTouchHeld = false;
    }

    private void abortSpringBack() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.stop();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts a nested scroll only when the child scrolls along this layout's own axis. For
        // example, a vertical layout ignores a purely horizontal RecyclerView.
        if (Build.VERSION.SDK_INT >= 21) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= 21) {
            nestedScrollParentHelper.onNestedScrollAccepted(child, target, axes);
        }
    }

    /**
     * 子View滚动前，先用滚动距离抵消当前的越界位移
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            consumePreScroll(dx, dy, consumed);
        }
    }

    /**
     * Only the unconsumed part along the layout axis matters here. It is non-zero once the child
     * has reached its end and cannot use the rest of the finger movement.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("test>>>", "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
            if (getOrientation() == LinearLayout.VERTICAL) {
                scrollWithResistance(dyUnconsumed);//overScroll
            } else {
                scrollWithResistance(dxUnconsumed);
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedDragLayout", "onStopNestedScroll, mMoveDistance = " + moveDistance);
            // 松手时位移为0，不再启动startCubicBack
            if (moveDistance != 0) {
                // Setting this before starting the scroller makes computeScroll apply the animated
                // position directly to the content. Otherwise it would treat the animation as a
                // fling that might hit an edge.
                isOverScrolling = true;
                if (getOrientation() == LinearLayout.VERTICAL) {
                    scroller.startCubicBackY((int) moveDistance, 0, 0);
                } else {
                    scroller.startCubicBackX((int) moveDistance, 0, 0);
                }
                // Schedules the next frame, which calls computeScroll and keeps the spring
                // running.
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Spends scrolling in the opposite direction on undoing the current offset, and reports the
     * amount spent through consumed so the child gets only the rest. For example, with
     * moveDistance=20 and dy=50, consumed[1] gets 20, the content returns to 0, and the child
     * scrolls the other 30. With dy=5, consumed[1] gets 5 and the offset becomes 15. The float
     * moveDistance is narrowed to int by the compound assignment.
     */
    private void consumePreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            // 处理上拉，回弹微调逻辑
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                }
            }
            // 处理下拉，回弹微调逻辑
            if (dy < 0 && moveDistance < 0) {
                // Both values are negative here, so dy < moveDistance means the finger moved
                // further than the offset. For example, dy=-50 with moveDistance=-20 is fully
                // absorbed.
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                }
            }
        } else {
            //处理左滑，回弹微调逻辑
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                }
            }
            // 处理右滑，回弹微调逻辑
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                }
            }
        }
    }

    private void transContentByScroll(float distance) {
        translateContent(distance);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedDragLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
            // 没有位移且对应方向的越界被关闭时，不处理fling
            if (moveDistance == 0) {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    if (!topOverScrollEnable && velocityY < 0) {
                        return false;
                    }
                    if (!bottomOverScrollEnable && velocityY > 0) {
                        return false;
                    }
                } else {
                    if (!leftOverScrollEnable && velocityX < 0) {
                        return false;
                    }
                    if (!rightOverScrollEnable && velocityX > 0) {
                        return false;
                    }
                }
            }
            // The scroller fling starts even when the child keeps the fling. computeScroll then
            // watches its motion to detect the moment the content would run past an edge.
            flingContent(velocityX, velocityY);
            //快速上拉或下拉
            if (getOrientation() == LinearLayout.VERTICAL) {
                return (velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0);
            } else {
                return (velocityX > 0 && moveDistance > 0) || ((velocityX < 0 && moveDistance < 0));
            }
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return true;
    }

    /**
     * Starts a fling at position 0 with unbounded limits along the layout axis and no motion on
     * the other axis. computeScroll therefore reads currY or currX as the distance travelled since
     * the fling began.
     */
    private void flingContent(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * 计算scroller的偏移量
     */
    @Override
    public void computeScroll() {
        // If there is no scroller, or it has finished, the layout is idle. Any drag-call status is
        // cleared here, which lets the listener fire on a later drag.
        if (scroller == null || scroller.isFinished() || !scroller.computeScrollOffset()) {
            //滚动结束，非默认状态时重置为默认状态
            if (!StatusHelper.isDefaultStatus(status)) {
                setStatus(0);
            }
            SpringLog.logVerbose("NestedDragLayout", "computeScroll finish!");
            isOverScrolling = false;
        } else {
            if (getOrientation() == LinearLayout.VERTICAL) {
                int currY = scroller.getCurrY();
                int scrollOffsetY = currY - lastScrollY;
                lastScrollY = currY;
                // The fling delta points toward the top while the content is at or below rest and
                // the child cannot scroll further up. The fling has run into the top edge, so the
                // rest of it becomes a spring. The guard on isOverScrolling lets this switch
                // happen only once per animation.
                if (!isOverScrolling && scrollOffsetY < 0 && moveDistance >= 0 && !ScrollConfigHelper.canScrollUp(contentView)) {
                    SpringLog.logVerbose("NestedDragLayout", "ORIENTATION_DOWN overScroll");
                    overScroll(0, scrollOffsetY);
                } else if (!isOverScrolling && scrollOffsetY > 0 && moveDistance <= 0 && !ScrollConfigHelper.canScrollDown(contentView)) {
                    SpringLog.logVerbose("NestedDragLayout", "ORIENTATION_UP overScroll");
                    overScroll(1, scrollOffsetY);
                } else {
                    //只有在overScroll阶段才调整布局，其余情况都交给RecyclerView这类滑动控件自行处理
                    if (isOverScrolling) {
                        SpringLog.logVerbose("test>>>", "currY=" + currY);
                        // currY is the absolute scroller position, so the translation follows it
                        // exactly instead of adding deltas.
                        transContentByScroll(currY);
                    }
                }
            } else {
                int currX = scroller.getCurrX();
                int scrollOffsetX = currX - lastScrollX;
                lastScrollX = currX;
                if (!isOverScrolling && scrollOffsetX < 0 && moveDistance >= 0 && !ScrollConfigHelper.canScrollLeft(contentView)) {
                    SpringLog.logVerbose("NestedDragLayout", "ORIENTATION_RIGHT overScroll");
                    overScroll(2, scrollOffsetX);
                } else if (!isOverScrolling && scrollOffsetX > 0 && moveDistance <= 0 && !ScrollConfigHelper.canScrollRight(contentView)) {
                    SpringLog.logVerbose("NestedDragLayout", "ORIENTATION_LEFT overScroll");
                    overScroll(3, scrollOffsetX);
                } else {
                    //只有在overScroll阶段才调整布局，其余情况都交给RecyclerView自行处理
                    if (isOverScrolling) {
                        SpringLog.logVerbose("test>>>", "currX=" + currX);
                        transContentByScroll(currX);
                    }
                }
            }
            // Requests another frame so computeScroll is called again while the scroller is still
            // running.
            invalidate();
        }
    }

    private void overScroll(int orientation, int overOffset) {
        SpringLog.logVerbose("NestedDragLayout", "overScroll, orientation = " + orientation + ", offset = " + overOffset);
        // Marked before the spring starts, so the following frames take the translation branch of
        // computeScroll.
        isOverScrolling = true;
        springBack(orientation, overOffset);
    }

    /**
     * direction: 0 向下，1 向上，2 向右，3 向左
     */
    private void springBack(int direction, float offset) {
        SpringLog.logVerbose("NestedDragLayout", "doSpringBack orientation=" + direction + " , offset = " + offset);
        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocityY = (int) scroller.getCurrVelocityY();
            if (direction == 0) {
                scroller.startBoundBackY(0, 0, -velocityY);
            } else if (direction == 1) {
                scroller.startBoundBackY(0, 0, -velocityY);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            int velocityX = (int) scroller.getCurrVelocityX();
            if (direction == 2) {
                scroller.startBoundBackX(0, 0, -velocityX);
            } else if (direction == 3) {
                scroller.startBoundBackX(0, 0, -velocityX);
            }
        }
        postInvalidateOnAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true here consumes every event without passing it on. Children and this
        // layout's own handling then receive no touches.
        if (!touchEnable) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouchHeld = true;
                moveCount = 0;
                isMoveConfirmed = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                // A new touch with the content at rest resets any leftover drag-call status, which
                // allows another trigger.
                if (moveDistance == 0 && !StatusHelper.isDefaultStatus(status)) {
                    setStatus(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchHeld) {
                    stopSpringOnTouch();
                }
                float moveX = ev.getRawX() - downX;
                float moveY = ev.getRawY() - downY;
                //如果disAllowInterceptEnable为true、则表明在滑动际父容器不会受子控件影响（外层不会拦截事件），所以子控件自己帮父容器判断滑动类型
                if (!isMoveConfirmed && disallowInterceptEnable) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(moveX) >= Math.abs(moveY)) {//横向布局时，以左右滑动为主则请求父容器不拦截事件
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(moveX) < Math.abs(moveY)) {//纵向布局时，以上下滑动为主则请求父容器不拦截事件
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                moveCount++;
                if (moveCount > 2) {
                    isMoveConfirmed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to the parent at the end of the gesture, so the next
                // gesture starts with nothing blocked.
                if (disallowInterceptEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event still reaches the normal dispatch after the bookkeeping above.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * onFinishInflate是xml中把各个View都解析完之后才会触发的，所以当调用getChildAt的时候就保证了View树已经建立好了
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content child must be chosen before anything else. The over-scroll limits are then
        // set from the screen size, but only for the sides enabled at this point.
        initContentView();
        initScroller();
        int screenHeight = ScrollConfigHelper.getScreenHeight(getContext());
        int screenWidth = ScrollConfigHelper.getScreenWidth(getContext());
        topOverScrollDistance = topOverScrollEnable ? screenHeight : 0;
        bottomOverScrollDistance = bottomOverScrollEnable ? screenHeight : 0;
        rightOverScrollDistance = rightOverScrollEnable ? screenWidth : 0;
        leftOverScrollDistance = leftOverScrollEnable ? screenWidth : 0;
        updateMaxDistance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal LinearLayout pass, each child is measured again against the full parent
        // spec with no used space. The content child's size therefore ignores its siblings.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, at the top-left inside padding and margins. All
        // visible movement comes from translation, not from layout.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) contentView.getLayoutParams();
        contentView.layout(
                getPaddingLeft() + params.leftMargin,
                getPaddingTop() + params.topMargin,
                getPaddingLeft() + params.leftMargin + contentView.getMeasuredWidth(),
                getPaddingTop() + params.topMargin + contentView.getMeasuredHeight());
    }

    /**
     * 通过translationX/translationY效果移动布局
     */
    private void translateContent(float distance) {
        SpringLog.logVerbose("test>>>", "transContent : distance = " + distance);
        // A positive offset is refused if either the top or the left side is disabled, and a
        // negative one if either the bottom or the right side is disabled. A refused call leaves
        // moveDistance unchanged.
        if (!topOverScrollEnable || !leftOverScrollEnable) {
            if (distance > 0) {
                return;
            }
        }
        if (!bottomOverScrollEnable || !rightOverScrollEnable) {
            if (distance < 0) {
                return;
            }
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Offsets larger than the bigger of the two limits on this axis are also ignored, so
            // the content keeps its last accepted position.
            if (Math.abs(distance) > Math.max(topOverScrollDistance, bottomOverScrollDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(rightOverScrollDistance, leftOverScrollDistance)) {
                return;
            }
        }
        moveDistance = distance;
        if (contentView != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                contentView.setTranslationY(this.moveDistance);
            } else {
                contentView.setTranslationX(this.moveDistance);
            }
        }
    }

    private void initScroller() {
        // Creates the scroller only once, even if inflation finishes more than once.
        if (scroller != null) {
            return;
        }
        scroller = new ReboundOverScroller(getContext());
        scroller.setSmoothEnabled(false);
    }

    private void initContentView() {
        // Only the first child takes part in dragging, and a layout with no children fails
        // straight away.
        contentView = getChildAt(0);
        if (contentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        //设置fling效果
        if (contentView instanceof RecyclerView || contentView instanceof NestedScrollView) {
            // A RecyclerView or NestedScrollView first gets the fling effect. The spring effect is
            // applied only when the helper reports that the fling effect was not applied.
            boolean applied = com.vivo.sybenix.nestedScroll.FlingEffectHelper.applyFlingEffect(getContext(), contentView, true);
            if (!applied) {
                //设置fling效果不成功时，才会设置SpringBack效果
                com.vivo.sybenix.nestedScroll.SpringEffectHelper.applySpringEffect(getContext(), contentView, true);
            }
        }
    }

    /**
     * 一些状态的帮助类，集成一些关于判断状态，打印状态等方法
     * 只供外部类使用
     */
    private static final class StatusHelper {
        private static void printStatus(int status) {
            SpringLog.logInfo("STATUS", "printStatus:" + getStatusString(status));
        }

        /**
         * Turns a status code into a readable name for logging. Negative codes are refresh states,
         * positive codes are load-more states, and any other value is reported as illegal.
         */
        private static String getStatusString(int status) {
            String statusStr;
            switch (status) {
                case 0:
                    statusStr = "status_default";
                    break;
                case -1:
                    statusStr = "status_swiping_to_refresh";
                    break;
                case -2:
                    statusStr = "status_release_to_refresh";
                    break;
                case -3:
                    statusStr = "status_refreshing";
                    break;
                case -4:
                    statusStr = "status_refresh_returning";
                    break;
                case 1:
                    statusStr = "status_swiping_to_load_more";
                    break;
                case 2:
                    statusStr = "status_release_to_load_more";
                    break;
                case 3:
                    statusStr = "status_loading_more";
                    break;
                case 4:
                    statusStr = "status_load_more_returning";
                    break;
                default:
                    statusStr = "status_illegal!";
                    break;
            }
            return statusStr;
        }

        private static boolean isDefaultStatus(final int status) {
            return status == 0;
        }
    }

    private void setStatus(int newStatus) {
        SpringLog.logVerbose("NestedDragLayout", "setStatus from:" + status + " to:" + newStatus);
        status = newStatus;
        StatusHelper.printStatus(newStatus);
    }

    /**
     * Fires the listener when the new offset reaches dragCallDistance in the direction set by
     * dragCallMode, and only from the default status. With mode 1 on a vertical layout and the
     * default distance of 600, an offset of 650 fires it and -650 does not. The first two checks
     * refuse signs toward disabled sides in the same way translateContent does.
     */
    private void checkDragCall(float distance) {
        if (this.dragCallListener == null) {
            return;
        }
        // 顶部或左侧越界未开启时，正向位移不触发回调
        if (!leftOverScrollEnable || !topOverScrollEnable) {
            if (distance > 0) {
                return;
            }
        }
        // 底部或右侧越界未开启时，反向位移不触发回调
        if (!rightOverScrollEnable || !bottomOverScrollEnable) {
            if (distance < 0) {
                return;
            }
        }
        if (StatusHelper.isDefaultStatus(status) && Math.abs(distance) >= dragCallDistance) {
            SpringLog.logVerbose("NestedDragLayout", "drag distance : " + distance);
            // dragCallMode: 1 下拉，2 上拉，3 右拉，4 左拉
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (distance > 0 && dragCallMode == 1) {
                    triggerDragCall();
                } else if (distance < 0 && dragCallMode == 2) {
                    triggerDragCall();
                }
            } else {
                if (distance > 0 && dragCallMode == 3) {
                    triggerDragCall();
                } else if (distance < 0 && dragCallMode == 4) {
                    triggerDragCall();
                }
            }
        }
    }

    /**
     * Moving to status 1 right after the callback blocks further calls for the rest of this drag.
     */
    private void triggerDragCall() {
        if (dragCallListener != null) {
            dragCallListener.onDragCall();
            SpringLog.logVerbose("NestedDragLayout", "doDragCall : STATUS_SWIPING_TO_LOAD_MORE");
            setStatus(1);
        }
    }

    private void updateMaxDistance() {
        if (getOrientation() == LinearLayout.VERTICAL) {
            maxDistance = Math.max(topOverScrollDistance, bottomOverScrollDistance);
        } else {
            maxDistance = Math.max(rightOverScrollDistance, leftOverScrollDistance);
        }
        SpringLog.logVerbose("NestedDragLayout", "mMaxDistance=" + maxDistance);
    }

    /**
     * 通过setter方法来设置上下左右回弹是否生效
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        // Changing a side's enable flag also recomputes its limit from the current screen size.
        // Disabling it sets the limit to 0, which makes scrollWithResistance ignore deltas toward
        // that side.
        topOverScrollDistance = topOverScrollEnable ? ScrollConfigHelper.getScreenHeight(getContext()) : 0;
        this.topOverScrollEnable = topOverScrollEnable;
        updateMaxDistance();
    }

    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        bottomOverScrollDistance = bottomOverScrollEnable ? ScrollConfigHelper.getScreenHeight(getContext()) : 0;
        this.bottomOverScrollEnable = bottomOverScrollEnable;
        updateMaxDistance();
    }

    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        leftOverScrollDistance = leftOverScrollEnable ? ScrollConfigHelper.getScreenWidth(getContext()) : 0;
        this.leftOverScrollEnable = leftOverScrollEnable;
        updateMaxDistance();
    }

    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        rightOverScrollDistance = rightOverScrollEnable ? ScrollConfigHelper.getScreenWidth(getContext()) : 0;
        this.rightOverScrollEnable = rightOverScrollEnable;
        updateMaxDistance();
    }

    public void setDisallowInterceptEnable(boolean disAllowInterceptEnable) {
        SpringLog.logVerbose("NestedDragLayout", "setDisalowInterceptEnable, enable = " + disAllowInterceptEnable);
        this.disallowInterceptEnable = disAllowInterceptEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fling or spring so it does not keep going after the view leaves the
        // window.
        abortSpringBack();
    }

    public void setDragCallMode(int mode) {
        // Values outside 1 to 4 are ignored, and the previous mode stays.
        if (mode < 1 || mode > 4) {
            return;
        }
        this.dragCallMode = mode;
    }

    public void setDragCallDistance(float distance) {
        this.dragCallDistance = distance;
    }

    public void setDragCallListener(DragCallListener listener) {
        this.dragCallListener = listener;
    }

    public void setVelocityMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Callback made once per drag when the offset crosses dragCallDistance in the configured
     * direction.
     */
    public interface DragCallListener {
        void onDragCall();
    }
}
