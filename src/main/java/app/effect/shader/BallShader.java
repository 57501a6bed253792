/*
 * Wraps the ball shader resource loaded through ResourceRuntimeShader and exposes one typed setter
 * per uniform. Each setter writes straight to the uniform of that name and keeps nothing on the
 * Java side, so the shader holds the only copy of each value.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import android.content.Context;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;

/**
 * 封装着色器调用 *
 */
public class BallShader extends ResourceRuntimeShader {
    public BallShader(Context context) {
        super(context, ColorBallResourceIds.ballShader);
    }


    public void setGlobalSize(float width, float height) {
        // Width and height go into one two-component uniform.
        setFloatUniform("uGlobalSize", width, height);
    }

    public void setBackColor(float[] color) {
        setFloatUniform("uBackColor", color);
    }

    // 边框粗细
    public void setStrokeWidth(float value) {
        setFloatUniform("uStrokeWidth", value);
    }

    // 描边位置
    public void setStrokePos(float[] value) {
        setFloatUniform("uStrokePos", value);
    }

    // 球体坐标
    public void setBallPos(float[] value) {
        setFloatUniform("uBallPos", value);
    }

    //球体内部色值
    public void setBallCenterColor(float[] color) {
        setFloatUniform("uBallCenterColor", color);
    }

    //球体边框色值
    public void setBallEdgeColor(float[] color) {
        setFloatUniform("uBallEdgeColor", color);
    }

    public void setDrawStrokeType(int value) {
        setIntUniform("uDrawStrokeType", value);
    }

    public void setRadius(float value) {
        setFloatUniform("uRadius", value);
    }

    public void setRectParam(float[] value) {
        setFloatUniform("uRectParam", value);
    }

    public void setColorComputeBySelf(boolean isSelf) {
        // The uniform is an int, so the flag is sent as 1 for true and 0 for false.
        setIntUniform("uColorComputeBySelf", isSelf ? 1 : 0);
    }
}
