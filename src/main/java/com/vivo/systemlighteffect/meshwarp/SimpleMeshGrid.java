/*
 * Builds a MeshGrid unchanged, passing its four arguments straight through.
 */
package com.vivo.systemlighteffect.meshwarp;

public class SimpleMeshGrid extends MeshGrid {
    public SimpleMeshGrid(int X, int Y, int width, int height) {
        super(X, Y, width, height);
    }
}
