/*
 * Mutable pair of float coordinates; both public fields start at zero.
 */
package com.vivo.pay.base.common.verify.anim;

public class FloatPoint {
    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
