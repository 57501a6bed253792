/*
 * Builds the triangle index list for a grid of columns x rows cells laid over a (columns+1) x
 * (rows+1) vertex lattice numbered row by row. It also allocates the position and
 * texture-coordinate arrays at two floats per vertex, and the constructor does all of this work.
 */
package com.vivo.systemlighteffect.meshwarp;

public class MeshGrid {
    private short[] indices;
    private float[] positions;
    private float[] textureCoords;

    private int columns = 0;
    private int rows = 0;
    private int originX = 0;
    private int originY = 0;

    public MeshGrid(int orignX, int originY, int columns, int rows) {
        this.originX = orignX;
        this.originY = originY;
        this.columns = columns;
        this.rows = rows;
        buildMesh(orignX, originY, columns, rows);
    }

    private void setIndex(int index, int value) {
        indices[index] = (short) value;
    }

    /**
     * Each cell yields two triangles that share its diagonal, so every cell adds six indices.
     */
    private void buildMesh(int originX, int originY, int columns, int rows) {
        int positionsLength = (columns + 1) * (rows + 1) * 2;
        positions = new float[positionsLength];
        textureCoords = new float[positionsLength];

        int indicesLength = (columns * rows) * 2 * 3;
        indices = new short[indicesLength];

        int index = 0;
        int vertexIndex = 0;
        int right;
        int upRight;

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                right = vertexIndex + 1;
                // This is the vertex directly above in the next lattice row, since one lattice row
                // holds columns+1 vertices.
                upRight = vertexIndex + columns + 1;

                setIndex(index++, vertexIndex);
                setIndex(index++, upRight);
                setIndex(index++, upRight + 1);

                setIndex(index++, vertexIndex);
                setIndex(index++, upRight + 1);
                setIndex(index++, right);

                vertexIndex += 1;
            }
            // Skips the last vertex of each lattice row because it starts no cell; e.g. with 2
            // columns, row 1 starts at vertex 3.
            vertexIndex += 1;
        }
    }

    public short[] getIndices() {
        return indices;
    }

    public float[] getTextureCoords() {
        return textureCoords;
    }

    public float[] getPositions() {
        return positions;
    }
}
