/*
 * Card light effect that passes 301 and 1.0F to the base constructor, then initializes, starts
 * animations and calls attachOutline(null), in that order.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light effect for cards.
 */
public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {

    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1.0F);
        initialize();
        startAnimations();
        attachOutline(null);
    }
}
