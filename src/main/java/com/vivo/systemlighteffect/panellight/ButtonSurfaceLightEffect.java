/*
 * Builds a button light effect from the base class alone, calling initialize() and then
 * startAnimations(), in that order.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light effect for buttons.
 */
public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    public ButtonSurfaceLightEffect(Context context) {
        super(context);
        initialize();
        startAnimations();
    }
}
