/*
 * Supplies color data for a six-ball color plate and advances the balls each frame, all from one
 * lazily created shared instance. getColorPlate turns a plate id into a ColorBallData.
 * getPlateColors picks seven ARGB colors: the first six become RGB float rows and the seventh
 * becomes a separate ball color. getScale picks a two-value scale for the current dark or light
 * mode, and results are cached per id and mode. getNodes builds six ColorBall nodes per mode once.
 * updateNodes moves them, samples the plate's color table at each node's alpha, and writes colors
 * and position values into caller arrays, optionally blended with earlier values.
 */
package com.vivo.systemlighteffect.basecolorplate;

import app.render.util.AppLogger;
import app.core.base.util.PassThroughLightColorPlate;

import app.ball.color.curve.ArcRing;
import app.ball.color.curve.ColorBall;
import app.ball.color.curve.ColorBallData;

import android.graphics.Color;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 色彩内核管理器
 */
public class BallColorShaderManager {

    private static final String TAG = "BallColorShaderManager";

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile BallColorShaderManager instance;

    /**
     * These are light-mode scale pairs per plate id. getScale falls back to {1, 1} for ids not
     * listed.
     */
    private static final Map<Integer, float[]> lightPlateScales = new HashMap<Integer, float[]>() {{
        put(106, new float[]{0.92f, 1.2f});
        put(205, new float[]{1.8f, 1.66f});
        put(301, new float[]{1.6f, 1.0f});
    }};

    /**
     * These are dark-mode scale pairs. Id 301 appears in both maps with different values, so its
     * scale depends on the mode.
     */
    private static final Map<Integer, float[]> darkPlateScales = new HashMap<Integer, float[]>() {{
        put(301, new float[]{1.2f, 1.2f});
        put(107, new float[]{1.2f, 0.8f});
        put(108, new float[]{1.2f, 0.75f});
        put(303, new float[]{0.48f, 2.0f});
    }};

    /**
     * Created lazily by getNodes on first request for dark mode and then reused.
     */
    private ColorBall[] darkNodes;
    private ColorBall[] lightNodes = null;

    /**
     * Each array has six row slots that start null. getColors returns the array itself, so a write
     * by one caller is seen by every later caller.
     */
    private final float[][] darkColors = new float[6][];
    private final float[][] lightColors = new float[6][];

    /**
     * Six row slots that start null. getInitialColors returns this same array, not a copy.
     */
    private final float[][] initialColors = new float[6][];
    /**
     * Keyed by id * 2 plus a dark-mode bit, so each id has separate light and dark entries.
     */
    private final HashMap<Integer, ColorBallData> colorPlateCache = new HashMap<>();

    private BallColorShaderManager() {
    }

    /**
     * Double-checked locking takes the lock only while no instance exists yet. Later calls read
     * the volatile field without synchronizing.
     */
    public static BallColorShaderManager getInstance() {
        if (instance == null) {
            synchronized (BallColorShaderManager.class) {
                if (instance == null) {
                    instance = new BallColorShaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new array on each call. getNodes is what caches it per mode. Every node gets its
     * own ArcRing and fixed layout constants. The fourth ColorBall argument takes each value 0 to
     * 5 exactly once across the six nodes.
     */
    private ColorBall[] createNodes(boolean isDarkMode) {
        ColorBall[] nodes = new ColorBall[6];
        ArcRing arcRing;
        arcRing = new ArcRing(240f + 300f, 600f * 2, 500f, 1080, 2400,
                Math.PI / -8.0f, 0.0f, 1.0f);
        nodes[0] = new ColorBall(647f + 520, 1767f,
                ColorBall.BallConfig.DEFAULT, 4, arcRing, isDarkMode
        );

        arcRing = new ArcRing(200f + 340f, 600f * 2, 500f, 1080, 2400,
                Math.PI / -9.0f, 0.2f, 1.0f);
        nodes[1] = new ColorBall(500.0f - 477, 1084f * 2,
                ColorBall.BallConfig.DEFAULT, 1, arcRing, isDarkMode
        );

        arcRing = new ArcRing(260.0f + 340.0f, 600.0f * 2, 500.0f, 1080, 2400,
                Math.PI / -8.0f, 0.4f, 1.0f);
        nodes[2] = new ColorBall(500.0f - 405, 1295.0f,
                ColorBall.BallConfig.DEFAULT, 3, arcRing, isDarkMode
        );

        arcRing = new ArcRing(200.0f + 340.0f, 675.0f * 2, 500.0f, 1080, 2400,
                Math.PI / -10.0f, 0.6f, 1.0f);
        nodes[3] = new ColorBall(500.0f - 270, 191f,
                ColorBall.BallConfig.DEFAULT, 2, arcRing, isDarkMode
        );

        arcRing = new ArcRing(160.0f + 340.0f, 550.0f * 2, 500.0f, 1080, 2400,
                Math.PI / -9.0f, 0.8f, 1.0f);
        nodes[4] = new ColorBall(1085, 389,
                ColorBall.BallConfig.DEFAULT, 0, arcRing, isDarkMode
        );

        arcRing = new ArcRing(160.0f + 340.0f, 500.0f * 2, 500.0f, 1080, 2400,
                Math.PI / 10.0f, 0.98f, 1.0f);
        nodes[5] = new ColorBall(1000, 400,
                ColorBall.BallConfig.DEFAULT, 5, arcRing, isDarkMode
        );
        return nodes;
    }

    /**
     * Always returns six rows, and the alpha channel is dropped. Fewer than six inputs leave the
     * trailing rows at {0, 0, 0}, and more than six overrun the output array. For example,
     * 0xFF336699 becomes {0.2, 0.4, 0.6}.
     */
    public float[][] toFloatColors(int[] argbColors) {
        float[][] flatColors = new float[6][3];
        for (int i = 0; i < argbColors.length; i++) {
            flatColors[i] = toRgbFloats(argbColors[i]);
        }
        return flatColors;
    }

    public float[] toRgbFloats(int argb) {
        return new float[]{
                Color.red(argb) / 255f,
                Color.green(argb) / 255f,
                Color.blue(argb) / 255f
        };
    }

    /**
     * Spreads the input colors evenly across outLen slots and blends each channel linearly between
     * neighbours. Null or empty input gives an empty array. A single input is repeated outLen
     * times. outLen below 1 returns the input array itself, and outLen 1 returns the channel
     * average.
     */
    private int[] interpolateColors(int[] inputColors, int outLen) {
        if (inputColors == null || inputColors.length < 1) {
            AppLogger.logError(TAG, "inputColors should not be null or empty");
            return new int[0];
        }

        if (inputColors.length == 1) {
            int[] filled = new int[outLen];
            Arrays.fill(filled, inputColors[0]);
            return filled;
        }

        if (outLen < 1) {
            AppLogger.logError(TAG, "outColors length should be at least 1");
            return inputColors;
        }

        if (outLen == 1) {
            return new int[]{averageColor(inputColors)};
        }

        int[] out = new int[outLen];
        // With 2 inputs and outLen 6, step is 5. Positions for i = 0..5 are then 0, 0.2, 0.4, 0.6,
        // 0.8 and 1.0, so the ends hit the input colors exactly.
        float step = (float) (outLen - 1) / (float) (inputColors.length - 1);

        for (int i = 0; i < outLen; i++) {
            float position = i / step;
            int baseIndex = (int) position;
            // The final position lands on the last input index. Without this check, baseIndex + 1
            // would read past the array.
            if (baseIndex >= inputColors.length - 1) {
                out[i] = inputColors[inputColors.length - 1];
                continue;
            }

            float t = position - baseIndex;
            int c1 = inputColors[baseIndex];
            int c2 = inputColors[baseIndex + 1];

            // The & 0xff mask undoes the sign extension of >> on colors whose alpha is 0x80 or
            // more, such as opaque 0xFF colors.
            int a1 = (c1 >> 24) & 0xff;
            int r1 = (c1 >> 16) & 0xff;
            int g1 = (c1 >> 8) & 0xff;
            int b1 = c1 & 0xff;

            int a2 = (c2 >> 24) & 0xff;
            int r2 = (c2 >> 16) & 0xff;
            int g2 = (c2 >> 8) & 0xff;
            int b2 = c2 & 0xff;

            // For example, a red channel going from 200 to 100 at t = 0.2 rounds to 180.
            int a = Math.round(a1 + (a2 - a1) * t);
            int r = Math.round(r1 + (r2 - r1) * t);
            int g = Math.round(g1 + (g2 - g1) * t);
            int b = Math.round(b1 + (b2 - b1) * t);

            // Each channel is clamped to 0..255 before packing so no value can spill into the
            // neighbouring channel's bits.
            out[i] = (clamp(a) << 24)
                    | (clamp(r) << 16)
                    | (clamp(g) << 8)
                    | clamp(b);
        }

        return out;
    }

    /**
     * Averages each channel separately, using integer division that truncates. Alphas 255 and 254
     * give 254. The sums are long so that long arrays cannot overflow them.
     */
    private int averageColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return 0;
        }

        long sumA = 0;
        long sumR = 0;
        long sumG = 0;
        long sumB = 0;

        for (int color : colors) {
            sumA += (color >> 24) & 0xff;
            sumR += (color >> 16) & 0xff;
            sumG += (color >> 8) & 0xff;
            sumB += color & 0xff;
        }

        int avgA = (int) (sumA / colors.length);
        int avgR = (int) (sumR / colors.length);
        int avgG = (int) (sumG / colors.length);
        int avgB = (int) (sumB / colors.length);
        return (avgA << 24) | (avgR << 16) | (avgG << 8) | avgB;
    }

    public float[][] getInitialColors() {
        return initialColors;
    }

    /**
     * Returns currentTimeMillis modulo max. This is 0..max-1 for positive max, and it depends on
     * the clock, not a random source. A max of 0 throws ArithmeticException.
     */
    public int randomIndex(int max) {
        return (int) (System.currentTimeMillis() % max);
    }

    /**
     * Cached per id and display mode with no eviction. The scale is resolved on first use in each
     * mode.
     */
    public ColorBallData getColorPlate(int id) {
        // For example, id 301 is stored under 603 in dark mode and 602 in light mode.
        int key = id * 2 + (PassThroughLightColorPlate.isDarkMode() ? 1 : 0);
        if (colorPlateCache.containsKey(key)) {
            return colorPlateCache.get(key);
        } else {
            ColorBallData configs = createColorPlate(id);
            colorPlateCache.put(key, configs);
            return configs;
        }
    }

    /**
     * Needs at least seven colors: indexes 0 to 5 become the six float rows, and index 6 becomes
     * the ball color. An id that getPlateColors does not list yields seven zero entries, which
     * pass through as zero floats.
     */
    private ColorBallData createColorPlate(int id) {
        AppLogger.logDebug(TAG, "[initColorPlate] colorPlateId=" + id);
        int[] colors = getPlateColors(id);
        float[] scaleFactor = getScale(id);
        int[] atomicColor = new int[colors.length - 1];
        System.arraycopy(colors, 0, atomicColor, 0, atomicColor.length);
        float[][] floatColors = toFloatColors(atomicColor);
        float[] floatBalColor = toRgbFloats(colors[6]);
        float shadowSizeSlider = 39.0f;
        return new ColorBallData(id, floatColors, floatBalColor, shadowSizeSlider, scaleFactor[0], scaleFactor[1]);
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private float[] defaultScale() {
        float[] ardScaleFactor = new float[2];
        ardScaleFactor[0] = 1.0f;
        ardScaleFactor[1] = 1.0f;
        return ardScaleFactor;
    }

    /**
     * Always returns a new array, so callers can change it without touching the shared maps. For
     * example, id 301 gives {1.6, 1.0} in light mode and {1.2, 1.2} in dark mode, while id 106 in
     * dark mode gives {1, 1}.
     */
    public float[] getScale(int id) {
        float[] ardScaleFactor = defaultScale();
        float[] lightScaleFactor = lightPlateScales.get(id);
        float[] darkScaleFactor = darkPlateScales.get(id);
        float[] scaleFactor = PassThroughLightColorPlate.isDarkMode() ? darkScaleFactor : lightScaleFactor;
        if (scaleFactor != null) {
            System.arraycopy(scaleFactor, 0, ardScaleFactor, 0, 2);
        }
        return ardScaleFactor;
    }

    /**
     * Always returns seven ARGB entries. Ids in the 100s are matched first, then those in the 200s
     * and then those in the 300s through nested defaults. Any other id keeps the zero-filled
     * seven-entry array created first. Several ids share a table: 101, 107 and 108; 202 and 206;
     * 301 and 303.
     */
    public int[] getPlateColors(int id) {
        int[] argbColor = new int[7];
        switch (id) {
            case 101:
            case 107:
            case 108:
                argbColor = new int[]{
                        0xFF20A7E5,
                        0xFF3F92FF,
                        0xFF7C76F5,
                        0xFFE07E9F,
                        0xFFF1716C,
                        0xFFF09D29,
                        0xFF7979D9
                };
                break;
            case 102:
                argbColor = new int[]{
                        0xFF2B72FF,
                        0xFF2B72FF,
                        0xFF5533FF,
                        0xFF2B72FF,
                        0xFF16A0DB,
                        0xFF16A0DB,
                        0xFF2389FF
                };
                break;
            case 103:
                argbColor = new int[]{
                        0xFF2389FF, 0xFF23CEFF,
                        0xFF2389FF, 0xFFA679FF, 0xFFFC6A84,
                        0xFFA679FF,
                        0xFFB866FF
                };
                break;
            case 104: {
                // The first six entries are a six-step gradient between two endpoints, and a fixed
                // seventh color follows. This relies on interpolateColors returning six colors for
                // a two-color input.
                int[] gradient = interpolateColors(new int[]{
                        0xFFF1716C,
                        0xFFF09D29
                }, 6);
                argbColor = new int[]{
                        gradient[0],
                        gradient[1],
                        gradient[2],
                        gradient[3],
                        gradient[4],
                        gradient[5],
                        0xFF7979D9
                };
                break;
            }
            case 105:
                argbColor = new int[]{
                        0xFF20A7E5,
                        0xFF3F92FF,
                        0xFF767EF5,
                        0xFF9B80E5,
                        0xFFF1716C,
                        0xFFF09D29,
                        0xFF7979D9
                };
                break;
            case 106:
                argbColor = new int[]{
                        0xFF408EE1,
                        0xFF6589FC, 0xFF8F81ED,
                        0xFFE07E9F,
                        0xFFF1716C,
                        0xFFFF844A,
                        0xFF7979D9
                };
                break;

            default:
                switch (id) {
                    case 201:
                        argbColor = new int[]{
                                0xFF52BEE8,
                                0xFF4F9BF1,
                                0xFFD1A3FF,
                                0xFFFF7A92,
                                0xFFFF8E6B,
                                0xFFFEC670,
                                0xFFC1A2FF,
                        };
                        break;
                    case 202:
                    case 206:
                        argbColor = new int[]{
                                0xFF10314A,
                                0xFF0F213D,
                                0xFF3A224D,
                                0xFF47141D,
                                0xFF4C261A,
                                0xFF4D3614,
                                0xFF32244C,
                        };
                        break;
                    case 203: {
                        int[] gradient = interpolateColors(new int[]{
                                0xFFB27F7D,
                                0xFFAE9573
                        }, 6);
                        argbColor = new int[]{
                                gradient[0],
                                gradient[1],
                                gradient[2],
                                gradient[3],
                                gradient[4],
                                gradient[5],
                                0xFF8282A9
                        };
                        break;
                    }
                    case 204: {
                        int[] gradient = interpolateColors(new int[]{
                                0xFF4C261A,
                                0xFF4D3614
                        }, 6);
                        argbColor = new int[]{
                                gradient[0],
                                gradient[1],
                                gradient[2],
                                gradient[3],
                                gradient[4],
                                gradient[5],
                                0xFF32244C
                        };
                        break;
                    }
                    case 205:
                        argbColor = new int[]{
                                0xFF5F95AE,
                                0xFF6B8CB8,
                                0xFF8381B4,
                                0xFFAC8492,
                                0xFFB27F7D,
                                0xFFAE9573,
                                0xFF8282A9
                        };
                        break;
                    case 207:
                        argbColor = new int[]{
                                0xFFCEECFB,
                                0xFFCAE0F9,
                                0xFFDDE3FF,
                                0xFFE2E1F7,
                                0xFFFBDBDA,
                                0xFFFFEBD0,
                                0xFFDDE3FF
                        };
                        break;
                    case 208:
                        argbColor = new int[]{
                                0xFF344D59,
                                0xFF32405E,
                                0xFF413D61,
                                0xFF413D61,
                                0xFF533434,
                                0xFF4F4334,
                                0xFF413D61
                        };
                        break;
                    default:
                        switch (id) {
                            case 301:
                            case 303:
                                argbColor = new int[]{
                                        0xFFC7E9F8,
                                        0xFFDEDCFC,
                                        0xFFFBDBDA,
                                        0xFFF8E9D4,
                                        0xFFC7E9F8,
                                        0xFFDEDCFC,
                                        0xFFE5F6FF
                                };
                                break;
                            case 302:
                                argbColor = new int[]{
                                        0xFF344D59,
                                        0xFF413D61,
                                        0xFF5E3F3B,
                                        0xFF59472D,
                                        0xFF5E3F3B,
                                        0xFF413D61,
                                        0xFF413D61
                                };
                                break;
                            default:
                                break;
                        }

                }
        }
        return argbColor;
    }

    /**
     * Blends each RGB channel linearly. Progress 0 gives from, and 1 gives to. Progress is not
     * clamped, so values outside 0..1 extrapolate.
     */
    public float[] lerpRgb(float[] from, float[] to, float progress) {
        float[] rgbColors = new float[3];
        for (int index = 0; index < 3; index++) {
            rgbColors[index] = from[index] * (1 - progress) + to[index] * progress;
        }
        return rgbColors;
    }

    private float[] sampleFrame(ColorBallData data, float frameIndex) {
        int frameNum = data.colorTable.length;
        // A frame index within 0.001 of a whole number returns the stored table row itself rather
        // than a copy. Any other index returns a newly blended row.
        if (Math.abs(frameIndex - Math.round(frameIndex)) < 0.001f) {
            int index = Math.round(frameIndex) % frameNum;
            if (index < 0) {
                index += frameNum;
            }
            return data.colorTable[index];
        } else {
            // Java's % keeps the sign of a negative index, so frameNum is added to wrap it. With
            // six rows, -0.5 floors to -1, which becomes 5; the next row is 0 and progress is 0.5.
            int lowerBound = (int) Math.floor(frameIndex) % frameNum;
            if (lowerBound < 0) {
                lowerBound += frameNum;
            }
            // Wraps from the last row to the first. With six rows, 5.25 blends row 5 into row 0 at
            // 0.25.
            int higherBound = (lowerBound + 1) % frameNum;
            float progress = frameIndex - (float) Math.floor(frameIndex);
            return lerpRgb(data.colorTable[lowerBound], data.colorTable[higherBound], progress);
        }
    }

    /**
     * Steps each node's alpha, color level and position, in that order, by deltaTime. It then
     * samples the color table at the updated alpha and writes the color and the position and level
     * triple for slot i. Null nodes are skipped, and their output slots keep old values. outValues
     * rows must already exist with at least three entries.
     */
    public void updateNodes(
            ColorBall[] nodes,
            ColorBallData data,
            long deltaTime,
            float[][] lerpColors,
            float[][] lerpValues,
            float lerpFraction,
            float[][] outColors,
            float[][] outValues) {

        // Blending needs both previous arrays and a non-negative fraction. The fraction is not
        // capped at 1.
        boolean lerp = lerpColors != null && lerpValues != null && lerpFraction >= 0;
        // Only slots that exist in all three arrays are processed, so mismatched lengths are cut
        // to the shortest.
        int nodeCount = Math.min(nodes.length, Math.min(outColors.length, outValues.length));
        for (int i = 0; i < nodeCount; i++) {
            ColorBall node = nodes[i];
            if (node != null) {
                node.updateAlpha(deltaTime);
                node.updateColorLevel(deltaTime);
                node.updatePosition(deltaTime);
                float[] newColor = sampleFrame(data, node.alpha);
                float[] newValue = new float[]{
                        node.positionX,
                        node.positionY,
                        node.colorLevel
                };

                if (lerp) {
                    // LERP折中
                    outColors[i] = lerpRgb(lerpColors[i], newColor, lerpFraction);
                    outValues[i][0] = lerpValues[i][0] * (1 - lerpFraction) + newValue[0] * lerpFraction;
                    outValues[i][1] = lerpValues[i][1] * (1 - lerpFraction) + newValue[1] * lerpFraction;
                    outValues[i][2] = lerpValues[i][2] * (1 - lerpFraction) + newValue[2] * lerpFraction;
                    // The blended values are written back into the node so that its next update
                    // starts from the blended state, not the raw one.
                    node.positionX = outValues[i][0];
                    node.positionY = outValues[i][1];
                    node.colorLevel = outValues[i][2];
                } else {
                    // This can be the color table's own row when the alpha is near a whole number,
                    // so changing outColors[i] later would also change the table.
                    outColors[i] = newColor;
                    System.arraycopy(newValue, 0, outValues[i], 0, 3);
                }
            }
        }
    }

    /**
     * Each mode's nodes are built once and the same array is returned afterwards, so node state
     * carries over between calls and frames.
     */
    public ColorBall[] getNodes(boolean isDarkMode) {
        if (isDarkMode) {
            if (darkNodes == null) {
                darkNodes = createNodes(true);
            }
            return darkNodes;
        } else {
            if (lightNodes == null) {
                lightNodes = createNodes(false);
            }
            return lightNodes;
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public float[][] getColors(boolean isDarkMode) {
        return isDarkMode ? darkColors : lightColors;
    }


}
