/*
 * Reuses FullFlowOuterGrowVibrancyEffect unchanged except that setHoldPath(true) is switched on at
 * construction.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

public class BlendShapeFullFlowOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {
    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
        setHoldPath(true);
    }
}
