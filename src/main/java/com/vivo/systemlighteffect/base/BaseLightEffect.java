/*
 * Base for light effects that resolve their drawing rectangle from one of three sources, checked
 * in order: layout bounds, the bounds of a path set with setPath, or the view size minus the four
 * insets. From that rectangle it builds plain or smooth-cornered round-rect paths and samples the
 * outline into a stroke mesh. A size change re-reads the current window metrics and marks the
 * bounds dirty; the next pre-draw then calls the ready listener once, which is where subclasses
 * can redo their layout.
 */
package com.vivo.systemlighteffect.base;

import app.ambient.vibrancy.RoundRectPaths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowManager;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.StrokeMeshBuilder;

import java.util.ArrayList;

public abstract class BaseLightEffect extends BaseCanvasEffect {
    /**
     * Filled only by setPath, so later edits to the same path object do not update these bounds.
     */
    private final RectF pathBounds;
    protected boolean outlineEnabled;
    protected int leftInset;
    protected int rightInset;
    protected int topInset;
    protected int bottomInset;
    protected float strokeWidth;
    private Path customPath;
    private OnReadyListener readyListener;
    private Path cachedPath;
    private WindowManager windowManager;
    private int windowWidth;
    private int windowHeight;
    private RectF layoutBounds;
    private boolean holdPath;
    /**
     * Set by setPath and by each size change, cleared only after the ready listener has run.
     */
    private boolean boundsDirty;
    protected int id;
    protected float scale;
    protected float cornerRadius;
    protected boolean smoothCorners;

    public interface StateListener {
    }

    public BaseLightEffect(Context context) {
        super(context);
        this.holdPath = false;
        this.customPath = null;
        this.pathBounds = new RectF();
        this.layoutBounds = null;
        this.cachedPath = null;
        this.cornerRadius = 0.0f;
        this.boundsDirty = true;
        this.readyListener = null;
        this.windowManager = null;
        // Defaults used until the WindowManager is first read on a size change.
        this.windowWidth = 1080;
        this.windowHeight = 2400;
        this.id = -1;
        this.scale = 1.0f;
        setSizeListener((w, h, ow, oh) -> updateWindowBounds(w, h, ow, oh));
        setPreDrawListener(canvas -> dispatchReadyOnDraw(canvas));
    }

    protected void registerStateListener(StateListener callback) {
    }

    protected void setOnReadyListener(OnReadyListener callback) {
        this.readyListener = callback;
    }

    /**
     * A null path throws NullPointerException from computeBounds; clearing layoutBounds lets the
     * path's bounds take over, and the dirty flag makes the next draw call the ready listener.
     */
    public void setPath(Path customPath) {
        this.customPath = customPath;
        customPath.computeBounds(this.pathBounds);
        this.layoutBounds = null;
        this.boundsDirty = true;
    }

    protected float getLeft() {
        if (this.layoutBounds != null) {
            return this.layoutBounds.left;
        }
        return this.customPath != null ? this.pathBounds.left : this.leftInset;
    }

    protected float getTop() {
        if (this.layoutBounds != null) {
            return this.layoutBounds.top;
        }
        return this.customPath != null ? this.pathBounds.top : this.topInset;
    }

    protected float getRight() {
        if (this.layoutBounds != null) {
            return this.layoutBounds.right;
        }
        // Example: with a width of 1080 and a right inset of 40 the right edge is 1040.
        return this.customPath != null ? this.pathBounds.right : this.width - this.rightInset;
    }

    protected float getBottom() {
        if (this.layoutBounds != null) {
            return this.layoutBounds.bottom;
        }
        return this.customPath != null ? this.pathBounds.bottom : this.height - this.bottomInset;
    }

    protected float getWidth() {
        if (this.layoutBounds != null) {
            return this.layoutBounds.width();
        }
        // Example: 1080 wide with insets of 40 on each side gives 1000.
        return this.customPath != null ? this.pathBounds.width()
                : this.width - this.leftInset - this.rightInset;
    }

    protected float getHeight() {
        if (this.layoutBounds != null) {
            return this.layoutBounds.height();
        }
        return this.customPath != null ? this.pathBounds.height()
                : this.height - this.topInset - this.bottomInset;
    }

    /**
     * Reuses out when given, otherwise allocates; a custom path is copied as is and ignores inset,
     * while the default rectangle is shrunk by inset on every side, e.g. inset 4 moves left from
     * 40 to 44 and right from 1040 to 1036.
     */
    protected Path buildRoundRectPath(Path out, float inset) {
        if (out == null) {
            out = new Path();
        }
        if (this.customPath != null) {
            out.reset();
            out.set(this.customPath);
        } else {
            out.reset();
            // The locals width and height hold the left and top coordinates, not sizes.
            float width = getLeft() + inset;
            float height = getTop() + inset;
            out.addRoundRect(width, height, getRight() - inset, getBottom() - inset,
                    this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }
        return out;
    }

    /**
     * Same as buildRoundRectPath except that, without a custom path, smoothCorners switches to the
     * smooth corner outline from RoundRectPaths on all four corners.
     */
    protected Path buildSmoothPath(Path out, float inset) {
        if (out == null) {
            out = new Path();
        }
        if (this.customPath != null) {
            out.reset();
            out.set(this.customPath);
        } else if (this.smoothCorners) {
            RoundRectPaths.smoothRoundRectPath(out, getLeft() + inset, getTop() + inset,
                    getRight() - inset, getBottom() - inset, this.cornerRadius, true, true, true,
                    true);
        } else {
            out.reset();
            float width = getLeft() + inset;
            float height = getTop() + inset;
            out.addRoundRect(width, height, getRight() - inset, getBottom() - inset,
                    this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }
        return out;
    }

    protected void setHoldPath(boolean holdPath) {
        this.holdPath = holdPath;
    }

    /**
     * Returns a new mesh builder each call; without a custom path it rebuilds cachedPath from the
     * current bounds, so it reflects the latest layout. jointBridge selects buildPolylineMesh,
     * which also takes holdPath, and otherwise buildJoinedMesh.
     */
    protected StrokeMeshBuilder createPathData(float pathLength, float strokePercent,
            boolean jointBridge) {
        StrokeMeshBuilder builder = new StrokeMeshBuilder();
        Path sourcePath = this.customPath;
        if (sourcePath == null) {
            if (this.cachedPath == null) {
                this.cachedPath = new Path();
            }
            if (this.smoothCorners) {
                RoundRectPaths.smoothRoundRectPath(this.cachedPath, getLeft(), getTop(), getRight(),
                        getBottom(), this.cornerRadius, true, true, true, true);
            } else {
                this.cachedPath.reset();
                this.cachedPath.addRoundRect(getLeft(), getTop(), getRight(), getBottom(),
                        this.cornerRadius, this.cornerRadius, Path.Direction.CW);
            }
            sourcePath = this.cachedPath;
        }
        // Sample the outline into a flat list of point coordinates
        ArrayList<Float> pts = new ArrayList<>();
        RoundRectPaths.appendPathPoints(sourcePath, pts);
        // Sized to the list so toArray fills this array instead of allocating another.
        Float[] pointArray = new Float[pts.size()];
        if (jointBridge) {
            builder.buildPolylineMesh(pts.toArray(pointArray), pathLength, strokePercent,
                    this.holdPath);
        } else {
            builder.buildJoinedMesh(pts.toArray(pointArray), pathLength, strokePercent);
        }
        return builder;
    }

    /**
     * The size arguments are not used; the WindowManager is looked up once and then reused, and
     * with no context the previous window size, initially 1080 by 2400, is kept.
     */
    private void updateWindowBounds(int w, int h, int ow, int oh) {
        this.boundsDirty = true;
        if (this.windowManager == null && this.context != null) {
            this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (this.windowManager != null) {
            Rect bounds = this.windowManager.getCurrentWindowMetrics().getBounds();
            this.windowWidth = bounds.width();
            this.windowHeight = bounds.height();
        }
    }

    private void dispatchReadyOnDraw(Canvas canvas) {
        // With no listener the flag stays set, so a listener registered later still fires on the
        // next draw.
        if (this.boundsDirty && this.readyListener != null) {
            this.readyListener.onReady();
            this.boundsDirty = false;
        }
    }

    protected int getWindowWidth() {
        return this.windowWidth;
    }

    protected int getWindowHeight() {
        return this.windowHeight;
    }

    public interface OnReadyListener {
        void onReady();
    }
}
