/*
 * Advances springs on frames from a SpringLooper and calls listeners around each step. Registering
 * a listener or activating a spring while idle starts the looper. Each loop runs every
 * onSpringSystemDeactivated, advances active springs and runs every onSpringSystemActivated; it
 * stops the looper when no spring and no listener remain.
 */
package com.vivo.frameworksupport.widget.spring;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpringSystem {
    private final Map<String, Spring> mSprings = new HashMap<>();
    /**
     * Copy-on-write sets let advance drop springs, and let listeners unregister themselves from a
     * callback, while the sets are being iterated.
     */
    private final Set<Spring> mActiveSprings = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<SpringSystemListener> mListeners =
            new CopyOnWriteArraySet<>();
    private final SpringLooper mLooper;
    private boolean mIdle = true;

    public SpringSystem(SpringLooper springLooper) {
        if (springLooper == null) {
            throw new IllegalArgumentException("springLooper is required");
        }

        mLooper = springLooper;
        springLooper.setSpringSystem(this);
    }

    public void registerListener(SpringSystemListener listener) {
        addListener(listener);
        // Only registerListener starts the looper; addListener alone adds the listener without
        // starting frames.
        if (isIdle()) {
            mIdle = false;
            mLooper.start();
        }
    }

    void activateSpring(String springId) {
        Spring spring = mSprings.get(springId);
        if (spring == null) {
            throw new IllegalArgumentException("springId " + springId + " does not reference a registered spring");
        }
        mActiveSprings.add(spring);
        if (isIdle()) {
            mIdle = false;
            mLooper.start();
        }
    }

    public void addListener(SpringSystemListener newListener) {
        if (newListener == null) {
            throw new IllegalArgumentException("newListener is required");
        }
        mListeners.add(newListener);
    }

    void advance(double realDeltaTime) {
        for (Spring spring : mActiveSprings) {
            if (spring.isActive()) {
                // Deltas arrive in milliseconds and springs take seconds: 16 ms becomes
                // advance(0.016); inactive springs are removed instead.
                spring.advance(realDeltaTime / 1000.0d);
            } else {
                mActiveSprings.remove(spring);
            }
        }
    }

    public boolean isIdle() {
        return mIdle;
    }

    public void unregisterListener(SpringSystemListener listener) {
        removeListener(listener);
    }

    public void loop(double realDeltaTime) {
        Iterator<SpringSystemListener> it = mListeners.iterator();
        while (it.hasNext()) {
            SpringSystemListener listener = it.next();
            listener.onSpringSystemDeactivated(this);
        }

        advance(realDeltaTime);
        // Any registered listener keeps the system busy even with no active spring, which gives
        // SpringScroller a callback on every frame.
        if (mActiveSprings.isEmpty() && mListeners.isEmpty()) {
            mIdle = true;
        }

        Iterator<SpringSystemListener> it2 = mListeners.iterator();
        while (it2.hasNext()) {
            SpringSystemListener listener = it2.next();
            listener.onSpringSystemActivated(this);
        }

        // mIdle is decided before the callbacks, so a listener that unregisters during
        // onSpringSystemActivated leaves the looper running until the next loop finds nothing
        // left.
        if (mIdle) {
            mLooper.stop();
        }
    }

    public void removeListener(SpringSystemListener listenerToRemove) {
        if (listenerToRemove == null) {
            throw new IllegalArgumentException("listenerToRemove is required");
        }
        mListeners.remove(listenerToRemove);
    }
}
