/*
 * Invalidatable that also supplies float arrays of points, colours, weights and offsets.
 */
package app.effect.callback;

public interface ShapePointsSource extends Invalidatable {
    float[] getPoints();
    float[] getColors();
    float[] getWeights();
    float[] getOffsets();
}
