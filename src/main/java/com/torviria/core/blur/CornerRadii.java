/*
 * Four public corner radii, set either all to one value or individually, listed clockwise from
 * top-left.
 */
package com.torviria.core.blur;

public class CornerRadii {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;

    /**
     * All four corners take the same radius.
     */
    public CornerRadii(float radius) {
        this.bottomRight = radius;
        this.bottomLeft = radius;
        this.topRight = radius;
        this.topLeft = radius;
    }

    public CornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
