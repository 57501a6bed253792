/*
 * Manages a set of ambient light effects keyed by effect id, each an AmbientEffectNode whose
 * renderer is attached to or detached from this canvas effect. A node is created with
 * addCircleAmbientEffect, tuned with the setters, and then shown or hidden; every other entry
 * point looks the id up in effectMap and does nothing when no node exists. Showing attaches the
 * renderer and, for a nonzero duration, starts the appear animation while dropping the hide
 * animation. Hiding does the reverse and detaches the renderer when the fade ends. Nodes with an
 * HDR ratio above 1 also report progress to hdrController when one is set.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.effect.callback.ProgressListener;
import app.ambient.vibrancy.AmbientBlurUtils;
import app.ambient.vibrancy.GlobalSettingsUtils;
import ui.animation.core.AnimationParams;
import app.render.util.AppLogger;
import app.device.DensityUtils;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Trace;

import java.util.HashMap;

public class AmbientLightEffect extends BaseCanvasEffect {

    /**
     * Used for the real-time blur check, the global settings reads, dp conversion and node
     * creation.
     */
    private Context appContext;
    /**
     * Receives the node's HDR ratio when an animated show starts, and 1.02f when a hide starts or
     * an appear animation ends; every call is skipped while this is null.
     */
    private ProgressListener hdrController;
    private int effectState;

    /**
     * One node per effect id. Entries are only added, by addCircleAmbientEffect, and never
     * removed, so a hidden node is kept and reused by a later show.
     */
    private HashMap<Integer, AmbientEffectNode> effectMap = new HashMap<>(2);


    public AmbientLightEffect(Context context) {
        super(context);
        appContext = context;
    }


    /**
     * Stops and unregisters the appear animation first, so that only the hide animation drives the
     * node for this effect id. The caller's listener runs when the hide finishes, so it must not
     * be null.
     */
    private void runHideAnimation(AmbientEffectNode node, AmbientEffectNode.EffectListener listener) {
        AnimationParams hideAnimation = node.getHideAnimator();
        AnimationParams appearAnimation = node.getAppearAnimator();
        //隐藏动效
        AppLogger.logInfo("AmbientLightEffect", "effectId:" + node.getEffectId() + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
        appearAnimation.running = false;
        removeAnimation(node.getEffectId(), appearAnimation);
        if (node.getHdrRadio() > 1) {
            if (hdrController != null) {
                hdrController.onProgress(1.02f);
            }
        }
        hideAnimation.running = true;
        addAnimation(node.getEffectId(), hideAnimation);
        // The listener is installed before playTogether starts the animations, so the end of this
        // hide is not missed.
        node.setHideListener(new AmbientEffectNode.EffectListener() {
            @Override
            public void onFinished() {
                listener.onFinished();
                // The renderer stays attached until the fade has finished, so the effect stays
                // visible while it fades out.
                removeNode(node.getRenderer());
                AppLogger.logInfo("AmbientLightEffect", "effectId:" + node.getEffectId() + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
                removeAnimation(node.getEffectId(), hideAnimation);
            }
        });
        playTogether(node.getEffectId());
    }

    /**
     * Resets the node, registers the appear animation and drops any running hide animation, so
     * showing during a fade-out cancels the fade. When the appear ends, an HDR node has its paint
     * reset and reports 1.02f, and then a redraw is requested.
     */
    private void runAppearAnimation(AmbientEffectNode node) {
        node.reset();
        AnimationParams appearAnimation = node.getAppearAnimator();
        node.setAppearListener(new AmbientEffectNode.EffectListener() {
            @Override
            public void onFinished() {
                AppLogger.logInfo("AmbientLightEffect", "startAppearAnimation onAnimationEnd effectId:" + node.getEffectId() + "; hdrRatio = " + node.getHdrRadio());
                if (node.getHdrRadio() > 1) {
                    node.resetPaint();
                    if (hdrController != null) {
                        hdrController.onProgress(1.02f);
                    }
                }
                notifyInvalidate();
            }
        });
        appearAnimation.running = true;
        addAnimation(node.getEffectId(), appearAnimation);

        AppLogger.logInfo("AmbientLightEffect", "effectId:" + node.getEffectId() + " startAppearAnimation remove hideAnimation:" + node.getHideAnimator().hashCode());
        node.getHideAnimator().running = false;
        removeAnimation(node.getEffectId(), node.getHideAnimator());
        playTogether(node.getEffectId());
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        AppLogger.logInfo("AmbientLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }

    //显示环境光动效
    public void showAmbientEffect(int effectId) {
        // Without real-time blur the call returns before the trace section opens, so no node is
        // attached.
        if (!AmbientBlurUtils.isRealtimeBlurEnabled(appContext)) {
            AppLogger.logInfo("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
            return;
        }
        AppLogger.logInfo("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.showAmbientEffect");
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            // The renderer is removed before it is added again, so a repeated show re-attaches the
            // same renderer.
            removeNode(node.getRenderer());
            addNode(node.getRenderer());
            node.applyBlurState();
            // A zero duration shows the node at once, with no animation and no HDR report.
            // Otherwise, for a ratio of 1.5, onProgress(1.5) is sent first and onProgress(1.02f)
            // follows when the appear animation ends.
            if (node.getDuration() == 0) {
                notifyInvalidate();
            } else {
                if (node.getHdrRadio() > 1) {
                    if (hdrController != null) {
                        hdrController.onProgress(node.getHdrRadio());
                    }
                }
                runAppearAnimation(node);
            }
        }
        Trace.endSection();
    }

    public int getEffectState() {
        return effectState;
    }

    /**
     * The first call for an id creates a type 1 node. Later calls only update its radius and
     * position. An id that already holds another node type is rejected with a warning.
     */
    public void addCircleAmbientEffect(int effectId, float radius, float procX, float procY) {
        AppLogger.logInfo("AmbientLightEffect", "addCircleAmbientEffect effectId = " + effectId + ", radius = " + radius + ", x = " + procX + ", y = " + procY);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        AmbientEffectNode node = effectMap.get(effectId);
        if (node == null) {
            node = new AmbientEffectNode(1, appContext);
            node.setEffectId(effectId);
            effectMap.put(effectId, node);
            node.getRenderer().setTranslated(false);
            node.initPaint();
            // Vibrancy is switched on only for nodes created while the inherited enabled flag is
            // set; existing nodes are left as they are.
            if (enabled) {
                node.enableVibrancy();
            }
        } else if (node.getType() != 1) {
            AppLogger.logWarn("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
            return;
        }
        node.setGradientRadius(radius);
        node.getRenderer().setPosition(procX, procY);
        // When the global "ambient_debug_key" is 1, global settings override the HDR ratio,
        // duration, gradient radius and blur radius. For example, a radius of 100 with a debug
        // circle value of 10 gives a gradient radius of 100 plus dpToPx(10) pixels.
        if (GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_key", 0) == 1) {
            node.setHdrRadio(GlobalSettingsUtils.getGlobalFloat(appContext, "ambient_debug_hdr_key", 1.0f));
            node.setDuration(GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_animation_duration_radius_key", 200));
            node.setGradientRadius(radius + DensityUtils.dpToPx(appContext, GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_circle_d_key", 0)));
            node.setBlurRadius(GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_radius_key", 100));
        }
        notifyInvalidate();
        Trace.endSection();
    }


    //隐藏环境光动效
    public void hideAmbientLightEffect(int effectId, AmbientEffectNode.EffectListener listener) {
        AppLogger.logInfo("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            if (node.getDuration() == 0) {
                removeNode(node.getRenderer());
                notifyInvalidate();
            } else {
                runHideAnimation(node, listener);
            }
            if (node.getHdrRadio() > 1) {
                node.resetPaint();
                if (hdrController != null) {
                    hdrController.onProgress(1.02f);
                }
            }
        }
        Trace.endSection();
    }

    /**
     * Forwards the ratio to the node's setMinSize.
     */
    public void setEffectRatio(int effectId, float ratio) {
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            node.setMinSize(ratio);
        }
    }

    /**
     * The debug override is applied after the caller's value, so while "ambient_debug_key" is 1
     * the duration comes from the settings (default 200). A duration of 0 makes later shows and
     * hides instant.
     */
    public void setAnimationDuration(int effectId, int duration) {
        AppLogger.logInfo("AmbientLightEffect", "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            node.setDuration(duration);
        }
        if (node != null && GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_key", 0) == 1) {
            node.setDuration(GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_animation_duration_radius_key", 200));
        }
    }

    /**
     * As with the duration, the debug blur radius (default 100) replaces the caller's value while
     * "ambient_debug_key" is 1.
     */
    public void setBlurRadius(int effectId, float radius) {
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            AppLogger.logInfo("AmbientLightEffect", "setBlurRadius effectId = " + effectId + ", blurRadius = " + radius);
            node.setBlurRadius(radius);
        }
        if (node != null && GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_key", 0) == 1) {
            node.setBlurRadius(GlobalSettingsUtils.getGlobalInt(appContext, "ambient_debug_radius_key", 100));
        }
    }

    public void setColorStops(int effectId, int[] colors, float[] position, float[] alpha) {
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            // The node takes the arrays in the order colours, alphas, positions, which differs
            // from this method's parameter order.
            node.setColorsAndAlphas(colors, alpha, position);
        }
    }

    /**
     * Light colour of one effect, channels in 0..1 (AmbientLightDrawable.setLightColor). The paint
     * keeps its alpha, which the appear and hide animations drive.
     */
    public void setLightColor(int effectId, float r, float g, float b) {
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            Paint paint = node.getRenderer().getPaint();
            // Color.rgb with float channels yields an opaque colour, so setColor would reset the
            // alpha to 255 without the saved value.
            int alpha = paint.getAlpha();
            paint.setColor(Color.rgb(r, g, b));
            paint.setAlpha(alpha);
            notifyInvalidate();
        }
    }

    /**
     * Light intensity of one effect (AmbientLightDrawable.setIntensity), as the node's HDR ratio;
     * the node keeps its ratio for values outside 1..8.
     */
    public void setIntensity(int effectId, float intensity) {
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            node.setHdrRadio(intensity);
        }
    }

    /**
     * Motion speed of one effect (AmbientLightDrawable.setSpeed). The lights of this effect grow and
     * fade in place and do not move, so only the call is logged.
     */
    public void setSpeed(int effectId, float speed) {
        AppLogger.logInfo("AmbientLightEffect", "setSpeed effectId = " + effectId + ", speed = " + speed + " (lights do not move)");
    }

    /**
     * Only type 1 and type 4 nodes take the new size, gradient radius and position; nodes of other
     * types get just a redraw, and an unknown id only logs the call.
     */
    public void updateAmbientLightSizeAndPosition(int effectId,
                                                  float w, float h,
                                                  float gradientRadius, float x, float y) {
        AppLogger.logInfo("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + w + ",effectHeight=" + h + ",centerX=" + x + ",centerY=" + y);
        AmbientEffectNode node = effectMap.get(effectId);
        if (node != null) {
            int type = node.getType();
            if (type == 1 || type == 4) {
                node.setSize(w, h);
                node.setGradientRadius(gradientRadius);
                node.getRenderer().setPosition(x, y);
            }
            notifyInvalidate();
        }
    }
}
