/*
 * Invoked by AxisScroller.updateBounds when a scrolling axis is found outside its bounds.
 */
package com.vivo.frameworksupport.widget.spring;

public interface RestCallback {
    void onRest();
}
