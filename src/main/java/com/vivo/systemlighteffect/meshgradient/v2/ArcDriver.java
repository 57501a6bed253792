/*
 * Writes arc ratio and rotation into the value properties of the mesh node that getRenderTarget
 * supplies.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

class ArcDriver{
    public void setArcRatio(float ratio) { getRenderTarget().arcRatio.setValue(ratio); }

    public void setRotation(float rotation) { getRenderTarget().rotation.setValue(rotation); }

    public CanvasRender.MeshNode getRenderTarget() {
        throw new UnsupportedOperationException();
    }
}
