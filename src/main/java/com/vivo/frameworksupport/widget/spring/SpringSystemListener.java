/*
 * Callback pair that receives a SpringSystem on its activation and deactivation.
 */
package com.vivo.frameworksupport.widget.spring;

public interface SpringSystemListener {
    void onSpringSystemActivated(SpringSystem springSystem);

    void onSpringSystemDeactivated(SpringSystem springSystem);
}
