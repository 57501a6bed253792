/*
 * Draws a scanning arc as a rounded-rect node filled by an ArcEffectShader and runs it with a 2000
 * ms animation registered under id 3001. The size listener sizes the node to the inset area and
 * loads the shader's resolution, color and base radii. Each animation tick then widens both radii
 * by fixed steps, fades brightness and lowers the paint's HDR ratio. The tick and end listeners
 * share the offset fields, and the end listener calls setArcMove(false), which zeroes them.
 */
package com.vivo.systemlighteffect.panellight;

import app.render.util.AppLogger;
import app.render.util.HdrUtils;

import android.content.Context;
import android.graphics.Paint;

import app.effect.shader.ArcEffectShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import ui.animation.core.AnimationParams;

/**
 * Arc scan light effect implementation.
 */
public class ArcScanLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "ArcScanSurfaceLightEffect";

    /**
     * Base radii given to the shader; each tick adds arcSweepOffset and arcSpreadOffset to them,
     * so the live outer radius is 1.2 plus 0.01 per tick.
     */
    private float arcStartRadius = 1.2f;
    private float arcSweepOffset = 0f;
    private float arcEndRadius = 0.9f;
    private float arcSpreadOffset = 0f;
    private float[] arcColor = { 1f, 1f, 1f };
    private float arcMaxWidth = 1.4f;
    private float arcHdrRatio = 2.0f;
    private boolean isArcActive;
    private Paint arcPaint;
    private ArcEffectShader arcShader;
    private CanvasRender.RoundRectNode arcRenderer;

    public ArcScanLightEffect(Context context) {
        super(context);
        initArcScanLight();
    }

    private void initArcScanLight() {
        AppLogger.logInfo(TAG, "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcEffectShader(context);
        arcPaint.setShader(arcShader);
        arcRenderer = new CanvasRender.RoundRectNode(arcPaint);
        arcRenderer.setSizeListener((w, h, oldw, oldh) -> onArcSizeChanged(w, h, oldw, oldh));
        arcRenderer.setUseG2RoundRect(false);

        int arcAnimDuration = 2000;
        addAnimation(3001, new AnimationParams(0, arcAnimDuration, new AnimationParams.OnUpdateListener() {
            @Override
            public void onUpdate(float progress) {
                isArcActive = true;

                // Only a tick with progress exactly 0 turns arc movement on.
                if (progress == 0f) {
                    setArcMove(true);
                }

                // The steps are per tick, not per unit of progress, so the growth depends on how
                // many updates arrive: after 100 ticks the outer radius is 1.2 + 1.0 = 2.2 and the
                // inner radius is 0.9 + 0.5 = 1.4.
                arcSweepOffset += 0.01f;
                arcSpreadOffset += 0.005f;
                arcShader.setOuterRadius(arcStartRadius + arcSweepOffset);
                arcShader.setInsideRadius(arcEndRadius + arcSpreadOffset);
                // Brightness falls linearly from 1.4 at progress 0 to 0.4 at progress 1, and the
                // HDR ratio below falls from 6.0 to 1.0 over the same range.
                arcShader.setBrightness(arcMaxWidth - progress);
                arcShader.setTime(progress);

                switchHdrInfo(true, 6.0f - progress * 5f);
            }
        }, new AnimationParams.OnEndListener() {
            @Override
            public void onEnd() {
                isArcActive = false;
                setArcMove(false);
                switchHdrInfo(false, 1.0f);
            }
        }));
        addNode(arcRenderer);
    }

    private void onArcSizeChanged(int w, int h, int oldw, int oldh) {
        AppLogger.logInfo(TAG, "[setOnSizeChangedListener] w:" + w + ", h:" + h);
        if (arcRenderer == null) return;

        // The node spans the view minus its insets, for example 1080 wide with 24 px side insets
        // gives 1032, and the shader resolution below reads back that node size.
        arcRenderer.setSize(w - leftInset - rightInset, h - topInset - bottomInset);

        arcRenderer.setRadii(cornerRadius, cornerRadius);
        if (arcShader != null) {
            arcShader.setResolution(arcRenderer.getWidth(), arcRenderer.getHeight());
            arcShader.setColor(arcColor);
            arcShader.setOuterRadius(arcStartRadius);
            arcShader.setInsideRadius(arcEndRadius);
            arcShader.setDisplacementSpeed(arcHdrRatio);
        }
    }

    private void setArcMove(boolean move) {
        AppLogger.logInfo(TAG, "[setArcMove] move:" + move);
        if (arcShader != null) {
            arcShader.setArcMoving(move);
        } else {
            AppLogger.logWarn(TAG, "[setArcMove] mArcShader is null");
        }

        // Offsets are cleared only on stop, so the next run starts again from the base radii.
        if (!move) {
            arcSweepOffset = 0f;
            arcSpreadOffset = 0f;
        }
    }

    private void switchHdrInfo(boolean hdrEnable, float hdrRatio) {
        AppLogger.logInfo(TAG, "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
        if (arcPaint != null) {
            HdrUtils.setPaintHdrInfo(arcPaint, hdrEnable, hdrRatio);
        }
    }
}
