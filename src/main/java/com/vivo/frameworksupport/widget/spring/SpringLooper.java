/*
 * Base for a frame driver that a SpringSystem starts and stops. Subclasses reach the system
 * through the field set by setSpringSystem.
 */
package com.vivo.frameworksupport.widget.spring;

public abstract class SpringLooper {
    protected SpringSystem springSystem;

    public void setSpringSystem(SpringSystem springSystem) {
        this.springSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
