/*
 * Declares a rounded-rectangle canvas node, built with no paint passed to its parent, that exposes
 * speed and progress setters.
 */
package com.vivo.systemlighteffect.panellight;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class PanelLightController extends CanvasRender.RoundRectNode {
    protected PanelLightController() {
        super(null);
    }

    public void setSpeed(float speed) {
        throw null;
    }

    public void setProgress(float progress) {
        throw null;
    }
}
