/*
 * Draws a path in one of two modes fixed at construction. One is a PathNode painted with the
 * constructor's paint. The other is a stroke mesh drawn by a MeshNode whose own paint carries a
 * ColorTransformShader. Nothing is drawn until setPath has been called. In mesh mode setPath only
 * stores the path, and every drawContent turns it into contour points, rebuilds the stroke mesh
 * and uploads vertices, texture coordinates and indices before drawing.
 */
package com.vivo.systemlighteffect.base.pathnode;

import app.ambient.vibrancy.RoundRectPaths;
import app.core.render.shader.ColorTransformShader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.fastrenderengine.canvasrender.CanvasRender.RenderNode2;
import com.vivo.fastrenderengine.canvasrender.CanvasRender.MeshNode;
import com.vivo.fastrenderengine.canvasrender.CanvasRender.PathNode;
import com.vivo.fastrenderengine.canvasrender.StrokeMeshBuilder;

import java.util.ArrayList;

public class PathOrMeshNode extends RenderNode2 {


    private PathNode pathNode = null;
    private MeshNode meshNode = null;
    private Path path;
    private boolean useMesh = false;
    /**
     * One builder is reused for the node's lifetime, and each mesh-mode draw rebuilds its
     * contents.
     */
    private final StrokeMeshBuilder meshBuilder = new StrokeMeshBuilder();

    public PathOrMeshNode(Paint paint, boolean useMesh) {
        super(paint);
        this.useMesh = useMesh;
    }

    @Override
    public String getTypeName() {
        return "drawPathOrMeshNode";
    }

    public void setPath(Path svgPath) {
            // In mesh mode only the first call creates the mesh node; every call stores the path
            // the mesh is built from.
            if (useMesh) {
                if (meshNode == null) {
                    Paint paint = new Paint();
                    ColorTransformShader shader = new ColorTransformShader();
                    paint.setShader(shader);
                    meshNode = new MeshNode(paint);
                }
                path = svgPath;
            } else {
                if (pathNode == null) {
                    // Path mode creates its node once, using the paint given to the constructor,
                    // and then passes each new path to it.
                    pathNode = new PathNode(paint);
                }
                pathNode.setPath(svgPath);
            }
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (useMesh) {
            if (meshNode != null && path != null) {
                // The mesh is rebuilt from the stored path on every draw, so a new setPath shows
                // on the next frame with no extra step, but the conversion work repeats each
                // frame.
                ArrayList contours = RoundRectPaths.pathToPoints(path);
                meshBuilder.buildStrokeMesh(contours, 20F, 3F, true);
                meshNode.setVertices(meshBuilder.getVertices());
                meshNode.setTexCoords(meshBuilder.getTexCoords());
                meshNode.setIndices(meshBuilder.getIndices());
                meshNode.drawContent(canvas);
            }
        } else {
            if (pathNode != null) {
                pathNode.drawContent(canvas);
            }
        }
    }
}
