/*
 * Draws a bitmap warped by a triangle mesh whose vertex positions are read from a byte blob and
 * moved by an animated progress value. MeshWarper, a rect node, parses the blob once, builds a
 * grid sized from the blob's header, and on each draw fills vertex positions for the current
 * progress and passes them to Canvas.drawVertices. Its texture coordinates are the parser's frame
 * at progress 0, refilled only when the node's integer size changes, and a runtime shader maps
 * node coordinates onto the bitmap's pixels. The outer effect owns one node, keeps its size
 * matched to the effect bounds, and on play resets progress and blend and registers an animation
 * whose callback feeds progress to the node.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.SystemClock;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import ui.animation.core.AnimationParams;
import app.render.util.AppLogger;

public class MeshWarpingEffect extends BaseCanvasEffect {

    static public class MeshWarper extends CanvasRender.RectNode {
        public MeshWarper(Context context, Bitmap bitmap, Paint paint, byte[] dataByte) {
            super(paint);
            long startTime = System.currentTimeMillis();
            bitmapSrc = bitmap;
            // CLAMP on both axes repeats edge pixels for any lookup outside the bitmap, and linear
            // filtering smooths the stretched texels.
            shader = new BitmapShader(bitmapSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
            // The shader divides the fragment coordinate by uResolution (the node size) and
            // multiplies by the bitmap size, so the bitmap is stretched over the node. For
            // example, with a 540x1200 node and a 1080x2400 bitmap, fragment (270, 600) samples
            // bitmap pixel (540, 1200).
            warpShader = new RuntimeShader("uniform shader uInputSrc;\n" +
                    "uniform vec2 uBitmapSizeSrc;\n" +
                    "uniform float uAnimaValue;\n" +
                    "uniform vec2 uResolution;\n" +
                    "vec4 textureSrc(float2 uv) {\n" +
                    "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                    "}\n" +
                    "\n" +
                    "half4 main(in float2 fragCoord) {\n" +
                    "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                    "    vec4 color = textureSrc(uv);\n" +
                    "    return color;\n" +
                    "}");
            // The shader is installed on the same paint that is handed to the superclass; drawMesh
            // later draws with that paint, so the warp shader applies to the vertices.
            paint.setShader(warpShader);
            meshGeneratorParser = new MeshWarpingDataParser();
            meshGeneratorParser.init3(dataByte);
            // The grid gets fixed 1080 and 2400 arguments, not the node size. Its column and row
            // counts come from the parsed header.
            meshGrid = new SimpleMeshGrid(
                    1080, 2400,
                    meshGeneratorParser.getHeader().columns, meshGeneratorParser.getHeader().rows
            );

            AppLogger.logDebug("MeshWarpingEffect", "MeshWarpingNode init duration = " + (System.currentTimeMillis() - startTime));
        }
        // 加载纹理
        private Bitmap bitmapSrc;
        // shader
        private BitmapShader shader;
        private RuntimeShader warpShader;
        private MeshWarpingDataParser meshGeneratorParser;
        private float progress = 0f;
        /**
         * This is the mix factor toward the progress-0 positions, applied only while progress is
         * strictly between 0 and 1. It is reset to 0 by play.
         */
        private float blend = 0.0f;

        @Override
        public void drawContent(Canvas canvas) {
            drawMesh(canvas);
        }

        @Override
        public void setSize(float w, float h) {
            super.setSize(w, h);
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        private static final boolean DRAW_DEBUG_POINTS = false;
        /**
         * Starting at -1 makes the first drawMesh call always take the size-changed branch, so
         * scale and texture coordinates are filled before any frame is drawn.
         */
        private int  lastW = -1;
        private int  lastH = -1;

        /**
         * The uniforms are set on every draw, so size and progress changes reach the shader
         * without extra bookkeeping.
         */
        protected void drawMesh(Canvas canvas) {
            warpShader.setInputShader("uInputSrc", shader);
            warpShader.setFloatUniform("uBitmapSizeSrc", bitmapSrc.getWidth(), bitmapSrc.getHeight());
            warpShader.setFloatUniform("uAnimaValue", progress);
            warpShader.setFloatUniform("uResolution", width, height);
            long start = System.currentTimeMillis();

            if (lastW != (int)width || lastH != (int)height){
                lastW = (int)width;
                lastH = (int)height;
                // scale from mesh grid units to node size
                float mw = 1.0f*this.width /(float)this.meshGeneratorParser.getHeader().columns;
                float mh = 1.0f*this.height /(float)this.meshGeneratorParser.getHeader().rows;
                meshGeneratorParser.setScale(mw, mh);
                AppLogger.logDebug("MeshWarpingEffect", "drawFrame(): size changed, "+" w=" + this.width + ",h=" + this.height + ",dw="+meshGeneratorParser.getHeader().columns + ",dh="+ meshGeneratorParser.getHeader().rows);

                // 初始
                meshGeneratorParser.getFrameData2(0, meshGrid.getTextureCoords());
            }
            // Positions are refilled for the current progress on every draw. The texture
            // coordinates keep the progress-0 layout, so an unmoved vertex samples the bitmap
            // where it sits.
            meshGeneratorParser.getFrameData2(progress, meshGrid.getPositions());

            // blend animated positions toward the initial positions
            if (this.blend > 0.0f && progress > 0f && progress<1.0f) {
                final float r = blend;
                // The loop walks the flat x,y array index by index, so x and y are mixed the same
                // way.
                for (int i = 0; i < meshGrid.getPositions().length; i++) {
                    float x1 = meshGrid.getTextureCoords()[i];
                    // Example: blend 0.25, texture coordinate 100, animated position 200 gives
                    // 100*0.25 + 200*0.75 = 175.
                    meshGrid.getPositions()[i] = x1 * r + meshGrid.getPositions()[i] * (1.0f - r);
                }
            }
            long stop = System.currentTimeMillis();
            // Logs a warning when the data update takes more than 1 ms.
            if(stop-start > 1){
                AppLogger.logDebug("MeshWarpingEffect", "drawFrame(): WARNING: update data duration = " + (stop - start));
            }

            Paint p=null;
            canvas.save();

            /**
             * drawVertices(Canvas.VertexMode vertexMode, int vertexCount, float[] positions, int positionOffset, float[] texs,
             *              int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int indexCount,
             *              Paint paint)
             */
            final float[] pos = meshGrid.getPositions();
            p = paint;
            // For drawVertices the vertex count is the number of floats in the positions array,
            // two per vertex, so pos.length is passed directly. The indices select which vertices
            // form each triangle.
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, pos.length,
                                meshGrid.getPositions(), 0,
                                meshGrid.getTextureCoords(), 0,
                                null, 0,
                                meshGrid.getIndices(), 0, meshGrid.getIndices().length, p);
            canvas.restore();
            // 绘制顶点
            if (DRAW_DEBUG_POINTS) {
            canvas.save();
            Paint debugPaint = new Paint();
            debugPaint.setColor(Color.argb(255, 0, 255, 0));
            debugPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            debugPaint.setStrokeWidth(8);
            // Debug drawing is compiled out by the constant. When enabled, it marks each vertex as
            // a green point.
            for (int i = 0; i < meshGrid.getPositions().length/2; i++) {
                float x = meshGrid.getPositions()[i*2];
                float y = meshGrid.getPositions()[i*2+1];
                debugPaint.setColor(Color.argb(255, 0, 255, 0));
                canvas.drawPoint(x, y, debugPaint);
            }
            canvas.restore();
            }

        }
        private SimpleMeshGrid meshGrid;
        public void setBlend(float blend) {
            this.blend = blend;
        }
    }

    /**
     * Constructing the effect starts the animation at once through play().
     */
    public MeshWarpingEffect(Context context, Bitmap bitmap, int widthPx, int heightPx, byte[] bytes) {
        super(context);
        Paint p = new Paint();
        warpNode = new MeshWarper(context, bitmap, p, bytes);

        warpNode.setPosition(0, 0);
        warpNode.setSize(widthPx, heightPx);
        // Bounds changes resize the node. The next drawMesh sees the new integer size and refills
        // the scale and texture coordinates.
        warpNode.setSizeListener(this::onBoundsChanged);

        super.addNode(warpNode);
        play();
    }
    private MeshWarper warpNode;
    private boolean paused = false;

    private AnimationParams mesh;
    private AnimationParams previousMesh;

    /**
     * The old width and height are ignored, and the node is pinned back to the origin.
     */
    private void onBoundsChanged(int w, int h, int ow, int oh){
        warpNode.setPosition(0, 0);
        warpNode.setSize(w, h);
    }

    /**
     * While paused, animation callbacks are dropped and the node keeps its last progress.
     */
    private void updateProgress(float progress) {
        if(paused){
            return;
        }
        warpNode.setProgress(progress);
    }
    @Override
    public void play() {
        // Stopping first and removing any registered AnimationParams keeps repeated play() calls
        // from stacking animation callbacks on the node.
        super.stop();
        paused = false;
        warpNode.setProgress(0f);
        warpNode.setBlend(0.0f);
        if (previousMesh != null) {
            super.removeDefaultAnimation(previousMesh);
        }
        if (mesh != null) {
            super.removeDefaultAnimation(mesh);
        }
        int duration = 100;
        // Each animation value is forwarded as the node's progress.
        mesh = new AnimationParams(duration, 1600,
                value -> updateProgress( value
                ));
        long startTime = SystemClock.elapsedRealtime();
        super.addDefaultAnimation(mesh);
        super.play();
    }

}
