/*
 * Keeps five color stops, each with a point whose two coordinates are stored in its position and
 * duration fields, a speed value and two packed ARGB ints. It repacks them into flat float arrays
 * for a ShapePointsSource consumer. Each invalidate call turns every stop's point by a small fixed
 * angle about (0.5, 0.5) and refills the arrays in place. The getters return the same four array
 * objects every time, so a holder of them sees the new values after each invalidate.
 */
package app.ambient.vibrancy;

import app.ball.color.curve.ColorKey;
import app.effect.callback.ShapePointsSource;

import android.graphics.Color;

public class AmbientColorPoints implements ShapePointsSource {

    /**
     * RGBA in the range 0..1, filled from Color.TRANSPARENT, whose channels are all 0, so it stays
     * all zeros.
     */
    private final float[] backgroundColor = new float[]{0, 0, 0, 0};
    private final ColorKey[] colorStops = new ColorKey[] {
            new ColorKey(0f, 0.3f, 1f,     0xFF5ED8FF, 0),
            new ColorKey(0f, 1f, 0.9f,     0xFF4F5FFA, 0),
            new ColorKey(1f, 0.8f, 0.9f,   0xFFEF6A68, 0),
            new ColorKey(1f, 0.5f, 0.9f,   0xFFEAB36E),
            new ColorKey(1f, 0.25f, 0.7f,  0xFF4F5FFA)
    };
    /**
     * Three floats per stop starting at i * 3 (position, duration, speed); the color arrays use
     * four per stop at i * 4, so with five stops they hold 15, 20 and 20 floats.
     */
    private final float[] stopGeometry = new float[colorStops.length * 3];   // pos + dur + vel
    private final float[] primaryColors = new float[colorStops.length * 4];  // RGBA
    private final float[] secondaryColors = new float[colorStops.length * 4]; // RGBA

    public AmbientColorPoints() {
        initBuffers();
    }

    /**
     * Scales every channel from 0..255 to 0..1, so an alpha of 255 becomes 1.0, and writes into
     * the existing arrays rather than allocating new ones.
     */
    private void initBuffers() {
        for (int i = 0; i < colorStops.length; i++) {
            stopGeometry[i * 3] = colorStops[i].position;
            stopGeometry[i * 3 + 1] = colorStops[i].duration;
            stopGeometry[i * 3 + 2] = colorStops[i].speed;

            primaryColors[i * 4] = Color.red(colorStops[i].colorIndex) / 255.0f;
            primaryColors[i * 4 + 1] = Color.green(colorStops[i].colorIndex) / 255.0f;
            primaryColors[i * 4 + 2] = Color.blue(colorStops[i].colorIndex) / 255.0f;
            primaryColors[i * 4 + 3] = Color.alpha(colorStops[i].colorIndex) / 255.0f;

            secondaryColors[i * 4] = Color.red(colorStops[i].repeatCount) / 255.0f;
            secondaryColors[i * 4 + 1] = Color.green(colorStops[i].repeatCount) / 255.0f;
            secondaryColors[i * 4 + 2] = Color.blue(colorStops[i].repeatCount) / 255.0f;
            secondaryColors[i * 4 + 3] = Color.alpha(colorStops[i].repeatCount) / 255.0f;
        }
        backgroundColor[0] = Color.red(Color.TRANSPARENT) / 255.0f;
        backgroundColor[1] = Color.green(Color.TRANSPARENT) / 255.0f;
        backgroundColor[2] = Color.blue(Color.TRANSPARENT) / 255.0f;
        backgroundColor[3] = Color.alpha(Color.TRANSPARENT) / 255.0f;
    }

    /**
     * Standard 2D rotation of (px, py) about the pivot by sign degrees; for example (1, 0.5) about
     * (0.5, 0.5) by 90 gives (0.5, 1.0).
     */
    private float[] rotatePoint(final float px, final float py, final float pivotX, final float pivotY, final float sign) {
        return new float[] {
            (float) (Math.cos(Math.toRadians(sign)) * (px - pivotX) - Math.sin(Math.toRadians(sign)) * (py - pivotY) + pivotX),
            (float) (Math.sin(Math.toRadians(sign)) * (px - pivotX) + Math.cos(Math.toRadians(sign)) * (py - pivotY) + pivotY)
        };
    }


    @Override
    public float[] getWeights() {
        return stopGeometry;
    }

    @Override
    public float[] getColors() {
        return primaryColors;
    }

    @Override
    public float[] getOffsets() {
        return backgroundColor;
    }

    @Override
    public float[] getPoints() {
        return secondaryColors;
    }

    /**
     * Rotations accumulate across calls because the results are written back into the stops;
     * distance from the center is kept, so each point circles (0.5, 0.5).
     */
    @Override
    public void invalidate() {
        // 0.5 pivot
        // each stop turns by one degree, stop 1 by half a degree
        float[] point0 = rotatePoint(colorStops[0].position, colorStops[0].duration, 0.5f, 0.5f, 1f);
        colorStops[0].position = point0[0];
        colorStops[0].duration = point0[1];
        float[] point1 = rotatePoint(colorStops[1].position, colorStops[1].duration, 0.5f, 0.5f, 0.5f);
        colorStops[1].position = point1[0];
        colorStops[1].duration = point1[1];
        float[] point2 = rotatePoint(colorStops[2].position, colorStops[2].duration, 0.5f, 0.5f, 1f);
        colorStops[2].position = point2[0];
        colorStops[2].duration = point2[1];
        float[] point3 = rotatePoint(colorStops[3].position, colorStops[3].duration, 0.5f, 0.5f, 1f);
        colorStops[3].position = point3[0];
        colorStops[3].duration = point3[1];
        float[] point4 = rotatePoint(colorStops[4].position, colorStops[4].duration, 0.5f, 0.5f, 1f);
        colorStops[4].position = point4[0];
        colorStops[4].duration = point4[1];

        // The arrays hold copies of the stop values, so without this rebuild the getters would
        // keep returning the geometry from before the rotation.
        initBuffers();
    }
}
