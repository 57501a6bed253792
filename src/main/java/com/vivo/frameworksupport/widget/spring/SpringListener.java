/*
 * SpringScroller calls start after each frame that still scrolls and stop once scrolling ends.
 */
package com.vivo.frameworksupport.widget.spring;

public interface SpringListener {

    public void start();

    public void stop();
}
