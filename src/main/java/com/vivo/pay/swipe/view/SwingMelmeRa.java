/*
 * Lays out a stack of payment cards in one of four arrangements chosen by layoutType, and animates
 * cards into and out of those arrangements. setSelectPosition and setSelectPositions set
 * layoutType, and onLayoutChildren dispatches on it. In the open arrangement the selected card
 * drops in from above while the other cards rise from below in two chained animations. A delayed
 * fallback runnable then enables clicks and notifies SwipeCallbackManager, and a one-time post
 * re-opens the selected card to reset its Y. When no card is open, touches scroll the stack. When
 * a card is open and there is more than one item, touches go to SwipeDragAnim. bindViews must
 * supply the CardMgtCycler before an open layout or finishWithAnimation, because both read it
 * without a null check.
 */
package com.vivo.pay.swipe.view;

import app.device.NavigationBarUtils;
import app.res.ids2.DimenIds;
import bean.IntNode;
import app.pay.swipe.core.callback.SwipeCallbackManager;
import swipe.drag.SwipeDragAnim;
import app.swipe.pager.holder.SwingCardViewHolder;
import app.swipe.util.SwipeTool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.melmera.MelmeRaAdapter;
import com.vivo.pay.base.common.melmera.MelmeRaBaseAnimator;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.melmera.CardViewScroller;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The casts of cardAnimator to CardSwipeAnimator throughout this class hold because
 * setMelmeRaAnimationType always installs one.
 */
public class SwingMelmeRa extends MelmeRaView {
    private static final String TAG = "SwingMelmeRaView";

    /**
     * Static, so every instance shares it. setSelectPosition writes it, layoutChildOpen compares
     * child indexes against it, and refreshView restores it.
     */
    public static int selectPosition;
    VToolbar toolbar;

    /**
     * Passed as the position when the stacked layout finds no selection, so the list animation
     * runs with position -1.
     */
    private static int defaultPosition = -1;
    private LinearLayout swipeLayout;
    private CardMgtCycler cardMgtCycler;
    /**
     * Zero means no click is recorded. recordClickTime sets it, and ableToClick clears it after
     * rejecting a fast click.
     */
    private long lastClickTime;
    LottieAnimationView arrowAnimView;
    FrameLayout flingLayout;
    /**
     * Top offset of the single non-selected card when exactly two cards are laid out open.
     */
    private int bottomGap;
    /**
     * Height of the bottom strip that non-selected cards share. It is set from resources in init
     * and can be replaced by setBottomHeight before the next layout.
     */
    private int bottomHeight;
    /**
     * Real display height. It is the start offset of the open entrance animation and the overflow
     * test in layoutChildAll.
     */
    private int screenHeight;
    /**
     * Read when setMelmeRaAnimationType builds the CardSwipeAnimator, so set it before that call
     * for the animator to receive it.
     */
    private int screenTopMargin;
    /**
     * Filled from NavigationBarUtils.getNavigationBarHeight in init. layoutChildAll subtracts it
     * when the view does not fit on screen.
     */
    private int statusBarHeight;
    // 位标记：1 激活中，0x10 动画中，0x100 显示二维码
    private int stateFlags = 0;
    /**
     * Only ever set to true, at the end of an unskipped onLayoutChildren. clickAfterLayout
     * therefore waits at most for the first completed layout.
     */
    private boolean layoutDone = false;
    // 0 有选中卡片，1 选中位置为 -1，2 无选中卡片，3 多个选中卡片
    public int layoutType = 2;
    /**
     * Created in init. Touch handling forwards close-mode and open-mode gestures to it.
     */
    private SwipeDragAnim gestureHelper;
    /**
     * Set by doClickByCode from isSkip and cleared by the other click paths. When true,
     * layoutChildOpen keeps each child's current translationY, and finishWithAnimation computes
     * exit offsets from the scroll position alone.
     */
    private boolean skipAnimation = false;
    /**
     * Gates the drop-in animation of the selected card so it runs on one layout pass only. It is
     * public so it can be re-armed.
     */
    public boolean firstLayout = true;
    /**
     * Caps the total number of slide-up animations started across layout passes at itemCount - 1.
     * With 3 cards, two animations start and later passes start none unless the count is reset.
     */
    public int openedCount = 0;
    /**
     * Cleared when a non-selected card's second exit step starts, so later finishWithAnimation
     * calls skip those card animations.
     */
    public boolean canExitAnim = true;
    public RelativeLayout rootLayout;
    /**
     * Status bar height. Plus DP_16, it is the swipe layout top margin used by most layouts and
     * click paths.
     */
    int baseTopMargin = 0;
    View headerView;
    /**
     * Tops of the non-selected children in child order, filled after each open layout.
     */
    public int[] cardListTopArray;
    /**
     * One-shot flag, so resetAnimYRunnable is posted only after the first settle animation that
     * finishes.
     */
    private boolean shouldPostReset = true;
    /**
     * Stays false until fallbackRunnable runs, and until then ableToClick rejects every click.
     */
    private boolean supportClick = false;

    /**
     * Posted only through scheduleFallback, which cancels any pending copy first, so it runs once
     * after the latest requested delay.
     */
    private final Runnable fallbackRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.d(TAG, "mFallbackRunnable");
            supportClick = true; // 允许点击
            SwipeCallbackManager.getInstance().notifyAnimationEnd();
        }
    };

    /**
     * Posted once after the non-selected cards settle. It clears the animator's Y offsets and then
     * re-opens the selected card with animation.
     */
    private final Runnable resetAnimYRunnable = new Runnable() {
        @Override
        public void run() {
            MelmeRaViewHolder vh = getViewHolder(getSelectPosition());
            // There is no holder when the selection is out of range, and then nothing is reset.
            if (vh != null) {
                LogUtil2.d(TAG, "mResetAnimYRunnable： reset anim y ==================");
                ((CardSwipeAnimator) cardAnimator).resetAnimY();
                clickCard(vh, getSelectPosition(), false); // 根据选中位置进行布局与动画，重置 Y 坐标
            }
        }
    };

    public SwingMelmeRa(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwingMelmeRa(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads screen, bar and strip sizes once, so later configuration changes do not update them
     * here.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(context, attrs, defStyleAttr, defStyleRes);
        screenHeight = DisplayUtils.getRealHeight(context);
        statusBarHeight = NavigationBarUtils.getNavigationBarHeight(context);
        bottomHeight = context.getResources().getDimensionPixelSize(DimenIds.CARD_BAG_BOTTOM_HEIGHT);
        bottomGap = context.getResources().getDimensionPixelSize(DimenIds.CARD_BAG_BOTTOM_GAP);
        baseTopMargin = CommonHelpers.getStatusBarHeight(context.getApplicationContext());
        // The drag helper gets this view and the inherited touchSlop.
        gestureHelper = new SwipeDragAnim(this, touchSlop);
    }

    /**
     * Skips layout while exiting or while a card animation set is running, so running animations
     * are not overwritten. Otherwise it dispatches on layoutType and marks layout as done.
     */
    @Override
    protected void onLayoutChildren() {
        LogUtil2.i(TAG, "on layout");
        if (isExiting) {
            LogUtil2.i(TAG, "on layout: exit");
            return;
        }
        // 卡片动画进行中不重新布局
        if (cardAnimator instanceof CardSwipeAnimator) {
            AnimatorSet animatorSet = ((CardSwipeAnimator) cardAnimator).animatorSet;
            if (animatorSet != null && animatorSet.isRunning()) {
                return;
            }
        }
        LogUtil2.i(TAG, "LAYOUT TYPE: " + layoutType + "  mSelectPosition = " + currentSelectPosition);
        if (layoutType == 0) {
            layoutChildOpen();
        } else if (layoutType == 2) {
            layoutChildAll();
        } else if (layoutType == 3) {
            layoutChildMultiCard();
        } else if (layoutType == 1) {
            // The stacked arrangement zeroes the animation duration. With no selection it runs the
            // list animation using the first child's holder and position -1.
            layoutChildStacked();
            setMelmeRaDuration(0);
            if (getSelectPosition() == -1) {
                performItemListAtPosition(getViewHolder(0), defaultPosition);
            }
        }
        layoutDone = true;
    }

    /**
     * 有选中卡片时的布局
     */
    private void layoutChildOpen() {
        // Returns without placing any child when nothing is selected. The caller still sets
        // layoutDone.
        if (currentSelectPosition == -1) {
            return;
        }
        int childHeight;
        int childTop;
        int itemCount = getChildCount();
        // The view height is the bottom reference that non-selected cards are placed against.
        int padding = getHeight();
        // Children are visited in the animator's IntNode order. If the list is shorter than the
        // child count, the remaining iterations fall back to i = j. The visit order decides
        // openIndex, and so which card sits highest in the bottom strip.
        IntNode cardOrder = ((CardSwipeAnimator) cardAnimator).getCardOrder();
        int openIndex = 0;
        for (int j = 0; j < itemCount; j++) {
            int i = j;
            if (cardOrder != null) {
                i = cardOrder.value;
                cardOrder = cardOrder.next;
            }
            View child = getChildAt(i);
            int childTypeIndex = getPaddingTop();
            int childLeft = getPaddingLeft();
            int childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            MelmeRaViewHolder melmeRaViewHolder = getViewHolder(i);
            LogUtil2.d(TAG, "currIndex == " + i + "  childHeight == " + childHeight + "  childTop == " + childTypeIndex);
            // The selected card is matched against the static selectPosition, while the overlay
            // holder below is looked up with currentSelectPosition.
            if (i == selectPosition) {
                // 选中卡片进入动画
                if (!skipAnimation) {
                    child.setTranslationY(0);
                }
                // The drop-in runs only on the first layout and only when the cycler does not need
                // recovery. It hides the toolbar and the card overlay and clears the top margin,
                // then animates translationY from one screen height above down to baseTopMargin +
                // DP_14 over 250 ms.
                if (firstLayout && !cardMgtCycler.needRecovery) {
                    firstLayout = false;
                    setSwipeLayoutParentMargin(0);
                    if (toolbar != null) {
                        toolbar.setVisibility(View.INVISIBLE);
                    }
                    SwingCardViewHolder vh = (SwingCardViewHolder) getViewHolder(currentSelectPosition);
                    if (vh != null && vh.getCardOverlay() != null) {
                        vh.getCardOverlay().setVisibility(View.INVISIBLE);
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    Animator animator1 = ObjectAnimator.ofFloat(child, "TranslationY", new float[]{-screenHeight, baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_14)});
                    final PathInterpolator interpolator = new PathInterpolator(0.2f, 0.7f, 0.6f, 1);
                    animatorSet.setInterpolator(interpolator);
                    animatorSet.setDuration(250);
                    animatorSet.play(animator1);
                    animatorSet.addListener(new OpenAnimatorListener(this, child, itemCount));
                    animatorSet.start();
                    // With a single card no other card schedules the fallback, so it is scheduled
                    // here for 670 ms: the 250 ms animation plus 420 ms.
                    if (itemCount == 1) {
                        scheduleFallback(250 + 420L);
                    }
                }
                if (melmeRaViewHolder instanceof SwingCardViewHolder) {
                    ((SwingCardViewHolder) melmeRaViewHolder).prepareCardOverlay(true);
                }
                // Layout tops include getScrollY so each card is placed in scrolled content
                // coordinates.
                childTop = 0 + getScrollY();
                LogUtil2.i(TAG, "layoutChildOpen: index = " + i + " child top " + childTop + ", child height: " + childHeight + ", bottom: " + bottomHeight + " mFirstLayout = " + firstLayout + "  mCardMg.mStopDone = " + cardMgtCycler.needRecovery);
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            } else {
                // 多卡卡片从底部进入动画
                if (!skipAnimation) {
                    child.setTranslationY(0);
                }
                // A slide-up starts only for cards that already have a width, only when no
                // recovery is needed, and only while fewer than itemCount - 1 slide-ups have
                // started.
                if (openedCount < itemCount - 1 && !cardMgtCycler.needRecovery && child.getWidth() > 0) {
                    openedCount++;
                    // Half the height lost to scaling at this open index. For example, a scale of
                    // 0.9 on a 200 px card gives (1 - 0.9) * 200 / 2 = 10 px.
                    final int referenceOffsetY = (int) ((1 - ((CardSwipeAnimator) cardAnimator).getCardScale(openIndex)) * childHeight / 2);
                    // The first step rises from a fifth of the screen height (integer division) to
                    // DP_12 above the target. The second step then settles at -referenceOffsetY
                    // over 300 ms.
                    ObjectAnimator valueAnimator1 = ObjectAnimator.ofFloat(child, "TranslationY", new float[]{screenHeight / 5, -getResources().getDimensionPixelSize(DimenIds.DP_12) - referenceOffsetY});
                    final PathInterpolator interpolator2 = new PathInterpolator(0.2f, 0.7f, 0.6f, 1);
                    valueAnimator1.setInterpolator(interpolator2);
                    valueAnimator1.setDuration(250);
                    valueAnimator1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            LogUtil2.d(TAG, "onAnimationEnd and secondAnimation start");
                            ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(child, "TranslationY", new float[]{-getResources().getDimensionPixelSize(DimenIds.DP_12) - referenceOffsetY, -referenceOffsetY});
                            secondAnimation.setInterpolator(new PathInterpolator(0.19f, 0f, 0.33f, 1f));
                            secondAnimation.setDuration(300);
                            secondAnimation.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Each settle replaces the pending 670 ms fallback with a 100
                                    // ms one, so clicks open shortly after the last card lands.
                                    scheduleFallback(100);
                                    // 只重置一次卡片位置
                                    if (shouldPostReset) {
                                        shouldPostReset = false;
                                        post(resetAnimYRunnable);
                                    }
                                }
                            });
                            secondAnimation.start(); // 启动第二个动画

                        }
                    });
                    valueAnimator1.start();
                    // Schedules the 670 ms fallback as each slide-up starts. A settle that
                    // finishes later overrides it.
                    scheduleFallback(250 + 420L);
                }
                // Two cards put the other one bottomGap above the bottom. Otherwise tops step down
                // by half a strip per open index. With a height of 2000 and bottomHeight 300, open
                // indexes 0, 1 and 2 get tops 1700, 1850 and 2000.
                if (itemCount == 2) {
                    childTop = padding - bottomGap;
                } else {
                    childTop = (int) (padding - bottomHeight * (1 - openIndex / (float) 2));
                }
                openIndex++;
                if (melmeRaViewHolder instanceof SwingCardViewHolder) {
                    ((SwingCardViewHolder) melmeRaViewHolder).prepareCardOverlay(false);
                }
                childTop += getScrollY();
                LogUtil2.i(TAG, "layoutChildOpen: index = " + i + "child top " + childTop + ", child height: " + childHeight + ", bottom: " + bottomHeight);
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }

        // Runs after every child is laid out, so getTop returns the new positions.
        initCardListTopArray();
    }

    /**
     * 多个选中卡片时的布局
     */
    private void layoutChildMultiCard() {
        // Expects a non-empty status list, because every child is compared with its first entry.
        // Outside NewSwipeActivity the list is empty.
        setSwipeLayoutParentMargin(baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16));
        Context context = getContext();
        List<Integer> statusList = new ArrayList<>();
        if (context instanceof NewSwipeActivity) {
            statusList = ((NewSwipeActivity) context).getMultiCardState().statusList;
        }
        int itemCount = getChildCount();
        int padding = getHeight();
        int childHeight;
        int childTop;
        int jump = 0;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            getPaddingTop();
            int childLeft = getPaddingLeft();
            int childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            SwingCardViewHolder melmeRaViewHolder = (SwingCardViewHolder) getViewHolder(i);
            // The first listed card sits at the top. It shows its overlay only when it is the only
            // selected card.
            if (i == statusList.get(0)) {
                x++;
                if (statusList.size() == 1) {
                    melmeRaViewHolder.prepareCardOverlay(true);
                } else {
                    melmeRaViewHolder.prepareCardOverlay(false);
                }
                childTop = 0;
            } else if (x < statusList.size() && i == statusList.get(x)) {
                childTop = DeviceUtils.dpToPx(8f, BaseApplication.getInstance().getApplicationContext()) * x;
                x++;
                if (x == statusList.size()) {
                    melmeRaViewHolder.prepareCardOverlay(true);
                } else {
                    melmeRaViewHolder.prepareCardOverlay(false);
                }
            } else {
                // Unselected cards share the bottom strip evenly. With 5 cards, 2 selected,
                // bottomHeight 300 and a height of 2000, jumps 0, 1 and 2 give 1700, 1800 and
                // 1900. This branch is never reached when every card is selected, so the divisor
                // is not zero here.
                childTop = (padding - bottomHeight + (bottomHeight * jump / (itemCount - statusList.size())));
                melmeRaViewHolder.prepareCardOverlay(false);
                jump++;
            }
            childTop += getScrollY();
            LogUtil2.i(TAG, "layoutChildMultiCard: child top " + childTop + ", child height: " + childHeight + ", bottom: " + bottomHeight);
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    /**
     * 多卡状态布局
     */
    private void layoutChildAll() {
        // Spreads every card over the bottom strip as height - bottomHeight + bottomHeight × i /
        // count. With 4 cards, a height of 2000 and a strip of 300, the tops are 1700, 1775, 1850
        // and 1925.
        setSwipeLayoutParentMargin(baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16));
        int childHeight;
        int childTop;
        getPaddingTop();
        int childLeft = getPaddingLeft();
        int itemCount = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            final int windowHeight = getHeight();
            // When the view height plus top margin plus bar height exceeds the screen height, the
            // whole strip moves up by the bar height.
            if (windowHeight + screenTopMargin + statusBarHeight > screenHeight) {
                childTop = windowHeight - statusBarHeight - bottomHeight + bottomHeight * i / itemCount;
            } else {
                childTop = windowHeight - bottomHeight + bottomHeight * i / itemCount;
            }
            childTop += getScrollY();

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    /**
     * 多卡状态布局
     */
    private void layoutChildStacked() {
        // Lays cards out top to bottom, each after the previous one's itemHeight plus its own top
        // margin. Every card after the first moves up by twice the overlap gap, so neighbours
        // overlap.
        int childHeight;
        int childTop = getPaddingTop();
        int childLeft;
        int childWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            final MelmeRaView.LayoutParams lp = (MelmeRaView.LayoutParams) child.getLayoutParams();
            childTop += lp.topMargin;
            if (i != 0) {
                childTop -= getMelmeRaOverlapGaps() * 2;
            }

            childLeft = getPaddingLeft();
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            LogUtil2.i(TAG, "child top " + childTop + ", child height: " + childHeight + ", left = : " + childLeft);

            childTop += lp.itemHeight;
        }
    }

    /**
     * Checks, in order, the supportClick gate, a 500 ms repeat window and the state bits. It does
     * not record the time itself; callers use recordClickTime.
     */
    public boolean ableToClick() {
        if (!supportClick) {
            // 不允许执行点击操作
            LogUtil2.d(TAG, "ableToClick: mSupportClick is false.");
            return false;
        }
        // A click recorded at t = 1000 and checked at t = 1300 is rejected. The timestamp is also
        // cleared, so the next check passes the time test.
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 500) {
            // 快速点击时直接return false
            lastClickTime = 0;
            LogUtil2.d(TAG, "ableToClick: time less than 500 ms.");
            return false;
        }
        int flags = stateFlags;
        // Any set activating, animating or QR bit blocks the click.
        return flags == 0;
    }

    public void recordClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Opens the card through the open-click animation path without the extra anim flag.
     */
    public void clickCard(MelmeRaViewHolder holder, int position, boolean isSkip) {
        doClickByCode(holder, position, isSkip, false);
    }

    /**
     * If no layout has completed yet, it waits for one global layout callback and removes the
     * listener, so the click runs exactly once.
     */
    public void clickAfterLayout(MelmeRaViewHolder holder, int position) {
        if (layoutDone) {
            doClickSync(holder, position);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LogUtil2.i(TAG, "finish layout callback");
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    doClickSync(holder, position);
                }
            });
        }
    }

    /**
     * The skip flag stored here is read by later open layouts and by finishWithAnimation. The
     * margin and prepareItemAnimation are applied before the animator is started.
     */
    public void doClickByCode(MelmeRaViewHolder holder, int position, boolean isSkip, boolean isAnim) {
        LogUtil2.i(TAG, "doClickByCode: " + holder + "  position = " + position);
        if (isSkip) {
            skipAnimation = true; // 设置跳过动画标志
        } else {
            skipAnimation = false; // 不跳过动画
        }
        setSwipeLayoutParentMargin(baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16));
        prepareItemAnimation();
        cardAnimator.animateItemOpenClick(holder, position, animateMode, true, isAnim);
    }

    /**
     * Uses the animator's plain animateItem path and always animates.
     */
    private void doClickSync(MelmeRaViewHolder holder, int position) {
        LogUtil2.i(TAG, "doClickSync " + holder + "  position = " + position);
        skipAnimation = false; // 重置跳过动画
        setSwipeLayoutParentMargin(baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16));
        prepareItemAnimation();
        cardAnimator.animateItem(holder, position, animateMode); // 执行动画
    }

    /**
     * Rebuilds every child from the adapter and resets scroll to 0. It restores the static
     * selection, or -2 (the all-cards layout) when restoring is off. The context cast is
     * unchecked, so the view must be hosted by a NewSwipeActivity.
     */
    protected void refreshView() {
        LogUtil2.d(TAG, "refresh view");
        removeAllViews();
        viewHolders.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MelmeRaViewHolder holder = getViewHolder(i);
            holder.position = i;
            holder.prepareCardOverlay(true);
            addView(holder.itemView);
            adapter.bindViewHolder(holder, i);
        }
        setSelectPosition(SwipeTool.shouldRestoreSelection() ? selectPosition : -2);
        CardViewScroller cardScroller = cardViewScroller;
        if (cardScroller != null) {
            cardScroller.setCardViewScrollY(0);
        }
        requestLayout();
        NewSwipeActivity activity = (NewSwipeActivity) getContext();
        if (activity != null) {
            PageCycle cycle = activity.getPageCycle();
            if (cycle != null) {
                // Page status 4 disables scrolling of the card list, and any other status enables
                // it.
                if (cycle.hasPageStatus(4)) {
                    setMelmeRaScrollEnable(false);
                } else {
                    setMelmeRaScrollEnable(true);
                }
            }
        }
    }

    /**
     * Animates to the holder's own position, tells the activity the list is shown, and enables
     * scrolling.
     */
    public void performItemList(MelmeRaViewHolder holder) {
        LogUtil2.i(TAG, "performItemList: no position");
        skipAnimation = false; // 重置跳过动画
        setSwipeLayoutParentMargin(baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16));
        prepareItemAnimation();
        MelmeRaBaseAnimator animator = cardAnimator;
        boolean isSwing = animator instanceof CardSwipeAnimator;
        animator.animateItem(holder, holder.position, animateMode); // 执行动画
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            ((NewSwipeActivity) context).onCardListShown();
        }
        setMelmeRaScrollEnable(true);
    }

    /**
     * Like performItemList, but animates to an explicit position. The stacked layout passes -1
     * here.
     */
    public void performItemListAtPosition(MelmeRaViewHolder holder, int position) {
        LogUtil2.i(TAG, "performItemList: position == -1");
        skipAnimation = false; // 重置跳过动画
        setSwipeLayoutParentMargin(baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16));
        prepareItemAnimation();
        cardAnimator.animateItem(holder, position, animateMode); // 执行动画
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            ((NewSwipeActivity) context).onCardListShown();
        }
        setMelmeRaScrollEnable(true);
    }

    /**
     * The mode is stored in animateMode and reused by every later animator call. The data observer
     * is registered before the first refresh.
     */
    public void setMelmeRaAdapter(MelmeRaAdapter melmeRaAdapter, int mode, boolean refresh) {
        adapter = melmeRaAdapter;
        animateMode = mode;
        melmeRaAdapter.registerDataObserver(dataObserver);
        refreshView();
    }

    /**
     * Keeps references that later layout and exit code read. The cycler is dereferenced without
     * null checks in those paths.
     */
    public void bindViews(LinearLayout swipeLayout, View headerView, VToolbar toolbar, RelativeLayout rootLayout,
            LottieAnimationView arrowAnimView, CardMgtCycler cycler, VToolbar secondToolbar, FrameLayout flingLayout) {
        this.swipeLayout = swipeLayout;
        this.headerView = headerView;
        this.toolbar = toolbar;
        this.rootLayout = rootLayout;
        this.arrowAnimView = arrowAnimView;
        this.cardMgtCycler = cycler;
        this.flingLayout = flingLayout;
    }

    /**
     * Clears the top margin first. The activity finishes immediately unless the exit was
     * requested, the cycler is active, no recovery is needed and sourceType is not -1.
     */
    public void finishWithAnimation(Activity act, boolean isPop){
        LogUtil2.d(TAG, "isCardExpending: " + isPop + "  mIsActive: " + cardMgtCycler.isActive);
        setSwipeLayoutParentMargin(0);
        if (act == null) {
            return;
        }
        if (!isPop || !cardMgtCycler.isActive || cardMgtCycler.needRecovery) {
            act.finish();
            return;
        } else if (cardMgtCycler.sourceType == -1) {
            act.finish();
            return;
        }
        // Stops onLayoutChildren from repositioning cards during the exit. Only the open layout
        // animates; every other layout finishes at once.
        isExiting = true;
        if (layoutType == 0) {
            setSwipeLayoutParentMargin(0);
            if (currentSelectPosition != -1) {
                for (int i = 0; i < getChildCount(); i++) {
                    View childAt = getChildAt(i);
                    if (i == currentSelectPosition) {
                        AnimatorSet animatorSetHeader = new AnimatorSet();
                        // The selected card eases from baseTopMargin + DP_16 to baseTopMargin +
                        // DP_14 over 180 ms. Its listener receives the activity.
                        ObjectAnimator moveUpAnimatorForHeader = ObjectAnimator.ofFloat(childAt, "TranslationY", new float[]{baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_16), baseTopMargin + getResources().getDimensionPixelSize(DimenIds.DP_14)});
                        moveUpAnimatorForHeader.setInterpolator(new PathInterpolator(0.54f, 0.18f, 0.7f, 1.0f));
                        moveUpAnimatorForHeader.setDuration(180);
                        animatorSetHeader.play(moveUpAnimatorForHeader);
                        animatorSetHeader.addListener(new CloseAnimatorListener(this, childAt, act));
                        animatorSetHeader.start();
                    } else {
                        LogUtil2.i(TAG, "(exit)child top " + childAt.getTop() + ", child height: " + childAt.getMeasuredHeight() + ", bottom: " + bottomHeight);
                        if (canExitAnim) {
                            int startY;
                            int upY;
                            int downY;
                            // Both variants rise by DP_12 and then drop by CARD_EXIT_OFFSET from
                            // the scroll position. The non-skip variant also adds baseTopMargin +
                            // DP_16.
                            if (skipAnimation) {
                                startY = getCardViewScrollY();
                                upY = getCardViewScrollY() - getResources().getDimensionPixelSize(DimenIds.DP_12);
                                downY = getCardViewScrollY() + getResources().getDimensionPixelSize(DimenIds.CARD_EXIT_OFFSET);
                            } else {
                                int topMargin = getResources().getDimensionPixelSize(DimenIds.DP_16);
                                startY = getCardViewScrollY() + baseTopMargin + topMargin;
                                upY = getCardViewScrollY() + baseTopMargin + topMargin - getResources().getDimensionPixelSize(DimenIds.DP_12);
                                downY = getResources().getDimensionPixelSize(DimenIds.CARD_EXIT_OFFSET) + getCardViewScrollY() + baseTopMargin + topMargin;
                            }
                            ObjectAnimator animatorForUp = ObjectAnimator.ofFloat(childAt, "TranslationY", new float[]{startY, upY});
                            animatorForUp.setInterpolator(new PathInterpolator(0.54f, 0.18f, 0.7f, 1.0f));
                            animatorForUp.setDuration(180);
                            animatorForUp.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ObjectAnimator animatorForResetTY = ObjectAnimator.ofFloat(childAt, "TranslationY", new float[]{upY, downY});
                                    animatorForResetTY.setInterpolator(new PathInterpolator(0.4f, 0f, 0.88f, 0.41f));
                                    animatorForResetTY.setDuration(180);
                                    animatorForResetTY.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            super.onAnimationStart(animation);
                                            // Cleared as the drop step starts, so a repeated exit
                                            // request does not restart these animations.
                                            canExitAnim = false;
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                    animatorForResetTY.start();
                                }
                            });
                            animatorForUp.start();
                        }
                    }
                }
            }
        } else {
            act.finish();
        }

    }

    public boolean isSupportClick() {
        return supportClick;
    }

    /**
     * Null until the first open layout fills it.
     */
    @Override
    public int[] getCardListTopArray() {
        return cardListTopArray;
    }

    /**
     * Returns the head of the card visit order, or null before an animator is set.
     */
    public IntNode getHeadNode() {
        MelmeRaBaseAnimator animator = cardAnimator;
        if (animator != null) {
            return ((CardSwipeAnimator) animator).getCardOrder();
        }
        return null;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Only the latest delay is pending at any time.
     */
    final void scheduleFallback(long delayMillis) {
        removeCallbacks(fallbackRunnable); // 移除之前的任务
        postDelayed(fallbackRunnable, delayMillis); // 添加新的延迟任务
    }

    /**
     * 初始化或更新CardBagView顶部位置数组
     * 用于记录CardBagView内部item的顶部位置信息
     * 该方法通过遍历CardBagView的所有子视图（child），
     * 将未选中子视图的顶部位置依次记录到mCardListTopArray数组中
     */
    private void initCardListTopArray() {
        // 获取当前 MelmeRaView下的子视图数量
        int itemCount = getChildCount();
        // 如果数组未初始化或长度不足，则根据子视图数量初始化数组
        if (cardListTopArray == null || cardListTopArray.length < itemCount) {
            // The array is sized to the child count at that time, and grows again when more
            // children appear.
            cardListTopArray = new int[itemCount];
        }

        // j advances only for non-selected children. With 4 children and child 1 selected, the
        // tops of children 0, 2 and 3 fill slots 0 to 2, and slot 3 keeps its earlier value.
        int j = 0;
        for (int i = 0; i < itemCount; i++) {
            if (i != getSelectPosition()) {
                cardListTopArray[j] = getChildAt(i).getTop();
                LogUtil2.d(TAG,"initCardListTopArray: i = " + i + "  mCardListTopArray[i] = "+cardListTopArray[i]);
                j++;
            }
        }
    }

    /**
     * With no card open, a drag already in progress is intercepted. At the top of a list that
     * cannot scroll further down, the event goes to the close-mode gesture handler and is not
     * intercepted. Otherwise scroll-slop detection runs. With a card open, events feed the
     * open-mode handler and are never intercepted. An IllegalArgumentException, for example from
     * MotionEvent pointer access, returns false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!isCardOpened()) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
                    return true;
                }
                if (getCardViewScrollY() == 0 && !canScrollVertically(1)) {
                    SwipeDragAnim helper = gestureHelper;
                    if (helper != null) {
                        helper.onTouchEventWhenClose(event);
                    }
                    return false;
                }
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastMotionY = (int) event.getY();
                        activePointerId = event.getPointerId(0);
                        initOrResetVelocityTracker();
                        velocityTracker.addMovement(event);
                        // Touching while the scroller is still moving counts as a drag, so the
                        // running fling is taken over.
                        isBeingDragged = !scroller.isFinished();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        int pointerId = activePointerId;
                        if (pointerId == -1) {
                            break;
                        }
                        int pointerIndex = event.findPointerIndex(pointerId);
                        if (pointerIndex == -1) {
                            LogUtil2.d(TAG, "Invalid pointerId=" + pointerId + " in onInterceptTouchEvent");
                            break;
                        }
                        int y = (int) event.getY(pointerIndex);
                        // A drag starts only once the finger has moved more than touchSlop. The
                        // parent is then told not to intercept.
                        if (Math.abs(y - lastMotionY) > touchSlop) {
                            isBeingDragged = true;
                            lastMotionY = y;
                            initVelocityTrackerIfNotExists();
                            velocityTracker.addMovement(event);
                            nestedYOffset = 0;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isBeingDragged = false;
                        activePointerId = -1;
                        recycleVelocityTracker();
                        // Springs back into the range 0 to the scroll range when the gesture ends
                        // outside it.
                        if (scroller.springBack(getCardViewScrollX(), getCardViewScrollY(), 0, 0, 0, getScrollRange())) {
                            postInvalidate();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        onSecondaryPointerUp(event);
                        break;
                    default:
                        break;
                }
                // When scrolling is disabled, this view never intercepts.
                if (!scrollEnabled) {
                    isBeingDragged = false;
                }
                return isBeingDragged;
            }
            if (gestureHelper != null && adapter.getItemCount() > 1) {
                gestureHelper.onTouchEventWhenOpen(event);
            }
            return false;
        } catch (IllegalArgumentException e) {
            LogUtil2.d(TAG, "onInterceptTouchEvent error" + e.getMessage());
            return false;
        }
    }

    /**
     * With a card open, it consumes every event and feeds the open-mode handler when there is more
     * than one item. Otherwise it scrolls the list. A copy offset by nestedYOffset goes to the
     * velocity tracker and is recycled in finally.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent trackedEvent = null;
        try {
            if (isCardOpened()) {
                if (gestureHelper != null && adapter.getItemCount() > 1) {
                    gestureHelper.onTouchEventWhenOpen(event);
                }
                return true;
            }
            if (!isBeingDragged) {
                super.onTouchEvent(event);
            }
            if (!scrollEnabled) {
                return true;
            }
            initVelocityTrackerIfNotExists();
            trackedEvent = MotionEvent.obtain(event);
            int actionMasked = event.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                nestedYOffset = 0;
            }
            trackedEvent.offsetLocation(0.0F, nestedYOffset);
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN: {
                    // Not consuming ACTION_DOWN with no children means the rest of the gesture is
                    // not delivered here.
                    if (getChildCount() == 0) {
                        return false;
                    }
                    // A touch during a fling stops it and starts dragging immediately.
                    boolean dragging = !scroller.isFinished();
                    isBeingDragged = dragging;
                    if (dragging) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastMotionY = (int) event.getY();
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (isBeingDragged) {
                        VelocityTracker tracker = velocityTracker;
                        // Velocity is in pixels per second, capped at maximumVelocity. Above
                        // minimumVelocity it flings with the negated value; otherwise it springs
                        // back. The release is also passed to the close-mode handler.
                        tracker.computeCurrentVelocity(1000, maximumVelocity);
                        int velocityY = (int) tracker.getYVelocity(activePointerId);
                        if (getChildCount() > 0) {
                            if (Math.abs(velocityY) > minimumVelocity) {
                                fling(-velocityY);
                            } else if (scroller.springBack(getCardViewScrollX(),
                                    cardViewScroller.getCardViewScrollY(), 0, 0, 0, getScrollRange())) {
                                postInvalidate();
                            }
                            activePointerId = -1;
                        }
                        SwipeDragAnim helper = gestureHelper;
                        if (helper != null) {
                            helper.onTouchEventWhenClose(event);
                        }
                    }
                    endDrag();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        LogUtil2.d(TAG, "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                        break;
                    }
                    int y = (int) event.getY(pointerIndex);
                    int deltaY = lastMotionY - y;
                    // The slop is removed from the first delta so the content does not jump. With
                    // a slop of 16 and a delta of 40, it scrolls 24.
                    if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isBeingDragged = true;
                        if (deltaY > 0) {
                            deltaY -= touchSlop;
                        } else {
                            deltaY += touchSlop;
                        }
                    }
                    if (isBeingDragged) {
                        // Subtracts the offset consumed by nested scrolling so the next delta is
                        // measured from the adjusted position.
                        lastMotionY = y - scrollOffset[1];
                        int scrollRange = getScrollRange();
                        int cardViewScrollY = cardViewScroller.getCardViewScrollY();
                        // At scroll position 0, the move is also handed to the close-mode handler.
                        if (cardViewScrollY == 0) {
                            SwipeDragAnim helper = gestureHelper;
                            if (helper != null) {
                                helper.onTouchEventWhenClose(event);
                            }
                        }
                        // Scrolls within 0 to the scroll range with no overscroll. A clamped move
                        // clears the velocity, so releasing at an edge does not fling.
                        if (overScrollBy(0, deltaY, 0, getCardViewScrollY(), 0, scrollRange, 0, 0, true)) {
                            velocityTracker.clear();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (isBeingDragged && getChildCount() > 0) {
                        if (scroller.springBack(getCardViewScrollX(),
                                cardViewScroller.getCardViewScrollY(), 0, 0, 0, getScrollRange())) {
                            postInvalidate();
                        }
                        activePointerId = -1;
                    }
                    endDrag();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int actionIndex = event.getActionIndex();
                    lastMotionY = (int) event.getY(actionIndex);
                    // The newly pressed pointer becomes the one tracked for scrolling.
                    activePointerId = event.getPointerId(actionIndex);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(event);
                    // Re-reads Y for whichever pointer onSecondaryPointerUp left active.
                    lastMotionY = (int) event.getY(event.findPointerIndex(activePointerId));
                    break;
                default:
                    break;
            }
            VelocityTracker tracker = velocityTracker;
            if (tracker != null) {
                tracker.addMovement(trackedEvent);
            }
            return true;
        } catch (IllegalArgumentException e) {
            LogUtil2.d(TAG, "onTouchEvent error" + e.getMessage());
            return false;
        } finally {
            if (trackedEvent != null) {
                try {
                    trackedEvent.recycle();
                } catch (Exception e) {
                    LogUtil2.e(TAG, "recycle error");
                }
            }
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Sets or clears bit 0x1. Any set bit makes ableToClick return false.
     */
    public void setActiving(boolean activing) {
        if (activing) {
            stateFlags |= 0x1;
        } else {
            stateFlags &= ~0x1;
        }
    }

    /**
     * Sets or clears bit 0x10, which blocks clicks while it is set.
     */
    public void setAnimationDoing(boolean animationDoing) {
        if (animationDoing) {
            stateFlags |= 0x10;
        } else {
            stateFlags &= ~0x10;
        }
    }

    /**
     * Takes effect at the next layout pass.
     */
    public void setBottomHeight(int height) {
        bottomHeight = height;
    }

    /**
     * Ignores the type and always installs a CardSwipeAnimator with the current screenTopMargin.
     */
    @Override
    public void setMelmeRaAnimationType(int type) {
        setMelmeRaAnimatorAdapter(new CardSwipeAnimator(this, screenTopMargin));
    }

    public void setFlingArrowView(LottieAnimationView view) {
        SwipeDragAnim helper = gestureHelper;
        if (helper != null) {
            helper.setFlingArrowView(view);
        }
    }

    public void setLayoutType(int type) {
        layoutType = type;
    }

    /**
     * Sets or clears bit 0x100, which blocks clicks while it is set.
     */
    public void setQRCodeShow(boolean qrCodeShow) {
        if (qrCodeShow) {
            stateFlags |= 0x100;
        } else {
            stateFlags &= ~0x100;
        }
    }

    public void setScreenTopMargin(int margin) {
        screenTopMargin = margin;
    }

    /**
     * Positions above -1 select the open layout, -1 the stacked layout, and anything lower (such
     * as -2 from refreshView) the all-cards layout.
     */
    @Override
    public void setSelectPosition(int position) {
        super.setSelectPosition(position);
        LogUtil2.i(TAG, "set position: " + position);
        selectPosition = position;
        if (position > -1) {
            layoutType = 0;
        } else if (position == -1) {
            layoutType = 1;
        } else {
            layoutType = 2;
        }
    }

    /**
     * The list must be non-empty. Its first entry becomes the current selection, and the static
     * selectPosition is left unchanged.
     */
    @Override
    public void setSelectPositions(List<Integer> list) {
        currentSelectPosition = list.get(0);
        LogUtil2.i(TAG, "set position: " + list);
        layoutType = 3;
    }

    /**
     * Does nothing before bindViews. It assumes RelativeLayout parameters and always zeroes the
     * bottom margin.
     */
    public void setSwipeLayoutParentMargin(int topMargin) {
        LinearLayout layout = swipeLayout;
        if (layout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = 0;
        swipeLayout.setLayoutParams(layoutParams);
    }

    /**
     * A null layout is ignored.
     */
    public void setTipsLayout(LinearLayout layout) {
        if (layout != null) {
            gestureHelper.setFlingLayout(layout);
        }
    }

}
