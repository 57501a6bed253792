/*
 * Card-stack animator that fills the inherited animatorSet with Y-position animations.
 * layoutStacked puts each child card back in vertical order, each one overlapping the card above
 * by twice the view's overlap gap. animateExpand moves the chosen card to the current scroll Y and
 * drops each other card near the bottom edge, spaced by getStackOffset. The base class creates the
 * set, calls these methods and starts it.
 */
package com.vivo.pay.base.common.melmera;

import android.animation.ObjectAnimator;
import android.view.View;

import com.vivo.pay.base.common.util.LogUtil2;

public class MelmeRaAnimator extends MelmeRaBaseAnimator {

    public MelmeRaAnimator(MelmeRaView melmeRaView) {
        super(melmeRaView);
    }

    /**
     * Distance above the bottom edge for the i-th unselected card, falling in steps from 216
     * toward 0; e.g. with 4 children, i = 0, 1, 2 give 216, 144, 72 (integer division). One or no
     * children give 0, which also avoids dividing by zero.
     */
    protected int getStackOffset(int i) {
        if (melmeRaView.getChildCount() <= 1) {
            return 0;
        }
        return 216 - (i * 216) / (melmeRaView.getChildCount() - 1);
    }

    @Override
    protected void layoutStacked(MelmeRaView.MelmeRaViewHolder expandedHolder) {
        int startPosition = melmeRaView.getPaddingTop();

        // startPosition tracks the next card's top; e.g. padding 0, margin 0, cardHeight 300,
        // overlap gap 40 puts card 0 at 0, card 1 at 300−80 = 220 and card 2 at 520−80 = 440.
        for (int i = 0; i < melmeRaView.getChildCount(); i++) {
            final View cardView = melmeRaView.getChildAt(i);
            // Stops any running view animation before a new property animator is queued for this
            // card.
            cardView.clearAnimation();
            MelmeRaView.LayoutParams layoutParams = (MelmeRaView.LayoutParams) cardView.getLayoutParams();
            int finalY = startPosition + layoutParams.topMargin;

            if (i != 0) {
                startPosition = finalY - melmeRaView.getMelmeRaOverlapGaps() * 2;
                ObjectAnimator moveUpYAnimator = ObjectAnimator.ofFloat(cardView, View.Y, cardView.getY(), startPosition);
                animatorSet.play(moveUpYAnimator);
                startPosition = startPosition + layoutParams.cardHeight;
            } else {
                ObjectAnimator moveTopYAnimator = ObjectAnimator.ofFloat(cardView, View.Y, cardView.getY(), finalY);
                animatorSet.play(moveTopYAnimator);
                startPosition = finalY + layoutParams.cardHeight;
            }
        }
    }

    @Override
    protected void animateExpand(MelmeRaView.MelmeRaViewHolder cardHolder,int position, int leftPosition) {
        View cardView = cardHolder.itemView;
        cardView.clearAnimation();

        // The expanded card moves to the current scroll Y.
        int cardViewScrollY = melmeRaView.getCardViewScrollY();
        ObjectAnimator moveTopYAnimator = ObjectAnimator.ofFloat(cardView, View.Y, cardView.getY(), cardViewScrollY);
        LogUtil2.d("MelmeRaAnimator", "open itemy: " + cardView.getY() + ", scroolly1: " + melmeRaView.getCardViewScrollY()+ ", padingtop: " + melmeRaView.getPaddingTop());
        animatorSet.play(moveTopYAnimator);

        int stackPosition = 0;
        for (int i = 0; i < melmeRaView.getChildCount(); i++) {
            // expandItem sets the selection to this card just before this call, so only the other
            // children are pushed down.
            if (i != melmeRaView.getSelectPosition()) {
                View otherCardView = melmeRaView.getChildAt(i);
                otherCardView.clearAnimation();

                int offset = melmeRaView.getCardViewScrollY();
                // The scroll offset keeps the stack relative to the scrolled area; e.g. height
                // 1000, scroll 0, first stacked card at 1000−216 = 784.
                int moveBottomY = melmeRaView.getHeight() - getStackOffset(stackPosition) + offset;
                ObjectAnimator moveBottomYAnimator = ObjectAnimator.ofFloat(otherCardView, View.Y, otherCardView.getY(), moveBottomY);
                LogUtil2.i("MelmeRaAnimator", "open close itemy: " + otherCardView.getY() + ", top: " + moveBottomY + ", scroolly2: " + melmeRaView.getCardViewScrollY() + ", getMelmeRaShowHeight: " + melmeRaView.getMelmeRaShowHeight() + ", mMelmeRaView.getHeight(): " + melmeRaView.getHeight());
                animatorSet.play(moveBottomYAnimator);
                stackPosition++;
            }
        }
    }
}
