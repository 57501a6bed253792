/*
 * Draws an inner stroke light effect inside the view's insets, as a circle path or as arc-driven
 * mesh and path nodes, chosen by drawMode. setSize forwards to applySize, which derives the inner
 * size from the insets, builds the circle path in mode 0 or positions the render nodes in mode 1,
 * then reapplies the stored angle through setRotateAngle2. In mode 1 with a non-square inner area,
 * that method drives a lazily built TailAngleCalculator. Its callback reaches rotateEdge, which
 * turns the two arc values into an arc ratio and requests a redraw.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import app.effect.marker.Renderable;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.render.util.AppLogger;
import app.device.DensityUtils;

public class TrailInnerStrokeEffect extends BaseLightEffect {

    private CanvasRender.PathNode canvasRenderer;
    private ArcDriver primaryArc;
    private ArcDriver secondaryArc;
    private CanvasRender.MeshNode renderLayer;

    /**
     * Read only by setSize; while true, each resize reruns applySize.
     */
    private boolean pendingSizeChange = true;
    /**
     * Size inside the insets, set by applySize; equal width and height bypass the arc calculator.
     */
    private int innerWidth;
    private int innerHeight;
    /**
     * Current angle in degrees, reapplied on every applySize.
     */
    private float rotateAngle = 292.5f;

    private MeshGradientShader meshShader;

    private boolean mirrored = false;

    /**
     * Built once from the inner size at the time of the first mode-1 call; later calls only pass
     * it a new angle.
     */
    private TailAngleCalculator arcController;
    private final Renderable arcListener;
    /**
     * 0 draws the circle path; 1 positions the mesh and path nodes and enables the arc calculator.
     */
    private int drawMode = 0;

    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();

    private boolean paused = false;
    private final PathInterpolator interpolator= new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);;

    public TrailInnerStrokeEffect(Context context) {
        super(context);
        arcListener = new EffectHolder(this);
        DensityUtils.dpToPx(context, 2f);
    }

    private Path createCirclePath(float width, float height, float baseRadius) {
        // The radius is capped at half the shorter side; e.g. 380x280 with a base of 140 keeps
        // 140, centered at (190, 140).
        float calculatedRadius = Math.min(width, height) / 2f;
        float finalRadius = Math.min(baseRadius, calculatedRadius);

        Path path = new Path();
        path.addCircle(width / 2f, height / 2f, finalRadius, Path.Direction.CW);
        return path;
    }

    private void onArcAnglesChanged(float left, float right) {
        // Together the two checks let only mode 1 with a non-square inner area reach rotateEdge.
        if (drawMode != 1 && innerWidth != innerHeight) {
            return;
        }
        if (innerWidth == innerHeight) {
            return;
        }
        rotateEdge(left, right);
    }

    private void rotateEdge(float rotateL, float rotateR) {
        Trace.beginSection("BorderHighLightEffect.rotateEdge");
        // The arc ratio is the total arc over a full turn; e.g. 94.5 + 94.5 = 189 gives 0.525.
        float v = rotateL + rotateR;
        AppLogger.logInfo("TrailInnerStrokeEffect", "setRotateAngle(), arc=" + v + ", rotateL=" + rotateL + ", rotateR=" + rotateR);
        if (primaryArc != null) {
            primaryArc.setArcRatio(v / 360f);
            throw null;
        }
        if (secondaryArc != null) {
            secondaryArc.setArcRatio(v / 360f);
            throw null;
        }
        notifyInvalidate();
        Trace.endSection();
    }

    @Override
    public void setSize(int w, int h, int oldW, int oldH) {
        super.setSize(w, h, oldW, oldH);
        if (pendingSizeChange) {
            super.setSize(w, h, oldW, oldH);
            applySize(w, h, 0f, 0f);
        }
    }

    public void setRotateAngle2(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        if (meshShader != null) {
            meshShader.setAngle(rotateAngle);
            throw null;
        }

        if (primaryArc != null) {
            primaryArc.setRotation(rotateAngle / 360f);
            throw null;
        }

        if (secondaryArc != null) {
            // The second arc sits opposite the first; e.g. 292.5 + 180 = 472.5 normalizes to
            // 112.5, a rotation of 0.3125.
            secondaryArc.setRotation(normalizeAngle(rotateAngle + 180f) / 360f);
            throw null;
        }

        // Outside mode 1, and for a square inner area, only a redraw is requested and no arc
        // lengths are computed.
        if (drawMode != 1) {
            notifyInvalidate();
            return ;
        }
        if (innerWidth == innerHeight) {
            notifyInvalidate();
            return ;
        }
        if (arcController == null) {
            // The aspect ratio is inner width over height, made float to avoid integer division;
            // the constructor already reports the first arcs.
            arcController = new TailAngleCalculator(innerWidth, innerHeight, innerWidth / (innerHeight * 1f), rotateAngle,
                    (rotateL, rotateR) -> onArcAnglesChanged(rotateL, rotateR));
        } else {
            arcController.setRotateAngle(rotateAngle);
        }
    }

    public void applySize(int width, int height, float dx, float dy) {
        float offsetX = dx;
        float offsetY = dy;

        // Positive offsets are dropped, so only zero or negative shifts move the nodes; e.g. dx -4
        // with a leftInset of 10 places them at x 14.
        if (dx > 0) {
            offsetX = 0f;
        }

        if (dy > 0) {
            offsetY = 0f;
        }
        // The inner size excludes all four insets, while the radius comes from the full size minus
        // the larger of the left and top insets; e.g. 400x300 with insets of 10 gives 380x280 and
        // a radius of 150 - 10 = 140.
        int en = width - leftInset - rightInset;
        int ln = height - topInset - bottomInset;
        float radius = Math.min(width, height) / 2f;
        float r2 = radius - Math.max(leftInset, topInset);

        AppLogger.logDebug("TrailInnerStrokeEffect", "[onSizeChanged]  w:" + width + " h:" + height
                + "mPaddingLeft:" + leftInset + ", mPaddingRight:" + rightInset + ", mPaddingTop:" + topInset + ", mPaddingBottom:" + bottomInset + ", radius:" + r2);

        this.innerWidth = en;
        this.innerHeight = ln;

        if (drawMode == 0) {
            Path path = createCirclePath(en, ln, r2);
            setPath(path);
        }

        if (drawMode == 1) {
            if (primaryArc != null) {
                primaryArc.getRenderTarget();
                throw null;
            }
            if (secondaryArc != null) {
                secondaryArc.getRenderTarget();
                throw null;
            }
            if (canvasRenderer != null) {
                canvasRenderer.setPosition(leftInset - offsetX, topInset - offsetY);
            }
            if (renderLayer != null) {
                renderLayer.setPosition(leftInset - offsetX, topInset - offsetY);
            }
        }
        // Reapplies the stored angle after the layout change.
        setRotateAngle2(rotateAngle);
    }

    private float normalizeAngle(float value) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up by 360; e.g.
        // -90 becomes 270.
        float angle = value % 360;
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }
}
