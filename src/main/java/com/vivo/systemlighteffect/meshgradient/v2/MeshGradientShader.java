/*
 * Runtime shader whose setAngle writes the rotation angle into its u_Angel float uniform.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.graphics.RuntimeShader;

class MeshGradientShader extends RuntimeShader {
    protected MeshGradientShader() {
        super(null);
    }

    public void setAngle(float rotateAngle) { setFloatUniform("u_Angel", rotateAngle); }
}
