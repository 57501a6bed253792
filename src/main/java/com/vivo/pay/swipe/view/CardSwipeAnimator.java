/*
 * Animates a stack of cards in a MelmeRaView between a stacked layout, where cards fan down from
 * the top, and an opened layout, where the tapped card moves to the scroll position and the rest
 * peek up from the bottom. animateItem routes a tap to collapseItems or expandItem. Each of those
 * queues per-card ObjectAnimators into the shared animatorSet through layoutStacked or
 * animateExpand, adds a listener and starts the set. cardOrder, a linked list of child indexes,
 * sets the order in which positions, scales and Z values are handed out; moveCardToFront,
 * updateCardZOrder and updateCardTops keep it and the view's top array in step. A handler ends the
 * set after 450 ms if it has not ended by itself, and refreshes the card tops after an open
 * finishes.
 */
package com.vivo.pay.swipe.view;

import swipe.drag.SwipeDragAnim;
import bean.IntNode;
import app.device.NavigationBarUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.res.ids2.DimenIds;

import com.vivo.pay.base.common.melmera.MelmeRaBaseAnimator;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.DisplayUtils;

import java.lang.ref.WeakReference;

public class CardSwipeAnimator extends MelmeRaBaseAnimator {
    private static final String TAG = "SwipeAnimator";
    private CloseListener callback;
    /**
     * Holder and index of the card opened by the last expandItem; onOpenAnimationEnd marks this
     * holder opened and reports the index to the callback.
     */
    private MelmeRaView.MelmeRaViewHolder openedCard;
    private int openedIndex;
    /**
     * Half of the item gap dimension, subtracted once per card when stacking so that neighbouring
     * cards overlap by that amount.
     */
    private int halfItemGap;
    /**
     * Fixed peek offset used by getStackOffset when the view holds exactly two cards.
     */
    private int twoCardOffset;
    /**
     * Base peek height for three or more cards; getStackOffset takes half of it off for each stack
     * slot.
     */
    private int cardOffsetStep;
    private PropertyValuesHolder positionHolder;
    private ObjectAnimator currentAnimator;
    private PathInterpolator interpolator;
    private AnimationHandler handler;
    /**
     * Selection before the current expandItem, or -1 when there was none; animateExpand compares
     * it with the new position to tell a direct card switch from an open out of the stacked
     * layout.
     */
    private int previousSelectPosition;
    /**
     * Head is the selected card, and the rest follow in the order their positions and Z values are
     * assigned. It stays null until updateCardZOrder first runs, and until then the layout code
     * falls back to child index order.
     */
    private IntNode cardOrder;
    private View maskView;

    /**
     * Message codes for AnimationHandler: both end codes force the set to finish, and
     * UPDATE_CARD_TOPS copies card Ys into the top array.
     */
    private static final int END_ANIM = 1;
    private static final int END_ANIM_COLLAPSE = 3;//折叠动画结束时执行
    private static final int UPDATE_CARD_TOPS = 4;//更新卡片位置

    /**
     * One-shot flag read by animateExpand: when true, the next open skips the mask fade and
     * onExpand, and the flag clears itself.
     */
    private boolean suppressOpenAnim = false;

    public CardSwipeAnimator(MelmeRaView melmeRaView, int duration) {
        super(melmeRaView);
        initDimens(melmeRaView, duration);
    }

    private void updateCardZOrder() {
        //求卡片层级  判断是不是选中卡片 是的话 特殊对待
        int count = melmeRaView.getChildCount();
        if (cardOrder == null) {
            IntNode head = new IntNode(0);
            IntNode tail = head;
            cardOrder = head;
            for (int i = 0; i < count; i++) {
                View child = melmeRaView.getChildAt(i);
                // The selected index overwrites the head's placeholder 0, so the head stands for
                // the selection and the selected card is not appended again.
                if (i == SwipeDragAnim.currSelection) {
                    child.setZ(0);
                    cardOrder.value = i;
                } else {
                    child.setZ(i + 1);
                    IntNode next = new IntNode(i);
                    next.prev = tail;
                    tail.next = next;
                    tail = next;
                }
            }
        } else {
            int zIndex = 0;
            IntNode node = cardOrder;
            while (node != null) {
                int i = node.value;
                View child = melmeRaView.getChildAt(i);
                LogUtil2.d(TAG, "zIndex = " + zIndex + "  i = " + i + "  getY = " + child.getY());
                child.setPivotY(0);
                child.setPivotX(child.getWidth() / 2.0f);
                if (i == SwipeDragAnim.currSelection) {
                    child.setZ(0);
                } else {
                    child.setZ(zIndex + 1);
                }
                node = node.next;
                zIndex++;
            }
        }

    }

    /**
     * 当卡片移动到选中位置时调用此方法
     */
    private void moveCardToFront(int selectedIndex) {
        // Does nothing before updateCardZOrder has built the list, or when the index is not in it.
        if (cardOrder == null) return;

        // 查找要移动的节点
        IntNode target = null;
        for (IntNode node = cardOrder; node != null; node = node.next) {
            if (node.value == selectedIndex) {
                target = node;
                break;
            }
        }
        if (target == null) return; // 节点不存在
        // 如果已经是头节点，直接返回
        if (target == cardOrder) return;
        // 从链表中断开当前节点
        IntNode prevNode = target.prev;
        IntNode nextNode = target.next;
        // 更新相邻节点的指针
        if (prevNode != null) {
            prevNode.next = nextNode;
        }
        if (nextNode != null) {
            nextNode.prev = prevNode;
        }
        // 将目标节点移到头部
        target.prev = null;
        target.next = cardOrder;
        cardOrder.prev = target;
        cardOrder = target; // 更新链表头节点
    }

    private AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    private PropertyValuesHolder createScaleHolder(int index, String propertyName, float startScale) {
        // The card animates from its current scale to its slot scale; for example, slot 0 ends at
        // 0.9 when there are three or more cards.
        float targetScale = getCardScale(index);
        return PropertyValuesHolder.ofFloat(propertyName, startScale, targetScale);
    }

    /**
     * 初始化动画相关参数
     */
    private void initDimens(MelmeRaView melmeRaView, int duration) {
        Context context = melmeRaView.getContext();
        NavigationBarUtils.getNavigationBarHeight(context);
        DisplayUtils.getRealHeight(context);
        handler = new AnimationHandler(this);
        // Dimensions are read once here in pixels; the interpolator is shared by every animator
        // this class builds.
        cardOffsetStep = context.getResources().getDimensionPixelSize(DimenIds.card_overlap_offset);
        halfItemGap = context.getResources().getDimensionPixelSize(DimenIds.card_recycler_item_gap) / 2;
        interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        twoCardOffset = context.getResources().getDimensionPixelSize(DimenIds.card_bottom_margin);
        int unselectedHeight = context.getResources().getDimensionPixelSize(DimenIds.card_image_unselected_height) / 2;
    }

    /** 收起卡片 */
    private void animateItemClose(View child, int top, boolean isFirstSet) {
        child.clearAnimation();  // 取消可能正在进行的其他动画
        // The selected card starts from Y 0 and other cards start from where they are now. Every
        // card ends tilted -10 degrees on X at full scale. The animator joins the shared set, so
        // all cards move together when it starts.
        float startY;
        if (isFirstSet) {
            startY = 0;
        } else {
            startY = child.getY();
        }
        positionHolder = PropertyValuesHolder.ofFloat(View.Y, startY, top);
        PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofFloat(View.ROTATION_X, child.getRotationX(), -10);
        PropertyValuesHolder scaleXholder = PropertyValuesHolder.ofFloat(View.SCALE_X, child.getScaleX(), 1);
        PropertyValuesHolder scaleYholder = PropertyValuesHolder.ofFloat(View.SCALE_Y, child.getScaleY(), 1);
        currentAnimator = ObjectAnimator.ofPropertyValuesHolder(child, positionHolder, rotateHolder,scaleXholder,scaleYholder);
        currentAnimator.setInterpolator(interpolator);
        animatorSet.play(currentAnimator);
        LogUtil2.d(TAG, "itemCardCloseAnim: " + "startY: " + startY + ", top:" + top);
    }

    /**
     * Writes the current Y of each unselected card, in cardOrder order, into the bag's top array.
     * The log reads the slot just written.
     */
    private void updateCardTops() {
        int[] cardTopArray = melmeRaView.getCardListTopArray();
        int bottomIndex = 0;
        IntNode cardOrderNode = cardOrder;
        while (cardOrderNode != null) {
            int currIndex = cardOrderNode.value;
            if (currIndex == SwipeDragAnim.currSelection) {
                cardOrderNode = cardOrderNode.next;
                continue;
            }
            View child = melmeRaView.getChildAt(currIndex);
            if (cardTopArray != null) {
                cardTopArray[bottomIndex] = (int) child.getY();
                LogUtil2.d(TAG, "updateCardTopArray: array[bottomIndex] = " + cardTopArray[bottomIndex] + " currIndex = " + currIndex);
                bottomIndex++;
            }
            cardOrderNode = cardOrderNode.next;
        }
    }

    private void animateMaskAlpha(float from, float to) {
        if (maskView == null) {
            return;
        }
        ObjectAnimator maskAlphaAnim = ObjectAnimator.ofFloat(maskView, View.ALPHA, from, to);
        maskAlphaAnim.setInterpolator(interpolator);
        animatorSet.play(maskAlphaAnim);
    }

    @Override
    public void animateItem(MelmeRaView.MelmeRaViewHolder itemHolder, int position, int pressY) {
        // A tap during a running set is dropped, so two sets never drive the same views at once.
        if (animatorSet != null && animatorSet.isRunning()) {
            LogUtil2.d(TAG, "itemCardClick: mSet.isRunning" + "  mStarted = " + animatorSet.isStarted() + "  startDelay = " + animatorSet.getStartDelay() + "  ");
            return;
        }
        initAnimatorSet();

        final int mSelectedItemChecked = melmeRaView.getSelectPosition();

        if (((SwingMelmeRa) melmeRaView).layoutType != 0) {
        }

        // Tapping the open card, or a select position of -2, collapses the stack, using the open
        // card's holder and falling back to the tapped one when it is missing. Any other tap opens
        // the tapped card.
        if (mSelectedItemChecked == position || mSelectedItemChecked == -2) {
            MelmeRaView.MelmeRaViewHolder holder = null;
            holder = melmeRaView.getViewHolder(mSelectedItemChecked);
            if (holder != null) {
                collapseItems(holder);
            } else {
                collapseItems(itemHolder);
            }
        } else if (itemHolder != null) {
            expandItem(itemHolder, position, pressY);
        }

        // 只有一张卡片时直接结束动画
        if (melmeRaView.getChildCount() == 1) {
            // end() jumps every animator to its final value and fires the end listeners at once,
            // so a single card lands without animating.
            animatorSet.end();
        }
    }


    @Override
    protected void layoutStacked(MelmeRaView.MelmeRaViewHolder selectedHolder) {
        // 定位卡片收缩后的位置
        LogUtil2.d(TAG, "itemCardCloseAnimatorSet: ");
        // Tops accumulate from the padding, with each unselected card placed topMargin -
        // halfItemGap + offset below the previous one. For example, padding 20, topMargin 40, half
        // gap 8 and offset 0 give tops of 52 and then 84.
        int newTop = melmeRaView.getPaddingTop();
        int childCount = melmeRaView.getChildCount();
        View selectedChild = melmeRaView.getChildAt(SwipeDragAnim.currSelection);
        // The selected card slides from 0 to 0, so it only tilts and rescales while staying at the
        // top of the stack.
        if (selectedChild != null) {
            animateItemClose(selectedChild, 0,true);
        }
        // 按链表顺序计算收起后的位置
        IntNode currentNode = cardOrder;
        // Without a list yet, child index order decides which card stacks first.
        if (currentNode == null) {
            for (int index = 0; index < childCount; index++) {
                if (index == SwipeDragAnim.currSelection) {
                    continue;
                }
                View child = melmeRaView.getChildAt(index);
                MelmeRaView.LayoutParams lp = (MelmeRaView.LayoutParams) child.getLayoutParams();
                newTop = newTop + lp.topMargin - halfItemGap + lp.offset;
                animateItemClose(child, newTop,false);
            }
        } else {
            while (currentNode != null) {
                int index = currentNode.value;
                if (index != SwipeDragAnim.currSelection) {
                    View child = melmeRaView.getChildAt(index);
                    MelmeRaView.LayoutParams lp = (MelmeRaView.LayoutParams) child.getLayoutParams();
                    newTop = newTop + lp.topMargin - halfItemGap + lp.offset;
                    animateItemClose(child, newTop,false);
                }
                currentNode = currentNode.next;
            }
        }
        // The mask fades in only when a card is selected at collapse time.
        if (melmeRaView.getSelectPosition() != -1) {
            animateMaskAlpha(0, 1);
        }
    }


    /**
     * 点击卡片展开动画
     */
    @Override
    protected void animateExpand(MelmeRaView.MelmeRaViewHolder selectedHolder, int position, int pressY) {
        View child = selectedHolder.cardView;
        child.clearAnimation();
        // The opened card becomes the list head, so the remaining nodes give the peek order of the
        // other cards.
        moveCardToFront(position);
        // direct means switching straight from one open card to another, where only Y and scale
        // change. An open from the stacked layout also undoes the tilt back to 0.
        boolean direct = previousSelectPosition != -1 && previousSelectPosition != position;
        positionHolder = PropertyValuesHolder.ofFloat(View.Y, child.getY(), melmeRaView.getCardViewScrollY());
        if (direct) {
            PropertyValuesHolder scaleXholder = PropertyValuesHolder.ofFloat(View.SCALE_X, child.getScaleX(), 1);
            PropertyValuesHolder scaleYholder = PropertyValuesHolder.ofFloat(View.SCALE_Y, child.getScaleY(), 1);
            currentAnimator = ObjectAnimator.ofPropertyValuesHolder(child, positionHolder, scaleXholder, scaleYholder);
        } else {
            PropertyValuesHolder rotateholder = PropertyValuesHolder.ofFloat(View.ROTATION_X, child.getRotationX(), 0);
            currentAnimator = ObjectAnimator.ofPropertyValuesHolder(child, positionHolder, rotateholder);
        }
        currentAnimator.setInterpolator(interpolator);
        animatorSet.play(currentAnimator);
        LogUtil2.d(TAG, "onItemCardOpen -> itemOpenCardAnimatorSet: " + child.getY() + ", scroolly1: " + melmeRaView.getCardViewScrollY() + ", padingtop: " + melmeRaView.getPaddingTop() + "  switchCardDirectly = " + direct);
        // index counts only unselected cards and is their slot in the bottom peek stack.
        int index = 0;
        int currIndex;
        IntNode node = cardOrder;
        for (int i = 0; i < melmeRaView.getChildCount(); i++) {
            // Takes indexes from the list while it lasts, then falls back to the loop counter.
            if (node != null) {
                currIndex = node.value;
                node = node.next;
            } else {
                currIndex = i;
            }
            // getSelectPosition already holds the new position here, because expandItem sets it
            // before calling this method.
            if (currIndex != melmeRaView.getSelectPosition()) {
                child = melmeRaView.getChildAt(currIndex);
                LogUtil2.d(TAG, "onItemCardOpen: index = " + currIndex + "  z = " + child.getZ());
                // Cards sit near the bottom edge, shifted by the scroll. With three or more cards
                // and a step of 40, slots 0, 1 and 2 get offsets 40, 20 and 0, so slot 0 peeks
                // highest. With two cards, the single other card uses twoCardOffset.
                int top = melmeRaView.getHeight() - getStackOffset(index) + melmeRaView.getCardViewScrollY();
                positionHolder = PropertyValuesHolder.ofFloat(View.Y, child.getY(), top);
                if (direct) {
                    // On a direct switch, only slots 0 and 1, the only ones getCardScale shrinks,
                    // are rescaled; deeper cards just move.
                    if (index < 2) {
                        PropertyValuesHolder scaleXholder = createScaleHolder(index, "scaleX", child.getScaleX());
                        PropertyValuesHolder scaleYholder = createScaleHolder(index, "scaleY", child.getScaleY());
                        currentAnimator = ObjectAnimator.ofPropertyValuesHolder(child, positionHolder, scaleXholder, scaleYholder);
                    } else {
                        currentAnimator = ObjectAnimator.ofPropertyValuesHolder(child, positionHolder);
                    }
                } else {
                    PropertyValuesHolder scaleXholder = createScaleHolder(index, "scaleX", child.getScaleX());
                    PropertyValuesHolder scaleYholder = createScaleHolder(index, "scaleY", child.getScaleY());
                    PropertyValuesHolder rotateholder = PropertyValuesHolder.ofFloat(View.ROTATION_X, child.getRotationX(), 0);
                    currentAnimator = ObjectAnimator.ofPropertyValuesHolder(child, positionHolder, rotateholder, scaleXholder, scaleYholder);
                }
                currentAnimator.setInterpolator(interpolator);
                animatorSet.play(currentAnimator);
                LogUtil2.i(TAG, "onItemCardOpen -> itemOpenCardAnimatorSet: " + "getY = " + child.getY() + ", top: " + top + ", scroolly2: " + melmeRaView.getCardViewScrollY() + ", getMelmeRaShowHeight: "
                        + melmeRaView.getMelmeRaShowHeight() + ", mMelmeRaView.getHeight(): " + melmeRaView.getHeight());
                index++;
            }
        }
        if (suppressOpenAnim) {
            suppressOpenAnim = false;
        } else {
            animateMaskAlpha(1, 0);
            selectedHolder.onExpand();
        }
    }

    @Override
    protected void collapseItems(MelmeRaView.MelmeRaViewHolder selectedHolder) {
        // A delayed END_ANIM_COLLAPSE forces the set to end after 450 ms if it has not finished on
        // its own; onAnimationEnd removes the message.
        handler.removeMessages(END_ANIM_COLLAPSE);
        handler.sendEmptyMessageDelayed(END_ANIM_COLLAPSE, 450);
        layoutStacked(selectedHolder);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onCloseAnimationEnd();
                handler.removeMessages(END_ANIM_COLLAPSE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At start, every holder is marked closed, scrolling is re-enabled and the mask is
                // shown.
                int count = melmeRaView.getChildCount();
                for (int i = 0; i < count; i++) {
                    MelmeRaView.MelmeRaViewHolder holder = melmeRaView.getViewHolder(i);
                    holder.setOpened(false);
                }
                melmeRaView.setMelmeRaScrollEnable(true);
                if (melmeRaView instanceof SwingMelmeRa) {
                    ((SwingMelmeRa) melmeRaView).setAnimationDoing(true);
                }
                if (maskView != null) {//卡片收起时显示遮罩层
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    protected void expandItem(MelmeRaView.MelmeRaViewHolder childView, int position, int pressY) {
        // The old selection is read before setSelectPosition overwrites it, both to close its
        // holder and to let animateExpand detect a direct switch.
        int oldposition = melmeRaView.getSelectPosition();
        MelmeRaView.MelmeRaViewHolder oldHolder = melmeRaView.getViewHolder(oldposition);
        if(oldHolder != null){
            oldHolder.setOpened(false);
        }
        openedCard = childView;
        openedIndex = position;
        // currSelection is static and shared with the drag code; updateCardZOrder, layoutStacked
        // and updateCardTops all identify the selected card by it.
        SwipeDragAnim.currSelection = position;
        previousSelectPosition = oldposition;
        LogUtil2.i(TAG, "onItemCardOpen: open card index: " + openedIndex);
        melmeRaView.setSelectPosition(openedIndex);
        // Same 450 ms fallback as in collapseItems, using END_ANIM; onAnimationEnd below removes
        // it.
        handler.removeMessages(END_ANIM);
        handler.sendEmptyMessageDelayed(END_ANIM, 450);
        animateExpand(openedCard, openedIndex, pressY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil2.d(TAG, "onItemCardOpen -> mSet -> onAnimationEnd: ");
                onOpenAnimationEnd();
                handler.removeMessages(END_ANIM);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogUtil2.d(TAG, "onItemCardOpen -> mSet -> onAnimationStart: ");
                // Scrolling stays off while a card opens; the collapse start listener turns it
                // back on.
                melmeRaView.setMelmeRaScrollEnable(false);
                if (melmeRaView instanceof SwingMelmeRa) {
                    ((SwingMelmeRa) melmeRaView).setAnimationDoing(true);
                }
            }
        });
        animatorSet.start();
    }

    /** 卡片背景缩放 */
    public float getCardScale(int index) {
        // Slot 0 ends at 0.9, or at 0.96 when the view holds exactly two cards; slot 1 ends at
        // 0.96 and deeper slots at full size.
        if (index == 0) {
            return melmeRaView.getChildCount() == 2 ? 0.96f : 0.9f;
        } else if (index == 1) {
            return 0.96f;
        } else {
            return 1.0f;
        }
    }

    public IntNode getCardOrder() {
        return cardOrder;
    }

    protected int getStackOffset(int cardIndex) {
        // Integer math applies: with a step of 30, slot 1 gives 30 - 15 = 15, while slot 3 gives
        // 30 - 45 = -15, pushing that card 15 px past the bottom edge.
        if (melmeRaView.getChildCount() <= 1) {
            return 0;
        } else if (melmeRaView.getChildCount() <= 2) {
            return twoCardOffset;
        } else {
            return cardOffsetStep - cardIndex * cardOffsetStep / 2;
        }
    }

    public void onOpenAnimationEnd() {
        // Runs from the set's end listener, including when the 450 ms handler message forces the
        // end.
        openedCard.setOpened(true);
        if (melmeRaView instanceof SwingMelmeRa) {
            ((SwingMelmeRa) melmeRaView).setAnimationDoing(false);
        }
        if (callback != null) {
            callback.onCardOpened(openedIndex);
        }
        if (this.maskView != null) {
            this.maskView.setVisibility(View.GONE);
        }
        // Queued to the handler, so it runs after this method returns, once updateCardZOrder below
        // has built or refreshed cardOrder.
        handler.sendEmptyMessage(UPDATE_CARD_TOPS);
        updateCardZOrder();
    }

    public void onCloseAnimationEnd() {
        // -1 marks that no card is selected; layoutStacked's mask check and the next expandItem's
        // direct test read this value.
        melmeRaView.setSelectPosition(-1);
        if (melmeRaView instanceof SwingMelmeRa) {
            ((SwingMelmeRa) melmeRaView).setAnimationDoing(false);
        }
        updateCardZOrder();
    }

    public void skipNextOpenAnimation() {
        // Must be set before the tap that opens the card; that open consumes the flag.
        this.suppressOpenAnim = true;
    }

    /**
     * Holds the animator weakly so that pending delayed messages do not keep it alive; a message
     * that arrives after the animator is collected is dropped.
     */
    private static final class AnimationHandler extends Handler {
        private WeakReference<CardSwipeAnimator> cardFragmentReference;

        @Override
        public void handleMessage(Message msg) {
            CardSwipeAnimator animator = cardFragmentReference.get();
            if (animator != null) {
                switch (msg.what) {
                    case END_ANIM:
                    case END_ANIM_COLLAPSE:
                        // Both timeouts force the current set to its end values, which runs its
                        // end listener.
                        LogUtil2.d(TAG, "handleMessage: anim end what = " + msg.what);
                        if (animator.getAnimatorSet() != null) {
                            animator.getAnimatorSet().end();
                        }
                        break;
                    case UPDATE_CARD_TOPS:
                        animator.updateCardTops();
                    default:
                }
            }
        }

        private AnimationHandler(CardSwipeAnimator reference) {
            cardFragmentReference = new WeakReference<>(reference);
        }
    }

    /**
     * Receives the position of a card once its open animation has finished.
     */
    public interface CloseListener {
        void onCardOpened(int position);
    }

    public void setCallback(CloseListener callback) {
        this.callback = callback;
    }

    /**
     * Puts every card back at its laid-out Y, so the next layout starts from there.
     */
    public void resetAnimY() {
        // Animating View.Y writes translationY, so zeroing it undoes every Y animation in this
        // class.
        for (int i = 0; i < melmeRaView.getChildCount(); i++) {
            melmeRaView.getChildAt(i).setTranslationY(0);
        }
    }
}
