/*
 * Adds edge overscroll and spring rebound to one scrollable child by translating that child along
 * the layout orientation. The child is the first RecyclerView, NestedScrollView or ViewPager2
 * among its children. Drags arrive through the nested-scroll callbacks: onNestedPreScroll first
 * takes back any existing translation, onNestedScroll turns leftover distance into damped
 * translation, and onStopNestedScroll springs it back to zero. startFling mirrors flings into the
 * ReboundOverScroller, and computeScroll watches each frame for the child reaching an edge, then
 * switches the same scroller to a rebound whose position becomes the translation. moveDistance and
 * overScrolling are the state these paths share, and onFinishInflate must run before any scrolling
 * because it finds the target and creates the scroller.
 */
package com.vivo.sybenix.nestedScroll;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import app.wallet.res.ResourceIds;
import app.overscroll.rebound.ReboundOverScroller;
import app.overscroll.rebound.SpringConfig;
import snap.fling.FlingSnapHelper;
import sybenix.util.DeviceUtils2;
import sybenix.util.SpringLog;
import sybenix.physics.DampingFormulas;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.VivoSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as nested-scrolling parent to its scroll child, and through nestedScrollChildHelper as a
 * nested-scrolling child of its own parent, so scroll it does not use can travel further up.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Sign applied to the damped drag distance in dragOverScroll; with the default -1, positive
     * unconsumed scroll produces a negative translation.
     */
    private float scrollFactor = -1;

    /**
     * The child that gets translated; chosen in findScrollTarget and read without a null check by
     * onLayout.
     */
    private View scrollTarget;
    protected ReboundOverScroller overScroller;
    /**
     * Signed translation last applied to scrollTarget by transContent; zero means the child is at
     * rest, and the sign tells which edge is stretched.
     */
    protected float moveDistance;
    /**
     * True while the scroller runs a rebound or spring-back rather than a tracked fling;
     * computeScroll then feeds scroller positions straight into transContent, and clears the flag
     * when the scroller finishes.
     */
    protected boolean overScrolling = false;
    /**
     * Set while dragOverScroll has asked ancestors not to intercept, cleared in
     * onStopNestedScroll; it also gates the onStart notification of the listener list.
     */
    protected boolean scrollingInParent = false;
    protected boolean topOverScrollEnabled = true;
    protected boolean bottomOverScrollEnabled = true;
    protected boolean leftOverScrollEnabled = true;
    protected boolean rightOverScrollEnabled = true;

    /**
     * Raw screen coordinates of ACTION_DOWN; each ACTION_MOVE measures its displacement from here.
     */
    private float downRawX = 0, downRawY = 0;
    /**
     * Turns true on the third ACTION_MOVE of a gesture, after which dispatchTouchEvent stops
     * changing the parents' intercept permission.
     */
    private boolean gestureDecided = false;
    private int moveEventCount = 0;
    private boolean touchEnabled = true;
    private boolean disallowInterceptFlag = false;
    protected boolean dynamicDisallowInterceptEnabled = true;
    private final List<ViewParent> disallowInterceptParents = new ArrayList<>();
    private WeakReference<FlingSnapHelper> flingSnapHelperRef;
    /**
     * True from ACTION_DOWN until resetOverScroll, so a running rebound is stopped at most once
     * per gesture.
     */
    private boolean touchActive = false;
    /**
     * Scales the rebound start velocity in both spring-back paths; 1 leaves it unchanged.
     */
    private float velocityMultiplier = 1;

    /**
     * Maximum translation per edge in pixels, filled by updateOverScrollLimits and the edge
     * setters; 0 means that edge cannot be stretched by a drag.
     */
    private int leftOverScrollLimit;
    private int rightOverScrollLimit;
    private int topOverScrollLimit;
    private int bottomOverScrollLimit;
    /**
     * Caller-chosen maximum pull distances; a value of 0 or below falls back to the screen height
     * or width.
     */
    private int userMaxPullDownDistance;
    private int userMaxPullUpDistance;
    private int userMaxPullLeftDistance;
    private int userMaxPullRightDistance;
    /**
     * Coefficients of the drag damping formula in dragOverScroll; the defaults leave a drag at
     * rest undamped.
     */
    private float dampCoeffZoom = 2.5f;
    private float dampCoeffPow = 1F;
    private float dampCoeffFix = 1F;
    private float dampCoeffFactorPow = 1.2f;

    private NestedScrollCallback nestedListener;
    private List<NestedScrollCallback> nestedListeners;
    private int lastScrollX;
    private int lastScrollY;
    /**
     * Index of the scroll child; -1 until the first findScrollTarget, after which the search is
     * not repeated.
     */
    private int scrollChildIndex = -1;
    protected final int[] consumedScroll = new int[2];
    /**
     * Set when the scroll child is a ViewPager2 or by setIsViewPager; selects the pager rebound
     * and the pager spring configuration.
     */
    private boolean isViewPager = false;
    private boolean enableOverDrag = true;
    private VivoSnapHelper vivoHelper;
    /**
     * Spring parameters given to the scroller through setEndConfig, which happens only in
     * ViewPager mode.
     */
    private float springFriction = 30.0f;
    private float springTension = 250.0f;
    /**
     * Rest thresholds passed to the scroller before a pager or snap rebound; values of 0 or below
     * leave the scroller's own thresholds in place.
     */
    private int displacementThreshold = -1;
    private int velocityThreshold = -1;
    /**
     * When true, onFlingOverScrollStart shifts the content by the fling's last frame offset before
     * the rebound starts.
     */
    private boolean isDisplacement = true;


    /**
     * Multiplies the fling snap helper's rebound distance to give a start velocity; initialized
     * through DeviceUtils2.getFloatProperty with SpringConfig.mass as its second argument.
     */
    private float edgeReboundVelocityFactor =
            DeviceUtils2.getFloatProperty("test_scroll_config_edge_rebound_factor", SpringConfig.mass);

    /**
     * When true, a touch that starts outside the first child is tracked here and moves the content
     * by the raw finger displacement.
     */
    private boolean allowedListenOutOfChild = false;
    boolean outOfChildTouch = false;

    /**
     * nestedScrollingHelper records the accepted axes for this view as a parent;
     * nestedScrollChildHelper forwards scrolls and flings on to this view's own nested-scrolling
     * parent.
     */
    private final NestedScrollingParentHelper nestedScrollingHelper;
    private final NestedScrollingChildHelper nestedScrollChildHelper;
    private boolean nestedChildEnabled = false;
    /**
     * Filled by the child helper's dispatch calls: parentOffsetInWindow receives window offsets,
     * and nestedScrollOffset receives what the outer parent consumed during a pre-scroll.
     */
    protected int[] parentOffsetInWindow = new int[2];
    protected int[] nestedScrollOffset = new int[2];
    /**
     * True once a move arrives after ACTION_DOWN, cleared on up or cancel; only then is forward
     * scroll with no translation offered to the outer parent first.
     */
    private boolean scrollStarted = false;

    /**
     * Gap from this layout's edges to the scroll child's content on each side, including the
     * child's own padding; recomputed on every layout.
     */
    private int childLeftPadding = 0;
    private int childRightPadding = 0;
    private int childTopPadding = 0;
    private int childBottomPadding = 0;

    /**
     * Last per-frame scroll delta reported by the RecyclerView listener, reset on ACTION_DOWN;
     * subtracted from the fling frame offset when an edge rebound starts.
     */
    private int recyclerScrollX = 0;
    private int recyclerScrollY = 0;

    /**
     * When true, moves across the layout axis during a rebound are swallowed and never reach the
     * children.
     */
    private boolean consumeMoveEvent = true;

    /**
     * Caller-set flag; while it is set in ViewPager mode, computeScroll stops the animation as
     * soon as the target can scroll both ways.
     */
    private boolean pageScrollStateChangeEnd = false;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only three attributes are acted on; any other index in the array is ignored.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, ResourceIds.ATTR_IDS_PRIMARY, defStyleAttr, 0);

        try {
            int attrCount = typedArray.getIndexCount();
            for (int i = 0; i < attrCount; i++) {
                int index = typedArray.getIndex(i);
                // STATE_ZERO, STATE_TWO and STATE_ONE map to the intercept flag, touch enabling
                // and nested-child enabling, each with the default shown.
                if (index == ResourceIds.STATE_ZERO) {
                    setDisallowIntercept(typedArray.getBoolean(index, false));
                } else if (index == ResourceIds.STATE_TWO) {
                    setTouchEnable(typedArray.getBoolean(index, true));
                } else if (index == ResourceIds.STATE_ONE) {
                    setNestedChildEnable(typedArray.getBoolean(index, false));
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if one of the setters throws.
            typedArray.recycle();
        }

        nestedScrollingHelper = new NestedScrollingParentHelper(this);

        // The helper is created only after the attributes are read, which is why
        // setNestedChildEnable checks it for null; the flag stored during that read is applied
        // just below.
        nestedScrollChildHelper = new NestedScrollingChildHelper(this);
        // On API 21 and above this view enables its own nested scrolling, while forwarding to its
        // parent follows nestedChildEnabled.
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
            nestedScrollChildHelper.setNestedScrollingEnabled(nestedChildEnabled);
        }
    }

    /**
     * Stops a running spring or fling; does nothing before initOverScroller or once the scroller
     * has finished.
     */
    private void abortSpringAnimation() {
        if (overScroller == null || overScroller.isFinished()) {
            return;
        }
        SpringLog.logVerbose("NestedScrollLayout", "abortAnimation");
        overScroller.stop();
    }

    /**
     * Starts a rebound after a fling reaches an edge. The start velocity comes from the scroller.
     * In ViewPager mode the pager snap helper's last velocity replaces it, and a live fling snap
     * helper replaces it again with rebound distance times edgeReboundVelocityFactor: a distance
     * of 40 with factor 2 gives 80. The result is scaled by velocityMultiplier and negated before
     * the animation starts.
     */
    private void doSpringBack(int orientation, float offset) {
        SpringLog.logVerbose("NestedScrollLayout",
                "doSpringBack orientation=" + orientation + " , offset = " + offset);
        int velocity;
        if (getOrientation() == LinearLayout.VERTICAL) {
            velocity = (int) overScroller.getCurrVelocityY();
            if (isViewPager && vivoHelper != null) {
                velocity = (int) vivoHelper.getLastVelocity();
                SpringLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }
            if (hasFlingSnapHelper()) {
                // The rebound distance is cast to int before the factor is applied, so its
                // fractional part is dropped first.
                velocity = (int) ((int) flingSnapHelperRef.get().getReboundDistance() * edgeReboundVelocityFactor);
                SpringLog.logVerbose("FlingSnapHelper", "doSpringBack velocity=" + velocity);
            }
            velocity = (int) (velocity * velocityMultiplier);
            SpringLog.logVerbose("NestedScrollLayout", "doSpringBack velocityY=" + velocity);
            // Mode order matters: ViewPager mode wins over a fling snap helper, and the
            // orientation code and offset are used only when neither applies.
            if (isViewPager) {
                // Pager rebounds target position 0, and any positive rest thresholds are applied
                // right after the animation starts.
                overScroller.startWaterBackY(0, 0, -velocity);
                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }

                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            } else if (hasFlingSnapHelper()) {
                overScroller.startFlingSnapY(0, 0, -velocity);
            } else if (orientation == 0) {
                // Passes the negated offset, matching the transContent(-offset) shift made in
                // onFlingOverScrollStart, together with 0 and the negated velocity.
                overScroller.startBoundBackY((int) -offset, 0, -velocity);
            } else if (orientation == 1) {
                overScroller.startBoundBackY((int) -offset, 0, -velocity);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            // Horizontal mirror of the vertical branch, reading the X velocity and matching
            // orientation codes 2 and 3.
            velocity = (int) overScroller.getCurrVelocityX();
            if (isViewPager && vivoHelper != null) {
                velocity = (int) vivoHelper.getLastVelocity();
                SpringLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }
            if (hasFlingSnapHelper()) {
                velocity = (int) ((int) flingSnapHelperRef.get().getReboundDistance() * edgeReboundVelocityFactor);
                SpringLog.logVerbose("FlingSnapHelper", "doSpringBack velocity=" + velocity);
            }
            velocity = (int) (velocity * velocityMultiplier);
            SpringLog.logVerbose("NestedScrollLayout", "doSpringBack velocityX=" + velocity);
            if (isViewPager) {
                overScroller.startWaterBackX(0, 0, -velocity);
                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }

                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            } else if (hasFlingSnapHelper()) {
                overScroller.startFlingSnapX(0, 0, -velocity);
            } else if (orientation == 2) {
                overScroller.startBoundBackX((int) -offset, 0, -velocity);
            } else if (orientation == 3) {
                overScroller.startBoundBackX((int) -offset, 0, -velocity);
            }
        }
        // Schedules the next frame so that computeScroll drives the new animation.
        postInvalidateOnAnimation();
    }

    /**
     * Spring-back used while the fling snap helper is snapping. Unlike doSpringBack it always
     * takes the scroller's current velocity, and it sets any positive rest thresholds before
     * starting.
     */
    private void doFlingSnapHelperSpringBack(int orientation, float offset) {
        SpringLog.logVerbose("NestedScrollLayout",
                "doFlingSnapHelperSpringBack orientation=" + orientation + " , offset = " + offset);

        int velocity;
        if (displacementThreshold > 0) {
            overScroller.setRestDisplacementThreshold(displacementThreshold);
        }

        if (velocityThreshold > 0) {
            overScroller.setRestVelocityThreshold(velocityThreshold);
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            velocity = (int) overScroller.getCurrVelocityY();
            velocity = (int) (velocity * velocityMultiplier);
            SpringLog.logVerbose("NestedScrollLayout", "doFlingSnapHelperSpringBack velocityY=" + velocity);
            overScroller.startFlingSnapY(0, 0, -velocity);
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            velocity = (int) overScroller.getCurrVelocityX();
            velocity = (int) (velocity * velocityMultiplier);
            SpringLog.logVerbose("NestedScrollLayout", "doFlingSnapHelperSpringBack velocityX=" + velocity);
            overScroller.startFlingSnapX(0, 0, -velocity);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Hit-tests only the first child. Its vertical bounds are shifted by this view's scrollY, its
     * horizontal bounds are not, and with no children the result is false.
     */
    private boolean isPointInChild(int x, int y) {
        boolean result = false;
        int childCount = getChildCount();
        if (childCount > 0) {
            int scrollY = getScrollY();
            View childView = getChildAt(0);
            if ((y >= childView.getTop() - scrollY)
                    && (y < childView.getBottom() - scrollY)
                    && (x >= childView.getLeft())
                    && (x < childView.getRight())) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Picks the child to translate and, for a RecyclerView, starts recording its per-frame scroll
     * deltas.
     */
    private void findScrollTarget() {
        // The search runs once; later calls from onViewAdded keep the stored scrollChildIndex.
        if (scrollChildIndex == -1) {
            // The first RecyclerView, NestedScrollView or ViewPager2 wins; when none matches the
            // index ends at 0, so the first child is used. For example, children (TextView,
            // RecyclerView) set 0 and then 1.
            for (int i = 0; i < getChildCount(); i++) {
                final View childView = getChildAt(i);
                SpringLog.logVerbose("NestedScrollLayout", i + " = " + String.valueOf(childView.getClass()));
                if (childView instanceof RecyclerView) {
                    scrollChildIndex = i;
                    break;
                } else if (childView instanceof NestedScrollView){
                    scrollChildIndex = i;
                    break;
                } else {
                    try {
                        // ViewPager2 is looked up by name so the class still works when that
                        // library is absent; ClassNotFoundException just skips the check.
                        Class<?> aClass = Class.forName("androidx.viewpager2.widget.ViewPager2");
                        if (aClass.isInstance(childView)) {
                            isViewPager = true;
                            scrollChildIndex = i;
                            break;
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
                scrollChildIndex = 0;
            }
        }
        SpringLog.logVerbose("NestedScrollLayout", "Is ViewPager?= " + isViewPager);

        scrollTarget = getChildAt(scrollChildIndex);
        // getChildAt returns null for an out-of-range index, so a layout with no children fails
        // here.
        if (scrollTarget == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // The listener keeps only the latest delta on the layout's axis; computeScroll reads it
        // when an edge rebound starts.
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView)scrollTarget).addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (getOrientation() == VERTICAL) {
                                recyclerScrollY = dy;
                            } else {
                                recyclerScrollX = dx;
                            }
                            SpringLog.logDebug("NestedScrollLayout", "ContentLayout onScrolled: "
                                    + recyclerScrollX + ", " + recyclerScrollY);
                        }
                    }
            );
        }

    }

    /**
     * Creates the scroller once; later calls keep the existing instance and its running state.
     */
    private void initOverScroller() {
        if (overScroller != null) {
            return;
        }
        overScroller = new ReboundOverScroller(getContext());
        overScroller.setSmoothEnabled(false);
    }

    /**
     * Forwards the scroll child's scroll changes to the callbacks. Runs only above API 23, after
     * the target search, and once a single listener is set; setNestedListener calls it again.
     */
    private void bindScrollListener() {
        if (scrollChildIndex < 0
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                || nestedListener == null) {
            return;
        }
        final View childView = getChildAt(scrollChildIndex);
        if (childView != null) {
            ViewGroup.OnScrollChangeListener onScrollChangeListener =
                new ViewGroup.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View vi, int scrollX, int scrollY,
                            int oldScrollX, int oldScrollY) {
                            // The listener fields are read when each event fires, so later changes
                            // to them take effect without rebinding.
                            if (nestedListener != null) {
                                nestedListener.onScrolled(vi, scrollX, scrollY,
                                        oldScrollX, oldScrollY);
                            }
                            if (nestedListeners != null) {
                                for (int i = 0; i < nestedListeners.size(); i++) {
                                    nestedListeners.get(i).onScrolled(vi, scrollX, scrollY,
                                        oldScrollX, oldScrollY);
                                }
                            }
                        }
                    };
            // In ViewPager mode the listener goes on the pager's first child instead of on the
            // pager itself.
            if (isViewPager) {
                ((ViewGroup) childView).getChildAt(0).setOnScrollChangeListener(onScrollChangeListener);
            } else {
                childView.setOnScrollChangeListener(onScrollChangeListener);
            }
        }
    }

    /**
     * The helper is held weakly and can disappear between calls, so every use checks here first.
     */
    private boolean hasFlingSnapHelper() {
        return flingSnapHelperRef != null
                && flingSnapHelperRef.get() != null;
    }

    /**
     * Called when a drag along the layout axis arrives during a rebound: it stops the spring and
     * clears touchActive, so later moves of the same gesture do not stop it again.
     */
    private void resetOverScroll() {
        abortSpringAnimation();
        touchActive = false;
    }

    /**
     * The spring's current position becomes the translation directly, not a delta added to it.
     */
    private void onSpringScroll(float distance) {
        SpringLog.logVerbose("NestedScrollLayout", "onSpringScroll:" + distance);
        transContent(distance);
    }


    /**
     * Applies the same intercept request to each extra ancestor in the list, skipping null
     * entries.
     */
    private void requestDisallowIntercept(boolean disallow) {
        for (int i = 0; i < disallowInterceptParents.size(); i++) {
            ViewParent parent = disallowInterceptParents.get(i);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    /**
     * Switches from a tracked fling to an edge rebound. It notifies onFling, optionally shifts the
     * content by -offset, and marks overScrolling so later frames follow the spring. It picks the
     * snap spring-back when the fling snap helper is snapping.
     */
    private void onFlingOverScrollStart(int orientation, int offset) {
        SpringLog.logVerbose("NestedScrollLayout",
                "OnFlingOverScrollStart" + ", orientation = " + orientation + ", offset = " + offset);
        if (this.nestedListener != null) {
            this.nestedListener.onFling();
        }
        if (this.nestedListeners != null) {
            for (int i = 0; i < nestedListeners.size(); i++) {
                this.nestedListeners.get(i).onFling();
            }
        }
        if (isDisplacement) {
            transContent(-offset);
        }
        overScrolling = true;
        if (hasFlingSnapHelper()
                && flingSnapHelperRef.get().isSnapping()) {
            doFlingSnapHelperSpringBack(orientation, offset);
        } else {
            doSpringBack(orientation, offset);
        }
    }


    /**
     * Pushes tension and friction to a live scroller only in ViewPager mode; otherwise the values
     * are just stored.
     */
    private void updateSpringConfig() {
        if (isViewPager && overScroller != null) {
            overScroller.setEndConfig(springTension, springFriction);
        }
    }

    /**
     * Returns true to consume the fling and false to let the outer parent see it. With no
     * translation and the fling heading toward a disabled edge, it returns false without starting
     * a fling. A running rebound consumes it, and so does a fling whose sign matches the
     * translation, leaving release to onStopNestedScroll. Otherwise the fling is mirrored into the
     * scroller so computeScroll can detect the edge.
     */
    private boolean handleNestedPreFling(float velocityX, float velocityY) {
        SpringLog.logVerbose("NestedScrollLayout",
                "onNestedPreFling, velocityX = " + velocityX + ", velocityY = "
                        + velocityY + ", moveDistance = " + moveDistance);
        if (this.moveDistance == 0) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (!this.topOverScrollEnabled && velocityY < 0) {
                    return false;
                } else if (!this.bottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!this.leftOverScrollEnabled && velocityX < 0) {
                    return false;
                } else if (!this.rightOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }

        if (this.overScrolling) {
            SpringLog.logVerbose("NestedScrollLayout", "PreFling forbidden, Is over scrolling!");
            return true;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            if ((velocityY > 0 && this.moveDistance > 0)
                    || (velocityY < 0 && this.moveDistance < 0)) {
                SpringLog.logVerbose("NestedScrollLayout", "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && this.moveDistance > 0)
                    || (velocityX < 0 && this.moveDistance < 0)) {
                SpringLog.logVerbose("NestedScrollLayout", "PreFling forbidden!");
                return true;
            }
        }
        startFling(velocityX, velocityY);
        return false;
    }

    /**
     * Each edge limit is the caller's maximum when it is above 0, else the screen height for top
     * and bottom or the screen width for left and right, and 0 for a disabled edge. The pull-left
     * maximum sets the right limit and the pull-right maximum sets the left limit.
     */
    private void updateOverScrollLimits() {
        int screenHeight = ScrollConfigHelper.getScreenHeight(getContext());
        int screenWidth = ScrollConfigHelper.getScreenWidth(getContext());

        if (userMaxPullDownDistance > 0) {
            topOverScrollLimit = topOverScrollEnabled ? userMaxPullDownDistance : 0;
        } else {
            topOverScrollLimit = topOverScrollEnabled ? screenHeight : 0;
        }

        if (userMaxPullUpDistance > 0) {
            bottomOverScrollLimit = bottomOverScrollEnabled ? userMaxPullUpDistance : 0;
        } else {
            bottomOverScrollLimit = bottomOverScrollEnabled ? screenHeight : 0;
        }

        if (userMaxPullLeftDistance > 0) {
            rightOverScrollLimit = rightOverScrollEnabled ? userMaxPullLeftDistance : 0;
        } else {
            rightOverScrollLimit = rightOverScrollEnabled ? screenWidth : 0;
        }

        if (userMaxPullRightDistance > 0) {
            leftOverScrollLimit = leftOverScrollEnabled ? userMaxPullRightDistance : 0;
        } else {
            leftOverScrollLimit = leftOverScrollEnabled ? screenWidth : 0;
        }
    }

    /**
     * Applies a translation and notifies listeners. A distance whose magnitude exceeds the larger
     * limit on the axis is dropped and moveDistance stays unchanged: with all edges enabled and
     * top and bottom limits of 300 and 800, -900 is ignored but -500 is applied.
     */
    private void transContent(float distance) {
        SpringLog.logDebug("NestedScrollLayout", "transContent : distance = " + distance);
        if (!leftOverScrollEnabled || !topOverScrollEnabled) {
            if (distance > 0) return;
        }
        if (!rightOverScrollEnabled || !bottomOverScrollEnabled) {
            if (distance < 0) return;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance)
                    > Math.max(topOverScrollLimit, bottomOverScrollLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance)
                    > Math.max(rightOverScrollLimit, leftOverScrollLimit)) {
                return;
            }
        }

        // moveDistance is updated even without a target, though nothing moves in that case.
        this.moveDistance = distance;
        if (scrollTarget != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                scrollTarget.setTranslationY(moveDistance);
            } else {
                scrollTarget.setTranslationX(moveDistance);
            }
            if (this.nestedListener != null) {
                nestedListener.onOverScroll(this.moveDistance);
            }
            if (this.nestedListeners != null) {
                for (int i = 0; i < nestedListeners.size(); i++) {
                    nestedListeners.get(i).onOverScroll(this.moveDistance);
                }
            }
        }

    }

    /**
     * Reads the translation from the view itself; returns 0 when there is no target.
     */
    private float getCurrentTranslationDistance() {
        if (scrollTarget == null) return 0;
        if (getOrientation() == LinearLayout.VERTICAL) {
            return scrollTarget.getTranslationY();
        } else {
            return scrollTarget.getTranslationX();
        }
    }

    /**
     * Before the inner child scrolls, scroll toward rest first eats the current translation, and
     * any excess goes to the outer parent. Example: with moveDistance 30, dy 50 consumes 30,
     * resets the translation to 0 and offers 20 upward, while dy 10 consumes 10 and leaves 20. The
     * int consumed entries take the float moveDistance truncated by compound assignment.
     */
    protected void consumeNestedPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    int remaining = (int) (dy - moveDistance);
                    consumed[1] += moveDistance;
                    transContent(0);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(dx, remaining, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[0] += nestedScrollOffset[0];
                        consumed[1] += nestedScrollOffset[1];
                    }
                } else {
                    consumed[1] += dy;
                    transContent(moveDistance - dy);
                    // All of dy was used here, so only dx is offered to the outer parent.
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(dx, 0, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[0] += nestedScrollOffset[0];
                    }
                }
            } else if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    int remaining = (int) (dy - moveDistance);
                    consumed[1] += moveDistance;
                    transContent(0);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(dx, remaining, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[0] += nestedScrollOffset[0];
                        consumed[1] += nestedScrollOffset[1];
                    }
                } else {
                    consumed[1] += dy;
                    transContent(moveDistance - dy);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(dx, 0, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[0] += nestedScrollOffset[0];
                    }
                }
            } else if (nestedChildEnabled && scrollStarted && dy > 0) {
                if (nestedScrollChildHelper.dispatchNestedPreScroll(dx, dy, nestedScrollOffset, parentOffsetInWindow)) {
                    consumed[0] += nestedScrollOffset[0];
                    consumed[1] += nestedScrollOffset[1];
                }
            }
        } else {
            // Horizontal mirror of the vertical branch, using dx and consumed[0].
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    int remaining = (int) (dx - moveDistance);
                    consumed[0] += moveDistance;
                    transContent(0);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(remaining, dy, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[0] += nestedScrollOffset[0];
                        consumed[1] += nestedScrollOffset[1];
                    }
                } else {
                    consumed[0] += dx;
                    transContent(moveDistance - dx);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(0, dy, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[1] += nestedScrollOffset[1];
                    }
                }
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    int remaining = (int) (dx - moveDistance);
                    consumed[0] += moveDistance;
                    transContent(0);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(remaining, dy, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[0] += nestedScrollOffset[0];
                        consumed[1] += nestedScrollOffset[1];
                    }
                } else {
                    consumed[0] += dx;
                    transContent(moveDistance - dx);
                    if (nestedScrollChildHelper.dispatchNestedPreScroll(0, dy, nestedScrollOffset, parentOffsetInWindow)) {
                        consumed[1] += nestedScrollOffset[1];
                    }
                }
            } else if (nestedChildEnabled && scrollStarted && dx > 0) {
                if (nestedScrollChildHelper.dispatchNestedPreScroll(dx, dy, nestedScrollOffset, parentOffsetInWindow)) {
                    consumed[0] += nestedScrollOffset[0];
                    consumed[1] += nestedScrollOffset[1];
                }
            }
        }
    }

    /**
     * Mirrors a fling into the scroller, starting from 0 on the layout axis with an unbounded
     * range, so computeScroll can read per-frame deltas; lastScroll is reset to match. invalidate
     * brings the first computeScroll.
     */
    protected void startFling(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            lastScrollY = 0;
            this.overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            this.overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE,
                    Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Turns scroll the child could not consume into damped translation, and asks ancestors not to
     * intercept when dynamic interception is enabled.
     */
    protected void dragOverScroll(float unconsumed) {
        if (unconsumed == 0) {
            return;
        }

        if (dynamicDisallowInterceptEnabled) {
            scrollingInParent = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            requestDisallowIntercept(true);
        }

        // Positive unconsumed uses the bottom or right limit and negative uses the top or left; a
        // limit of 0 leaves the drag without effect.
        float limit = 0;
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (unconsumed > 0) {
                limit = bottomOverScrollLimit;
            } else {
                limit = topOverScrollLimit;
            }
        } else {
            if (unconsumed > 0) {
                limit = rightOverScrollLimit;
            } else {
                limit = leftOverScrollLimit;
            }
        }

        if (limit == 0) {
            return;
        }

        // Damping grows with the current overscroll distance relative to the limit
        float distanceRate = Math.abs(moveDistance) / limit;
        // The divisor is dampCoeffZoom·rate^dampCoeffPow +
        // dampCoeffFix·(1+rate)^dampCoeffFactorPow. With the defaults it is 1 at rest, so the drag
        // passes 1:1; with limit 1000 and moveDistance 500 it is 1.25 + 1.627 ≈ 2.88, turning 30
        // px into 10.
        float calVal1 = (float) Math.pow(1 + distanceRate, dampCoeffFactorPow);

        float calVal2 = dampCoeffZoom * (float) Math.pow(distanceRate, dampCoeffPow);
        // The cast truncates, so under heavy damping a small input such as 2 px becomes 0 and the
        // content stops following.
        unconsumed = (int) (unconsumed / (calVal2 + dampCoeffFix * calVal1));
        // scrollFactor sets the direction; with -1, an unconsumed +10 moves the translation from
        // -500 to -510.
        transContent(moveDistance + unconsumed * scrollFactor);
    }

    /**
     * Called each frame while the scroller runs. During a tracked fling it compares each position
     * with the previous one. When the target cannot scroll further in the delta's direction, or
     * the snap helper is still flinging, it starts the edge rebound with the frame delta minus the
     * RecyclerView's last delta. Once overScrolling is set, each position goes straight to the
     * translation. When the scroller finishes, listeners get onStop and overScrolling is cleared.
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset advances the animation; false means it has just ended.
        boolean isFinish = overScroller == null || overScroller.isFinished()||!overScroller.computeScrollOffset();
        if (isFinish) {
            SpringLog.logVerbose("NestedScrollLayout", "isFinish=" + isFinish);
        }
        if (!isFinish) {
            boolean invalidate = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                final int currentY = overScroller.getCurrY();
                // Example: positions 0, -40, -90 give deltas of -40 and -50; the rebound starts on
                // the first such delta the target can no longer follow.
                final int deltaY = currentY - this.lastScrollY;
                lastScrollY = currentY;
                // While snapping, a fling that is still running counts as reaching the edge, and
                // onFlingOverScrollStart then takes the snap spring-back.
                if (hasFlingSnapHelper()
                        && flingSnapHelperRef.get().isSnapping()) {
                    SpringLog.logVerbose("NestedScrollLayout", "computeScroll: flingSnapHelper rebound Y: "
                            + currentY + ", " + flingSnapHelperRef.get().getFlingDistance());
                    if (!overScrolling && deltaY < 0 && moveDistance >= 0
                            && (flingSnapHelperRef.get().isFlinging()
                            || !ScrollConfigHelper.canScrollUp(scrollTarget))) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_DOWN overScroll");
                        onFlingOverScrollStart(2, deltaY - recyclerScrollY);
                    } else if (!overScrolling && deltaY > 0 && moveDistance <= 0
                            && (flingSnapHelperRef.get().isFlinging()
                            || !ScrollConfigHelper.canScrollDown(scrollTarget))) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_UP overScroll");
                        onFlingOverScrollStart(3, deltaY - recyclerScrollY);
                    } else {
                        if (overScrolling) {
                            onSpringScroll(currentY);
                        }
                    }
                } else {
                    // For vertical edge hits, codes 0 and 1 pass to doSpringBack, whose bound-back
                    // uses them when neither pager mode nor a snap helper applies.
                    if (!overScrolling && deltaY < 0 && moveDistance >= 0
                            && !ScrollConfigHelper.canScrollUp(scrollTarget)) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_DOWN overScroll");
                        onFlingOverScrollStart(0, deltaY - recyclerScrollY);
                    } else if (!overScrolling && deltaY > 0 && moveDistance <= 0
                            && !ScrollConfigHelper.canScrollDown(scrollTarget)) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_UP overScroll");
                        onFlingOverScrollStart(1, deltaY - recyclerScrollY);
                    } else {
                        if (overScrolling) {
                            onSpringScroll(currentY);
                        }
                    }
                }
            } else {
                final int currentX = overScroller.getCurrX();
                final int deltaX = currentX - this.lastScrollX;
                lastScrollX = currentX;
                if (hasFlingSnapHelper()
                        && flingSnapHelperRef.get().isSnapping()) {
                    SpringLog.logVerbose("NestedScrollLayout",
                            "computeScroll: flingSnapHelper rebound: "
                            + currentX + ", " + flingSnapHelperRef.get().getFlingDistance());
                    if (!overScrolling && deltaX < 0 && moveDistance >= 0
                            && (flingSnapHelperRef.get().isFlinging()
                            || !ScrollConfigHelper.canScrollLeft(scrollTarget))) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_RIGHT overScroll");
                        onFlingOverScrollStart(2, deltaX - recyclerScrollX);
                    } else if (!overScrolling && deltaX > 0 && moveDistance <= 0
                            && (flingSnapHelperRef.get().isFlinging()
                            || !ScrollConfigHelper.canScrollRight(scrollTarget))) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_LEFT overScroll");
                        onFlingOverScrollStart(3, deltaX - recyclerScrollX);
                    } else {
                        if (overScrolling) {
                            onSpringScroll(currentX);
                        }
                    }
                } else {
                    if (!overScrolling && deltaX < 0 && moveDistance >= 0
                            && !ScrollConfigHelper.canScrollLeft(scrollTarget)) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_RIGHT overScroll");
                        onFlingOverScrollStart(2, deltaX - recyclerScrollX);
                    } else if (!overScrolling && deltaX > 0 && moveDistance <= 0
                            && !ScrollConfigHelper.canScrollRight(scrollTarget)) {
                        SpringLog.logVerbose("NestedScrollLayout", "ORIENTATION_LEFT overScroll");
                        onFlingOverScrollStart(3, deltaX - recyclerScrollX);
                    } else {
                        if (overScrolling) {
                            onSpringScroll(currentX);
                        }
                    }
                }
            }


            // In ViewPager mode, once the caller marks the page change finished, a target that can
            // scroll both ways stops the animation instead of scheduling another frame.
            if (isViewPager && pageScrollStateChangeEnd) {
                if (getOrientation() == LinearLayout.HORIZONTAL) {
                    if (ScrollConfigHelper.canScrollLeft(scrollTarget)
                            && ScrollConfigHelper.canScrollRight(scrollTarget)) {
                        SpringLog.logVerbose("NestedScrollLayout", "HORIZONTAL - invalidate false");
                        invalidate = false;
                    }
                } else {
                    if (ScrollConfigHelper.canScrollUp(scrollTarget)
                            && ScrollConfigHelper.canScrollDown(scrollTarget)) {
                        SpringLog.logVerbose("NestedScrollLayout", "VERTICAL - invalidate false");
                        invalidate = false;
                    }
                }
            }


            if (invalidate) {
                postInvalidateOnAnimation();
            } else {
                abortSpringAnimation();
            }
        } else {
            // Listeners get onStop only when a rebound was running, not when a plain tracked fling
            // ends.
            if (overScrolling) {
                if (this.nestedListener != null) {
                    this.nestedListener.onStop();
                }
            }
            if (overScrolling) {
                if (this.nestedListeners != null) {
                    for (int i = 0; i < nestedListeners.size(); i++) {
                        this.nestedListeners.get(i).onStop();
                    }
                }
            }
            overScrolling = false;
            SpringLog.logVerbose("NestedScrollLayout", "OnFlingOverScrollEnd");
        }
    }

    /**
     * Handles gesture bookkeeping before normal dispatch. When touch is disabled every event is
     * reported as handled and none reaches the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return true;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Displacement since ACTION_DOWN in raw screen coordinates, so it is unaffected by
                // this view's own translation or position.
                float interceptMoveX = event.getRawX() - downRawX;
                float interceptMoveY = event.getRawY() - downRawY;

                if (touchActive) scrollStarted = true;

                // During a rebound, a move mostly along the layout axis stops the spring once per
                // gesture so the finger takes over. A move mostly across the axis is swallowed
                // when consumeMoveEvent is set.
                if (overScrolling) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        if (Math.abs(interceptMoveX) < Math.abs(interceptMoveY)) {
                            if (touchActive) {
                                resetOverScroll();
                            }
                        } else {
                            if (consumeMoveEvent) {
                                SpringLog.logVerbose("NestedScrollLayout",
                                        "VERTICAL consume");
                                return true;
                            }
                        }
                    } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(interceptMoveX) > Math.abs(interceptMoveY)) {
                            if (touchActive) {
                                resetOverScroll();
                            }
                        } else {
                            if (consumeMoveEvent) {
                                SpringLog.logVerbose("NestedScrollLayout",
                                        "HORIZONTAL consume");
                                return true;
                            }
                        }
                    }
                }

                // For touches begun outside the child, the raw displacement becomes the
                // translation directly, without damping.
                if (outOfChildTouch) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        transContent(interceptMoveY);
                    } else {
                        transContent(interceptMoveX);
                    }
                }

                // Until the gesture is decided, parents are told not to intercept when movement
                // follows the layout axis and allowed to otherwise; a tie counts as horizontal
                // movement in both orientations.
                if (!this.gestureDecided && this.disallowInterceptFlag) {
                    ViewParent mParent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(interceptMoveX) >= Math
                                .abs(interceptMoveY)) {
                            mParent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            mParent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(interceptMoveX)
                                < Math.abs(interceptMoveY)) {
                            mParent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            SpringLog.logVerbose("NestedScrollLayout", "request X");
                            mParent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    }
                }
                // The decision window is the first three moves: the count reaches 3 on the third,
                // which sets gestureDecided.
                this.moveEventCount++;
                if (!this.gestureDecided && this.moveEventCount > 2) {
                    this.gestureDecided = true;
                }
                break;
            // Resets per-gesture state; the RecyclerView deltas are cleared so a new fling does
            // not start its rebound with stale values.
            case MotionEvent.ACTION_DOWN:
                SpringLog.logVerbose("NestedScrollLayout", "MotionEvent.ACTION_DOWN");
                touchActive = true;
                this.moveEventCount = 0;
                this.gestureDecided = false;
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();

                recyclerScrollX = 0;
                recyclerScrollY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SpringLog.logVerbose("NestedScrollLayout", "MotionEvent.ACTION_UP/ACTION_CANCEL");
                // Releases the parents held by the flag and, for an out-of-child drag, runs the
                // same spring-back as the end of a nested scroll.
                scrollStarted = false;
                if (this.disallowInterceptFlag) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                if (outOfChildTouch) {
                    onStopNestedScroll(scrollTarget);
                }
                outOfChildTouch = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }


    public int getChildBottomPadding() {
        return childBottomPadding;
    }

    public int getChildLeftPadding() {
        return childLeftPadding;
    }

    public int getChildRightPadding() {
        return childRightPadding;
    }

    public int getChildTopPadding() {
        return childTopPadding;
    }

    public float getEdgeReboundVelocityFactor() {
        return edgeReboundVelocityFactor;
    }

    /**
     * Null until onFinishInflate has created the scroller.
     */
    public ReboundOverScroller getOverScroller() {
        return overScroller;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return springTension;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * Stops any running spring or fling when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortSpringAnimation();
    }

    /**
     * Setup order matters: the target search sets isViewPager, which decides whether the spring
     * config goes to the new scroller, and the limits and the scroll listener follow. onViewAdded
     * reruns this method.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        SpringLog.logVerbose("NestedScrollLayout", "onFinishInflate");
        findScrollTarget();
        initOverScroller();
        if (isViewPager) {
            overScroller.setEndConfig(springTension, springFriction);
        }
        updateOverScrollLimits();
        bindScrollListener();
    }

    /**
     * Records, on each side, the gap between this layout's edges and the target's content,
     * including the target's own padding. Needs scrollTarget, which onFinishInflate sets.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int selfLeft = this.getLeft();
        int selfTop = this.getTop();
        int selfRight = this.getRight();
        int selfBottom = this.getBottom();
        SpringLog.logVerbose("NestedScrollLayout",
                "onLayout parent (" + selfLeft +
                        ", " + selfTop +
                        ", " + selfRight +
                        ", " + selfBottom + ")");

        // Example: a target at left 16 with left padding 8 gives childLeftPadding 24.
        childLeftPadding = scrollTarget.getLeft() + scrollTarget.getPaddingLeft();
        childTopPadding = scrollTarget.getTop() + scrollTarget.getPaddingTop();
        childRightPadding = selfRight - scrollTarget.getRight()
                + scrollTarget.getPaddingRight();
        childBottomPadding = selfBottom - scrollTarget.getBottom()
                + scrollTarget.getPaddingBottom();

        SpringLog.logVerbose("NestedScrollLayout",
                "mChildPadding: (" + childLeftPadding +
                        ", " + childTopPadding +
                        ", " + childRightPadding +
                        ", " + childBottomPadding + ")");
    }

    /**
     * After LinearLayout's own pass, measures every child again with its margins, passing zero
     * used space and the full specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Hands the post-scroll fling to this view's own nested parent; below API 21 the fling is
     * reported as consumed.
     */
    @Override
    public boolean onNestedFling(
            View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            return nestedScrollChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        } else {
            return true;
        }
    }

    /**
     * The fling is consumed here when handleNestedPreFling says so; otherwise the outer parent
     * decides. Below API 21 it is never consumed.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= 21) {
            boolean shouldFling = true;
            if (!handleNestedPreFling(velocityX, velocityY)) {
                shouldFling = nestedScrollChildHelper.dispatchNestedPreFling(velocityX, velocityY);
            }
            return shouldFling;
        } else {
            return false;
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedScrollLayout",
                    "onNestedPreScroll, dx = " + dx + ", dy = " + dy + ", mMoveDistance = " + moveDistance);
            // Runs before the child scrolls, so any existing translation is taken back before the
            // child moves.
            consumeNestedPreScroll(dx, dy, consumed);
        }
    }

    /**
     * Forwards the child's results to the outer parent first; if that parent did not scroll, the
     * direct parent is asked not to intercept. With over-drag enabled, the leftover on the layout
     * axis plus the window offset from that dispatch becomes damped translation.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            final boolean scrolled = nestedScrollChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, parentOffsetInWindow);
            SpringLog.logVerbose("NestedScrollLayout", "scrolled: " + scrolled
                    + ", mParentOffsetInWindow: " + parentOffsetInWindow[0]
                    + ", " + parentOffsetInWindow[1]);
            if (!scrolled) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (enableOverDrag) {
                SpringLog.logVerbose("NestedScrollLayout",
                        "target.getY=" + target.getY()
                                + " , target.getX=" + target.getX()
                                + " , mConsumeMoveEvent=" + gestureDecided);
                if (getOrientation() == LinearLayout.VERTICAL) {
                    SpringLog.logVerbose("NestedScrollLayout",
                            "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
                    // Adds how far the outer parent's scroll shifted this view in the window
                    // during the dispatch.
                    dragOverScroll(dyUnconsumed + parentOffsetInWindow[1]);
                } else {
                    SpringLog.logVerbose("NestedScrollLayout",
                            "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = " + dxUnconsumed);
                    dragOverScroll(dxUnconsumed + parentOffsetInWindow[0]);
                }
            }
        }
    }

    /**
     * Sends onStart to the single listener only during a rebound and to the list only while
     * scrollingInParent. It then records the accepted axes and starts a nested scroll upward on
     * the layout axis alone.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxe) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxe);
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedScrollLayout", "onNestedScrollAccepted");
            if (this.overScrolling && this.nestedListener != null) {
                this.nestedListener.onStart();
            }

            if (this.scrollingInParent
                    && this.nestedListeners != null) {
                for (int i = 0; i < nestedListeners.size(); i++) {
                    this.nestedListeners.get(i).onStart();
                }
            }
            nestedScrollingHelper.onNestedScrollAccepted(child, target, nestedScrollAxe);

            if (getOrientation() == LinearLayout.VERTICAL) {
                nestedScrollChildHelper.startNestedScroll(nestedScrollAxe & View.SCROLL_AXIS_VERTICAL);
            } else {
                nestedScrollChildHelper.startNestedScroll(nestedScrollAxe & View.SCROLL_AXIS_HORIZONTAL);
            }
        }
    }

    /**
     * Accepts only scrolls on the layout axis, and only on API 21 and above. Each new nested
     * scroll first clears the scroller's rest thresholds, so values from an earlier pager or snap
     * rebound do not carry over. Needs the scroller created in onFinishInflate.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean shouldStartScroll = false;
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedScrollLayout", "onStartNestedScroll and reset Displacement+Velocity threshold");
            overScroller.disableDisplacementThreshold();
            overScroller.disableVelocityThreshold();

            if (getOrientation() == LinearLayout.VERTICAL) {
                shouldStartScroll = (axes & View.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                shouldStartScroll = (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return shouldStartScroll;
    }

    /**
     * On release, a nonzero translation animates back along a cubic curve from the current offset,
     * and overScrolling makes computeScroll feed it into transContent. Ancestors are released and
     * the upward nested scroll ends.
     */
    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= 21) {
            SpringLog.logVerbose("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + moveDistance);
            nestedScrollingHelper.onStopNestedScroll(target);
            if (dynamicDisallowInterceptEnabled) {
                scrollingInParent = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                requestDisallowIntercept(false);
            }
            if (moveDistance != 0) {
                overScrolling = true;
                if (getOrientation() == LinearLayout.VERTICAL) {
                    overScroller.startCubicBackY((int) this.moveDistance, 0, 0);
                } else {
                    overScroller.startCubicBackX((int) this.moveDistance, 0, 0);
                }
                postInvalidateOnAnimation();
            }
            nestedScrollChildHelper.stopNestedScroll();
        }
    }

    /**
     * With out-of-child listening on, an ACTION_DOWN outside the first child marks the gesture;
     * returning true for it keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowedListenOutOfChild && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isPointInChild((int) event.getX(), (int) event.getY())) {
                outOfChildTouch = true;
            }
        }
        return super.onTouchEvent(event) || outOfChildTouch;
    }

    /**
     * Reruns the full setup on every child addition so targets added in code are found; the
     * scroller and target index persist from the first run.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        SpringLog.logVerbose("NestedScrollLayout", "onViewAdded");
        onFinishInflate();
    }

    public void setAllowedListenOutOfChild(boolean allow) {
        this.allowedListenOutOfChild = allow;
    }

    /**
     * Updates only the bottom limit, from the pull-up maximum or the screen height; passing the
     * current value returns early.
     */
    public void setBottomOverScrollEnable(boolean bottomOverScrollEnabled) {
        if (bottomOverScrollEnabled == this.bottomOverScrollEnabled) {
            return;
        }
        if (userMaxPullUpDistance > 0) {
            bottomOverScrollLimit = bottomOverScrollEnabled ? userMaxPullUpDistance : 0;
        } else {
            bottomOverScrollLimit =
                    bottomOverScrollEnabled ? ScrollConfigHelper.getScreenHeight(getContext()) : 0;
        }
        this.bottomOverScrollEnabled = bottomOverScrollEnabled;
    }

    public void setConsumeMoveEvent(boolean consume) {
        SpringLog.logVerbose("NestedScrollLayout", "setConsumeMoveEvent: " + consume);
        consumeMoveEvent = consume;
    }

    public void setDampCoeffFactorPow(float dampCoeffFactorPow) {
        this.dampCoeffFactorPow = dampCoeffFactorPow;
    }

    public void setDampCoeffFix(float dampCoeffFix) {
        this.dampCoeffFix = dampCoeffFix;
    }

    public void setDampCoeffPow(float dampCoeffPow) {
        this.dampCoeffPow = dampCoeffPow;
    }

    public void setDampCoeffZoom(float dampCoeffZoom) {
        this.dampCoeffZoom = dampCoeffZoom;
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        SpringLog.logVerbose("NestedScrollLayout",
                "setDisallowIntercept, disallow = " + disallowIntercept);
        this.disallowInterceptFlag = disallowIntercept;
    }

    /**
     * Writes the same field as setDisallowIntercept.
     */
    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.logVerbose("NestedScrollLayout",
                "setDisalowInterceptEnable, enable = " + enable);
        this.disallowInterceptFlag = enable;
    }

    /**
     * Applied only when above 0, at the next pager or snap rebound.
     */
    public void setDisplacementThreshold(int displacementThreshold) {
        this.displacementThreshold = displacementThreshold;
    }

    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SpringLog.logVerbose("NestedScrollLayout",
                "setDynamicDisallowInterceptEnable, enable = " + enable);
        this.dynamicDisallowInterceptEnabled = enable;
    }

    public void setEdgeReboundVelocityFactor(float edgeReboundVelocityFactor) {
        this.edgeReboundVelocityFactor = edgeReboundVelocityFactor;
    }

    public void setEnableOverDrag(boolean enableOverDrag) {
        this.enableOverDrag = enableOverDrag;
    }

    /**
     * Held weakly, so the layout does not keep the helper alive.
     */
    public void setFlingSnapHelper(FlingSnapHelper flingSnapHelper) {
        this.flingSnapHelperRef = new WeakReference<>(flingSnapHelper);
    }

    public void setIsDisplacement(boolean isDisplacement) {
        this.isDisplacement = isDisplacement;
    }

    /**
     * Spring settings reach the scroller in pager mode only when this is set before
     * onFinishInflate or followed by a spring setter.
     */
    public void setIsViewPager(boolean isViewPager) {
        this.isViewPager = isViewPager;
    }

    /**
     * Updates only the left limit, from the pull-right maximum or the screen width; passing the
     * current value returns early.
     */
    public void setLeftOverScrollEnable(boolean leftOverScrollEnabled) {
        if (leftOverScrollEnabled == this.leftOverScrollEnabled) {
            return;
        }
        if (userMaxPullRightDistance > 0) {
            leftOverScrollLimit = leftOverScrollEnabled ? userMaxPullRightDistance : 0;
        } else {
            leftOverScrollLimit =
                    leftOverScrollEnabled ? ScrollConfigHelper.getScreenWidth(getContext()) : 0;
        }
        this.leftOverScrollEnabled = leftOverScrollEnabled;
    }

    /**
     * Also called from the constructor before the helper exists, so the flag is stored and pushed
     * to the helper only when one is present.
     */
    public void setNestedChildEnable(boolean enable) {
        SpringLog.logVerbose("NestedScrollLayout",
                "setNestedChildEnable: " + enable);
        nestedChildEnabled = enable;
        if (nestedScrollChildHelper != null) {
            nestedScrollChildHelper.setNestedScrollingEnabled(nestedChildEnabled);
        }
    }

    /**
     * Rebinds the scroll-change forwarding, which binds only once a listener is set.
     */
    public void setNestedListener(NestedScrollCallback nestedListener) {
        this.nestedListener = nestedListener;
        bindScrollListener();
    }


    public void setPageScrollStateChangeEnd(boolean pageScrollStateChangeEnd) {
        this.pageScrollStateChangeEnd = pageScrollStateChangeEnd;
    }

    /**
     * Updates only the right limit, from the pull-left maximum or the screen width; passing the
     * current value returns early.
     */
    public void setRightOverScrollEnable(boolean rightOverScrollEnabled) {
        if (rightOverScrollEnabled == this.rightOverScrollEnabled) {
            return;
        }
        if (userMaxPullLeftDistance > 0) {
            rightOverScrollLimit = rightOverScrollEnabled ? userMaxPullLeftDistance : 0;
        } else {
            rightOverScrollLimit =
                    rightOverScrollEnabled ? ScrollConfigHelper.getScreenWidth(getContext()) : 0;
        }
        this.rightOverScrollEnabled = rightOverScrollEnabled;
    }

    public void setScrollFactor(float scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    /**
     * Friction is derived from the ratio and the current tension, so set the tension or stiffness
     * first.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        springFriction = (float) DampingFormulas.computeDamping(dampingRatio,
                springTension);
        updateSpringConfig();
    }

    public void setSpringFriction(float springFriction) {
        this.springFriction = springFriction;
        updateSpringConfig();
    }

    /**
     * Stiffness is stored as the spring tension.
     */
    public void setSpringStiffness(float springStiffness) {
        DampingFormulas.passThrough(springStiffness);
        this.springTension = springStiffness;
        updateSpringConfig();
    }

    public void setSpringTension(float springTension) {
        this.springTension = springTension;
        updateSpringConfig();
    }

    /**
     * Updates only the top limit, from the pull-down maximum or the screen height; passing the
     * current value returns early.
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnabled) {
        if (topOverScrollEnabled == this.topOverScrollEnabled) {
            return;
        }
        if (userMaxPullDownDistance > 0) {
            topOverScrollLimit = topOverScrollEnabled ? userMaxPullDownDistance : 0;
        } else {
            topOverScrollLimit =
                    topOverScrollEnabled ? ScrollConfigHelper.getScreenHeight(getContext()) : 0;
        }
        this.topOverScrollEnabled = topOverScrollEnabled;
    }

    /**
     * When false, dispatchTouchEvent swallows every event.
     */
    public void setTouchEnable(boolean enable) {
        this.touchEnabled = enable;
    }

    /**
     * Each pull-distance setter recomputes all four limits, not just its own edge.
     */
    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        this.userMaxPullDownDistance = userMaxPullDownDistance;
        updateOverScrollLimits();
    }

    public void setUserMaxPullLeftDistance(int userMaxPullLeftDistance) {
        this.userMaxPullLeftDistance = userMaxPullLeftDistance;
        updateOverScrollLimits();
    }

    public void setUserMaxPullRightDistance(int userMaxPullRightDistance) {
        this.userMaxPullRightDistance = userMaxPullRightDistance;
        updateOverScrollLimits();
    }

    public void setUserMaxPullUpDistance(int userMaxPullUpDistance) {
        this.userMaxPullUpDistance = userMaxPullUpDistance;
        updateOverScrollLimits();
    }

    public void setVelocityMultiplier(float velocityMultiplier) {
        this.velocityMultiplier = velocityMultiplier;
    }

    public void setVelocityThreshold(int velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    /**
     * Both snap-helper setters fill the same field, which doSpringBack reads for the pager's last
     * velocity.
     */
    public void setVivoHelper(VivoSnapHelper helper) {
        this.vivoHelper = helper;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper pagerSnapHelper) {
        this.vivoHelper = pagerSnapHelper;
    }

    private NestedScrollLayout getSelf() {
        return this;
    }
}
