/*
 * Builds a SmearParams for a smear type by copying public static fields of a curves class into it
 * through reflection. create picks CircleSearchCurves for CIRCLE_SEARCH and SmearCurves for every
 * other type. fillParams then reads each field by its exact capitalised name. Any lookup or read
 * failure aborts the whole fill and surfaces as an unchecked exception that names the class.
 */
package com.vivo.systemlighteffect.smear.params;

import com.vivo.systemlighteffect.smear.SmearView;

public class SmearParamsFactory {

    /**
     * Fields are found with getField, so each must be public (inherited public fields count) and
     * static, since it is read with a null instance. getInt and getFloat also accept narrower
     * primitive field types through widening; for example, an int field can be read by getFloat.
     */
    private static void fillParams(SmearParams params, Class<?> clazz) {
        try {
            // 反射获取并设置每个成员变量
            params.featherTime = clazz.getField("FeatherTime").getInt(null);
            params.featherBlurValue = clazz.getField("FeatherBlurValue").getFloat(null);
            params.featherReduceWidthRadio = clazz.getField("FeatherReduceWidthRadio").getFloat(null);
            params.tailReduceTime = clazz.getField("TailReduceTime").getInt(null);
            params.emittedCountPerSec = clazz.getField("EmittedCountPerSec").getInt(null);
            params.particleSpeed = clazz.getField("ParticleSpeed").getFloat(null);
            params.emitterRadius = clazz.getField("EmitterRadius").getFloat(null);
            params.emitterStartAngle = clazz.getField("EmitterStartAngle").getFloat(null);
            params.emitterSweepAngle = clazz.getField("EmitterSweepAngle").getFloat(null);
            params.bgParticleStartColor = clazz.getField("BgParticleStartColor").getInt(null);
            params.bgParticleEndColor = clazz.getField("BgParticleEndColor").getInt(null);
            params.particleStartSize = clazz.getField("ParticleStartSize").getFloat(null);
            params.particleRandomSize = clazz.getField("ParticleRandomSize").getFloat(null);
            params.particleLifeTime = clazz.getField("ParticleLifeTime").getFloat(null);
            params.colorFulHDRValue = clazz.getField("ColorFulHDRValue").getFloat(null);
            params.glowHDRValue = clazz.getField("GlowHDRValue").getFloat(null);
            params.circleHDRValue = clazz.getField("CircleHDRValue").getFloat(null);
            params.particleHDRValue = clazz.getField("ParticleHDRValue").getFloat(null);
            params.brushWidth = clazz.getField("BrushWidth").getFloat(null);
            params.colorBrushWidthDp = clazz.getField("ColorBrushWidthDp").getFloat(null);
            params.glowWhiteBrushWidthDp = clazz.getField("GlowWhiteBrushWidthDp").getFloat(null);
            params.backGroundBlurWidth = clazz.getField("BackGroundBlurWidth").getFloat(null);
            params.colorBlurWidth = clazz.getField("ColorBlurWidth").getFloat(null);
            params.glowBlurWidth = clazz.getField("GlowBlurWidth").getFloat(null);
            params.circleBlurWidth = clazz.getField("CircleBlurWidth").getFloat(null);
            params.recycleColorWidth = clazz.getField("RecycleColorWidth").getFloat(null);
            params.glowWhiteWidthDp = clazz.getField("GlowWhiteWidthDp").getFloat(null);
            params.tailAlphaRadio = clazz.getField("TailAlphaRadio").getFloat(null);
            params.tailWidthRadio = clazz.getField("TailWidthRadio").getFloat(null);
            params.bgPathColor = clazz.getField("BgPathColor").getInt(null);
            params.colorPathColor1 = clazz.getField("ColorPathColor1").getInt(null);
            params.colorPathColor2 = clazz.getField("ColorPathColor2").getInt(null);
            params.colorPathColor3 = clazz.getField("ColorPathColor3").getInt(null);
            params.colorPathColor4 = clazz.getField("ColorPathColor4").getInt(null);
            params.colorPathColor5 = clazz.getField("ColorPathColor5").getInt(null);
            params.maxColorLength = clazz.getField("MaxColorLength").getFloat(null);
        } catch (Exception e) {
            // Fields assigned before the failing one stay set on params, but that object is never
            // returned, because the exception propagates out of create.
            throw new RuntimeException("Failed to create SmearParams from " + clazz.getSimpleName(), e);
        }
    }

    public static SmearParams create(SmearView.SmearType type) {
        // A fresh instance is made on each call, so each caller gets its own params object.
        SmearParams params = new SmearParams();
        switch (type) {
            // Only CIRCLE_SEARCH has its own curves class; every other enum constant falls to the
            // default branch.
            case CIRCLE_SEARCH:
                fillParams(params, CircleSearchCurves.class);
                break;
            default:
                fillParams(params, SmearCurves.class);
                break;
        }
        return params;
    }
}
