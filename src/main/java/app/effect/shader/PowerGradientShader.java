/*
 * Inline SkSL that fills every channel, alpha included, with 0.25 times y cubed, giving 0.25 at
 * y=1.
 */
package app.effect.shader;

import android.graphics.RuntimeShader;

public class PowerGradientShader extends RuntimeShader {
    public PowerGradientShader() {
        super("half4 main(float2 fragCoord) {\n" +
                "    return half4(1.) * pow(fragCoord.y, 3.) * 0.25;\n" +
                "}\n");
    }
}
