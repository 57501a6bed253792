/*
 * Lays out up to three children: an optional refresh header before the content, the scrollable
 * content, and an optional load-more footer after it. A pull past the content's edge translates
 * the content and slides the header or footer into view. Drags arrive as nested-scroll callbacks
 * from the content, or through dispatchTouchEvent for touches that start outside it; both paths
 * feed handleScroll, which damps the delta, updates mStatus and calls transHeader/transFooter and
 * transContent. mMoveDistance is the shared signed pull: positive on the refresh side, negative on
 * the load-more side. Flings run on a ReboundOverScroller that computeScroll polls each frame,
 * switching to overscroll when the content can scroll no further. On release, onStopNestedScroll
 * settles at the header or footer offset, or back at zero.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.vivo.sybenix.nestedScroll.ScrollConfigHelper;
import com.vivo.sybenix.nestedScroll.ScrollListener;
import lib.spring.kit.Styleable;
import app.overscroll.rebound.ReboundOverScroller;
import sybenix.util.SpringLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a nested-scrolling parent for its content through mNestedParentHelper. Through
 * mNestedChildHelper it also acts as a nested-scrolling child of its own parent, so leftover
 * pre-scroll, scroll and fling deltas are passed further up after this layout has taken its share.
 */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * The sign of a status tells the side: negative values belong to the refresh header, positive
     * values to the load-more footer, and 0 is idle. isRefreshStatus and isLoadMoreStatus rely on
     * that split.
     */
    public static final class Status {
        public static final int STATUS_RELEASE_TO_REFRESH = -2;
        public static final int STATUS_SWIPING_TO_REFRESH = -1;
        public static final int STATUS_DEFAULT = 0;
        public static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
        public static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
        public static final int STATUS_LOADING_MORE = 3;
        public static final int STATUS_REFRESHING = -3;

        public static boolean isDefaultStatus(int mStatus) {
            return mStatus == STATUS_DEFAULT;
        }

        public static boolean isReleaseToRefreshStatus(int mStatus) {
            return mStatus == STATUS_RELEASE_TO_REFRESH;
        }

        public static boolean isRefreshingStatus(int mStatus) {
            return mStatus == STATUS_REFRESHING;
        }

        public static boolean isReleaseToLoadMoreStatus(int mStatus) {
            return mStatus == STATUS_RELEASE_TO_LOAD_MORE;
        }

        public static boolean isLoadingMoreStatus(int mStatus) {
            return mStatus == STATUS_LOADING_MORE;
        }

        /**
         * Any negative value counts, so the -4 value that describe names also falls on the refresh
         * side, even though it has no constant here.
         */
        public static boolean isRefreshStatus(int mStatus) {
            return mStatus < 0;
        }

        public static boolean isLoadMoreStatus(int mStatus) {
            return mStatus > 0;
        }

        /**
         * Maps a status to a log label. The values 4 and -4 are labelled even though no constant
         * is declared for them, and anything else yields the illegal marker.
         */
        public static String describe(int mStatus) {
            switch (mStatus) {
                case STATUS_RELEASE_TO_REFRESH:
                    return "status_release_to_refresh";
                case STATUS_SWIPING_TO_REFRESH:
                    return "status_swiping_to_refresh";
                case STATUS_DEFAULT:
                    return "status_default";
                case STATUS_SWIPING_TO_LOAD_MORE:
                    return "status_swiping_to_load_more";
                case STATUS_RELEASE_TO_LOAD_MORE:
                    return "status_release_to_load_more";
                case STATUS_LOADING_MORE:
                    return "status_loading_more";
                case STATUS_REFRESHING:
                    return "status_refreshing";
                case 4:
                    return "status_load_more_returning";
                case -4:
                    return "status_refresh_returning";
                default:
                    return "status_illegal!";
            }
        }
    }

    /**
     * Bundles the header view callback and release listener into one object, so every forwarding
     * call to the header can be gated on canRefresh and the current status in one place.
     */
    abstract static class RefreshCallback
            implements RefreshViewCallback,
            ReleaseListener {

    }

    /**
     * Load-more counterpart of RefreshCallback, combining the view callback with StartListener so
     * calls to the footer go through the same gating.
     */
    abstract static class LoadMoreCallback
            implements RefreshViewCallback,
            StartListener {

    }

    /**
     * Fades the footer from alpha 1 to 0 over 100 ms and resets the content once it is nearly
     * transparent. It is built in the constructor.
     */
    private ValueAnimator mAlphaAnimator;
    /**
     * Reset to -1 on each ACTION_DOWN. beginOverScroll stores a direction code in it, and
     * moveByStatus reads that code: 0 and 2 move the header, 1 and 3 move the footer, and any
     * other value moves only the content.
     */
    private int mActivePointerId = -1;
    /**
     * Created once by initOverScroller in onFinishInflate. Apart from abortScroll and
     * computeScroll, the methods that use it do not check for null, so they expect inflation to
     * have finished.
     */
    private ReboundOverScroller mOverScroller;

    /**
     * Read from the layout attribute. It enables the child helper, and when true, upward or
     * leftward pre-scrolls during a touch drag that this layout does not absorb are offered to its
     * own parent.
     */
    private boolean mNestedPreScrollEnabled = false;
    private final NestedScrollingParentHelper mNestedParentHelper;
    private final NestedScrollingChildHelper mNestedChildHelper;
    /**
     * Reusable output arrays for the child helper's dispatch calls. They are overwritten on each
     * dispatch, and onNestedScroll adds the window offset into the unconsumed delta.
     */
    protected int[] mParentOffsetInWindow = new int[2];
    protected int[] mParentConsumed = new int[2];

    /**
     * Last scroller coordinate seen by computeScroll. The per-frame delta is the current
     * coordinate minus this value, and flingContent resets it to 0 because each fling starts at 0.
     */
    private int mLastScrollX;
    private int mLastScrollY;

    /**
     * Signed pull of the content along the layout axis. It is positive when pulled toward the
     * refresh header (down or right) and negative toward the footer. transContent applies it as a
     * translation.
     */
    protected float mMoveDistance;
    /**
     * Value of mMoveDistance before its last change. computeScroll reads its sign to decide
     * whether a finished settle completes a refresh (positive) or a load-more (negative).
     */
    protected float mLastMoveDistance = 0;
    /**
     * Kept positive. The constructor stores the absolute value of the attribute, and layout raises
     * it to at least the header length.
     */
    private float mRefreshHeaderMaxOffset;
    /**
     * Kept negative. The constructor negates a positive attribute, and layout lowers it to at most
     * minus the footer length, so a pull counts as "past the footer" when mMoveDistance is below
     * this value.
     */
    private float mLoadMoreFooterMaxOffset;
    /**
     * Measured size of the header and footer along the layout axis (height when vertical, width
     * when horizontal). layoutChildren fills them in.
     */
    private float mRefreshHeaderLength;
    private float mLoadMoreFooterLength;
    /**
     * The single scrollable child. It is translated by mMoveDistance and drawn in front of the
     * header and footer.
     */
    protected View mContentView;
    private int mContentViewLength;
    /**
     * Damping and range limits per axis and side, filled in by onFinishInflate. A limit of 0 turns
     * damping off for that side, and transContent and the trans methods reject any distance beyond
     * the larger limit of the axis.
     */
    private int mVerticalRefreshLimit;
    private int mVerticalLoadLimit;
    private int mHorizontalRefreshLimit;
    private int mHorizontalLoadLimit;

    /**
     * True while the scroller drives an overscroll or settle animation. It blocks a second
     * beginOverScroll, and onPreFling consumes any fling while it is set.
     */
    private boolean mOverScrolling = false;
    /**
     * Master switch: when false, dispatchTouchEvent swallows every event before any other
     * handling.
     */
    private boolean mTouchEnabled = true;
    /**
     * When true, the first few moves of a drag ask the direct parent, and every entry of
     * mParentList, not to intercept if the drag runs along this layout's axis. The request is
     * released on up or cancel.
     */
    private boolean mParentInterceptEnabled = false;
    private final List<ViewParent> mParentList = new ArrayList<>();

    /**
     * Per-edge switches. canRefresh and canLoadMore read the one for the current orientation,
     * while transContent and checkDragTrigger require both refresh flags for positive distances
     * and both load flags for negative ones.
     */
    private boolean mTopRefreshEnabled = true;
    private boolean mBottomLoadEnabled = true;
    private boolean mLeftRefreshEnabled = true;
    private boolean mRightLoadEnabled = true;

    /**
     * Raw screen coordinates of ACTION_DOWN. Move deltas are measured from them, so the values
     * stay valid while the layout itself moves.
     */
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Becomes true after more than two moves. After that the parent-intercept decision made on the
     * first moves is no longer revisited.
     */
    private boolean mHasMoved = false;
    private int mMoveCount = 0;
    /**
     * Total offset from the down point at the previous move. Subtracting the current total gives
     * the per-event delta passed to handleScroll.
     */
    private float mLastTouchDeltaX;
    private float mLastTouchDeltaY;
    /**
     * Set on down and cleared by finishTouch on the first move, so the move branch aborts the
     * scroller only once per gesture.
     */
    private boolean mTouchDown = false;
    private boolean mScrolling = false;
    /**
     * True between the first move and up or cancel. handlePreScroll forwards unhandled pre-scrolls
     * to the parent only while it is set.
     */
    private boolean mTouchScrolling = false;

    /**
     * Feature switches behind canRefresh and canLoadMore. A header or footer child is also
     * required.
     */
    private boolean mRefreshEnabled = false;
    private boolean mLoadMoreEnabled = false;

    /**
     * One of the Status values. It drives which edge moves, which callbacks fire and how
     * onStopNestedScroll settles.
     */
    private int mStatus = Status.STATUS_DEFAULT;
    /**
     * Null when no matching child implements ReleaseListener or StartListener; canRefresh and
     * canLoadMore then return false.
     */
    protected View mRefreshHeader;
    protected View mLoadMoreFooter;
    /**
     * Laid-out top (vertical) or left (horizontal) coordinate of the header and footer. The
     * at-rest and moved checks compare the view's current position with it, which means they
     * compare its translation with 0.
     */
    private float mRefreshHeaderOffset;
    private float mLoadMoreFooterOffset;

    private long mCancelRefreshLoadMoreDuration = 200;

    /**
     * Header-side forwarder. Each method calls the header only when canRefresh holds, and some
     * also require a particular status so that a notification cannot fire in the wrong phase.
     */
    private RefreshCallback mRefreshCallback = new RefreshCallback() {
        @Override
        public void onRelease() {
            // onStopNestedScroll sets STATUS_REFRESHING before calling this, so the status check
            // passes exactly on release past the header offset. The external listener's onIdle is
            // invoked at that point.
            if (canRefresh() && Status.isRefreshingStatus(mStatus)) {
                if (mRefreshHeader instanceof ReleaseListener) {
                    ReleaseListener listener = (ReleaseListener) mRefreshHeader;
                    listener.onRelease();
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onIdle();
                }
            }
        }

        @Override
        public void onReset() {
            // Fires only while in release-to-refresh status; dispatchTouchEvent calls it on up or
            // cancel when the header has moved.
            if (canRefresh() && mRefreshHeader instanceof RefreshViewCallback && Status
                    .isReleaseToRefreshStatus(mStatus)) {
                ((RefreshViewCallback) mRefreshHeader)
                        .onReset();
            }
        }

        @Override
        public void onFinish() {
            // Fires only once the status is already back to default, which handlePreScroll sets
            // just before calling it.
            if (canRefresh() && mRefreshHeader instanceof RefreshViewCallback && Status
                    .isDefaultStatus(mStatus)) {
                ((RefreshViewCallback) mRefreshHeader)
                        .onFinish();
            }
        }

        @Override
        public void onMove(int distance, boolean exceedMaxDistance, boolean isFling, boolean
                settling) {
            // Forwarded regardless of status. The four arguments come straight from transHeader or
            // transHeaderByFling.
            if (canRefresh() && mRefreshHeader instanceof RefreshViewCallback) {
                ((RefreshViewCallback)
                        mRefreshHeader).onMove(distance, exceedMaxDistance,
                        isFling, settling);
            }
        }

        @Override
        public void onComplete() {
            if (canRefresh() && mRefreshHeader instanceof RefreshViewCallback) {
                ((RefreshViewCallback) mRefreshHeader)
                        .onComplete();
            }
        }

        @Override
        public void onPrepare() {
            // Fires only from the default status, so a new pull prepares the header once.
            // handleScroll calls it before changing the status to swiping.
            if (canRefresh() && mRefreshHeader instanceof RefreshViewCallback && Status
                    .isDefaultStatus(mStatus)) {
                ((RefreshViewCallback) mRefreshHeader)
                        .onPrepare();
            }
        }
    };
    /**
     * Footer-side forwarder with the same gating as the header one, using canLoadMore and the
     * load-more statuses.
     */
    private LoadMoreCallback mLoadMoreCallback = new LoadMoreCallback() {
        @Override
        public void onStart() {
            // Requires STATUS_LOADING_MORE. Every caller sets that status first, then this
            // notifies the footer and calls the external listener's onEnd.
            if (canLoadMore() && Status.isLoadingMoreStatus(mStatus)) {
                if (mLoadMoreFooter instanceof StartListener) {
                    StartListener listener = (StartListener) mLoadMoreFooter;
                    listener.onStart();
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onEnd();
                }
            }
        }

        @Override
        public void onReset() {
            if (canLoadMore() && mLoadMoreFooter instanceof RefreshViewCallback && Status
                    .isReleaseToLoadMoreStatus(mStatus)) {
                ((RefreshViewCallback) mLoadMoreFooter)
                        .onReset();
            }
        }

        @Override
        public void onFinish() {
            if (canLoadMore() && mLoadMoreFooter instanceof RefreshViewCallback && Status
                    .isDefaultStatus(mStatus)) {
                ((RefreshViewCallback)
                        mLoadMoreFooter).onFinish();
            }
        }

        @Override
        public void onMove(int distance, boolean exceedMaxDistance, boolean isFling, boolean
                settling) {
            if (canLoadMore() && mLoadMoreFooter instanceof RefreshViewCallback) {
                ((RefreshViewCallback)
                        mLoadMoreFooter).onMove(distance, exceedMaxDistance, isFling, settling);
            }
        }

        @Override
        public void onComplete() {
            if (canLoadMore() && mLoadMoreFooter instanceof RefreshViewCallback) {
                // When mLoadMoreReset is set, the status returns to default and the flag is
                // cleared before the footer gets onComplete, so the reset is applied once.
                if(mLoadMoreReset){
                    setStatus(Status.STATUS_DEFAULT);
                    mLoadMoreReset = false;
                }
                ((RefreshViewCallback)
                        mLoadMoreFooter).onComplete();
            }
        }

        @Override
        public void onPrepare() {
            if (canLoadMore() && mLoadMoreFooter instanceof RefreshViewCallback && Status
                    .isDefaultStatus(mStatus)) {
                ((RefreshViewCallback)
                        mLoadMoreFooter).onPrepare();
            }
        }
    };

    private long mResetContentViewDuration = 100;
    private boolean mPendingContentReset = false;
    /**
     * Gate for footer notifications. When false, prepare, move, start, reset and finish calls to
     * the load-more callback are skipped, and computeScroll does not report a completed footer
     * settle.
     */
    private boolean mNotifyLoadMove = true;
    /**
     * Marks a fling in progress for computeScroll, which then moves only the footer. It is cleared
     * when a touch moves and when the scroller finishes.
     */
    private boolean mFlinging = false;
    /**
     * Auto load-more mode. Moving the footer from a non-default status starts loading, and while
     * loading, pulls no longer change the status.
     */
    private boolean mLoadMoreAutoEnabled = false;

    /**
     * External listeners. They are cleared in onDetachedFromWindow.
     */
    private IdleListener mRefreshListener;
    private EndListener mLoadMoreListener;
    private ScrollListener mScrollListener;
    /**
     * Scroll listeners notified after mScrollListener, in list order, for content scroll changes
     * and translations.
     */
    private List<ScrollListener> mScrollListeners;
    private DragCallback mDragCallback;

    /** 阻尼系数，越大阻尼越大 */
    private float mResistanceFactor = 2f;
    /** 推拉形变，spring公式参数 */
    private float mSpringTension = 2.5f;
    /**
     * Exponents and weight used by computeDampedDistance together with the tension above.
     */
    private float mSpringIndex = 1f;
    private float mSpringDamping = 1f;
    private float mSpringFactor = 1.2f;

    /**
     * Ensures the drag callback fires at most once. It is cleared when the scroller finishes and
     * on a down event while the content is at rest.
     */
    private boolean mDragCallbackCalled = false;
    /**
     * Absolute pull distance at which checkDragTrigger fires the drag callback.
     */
    private float mDragCallbackValue = 600f;
    /**
     * Compared by checkDragTrigger with LinearLayout.VERTICAL and with the values 2, 3 and 4 to
     * pick which pull direction may trigger the callback.
     */
    private int mDragCallbackOrientation = LinearLayout.VERTICAL;

    private float mScrollFactor = -1; // sign and scale applied to every scroll delta
    /**
     * Scales the scroller velocity that performOverScroll passes on when an overscroll begins.
     */
    private float mVelocityFactor = 1;

    /**
     * When false, the header or footer keeps its alpha instead of fading with the pull.
     */
    private boolean mNeedFooterAlphaAnim = true;
    private boolean mNeedHeaderAlphaAnim = true;
    /**
     * mKeepRefreshingOnFling drops further pulls and flings toward the header while refreshing.
     * mKeepLoadingOnFling lets onStopNestedScroll spring back to 0 even while refreshing or
     * loading.
     */
    private boolean mKeepLoadingOnFling = false;
    private boolean mKeepRefreshingOnFling = false;
    private boolean mLoadMoreReset = false;

    /**
     * When true, a fling whose direction works against the current pull is consumed without moving
     * anything. When false, the running animation is aborted and the fling proceeds.
     */
    private boolean mNeedForbiddenPreFling = true;

    /**
     * Set when a touch starts outside the content view; the layout then
     * handles the move events itself and is read by {@link #onTouchEvent(MotionEvent)}.
     */
    boolean mTouchInterceptingFlag = false;

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the layout attributes, creates the nested helpers and builds the footer fade animator.
     * Header, content and footer are bound later, in onFinishInflate.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable
                .NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);
        try {
            // Only attributes present in the XML are visited, so missing ones keep the field
            // defaults above.
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = ta.getIndex(i);
                if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_nestedPreScrollEnabled) {
                    mNestedPreScrollEnabled = ta.getBoolean(attr, false);
                } else if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_parentInterceptEnabled) {
                    setParentInterceptEnabled(ta.getBoolean(attr, false));
                } else if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_touchEnabled) {
                    setTouchEnabled(ta.getBoolean(attr, true));
                } else if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_refreshEnabled) {
                    setRefreshEnabled(ta.getBoolean(attr, false));
                } else if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_refreshHeaderMaxOffset) {
                    // The header offset is stored as a magnitude. For example, both -150 and 150
                    // become 150.
                    float dimension = ta.getDimension(attr, 0f);
                    if (dimension < 0) {
                        mRefreshHeaderMaxOffset = -dimension;
                    } else {
                        mRefreshHeaderMaxOffset = dimension;
                    }
                } else if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_loadMoreEnabled) {
                    setLoadMoreEnabled(ta.getBoolean(attr, false));
                } else if (attr == Styleable.NestedScrollRefreshLoadMoreLayout_loadMoreFooterMaxOffset) {
                    // The footer offset is stored as a negative value. For example, both 150 and
                    // -150 become -150, matching the negative mMoveDistance used on the load-more
                    // side.
                    float dimension = ta.getDimension(attr, 0f);
                    if (dimension > 0) {
                        mLoadMoreFooterMaxOffset = -dimension;
                    } else {
                        mLoadMoreFooterMaxOffset = dimension;
                    }
                }
            }
        } finally {
            ta.recycle();
        }

        mNestedParentHelper = new NestedScrollingParentHelper(this);
        mNestedChildHelper = new NestedScrollingChildHelper(this);

        // This view's own nested-scrolling flag is always enabled on these versions. The child
        // helper, which forwards to the parent, follows the attribute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
            mNestedChildHelper.setNestedScrollingEnabled(mNestedPreScrollEnabled);
        }

        mAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAlphaAnimator.setInterpolator(new LinearInterpolator());
        mAlphaAnimator.setDuration(100); //动画时间长度
        mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (canLoadMore()) {
                    float fraction = (float) animation.getAnimatedValue();
                    // Inverts the animated fraction so alpha runs from 1 to 0. The clamps keep it
                    // in [0, 1].
                    float alpha = 1 - fraction;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    if (mNeedFooterAlphaAnim) {
                        mLoadMoreFooter.setAlpha(alpha);
                    }
                    // Once the footer is almost invisible (alpha below 0.2), the content is put
                    // back at rest. This can run on several frames, but after the first run
                    // mMoveDistance is 0.
                    if (alpha < 0.2f) {
                        resetContent();
                    }
                }
            }
        });
        mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the footer's translation when the fade ends, so the next pull starts from
                // its laid-out position.
                if (canLoadMore()) {
                    if (isVertical()) {
                        mLoadMoreFooter.setTranslationY(0f);
                    } else {
                        mLoadMoreFooter.setTranslationX(0f);
                    }
                }
            }
        });
    }

    /**
     * Stops the scroller only if one exists and is still running.
     */
    protected void abortScroll() {
        if (mOverScroller != null && !mOverScroller.isFinished()) {
            mOverScroller.stop();
        }
    }

    /**
     * Whether the layout is in the default status.
     */
    public boolean isStatusDefault() {
        return Status.isDefaultStatus(mStatus);
    }

    /**
     * 刷新状态
     */
    public boolean isRefreshing() {
        return Status.isRefreshingStatus(mStatus);
    }

    /**
     * 加载更多状态
     */
    public boolean isLoadingMore() {
        return Status.isLoadingMoreStatus(mStatus);
    }

    /**
     * Refresh is possible only with the feature enabled, a header bound and the edge flag for the
     * current orientation set (top when vertical, left when horizontal).
     */
    public boolean canRefresh() {
        if (isVertical()) {
            return mRefreshEnabled && mRefreshHeader != null && mTopRefreshEnabled;
        }
        return mRefreshEnabled && mRefreshHeader != null && mLeftRefreshEnabled;
    }

    /**
     * Mirrors canRefresh for the footer, using the bottom flag when vertical and the right flag
     * when horizontal.
     */
    public boolean canLoadMore() {
        if (isVertical()) {
            return mLoadMoreEnabled && mLoadMoreFooter != null && mBottomLoadEnabled;
        }
        return mLoadMoreEnabled && mLoadMoreFooter != null && mRightLoadEnabled;
    }

    /**
     * Returns the content to rest by scrolling it back by the pulled amount and clearing its
     * translation. mLastMoveDistance keeps the old pull so computeScroll can still tell which side
     * it was on.
     */
    protected void resetContent() {
        if (isVertical()) {
            mContentView.scrollBy(0, (int) (-mMoveDistance));
            mContentView.setTranslationY(0f);
        } else {
            mContentView.scrollBy((int) (-mMoveDistance), 0);
            mContentView.setTranslationX(0f);
        }
        mLastMoveDistance = mMoveDistance;
        mMoveDistance = 0f;
        if (mScrollListener != null) {
            // The single listener gets a literal 0, and the list gets mMoveDistance, which was set
            // to 0 on the line above, so all listeners see 0.
            mScrollListener.onTranslated(0f);
        }
        if (mScrollListeners != null) {
            for (int i = 0; i < mScrollListeners.size(); i++) {
                mScrollListeners.get(i).onTranslated(mMoveDistance);
            }
        }
    }

    protected boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Called on the first move of a touch. It stops any running settle or fling so the finger
     * takes over from the animation.
     */
    protected void finishTouch() {
        abortScroll();
        mTouchDown = false;
    }

    public NestedScrollRefreshLoadMoreLayout setParentInterceptEnabled(boolean
                                                                               enabled) {
        this.mParentInterceptEnabled = enabled;
        return this;
    }

    /**
     * Enabling load-more also clears a pending request that would otherwise disable it when the
     * next animation finishes.
     */
    public NestedScrollRefreshLoadMoreLayout setLoadMoreEnabled(boolean enabled) {
        this.mLoadMoreEnabled = enabled;
        if (mLoadMoreEnabled) {
            mPendingContentReset = false;
        }
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setRefreshEnabled(boolean enabled) {
        this.mRefreshEnabled = enabled;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
        return this;
    }

    /**
     * Called each frame while the scroller runs. When it has finished, the method fires completion
     * callbacks and clears the animation flags. Otherwise it turns the scroller's movement into a
     * fling delta, the start of an overscroll, or a displacement for the header, footer and
     * content.
     */
    @Override
    public void computeScroll() {
        if (mOverScroller == null || mOverScroller.isFinished() || !mOverScroller
                .computeScrollOffset()) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "computeScroll finish! " +
                    "moveDistance: " + mMoveDistance + ", lastMoveDistance: " +
                    mLastMoveDistance);
            // Completion is reported only after an overscroll or fling, and only when the edge
            // view is back at its laid-out position. The sign of mLastMoveDistance picks header or
            // footer: for example, -80 reports only the footer.
            if (mOverScrolling || mFlinging) {
                if (isHeaderAtRest()) {
                    if (mLastMoveDistance > 0) { //注意区分刷新和加载moore
                        mRefreshCallback.onComplete();
                    }
                }
                if (isFooterAtRest() && mNotifyLoadMove) {
                    if (mLastMoveDistance < 0) { //注意区分刷新和加载moore
                        mLoadMoreCallback.onComplete();
                    }
                }
            }
            mScrolling = false;
            mOverScrolling = false;
            mFlinging = false;

            mDragCallbackCalled = false;

            // A pending content reset turns load-more off once the animation has fully stopped.
            if (mPendingContentReset) {
                setLoadMoreEnabled(false);
            }
            return;
        }
        // The scroller coordinate is compared with the previous frame. For example, 500 then 480
        // gives dy = -20, which is motion toward the top edge.
        if (isVertical()) {
            int currentY = mOverScroller.getCurrY();
            int dy = currentY - mLastScrollY;
            mLastScrollY = currentY;
            // A fling moving toward the top while nothing is pulled toward the footer, with
            // content the helper says cannot scroll up, becomes a refresh-side overscroll (code
            // 0). The next branch is the bottom-side case (code 1).
            if (!mOverScrolling && dy < 0 && mMoveDistance >= 0 && !ScrollConfigHelper
                    .canScrollUp(mContentView)) {
                beginOverScroll(dy, 0);
            } else if (!mOverScrolling && dy > 0 && mMoveDistance <= 0 && !ScrollConfigHelper
                    .canScrollDown(mContentView)) {
                beginOverScroll(dy, 1);
            } else if (mFlinging) {
                if (this.isFooterMoved()) {
                    transFooter(currentY);
                }
            } else if (mOverScrolling) {
                if (this.isHeaderMoved()) {
                    transHeader(currentY);
                } else if (this.isFooterMoved()) {
                    transFooter(currentY);
                }
                moveByStatus(currentY);
            }
        } else {
            int currentX = mOverScroller.getCurrX();
            int dx = currentX - mLastScrollX;
            mLastScrollX = currentX;
            // Horizontal counterpart of the vertical checks: motion toward the left edge uses code
            // 2, toward the right edge code 3.
            if (!mOverScrolling && dx < 0 && mMoveDistance >= 0 && !ScrollConfigHelper
                    .canScrollLeft(mContentView)) {
                beginOverScroll(dx, 2);
            } else if (!mOverScrolling && dx > 0 && mMoveDistance <= 0 && !ScrollConfigHelper
                    .canScrollRight(mContentView)) {
                beginOverScroll(dx, 3);
            } else if (mFlinging) {
                if (this.isFooterMoved()) {
                    transFooter(currentX);
                }
            } else if (mOverScrolling) {
                if (this.isHeaderMoved()) {
                    transHeader(currentX);
                } else if (this.isFooterMoved()) {
                    transFooter(currentX);
                }
                moveByStatus(currentX);
            }
        }
        // Requests another frame so computeScroll keeps running until the scroller reports it has
        // finished.
        invalidate();
    }

    /**
     * Marks the overscroll and stores the direction code that moveByStatus reads on later frames.
     * The delta passed in is only logged by performOverScroll.
     */
    private void beginOverScroll(int delta, int orientation) {
        mOverScrolling = true;
        mActivePointerId = orientation;
        performOverScroll(orientation, delta);
    }

    /**
     * Starts the scroller's overscroll from the current scaled velocity (negated). The refresh
     * side targets 0. The load-more side targets the footer max offset when load-more is possible,
     * and 0 otherwise. Only the load-more side's prepare call depends on mNotifyLoadMove.
     */
    private void performOverScroll(int orientation, float offset) {
        if (isVertical()) {
            int velocity = (int) (mOverScroller.getCurrVelocityY() * mVelocityFactor);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout",
                    "overScroll offset= " + offset + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 0) {
                mRefreshCallback.onPrepare();
                mOverScroller.overScrollY(0, 0, -velocity);
            } else if (orientation == 1) {
                if (canLoadMore()) {
                    if (mNotifyLoadMove) {
                        mLoadMoreCallback.onPrepare();
                    }
                    mOverScroller.overScrollY(0, (int) mLoadMoreFooterMaxOffset, -velocity);
                } else {
                    mOverScroller.overScrollY(0, 0, -velocity);
                }
            }
        } else {
            int velocity = (int) (mOverScroller.getCurrVelocityX() * mVelocityFactor);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout",
                    "overScroll offset= " + offset + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 2) {
                mRefreshCallback.onPrepare();
                mOverScroller.overScrollX(0, 0, -velocity);
            } else if (orientation == 3) {
                if (canLoadMore()) {
                    if (mNotifyLoadMove) {
                        mLoadMoreCallback.onPrepare();
                    }
                    mOverScroller.overScrollX(0, (int) mLoadMoreFooterMaxOffset, -velocity);
                } else {
                    mOverScroller.overScrollX(0, 0, -velocity);
                }
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Uses the direction code stored by beginOverScroll. Codes 0 and 2 drive the header, 1 and 3
     * the footer, and in every case the content is translated to the same distance.
     */
    private void moveByStatus(float distance) {
        switch (mActivePointerId) {
            //刷新阶段
            case 0: // 向下滚动
            case 2: // 向右滚动
                transHeaderByFling(distance);
                break;

            //Footer加载阶段
            case 1: // 向上滚动
            case 3: // 向左滚动
                transHeaderFooterByDirection(distance);
                break;
            default:
                break;
        }
        transContent(distance);
    }

    /**
     * Sends the same disallow-intercept request to every non-null extra parent in mParentList.
     */
    private void requestParentDisallow(boolean disallowInterceptTouchEvent) {
        for (ViewParent p : mParentList) {
            if (p != null) {
                p.requestDisallowInterceptTouchEvent(disallowInterceptTouchEvent);
            }
        }
    }

    /**
     * Children are bound before the scroller is created and the limits are set. Both steps need
     * the inflated hierarchy, and bindChildViews throws when the child count or the content view
     * is invalid.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildViews();
        initOverScroller();

        int vertical = ScrollConfigHelper.getMaxVerticalDistance(getContext());
        int horizontal = ScrollConfigHelper.getMaxHorizontalDistance(getContext());
        // The edge flags are read here only once. Each limit is the helper's maximum distance for
        // the axis, or 0 when its flag is off; the horizontal refresh limit follows the right flag
        // and the horizontal load limit the left flag.
        mVerticalRefreshLimit = mTopRefreshEnabled ? vertical : 0;
        mVerticalLoadLimit = mBottomLoadEnabled ? vertical : 0;
        mHorizontalRefreshLimit = mRightLoadEnabled ? horizontal : 0;
        mHorizontalLoadLimit = mLeftRefreshEnabled ? horizontal : 0;
    }

    /**
     * After LinearLayout's own pass, every child is measured again with its margins, so header and
     * footer sizes are ready for layoutChildren.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onMeasure child count: " +
                count);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        layoutChildren();
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header length: " + mRefreshHeaderLength +
                ", header max offset: " + mRefreshHeaderMaxOffset + " --- footer length: " + mLoadMoreFooterLength +
                ", footer max offset: " + mLoadMoreFooterMaxOffset);
    }

    /**
     * Places the header just before the padding edge, the content at the padding edge, and the
     * footer just past the far edge. Only a translation brings the header or footer into view.
     */
    private void layoutChildren() {
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getPaddingRight();
        int parentBottom = getPaddingBottom();

        int top;
        int left;
        int right;
        int bottom;

        if (mRefreshHeader != null) {
            ViewGroup.MarginLayoutParams lpRefresh;
            if (isVertical()) {
                mRefreshHeaderLength = mRefreshHeader.getMeasuredHeight();
            } else {
                mRefreshHeaderLength = mRefreshHeader.getMeasuredWidth();
            }
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mRefreshHeaderLength: " +
                    mRefreshHeaderLength);
            // The header's max offset is at least its length. For example, a 120 px header with a
            // configured 80 gets 120, so release-to-refresh needs the whole header shown.
            if (mRefreshHeaderMaxOffset < mRefreshHeaderLength) {
                mRefreshHeaderMaxOffset = mRefreshHeaderLength;
            }
            lpRefresh = (ViewGroup.MarginLayoutParams) mRefreshHeader.getLayoutParams();
            if (isVertical()) {
                left = parentLeft + lpRefresh.leftMargin;
                // The header sits one header length above the top padding. For example, with
                // padding 0, margin 0 and a height of 120, it spans -120 to 0, and -120 is stored
                // as its rest offset.
                top = (int) (parentTop + lpRefresh.topMargin - mRefreshHeaderLength);
            } else {
                left = (int) (parentLeft + lpRefresh.leftMargin - mRefreshHeaderLength);
                top = parentTop + lpRefresh.topMargin;
            }

            right = left + mRefreshHeader.getMeasuredWidth();
            bottom = top + mRefreshHeader.getMeasuredHeight();
            if (isVertical()) {
                mRefreshHeaderOffset = top;
            } else {
                mRefreshHeaderOffset = left;
            }
            mRefreshHeader.layout(left, top, right, bottom);
        }

        if (mContentView != null) {
            if (isVertical()) {
                mContentViewLength = mContentView.getMeasuredHeight();
            } else {
                mContentViewLength = mContentView.getMeasuredWidth();
            }
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mContentViewLength: " +
                    mContentViewLength);
            ViewGroup.MarginLayoutParams lpContent = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            left = parentLeft + lpContent.leftMargin;
            top = parentTop + lpContent.topMargin;
            right = left + mContentView.getMeasuredWidth();
            bottom = top + mContentView.getMeasuredHeight();

            mContentView.layout(left, top, right, bottom);
            // Draws the content over the header and footer, so they show only where the content
            // has been translated away.
            mContentView.bringToFront();
        }

        if (mLoadMoreFooter != null) {
            if (isVertical()) {
                mLoadMoreFooterLength = mLoadMoreFooter.getMeasuredHeight();
            } else {
                mLoadMoreFooterLength = mLoadMoreFooter.getMeasuredWidth();
            }
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mLoadMoreFooterLength: " +
                    mLoadMoreFooterLength);
            // The footer's max offset is kept at or below minus its length. For example, a 100 px
            // footer turns a configured -60 into -100.
            if (mLoadMoreFooterMaxOffset > -mLoadMoreFooterLength) {
                mLoadMoreFooterMaxOffset = -mLoadMoreFooterLength;
            }
            ViewGroup.MarginLayoutParams lpFooter = (ViewGroup.MarginLayoutParams) mLoadMoreFooter.getLayoutParams();
            if (isVertical()) {
                // The footer starts one footer length past the bottom. For example, with a height
                // of 1000 and a 100 px footer, it spans 1000 to 1100, and 1000 becomes its rest
                // offset.
                bottom = (int) (parentHeight - parentBottom - lpFooter.bottomMargin
                        + mLoadMoreFooterLength);
                right = parentWidth - parentRight - lpFooter.rightMargin;
            } else {
                bottom = parentHeight - parentBottom - lpFooter.bottomMargin;
                right = (int) (parentWidth - parentRight - lpFooter.rightMargin
                        + mLoadMoreFooterLength);
            }

            left = right - mLoadMoreFooter.getMeasuredWidth();
            top = bottom - mLoadMoreFooter.getMeasuredHeight();
            if (isVertical()) {
                mLoadMoreFooterOffset = top;
            } else {
                mLoadMoreFooterOffset = left;
            }
            mLoadMoreFooter.layout(left, top, right, bottom);
        }
    }

    /**
     * Stops any running animation and drops the external listeners once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        abortScroll();

        mRefreshListener = null;
        mLoadMoreListener = null;
    }

    /**
     * Chooses how to settle when a drag ends with content displaced. Past the header or footer
     * offset it animates to that offset and enters refreshing or loading-more. In auto load-more
     * it springs back only if pulled past the footer offset. From other non-busy states it returns
     * to 0. While refreshing or loading it returns to 0 only with mKeepLoadingOnFling.
     */
    @Override
    public void onStopNestedScroll(View target) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll " +
                "mMoveDistance: " + mMoveDistance + ", Status: " + Status.describe(mStatus));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNestedParentHelper.onStopNestedScroll(target);
            // Nothing is animated when the content is already at rest. mOverScrolling marks the
            // settle so computeScroll reports completion when it ends.
            if (mMoveDistance != 0) {
                mOverScrolling = true;
                if (isVertical()) {
                    if (canRefresh() && Status.isReleaseToRefreshStatus(mStatus)) {
                        mOverScroller.startCubicBackY((int) mMoveDistance, (int)
                                mRefreshHeaderMaxOffset, 0);
                        // The status changes before onRelease because the callback checks for
                        // STATUS_REFRESHING.
                        setStatus(Status.STATUS_REFRESHING);
                        mRefreshCallback.onRelease();
                    } else if (canLoadMore() && Status.isReleaseToLoadMoreStatus(mStatus)) {
                        mOverScroller.startCubicBackY((int) mMoveDistance,
                                (int) mLoadMoreFooterMaxOffset, 0);
                        setStatus(Status.STATUS_LOADING_MORE);
                        if (mNotifyLoadMove) {
                            mLoadMoreCallback.onStart();
                        }
                    } else if (canLoadMore() && mLoadMoreAutoEnabled && isLoadingMore()) {
                        if (mMoveDistance < mLoadMoreFooterMaxOffset) {
                            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll(): AutoLoadMore spring back !");
                            mOverScroller.startCubicBackY((int) mMoveDistance,
                                    (int) mLoadMoreFooterMaxOffset, 0);
                        } else {
                            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll(): AutoLoadMore not spring back !");
                            mOverScroller.setFinished(true);
                        }
                    } else if (!Status.isRefreshingStatus(mStatus) &&
                            !Status.isLoadingMoreStatus(mStatus)) {
                        mOverScroller.startCubicBackY((int) mMoveDistance, 0, 0);
                    } else {
                        if (mKeepLoadingOnFling) {
                            mOverScroller.startCubicBackY((int) mMoveDistance, 0, 0);
                        }
                    }
                } else {
                    if (canRefresh() && Status.isReleaseToRefreshStatus(mStatus)) {
                        mOverScroller.startCubicBackX((int) mMoveDistance, (int)
                                mRefreshHeaderMaxOffset, 0);
                        setStatus(Status.STATUS_REFRESHING);
                        mRefreshCallback.onRelease();
                    } else if (canLoadMore() && Status.isReleaseToLoadMoreStatus(mStatus)) {
                        mOverScroller.startCubicBackX((int) mMoveDistance,
                                (int) mLoadMoreFooterMaxOffset, 0);
                        setStatus(Status.STATUS_LOADING_MORE);
                        if (mNotifyLoadMove) {
                            mLoadMoreCallback.onStart();
                        }
                    } else if (canLoadMore() && mLoadMoreAutoEnabled && isLoadingMore()) {
                        if (mMoveDistance < mLoadMoreFooterMaxOffset) {
                            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll(): AutoLoadMore spring back !");
                            mOverScroller.startCubicBackX((int) mMoveDistance,
                                    (int) mLoadMoreFooterMaxOffset, 0);
                        } else {
                            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll(): AutoLoadMore not spring back !");
                            mOverScroller.setFinished(true);
                        }
                    } else if (!Status.isRefreshingStatus(mStatus) &&
                            !Status.isLoadingMoreStatus(mStatus)) {
                        mOverScroller.startCubicBackX((int) mMoveDistance, 0, 0);
                    } else {
                        if (mKeepLoadingOnFling) {
                            mOverScroller.startCubicBackX((int) mMoveDistance, 0, 0);
                        }
                    }
                }
                postInvalidateOnAnimation();
            }
            // Ends this layout's own nested scroll toward its parent once the child's nested
            // scroll has stopped.
            mNestedChildHelper.stopNestedScroll();
        }
    }

    /**
     * A down outside the content (outside the first child's bounds) sets the intercept flag.
     * Returning true then makes this layout receive the following moves itself, and
     * dispatchTouchEvent feeds them to handleScroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInContent((int) event.getX(), (int) event.getY())) {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "touch in parent");
                mTouchInterceptingFlag = true;
            }
        }
        return mTouchInterceptingFlag;
    }

    /**
     * Tracks the raw gesture before the normal dispatch so that drags outside the content still
     * move the layout, manages parent interception, and on up or cancel notifies the edge views
     * and settles. The event is always passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super consumes the event, so neither the children nor
        // this layout's onTouchEvent see any touch while touch is disabled.
        if (!mTouchEnabled) { //这是总开关，需要放在第一位
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDown = true;
                mMoveCount = 0;
                mHasMoved = false;
                mActivePointerId = -1;
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mLastTouchDeltaX = 0f;
                mLastTouchDeltaY = 0f;
                // A down with the content at rest puts the status back to default and re-arms the
                // drag callback. A down during a displacement keeps the current status.
                if (mMoveDistance == 0) {
                    if (!Status.isDefaultStatus(mStatus)) {
                        setStatus(Status.STATUS_DEFAULT);
                    }
                    mDragCallbackCalled = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move after a down stops the running animation, because
                // finishTouch clears mTouchDown.
                if (mTouchDown) {
                    mTouchScrolling = true;
                    mFlinging = false;
                    mOverScrolling = false;
                    finishTouch();
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // The per-event delta is the previous total minus the current total. For example,
                // totals of 10 then 30 give -20, which handleScroll turns into a 20 px pull toward
                // the header.
                if (mTouchInterceptingFlag) {
                    if (isVertical()) {
                        handleScroll(mLastTouchDeltaY - dy);
                    } else {
                        handleScroll(mLastTouchDeltaX - dx);
                    }
                }
                mLastTouchDeltaX = dx;
                mLastTouchDeltaY = dy;
                // Decided only during the first three moves. For example, a vertical layout with
                // dx = 5 and dy = 20 disallows parent interception, while dx = 20 and dy = 5
                // allows it.
                if (!mHasMoved && mParentInterceptEnabled) {
                    ViewParent p = getParent();
                    if (isVertical()) {
                        boolean disallowIntercept = Math.abs(dx) < Math.abs(dy);
                        p.requestDisallowInterceptTouchEvent(disallowIntercept);
                        requestParentDisallow(disallowIntercept);
                    } else {
                        boolean disallowIntercept = Math.abs(dx) >= Math.abs(dy);
                        p.requestDisallowInterceptTouchEvent(disallowIntercept);
                        requestParentDisallow(disallowIntercept);
                    }
                }

                //连续滚动2次以上，更新状态
                mMoveCount++;
                if (mMoveCount > 2) {
                    mHasMoved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchScrolling = false;
                if (mParentInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestParentDisallow(false);
                }
                // On release the edge views get onReset (their own status checks apply) before any
                // settle starts.
                if (this.isHeaderMoved() && mNotifyLoadMove) {
                    mRefreshCallback.onReset();
                }
                if (this.isFooterMoved() && mNotifyLoadMove) {
                    //回调
                    mLoadMoreCallback.onReset();
                }
                // Gestures that started outside the content get no nested-scroll stop from a
                // child, so the same settle logic runs here and the flag is cleared for the next
                // gesture.
                if (mTouchInterceptingFlag) {
                    onStopNestedScroll(mContentView);
                    mTouchInterceptingFlag = false;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the point against the first child's bounds shifted by this layout's scrollY. Returns
     * false when there are no children.
     */
    private boolean isTouchInContent(int x, int tempY) {
        boolean inContent = false;
        int numChildren = getChildCount();
        if (numChildren > 0) {
            int scrollY = getScrollY();
            View childView = getChildAt(0);
            int top = childView.getTop();
            int bottom = childView.getBottom();
            int childLeft = childView.getLeft();
            int childRight = childView.getRight();
            //在Layout的内部并且在内容的内部
            if (tempY >= top - scrollY && tempY < bottom - scrollY && x >= childLeft &&
                    x < childRight) {
                inContent = true;
            }
        }
        return inContent;
    }

    /**
     * Turns a raw scroll delta into a new pull. The delta is damped, its sign flipped by
     * mScrollFactor and added to mMoveDistance. The status then moves through prepare, swiping and
     * release, and the header or footer, drag trigger and content follow.
     */
    private void handleScroll(float distance) {
        if (distance == 0) {
            return;
        }
        // While refreshing with mKeepRefreshingOnFling set, a delta that would pull further toward
        // the header is ignored.
        if (mKeepRefreshingOnFling && canRefresh() && distance < 0 && isRefreshing()) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll: return");
            return;
        }
        // For example, with mMoveDistance at 0, a raw -30 damps to -30 (ratio 0), is flipped by
        // mScrollFactor -1 to +30, and gives a new pull of 30.
        distance = mMoveDistance + computeDampedDistance(distance) * mScrollFactor;

        // mRefreshCallback.onPrepare() before mRefreshCallback.onMove()
        // mLoadMoreCallback.onPrepare() before mLoadMoreCallback.onMove()
        if (Status.isDefaultStatus(mStatus)) {
            // Leaving the default status picks a side by sign. Prepare is called first, while the
            // callbacks' default-status check still passes, and only then does the status become
            // swiping.
            if (canRefresh() && distance > 0) {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "distance > 0 " +
                        "onScroll mStatus:" + mStatus +
                        ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                mRefreshCallback.onPrepare();
                setStatus(Status.STATUS_SWIPING_TO_REFRESH);
            } else if (canLoadMore() && distance < 0) {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "distance < 0 " +
                        "onScroll mStatus:" + mStatus +
                        ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (mNotifyLoadMove) {
                    mLoadMoreCallback.onPrepare();
                }
                setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
            }
        }

        // shift Header/Footer position
        if (canRefresh() && Status.isRefreshStatus(mStatus)) {
            // The refresh side switches between swiping and release at the header max offset. For
            // example, with an offset of 150, a pull of 160 means release-to-refresh and 140 means
            // swiping. Once in release status it stays there for the rest of the pull.
            if (!Status.isReleaseToRefreshStatus(mStatus)) {
                if (distance >= mRefreshHeaderMaxOffset) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + mStatus + "--> " +
                            "STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(Status.STATUS_RELEASE_TO_REFRESH);
                } else {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + mStatus + "--> " +
                            "STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(Status.STATUS_SWIPING_TO_REFRESH);
                }
            }
            transHeader(distance);
        } else if (canLoadMore() && Status.isLoadMoreStatus(mStatus)) {
            // The load-more side uses the negative footer offset. For example, with -100, -120
            // means release-to-load-more. Auto load-more keeps the loading status untouched.
            if (!Status.isReleaseToLoadMoreStatus(mStatus)) {
                if (mLoadMoreAutoEnabled && isLoadingMore()) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + mStatus + ", " +
                            "AutoLoadMore not change status");
                } else {
                    if (distance <= mLoadMoreFooterMaxOffset) {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + mStatus + "--> " +
                                "STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                        setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
                    } else {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + mStatus + "--> " +
                                "STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                        setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                    }
                }
            }
            transFooter(distance);
        }

        //拖拽代理回调
        checkDragTrigger(distance);

        // shift content position
        transContent(distance);
    }

    /**
     * Fires the drag callback once per pull when the absolute distance reaches mDragCallbackValue,
     * the direction's edge flags are on, and the direction matches mDragCallbackOrientation. For
     * example, a vertical pull of +600 fires only when that orientation is LinearLayout.VERTICAL.
     */
    private void checkDragTrigger(float distance) {
        if (mDragCallback == null) {
            return;
        }
        if (distance > 0 && !(mLeftRefreshEnabled && mTopRefreshEnabled)) {
            return;
        }
        if (distance < 0 && !(mRightLoadEnabled && mBottomLoadEnabled)) {
            return;
        }
        // mDragCallbackCalled stops repeat calls while the pull stays beyond the threshold.
        if (!mDragCallbackCalled && Math.abs(distance) >= mDragCallbackValue) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "drag distance : " + distance);
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (distance > 0 && mDragCallbackOrientation == LinearLayout.VERTICAL) {
                    triggerDragCallback();
                } else if (distance < 0 && mDragCallbackOrientation == 2) {
                    triggerDragCallback();
                }
            } else {
                if (distance > 0 && mDragCallbackOrientation == 3) {
                    triggerDragCallback();
                } else if (distance < 0 && mDragCallbackOrientation == 4) {
                    triggerDragCallback();
                }
            }
        }
    }

    /**
     * The flag is set only after the callback has actually run.
     */
    private void triggerDragCallback() {
        if (mDragCallback != null) {
            mDragCallback.onDragTriggered();
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "doDragCall complete");
            mDragCallbackCalled = true;
        }
    }

    /**
     * Assigns roles by child count and type. One child is content. With two, a ReleaseListener
     * first child is the header and the second the content; otherwise the first is content and the
     * second becomes the footer only if it is a StartListener. With three, they are header,
     * content and footer, with non-matching edges dropped.
     */
    private void bindChildViews() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        } else if (childCount > 3) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        } else if (childCount == 1) {
            mContentView = getChildAt(0);
        } else if (childCount == 2) {
            View child1 = getChildAt(0);
            if (child1 instanceof ReleaseListener) {
                mRefreshHeader = child1;
                mContentView = getChildAt(1);
            } else {
                mContentView = child1;
                View child2 = getChildAt(1);
                if (child2 instanceof StartListener) {
                    mLoadMoreFooter = child2;
                } else {
                    mLoadMoreFooter = null;
                }
            }
        } else {
            mRefreshHeader = getChildAt(0);
            mContentView = getChildAt(1);
            mLoadMoreFooter = getChildAt(2);
            if (!(mRefreshHeader instanceof ReleaseListener)) {
                mRefreshHeader = null;
            }
            if (!(mLoadMoreFooter instanceof StartListener)) {
                mLoadMoreFooter = null;
            }
        }

        // The content must exist and must not implement any edge interface, so a header or footer
        // cannot be bound in the content slot.
        if (mContentView == null || mContentView instanceof RefreshViewCallback || mContentView
                instanceof ReleaseListener || mContentView instanceof StartListener) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
        }

        if (mRefreshHeader == null || !(mRefreshHeader instanceof ReleaseListener)) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "refresh header is null,"
                    + " refresh disabled!");
        }

        if (mLoadMoreFooter == null || !(mLoadMoreFooter instanceof StartListener)) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "load more header is "
                    + "null, load more disabled!");
        }

        // On these versions the content's scroll changes are relayed to the single listener first,
        // then to each listener in the list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (mContentView != null) {
                mContentView.setOnScrollChangeListener(new OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int
                            oldScrollX, int oldScrollY) {
                        if (mScrollListener != null) {
                            mScrollListener.onScrolled(view, scrollX, scrollY, oldScrollX,
                                    oldScrollY);
                        }
                        if (mScrollListeners != null) {
                            for (int i = 0; i < mScrollListeners.size(); i++) {
                                mScrollListeners.get(i).onScrolled(view, scrollX, scrollY,
                                        oldScrollX, oldScrollY);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Position equals the laid-out offset only when the header's translation is 0. Returns false
     * when refresh is not possible, so no completion is reported then.
     */
    private boolean isHeaderAtRest() {
        if (isVertical()) {
            return (canRefresh() && mRefreshHeader.getY() == mRefreshHeaderOffset);
        } else {
            return (canRefresh() && mRefreshHeader.getX() == mRefreshHeaderOffset);
        }
    }

    /**
     * Counts as moved when the header has any translation or mScrolling is set. It is false
     * whenever refresh is impossible, which also guards the header dereference.
     */
    private boolean isHeaderMoved() {
        if (isVertical()) {
            return (canRefresh() && (mRefreshHeader.getY() != mRefreshHeaderOffset
                    || mScrolling));
        } else {
            return (canRefresh() && (mRefreshHeader.getX() != mRefreshHeaderOffset
                    || mScrolling));
        }
    }

    /**
     * Footer counterpart of isHeaderAtRest.
     */
    private boolean isFooterAtRest() {
        if (isVertical()) {
            return (canLoadMore() && mLoadMoreFooter.getY() == mLoadMoreFooterOffset);
        } else {
            return (canLoadMore() && mLoadMoreFooter.getX() == mLoadMoreFooterOffset);
        }
    }

    /**
     * Footer counterpart of isHeaderMoved.
     */
    private boolean isFooterMoved() {
        if (isVertical()) {
            return (canLoadMore() && (mLoadMoreFooter.getY() != mLoadMoreFooterOffset
                    || mScrolling));
        } else {
            return (canLoadMore() && (mLoadMoreFooter.getX() != mLoadMoreFooterOffset
                    || mScrolling));
        }
    }

    /**
     * Shrinks a per-event delta more the further the content is already pulled. The divisor is
     * tension * ratio^damping + index * (1 + ratio)^factor, where ratio = |mMoveDistance| / limit.
     * The limit is chosen by the sign of the raw delta (a positive vertical delta heads toward the
     * footer).
     */
    private float computeDampedDistance(float distance) { //distance为每一帧产生的偏移量
        float maxDistance;
        if (isVertical()) {
            if (distance > 0) {
                maxDistance = mVerticalLoadLimit;
            } else {
                maxDistance = mVerticalRefreshLimit;
            }
        } else {
            if (distance > 0) {
                maxDistance = mHorizontalRefreshLimit;
            } else {
                maxDistance = mHorizontalLoadLimit;
            }
        }

        // A zero limit (edge disabled at inflate) passes the delta through undamped and avoids
        // dividing by zero.
        if (maxDistance == 0) {
            return distance;
        }
        // With the defaults, ratio 0 gives a divisor of 1, so 30 stays 30. Ratio 0.5 gives 2.5 *
        // 0.5 + 1.5^1.2 ≈ 1.25 + 1.63 = 2.88, so 30 becomes 10.
        float ratio = Math.abs(mMoveDistance) / maxDistance;
        float originalDelta = (float) Math.pow(1 + ratio, mSpringFactor);

        float complexFraction = mSpringTension * (float) Math.pow(ratio, mSpringDamping) +
                mSpringIndex * originalDelta;

        // The divisor is at least 1 with these parameters, and the int cast truncates toward zero,
        // so at large pulls a delta of a few pixels can damp to 0.
        return (int) (distance / complexFraction);
    }

    // Slows the header or footer down once it is pulled past its max offset.
    private float computeResistedOffset(float distance) {
        if (distance == 0) {
            return distance;
        }
        float offset;
        // Past the max offset the displacement grows at half speed. For example, with a header
        // offset of 150, a distance of 200 gives (200 + 150) / 2 = 175. At exactly 150 it gives
        // 150, so the motion has no jump at the boundary.
        if (distance > 0) {
            offset = distance + mRefreshHeaderMaxOffset;
        } else {
            offset = distance + mLoadMoreFooterMaxOffset;
        }
        return offset / mResistanceFactor;
    }

    /**
     * Trans content position.
     * <p>
     * 0 -- default.
     * <p>
     * > 0 pulled down.
     * <p>
     * < 0 pulled up.
     *
     * @param distance the distance
     */
    private void transContent(float distance) {
        // Pulls toward a side whose edge flags are not both on are ignored, leaving mMoveDistance
        // unchanged.
        if (distance > 0 && !(mLeftRefreshEnabled && mTopRefreshEnabled)) {
            return;
        }
        if (distance < 0 && !(mRightLoadEnabled && mBottomLoadEnabled)) {
            return;
        }
        // A distance beyond the larger limit of the axis is dropped. When both limits are 0, any
        // non-zero distance is dropped.
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(mVerticalRefreshLimit, mVerticalLoadLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mHorizontalRefreshLimit, mHorizontalLoadLimit)) {
                return;
            }
        }

        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transContent:" + distance);
        // The previous pull is saved before the new one is stored, so computeScroll can later tell
        // which side a finished settle came from.
        mLastMoveDistance = mMoveDistance;
        mMoveDistance = distance;
        if (mContentView != null) {
            if (isVertical()) {
                mContentView.setTranslationY(mMoveDistance);
            } else {
                mContentView.setTranslationX(mMoveDistance);
            }
            if (mScrollListener != null) {
                mScrollListener.onTranslated(mMoveDistance);
            }
            if (mScrollListeners != null) {
                for (int i = 0; i < mScrollListeners.size(); i++) {
                    mScrollListeners.get(i).onTranslated(mMoveDistance);
                }
            }
        }
    }

    /**
     * Accepts only nested scrolls that include this layout's own axis. Before Lollipop nested
     * scrolling is refused.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isVertical()) {
                return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (nestedScrollAxes & View.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNestedParentHelper.onNestedScrollAccepted(child, target, axes);
            // Starts this layout's own nested scroll toward its parent with only the vertical bit
            // of the accepted axes.
            mNestedChildHelper.startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
        }
    }

    // Synchronously respond to a nested scroll in progress.
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedScroll, Consumed = "
                    + dxConsumed + ", " + dyConsumed + ", Unconsumed = " + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + mMoveDistance);
            // The child's leftover is offered to this layout's parent first. The parent's window
            // movement, written to mParentOffsetInWindow, is then added into the delta handled
            // here.
            boolean scrolled = mNestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "scrolled: " +
                    scrolled + ", mParentOffsetInWindow: " + mParentOffsetInWindow[0] + ", " +
                    mParentOffsetInWindow[1]);
            // When the parent takes none of it, the parent is asked not to intercept, so this
            // layout keeps the gesture while it pulls.
            if (!scrolled) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            // The remaining unconsumed delta along the axis becomes a pull. For example, a
            // dyUnconsumed of -25 at the top edge turns into a 25 px pull toward the header.
            if (isVertical()) {
                handleScroll(dyUnconsumed + mParentOffsetInWindow[1]);
            } else {
                handleScroll(dxUnconsumed + mParentOffsetInWindow[0]);
            }
        }
    }

    /**
     * Gives this layout first claim on a scroll while the content is pulled, so scrolling back
     * shrinks the pull before the child scrolls.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedPreScroll: " + dx + ", " +
                dy + ", moveDistance: " + mMoveDistance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handlePreScroll(dx, dy, consumed);
        }
    }

    /**
     * When the scroll runs against the current pull, the pull absorbs it first. Any part beyond
     * the pull is offered to the parent. When there is no pull to absorb, the scroll is forwarded
     * to the parent only if pre-scroll forwarding is enabled during a touch drag.
     */
    private void handlePreScroll(int dx, int dy, int[] consumed) {
        if (isVertical()) {
            //向上滑动处理
            if (dy > 0 && mMoveDistance > 0) {
                // A scroll larger than the pull clears it completely. For example, with a pull of
                // 40 and dy = 100, 40 is consumed here (the float is narrowed to int by the
                // compound assignment), everything is reset, and the remaining 60 goes to the
                // parent.
                if (dy > mMoveDistance) {
                    consumed[1] += mMoveDistance; //Consumed到达moveDistance为0为止
                    if (canRefresh()) {
                        transHeader(0f);
                        setStatus(Status.STATUS_DEFAULT);
                        mRefreshCallback.onFinish();
                    }
                    // The pull is saved before transContent(0f) zeroes it, because the leftover
                    // sent to the parent is computed from it.
                    float moveDistance = mMoveDistance;
                    transContent(0f);

                    // notify parent to dispatch rest offset.
                    if (mNestedChildHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance),
                            mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    return;
                }
                // A scroll within the pull is consumed completely. For example, with a pull of 40
                // and dy = 10, the header and content move to 30.
                consumed[1] += dy;
                if (canRefresh()) {
                    transHeader(mMoveDistance - dy);
                    // The refresh status is recomputed from the new pull: beyond the header offset
                    // it is release, above 0 swiping, and at 0 the status returns to default with
                    // onFinish.
                    if (mMoveDistance - dy > mRefreshHeaderMaxOffset) {
                        setStatus(Status.STATUS_RELEASE_TO_REFRESH);
                    } else if (mMoveDistance - dy > 0) {
                        setStatus(Status.STATUS_SWIPING_TO_REFRESH);
                    } else {
                        setStatus(Status.STATUS_DEFAULT);
                        mRefreshCallback.onFinish();
                    }
                }
                transContent(mMoveDistance - dy);
                // The cross-axis component is still offered to the parent, and only its cross-axis
                // consumption is added.
                if (mNestedChildHelper.dispatchNestedPreScroll(dx, 0, mParentConsumed,
                        mParentOffsetInWindow)) {
                    consumed[0] += mParentConsumed[0];
                }
                return;
            }
            //向下滑动处理
            if (dy < 0 && mMoveDistance < 0) {
                // The load-more side mirrors this with negative values. For example, with a pull
                // of -40 and dy = -100, 40 px of the scroll are consumed and the remaining -60 is
                // offered to the parent.
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    if (canLoadMore()) {
                        transFooter(0f);
                        setStatus(Status.STATUS_DEFAULT);
                        if (mNotifyLoadMove) {
                            mLoadMoreCallback.onFinish();
                        }
                    }
                    float moveDistance = mMoveDistance;
                    transContent(0f);

                    // notify parent to dispatch rest offset.
                    if (mNestedChildHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance),
                            mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    return;
                }
                // A scroll within the pull is consumed completely. For example, with a pull of -40
                // and dy = -10, the footer and content move to -30.
                consumed[1] += dy;
                if (canLoadMore()) {
                    transFooter(mMoveDistance - dy);
                    if (mLoadMoreAutoEnabled && isLoadingMore()) {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onPreScroll mStatus:" + mStatus + ", " +
                                "AutoLoadMore not change status");
                    } else {
                        // Below the footer offset it is release-to-load-more, below 0 swiping, and
                        // otherwise the status returns to default with onFinish (subject to
                        // mNotifyLoadMove).
                        if (mMoveDistance - dy < mLoadMoreFooterMaxOffset) {
                            setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
                        } else if (mMoveDistance - dy < 0) {
                            setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                        } else {
                            setStatus(Status.STATUS_DEFAULT);
                            if (mNotifyLoadMove) {
                                mLoadMoreCallback.onFinish();
                            }
                        }
                    }
                }
                transContent(mMoveDistance - dy);
                if (mNestedChildHelper.dispatchNestedPreScroll(dx, 0, mParentConsumed,
                        mParentOffsetInWindow)) {
                    consumed[0] += mParentConsumed[0];
                }
                return;
            }
            // No pull to absorb: with forwarding enabled, an upward scroll during a touch drag is
            // offered to the parent, and any consumption it reports is passed back to the child.
            if (mNestedPreScrollEnabled && mTouchScrolling && (dy > 0) && mNestedChildHelper
                    .dispatchNestedPreScroll(dx, dy, mParentConsumed, mParentOffsetInWindow)) {
                consumed[0] += mParentConsumed[0];
                consumed[1] += mParentConsumed[1];
            }
        } else {
            //向右滑动处理
            if (dx > 0 && mMoveDistance > 0) {
                // Horizontal counterpart: dx against a positive pull shrinks it, and the excess
                // beyond the pull is offered to the parent.
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    if (canRefresh()) {
                        transHeader(0f);
                        setStatus(Status.STATUS_DEFAULT);
                        mRefreshCallback.onFinish();
                    }
                    float moveDistance = mMoveDistance;
                    transContent(0f);

                    // notify parent to dispatch rest of the delta distance.
                    if (mNestedChildHelper.dispatchNestedPreScroll((int) (dx - moveDistance),
                            dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    return;
                }
                consumed[0] += dx;
                if (canRefresh()) {
                    transHeader(mMoveDistance - dx);
                    if (mMoveDistance - dx > mRefreshHeaderMaxOffset) {
                        setStatus(Status.STATUS_RELEASE_TO_REFRESH);
                    } else if (mMoveDistance - dx > 0) {
                        setStatus(Status.STATUS_SWIPING_TO_REFRESH);
                    } else {
                        setStatus(Status.STATUS_DEFAULT);
                        mRefreshCallback.onFinish();
                    }
                }
                transContent(mMoveDistance - dx);
                if (mNestedChildHelper.dispatchNestedPreScroll(0, dy, mParentConsumed,
                        mParentOffsetInWindow)) {
                    consumed[1] += mParentConsumed[1];
                }
                return;
            }
            //向左滑动处理
            if (dx < 0 && mMoveDistance < 0) {
                // Leftward scroll against a negative pull shrinks it. For example, with a pull of
                // -40 and dx = -100, 40 px of the scroll are consumed and the remaining -60 is
                // offered to the parent.
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    if (canLoadMore()) {
                        transFooter(0f);
                        setStatus(Status.STATUS_DEFAULT);
                        if (mNotifyLoadMove) {
                            mLoadMoreCallback.onFinish();
                        }
                    }
                    float moveDistance = mMoveDistance;
                    transContent(0f);

                    // notify parent to dispatch rest of the delta distance.
                    if (mNestedChildHelper.dispatchNestedPreScroll((int) (dx - moveDistance),
                            dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    return;
                }
                consumed[0] += dx;
                if (canLoadMore()) {
                    transFooter(mMoveDistance - dx);
                    if (mLoadMoreAutoEnabled && isLoadingMore()) {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onPreScroll mStatus:" + mStatus + ", " +
                                "AutoLoadMore not change status");
                    } else {
                        if (mMoveDistance - dx < mLoadMoreFooterMaxOffset) {
                            setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
                        } else if (mMoveDistance - dx < 0) {
                            setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                        } else {
                            setStatus(Status.STATUS_DEFAULT);
                            if (mNotifyLoadMove) {
                                mLoadMoreCallback.onFinish();
                            }
                        }
                    }
                }
                transContent(mMoveDistance - dx);
                if (mNestedChildHelper.dispatchNestedPreScroll(0, dy, mParentConsumed, mParentOffsetInWindow)) {
                    consumed[1] += mParentConsumed[1];
                }
                return;
            }
            // Horizontal counterpart of the forwarding rule, applied to rightward scrolls during a
            // touch drag.
            if (mNestedPreScrollEnabled && mTouchScrolling && (dx > 0) && mNestedChildHelper
                    .dispatchNestedPreScroll(dx, dy, mParentConsumed, mParentOffsetInWindow)) {
                consumed[0] += mParentConsumed[0];
                consumed[1] += mParentConsumed[1];
            }
        }
    }

    /**
     * The fling is consumed when this layout claims it or when the parent claims it in its own
     * pre-fling, in that order.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float
            velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return onPreFling(velocityX, velocityY) || mNestedChildHelper.dispatchNestedPreFling(velocityX, velocityY);
        }
        return false;
    }

    /**
     * Only forwards the fling to the parent. The return value before Lollipop is true.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float
            velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mNestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        }
        return true;
    }

    /**
     * Returns true to consume a pre-fling so the child does not fling, and false to let the child
     * fling. When false, the scroller also runs its own fling so computeScroll can catch the edge.
     */
    private boolean onPreFling(float velocityX, float velocityY) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedPreFling" + ", "
                + "velocityX = " + velocityX + ", " + "velocityY = " + velocityY + ", " +
                "moveDistance = " + mMoveDistance);
        // Nothing pulled yet: flings toward a disabled edge are not handled here
        if (mMoveDistance == 0) {
            // With nothing pulled, a fling toward an edge whose flag is off is left entirely to
            // the child, and no scroller fling is started.
            if (isVertical()) {
                if (!mTopRefreshEnabled && velocityY < 0) {
                    return false;
                }
                if (!mBottomLoadEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!mLeftRefreshEnabled && velocityX < 0) {
                    return false;
                }
                if (!mRightLoadEnabled && velocityX > 0) {
                    return false;
                }
            }
        }

        // Like handleScroll, refreshing with mKeepRefreshingOnFling swallows flings toward the
        // header. Only the vertical velocity is tested here.
        if (mKeepRefreshingOnFling && canRefresh() && velocityY < 0 && isRefreshing()) {
            return true;
        }

        // A settle or overscroll animation owns the content, so any fling during it is consumed.
        if (mOverScrolling) { // 处于OverScrolling阶段禁止处理fling行为
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden, " +
                    "Is over scrolling!");
            return true;
        }

        // A fling away from the current pull (for example, upward velocity with a positive pull)
        // is either consumed or allowed after the animation is aborted, depending on
        // mNeedForbiddenPreFling.
        if (isVertical()) {
            //抬手的动作与当前下拉或上拉的动作冲突
            if (((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0))) {
                if (mNeedForbiddenPreFling) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling " +
                            "forbidden!");
                    return true;
                } else {
                    abortScroll();
                }
            }
        } else {
            //抬手的动作与当前右滑或左滑的动作冲突
            if (((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0))) {
                if (mNeedForbiddenPreFling) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling " +
                            "forbidden!");
                    return true;
                } else {
                    abortScroll();
                }
            }
        }

        // Starts the scroller fling and still returns false, so the child also flings with the
        // same velocity.
        flingContent(velocityX, velocityY);
        return false;
    }

    /**
     * Starts a fling from 0 with unbounded limits along the layout axis. Resetting the last
     * coordinate to 0 keeps the first computeScroll delta relative to that start.
     */
    private void flingContent(float velocityX, float velocityY) {
        if (isVertical()) {
            mLastScrollY = 0;
            mOverScroller.fling(0, 0, 0, (int) velocityY,
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mOverScroller.fling(0, 0, (int) velocityX,
                    0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Creates the scroller only once. Repeated inflation callbacks keep the existing instance.
     */
    private void initOverScroller() {
        if (mOverScroller != null) {
            return;
        }
        mOverScroller = new ReboundOverScroller(getContext());
        mOverScroller.setSmoothEnabled(false);
    }

    /**
     * Footer alpha follows the pull: 0 at rest, 1 beyond the footer offset, and otherwise the
     * ratio. For example, -50 with an offset of -100 gives 0.5. A positive distance leaves alpha
     * unchanged.
     */
    private void upDateFooterAlpha(float distance) {
        float alpha;
        if (distance == 0) {
            if (mLoadMoreFooter.getAlpha() != 0) {
                mLoadMoreFooter.setAlpha(0f);
            }
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "footer alpha: 0");
            return;
        }
        if (distance < 0) {
            if (distance < mLoadMoreFooterMaxOffset) {
                if (mLoadMoreFooter.getAlpha() != 1) {
                    mLoadMoreFooter.setAlpha(1f);
                }
                return;
            }
            alpha = distance / mLoadMoreFooterMaxOffset;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            mLoadMoreFooter.setAlpha(alpha);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "footer alpha: " + alpha);
        }
    }

    /**
     * Header alpha follows the pull the same way. For example, 75 with an offset of 150 gives 0.5,
     * and anything beyond 150 gives 1.
     */
    private void upDateHeaderAlpha(float distance) {
        float alpha;
        if (distance == 0) {
            if (mRefreshHeader.getAlpha() != 0) {
                mRefreshHeader.setAlpha(0f);
            }
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header alpha: 0");
            return;
        }
        if (distance > 0) {
            if (distance > mRefreshHeaderMaxOffset) {
                if (mRefreshHeader.getAlpha() != 1) {
                    mRefreshHeader.setAlpha(1f);
                }
                return;
            }
            alpha = distance / mRefreshHeaderMaxOffset;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            mRefreshHeader.setAlpha(alpha);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header alpha: " + alpha);
        }
    }

    /**
     * Moves the header during a scroller-driven overscroll. It matches transHeader except that
     * onMove always reports isFling as true.
     */
    private void transHeaderByFling(float distance) {
        if (!canRefresh() || distance < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(mVerticalRefreshLimit, mVerticalLoadLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mHorizontalRefreshLimit, mHorizontalLoadLimit)) {
                return;
            }
        }

        if (mNeedHeaderAlphaAnim) {
            upDateHeaderAlpha(distance);
        }
        // Below the max offset the header moves one-to-one. At or beyond it, the resisted offset
        // is used and reported as exceeding the max distance.
        if (distance < mRefreshHeaderMaxOffset) {
            mRefreshCallback.onMove((int) distance, false, true, !mScrolling);
        } else {
            distance = computeResistedOffset(distance);
            mRefreshCallback.onMove((int) distance, true, true, !mScrolling);
        }
        if (isVertical()) {
            mRefreshHeader.setTranslationY(distance);
        } else {
            mRefreshHeader.setTranslationX(distance);
        }
    }

    /**
     * Moves the footer during a scroller-driven overscroll. Beyond the footer offset from the
     * default status, it enters loading-more directly and notifies start, so a fling can trigger
     * load-more without a release.
     */
    private void transHeaderFooterByDirection(float distance) {
        if (!canLoadMore() || distance > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(mVerticalRefreshLimit, mVerticalLoadLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mHorizontalRefreshLimit, mHorizontalLoadLimit)) {
                return;
            }
        }

        if (mNeedFooterAlphaAnim) {
            upDateFooterAlpha(distance);
        }

        // Before reaching the footer offset the footer follows the distance and reports a fling
        // move.
        if (distance > mLoadMoreFooterMaxOffset) {
            if (isVertical()) {
                mLoadMoreFooter.setTranslationY(distance);
            } else {
                mLoadMoreFooter.setTranslationX(distance);
            }
            if (mNotifyLoadMove) {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout",
                        "transFooterByFling(): onMove distance = " + distance);
                mLoadMoreCallback.onMove((int) distance, false, true, !mScrolling);
            }
        } else {
            // Past the offset, only the default status reacts, so loading-more starts once.
            // Afterwards the footer is not repositioned here, and it keeps its last translation.
            if (Status.isDefaultStatus(mStatus)) {
                distance = computeResistedOffset(distance);
                if (isVertical()) {
                    mLoadMoreFooter.setTranslationY(distance);
                } else {
                    mLoadMoreFooter.setTranslationX(distance);
                }
                setStatus(Status.STATUS_LOADING_MORE);
                if (mNotifyLoadMove) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout",
                            "transFooterByFling(): onLoadMore");
                    mLoadMoreCallback.onMove((int) distance, true, true, !mScrolling);
                    mLoadMoreCallback.onStart();
                }
            }
        }
    }

    /**
     * Moves the footer for a drag or fling, rejecting positive distances and distances beyond the
     * axis limit. Within the offset it follows one-to-one; beyond it the resisted offset is used.
     */
    private void transFooter(float distance) {
        if (!canLoadMore() || distance > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(mVerticalRefreshLimit, mVerticalLoadLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mHorizontalRefreshLimit, mHorizontalLoadLimit)) {
                return;
            }
        }

        if (mNeedFooterAlphaAnim) {
            upDateFooterAlpha(distance);
        }
        if (distance > mLoadMoreFooterMaxOffset) {
            if (isVertical()) {
                mLoadMoreFooter.setTranslationY(distance);
            } else {
                mLoadMoreFooter.setTranslationX(distance);
            }
            if (mNotifyLoadMove) {
                // In auto load-more a move from a non-default, non-loading status starts loading
                // at once instead of reporting the move, so onStart fires on the first footer move
                // of the pull.
                if (mLoadMoreAutoEnabled && !isLoadingMore() && !isStatusDefault()) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout",
                            "transFooter onAutoLoadMore distances = " + distance);
                    setStatus(Status.STATUS_LOADING_MORE);
                    mLoadMoreCallback.onStart();
                } else {
                    mLoadMoreCallback.onMove((int) distance, false, false, !mScrolling);
                }
            }
        } else {
            // For example, with an offset of -100, a distance of -160 places the footer at (-160 -
            // 100) / 2 = -130.
            distance = computeResistedOffset(distance);
            if (isVertical()) {
                mLoadMoreFooter.setTranslationY(distance);
            } else {
                mLoadMoreFooter.setTranslationX(distance);
            }
            if (mNotifyLoadMove) {
                if (mLoadMoreAutoEnabled && !isLoadingMore() && !isStatusDefault()) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout",
                            "transFooter onAutoLoadMore MaxOffset");
                    setStatus(Status.STATUS_LOADING_MORE);
                    mLoadMoreCallback.onStart();
                } else {
                    mLoadMoreCallback.onMove((int) distance, true, false, !mScrolling);
                }
            }
        }
    }

    /**
     * Moves the header for a drag or overscroll, rejecting negative distances and distances beyond
     * the axis limit. onMove receives the displayed distance, resisted past the max offset, with
     * the fling and settling flags taken from mScrolling.
     */
    private void transHeader(float distance) {
        if (!canRefresh() || distance < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(mVerticalRefreshLimit, mVerticalLoadLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mHorizontalRefreshLimit, mHorizontalLoadLimit)) {
                return;
            }
        }

        if (mNeedHeaderAlphaAnim) {
            upDateHeaderAlpha(distance);
        }
        // For example, with an offset of 150, a pull of 100 displays at 100, and 250 displays at
        // (250 + 150) / 2 = 200 and is flagged as exceeding the max.
        if (distance < mRefreshHeaderMaxOffset) {
            mRefreshCallback.onMove((int) distance, false, mScrolling, !mScrolling);
        } else {
            distance = computeResistedOffset(distance);
            mRefreshCallback.onMove((int) distance, true, mScrolling, !mScrolling);
        }
        if (isVertical()) {
            mRefreshHeader.setTranslationY(distance);
        } else {
            mRefreshHeader.setTranslationX(distance);
        }
    }

    /**
     * Invoked by checkDragTrigger at most once per pull when the configured direction reaches
     * mDragCallbackValue.
     */
    public interface DragCallback {
        void onDragTriggered();
    }

    /**
     * The single place where mStatus changes, logging both the old and the new label.
     */
    protected void setStatus(int status) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "setStatus from:" + Status
                .describe
                        (mStatus) + " to:" + Status.describe(status));
        mStatus = status;
    }

    /**
     * Returns the log label of the current status rather than its number.
     */
    public String getCurrentStatus() {
        return Status.describe(mStatus);
    }

    /**
     * Gets ReboundOverScroller.
     *
     * @return the mOverScroller
     */
    public ReboundOverScroller getOverScroller() {
        return mOverScroller;
    }

    /**
     * Gets Cancel RefreshLoadMore Duration.
     *
     * @return the mCancelRefreshLoadMoreDuration
     */
    public long getCancelRefreshLoadMoreDuration() {
        return mCancelRefreshLoadMoreDuration;
    }

    /**
     * Gets Reset ContentView Duration.
     *
     * @return the mResetContentViewDuration
     */
    public long getResetContentViewDuration() {
        return mResetContentViewDuration;
    }

    /**
     * Get on refresh listener idle listener.
     *
     * @return the IdleListener
     */
    public IdleListener getOnRefreshListener() {
        return mRefreshListener;
    }

    public EndListener getOnLoadMoreListener() {
        return mLoadMoreListener;
    }

    public float getRefreshHeaderMaxOffset() {
        return mRefreshHeaderMaxOffset;
    }

    /**
     * Negative or zero, matching the sign of load-more pulls.
     */
    public float getLoadMoreFooterMaxOffset() {
        return mLoadMoreFooterMaxOffset;
    }

    /**
     * -1 by default: the sign flip that turns a raw scroll delta into a pull in handleScroll.
     */
    public float getScrollFactor() {
        return mScrollFactor;
    }

    public float getVelocityMultiplier() {
        return mVelocityFactor;
    }

    /**
     * Sets footer alpha anim.
     *
     * @param needFooterAlphaAnim the need footer alpha anim
     */
    public void setNeedFooterAlphaAnim(boolean needFooterAlphaAnim) {
        this.mNeedFooterAlphaAnim = needFooterAlphaAnim;
    }

    /**
     * Sets header alpha anim.
     *
     * @param needHeaderAlphaAnim the need header alpha anim
     */
    public void setNeedHeaderAlphaAnim(boolean needHeaderAlphaAnim) {
        this.mNeedHeaderAlphaAnim = needHeaderAlphaAnim;
    }

    /**
     * Chooses between consuming a fling against the current pull and aborting the animation so the
     * fling proceeds (see onPreFling).
     */
    public void setNeedForbiddenPreFling(boolean need) {
        this.mNeedForbiddenPreFling = need;
    }
}
