/*
 * Animates a card's ambient light as groups of two gradient states drawn over a warped mesh. A
 * repeating 10000 ms animation drives advanceFrame, which steps a frame counter, recomputes the
 * per-side alphas and cross-fades each pair's colors. A separate 250 ms animation fades one group
 * out and another in, then drops the faded group. draw pushes mesh geometry and shader uniforms
 * for each pair before the base class renders. setSize must run before the first draw, because it
 * loads the mesh asset and builds the meshData and meshWarper that applyUniforms reads.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingDataParser;
import com.vivo.systemlighteffect.meshwarp.SimpleMeshGrid;

import app.render.util.AppLogger;
import ui.animation.core.AnimationParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MusicRhythmCardAmbientEffect extends BaseCanvasEffect {

    /**
     * Maps a group id to its pair of states; only groups holding exactly two entries are animated
     * and drawn, and the first entry in iteration order acts as the left side.
     */
    private Map<Integer, Map<Integer, AmbientLightState>> rippleGroups =
            new HashMap<>();
    private SimpleMeshGrid meshWarper;
    private MeshWarpingDataParser meshData;

    /**
     * Normalized value last reported by the 10000 ms animation, used by applyUniforms to pick the
     * mesh frame.
     */
    private float progress;
    private int frameCounter;
    /**
     * 0.8 matches what updateAlphas yields at the start and end of a cycle, so the first frame
     * does not jump.
     */
    private float leftAlpha = 0.8f;
    private float rightAlpha = 0.8f;
    /**
     * 1 and 0 are the resting values that onAlphaEnd restores.
     */
    private float fadeInAlpha = 1.0f;
    private float fadeOutAlpha = 0.0f;

    /**
     * While no group uses the key Integer.MIN_VALUE, these ids match nothing and every group draws
     * at a group alpha of 1.
     */
    private int fadeOutId = Integer.MIN_VALUE;
    private int fadeInId = Integer.MIN_VALUE;
    private Context context3;
    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        new HashMap<>(2);
        context3 = context;

        AnimationParams rippleExpand;

        // Each update of this 10000 ms animation calls advanceFrame with the animation value.
        rippleExpand = new AnimationParams(0, 10000, this::advanceFrame,
                () -> AppLogger.logDebug("MusicRhythmCardAmbientEffect", "onEnd"));
        rippleExpand.setRepeat(1, Integer.MAX_VALUE);
        addAnimation(1, rippleExpand);
        // Short fade whose value t cross-fades the fade-in and fade-out groups; its end handler
        // removes the faded-out group.
        addAnimation(1, new AnimationParams(0, 250, this::onAlphaUpdate, this::onAlphaEnd));
    }

    private void updateRipplePositions() {
        ArgbEvaluator evaluator = ArgbEvaluator.getInstance();
        for (Map.Entry<Integer, Map<Integer, AmbientLightState>> ripple : rippleGroups.entrySet()) {
            Map<Integer, AmbientLightState> paintState = ripple.getValue();
            if (paintState != null) {
                Set<Map.Entry<Integer, AmbientLightState>> entrySet = paintState.entrySet();
                // Left and right both need an entry, so groups that are not exactly a pair are
                // skipped.
                if (entrySet.size() != 2) {
                    continue;
                }
                // colorLeft holds the first key only to mark that the left side is taken; the
                // second entry becomes right.
                int colorLeft = Integer.MIN_VALUE;
                AmbientLightState left = null, right = null;
                int[] colorsLeftCurrent = new int[2], colorsRightCurrent = new int[2];
                int colorLeftRadial = -1, colorRightRadial = -1;
                int colorLeftBorder = -1, colorRightBorder = -1;
                for (Map.Entry<Integer, AmbientLightState> entry : entrySet) {
                    if (colorLeft == Integer.MIN_VALUE) {
                        colorLeft = entry.getKey();
                        left = entry.getValue();
                        // Width and height are read as the pair's two source colors, while the
                        // copied arrays are the working colors that get overwritten.
                        colorLeftRadial = left.getWidth();
                        colorLeftBorder = left.getHeight();
                        System.arraycopy(left.getColors(), 0, colorsLeftCurrent, 0, 2);
                    } else {
                        right = entry.getValue();
                        colorRightRadial = right.getWidth();
                        colorRightBorder = right.getHeight();
                        System.arraycopy(entry.getValue().getColors(), 0, colorsRightCurrent, 0,2);
                    }
                }
                // 0.0033333334 is 1/300, so the blend fraction runs 0..1 over 300 counted frames,
                // moving left toward right's colors and right toward left's; at frameCounter 150
                // each side sits halfway.
                if (frameCounter <= 300) {
                    colorsLeftCurrent[0] = (int)evaluator.evaluate(0.0033333334f * frameCounter, colorLeftRadial, colorRightRadial);
                    colorsLeftCurrent[1] = (int)evaluator.evaluate(0.0033333334f * frameCounter, colorLeftBorder, colorRightBorder);
                    left.setColors(colorsLeftCurrent);
                    colorsRightCurrent[0] = (int)evaluator.evaluate(0.0033333334f * frameCounter, colorRightRadial, colorLeftRadial);
                    colorsRightCurrent[1] = (int)evaluator.evaluate(0.0033333334f * frameCounter, colorRightBorder, colorLeftBorder);
                    if (right != null) {
                        right.setColors(colorsRightCurrent);
                    }
                } else {
                    // Frames 301..600 run the blend back from the swapped colors, starting at a
                    // fraction of about 0.0033, so at 600 each side is back on its own colors.
                    colorsLeftCurrent[0] = (int)evaluator.evaluate(0.0033333334f *(frameCounter - 300), colorRightRadial, colorLeftRadial);
                    colorsLeftCurrent[1] = (int)evaluator.evaluate(0.0033333334f *(frameCounter - 300), colorRightBorder, colorLeftBorder);
                    left.setColors(colorsLeftCurrent);
                    colorsRightCurrent[0] = (int)evaluator.evaluate(0.0033333334f *(frameCounter - 300), colorLeftRadial, colorRightRadial);
                    colorsRightCurrent[1] = (int)evaluator.evaluate(0.0033333334f *(frameCounter - 300), colorLeftBorder, colorRightBorder);
                    if (right != null) {
                        right.setColors(colorsRightCurrent);
                    }
                }

            }
        }
    }

    /**
     * Counts update callbacks, not milliseconds: resetting before the increment keeps frameCounter
     * in 1..600, one full out-and-back color swap. Alphas and colors are refreshed before progress
     * is stored, and draw reads all three.
     */
    private void advanceFrame(float value) {
        if (frameCounter >= 600) {
            frameCounter = 0;
        }
        frameCounter++;
        // scale the normalized progress to the 10000 ms cycle
        updateAlphas(value * 10000f);
        updateRipplePositions();
        this.progress = value;
    }

    private void onAlphaUpdate(float t) {
        AppLogger.logDebug("MusicRhythmCardAmbientEffect", "alpha animation t=" + t);
        // The incoming group's alpha rises with t while the outgoing one falls, so the two always
        // sum to 1.
        fadeInAlpha = t;
        fadeOutAlpha = 1.0f - t;
    }

    private void onAlphaEnd() {
        AppLogger.logDebug("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
        fadeInAlpha = 1.0f;
        fadeOutAlpha = 0.0f;

        // Removing only after the fade keeps the outgoing group visible until its alpha reaches 0.
        rippleGroups.remove(fadeOutId);
    }

    private void applyUniforms() {
        // Fills the grid's position array with the mesh frame for the current progress; every
        // render node below receives that same array.
        meshData.getFrameData2(progress, meshWarper.getPositions());
        for (Map.Entry<Integer, Map<Integer, AmbientLightState>> ripple : rippleGroups.entrySet()) {
            float rgAlpha;
            if (ripple.getKey() == fadeOutId) {
                rgAlpha = fadeOutAlpha;
            } else if (ripple.getKey() == fadeInId) {
                rgAlpha = fadeInAlpha;
            } else {
                rgAlpha = 1.0f;
            }

            Map<Integer, AmbientLightState> paintState = ripple.getValue();
            if (paintState != null) {
                Set<Map.Entry<Integer, AmbientLightState>> entrySet = paintState.entrySet();
                if (entrySet.size() != 2) {
                    // This returns rather than continues, so a malformed group ends the pass and
                    // groups after it keep their previous uniforms.
                    return;
                }
                int i = 0;
                for (Map.Entry<Integer, AmbientLightState> entry: entrySet) {
                    entry.getValue().getRenderNode().setVertices(meshWarper.getPositions());
                    entry.getValue().getRenderNode().setIndices(meshWarper.getIndices());
                    entry.getValue().getRenderNode().setTexCoords(meshWarper.getTextureCoords());
                    // center gets blurRadius and offsetX, and radius gets half of cornerRadius and
                    // of offsetY; the uniform names must match the shader's declarations.
                    entry.getValue().getShader().setFloatUniform("center",
                            entry.getValue().getBlurRadius(), entry.getValue().getOffsetX());
                    entry.getValue().getShader().setFloatUniform("radius",
                            entry.getValue().getCornerRadius() / 2f, entry.getValue().getOffsetY() / 2f);
                    float reAlpha;
                    // The first entry takes leftAlpha and multiplies it by the group alpha, so
                    // 0.75 × 0.4 gives 0.3 and a side fades together with its group.
                    if (i == 0) {
                        reAlpha = leftAlpha;
                    } else {
                        reAlpha = rightAlpha;
                    }
                    entry.getValue().getShader()
                            .setFloatUniform("uAlpha", reAlpha * rgAlpha);
                    i++;
                    // Packed ARGB ints become 0..1 floats; 0xFF804020 gives 0.502, 0.251, 0.125,
                    // 1.0.
                    entry.getValue().getShader().setFloatUniform("centerColor",
                            (Color.red(entry.getValue().getColors()[0]) / 255f),
                            Color.green(entry.getValue().getColors()[0]) / 255f,
                            Color.blue(entry.getValue().getColors()[0]) / 255f,
                            Color.alpha(entry.getValue().getColors()[0]) / 255f);
                    entry.getValue().getShader().setFloatUniform("edgeColor",
                            Color.red(entry.getValue().getColors()[1]) / 255f,
                            Color.green(entry.getValue().getColors()[1]) / 255f,
                            Color.blue(entry.getValue().getColors()[1]) / 255f,
                            Color.alpha(entry.getValue().getColors()[1]) / 255f);
                }

            }
        }
    }

    /**
     * Splits the 10000 ms cycle into four 2500 ms linear ramps: left goes 0.8→0.5→1.0→0.5→0.8
     * while right goes 0.8→1.0→0.5→1.0→0.8, so the cycle ends where it began. At 3750, t is 0.5
     * and both sides are 0.75. Math.max only changes a negative value in the first quarter.
     */
    private void updateAlphas(float value) {
        if (value >= 7500f) {
            float t = (value - 7500f) / 2500f;
            leftAlpha = 0.5f + Math.max(t, 0f) * 0.3f;
            rightAlpha = 1f - Math.max(t, 0f) * 0.2f;
        } else if (value >= 5000f) {
            float t = (value - 5000f) / 2500f;
            leftAlpha = 1f - Math.max(t, 0f) * 0.5f;
            rightAlpha = 0.5f + Math.max(t, 0f) * 0.5f;
        } else if (value >= 2500f) {
            float t = (value - 2500f) / 2500f;
            leftAlpha = 0.5f +  Math.max(t, 0f) * 0.5f;
            rightAlpha = 1f - Math.max(t, 0f) * 0.5f;
        } else {
            float t = value / 2500f;
            leftAlpha = 0.8f -  Math.max(t, 0f) * 0.3f;
            rightAlpha = 0.8f + Math.max(t, 0f) * 0.2f;
        }
    }
    @Override
    public void draw(Canvas canvas) {
        // Uniforms must be set before super.draw so this frame renders with them.
        applyUniforms();
        super.draw(canvas);
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        AppLogger.logDebug("onSizeChanged","w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        // Rebuilds the mesh on each resize from an asset authored at 1166×530, the same size given
        // to SimpleMeshGrid.
        byte[] raw = app.render.util.ResourceReader.readAssetBytes(
                new app.render.util.ContextHolder(context3, 1,
                        "sample/mesh_data_1166x530.bin"));
        meshData = new MeshWarpingDataParser();
        meshData.init3(raw);
        meshWarper = new SimpleMeshGrid(1166, 530, meshData.getHeader().columns, meshData.getHeader().rows);
        // Scale maps asset coordinates to the view; a 583×265 view gives 0.5 on each axis.
        meshData.setScale((float) w / 1166, (float) h / 530);
        // Texture coordinates are taken once from the frame at progress 0, unlike positions, which
        // applyUniforms refreshes on each draw.
        meshData.getFrameData2(0f,meshWarper.getTextureCoords());
    }
}
