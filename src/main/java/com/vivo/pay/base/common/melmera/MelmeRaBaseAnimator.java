/*
 * Runs expand and collapse of a MelmeRaView card stack through one AnimatorSet that is rebuilt for
 * each request. animateItem and animateItemOpenClick create the set, then either collapse when the
 * given position is already selected or expand. Subclasses fill the set through layoutStacked and
 * animateExpand before it starts. Expanding sets the new selection at once and disables scrolling
 * when the animation starts. Collapsing re-enables scrolling at the start and clears the selection
 * to -1 at the end. While a set runs, new requests are dropped; open clicks from a protocol end
 * the running set first.
 */
package com.vivo.pay.base.common.melmera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.vivo.pay.base.common.util.HandleAnimatorAdapter;
import com.vivo.pay.base.common.util.LogUtil2;

public abstract class MelmeRaBaseAnimator {

    protected MelmeRaView melmeRaView;
    /**
     * Null until the first request, then replaced by initAnimatorSet on each one, so listeners
     * added for earlier requests stay with the old set.
     */
    public AnimatorSet animatorSet;

    public MelmeRaBaseAnimator(MelmeRaView melmeRaView) {
        this.melmeRaView = melmeRaView;
    }

    public int getDuration() {
        return melmeRaView.getMelmeRaDuration();
    }

    protected void initAnimatorSet() {
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The duration and interpolator set here apply to each child animator the subclass plays.
        animatorSet.setDuration(getDuration());
    }

    protected abstract void layoutStacked(MelmeRaView.MelmeRaViewHolder cardHolderToStackFrom);

    public void animateItem(MelmeRaView.MelmeRaViewHolder cardHolder, int swipePosition, int toSwipePosition) {
        // Drops the request while the previous set is still running, so two sets don't move the
        // same cards at once.
        if ((animatorSet != null) && animatorSet.isRunning()) {
            return;
        }

        initAnimatorSet();

        // Choosing the card that is already selected collapses the stack; any other position
        // expands that card.
        if (melmeRaView.getSelectPosition() == swipePosition) {
            collapseItems(cardHolder);
        } else {
            expandItem(cardHolder, swipePosition, toSwipePosition);
        }

        // With a single card there is nothing to move, so finish at once
        if (melmeRaView.getChildCount() == 1) {
            // end() jumps the animators to their final values and fires the end listeners right
            // away.
            animatorSet.end();
        }
    }

    public void animateItemOpenClick(MelmeRaView.MelmeRaViewHolder cardHolder, int swipePosition, int toSwipePosition, boolean isFirstItem, boolean fromProtocol) {
        if ((animatorSet != null) && animatorSet.isRunning()) {
            LogUtil2.d("MelmeRaCommonAnimator", "itemCardOpenClick: fromProtocol = " + fromProtocol);
            // Only protocol-driven opens may interrupt; end() settles the running set and fires
            // its end listeners before the new set is built.
            if (!fromProtocol) {
                return;
            }
            animatorSet.end();
        }

        initAnimatorSet();

        // The first item always expands, even when it is already the selected position.
        if(isFirstItem) {
            expandItem(cardHolder, swipePosition, toSwipePosition);
        } else {
            if (melmeRaView.getSelectPosition() == swipePosition) {
                collapseItems(cardHolder);
            } else {
                expandItem(cardHolder, swipePosition, toSwipePosition);
            }
        }

        // With a single card there is nothing to move, so finish at once
        if (melmeRaView.getChildCount() == 1) {
            animatorSet.end();
        }
    }

    protected void collapseItems(final MelmeRaView.MelmeRaViewHolder expandedHolder) {
        layoutStacked(expandedHolder);

        animatorSet.addListener(new HandleAnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Cleared only at the end, so during the collapse getSelectPosition still reports
                // the collapsing card.
                melmeRaView.setSelectPosition(-1);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                expandedHolder.setExpanded(false);
                // Scrolling comes back as soon as the collapse begins.
                melmeRaView.setMelmeRaScrollEnable(true);
            }
        });
        animatorSet.start();
    }

    protected void expandItem(final MelmeRaView.MelmeRaViewHolder holder, int swipePosition, int leftPosition) {
        int selectPosition = melmeRaView.getSelectPosition();
        // Null-checked because getViewHolder may return null for the current selection.
        final MelmeRaView.MelmeRaViewHolder previousSelectedViewHolder = melmeRaView.getViewHolder(selectPosition);
        if (previousSelectedViewHolder != null) {
            previousSelectedViewHolder.setExpanded(false);
        }

        // Must happen before animateExpand, which reads getSelectPosition to pick out the card
        // that is not pushed down.
        melmeRaView.setSelectPosition(swipePosition);

        animateExpand(holder, swipePosition, leftPosition);

        animatorSet.addListener(new HandleAnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The holder is marked expanded only once the cards have finished moving.
                holder.setExpanded(true);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                melmeRaView.setMelmeRaScrollEnable(false);
            }
        });

        animatorSet.start();
    }

    protected abstract void animateExpand(final MelmeRaView.MelmeRaViewHolder holder, int swipePosition, int leftPosition);

}
