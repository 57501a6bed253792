/*
 * Turns a position along a smear path into an ARGB colour. The constructor copies five gradient
 * stops, the stripe width in pixels and the tail ratio out of SmearParams, so later changes to
 * those params fields are not seen. computeSmearColor mirrors the position into repeating stripes,
 * blends the stops and applies an alpha ramp. computeTailColor returns white with its own alpha
 * ramp.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Color;

import com.vivo.systemlighteffect.smear.params.SmearParams;

/**
 * 颜色计算工具：条带渐变色 + 尾部渐变alpha
 */
public class SmearPalette {

    private float density;
    /**
     * Stripe width in whole pixels; for example, 20 dp at density 2.75 gives (int)(55.5) = 55.
     */
    private int stripePeriod;

    // 渐变颜色
    private int colorA, colorB, colorC, colorD, colorE;
    private SmearParams params;
    private float tailRatio;

    public SmearPalette(SmearParams params, float density) {
        this.params = params;
        this.density = density;
        stripePeriod = dpToPx(params.recycleColorWidth);
        colorA = params.colorPathColor1;
        colorB = params.colorPathColor2;
        colorC = params.colorPathColor3;
        colorD = params.colorPathColor4;
        colorE = params.colorPathColor5;
        tailRatio = params.tailAlphaRadio;

    }

    private int dpToPx(float dp) {
        return (int)(dp * density + 0.5f);
    }

    // 多色渐变插值
    private int interpolateGradient(float t) {
        t = Math.max(0f, Math.min(1f, t));
        // Five stops split [0,1] into four equal quarters, so t = 0.6 falls in C→D with a local t
        // of (0.6 − 0.5) / 0.25 = 0.4.
        if (t < 0.25f) {
            // A → B
            float localT = t / 0.25f;
            return blendColors(colorA, colorB, localT);
        } else if (t < 0.5f) {
            // B → C
            float localT = (t - 0.25f) / 0.25f;
            return blendColors(colorB, colorC, localT);
        } else if (t < 0.75f) {
            // C → D
            float localT = (t - 0.5f) / 0.25f;
            return blendColors(colorC, colorD, localT);
        } else {
            // D → E
            float localT = (t - 0.75f) / 0.25f;
            return blendColors(colorD, colorE, localT);
        }
    }
    private int blendColors(int color1, int color2, float t) {
        // Each channel is interpolated linearly and truncated, so t = 0 gives color1 and t = 1
        // gives color2.
        int alpha = (int)(Color.alpha(color1) + (Color.alpha(color2) - Color.alpha(color1)) * t);
        int red = (int)(Color.red(color1) + (Color.red(color2) - Color.red(color1)) * t);
        int green = (int)(Color.green(color1) + (Color.green(color2) - Color.green(color1)) * t);
        int blue = (int)(Color.blue(color1) + (Color.blue(color2) - Color.blue(color1)) * t);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 颜色路径：条带渐变色 + 尾部渐变透明度
     */
    public int computeSmearColor(float rawLength, float colorSpeed, float currColorLength) {
        if (currColorLength <= 0) return colorA;

        // 条带渐变颜色
        int stripeIndex = (int) Math.floor(rawLength / stripePeriod);
        float t = (rawLength % stripePeriod) / stripePeriod;
        if (stripeIndex % 2 == 1) t = 1f - t;

        int rgb = interpolateGradient(t);

        // 尾部渐变透明度
        int alpha = 0;

        // Alpha stays 0 up to colorSpeed and then rises linearly to 255 at colorSpeed + tailRatio
        // × (currColorLength − colorSpeed): colorSpeed 100, length 300 and ratio 0.5 give tailEnd
        // 200, so rawLength 150 yields alpha 127.
        if (rawLength >= colorSpeed) {
            float tailLength = currColorLength - colorSpeed;
            if (tailLength > 0 && tailRatio > 0) {
                float tailEnd = colorSpeed + tailLength * tailRatio;
                if (rawLength > colorSpeed) {
                    if (rawLength >= tailEnd) {
                        alpha = 255;
                    } else {
                        float alphaRatio = (rawLength - colorSpeed) / (tailEnd - colorSpeed);
                        alpha = (int)(255 * alphaRatio);
                    }
                }
            }
        }

        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /** 颜色尾巴：白色渐变 */
    public int computeTailColor(float dt, float speed, float maxLength) {
        if (maxLength <= 0) return 0xFFFFFFFF;

        // Alpha ramps from 0 at maxLength − speed to 255 at maxLength, so maxLength 500 and speed
        // 100 map dt 450 to alpha 127.
        float tailStart = maxLength - speed; // 尾巴起点

        int alpha;
        if (dt <= tailStart) {
            alpha = 0; // 完全透明
        } else if (dt >= maxLength) {
            alpha = 255; // 完全不透明
        } else {
            alpha = (int)((dt - tailStart) / (maxLength - tailStart) * 255);
        }

        return Color.argb(alpha, 255, 255, 255); // 白色
    }
}
