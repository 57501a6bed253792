/*
 * A GLSurfaceView that acts as its own renderer, set up for OpenGL ES 3 with on-demand drawing and
 * an EGL context that is released on pause. The three renderer callbacks run on the GL thread and
 * are forwarded to a RenderListener, with each call skipped while the listener field is null.
 */
package com.vivo.fastrenderengine.glrender;

import app.render.util.RenderUtils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private boolean highQuality;
    private RenderListener listener;

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.highQuality = false;
        // Runs in the constructor because the EGL config and client version must be set before
        // setRenderer, which GLSurfaceView accepts only once.
        configureSurface();
    }

    // The given listener is not stored.
    public void setRender(RenderListener listener) {
    }

    private void configureSurface() {
        if (this.highQuality) {
            RenderUtils.applyEglConfig(this);
        } else {
            RenderUtils.applyEglConfig(this);
        }
        setEGLContextClientVersion(3);
        setRenderer(this);
        // Frames draw only after requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // The context is released on pause, so GL resources are rebuilt when onSurfaceCreated
        // fires again.
        setPreserveEGLContextOnPause(false);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Reads the field once so the null check and the call use the same reference.
        RenderListener renderListener = this.listener;
        if (renderListener != null) {
            renderListener.onSurfaceCreated();
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        RenderListener renderListener = this.listener;
        if (renderListener != null) {
            renderListener.onSurfaceChanged(width, height);
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl) {
        RenderListener renderListener = this.listener;
        if (renderListener != null) {
            renderListener.onDrawFrame();
        }
    }
}
