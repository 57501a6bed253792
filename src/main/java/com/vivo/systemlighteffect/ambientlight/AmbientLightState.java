/*
 * Holds the parameters of one ambient light draw (mesh node, runtime shader, blur radius, size,
 * offset, two colors and corner radius) and exposes them through getters, with colors as the only
 * field that can be written.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class AmbientLightState {

    private CanvasRender.MeshNode renderNode;

    private RuntimeShader shader;

    private float blurRadius;

    private int width;
    private int height;
    private float offsetX;
    private float offsetY;

    private int[] colors = new int[2];
    private float cornerRadius;

    public RuntimeShader getShader() {
        return shader;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int[] getColors() {
        return colors;
    }

    public CanvasRender.MeshNode getRenderNode() {
        return renderNode;
    }

    /**
     * Copies into the fixed two-slot array instead of keeping the caller's array; null is ignored,
     * a shorter array leaves the remaining slot unchanged, and more than two entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setColors(int[] colors) {
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                this.colors[i] = colors[i];
            }
        }
    }
}
