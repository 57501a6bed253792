/*
 * Draws a full-rectangle canvas node whose paint carries a DiffusionShader in DST_IN blend mode,
 * so it masks what is already on the canvas by the shader's alpha instead of adding color. The
 * public setters write straight into shader parameters. playAnimation registers four eased
 * AnimationParams under the same key 1003 on a BaseCanvasEffect. Two of them drive the shader's
 * width and height scales, first from 0 to 0.5 and then from 0.5 to 1. The other two drive the
 * inner gradient width from startRadius through midRadius to endRadius.
 */
package com.vivo.systemlighteffect.panellight;

import app.effect.shader.DiffusionShader;
import ui.animation.core.AnimationParams;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class PanelLightEffect extends CanvasRender.RectNode {
    /**
     * Radii for the gradient-width tween. Start and mid are both 200, so the first radius step
     * holds the width at 200 and only the second step grows it, e.g. to 300 at value 0.5.
     */
    private float startRadius = 200;
    private float midRadius = 200;
    private float endRadius = 400;
    private final DiffusionShader shader;

    public PanelLightEffect(Context context) {
        super(new Paint());
        shader = new DiffusionShader(context);
        shader.setColor(Color.BLACK);
        paint.setShader(shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    private void setRadius(float radius) {
        shader.setDiffusionInGradientWidth(radius);
    }

    public void setPosition2(float x, float y) {
        shader.setDiffusionPos(x, y);
    }

    public void playAnimation(BaseCanvasEffect baseCanvasEffect, AnimationParams.OnEndListener listener) {

        PathInterpolator pathInterpolator1_1 = new PathInterpolator(0.78f, 0.0f, 0.92f, 0.47f);

        AnimationParams nodeAnimation1_1 = new AnimationParams(0, 500, pathInterpolator1_1, new AnimationParams.OnUpdateListener() {
            @Override
            public void onUpdate(float value) {
                // Both scales reach 0.5 at value 1, which is the level the third phase starts
                // from.
                setAlpha(0.5f * value);
                setBlurRadius(0.5f * value);
            }
        });
        baseCanvasEffect.addAnimation(1003, nodeAnimation1_1);

        PathInterpolator pathInterpolator1_2 = new PathInterpolator(0.44f, 0.0f, 0.76f, 0.0f);

        AnimationParams nodeAnimation1_2 = new AnimationParams(0, 250, pathInterpolator1_2, new AnimationParams.OnUpdateListener() {
            @Override
            public void onUpdate(float v) {
                float delta1 = midRadius - startRadius;
                setRadius(startRadius + v * delta1);
            }
        });
        baseCanvasEffect.addAnimation(1003, nodeAnimation1_2);

        PathInterpolator pathInterpolator1_3 = new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f);

        AnimationParams nodeAnimation1_3 = new AnimationParams(500, 750, pathInterpolator1_3, null, new AnimationParams.OnUpdateListener() {
            @Override
            public void onUpdate(float value) {
                // Skips value 0 so an update at this phase's start does not write 0.5 over what
                // the first phase left. Values above 0 move the scales from 0.5 toward 1.
                if (value > 0) {
                    setAlpha(0.5f + 0.5f * value);
                    setBlurRadius(0.5f + 0.5f * value);
                }
            }
        }, new AnimationParams.OnEndListener() {
            @Override
            public void onEnd() {
                // The caller's listener may be null, and only this phase forwards an end callback
                // to it.
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        baseCanvasEffect.addAnimation(1003, nodeAnimation1_3);

        PathInterpolator pathInterpolator1_4 = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);

        AnimationParams nodeAnimation1_4 = new AnimationParams(250, 250, pathInterpolator1_4, new AnimationParams.OnUpdateListener() {
            @Override
            public void onUpdate(float value) {
                // Uses the same zero guard: value 0 would write midRadius and is skipped.
                // Otherwise the width goes from 200 to 400, e.g. value 0.25 gives 250.
                if (value > 0) {
                    float delta2 = endRadius - midRadius;
                    setRadius(midRadius + value * delta2);
                }
            }
        });
        baseCanvasEffect.addAnimation(1003, nodeAnimation1_4);

    }

    /**
     * Despite its name, this writes the shader's diffusion height scale, while setAlpha writes the
     * width scale. The animation always passes both the same value.
     */
    public void setBlurRadius(float radius) {
        shader.setDiffusionHeightScale(radius);
    }

    public void setAlpha(float alpha) {
        shader.setDiffusionWidthScale(alpha);
    }

    public void setOffset(float x, float y) {
        shader.setDiffusionSize(x, y);
    }

    public void setRenderMode(int renderMode) {
        shader.setEffectType(renderMode);
    }

    public void setSpread(float spread) {
        shader.setOuterAlpha(spread);
    }

}
