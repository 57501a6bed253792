/*
 * Performs a separable Gaussian blur with two AGSL runtime shaders: this object samples along y
 * and holds a second shader that samples along x, so drawing one pass over the other's output
 * gives a 2D blur. Both sources declare the same uniforms, and every setter writes identical
 * values into both so the passes stay matched. setTexSize and setBlurRadius should both be called
 * before drawing, because the edge test and the noise read texSize and the tap loop reads radius,
 * offset and weight.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.RuntimeShader;

public class GaussianBlurShader extends RuntimeShader {

    /**
     * Horizontal pass with the same uniform layout, so the arrays built in setBlurRadius fit it
     * unchanged.
     */
    private final RuntimeShader horizontalShader;

    public GaussianBlurShader() {
        // Vertical pass: the centre tap uses weight[0], and entry i from 1 to radius-1 adds taps
        // at ±offset[i] along y. Taps outside 0..texSize are skipped and their weight left out of
        // sum, so edge pixels are renormalised rather than darkened. The loop runs to the constant
        // MAX_BLUR_RADIUS and tests i < radius inside, since AGSL loops need a constant bound; a
        // ±0.35/255 noise dither follows.
        super("""
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }
                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }
                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    float4 finalColor = inputShader.eval(fragCoord);
                    if (radius > 0) {
                        finalColor.rgba *= weight[0];
                        sum += weight[0];
                    }
                    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                        if (i < radius) {
                           if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                               finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];
                               sum += weight[i];
                           }
                           if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                               finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];
                               sum += weight[i];
                           }
                        }
                    }
                    finalColor.rgba /= sum;
                    float n = noise(fragCoord/texSize);
                    finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                    return finalColor;
                }""");
        // Same program as the vertical pass except that offsets move along x.
        horizontalShader = new RuntimeShader("""
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }
                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }
                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    float4 finalColor = inputShader.eval(fragCoord);
                    if (radius > 0) {
                        finalColor.rgba *= weight[0];
                        sum += weight[0];
                    }
                    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {
                        if (i < radius) {
                           if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                               finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];
                               sum += weight[i];
                           }
                           if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                               finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];
                               sum += weight[i];
                           }
                        }
                    }
                    finalColor.rgba /= sum;
                    float n = noise(fragCoord/texSize);
                    finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                    return finalColor;
                }
                """);
    }

    public RuntimeShader getHorizontalShader() {
        return horizontalShader;
    }

    // Builds normalized Gaussian weights, then merges neighbouring taps pairwise
    // into single interpolated samples to halve the number of texture reads.
    public void setBlurRadius(float radius) {
        // The integer part gives the full taps and the fraction scales one extra tap, e.g. radius
        // 3.5 gives blurRadius 3, secondR 0.5, sigma 1.4.
        int blurRadius = (int) radius;
        float secondR = (radius - blurRadius);
        float sigma = radius * 0.4f;
        // Sized to match MAX_BLUR_RADIUS in the shaders; weights[blurRadius] is written, so radius
        // must stay below 100.
        float[] weights = new float[100];
        float[] offsets = new float[100];
        float sqrtPi2 = (float) Math.sqrt(2.0 * Math.PI);
        float weightA = 1 / (sqrtPi2 * sigma);
        float b = 1 / (2.0f * sigma * sigma);
        float sum = 0;
        for (int i = 0; i < blurRadius; i++) {
            weights[i] = (float) (Math.exp(-i * i * b)) * weightA;
            // Every tap except the centre counts twice, because the shader samples it on both
            // sides.
            sum += weights[i] + (i != 0 ? weights[i] : 0.0f);
        }
        // With a whole-number radius secondR is 0, so this extra tap gets zero weight.
        weights[blurRadius] = (float) (Math.exp(-(blurRadius * blurRadius) * b)) * weightA * secondR;
        // sum now holds the reciprocal of the two-sided total, so the next loop makes the weights
        // add up to 1.
        sum = 1 / (sum + (weights[blurRadius] + (blurRadius != 0 ? weights[blurRadius] : 0.0f)));
        for (int i = 0; i <= blurRadius; i++) {
            weights[i] = weights[i] * sum;
        }
        // A zero radius keeps only the centre tap, so the input passes through unblurred.
        if (radius == 0) {
            weights[0] = 1;
        }
        int j;
        int halfRadius = blurRadius / 2;
        // Number of entries the shader reads: the centre, the merged pairs and one or two single
        // taps, e.g. blurRadius 3 gives 3 entries and 4 gives 4.
        int shaderRadius = halfRadius + 2;
        offsets[0] = 0;
        // Odd blurRadius leaves taps 1..blurRadius-1 as an even count that pairs exactly, so only
        // the last tap stays single.
        if (blurRadius % 2 == 1) {
            for (j = 1; j <= halfRadius; j++) {
                int index = j * 2;
                float currentWeight = weights[index - 1] + weights[index];
                // Weighted mean position of the two taps, e.g. weights 0.2 at 1 and 0.1 at 2 give
                // offset 1.33 with weight 0.3. Writing weights[j] in place works because the reads
                // at 2j-1 and 2j are never behind j.
                offsets[j] = (weights[index - 1] * (index - 1) + weights[index] * index) / currentWeight;
                weights[j] = currentWeight;
            }
            weights[j] = weights[blurRadius];
            offsets[j] = blurRadius;
        } else {
            for (j = 1; j <= (halfRadius - 1); j++) {
                int index = j * 2;
                float currentWeight = weights[index - 1] + weights[index];
                offsets[j] = (weights[index - 1] * (index - 1) + weights[index] * index) / currentWeight;
                weights[j] = currentWeight;
            }
            // Even blurRadius leaves tap blurRadius-1 unpaired, so it and the last tap each take
            // their own entry.
            offsets[j] = j * 2 - 1;
            weights[j] = weights[j * 2 - 1];
            j++;
            offsets[j] = blurRadius;
            weights[j] = weights[blurRadius];
        }
        // Both passes get identical values so that x and y blur equally.
        horizontalShader.setIntUniform("radius", shaderRadius);
        horizontalShader.setFloatUniform("offset", offsets);
        horizontalShader.setFloatUniform("weight", weights);
        setIntUniform("radius", shaderRadius);
        setFloatUniform("offset", offsets);
        setFloatUniform("weight", weights);
    }

    public void setTexSize(float width, float height) {
        // Both passes use texSize for the edge test and to scale the noise coordinates.
        horizontalShader.setFloatUniform("texSize", new float[]{width, height});
        setFloatUniform("texSize", new float[]{width, height});
    }

    /**
     * This object's own program is the one that offsets along y.
     */
    public RuntimeShader getVerticalShader() {
        return this;
    }
}
