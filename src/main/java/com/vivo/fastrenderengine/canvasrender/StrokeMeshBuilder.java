/*
 * Turns polylines given as flat [x0, y0, x1, y1, ...] arrays into a triangle mesh for a stroked
 * band. Each point yields three vertices: one pushed along its averaged normal by fillWidth, the
 * point itself, and one pushed the opposite way by strokeWidth. Each segment between points yields
 * four triangles. buildStrokeMesh packs several paths into one set of buffers, buildPolylineMesh
 * handles a single path, and buildJoinedMesh uses positions as texture coordinates. Each build
 * replaces the arrays read back through the getters, so results must be read before the next build
 * call.
 */
package com.vivo.fastrenderengine.canvasrender;

import java.util.ArrayList;

public class StrokeMeshBuilder {
    /**
     * Holds the summed segment length of the last path processed by buildStrokeMesh or
     * buildPolylineMesh; buildJoinedMesh leaves it unchanged.
     */
    private float totalLength = 0;
    /**
     * For a path of ps points, the vertices form three rows of ps (x, y) pairs: fill-side vertices
     * first, then the path points, then stroke-side vertices.
     */
    private float[] vertices;

    /**
     * Indices are stored as shorts, so the vertex count (three per point) must stay below 32768
     * for the casts to keep their value.
     */
    private short[] indices;
    /**
     * Texture coordinates are parallel to vertices: one (u, v) pair per vertex, in the same
     * three-row layout.
     */
    private float[] texCoords;

    /**
     * 构建描边网格：
     * 1. 计算路径上所有点的法线方向
     * 2. 根据线宽生成内外侧顶点
     * 3. 计算纹理坐标用于沿轮廓渐变着色
     * 4. 生成三角形索引组成渲染网格
     * @param pathPoints - ArrayList<Float[]> 路径列表，每条路径为[x0,y0,x1,y1,...]坐标
     * @param strokeWidth - float 描边宽度
     * @param fillWidth - float 填充宽度
     * @param adjustNormalByPath - boolean 是否根据路径方向调整法线
     */
    public void buildStrokeMesh(ArrayList<Float[]> pathPoints, float strokeWidth, float fillWidth, boolean adjustNormalByPath) {
        // Only paths with at least 4 entries, that is 2 points, count. An odd trailing coordinate
        // is dropped by the integer division.
        int numOfPoints = 0;
        for (Float[] numPoints : pathPoints) {
            if (numPoints.length >= 4) {
                numOfPoints += numPoints.length / 2;
            }
        }

        // 生成顶点和索引缓冲区
        if (numOfPoints > 0) {
            vertices = new float[numOfPoints * 3 * 2]; // 每个点3个顶点 * 2个顶点坐标(x,y)
            texCoords = new float[numOfPoints * 3 * 2]; // 每个点3个顶点 * 2个纹理坐标(u,v)

            indices = new short[12 * (numOfPoints - 1)]; // 每段4个三角形 = 12个索引
        }

        // Running write positions into the shared buffers, so each path's block follows the
        // previous one.
        int currentVertIndex = 0;
        int currentTexCoordsIndex = 0;
        int currentIndicesIndex = 0;

        for (Float[] numPoints : pathPoints) {
            // 判定顺时针/逆时针
            boolean isClockwise = true;
            // Winding is taken from the first three points only; paths with fewer than three
            // points keep the default true.
            if (adjustNormalByPath && numPoints.length >= 6) {
                isClockwise = isClockwise(numPoints[0], numPoints[1], numPoints[2], numPoints[3], numPoints[4], numPoints[5]);
            }
            if (numPoints.length >= 4) {
                int len = numPoints.length;
                int vl = currentVertIndex;
                int tl = currentTexCoordsIndex;
                int il = currentIndicesIndex;
                // ps is the number of points and s the number of segments; for example, 8 entries
                // give ps = 4 and s = 3.
                int ps = len / 2;
                int s = ps - 1;

                // 计算每段长度，用于计算纹理坐标
                float[] lens = new float[s];
                //设置总长度同时是否正旋影响着法线方向
                float length = 0;
                for (int i = 0; i < s; i++) {
                    float xDiff = numPoints[2 * i] - numPoints[2 * (i + 1)];
                    float yDiff = numPoints[2 * i + 1] - numPoints[2 * (i + 1) + 1];
                    lens[i] = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                    length += lens[i];
                }
                // Overwritten for each path, so after the loop it holds only the last qualifying
                // path's length.
                totalLength = length;

                // 计算每段法线方向，用于扩散顶点偏移
                float[] norms = new float[2 * s];
                // A clockwise path uses (dy, -dx) / length as the normal; for a segment from (0,0)
                // to (1,0) that is (0, -1), and the other winding gives (0, 1). A zero-length
                // segment divides by zero and gives NaN.
                for (int i = 0; i < s; i++) {
                    float xDiff = numPoints[2 * (i + 1)] - numPoints[2 * i];
                    float yDiff = numPoints[2 * (i + 1) + 1] - numPoints[2 * i + 1];
                    float norm = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                    if (isClockwise) {
                        norms[2 * i] = yDiff / norm;
                        norms[2 * i + 1] = -xDiff / norm;
                    } else {
                        norms[2 * i] = -yDiff / norm;
                        norms[2 * i + 1] = xDiff / norm;
                    }
                }

                // 计算每个关键点的法线方向，用于扩散顶点偏移
                // |      1     2       3      4       5  |
                // |-----o-----o-------o------o-------o---|
                // 0
                // 如上图，图中的 0 和 5 点法线方向使用共用的 0-1 和 4-5 的法线方向，其他为 2 个相邻法线的平均值

                float[] centerNorms = new float[2 * ps];
                // Each point's normal is the sum of the previous and next segment normals. At the
                // first point the previous one wraps to the last segment (index (ps-2)*2), and at
                // the last point the next one wraps to segment 0. With ps = 4, point 0 adds
                // segments 2 and 0, and point 3 adds segments 2 and 0.
                for (int i = 0; i < ps; i++) {
                    centerNorms[2 * i] = norms[i * 2 - 2 < 0 ? (ps - 2) * 2 : (i * 2 - 2)] + norms[i * 2 >= (2 * s) ? 0 : i * 2];
                    centerNorms[2 * i + 1] = norms[i * 2 - 2 + 1 < 0 ? (ps - 2) * 2 + 1 : (i * 2 - 2 + 1)] + norms[i * 2 + 1 >= (2 * s) ? 1 : i * 2 + 1];
                    // Dividing by the sum's length makes the result unit length. If the two
                    // normals cancel exactly, the sum is 0 and the coordinates become NaN.
                    float sum = (float) Math.sqrt(centerNorms[2 * i] * centerNorms[2 * i] + centerNorms[2 * i + 1] * centerNorms[2 * i + 1]);
                    centerNorms[2 * i] /= sum;
                    centerNorms[2 * i + 1] /= sum;
                }

                // 计算顶点坐标
                float c = 0;
                for (int i = 0; i < ps; i++) {
                    // c is the distance along the path up to point i, used below for u.
                    c = i == 0 ? 0 : c + lens[i - 1];
                    // Fill row at offset 0, center row at ps*2, stroke row at ps*4 within this
                    // path's block; the stroke vertex moves against the normal.
                    vertices[vl + 2 * i] = numPoints[2 * i] + centerNorms[2 * i] * fillWidth;
                    vertices[vl + 2 * i + 1] = numPoints[2 * i + 1] + centerNorms[2 * i + 1] * fillWidth;
                    // 描边部分
                    vertices[vl + 2 * i + ps * 2] = numPoints[2 * i];
                    vertices[vl + 2 * i + 1 + ps * 2] = numPoints[2 * i + 1];
                    vertices[vl + 2 * i + ps * 4] = numPoints[2 * i] + centerNorms[2 * i] * -strokeWidth;
                    vertices[vl + 2 * i + 1 + ps * 4] = numPoints[2 * i + 1] + centerNorms[2 * i + 1] * -strokeWidth;

                    // 计算纹理坐标
                    texCoords[tl + 2 * i] = isClockwise ? c / length : 1 - c / length;
                    // u is c / length, mirrored to 1 - c / length for the other winding; v is 0 on
                    // the fill row, 1 on the center row and 0 on the stroke row. For points (0,0),
                    // (3,4), (3,10): lengths 5 and 6 give u = 0, 5/11, 1.
                    texCoords[tl + 1 + 2 * i] = 0;
                    // 描边
                    texCoords[tl + 2 * i + 2 * ps] = texCoords[tl + 2 * i];
                    texCoords[tl + 1 + 2 * i + 2 * ps] = 1f;

                    // 描边
                    texCoords[tl + 2 * i + 4 * ps] = texCoords[tl + 2 * i];
                    texCoords[tl + 1 + 2 * i + 4 * ps] = 0f;
                }

                // Converts the float offset of this path's block into a vertex number, since each
                // vertex takes two floats.
                int vi = vl / 2;
                for (int i = 0; i < s; i++) {
                    int ii = il + 12 * i;
                    // With ps = 3 the rows are vertices 0–2, 3–5 and 6–8. Segment 0 becomes
                    // (0,3,1) and (1,3,4) between fill and center, then (3,6,4) and (4,6,7)
                    // between center and stroke.
                    indices[ii] = (short) (vi + i);
                    indices[ii + 1] = (short) (vi + i + ps);
                    indices[ii + 2] = (short) (vi + i + 1);

                    indices[ii + 3] = (short) (vi + i + 1);
                    indices[ii + 4] = (short) (vi + i + ps);
                    indices[ii + 5] = (short) (vi + i + ps + 1);
                    // 描边
                    indices[ii + 6] = (short) (vi + i + ps);
                    indices[ii + 7] = (short) (vi + i + ps * 2);
                    indices[ii + 8] = (short) (vi + i + ps + 1);
                    // 描边 2
                    indices[ii + 9] = (short) (vi + i + ps + 1);
                    indices[ii + 10] = (short) (vi + i + ps * 2);
                    indices[ii + 11] = (short) (vi + i + ps + 1 + ps);
                }

                // 更新索引
                currentVertIndex += ps * 3 * 2;
                // Advances past this path's 3*ps vertices, 3*ps texture pairs and 12*(ps-1)
                // indices.
                currentTexCoordsIndex += ps * 3 * 2;
                currentIndicesIndex += 12 * (len / 2 - 1);
            }
        }

    }

    /**
     * Same steps as one pass of buildStrokeMesh, but it always writes from offset 0 into freshly
     * sized arrays. Input with fewer than 4 entries leaves every array and totalLength unchanged.
     */
    public void buildPolylineMesh(Float[] numPoints, float strokeWidth, float fillWidth, boolean adjustNormalByPath) {
        boolean isClockwise = true;
        if (adjustNormalByPath && numPoints.length >= 6) {
            isClockwise = isClockwise(numPoints[0], numPoints[1], numPoints[2], numPoints[3], numPoints[4], numPoints[5]);
        }
        if (numPoints.length >= 4) {
            int len = numPoints.length;
            int ps = len / 2;
            vertices = new float[ps * 3 * 2];
            texCoords = new float[ps * 3 * 2];

            int s = ps - 1;

            // Twelve indices per segment: two triangles on the fill side and two on the stroke
            // side.
            indices = new short[12 * s];

            // 计算每段长度，用于计算纹理坐标
            float[] lens = new float[s];
            float length = 0;
            for (int i = 0; i < s; i++) {
                float xDiff = numPoints[2 * i] - numPoints[2 * (i + 1)];
                float yDiff = numPoints[2 * i + 1] - numPoints[2 * (i + 1) + 1];
                lens[i] = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                length += lens[i];
            }
            totalLength = length;

            // 计算每段法线方向，用于扩散顶点偏移
            float[] norms = new float[2 * s];
            for (int i = 0; i < s; i++) {
                float xDiff = numPoints[2 * (i + 1)] - numPoints[2 * i];
                float yDiff = numPoints[2 * (i + 1) + 1] - numPoints[2 * i + 1];
                float norm = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                if (isClockwise) {
                    norms[2 * i] = yDiff / norm;
                    norms[2 * i + 1] = -xDiff / norm;
                } else {
                    norms[2 * i] = -yDiff / norm;
                    norms[2 * i + 1] = xDiff / norm;
                }
            }

            // 计算每个关键点的法线方向，用于扩散顶点偏移
            // |      1     2       3      4       5  |
            // |-----o-----o-------o------o-------o---|
            // 0
            // 如上图，图中的 0 和 5 点法线方向使用共用的 0-1 和 4-5 的法线方向，其他为 2 个相邻法线的平均值

            float[] centerNorms = new float[2 * ps];
            // The ends wrap to the opposite end's segment, exactly as in buildStrokeMesh.
            for (int i = 0; i < ps; i++) {
                centerNorms[2 * i] = norms[i * 2 - 2 < 0 ? (ps - 2) * 2 : (i * 2 - 2)] + norms[i * 2 >= (2 * s) ? 0 : i * 2];
                centerNorms[2 * i + 1] = norms[i * 2 - 2 + 1 < 0 ? (ps - 2) * 2 + 1 : (i * 2 - 2 + 1)] + norms[i * 2 + 1 >= (2 * s) ? 1 : i * 2 + 1];
                float sum = (float) Math.sqrt(centerNorms[2 * i] * centerNorms[2 * i] + centerNorms[2 * i + 1] * centerNorms[2 * i + 1]);
                centerNorms[2 * i] /= sum;
                centerNorms[2 * i + 1] /= sum;
            }

            // 计算顶点坐标
            float c = 0;
            for (int i = 0; i < ps; i++) {
                c = i == 0 ? 0 : c + lens[i - 1];
                vertices[2 * i] = numPoints[2 * i] + centerNorms[2 * i] * fillWidth;
                vertices[2 * i + 1] = numPoints[2 * i + 1] + centerNorms[2 * i + 1] * fillWidth;
                // 描边部分
                vertices[2 * i + ps * 2] = numPoints[2 * i];
                vertices[2 * i + 1 + ps * 2] = numPoints[2 * i + 1];
                vertices[2 * i + ps * 4] = numPoints[2 * i] + centerNorms[2 * i] * -strokeWidth;
                vertices[2 * i + 1 + ps * 4] = numPoints[2 * i + 1] + centerNorms[2 * i + 1] * -strokeWidth;

                // 计算纹理坐标
                texCoords[2 * i] = isClockwise ? c / length : 1 - c / length;
                texCoords[1 + 2 * i] = 0;
                // 描边
                texCoords[2 * i + 2 * ps] = texCoords[2 * i];
                texCoords[1 + 2 * i + 2 * ps] = 1f;

                // 描边
                texCoords[2 * i + 4 * ps] = texCoords[2 * i];
                texCoords[1 + 2 * i + 4 * ps] = 0f;
            }

            // A single path starts at vertex 0, so the index pattern needs no base offset.
            int vi = 0;
            for (int i = 0; i < s; i++) {
                int ii = 12 * i;
                indices[ii] = (short) (vi + i);
                indices[ii + 1] = (short) (vi + i + ps);
                indices[ii + 2] = (short) (vi + i + 1);

                indices[ii + 3] = (short) (vi + i + 1);
                indices[ii + 4] = (short) (vi + i + ps);
                indices[ii + 5] = (short) (vi + i + ps + 1);
                // 描边
                indices[ii + 6] = (short) (vi + i + ps);
                indices[ii + 7] = (short) (vi + i + ps * 2);
                indices[ii + 8] = (short) (vi + i + ps + 1);
                // 描边 2
                indices[ii + 9] = (short) (vi + i + ps + 1);
                indices[ii + 10] = (short) (vi + i + ps * 2);
                indices[ii + 11] = (short) (vi + i + ps + 1 + ps);
            }

        }
    }

    /**
     * Builds the same three-row geometry as buildPolylineMesh, but always uses the (dy, -dx)
     * normal and never changes totalLength. Input with fewer than 4 entries leaves all arrays
     * unchanged.
     */
    public void buildJoinedMesh(Float[] numPoints, float strokeWidth, float fillWidth) {
        if (numPoints.length >= 4) {
            int len = numPoints.length;
            int ps = len / 2;
            vertices = new float[ps * 3 * 2];
            texCoords = new float[ps * 3 * 2];
            int[] texFlags = new int[ps * 3];

            int s = ps - 1;
            indices = new short[12 * s];
            // 计算每段法线方向，用于扩散顶点偏移
            float[] norms = new float[2 * s];
            for (int i = 0; i < s; i++) {
                float xDiff = numPoints[2 * (i + 1)] - numPoints[2 * i];
                float yDiff = numPoints[2 * (i + 1) + 1] - numPoints[2 * i + 1];
                float norm = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                norms[2 * i] = yDiff / norm;
                norms[2 * i + 1] = -xDiff / norm;
            }

            float[] centerNorms = new float[2 * ps];
            for (int i = 0; i < ps; i++) {
                centerNorms[2 * i] = norms[i * 2 - 2 < 0 ? (ps - 2) * 2 : (i * 2 - 2)] + norms[i * 2 >= (2 * s) ? 0 : i * 2];
                centerNorms[2 * i + 1] = norms[i * 2 - 2 + 1 < 0 ? (ps - 2) * 2 + 1 : (i * 2 - 2 + 1)] + norms[i * 2 + 1 >= (2 * s) ? 1 : i * 2 + 1];
                float sum = (float) Math.sqrt(centerNorms[2 * i] * centerNorms[2 * i] + centerNorms[2 * i + 1] * centerNorms[2 * i + 1]);
                centerNorms[2 * i] /= sum;
                centerNorms[2 * i + 1] /= sum;
            }

            for (int i = 0; i < ps; i++) {
                // 填充部分
                vertices[2 * i] = numPoints[2 * i] + centerNorms[2 * i] * fillWidth;
                vertices[2 * i + 1] = numPoints[2 * i + 1] + centerNorms[2 * i + 1] * fillWidth;
                // Texture coordinates copy each vertex's own position, so a texture sampled with
                // them maps in the mesh's coordinate space instead of running along the path.
                texCoords[2 * i] = vertices[2 * i];
                texCoords[2 * i + 1] = vertices[2 * i + 1];

                // 描边部分
                vertices[2 * i + ps * 2] = numPoints[2 * i];
                vertices[2 * i + 1 + ps * 2] = numPoints[2 * i + 1];
                texCoords[2 * i + ps * 2] = vertices[2 * i + ps * 2];
                texCoords[2 * i + 1 + ps * 2] = vertices[2 * i + 1 + ps * 2];

                vertices[2 * i + ps * 4] = numPoints[2 * i] + centerNorms[2 * i] * -strokeWidth;
                vertices[2 * i + 1 + ps * 4] = numPoints[2 * i + 1] + centerNorms[2 * i + 1] * -strokeWidth;
                texCoords[2 * i + ps * 4] = vertices[2 * i + ps * 4];
                texCoords[2 * i + 1 + ps * 4] = vertices[2 * i + 1 + ps * 4];
            }

            // Same twelve-index pattern per segment, starting at vertex 0.
            for (int i = 0; i < s; i++) {
                int ii = 12 * i;
                indices[ii] = (short) (i);
                indices[ii + 1] = (short) (i + ps);
                indices[ii + 2] = (short) (i + 1);

                indices[ii + 3] = (short) (i + 1);
                indices[ii + 4] = (short) (i + ps);
                indices[ii + 5] = (short) (i + ps + 1);
                // 描边
                indices[ii + 6] = (short) (i + ps);
                indices[ii + 7] = (short) (i + ps * 2);
                indices[ii + 8] = (short) (i + ps + 1);
                // 描边 2
                indices[ii + 9] = (short) (i + ps + 1);
                indices[ii + 10] = (short) (i + ps * 2);
                indices[ii + 11] = (short) (i + ps + 1 + ps);
            }
        }
    }

    /**
     * Returns the builder's own array, which is null before the first successful build and
     * replaced by later builds.
     */
    public short[] getIndices() {
        return indices;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public float getTotalLength() {
        return totalLength;
    }

    public float[] getVertices() {
        return vertices;
    }

    /**
     * 使用两个点偏移的方向向量的叉积，正代表顺时针，负代表逆时针
     */
    private boolean isClockwise(float x1, float y1, float x2, float y2, float x3, float y3) {
        float t1 = (x2 - x1) * (y3 - y2);
        float t2 = (y2 - y1) * (x3 - x2);
        return t1 - t2 > 0;
    }
}
