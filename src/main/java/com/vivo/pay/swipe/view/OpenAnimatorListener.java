/*
 * Runs when a card's drop-in in the card bag ends: it shows the toolbar if there is one, then the
 * selected card's overlay if its holder still wraps the animated view, and it calls
 * scheduleFallback(0) when there is exactly one item.
 */
package com.vivo.pay.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the drop-in of the chosen card in the card bag: the toolbar and the card's overlay, hidden
 * while it drops in, are shown again.
 */
public class OpenAnimatorListener extends AnimatorListenerAdapter {
    private final SwingMelmeRa melmeRa;
    private final View child;
    private final int itemCount;

    public OpenAnimatorListener(SwingMelmeRa melmeRa, View child, int itemCount) {
        this.melmeRa = melmeRa;
        this.child = child;
        this.itemCount = itemCount;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (melmeRa.toolbar != null) {
            melmeRa.toolbar.setVisibility(View.VISIBLE);
        }
        com.vivo.pay.base.common.melmera.MelmeRaView.MelmeRaViewHolder holder =
                melmeRa.getViewHolder(melmeRa.getSelectPosition());
        // By now the holder at the selected position may wrap another view, so the overlay changes
        // only when it wraps this child and is a swing card holder.
        if (holder != null && holder.itemView == child && holder instanceof app.swipe.pager.holder.SwingCardViewHolder) {
            View overlay = ((app.swipe.pager.holder.SwingCardViewHolder) holder).getCardOverlay();
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
            }
        }
        if (itemCount == 1) {
            melmeRa.scheduleFallback(0);
        }
    }
}
