/*
 * Draws a blurred, shader-filled surface clipped to the effect's outline, driven through fade and
 * diffusion phases by animation ids. initialize nests a rectangle painted with BallColorShader
 * inside a blur node, makes the ready callback run updateNodeBounds, and registers an animation
 * under id 2000 whose ticks refresh the shader colors; startAnimations registers the fade in
 * (1001) and fade out (1002). On each ready callback the blur node is enlarged by blurMargin on
 * every side, the clip path is rebuilt and the outline and light host are laid out.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import app.effect.shader.BallColorShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.panellight.PanelLightController;
import com.vivo.systemlighteffect.panellight.PanelLightEffect;

import app.render.util.AppLogger;

import ui.animation.core.AnimationParams;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {
    private float currentAlpha;
    protected Paint shaderPaint;
    protected CanvasRender.BlurNode blurNode;
    protected float blurRadius;
    protected final Path clipPath;
    private AnimationParams alphaExitAnimator;
    protected float animSpeed;
    private boolean fadeInActive;
    protected BallColorShader gradientShader;
    private float maxBrightness;
    protected float blurMargin;
    protected CanvasRender.RectNode shapeNode;
    protected PanelLightEffect outlineNode;
    protected PanelLightController lightEffectHost;
    private boolean diffusing;
    protected float innerWidthRatio;
    protected float innerHeightRatio;
    protected float innerWidth;
    protected float innerHeight;
    protected float innerLeft;
    protected float innerTop;
    protected boolean centerInner;
    protected float diffusionDuration;
    protected float diffusionDelay;
    private final AnimationParams diffusionAnimator;

    public BaseSurfaceLightEffect(Context context) {
        // Uses id 201 and scale 1, both passed on to BallColorShader.
        this(context, 201, 1.0f);
    }

    public BaseSurfaceLightEffect(Context context, int id, float scale) {
        super(context);
        this.blurRadius = 16.0f;
        this.clipPath = new Path();
        this.animSpeed = 1.0f;
        this.currentAlpha = 1.0f;
        this.innerWidthRatio = 0.85f;
        this.innerHeightRatio = 0.9f;
        this.innerWidth = 0.0f;
        this.innerHeight = 0.0f;
        this.innerLeft = 0.0f;
        this.innerTop = 0.0f;
        this.centerInner = true;
        this.diffusionDuration = 300.0f;
        this.diffusionDelay = 30.0f;
        // Each tick only refreshes the shader colors; the progress value is ignored.
        this.diffusionAnimator = new AnimationParams(0, 1000000, progress -> onDiffusionTick(progress)
        );
        this.id = id;
        this.scale = scale;
    }

    protected void initialize() {
        // The blur node must exist first: initShader adds the shape node as its child and
        // updateShaderScale sets its radius.
        initBlurNode();
        initShader();
        setOnReadyListener(() -> {
            updateNodeBounds();
        });
        registerStateListener(new SurfaceEffectCallback(this));
        this.diffusionAnimator.setRepeat(1, -1);
        addAnimation(2000, this.diffusionAnimator);
    }

    private void initBlurNode() {
        // maxBrightness is still 0 here; updateShaderScale replaces the radius with the shader's
        // value right after.
        this.blurNode = new CanvasRender.BlurNode(this.blurRadius, this.maxBrightness);
        this.blurNode.setPreDrawListener(canvas -> clipToPath(canvas));
        addNode(this.blurNode);
    }

    private void initShader() {
        this.gradientShader = new BallColorShader(this.context, this.id, this.scale);
        this.shaderPaint = new Paint();
        this.shaderPaint.setShader(this.gradientShader);
        this.shapeNode = new CanvasRender.RectNode(this.shaderPaint);
        updateShaderScale();
        this.blurNode.addChild(this.shapeNode);
    }

    /**
     * The clip path is empty until the first ready callback rebuilds it, so clipping to it hides
     * the node until then.
     */
    private void clipToPath(Canvas canvas) {
        canvas.clipPath(this.clipPath);
    }

    private void clipToOutline(Canvas canvas) {
        canvas.clipPath(this.clipPath);
    }

    /**
     * Example: a 1000 by 400 area with blurMargin 22.4 gives a blur node of 1044.8 by 444.8 placed
     * 22.4 up and left, so the blur has room outside the shape.
     */
    private void updateNodeBounds() {
        this.blurNode.setPosition(getLeft() - this.blurMargin, getTop() - this.blurMargin);
        this.blurNode.setSize(getWidth() + (this.blurMargin * 2.0f),
                getHeight() + (this.blurMargin * 2.0f));
        this.shapeNode.setSize(getWidth() + (this.blurMargin * 2.0f),
                getHeight() + (this.blurMargin * 2.0f));
        this.gradientShader.setViewSize(getWidth() + (this.blurMargin * 2.0f),
                getHeight() + (this.blurMargin * 2.0f));
        this.gradientShader.updateViewport(getWindowWidth(), getWindowHeight());
        this.gradientShader.refreshColors();
        buildSmoothPath(this.clipPath, 0.0f);
        if (this.outlineNode != null) {
            this.outlineNode.setPosition2(0.0f, 0.0f);
            this.outlineNode.setOffset(getWidth(), getHeight());
            this.outlineNode.setPosition(getLeft(), getTop());
            this.outlineNode.setSize(getWidth(), getHeight());
        }
        if (this.lightEffectHost != null) {
            // With ratios 0.85 and 0.9 the same area gives an inner rectangle of 850 by 360,
            // offset 75 and 20 from the left and top so it stays centered; when centerInner is
            // false the stored inner values, which start at 0, are used unchanged.
            if (this.centerInner) {
                this.innerWidth = getWidth() * this.innerWidthRatio;
                this.innerHeight = getHeight() * this.innerHeightRatio;
                this.innerLeft =
                        getLeft() + (getWidth() * (1.0f - this.innerWidthRatio) / 2.0f);
                this.innerTop =
                        getTop() + (getHeight() * (1.0f - this.innerHeightRatio) / 2.0f);
            }
            this.lightEffectHost.setSize(this.innerWidth, this.innerHeight);
            this.lightEffectHost.setPosition(this.innerLeft, this.innerTop);
            this.lightEffectHost.setProgress(this.diffusionDuration);
        }
    }

    private void onDiffusionTick(float progress) {
        this.gradientShader.refreshColors();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing the children into a separate layer lets the clip and blur composite as one unit;
        // restore must pair with this save.
        canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null);
        super.draw(canvas);
        canvas.restore();
    }

    public void setCurrentAlpha(float alpha) {
        this.currentAlpha = alpha;
        if (this.shaderPaint != null) {
            // Truncates, so 0.5 becomes alpha 127; the value is stored even when the paint does
            // not exist yet.
            int usAlpha = (int) (alpha * 255.0f);
            this.shaderPaint.setAlpha(usAlpha);
        }
    }

    protected void setHdr(float blurRadius) {
        // Before initialize the blur node is null, so the call only logs a warning.
        if (this.blurNode != null) {
            this.blurNode.setBlurSigma(blurRadius);
            AppLogger.logDebug("BaseSurfaceLightEffect", "setHdr:" + blurRadius);
        } else {
            AppLogger.logWarn("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
    }

    private void updateShaderScale() {
        if (this.gradientShader != null) {
            this.maxBrightness = this.gradientShader.getParams().valueX;
            // Example: a shader valueX of 2 with blurRadius 16 gives a margin of 2 * 16 * 0.7 =
            // 22.4.
            this.blurMargin = this.maxBrightness * this.blurRadius * 0.7f;
        }
        if (this.blurNode != null) {
            this.blurNode.setBlurRadius(this.maxBrightness);
        }
    }

    public void onAnimationState(int animationId) {
        switch (animationId) {
            // Fade in: clears both flags and plays the fade group together with the color refresh
            // animation 2000.
            case 1001:
                this.fadeInActive = false;
                this.diffusing = false;
                playGroup(1001);
                playTogether(2000);
                return;
            case 1002:
                // Fade out starts here; fadeInActive records it so a later 1003 keeps the outline
                // spread at the current alpha.
                this.fadeInActive = true;
                playTogether(1002);
                return;
            case 1003:
                // Ignored while a diffusion is already running; otherwise the outline restarts
                // hidden, the frame rate goes up to 60 (onDiffusionInEnd sets it back to 30), and
                // alpha jumps to animSpeed.
                if (!this.diffusing) {
                    if (this.outlineNode != null) {
                        this.outlineNode.setAlpha(0.0f);
                        this.outlineNode.setBlurRadius(0.0f);
                        if (this.fadeInActive) {
                            this.outlineNode.setSpread(this.currentAlpha);
                        } else {
                            this.outlineNode.setSpread(0.0f);
                        }
                    }
                    getSequence().setFrameRate(60);
                    this.diffusing = true;
                    setCurrentAlpha(this.animSpeed);
                    playGroup(1003);
                    this.fadeInActive = false;
                    playTogether(2000);
                    return;
                }
                return;
            case 1004:
                // Restores alpha to animSpeed before replaying group 1004 with the color refresh.
                setCurrentAlpha(this.animSpeed);
                playTogether(1004);
                playTogether(2000);
                return;
            case 1005:
                playTogether(1005);
                return;
            case 2000:
                this.fadeInActive = false;
                this.diffusing = false;
                playGroup(2000);
                return;
            // Unknown ids are ignored.
            default:
                return;
        }
    }

    /**
     * The outline shares clipPath with the blur node, so both are cut to the same shape; the
     * callback may be null.
     */
    protected void attachOutline(AnimationParams.OnEndListener outlineAnimCallback) {
        this.outlineNode = new PanelLightEffect(this.context);
        this.outlineNode.setAlpha(1.0f);
        this.outlineNode.setBlurRadius(1.0f);
        this.outlineNode.setPreDrawListener(canvas -> clipToOutline(canvas));
        addNode(this.outlineNode);
        AnimationParams.OnEndListener callback = () -> {
            onDiffusionInEnd(outlineAnimCallback);

        };
        this.outlineNode.playAnimation(this, callback);
    }

    private void onDiffusionInEnd(AnimationParams.OnEndListener callback) {
        AppLogger.logDebug("BaseSurfaceLightEffect",
                "diffusion in animation end; id:" + getName());
        this.diffusing = false;
        getSequence().setFrameRate(30);
        if (callback != null) {
            callback.onEnd();
        }
    }

    /**
     * Call before animation id 1002 is played: onFadeOutProgress reads the duration of
     * alphaExitAnimator, which is only created here.
     */
    protected void startAnimations() {
        // Fade in over 350 ms
        addAnimation(1001,
                new AnimationParams(0, 350, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                        (progress, frame) -> onFadeInProgress(progress, frame)));
        // Fade out over 1000 ms
        this.alphaExitAnimator = new AnimationParams(0, 1000,
                new AnimationParams.OnStartListener() {
                    @Override
                    public void onStart() {
                        AppLogger.logDebug("BaseSurfaceLightEffect",
                                "alpha exit anim start; id:" +
                                        BaseSurfaceLightEffect.this.getName());
                    }
                },
                (progress, frame) -> onFadeOutProgress(progress, frame),
                () -> onFadeOutEnd());
        addAnimation(1002, this.alphaExitAnimator);
    }

    private void onFadeInProgress(float progress, int frame) {
        // Alpha rises by frame / 350 scaled by animSpeed and is capped at 1, e.g. frame 16 at
        // speed 1 adds about 0.046.
        float alpha = this.currentAlpha + (frame / 350.0f * this.animSpeed);
        this.currentAlpha = Math.min(1.0f, alpha);
        setCurrentAlpha(this.currentAlpha);
        if (this.lightEffectHost != null) {
            this.lightEffectHost.setSpeed(this.currentAlpha);
        }
    }

    private void onFadeOutProgress(float progress, int frame) {
        // The cast makes this a float division even if the duration is an integer; frame 16 over
        // 1000 at speed 1 removes 0.016, and alpha is floored at 0.
        float decreasement =
                (float) frame / this.alphaExitAnimator.getDuration() * this.animSpeed;
        float alpha = this.currentAlpha - decreasement;
        this.currentAlpha = Math.max(0.0f, alpha);
        setCurrentAlpha(this.currentAlpha);
        if (this.lightEffectHost != null) {
            this.lightEffectHost.setSpeed(this.currentAlpha);
        }
    }

    private void onFadeOutEnd() {
        AppLogger.logDebug("BaseSurfaceLightEffect",
                "alpha exit anim end; id:" + getName());
        this.fadeInActive = false;
        // Stops the color refresh group and clears the flags so the next fade in or diffusion
        // starts fresh.
        stopGroup(2000);
        this.diffusing = false;
    }
}
