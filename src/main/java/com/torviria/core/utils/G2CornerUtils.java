/*
 * Builds and applies rounded-rectangle shapes with smoothed corners, either by calling hidden
 * Canvas, Outline and Path methods found by reflection or by tracing a path here from cubic curves
 * and short arcs. The Canvas and Outline.setRoundRect helpers first check support. That is an
 * OS-version test from VRomVersionUtils and ReflectionUtils, or else the shorter side must exceed
 * 2.8 times the radius. When support or the method is missing they fall back to a standard rounded
 * rectangle. Looked-up Method objects are cached in static fields shared by all callers. The
 * outline helpers install ViewOutlineProvider instances that rebuild the shape on every outline
 * request.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.lang.reflect.Method;

/**
 *
 * describe:G2曲面圆角适配
 */
public class G2CornerUtils {
    /**
     * Cosine and sine of the smoothing angle in radians; getG2CornerPath scales them by the corner
     * radius to place the ends of each corner's arc.
     */
    public static final double cosSmoothAngle = Math.cos(0.4363323129985824);
    public static final double sinSmoothAngle = Math.sin(0.4363323129985824);
    /**
     * Read once at class load; setG2PathStyle touches paths only when this property equals 1.
     */
    public static final boolean g2StyleEnabled = SystemPropertiesUtils.getInt("com.torviria.debug.g2path.style", 0) == 1;
    /**
     * Looked up only while null and never cleared, so a failed lookup is retried on later calls
     * and a found one serves every later call.
     */
    private static Method canvasDrawG2RoundRectMethod = null;
    private static Method outlineSetRoundRectMethod = null;

    /**
     * get normal rectangular with rounded corner path.
     * @param tLeftCircle true should is circle, false is not circle
     * @param tRightCircle true should is circle, false is not circle
     * @param bRightCircle true should is circle, false is not circle
     * @param bLeftCircle true should is circle, false is not circle
     */
    public static Path getNormalCornerPath(Path corPath, float left, float top, float right, float bottom, float cornerSize, boolean tLeftCircle, boolean tRightCircle, boolean bRightCircle,
                                           boolean bLeftCircle) {
        // Reuses the caller's Path after reset, so repeated layouts need not allocate; a null
        // argument gets a fresh Path.
        Path path;
        if (corPath == null) {
            path = new Path();
        } else {
            path = corPath;
            path.reset();
        }
        float width = right - left;
        int w = (int)width;
        float height = bottom - top;
        int h = (int)height;
        // Sides are truncated to int before the checks, so a width of 0.6 counts as 0 and still
        // passes. A negative side returns null, not an empty path.
        if (w >= 0 && h >= 0) {
            float corner = cornerSize;
            // Caps the radius at half the shorter side so opposite arcs cannot overlap, e.g.
            // 100x40 with cornerSize 30: 60 > 40, so corner becomes 20.
            if (2.0f * corner > w || 2.0f * corner > h) {
                corner = Math.min(w, h) / 2.0f;
                if(OriginLog.debugEnabled){
                    OriginLog.info("normal corner path radius max is " + corner);
                }
            }
            // Traces clockwise from the left edge just below the top-left corner. A rounded corner
            // sweeps a 90-degree arc inside a 2*corner square; a square corner goes out to the
            // corner point and back along the next edge, so the outline stays continuous either
            // way.
            path.moveTo(left, corner + top); //set start point for shape
            if (tLeftCircle) { // top left arc
                RectF rectF = new RectF(left, top, left + corner * 2, top + corner * 2);
                path.arcTo(rectF, 180, 90);
            } else {
                path.lineTo(left, top);
                path.lineTo(corner + left, top);
            }
            path.lineTo(right - corner, top);
            if (tRightCircle) { // top right arc
                RectF rectF2 = new RectF(right - corner * 2, top, right, top + corner * 2);
                path.arcTo(rectF2, 270, 90);
            } else {
                path.lineTo(right, top);
                path.lineTo(right, corner + top);
            }
            path.lineTo(right, bottom - corner);
            if (bRightCircle) { // bottom right arc
                RectF rectF3 = new RectF(right - corner * 2, bottom - corner * 2, right, bottom);
                path.arcTo(rectF3, 0, 90);
            } else {
                path.lineTo(right, bottom);
                path.lineTo(right - corner, bottom);
            }
            path.lineTo(corner + left, bottom);
            if (bLeftCircle) {// bottom left arc
                RectF rectF4 = new RectF(left, bottom - corner * 2, left + corner * 2, bottom);
                path.arcTo(rectF4, 90, 90);
            } else {
                path.lineTo(left, bottom);
                path.lineTo(left, bottom - corner);
            }
            path.lineTo(left, corner + top);
            path.close();
            // Only tags the path when the debug property enables it.
            setG2PathStyle(path, true);
            return path;
        }
        if(OriginLog.debugEnabled){
            OriginLog.info("getNormalCornerPath is  null");
        }
        return null;
    }

    public static boolean drawG2RoundRect(Context context, Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint) {
        return drawG2RoundRectIfSupported(context, canvas, left, top, right, bottom, radii, paint, true);
    }

    public static boolean drawG2RoundRectIfSupported(Context context, Canvas canvas, float left, float top,
            float right, float bottom, float[] radii, Paint paint, boolean checkSupport) {
        // With a null canvas nothing is drawn and false is returned.
        if (canvas == null) {
            return false;
        }
        // A null context counts as supported. Once the hidden drawG2RoundRect method is cached,
        // every later call uses it whatever context that call passes.
        boolean contextSupport = context == null || isG2SupportedByContext(context);
        if (canvasDrawG2RoundRectMethod == null && contextSupport) {
            canvasDrawG2RoundRectMethod =
                    ReflectionUtils.getMethod(canvas, "drawG2RoundRect", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, float[].class, Paint.class});
            if (OriginLog.debugEnabled) {
                OriginLog.debug("canvasDrawG2RoundRectRadii canvas:" + canvas + ",sMethodCanvasDrawG2RoundRectRadii:" + canvasDrawG2RoundRectMethod);
            }
        }
        try {
            // Takes the largest x radius from indices 0, 2, 4 and 6 of the 8-value radii array; it
            // is used only for the debug outline. A null radii array throws here and the method
            // returns false.
            float radii1 = Math.max(radii[0], Math.max(radii[2], Math.max(radii[4], radii[6])));
            int width = (int)(right - left);
            int height = (int)(bottom - top);
            float effectiveRadius = getEffectiveRadius(width, height, radii);
            // Falls back to a standard rounded rectangle when the hidden method is absent or, with
            // checkSupport, when isG2Supported rejects the size; both outcomes return true.
            if (canvasDrawG2RoundRectMethod == null
                    || (checkSupport && !isG2Supported(width, height, effectiveRadius))) {
                Path path = new Path();
                path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            } else {
                canvasDrawG2RoundRectMethod.invoke(canvas, left, top, right, bottom, radii, paint);
                G2DebugUtils.drawDebugOutline(canvas, left, top, right, bottom, radii1, "G2");
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * A null context skips the OS check so the method lookup is always allowed, while the size
     * check stays on.
     */
    public static boolean drawG2RoundRectNoContext(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint) {
        return drawG2RoundRect(null, canvas, left, top, right, bottom, radii, paint);
    }

    public static boolean drawG2RoundRectNoContextIfSupported(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint, boolean checkSupport) {
        return drawG2RoundRectIfSupported(null, canvas, left, top, right, bottom, radii, paint, checkSupport);
    }

    public static Path createG2CornerPath(float left, float top, float right, float bottom, float cornerSize, boolean tLeftCircle, boolean tRightCircle, boolean bRightCircle, boolean bLeftCircle) {
        return getG2CornerPath(null, left, top, right, bottom, cornerSize, tLeftCircle, tRightCircle, bRightCircle, bLeftCircle);
    }

    public static Path getG2CornerPath(Path corPath, float left, float top, float right, float bottom, float cornerSize, boolean tLeftCircle, boolean tRightCircle, boolean bRightCircle, boolean bLeftCircle) {
        Path path;
        if (corPath == null) {
            path = new Path();
        } else {
            path = corPath;
            path.reset();
        }
        float width = right - left;
        float height = bottom - top;
        // Unlike getNormalCornerPath, negative sizes return the reset, empty path rather than
        // null.
        if (width < 0 || height < 0) {
            if (OriginLog.debugEnabled) {
                OriginLog.info("getG2RoundConerPath is  null");
            }
            return path;
        } else if (2.2f * cornerSize > width || 2.2f * cornerSize > height) {
            if (OriginLog.debugEnabled) {
                OriginLog.info("Return to normal rounded corners, g2 corner path radius max is " + cornerSize);
            }
            return getNormalCornerPath(path, left, top, right, bottom, cornerSize, tLeftCircle, tRightCircle, bRightCircle, bLeftCircle);
        } else {
            double cos = cosSmoothAngle;
            double sin = sinSmoothAngle;
            // cosOffset and sinOffset place the ends of each corner's 40-degree arc relative to
            // the corner's outer edges; the cubics bridge from the straight edge, cornerLength
            // from the corner, to those arc ends.
            float cosOffset = (float) (cornerSize - (cos * cornerSize));
            float sinOffset = (float) (cornerSize - (sin * cornerSize));
            // Default shape for rects whose shorter side is between 2.2 and 2.6 radii, e.g.
            // cornerSize 20 gives cornerLength 22, handleLength 8 and controlOffset -0.16.
            float controlOffset = -0.008f * cornerSize;
            float handleLength = 0.4f * cornerSize;
            float cornerLength = 1.1f * cornerSize;
            // Roomier rects get a longer transition: cornerSize 20 with a 60-wide shorter side (60
            // > 52) gives cornerLength 26, handleLength 12.2 and controlOffset -0.26.
            if (Math.min(width, height) > 2.6f * cornerSize) {
                controlOffset = cornerSize * -0.013f;
                handleLength = cornerSize * 0.61f;
                cornerLength = cornerSize * 1.3f;
            }
            // Each rounded corner runs cubic, arc, cubic. The first cubic ends where the arc
            // starts, and the arc covers the middle 40 degrees of the corner's quarter circle. The
            // second cubic leaves the arc's end and meets the next edge cornerLength from the
            // corner. The start angles 205, 295, 25 and 115 step by 90 degrees clockwise.
            path.moveTo(left, top + cornerLength);
            if (tLeftCircle) {
                path.cubicTo(left, (top + cornerLength) - handleLength, (left + cosOffset) - controlOffset, top + sinOffset, left + cosOffset, top + sinOffset);
                path.arcTo(new RectF(left, top, left + cornerSize * 2.0f, top + cornerSize * 2.0f), 205.0f, 40.0f);
                path.cubicTo(left + sinOffset, (top + cosOffset) - controlOffset, (left + cornerLength) - handleLength, top, left + cornerLength, top);
            } else {
                // A square corner still steps through the corner point so the next edge line
                // starts cornerLength in, matching the rounded case.
                path.lineTo(left, top);
                path.lineTo(left + cornerLength, top);
            }
            path.lineTo(right - cornerLength, top);
            if (tRightCircle) {
                path.cubicTo((right - cornerLength) + handleLength, top, right - sinOffset, (top + cosOffset) - controlOffset, right - sinOffset, top + cosOffset);
                path.arcTo(new RectF(right - (cornerSize * 2.0f), top, right, top + (cornerSize * 2.0f)), 295.0f, 40.0f);
                path.cubicTo((right - cosOffset) + controlOffset, top + sinOffset, right, (top + cornerLength) - handleLength, right, top + cornerLength);
            } else {
                path.lineTo(right, top);
                path.lineTo(right, top + cornerLength);
            }
            path.lineTo(right, bottom - cornerLength);
            if (bRightCircle) {
                path.cubicTo(right, (bottom - cornerLength) + handleLength, (right - cosOffset) + controlOffset, bottom - sinOffset, right - cosOffset, bottom - sinOffset);
                path.arcTo(new RectF(right - (cornerSize * 2.0f), bottom - (cornerSize * 2.0f), right, bottom), 25.0f, 40.0f);
                path.cubicTo(right - sinOffset, (bottom - cosOffset) + controlOffset, (right - cornerLength) + handleLength, bottom, right - cornerLength, bottom);
            } else {
                path.lineTo(right, bottom);
                path.lineTo(right - cornerLength, bottom);
            }
            path.lineTo(left + cornerLength, bottom);
            if (bLeftCircle) {
                path.cubicTo((left + cornerLength) - handleLength, bottom, left + sinOffset, (bottom - cosOffset) + controlOffset, left + sinOffset, bottom - cosOffset);
                path.arcTo(new RectF(left, bottom - (cornerSize * 2.0f), left + (cornerSize * 2.0f), bottom), 115.0f, 40.0f);
                path.cubicTo((left + cosOffset) - controlOffset, bottom - sinOffset, left, (bottom - cornerLength) + handleLength, left, bottom - cornerLength);
            } else {
                path.lineTo(left, bottom);
                path.lineTo(left, bottom - cornerLength);
            }
            path.lineTo(left, top + cornerLength);
            path.close();
            setG2PathStyle(path, true);
            return path;

        }
    }

    public static float getEffectiveRadius(int width, int height, float[] radii) {
        // Takes the largest x radius and halves it when some corner is near-square (x radius below
        // 1) and that maximum exceeds half a side, e.g. x radii 0, 30, 30, 0 on a 50-wide rect: 30
        // > 25, so 15.
        float maxRadius = Math.max(radii[0], Math.max(radii[2], Math.max(radii[4], radii[6])));
        boolean mixedRadius = Math.min(radii[0], Math.min(radii[2], Math.min(radii[4], radii[6]))) < 1.0f;
        if (mixedRadius && (maxRadius > width / 2.0f || maxRadius > height / 2.0f)) {
            return maxRadius / 2.0f;
        }
        return maxRadius;
    }

    public static boolean isG2Supported(int width, int height, float radius) {
        boolean overseas = ReflectionUtils.isOverseas();
        boolean isG2Support = false;
        boolean greaterThanOs6;
        // Passes for a non-overseas ROM at version 16 or above, or for an OS named vos above
        // version 6.
        if (!overseas && VRomVersionUtils.getRomVersion() >= 16.0f
                || "vos".equalsIgnoreCase(VRomVersionUtils.getOsName()) && VRomVersionUtils.getRomVersion() > 6.0f) {
            greaterThanOs6 = true;
        } else {
            greaterThanOs6 = false;
        }
        float r = Math.min(width, height);
        // With API 36 the OS test approves any size. Otherwise the shorter side must exceed 2.8
        // times the radius, e.g. radius 20 needs more than 56, so 60x100 passes and 50x100 fails.
        if (greaterThanOs6 && Build.VERSION.SDK_INT >= 36 || r > 2.0F * radius * 1.4F) {
            isG2Support = true;
        }

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("isAlgorithmG2Support", "width=" + width + " height=" + height + " radius=" + radius + " isGreaterThanOs6_0=" + greaterThanOs6
                    + " isG2Support：" + isG2Support);
        }
        return isG2Support;
    }

    private static boolean isG2SupportedByContext(Context context) {
        // Compares the merged ROM version, above 14 for non-overseas and above 6 for overseas; it
        // gates only the reflective lookups, not the per-draw choice.
        return !ReflectionUtils.isOverseas() && VRomVersionUtils.getMergedRomVersion(context) > 14.0f
                || ReflectionUtils.isOverseas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f;
    }

    public static boolean setG2OutlineRoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        if (outline == null) {
            return false;
        }
        // Same lazy lookup as drawing: a null view counts as supported, and the cached
        // setRoundRect overload with a trailing boolean serves later calls.
        boolean contextSupport = view == null || isG2SupportedByContext(view.getContext());
        if (outlineSetRoundRectMethod == null && contextSupport) {
            outlineSetRoundRectMethod = ReflectionUtils.getMethod(outline, "setRoundRect", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Boolean.TYPE});
            if (OriginLog.debugEnabled) {
                OriginLog.debug("setOutLineG2RoundRect outline:" + outline + ",sMethodOutlineSetRoundRect:" + outlineSetRoundRectMethod);
            }
        }
        try {
            int width = right - left;
            int height = bottom - top;
            // The size test always applies here. The fallback truncates the radius to int, e.g.
            // 12.7 becomes 12, and the debug label records which branch ran.
            if (outlineSetRoundRectMethod == null || !isG2Supported(width, height, radius)) {
                outline.setRoundRect(left, top, right, bottom, floatToInt(radius, 1.0f));
                G2DebugUtils.setDebugLabel(view, false, "G2");
            } else {
                outlineSetRoundRectMethod.invoke(outline, left, top, right, bottom, radius, Boolean.TRUE);
                G2DebugUtils.setDebugLabel(view, true, "G2");
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Deprecated
    public static boolean setG2OutlineRoundRectLegacy(Outline outline, int left, int top, int right, int bottom, float radius) {
        return setG2OutlineRoundRect(outline, left, top, right, bottom, radius, null);
    }

    public static boolean setG2PathStyle(Path corPath, boolean value) {
        // Returns true once the property is on and the path is non-null, without checking the
        // outcome of the reflective setG2Style call.
        if (corPath == null || !g2StyleEnabled) {
            return false;
        }
        ReflectionUtils.invokeMethod(corPath, "setG2Style", new Class[]{Boolean.TYPE}, new Object[]{value});
        return true;
    }

    public static boolean setG2Outline(View view, float radius) {
        // Width and height 0 make the outline follow the view's size at each request, with all
        // four corners rounded.
        return setCornerOutline(view, 0.0f, 0.0f, radius, true, true, true, true);
    }

    public static boolean setRoundRectOutline(View view, final float radius) {
        if (view == null) {
            return false;
        }
        // The provider rereads the view size on every outline request, so it tracks resizes;
        // clipping is turned on unconditionally.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                G2CornerUtils.setG2OutlineRoundRect(outline, 0, 0, view.getWidth(), view.getHeight(), radius, view);
                outline.setAlpha(0.99f);
            }
        });
        view.setClipToOutline(true);
        return true;
    }

    public static boolean setCornerOutline(View view, final float width, final float height, final float radius, final boolean tLeftCircle, final boolean tRightCircle, final boolean bRightCircle, final boolean bLeftCircle) {
        if (view == null) {
            return false;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            // One builder per installed provider, reused on each getOutline call.
            private G2PathBuilder builder = new G2PathBuilder();

            @Override
            public void getOutline(View view2, Outline outline) {
                float w = width;
                // A non-positive width or height means use the view's current size.
                if (w <= 0.0f) {
                    w = view2.getWidth();
                }
                float h = height;
                if (h <= 0.0f) {
                    h = view2.getHeight();
                }
                // Below API 33 a plain round rect is used and the per-corner flags are ignored;
                // from 33 on the built path is used, with a round rect when the path comes back
                // empty.
                if (Build.VERSION.SDK_INT < 33) {
                    outline.setRoundRect(0, 0, (int) w, (int) h, radius);
                } else {
                    Path path = this.builder.buildPath(radius, 0.0f, 0.0f, w, h, tLeftCircle, tRightCircle, bRightCircle, bLeftCircle);
                    if (path.isEmpty()) {
                        outline.setRoundRect(0, 0, (int) w, (int) h, radius);
                    } else {
                        outline.setPath(path);
                    }
                }
                outline.setAlpha(0.99f);
                G2DebugUtils.setDebugLabel(view2, radius > 0.0f, "G2");
            }
        });
        // Clips only when there is a radius to clip to, so a zero radius leaves content unclipped.
        view.setClipToOutline(radius > 0.0f);
        return true;
    }

    public static int floatToInt(float radius, float influence) {
        // Truncates toward zero, e.g. 12.7 to 12 and -0.5 to 0.
        return (int)radius;
    }

    public static float[] buildCornerRadii(float radius, boolean tLeftCircle, boolean tRightCircle, boolean bRightCircle, boolean bLeftCircle) {
        // Produces the 8-value x/y-pair array in Path.addRoundRect order: top-left, top-right,
        // bottom-right, bottom-left. E.g. radius 10 with only the top flags gives
        // {10,10,10,10,0,0,0,0}.
        float tl = tLeftCircle ? radius : 0.0f;
        float tr = tRightCircle ? radius : 0.0f;
        float br = bRightCircle ? radius : 0.0f;
        float bl = bLeftCircle ? radius : 0.0f;
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }
}
