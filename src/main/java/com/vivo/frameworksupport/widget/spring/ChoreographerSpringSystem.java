/*
 * A SpringSystem whose only construction path, create(), takes its looper from LooperFactory.
 */
package com.vivo.frameworksupport.widget.spring;

public class ChoreographerSpringSystem extends SpringSystem {
    private ChoreographerSpringSystem(SpringLooper looper) {
        super(looper);
    }

    public static ChoreographerSpringSystem create() {
        return new ChoreographerSpringSystem(LooperFactory.create());
    }
}
