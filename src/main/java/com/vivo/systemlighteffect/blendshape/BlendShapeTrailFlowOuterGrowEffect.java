/*
 * Reuses TrailFlowOuterGrowEffect unchanged except that setHoldPath(true) is switched on at
 * construction.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

public class BlendShapeTrailFlowOuterGrowEffect extends TrailFlowOuterGrowEffect {
    public BlendShapeTrailFlowOuterGrowEffect(Context context) {
        super(context);
        setHoldPath(true);
    }
}
