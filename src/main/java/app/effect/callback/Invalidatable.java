/*
 * One-method callback, invalidate(), which ShapePointsSource also inherits.
 */
package app.effect.callback;

public interface Invalidatable {
    void invalidate();
}
