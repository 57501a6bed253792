/*
 * Mutable holder for one draw's render settings: RGBA colour, scale, integer type, transform array
 * and brightness, each with accessors, plus configure to set them all at once.
 */
package app.ball.color.curve;

public class RenderParams {
    private float scale;
    private int type;
    private float[] transform;
    /**
     * getColor hands out this same array, so a caller writing into it changes these params.
     */
    private final float[] color = new float[4];
    private float brightness;

    public void setTransform(float[] transform) {
        this.transform = transform;
    }

    public float getBrightness() {
        return brightness;
    }

    public float[] getColor() {
        return color;
    }

    public float[] getTransform() {
        return transform;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets every field in one call; the matrix array is kept by reference.
     */
    public void configure(float r, float g, float b, float a, float scale, int type, float[] matrix, float brightness) {
        setRed(r);
        setGreen(g);
        setBlue(b);
        setAlpha(a);
        setScale(scale);
        setType(type);
        setTransform(matrix);
        setBrightness(brightness);
    }

    public float getScale() {
        return scale;
    }

    public void setAlpha(float alpha) {
        color[3] = alpha;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setBlue(float blue) {
        color[2] = blue;
    }

    public void setGreen(float green) {
        color[1] = green;
    }

    public void setRed(float red) {
        color[0] = red;
    }
}
