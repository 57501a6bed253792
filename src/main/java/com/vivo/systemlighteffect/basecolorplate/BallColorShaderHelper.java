/*
 * Turns a color plate chosen by type into flat float arrays that a shader can read, and refreshes
 * them once per frame. The constructor takes the plate and ball templates from the
 * BallColorShaderManager singleton and wraps them in a ChangePlate. Each refresh advances that
 * ChangePlate first and then copies its end colors, start colors and current color into the three
 * output arrays. The getters return the same arrays each time, and they are overwritten in place
 * on every refresh.
 */
package com.vivo.systemlighteffect.basecolorplate;

import app.render.util.AppLogger;
import app.ball.color.curve.ColorBall;
import app.ball.color.curve.ColorBallData;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class BallColorShaderHelper {
    private final BallColorShaderManager shaderManager;
    private ColorBallData state;
    private final ColorBall[] ballColors;
    /**
     * Sized for six balls of three floats each, so the plate's colorTable must have at most six
     * entries or the copy loops run past the end.
     */
    private final float[] normalizedColors;
    private final float[] plateColors;
    private final float[] baseColor;
    ChangePlate changePlate;
    /**
     * Stays 1.0 until setScreenSize is called.
     */
    private float scale;

    public BallColorShaderHelper(int type, float alpha) {
        scale = 1.0f;
        shaderManager = BallColorShaderManager.getInstance();
        new Handler(Looper.getMainLooper());
        state = shaderManager.getColorPlate(type);
        // alpha divides every normalized component, so it must not be zero.
        state.alphaScale = alpha;
        ballColors = shaderManager.getNodes(isSpecialType(type));
        changePlate = new ChangePlate(this, null, getBallCount(), state, ballColors, 0);
        normalizedColors = new float[18];
        plateColors = new float[18];
        baseColor = new float[3];
    }

    private void copyBaseColor() {
        baseColor[0] = changePlate.currentColor[0];
        baseColor[1] = changePlate.currentColor[1];
        baseColor[2] = changePlate.currentColor[2];
    }

    private void copyPlateColors() {
        for (int i = 0; i < state.colorTable.length; i++) {
            plateColors[i * 3] = changePlate.startColors[i][0];
            plateColors[(i * 3) + 1] = changePlate.startColors[i][1];
            plateColors[(i * 3) + 2] = changePlate.startColors[i][2];
        }
    }

    /**
     * Writes the end colors into the shared ColorBall nodes and stores them scaled by screen size
     * and divided by alphaScale; for example positionX 540 at scale 0.667 and alphaScale 1 gives
     * 360.
     */
    private void updateNormalizedColors() {
        for (int i = 0; i < state.colorTable.length; i++) {
            ballColors[i].positionX = changePlate.endColors[i][0];
            ballColors[i].positionY = changePlate.endColors[i][1];
            ballColors[i].colorLevel = changePlate.endColors[i][2];
            normalizedColors[i * 3] = (ballColors[i].positionX * scale) / state.alphaScale;
            normalizedColors[(i * 3) + 1] = (ballColors[i].positionY * scale) / state.alphaScale;
            normalizedColors[(i * 3) + 2] = (ballColors[i].colorLevel * scale) / state.alphaScale;
        }
    }

    public void refresh(int frame) {
        // Advancing must come first because the three copies below read the arrays and color that
        // advance just rewrote.
        changePlate.advance(frame);
        updateNormalizedColors();
        copyPlateColors();
        copyBaseColor();
    }

    public float[] getBaseColor() {
        return baseColor;
    }

    public float[] getPlateColors() {
        return plateColors;
    }

    public int getBallCount() {
        return state.colorTable.length;
    }

    public ColorBallData getState() {
        return state;
    }

    public float[] getNormalizedColors() {
        return normalizedColors;
    }

    public void setScreenSize(int width, int height) {
        // Scales relative to a 1080 short side; a 720x1280 screen gives 720 / 1080 ≈ 0.667.
        scale = Math.min(width, height) / 1080.0f;
    }

    /**
     * One link in a chain of plate transitions, where next is the plate being faded from and the
     * chain is cut once this plate's 1000-unit window has passed.
     */
    static class ChangePlate {
        final BallColorShaderHelper owner;
        final ColorBallData plateState;
        final boolean wraps;
        final int startTime;
        float[][] startColors;
        float[][] endColors;
        float[] currentColor;
        int endTime;
        ChangePlate next;
        boolean complete = false;
        private final ColorBall[] ballCopies;

        ChangePlate(BallColorShaderHelper owner, ChangePlate successor, int ballCount, ColorBallData target, ColorBall[] templates, int startTime) {
            this.owner = owner;
            plateState = new ColorBallData(target);
            ballCopies = Arrays.copyOf(templates, templates.length);
            this.startTime = startTime;
            startColors = new float[ballCount][3];
            endColors = new float[ballCount][3];
            currentColor = target.colorValues;
            // Runs before next is assigned, so the first fill always takes the branch with no
            // predecessor.
            applyColors(startTime);
            next = successor;
            // The time value wraps around at 200000
            endTime = startTime + 1000;
            wraps = endTime > 200000;
        }

        /**
         * Marks the transition complete and drops the predecessor as soon as time falls outside
         * startTime to endTime, with the window split across the wrap point when wraps is set.
         */
        private void checkFinished(int time) {
            if (!complete) {
                boolean inRange = wraps
                        ? time >= startTime || time <= endTime - 200000
                        : time >= startTime && time <= endTime;
                if (!inRange) {
                    complete = true;
                    next = null;
                }
            }
        }

        private float getProgress(int time) {
            if (complete) return 1.0f;
            // Unwraps time after the wrap point; with startTime 199500, time 300 becomes 200300,
            // which gives progress 0.8.
            if (wraps && time < startTime) time += 200000;
            float progress = (time - startTime) / 1000f;
            if (progress > 1.0f) {
                AppLogger.logError("BallColorShaderHelper", "getChangePlateAnimProgress error" + progress);
                progress = 1.0f;
            }
            return progress;
        }

        void advance(int time) {
            // Updates the predecessor first so that its currentColor and color arrays are current
            // before this plate blends from them.
            if (next != null) next.advance(time);
            checkFinished(time);
            applyColors(time);
        }

        void applyColors(int time) {
            BallColorShaderManager shader = owner.shaderManager;
            // With no predecessor, updateNodes gets nulls and -1 in place of the blend inputs;
            // otherwise it blends from the predecessor toward this plate by progress t.
            if (complete || next == null) {
                currentColor = plateState.colorValues;
                shader.updateNodes(ballCopies, plateState, time, null, null, -1.0f, startColors, endColors);
            } else {
                float t = getProgress(time);
                currentColor = shader.lerpRgb(next.currentColor, plateState.colorValues, t);
                shader.updateNodes(ballCopies, plateState, time, next.startColors, next.endColors, t, startColors, endColors);
            }
        }
    }

    private boolean isSpecialType(int type) {
        return type == 301 || type == 302;
    }
}
