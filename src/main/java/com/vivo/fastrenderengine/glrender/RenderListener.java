/*
 * Base callbacks for GLRenderView; each method throws NullPointerException, so subclasses must
 * override every method that gets called.
 */
package com.vivo.fastrenderengine.glrender;

public class RenderListener {
    public void onDrawFrame() {
        throw null;
    }

    public void onSurfaceChanged(int width, int height) {
        throw null;
    }

    public void onSurfaceCreated() {
        throw null;
    }
}
