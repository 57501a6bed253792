/*
 * Plain mutable holder of one smear style's numbers: colours and counts as ints; times, sizes, HDR
 * gains, blur widths and ratios as floats. It has no logic and no initializers, so every field
 * reads as 0 or 0.0f until a caller sets it, and callers read and write the public fields
 * directly.
 */
package com.vivo.systemlighteffect.smear.params;

/**
 * Tuning values of one smear style. SmearParamsFactory fills the first group from the public
 * statics of a curves class; the rest are read by SmearView, SmearPalette and SmearTrail and keep
 * their defaults.
 */
public class SmearParams {
    /**
     * First group: the values the curves-class statics copy in. Ints and floats are declared
     * separately, so a field must keep the type its source static has.
     */
    public int featherTime;
    public int tailReduceTime;
    public int emittedCountPerSec;
    public int bgParticleStartColor;
    public int bgParticleEndColor;
    public int bgPathColor;
    public int colorPathColor1;
    public int colorPathColor2;
    public int colorPathColor3;
    public int colorPathColor4;
    public int colorPathColor5;
    public float featherBlurValue;
    public float featherReduceWidthRadio;
    public float particleSpeed;
    public float emitterRadius;
    public float emitterStartAngle;
    public float emitterSweepAngle;
    public float particleStartSize;
    public float particleRandomSize;
    public float particleLifeTime;
    public float colorFulHDRValue;
    public float glowHDRValue;
    public float circleHDRValue;
    public float particleHDRValue;
    public float brushWidth;
    public float colorBrushWidthDp;
    public float glowWhiteBrushWidthDp;
    public float backGroundBlurWidth;
    public float colorBlurWidth;
    public float glowBlurWidth;
    public float circleBlurWidth;
    public float recycleColorWidth;
    public float glowWhiteWidthDp;
    public float tailAlphaRadio;
    public float tailWidthRadio;
    public float maxColorLength;

    /**
     * Second group: particle, blur, blend and stroke values. None has an initializer, so a style
     * that never sets one hands 0 to its readers.
     */
    public int emitRate;
    public int fadeDuration;
    public int startColor;
    public int endColor;
    public int strokeColor;
    public float blurGrowth;
    public float blurRadius;
    public float edgeBlendMode;
    public float glowBlendMode;
    public float shaderBlendMode;
    public float gravity;
    public float highlightBlurRadius;
    public float minAngle;
    public float maxAngle;
    public float minParticleSize;
    public float maxParticleSize;
    public float minScale;
    public float minSpeed;
    public float primaryOffset;
    public float secondaryOffset;
    public float strokeWidth;

    /**
     * Third group: the trail's point lifetime, width, fade distance, dot sizes and start radius
     * scale, with the same zero defaults.
     */
    public int pointLifetime;
    public float trailWidth;
    public float fadeDistance;
    public float headDotSize;
    public float tailDotSize;
    public float startRadiusScale;
}
