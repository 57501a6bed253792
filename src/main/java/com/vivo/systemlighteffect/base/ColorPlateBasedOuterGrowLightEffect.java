/*
 * Draws a blurred, shader-filled glow that reaches growWidth past the view on every side, and can
 * add an animated panel light effect over the same enlarged bounds. initEffect must run before
 * updateLayout. It builds the shader, its paint and a rect node, then the blur node that wraps
 * that rect node, and registers an OuterGrowEffectCallback. initColorPlate is optional and
 * separate, and updateLayout skips the panel until it exists. advanceShader and updateLayout both
 * refresh the shader colors.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import ui.animation.core.AnimationParams.OnEndListener;
import app.effect.shader.BallColorShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.panellight.PanelLightEffect;

public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    private CanvasRender.BlurNode outerGlow = null;
    private CanvasRender.RectNode glowRender = null;
    protected BallColorShader shader = null;
    protected PanelLightEffect plateEffect;
    /**
     * Margin added outside the view on each side. Both the glow and the panel are offset by it.
     */
    private float growWidth = 0;
    /**
     * Total growth of width and height, one growWidth per side. For example, growPx 10 adds 20 to
     * each dimension.
     */
    private float growExtent = 0;
    protected Paint paint = null;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int id, float scale, float growPx) {
        super(context);
        this.id = id;
        this.scale = scale;
        growWidth = growPx;
        growExtent = growWidth * 2;
    }

    protected void initColorPlate(OnEndListener callback) {
        plateEffect = new PanelLightEffect(context);
        plateEffect.setAlpha(1.0f);
        plateEffect.setBlurRadius(1.0f);
        plateEffect.setRenderMode(1);
        addNode(plateEffect);
        // The panel is added to this effect's nodes before its animation is started with the
        // caller's end callback.
        plateEffect.playAnimation(this, callback);
    }

    protected void initEffect() {
        initShader();
        // The order matters. initOuterGlow reads the shader's params and attaches glowRender, and
        // initShader creates both. Reversed, both would still be null.
        initOuterGlow();
        registerStateListener(new OuterGrowEffectCallback(this));
    }

    private void initOuterGlow() {
        outerGlow = new CanvasRender.BlurNode(16.0f, shader.getParams().valueX);
        outerGlow.setLayer(-growWidth, -growWidth, BlendMode.SRC_IN);
        addNode(outerGlow);
        outerGlow.addChild(glowRender);
    }

    protected void setGlowAlpha(float alpha) {
        outerGlow.setBlurRadius(alpha);
    }

    protected void setGlowScale(float scale) {
        outerGlow.setSaturation(scale);
    }

    protected void setGlowRadius(float radius) {
        outerGlow.setBlurSigma(radius);
    }

    private void initShader() {
        shader = new BallColorShader(context, id, scale);
        paint = new Paint();
        paint.setShader(shader);
        glowRender = new CanvasRender.RectNode(paint);
    }

    protected void advanceShader() {
        shader.refreshColors();
    }

    /**
     * Needs initEffect to have run, because outerGlow, glowRender and shader are used without null
     * checks. For a 100x50 view at (20, 30) with growWidth 10, the glow is placed at (10, 20) with
     * size 120x70, and the panel gets the same box.
     */
    protected void updateLayout() {
        outerGlow.setPosition(getLeft() - growWidth, getTop() - growWidth);
        outerGlow.setSize(getWidth() + growExtent, getHeight() + growExtent);
        glowRender.setSize(getWidth() + growExtent, getHeight() + growExtent);
        shader.setViewSize(getWidth() + growExtent, getHeight() + growExtent);
        shader.updateViewport(getWindowWidth(), getWindowHeight());
        if (plateEffect != null) {
            plateEffect.setPosition2(growWidth, growWidth);
            plateEffect.setOffset(getWidth(), getHeight());
            plateEffect.setPosition(getLeft() - growWidth, getTop() - growWidth);
            plateEffect.setSize(getWidth() + growExtent, getHeight() + growExtent);
        }
        // Colors are refreshed only after the new view size and viewport have been handed to the
        // shader.
        shader.refreshColors();
    }

}
