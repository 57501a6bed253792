/*
 * Draws an ordered list of render nodes onto a Canvas and passes size and visibility changes on.
 * draw runs the pre-draw listener and then each node in insertion order, each inside a trace
 * section named after its type, so later nodes paint over earlier ones. Each node saves the
 * canvas, applies rotation and translation from its position, draws its shape and restores,
 * leaving no transform for the next node. setSize stores the new size and forwards it to the
 * renderer's listener and to each node's listener, while redraw requests go out through a Runnable
 * set by the host.
 */
package com.vivo.fastrenderengine.canvasrender;

import vendor.NightMode;
import app.render.util.AppLogger;
import app.render.util.TraceUtils;
import app.render.util.ViewMaterialReflector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CanvasRender {
    protected final Context context;
    protected int width = 0;
    protected int height = 0;
    /**
     * Drawn in list order. addNodeAt shifts later nodes back, so a node inserted at index 0 is
     * painted first, underneath the rest.
     */
    private final ArrayList<RenderNode2> nodes = new ArrayList<>();
    private PreDrawListener preDrawListener = null;
    private SizeChangedListener sizeListener = null;
    private boolean visible = true;
    /**
     * Set by the host; ViewEffects sets one that posts an invalidate to the target view. While it
     * is null, visibility changes request no redraw.
     */
    private Runnable invalidateAction = null;
    /**
     * Both stay "unset" until setName. traceName is the trace label used by draw, and setName
     * keeps it in step.
     */
    private String name = "unset";
    private String traceName = "unset";

    public CanvasRender(Context context) {
        this.context = context;
    }

    public CanvasRender(Context context, String name) {
        this.context = context;
    }

    public void removeNode(RenderNode2 node) {
        nodes.remove(node);
    }

    public void addNodeAt(int index, RenderNode2 node) {
        nodes.add(index, node);
    }

    public void addNode(RenderNode2 node) {
        nodes.add(node);
    }

    public void clearNodes() {
        nodes.clear();
    }

    /**
     * Trace begin and end bracket the whole call even when invisible, so the section is always
     * closed. While invisible, nothing is drawn and the pre-draw listener is not called.
     */
    public void draw(Canvas canvas) {
        TraceUtils.traceBegin(traceName);
        if (visible) {
            // Runs on every visible draw, before the pre-draw listener and the nodes.
            NightMode.setNightMode(canvas, 0);
            if (preDrawListener != null) {
                preDrawListener.onPreDraw(canvas);
            }
            drawNodes(canvas);
        }
        TraceUtils.traceEnd();
    }

    /**
     * Subclasses may override this. Each node gets its own trace section named by getTypeName,
     * such as drawRectNode.
     */
    protected void drawNodes(Canvas canvas) {
        for (RenderNode2 e : nodes) {
            TraceUtils.traceBegin(e.getTypeName());
            e.draw(canvas);
            TraceUtils.traceEnd();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Only stores the renderer size and notifies listeners; node positions and sizes are left as
     * they are. A node that should follow the renderer's size must do so through its own size
     * listener. The renderer's listener runs first, then node listeners in node order.
     */
    public void setSize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        width = newWidth;
        height = newHeight;
        if (sizeListener != null) {
            sizeListener.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        }
        for (RenderNode2 e : nodes) {
            // Reads the node's private listener directly, which is allowed because RenderNode2 is
            // nested in this class.
            if (e.sizeListener != null) {
                e.sizeListener.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
            }
        }
    }

    protected void notifyInvalidate() {
        if (invalidateAction != null) {
            invalidateAction.run();
        }
    }

    /**
     * Also derives the trace label; for example, setName("ripple") gives the trace section "ripple
     * draw".
     */
    public void setName(String name) {
        this.name = name;
        this.traceName = name + " draw";
    }

    public void setPreDrawListener(PreDrawListener listener) {
        this.preDrawListener = listener;
    }

    public void setSizeListener(SizeChangedListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Invalidates only on an actual change, so setting the same value again triggers no redraw.
     */
    public void setVisible(boolean b) {
        if (visible != b) {
            visible = b;
            notifyInvalidate();
        }
    }

    public void setInvalidateAction(Runnable invalidateAction) {
        this.invalidateAction = invalidateAction;
    }

    public interface PreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    public interface PostTransformListener {
        void onPostTransform(Canvas canvas);
    }

    public interface SizeChangedListener {
        void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight);
    }

    /**
     * Base for drawable shapes. It holds paint, position, size and rotation, and draw applies the
     * shared transform steps before calling the subclass's drawContent.
     */
    public static abstract class RenderNode2 {
        protected Paint paint;
        protected float posX;
        protected float posY;
        protected float width;
        protected float height;
        protected float rotation;
        private SizeChangedListener sizeListener;
        /**
         * When true, draw moves the origin to (posX, posY) and the shape is drawn at the origin.
         * When false, the circle, ellipse and round rectangle nodes place themselves at posX and
         * posY.
         */
        protected boolean translated = true;
        private PreDrawListener preDrawListener;
        private PostTransformListener postTransformListener;

        public RenderNode2(Paint p) {
            this.paint = p;
        }

        public RenderNode2(Paint p, float x, float y,
                           float width, float height) {
            this.paint = p;
            this.posX = x;
            this.posY = y;
            this.width = width;
            this.height = height;
        }

        /**
         * Save and restore bracket every step, so rotation, translation and any listener changes
         * to the canvas end with this node. The pre-draw listener sees the canvas before rotation
         * and translation; the post-transform listener sees it after them, just before
         * drawContent.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            if (preDrawListener != null) {
                preDrawListener.onPreDraw(canvas);
            }
            // A circle's position is its centre, so it turns about (posX, posY); other nodes turn
            // about the centre of their box. For example, a 100x50 node at (10, 20) rotated 45
            // degrees turns about (60, 45).
            if (rotation != 0) {
                if (this instanceof CircleNode) {
                    canvas.rotate(rotation, posX, posY);
                } else {
                    canvas.rotate(rotation, posX + width / 2, posY + height / 2);
                }
            }
            if (translated) {
                // Skipped at (0, 0), where translating would change nothing.
                if (posX != 0 || posY != 0) {
                    canvas.translate(posX, posY);
                }
            }
            if (postTransformListener != null) {
                postTransformListener.onPostTransform(canvas);
            }
            drawContent(canvas);
            canvas.restore();
        }

        public abstract String getTypeName();

        public abstract void drawContent(Canvas canvas);

        public void setPreDrawListener(PreDrawListener listener) {
            this.preDrawListener = listener;
        }

        public void setPostTransformListener(PostTransformListener listener) {
            this.postTransformListener = listener;
        }

        public void setSizeListener(SizeChangedListener listener) {
            this.sizeListener = listener;
        }

        public void setPosition(float x, float y) {
            this.posX = x;
            this.posY = y;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setTranslated(boolean isTranslated) {
            this.translated = isTranslated;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }
    }

    /**
     * Draws a bitmap warped by a mesh of meshWidth by meshHeight cells, clipped to a rounded
     * outline in the bitmap's own coordinates. The vertex and colour arrays, offsets and paint go
     * straight to Canvas.drawBitmapMesh.
     */
    public static class BitmapMeshNode extends RenderNode2 {
        protected int meshWidth;
        protected int meshHeight;
        private float[] vertices;
        private int[] colors;
        private Bitmap bitmap;
        private int vertexOffset = 0;
        private int colorOffset = 0;
        private int radiusTopLeft;
        private int radiusTopRight;
        private int radiusBottomLeft;
        private int radiusBottomRight;

        public BitmapMeshNode(Paint p) {
            super(p);
        }

        public String getTypeName() {
            return "drawBitmapMeshNode";
        }

        public void drawContent(Canvas canvas) {
            // Without a bitmap, no clip is set and nothing is drawn for this node.
            if (bitmap == null) {
                return;
            }
            // A new outline path is built on every draw. It starts with a quarter arc in each
            // corner inside a box the radius wide, then adds a closed polygon whose corners are
            // cut at half the radius. For example, a radius of 20 gives an arc in a 20x20 box and
            // a cut 10 from the corner.
            Path path = new Path();
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            path.addArc(new RectF(0, 0, radiusTopLeft, radiusTopLeft), 180, 90);
            path.addArc(new RectF(bitmap.getWidth() - radiusTopRight, 0,
                    bitmap.getWidth(), radiusTopRight), 270, 90);
            path.addArc(new RectF(bitmap.getWidth() - radiusBottomRight,
                    bitmap.getHeight() - radiusBottomRight, bitmap.getWidth(), bitmap.getHeight()), 0, 90);
            path.addArc(new RectF(0, bitmap.getHeight() - radiusBottomLeft, radiusBottomLeft,
                    bitmap.getHeight()), 90, 90);
            radiusTopLeft /= 2;
            radiusTopRight /= 2;
            radiusBottomRight /= 2;
            radiusBottomLeft /= 2;
            path.moveTo(0, radiusTopLeft);
            path.moveTo(radiusTopLeft, 0);
            path.lineTo(w - radiusTopRight, 0);
            path.lineTo(w, radiusTopRight);
            path.lineTo(w, h - radiusBottomRight);
            path.lineTo(w - radiusBottomRight, h);
            path.lineTo(radiusBottomLeft, h);
            path.lineTo(0, h - radiusBottomLeft);
            path.lineTo(0, radiusTopLeft);
            path.close();
            // The clip is set inside the node's save and restore, so it ends with this node.
            canvas.clipPath(path);
            canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, vertices, vertexOffset, colors, colorOffset, paint);
        }
    }

    /**
     * Draws raw vertices with Canvas.drawVertices, as triangles by default, with optional texture
     * coordinates, colours and indices.
     */
    public static class MeshNode extends RenderNode2 {
        protected float[] vertices;
        protected float[] texCoords;
        protected short[] indices;
        protected int[] colors;
        protected Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;

        public MeshNode(Paint p) {
            super(p);
        }

        public String getTypeName() {
            return "drawMeshNode";
        }

        public void drawContent(Canvas canvas) {
            if (this.vertices != null) {
                // The API's vertex count counts array values rather than points, so
                // vertices.length is passed directly. A null index array is sent with an index
                // count of 0, so the vertices are drawn in array order.
                canvas.drawVertices(vertexMode, vertices.length, vertices, 0, texCoords, 0, colors, 0, indices, 0, indices == null ? 0 : indices.length, paint);
            }
        }

        public void setTexCoords(float[] texCoords) {
            this.texCoords = texCoords;
        }

        public void setIndices(short[] indices) {
            this.indices = indices;
        }

        public void setVertices(float[] vertices) {
            this.vertices = vertices;
        }
    }

    public static class PathNode extends RenderNode2 {
        private Path path;

        public PathNode(Paint p) {
            super(p);
        }

        public String getTypeName() {
            return "drawPathNode";
        }

        /**
         * Nothing is drawn until setPath supplies a non-null path; the path is drawn with the node
         * paint.
         */
        public void drawContent(Canvas canvas) {
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }

        public void setPath(Path x) {
            path = x;
        }
    }

    /**
     * A circle stretched to the ratio of width to height by scaling the canvas before the circle
     * is drawn. Unlike CircleNode.setRadius, setRadius here leaves width and height unchanged, so
     * they must be set separately to give the ratio.
     */
    public static class EllipseNode extends CircleNode {
        public EllipseNode(Paint p) {
            super(p);
        }

        public void drawContent(Canvas canvas) {
            // The shorter side is scaled down. For example, width 40 and height 20 take the else
            // branch with a y scale of 0.5, so a radius-20 circle becomes 40 wide and 20 high. The
            // pivot is the origin when translated and (posX, posY) otherwise, which keeps the
            // centre fixed.
            if (height > width) {
                float scale = width / height;
                canvas.scale(scale, 1, translated ? 0 : posX, translated ? 0 : posY);
            } else {
                float scale = height / width;
                canvas.scale(1, scale, translated ? 0 : posX, translated ? 0 : posY);
            }
            super.drawContent(canvas);
        }

        public void setRadius(float x) {
            radius = x;
        }
    }

    /**
     * Draws a circle centred on the node position.
     */
    public static class CircleNode extends RenderNode2 {
        protected float radius;

        public CircleNode(Paint p) {
            super(p);
        }

        public String getTypeName() {
            return "drawCircleNode";
        }

        public void drawContent(Canvas canvas) {
            // When translated, draw has already moved the origin to the centre, so the circle is
            // drawn at (0, 0).
            if (translated) {
                canvas.drawCircle(0, 0, radius, paint);
            } else {
                canvas.drawCircle(posX, posY, radius, paint);
            }
        }

        /**
         * Also sets the box to the diameter, so rotation in draw turns about the centre; for
         * example, radius 15 gives a 30x30 box.
         */
        public void setRadius(float x) {
            radius = x;
            height = width = x * 2;
        }
    }

    /**
     * Draws a rounded rectangle. By default it uses a drawG2RoundRect method found by reflection
     * on the canvas, and falls back to drawRoundRect when no such method is found or the G2 path
     * is switched off.
     */
    public static class RoundRectNode extends RectNode {
        private float rx;
        private float ry;
        private boolean useG2RoundRect = true;
        /**
         * Static, so one lookup result is shared by all instances; while it stays null, later
         * draws look it up again.
         */
        private static Method drawRoundRectMethod;

        public RoundRectNode(Paint p) {
            super(p);
        }

        public RoundRectNode(Paint p, float x, float y, float w, float h, float rx, float ry) {
            super(p, x, y, w, h);
            this.rx = rx;
            this.ry = ry;
        }

        public void drawContent(Canvas canvas) {
            if (useG2RoundRect) {
                try {
                    if (drawRoundRectMethod == null) {
                        drawRoundRectMethod = ViewMaterialReflector.findMethodByInstance(canvas, "drawG2RoundRect",
                                new Class[]{float.class, float.class, float.class, float.class, float.class,
                                        float.class, Paint.class});
                    }
                    if (drawRoundRectMethod != null) {
                        // Both calls take left, top, right and bottom. Translated gives (0, 0,
                        // width, height) because the origin is already at the position; otherwise
                        // the box is (posX, posY, posX + width, posY + height). For example, 10,
                        // 20 and 100x50 give right 110 and bottom 70.
                        drawRoundRectMethod.invoke(canvas, translated ? 0 : posX, translated ? 0 : posY,
                                translated ? width : posX + width, translated ? height : posY + height,
                                rx, ry, paint);
                    } else {
                        canvas.drawRoundRect(translated ? 0 : posX, translated ? 0 : posY,
                                translated ? width : posX + width,
                                translated ? height : posY + height, rx, ry, paint);
                    }
                } catch (Exception e) {
                    AppLogger.logError("CanvasRender", "error: " + e);
                }
            } else {
                canvas.drawRoundRect(translated ? 0 : posX, translated ? 0 : posY,
                        translated ? width : posX + width,
                        translated ? height : posY + height, rx, ry, paint);
            }
        }

        public void setRadii(float x, float y) {
            rx = x;
            ry = y;
        }

        public void setUseG2RoundRect(boolean x) {
            useG2RoundRect = x;
        }

        public boolean isUseG2RoundRect() {
            return useG2RoundRect;
        }
    }

    /**
     * Draws at (0, 0) with the node's size; its position comes only from the translation in draw.
     */
    public static class RectNode extends RenderNode2 {
        public RectNode(Paint p) {
            super(p);
        }

        public RectNode(Paint p, float x, float y, float w, float h) {
            super(p, x, y, w, h);
        }

        public String getTypeName() {
            return "drawRectNode";
        }

        public void drawContent(Canvas canvas) {
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    /**
     * Groups child nodes and draws them through a BlurEffectRenderer as one blurred render node,
     * optionally inside a saveLayer with a blend mode and colour matrix.
     */
    public static class BlurNode extends RenderNode2 {
        private final ArrayList<RenderNode2> children = new ArrayList<>();
        private final BlurEffectRenderer blur;
        private final float scale;
        private Paint layerPaint = null;
        private float layerLeft = 0;
        private float layerTop = 0;

        /**
         * The base paint stays null; drawing uses only layerPaint, once setLayer has created it.
         */
        public BlurNode(float scale, float radisu) {
            super(null);
            blur = new BlurEffectRenderer(this.scale = scale);
            blur.setRadius(radisu);
        }

        public void drawContent(Canvas canvas) {
            // Canvas.drawRenderNode needs a hardware-accelerated canvas, so this node draws
            // nothing on a software canvas.
            if (!canvas.isHardwareAccelerated()) {
                return;
            }
            // The outer canvas is scaled by scale, and drawChildren applies 1 / scale before
            // drawing the children; for example, a scale of 0.25 here gives 4 there.
            canvas.scale(scale, scale);

            if (layerPaint != null) {
                // The layer spans from (layerLeft, layerTop) to the node's width and height in the
                // scaled coordinates. Its blend mode and any saturation filter apply when restore
                // composites it.
                canvas.saveLayer(layerLeft, layerTop, width, height, layerPaint);
            }
            canvas.drawRenderNode(blur.recordBlurred(this::drawChildren));
            if (layerPaint != null) {
                canvas.restore();
            }
        }

        private void drawChildren(Canvas canvas, Paint paint) {
            canvas.scale(1 / scale, 1 / scale);
            for (RenderNode2 e : children) {
                e.draw(canvas);
            }
        }

        public String getTypeName() {
            return "drawBlurNode";
        }

        /**
         * Keeps the blur renderer's size in step with the node's size.
         */
        public void setSize(float width, float height) {
            super.setSize(width, height);
            blur.setSize(width, height);
        }

        /**
         * Only forwards the position to the renderer as an offset. posX and posY keep their
         * values, so the translation in draw does not follow it.
         */
        public void setPosition(float posX, float posY) {
            blur.setOffset(posX, posY);
        }

        public void addChild(RenderNode2 clone) {
            children.add(clone);
        }

        /**
         * Takes effect only after setLayer has created layerPaint. The matrix multiplies red,
         * green and blue by x and keeps alpha; for example, 0.5 halves each colour channel.
         */
        public void setSaturation(float x) {
            if (layerPaint != null) {
                layerPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        x, 0, 0, 0, 0,
                        0, x, 0, 0, 0,
                        0, 0, x, 0, 0,
                        0, 0, 0, 1, 0
                })));
            }
        }

        public void setBlurRadius(float x) {
            blur.setRadius(x);
        }

        /**
         * Creates the layer paint on first use. Later calls reuse it, keeping any colour filter
         * set by setSaturation.
         */
        public void setLayer(float left, float top, BlendMode mode) {
            if (layerPaint == null) {
                layerPaint = new Paint();
            }
            layerPaint.setBlendMode(mode);
            layerLeft = left;
            layerTop = top;
        }

        public void setBlurSigma(float x) {
            blur.setRadius(x);
        }
    }
}
