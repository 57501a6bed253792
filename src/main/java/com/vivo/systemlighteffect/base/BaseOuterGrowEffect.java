/*
 * Abstract light effect that only forwards its context to BaseLightEffect.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

public abstract class BaseOuterGrowEffect extends BaseLightEffect {
    public BaseOuterGrowEffect(Context context) {
        super(context);
    }
}
