/*
 * Mutable position and velocity pair, written and returned by SpringModel.computeState.
 */
package com.torviria.animation.google;

public class MotionState {
    public float position;
    public float velocity;

    public MotionState() {
    }

}
