/*
 * Bundles one layer's blend mode, RGB triple and opacity for FabShader, which reads all three;
 * only the color can be replaced after construction.
 */
package com.torviria.widget.button.fab.shader;

/**
 * @brief 着色器分层参数
 */
public class FabLayer {
    private int blendMode;//混合模式
    /**
     * Read by index 0 to 2, each channel on a 0–255 scale.
     */
    private int[] rgb; //rgb色值
    private float opacity;//透明度

    public FabLayer(int blendMode, int[] rgb, float opacity) {
        this.blendMode = blendMode;
        this.rgb = rgb;
        this.opacity = opacity;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public int[] getRgb() {
        return rgb;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setRgb(int[] rgb) {
        this.rgb = rgb;
    }
}
