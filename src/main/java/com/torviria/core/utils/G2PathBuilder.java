package com.torviria.core.utils;

import android.graphics.Path;

/**
 * Builds the outline path of a rectangle whose corners are each either rounded with the given
 * radius or square. The path object is reused between calls, so a caller keeps one builder per
 * shape it draws.
 */
public class G2PathBuilder {
    private final Path path = new Path();
    private final float[] radii = new float[8];

    /**
     * The path of the rectangle (left, top, right, bottom) with the flagged corners rounded; the
     * radius is limited to half the shorter side.
     */
    public Path buildPath(float radius, float left, float top, float right, float bottom,
                          boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // The path is shared between calls, so the previous contour must be cleared.
        path.reset();
        // For example, a 100×40 rectangle with radius 30 draws radius 20. A negative radius or an
        // inverted rectangle gives 0.
        float r = Math.max(0f, Math.min(radius, Math.min(right - left, bottom - top) / 2f));
        setCorner(0, topLeft ? r : 0f);
        setCorner(1, topRight ? r : 0f);
        setCorner(2, bottomRight ? r : 0f);
        setCorner(3, bottomLeft ? r : 0f);
        // radii holds x,y pairs in the order top-left, top-right, bottom-right, bottom-left, as
        // addRoundRect expects.
        path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
        return path;
    }

    private void setCorner(int corner, float r) {
        radii[corner * 2] = r;
        radii[corner * 2 + 1] = r;
    }
}
