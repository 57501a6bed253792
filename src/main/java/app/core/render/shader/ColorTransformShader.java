package app.core.render.shader;

import android.graphics.RuntimeShader;

/**
 * Shader for a stroke mesh drawn by PathOrMeshNode in mesh mode: the mesh's texture coordinates
 * arrive as the fragment coordinate, and each fragment is painted white with the coverage carried
 * by the coordinate across the stroke (v = 0 at the edge, 1 in the middle).
 */
public class ColorTransformShader extends RuntimeShader {

    public ColorTransformShader() {
        // Coverage is clamped to 0..1 and written premultiplied, so colour equals alpha, e.g. v =
        // 0.5 gives half4(0.5, 0.5, 0.5, 0.5).
        super("half4 main(float2 coord) {\n"
                + "    half a = half(clamp(coord.y, 0.0, 1.0));\n"
                + "    return half4(a, a, a, a);\n"
                + "}\n");
    }
}
