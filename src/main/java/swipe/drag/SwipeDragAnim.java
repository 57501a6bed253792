/*
 * Turns vertical drags on a SwingMelmeRa card stack into card motion, and decides on release
 * whether the selected card opens or closes. Touch events arrive through onTouchEventWhenClose, or
 * through the inner GestureDetector subclass for the open state, and each is split into down, move
 * and up handlers. Down records the start Y and resets per-gesture state and a VelocityTracker.
 * Move derives the vertical offset and then tilts, scales and shifts the cards in head-node order
 * while fading the selected card's overlay and the fling arrow. Up picks open or close from
 * velocity and distance, scaling the animation duration by the distance left. The drag geometry is
 * computed once, from the first card's top, on the first boundary check.
 */
package swipe.drag;

import app.res.ids2.DimenIds;
import bean.IntNode;
import app.swipe.pager.holder.SwingCardViewHolder;
import app.nfc.state.SwitchState;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.view.SwingMelmeRa;

public class SwipeDragAnim {

    private static final String TAG = "SwipeDragAnim";

    /**拖动卡片的顶部区域边界*/
    private final int topOffset;
    /**卡片旋转角度，立即生效的阈值*/
    private final int rotateStart;
    /**卡片变化透明度，的范围*/
    private final int cardAlphaRange;
    /**
     * Optional; when it is null, the arrow fading in move handlers and the rebound animation skips
     * it.
     */
    private LottieAnimationView mFlingArrowView;
    private LinearLayout mFlingLayout;
    /**轻触箭头变化透明度*/
    private final int arrowAlphaRange;
    /**卡片间隔*/
    private final int cardGap;
    /**插值器*/
    private final PathInterpolator interpolator;
    /**当前被选中卡片的索引值*/
    public static int currSelection = -1;
    /**swipeView的最小拖拽值*/
    private final int touchSlop;
    /**
     * Y of ACTION_DOWN in the open state; mCurrChangeY is measured from it and is negative for an
     * upward drag.
     */
    private float mStartY;
    /**
     * Y of ACTION_DOWN in the closed state; a value of 0 makes the next move run the down handler
     * instead of dragging.
     */
    private float mCloseStartY;
    private float mCurrChangeY;
    /**
     * Offset change between two consecutive open-state moves; moves that change it by less than
     * 1px are ignored.
     */
    private float mAnimChangeY;
    /**
     * -1 means no open-state move got past the slop check, so release does nothing.
     */
    private float mPrevChangeY = -1;
    /**
     * Scales of the first two non-selected cards, captured on the first open-drag frame; -1 means
     * not captured yet, and down and up reset them.
     */
    private float startScale0 = -1, startScale1 = -1;
    /**
     * Previous closed-state drag offset, used to get per-move deltas; -1 means no qualifying move,
     * which makes release return early.
     */
    private float lastDragOffset = -1;
    /**
     * Stays 0 until the first reachDragBoundaryJudge call, then holds the first card's top as the
     * lower drag limit.
     */
    private int boundaryBottom;
    private int mMidY;
    /**
     * Distance from topOffset to boundaryBottom; every drag ratio in this class divides by it.
     */
    private float mDragHeight;
    private float mDragLimit;
    private SwingMelmeRa mMelmeRa;
    private SwipeGestureDetector mGestureDetector;
    /**
     * Layout type read on open-state down and restored on a real release.
     */
    private int savedLayoutType;

    private VelocityTracker velocityTracker;

    public SwipeDragAnim(SwingMelmeRa swingMelmeRa, int touchSlop) {
        this.mMelmeRa = swingMelmeRa;
        Context context = swingMelmeRa.getContext();
        // The listener is an empty SimpleOnGestureListener; all handling happens in the overridden
        // onTouchEvent below.
        mGestureDetector = new SwipeGestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        topOffset = context.getResources().getDimensionPixelSize(DimenIds.topOffset);
        rotateStart = context.getResources().getDimensionPixelSize(DimenIds.rotateStart);
        // The overlay fade uses the same distance as the rotation threshold.
        cardAlphaRange = rotateStart;
        arrowAlphaRange = context.getResources().getDimensionPixelSize(DimenIds.arrowAlphaRange);
        cardGap = context.getResources().getDimensionPixelSize(DimenIds.cardGap)/2;
        // Cubic Bezier with both end control points at y=1, so the rebound decelerates into its
        // final alpha.
        interpolator = new PathInterpolator(0.33f, 1.0f, 0.68f, 1.0f);
        this.touchSlop = touchSlop;
    }

    /**
     * <p>获取第一个卡片的top</p>
     * @return 第一个卡片的top
     */
    private int getFirstCardTop() {
        // Walks the node list from the head; head.next points at the first card after the head
        // entry.
        IntNode head = mMelmeRa.getHeadNode();
        int firstCardTop;
        if (head != null && head.next != null) {
            firstCardTop = mMelmeRa.getChildAt(head.next.value).getTop();
        } else {
            // Without a node list, takes child 0, or child 1 when child 0 is the selected card.
            firstCardTop = mMelmeRa.getChildAt(currSelection == 0 ? 1 : 0).getTop();
        }
        return firstCardTop;
    }

    /**
     * Applies the current open-state offset mCurrChangeY to every child, visiting them in
     * node-list order when a head exists, otherwise in index order.
     */
    private void dragAnimWhenOpen() {
        float startScale;
        int index, childCount = mMelmeRa.getChildCount();
        int index0 = 0;
        IntNode head = mMelmeRa.getHeadNode();
        for (int i = 0; i < childCount; i++) {
            index = i;
            if (head != null) {
                index = head.value;
                head = head.next;
            }
            View child = mMelmeRa.getChildAt(index);
            // Absolute drag distance; mCurrChangeY is negative here because only upward drags
            // reach this method.
            float v1 = mCurrChangeY > 0 ? mCurrChangeY : -mCurrChangeY;
            if (index == currSelection) {
                float rotation = v1 - rotateStart;
                // Tilt starts only past rotateStart; e.g. rotateStart 40, drag 100, mDragLimit 300
                // gives (60/300)*-10 = -2 degrees.
                if (rotation > 0) {
                    child.setRotationX(rotation / mDragLimit * -10);
                }
                if (mFlingArrowView != null && mFlingArrowView.getAlpha() >= 0) {
                    float alpha;
                    // Linear fade, e.g. drag 30 with arrowAlphaRange 60 gives alpha 0.5, and 0
                    // once the drag reaches the range.
                    if (v1 <= arrowAlphaRange) {
                        alpha = 1 - v1 / arrowAlphaRange;
                    } else {
                        alpha = 0;
                    }
                    mFlingArrowView.setAlpha(alpha);
                    mFlingLayout.setAlpha(alpha);
                }
                SwingCardViewHolder holder = (SwingCardViewHolder) mMelmeRa.getCardHolder(index);
                if (holder != null) {
                    View overlay = holder.prepareCardOverlay(true);
                    float alpha;
                    if (v1 <= cardAlphaRange) {
                        alpha = 1 - v1 / cardAlphaRange;
                    } else {
                        alpha = 0;
                    }
                    if (overlay != null && overlay.getAlpha() >= 0) {
                        overlay.setAlpha(alpha);
                    }
                }
            } else {
                // Only the first non-selected card checks the boundary, and returning leaves all
                // later cards unchanged for this frame.
                if (index0 == 0 && reachDragBoundaryJudge(child.getTop(), true)) {
                    return;
                }
                int[] array = mMelmeRa.getCardListTopArray();
                if (array == null) {
                    LogUtil2.e(TAG, "dragAnimWhenOpen: array == null.");
                    return;
                }
                // Each card's share of the drag is its resting distance below topOffset, minus its
                // gaps, over the drag height, so lower cards travel farther.
                float ratio = (float) (array[index0] - topOffset - cardGap * index0) / mDragHeight;
                v1 = v1 / mDragHeight;
                // Tilting around the top edge keeps each card's top anchored while it rotates.
                child.setPivotY(0);
                child.setRotationX(-10 * v1);
                // Only the two cards nearest the top scale, from their captured start scale up to
                // 1 as the drag reaches full height.
                if (index0 < 2) {
                    if (index0 == 0) {
                        // Captures the scale on the first frame so later frames interpolate from a
                        // fixed start.
                        startScale = startScale0 == -1 ? startScale0 = child.getScaleX() : startScale0;
                    } else {
                        startScale = startScale1 == -1 ? startScale1 = child.getScaleX() : startScale1;
                    }
                    float scale = startScale + v1 * (1 - startScale);

                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                // Translation uses the total offset, not a delta, so repeated frames do not
                // accumulate.
                child.setTranslationY(mCurrChangeY * ratio);
                // index0 counts non-selected cards only and indexes the top array.
                index0++;
                LogUtil2.i(TAG, "dragAnimWhenOpen: mAnimChangeY = " + mAnimChangeY + "  changeRatio = " + ratio
                        + "  array[bottomIndex = " + array[index0] + "  bottomIndex = " + index0);
            }
        }
    }

    private void onTouchDownWhenClose(MotionEvent event) {
        int firstCardTop = getFirstCardTop();
        // Called only so the first call fills in the drag geometry; the boundary result is
        // ignored.
        reachDragBoundaryJudge(firstCardTop, false);
        lastDragOffset = -1;
        mCloseStartY = event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    private void onTouchDownWhenOpen(MotionEvent event) {
        mStartY = event.getY();
        savedLayoutType = mMelmeRa.getLayoutType();
        startScale0 = -1;
        startScale1 = -1;
        mPrevChangeY = -1;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Handles a downward drag that pulls the cards back out of the closed state.
     */
    private void onTouchMoveWhenClose(MotionEvent event) {
        float currentY = event.getY();
        if (mCloseStartY == 0) {
            onTouchDownWhenClose(event);
            return;
        }
        float changeY = currentY - mCloseStartY;
        // Moves smaller than the slop, upward moves, and moves past the full drag height are
        // ignored.
        if (changeY < touchSlop) {
            return;
        }
        if (changeY <= 0 || changeY > mDragHeight) {
            return;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
            // Units of 1 give velocity in pixels per millisecond, which the release thresholds
            // rely on.
            velocityTracker.computeCurrentVelocity(1);
        }

        // Local delta since the previous qualifying move; it is 0 on the first one, so translation
        // starts from there.
        float lastDragOffset = 0;
        if (this.lastDragOffset != -1) {
            lastDragOffset = changeY - this.lastDragOffset;
        }
        this.lastDragOffset = changeY;
        float changeRatio;
        View child;
        int itemCount = mMelmeRa.getChildCount();
        int realIndex;
        int cardIndex = 0;
        IntNode head = mMelmeRa.getHeadNode();
        for (int index = 0; index < itemCount; index++) {
            realIndex = index;
            if (head != null) {
                realIndex = head.value;
                head = head.next;
            }
            child = mMelmeRa.getChildAt(realIndex);
            if (realIndex == currSelection) {
                if (changeY > 0) {
                    // Tilt goes from -10 degrees with no drag to 0 at the full drag height.
                    float rotationX = (1 - changeY / mDragHeight) * -10;
                    child.setRotationX(rotationX);
                }
                if (changeY < mDragHeight - arrowAlphaRange) {
                    if (mFlingArrowView != null && mFlingArrowView.getAlpha() < 1) {
                        float alpha;
                        if (changeY < mDragHeight) {
                            alpha = 1 - (mDragHeight - changeY) / arrowAlphaRange;
                        } else {
                            alpha = 1;
                        }
                        mFlingArrowView.setAlpha(alpha);
                        mFlingLayout.setAlpha(alpha);
                    }
                }
                if (changeY < mDragHeight - cardAlphaRange) {
                    SwingCardViewHolder holder = (SwingCardViewHolder) mMelmeRa.getCardHolder(realIndex);
                    if (holder != null) {
                        View overlay = holder.prepareCardOverlay(true);
                        float alpha = 1;
                        if (changeY < mDragHeight) {
                            alpha = 1 - (mDragHeight - changeY) / cardAlphaRange;
                        }
                        if (overlay != null && overlay.getAlpha() < 1) {
                            overlay.setAlpha(alpha);
                        }
                    }
                }
            } else {
                // 获取卡片需要移位的数据
                int[] array = mMelmeRa.getCardListTopArray();
                if (array == null) {
                    LogUtil2.e(TAG, "onTouchMoveWhenClose: array == null.");
                    return;
                }
                float changeHeight = array[cardIndex] - topOffset - cardGap * cardIndex;
                // 1 with no drag, falling to 0 at full drag height.
                changeRatio = 1 - changeY / mDragHeight;
                child.setPivotY(0);
                child.setRotationX(-10 * changeRatio);
                if (cardIndex < 2) {
                    // Card 0 runs between 0.9 and 1 and card 1 between 0.96 and 1; e.g. a
                    // half-height drag gives card 0 a scale of 0.95.
                    float scale = ((cardIndex == 0 ? 0.9f : 0.96f) + (cardIndex == 0 ? 1 - 0.9f : 1 - 0.96f) * changeRatio);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                // Adds this move's share to the current translation, so the total builds up from
                // the per-move deltas.
                child.setTranslationY(child.getTranslationY() + (changeHeight / mDragHeight) * lastDragOffset);
                // cardIndex++相当于：这是第几张卡片
                cardIndex++;
            }
        }
    }

    /**
     * Handles an upward drag of the opened cards.
     */
    private void onTouchMoveWhenOpen(MotionEvent event) {
        float currentY = event.getY();
        mCurrChangeY = currentY - mStartY;
        if (mCurrChangeY > 0) {
            return; // user fling up, not down.
        }
        if (Math.abs(mCurrChangeY) < touchSlop) {
            return;
        }
        if (mPrevChangeY != -1) {
            mAnimChangeY = mCurrChangeY - mPrevChangeY;
        }
        mPrevChangeY = mCurrChangeY;
        LogUtil2.d(TAG, "changeY = " + mAnimChangeY + "   mCurrChangeY = " + mCurrChangeY);
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1);
        }
        // Skips tiny moves, and also stops once the drag has left the boundary range.
        if (Math.abs(mAnimChangeY) < 1 || reachDragBoundaryJudge(getFirstCardTop(), true)) {
            return;
        }
        dragAnimWhenOpen();
    }

    /**
     * Handles release and cancel for the open state.
     */
    private void onTouchUpWhenOpen(float y) {
        mAnimChangeY = 0;
        startScale0 = -1;
        startScale1 = -1;
        if (mPrevChangeY == -1) {
            return;
        }
        LogUtil2.d(TAG, "mCurrChangeY = " + mCurrChangeY + " mTouchSlop = " + touchSlop);
        // A release within the slop of the down point keeps the cards as they are and does not
        // restore the layout type.
        if (Math.abs(y - mStartY) < touchSlop) {
            return;
        }
        mMelmeRa.setLayoutType(savedLayoutType);
        MelmeRaView.MelmeRaViewHolder holder = mMelmeRa.getCardHolder(currSelection);
        if (holder == null) {
            LogUtil2.e(TAG, "onTouchUpWhenOpen: holder == null. sCurrSelection = " + currSelection);
            return;
        }
        // Fraction of the drag height covered, e.g. a -300 offset over a 400 height gives 0.75.
        float changeRatio = Math.abs(mCurrChangeY) / mDragHeight;
        float velocity = 0;
        if (velocityTracker != null) {
            // Uses the velocity from the last computeCurrentVelocity call made during a move.
            velocity = Math.abs(velocityTracker.getYVelocity());
            try {
                velocityTracker.recycle();
            } catch (Exception e) {
                LogUtil2.e(TAG, "onTouchUpWhenClose: exception = " + e);
            }
            velocityTracker = null;
        }

        LogUtil2.d(TAG, "onTouchUpWhenOpen: velocity = " + velocity);

        // A flick faster than 3 px/ms closes at once, with the duration scaled by the distance
        // left to travel.
        if (velocity > 3) {
            closeCard(holder, 1 - changeRatio);
            return;
        }

        // The offset is negative, so this asks whether the first card would still sit below the
        // midpoint.
        if (getFirstCardTop() + mCurrChangeY >= mMidY) {
            openCard(holder, changeRatio);
        } else {
            float closeRatio = 1 - changeRatio;
            // With changeRatio 0.75, closeRatio is 0.25, so the card closes with a duration of
            // 0.25*350 = 87ms.
            if (closeRatio <= 0.5) {
                closeCard(holder, closeRatio);
            } else {
                openCard(holder, changeRatio);
            }
        }
    }

    /**
     * Handles release and cancel for the closed state.
     */
    private void onTouchUpWhenClose(float y) {
        LogUtil2.d(TAG, "onTouchUpWhenClose");
        if (lastDragOffset == -1) {
            return;
        }
        lastDragOffset = -1;
        float changeY = y - mCloseStartY;
        if (changeY < touchSlop) {
            return;
        }

        // Clamped to 0..1 below so the derived durations stay between 0 and 350ms.
        float changeRatio = changeY / mDragHeight;
        if (currSelection == -1) {
            LogUtil2.e(TAG, "onTouchEventWhenClose: sCurrSelection == -1.");
            return;
        } else {
            changeRatio = changeRatio > 1 ? 1 : changeRatio;
            changeRatio = changeRatio < 0 ? 0 : changeRatio;
        }
        MelmeRaView.MelmeRaViewHolder holder = mMelmeRa.getCardHolder(currSelection);
        if (holder == null) {
            LogUtil2.e(TAG, "onTouchUpWhenClose: holder == null. sCurrSelection = " + currSelection);
            return;
        }

        float velocity = 0;
        if (velocityTracker != null) {
            velocity = Math.abs(velocityTracker.getYVelocity());
            try {
                velocityTracker.recycle();
            } catch (Exception e) {
                LogUtil2.e(TAG, "onTouchUpWhenClose: exception = " + e);
            }
            velocityTracker = null;
        }

        LogUtil2.d(TAG, "onTouchUpWhenClose: velocity = " + velocity);

        // Opens when dragged at least half the height or flicked faster than 3 px/ms; e.g. ratio
        // 0.6 gives (1-0.6)*350 = 140ms.
        if ((changeY >= mDragHeight / 2) || velocity > 3) {
            mMelmeRa.setMelmeRaDuration((int) ((1 - changeRatio) * 350));
            ((SwingCardViewHolder) holder).notifyCardState(true);
            mMelmeRa.clickCard(holder, currSelection, false);
            mMelmeRa.recordClickTime();
            reboundAnimWhenOpen(false);
        } else {
            // Otherwise springs back, with a duration scaled by the distance already dragged, and
            // restores the alphas.
            mMelmeRa.setMelmeRaDuration((int) (changeRatio * 350));
            mMelmeRa.performItemListAtPosition(holder, -1);
            resetAlpha();
        }
    }

    /**
     * <p>判断拖动到边界</p>
     * @param finalTop 第一张卡片的top，首次调用时用于初始化拖动边界
     * @return true:达到边界，false:未达到边界
     */
    private boolean reachDragBoundaryJudge(int finalTop, boolean openJudge) {
        // Projects the first card's top: the open state moves up from boundaryBottom, the closed
        // state moves down from topOffset.
        int top = (int) (openJudge ? (boundaryBottom - Math.abs(mCurrChangeY)) : (Math.abs(mCurrChangeY) + topOffset));
        LogUtil2.d(TAG, "reachDragBoundaryJudge: top = " + top + "  " + topOffset + "  " + boundaryBottom);
        // Runs once, because boundaryBottom stays non-zero after this, unless finalTop is 0.
        if (boundaryBottom == 0) {
            boundaryBottom = finalTop;
            mMidY = (topOffset + finalTop) / 2;
            mDragHeight = finalTop - topOffset;
            mDragLimit = mDragHeight - rotateStart;
        }
        // E.g. topOffset 100, boundaryBottom 500 and an open drag of -450 give top 50, which is
        // below 100, so the boundary is reached.
        return top < topOffset || top > boundaryBottom;
    }

    /**
     * Animates the selected card back to its opened position with a duration of ratio*350ms.
     */
    private void openCard(MelmeRaView.MelmeRaViewHolder holder, float ratio) {
        mMelmeRa.setMelmeRaDuration((int) (ratio * 350));
        mMelmeRa.clickCard(holder, currSelection, false);
        reboundAnimWhenOpen(true);
    }

    /**
     * Puts the selected overlay, the arrow and the fling layout back to full opacity and clears
     * the holder's pending animation.
     */
    private void resetAlpha() {
        SwingCardViewHolder holder = (SwingCardViewHolder) mMelmeRa.getCardHolder(currSelection);
        if (holder != null) {
            View overlayView = holder.prepareCardOverlay(true);
            if (overlayView != null) {
                overlayView.setAlpha(1);
            }
            holder.resetAnimationPending();
        }
        if (mFlingArrowView != null) {
            mFlingArrowView.setAlpha(1);
        }
        if (mFlingLayout != null) {
            mFlingLayout.setAlpha(1);
        }
    }

    /**
     * Fades the arrow and fling layout from their current alpha to 1 over 300ms; views that are
     * not set are skipped.
     */
    private void reboundAnimWhenOpen(boolean open) {
        LogUtil2.d(TAG, "reboundAnimWhenOpen: ");
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(interpolator);
        set.setDuration(300);

        if (mFlingArrowView != null) {
            LogUtil2.d(TAG, "reboundAnimToOpen mFlingArrowView anim");
            set.play(ObjectAnimator.ofFloat(mFlingArrowView, View.ALPHA, mFlingArrowView.getAlpha(), 1));
        }
        if (mFlingLayout != null) {
            set.play(ObjectAnimator.ofFloat(mFlingLayout, View.ALPHA, mFlingLayout.getAlpha(), 1));
        }

        set.start();
    }

    private void closeCard(MelmeRaView.MelmeRaViewHolder holder, float ratio) {
        // A negative ratio is treated as 0, which gives a zero duration.
        ratio = ratio < 0 ? 0 : ratio;
        mMelmeRa.setMelmeRaDuration((int) (ratio * 350));
        mMelmeRa.performItemClick(holder);
        resetAlpha();
    }

    /** 拖动处于关闭状态的SwipeView */
    public void onTouchEventWhenClose(MotionEvent event) {
        // Closed-state touches are ignored until SwitchState.enabled is set, or while the view
        // refuses clicks.
        if (!SwitchState.enabled) {
            LogUtil2.e(TAG, "onTouchEventWhenClose: swipe page not show complete.");
            return;
        }
        if (mMelmeRa != null && !mMelmeRa.isSupportClick()) {
            LogUtil2.d(TAG, "SwipeGestureDetector -> onTouchEvent -> not support click");
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDownWhenClose(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMoveWhenClose(event);
                break;
            // Cancel runs the same release logic as up, so an interrupted drag still settles.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                onTouchUpWhenClose(event.getY());
            }
            break;
            default:
                break;
        }
    }

    /**
    * 拖动展开后的SwipeView
    */
    public void onTouchEventWhenOpen(MotionEvent event) {
        if (!SwitchState.enabled) {
            LogUtil2.e(TAG, "onTouchEventWhenOpen: swipe page not show complete.");
            return;
        }
        // Open-state events go through the gesture detector, whose onTouchEvent does the dispatch.
        mGestureDetector.onTouchEvent(event);
    }

    public void setFlingArrowView(LottieAnimationView flingArrowView) {
        this.mFlingArrowView = flingArrowView;
    }

    private class SwipeGestureDetector extends GestureDetector {

        public SwipeGestureDetector(Context context, OnGestureListener listener) {
            super(context, listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // When clicks are not supported, the drag handlers are skipped but the base detector
            // still gets the event.
            if (mMelmeRa != null && !mMelmeRa.isSupportClick()) {
                LogUtil2.d(TAG, "SwipeGestureDetector -> onTouchEvent -> not support click");
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDownWhenOpen(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMoveWhenOpen(event);
                    break;
                // Cancel is handled like up so the cards settle into open or closed.
                case MotionEvent.ACTION_CANCEL: {
                    onTouchUpWhenOpen(event.getY());
                }
                break;
                case MotionEvent.ACTION_UP: {
                    onTouchUpWhenOpen(event.getY());
                }
                break;
                default:
                    break;
            }

            // Every event is passed on to the base GestureDetector after the drag handling.
            return super.onTouchEvent(event);
        }
    }

    public void setFlingLayout(LinearLayout mFlingLayout) {
        this.mFlingLayout = mFlingLayout;
    }
}
