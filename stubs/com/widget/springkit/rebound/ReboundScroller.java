/*
 * Stand-in for the vendor spring kit's rebound scroller (com.widget.springkit, not served by any
 * registry): the edge-rebound offset of a snapping list, a spring from a distance back to 0 that
 * the scroller steps with the frame time, built on the app's own SpringAnimation.
 */
package com.widget.springkit.rebound;

import android.os.SystemClock;

import app.overscroll.rebound.spring.ReboundParams;
import app.overscroll.rebound.spring.SpringAnimation;

public class ReboundScroller {
    private final SpringAnimation spring = new SpringAnimation();
    private long lastTime;
    private int targetDistance;

    /** Starts at the distance with the velocity, with default spring parameters. */
    public void setValue(int distance, int velocity) {
        start(distance, velocity, 145.0, 20.0);
    }

    /** Starts at the distance with the velocity and the given tension and friction. */
    public void start(int distance, int velocity, double tension, double friction) {
        spring.setParams(new ReboundParams(tension, friction));
        spring.setStartPosition(distance);
        spring.setVelocity(velocity);
        spring.setEndPosition(0);
        spring.start();
        lastTime = SystemClock.uptimeMillis();
    }

    /** The list's remaining distance to its snap target. */
    public void setTargetDistance(int distance) {
        targetDistance = distance;
    }

    public int getTargetDistance() {
        return targetDistance;
    }

    /** The current rebound offset, after stepping the spring to now. */
    public float getPosition() {
        long now = SystemClock.uptimeMillis();
        spring.advance((now - lastTime) / 1000.0);
        lastTime = now;
        return (float) spring.getPosition();
    }

    public void reset() {
        spring.reset();
        targetDistance = 0;
    }
}
