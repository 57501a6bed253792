/*
 * Compiles the indent shader from raw resource text through RuntimeShader and sets its length,
 * alpha, wave position and three control-point pairs by uniform name.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;
import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.RuntimeShader;

public class IndentShader extends RuntimeShader {
    public IndentShader(Context context) {
        super(ResourceReader.readRawResource(context, ColorBallResourceIds.indentShader));
    }

    public void setLength(float length){
        setFloatUniform("uLength", length);
    }
    /**
     * 设置传递给着色器的参数 *
     */
    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }


    /**
     * Needs at least four values: [0] and [1] go to uVerCP1, [2] and [3] to uVerCP2. A shorter
     * array throws ArrayIndexOutOfBoundsException, possibly after the first uniform has been set.
     */
    public void setVerControlPoints(float[] value) {
        setFloatUniform("uVerCP1", value[0], value[1]);
        setFloatUniform("uVerCP2", value[2], value[3]);
    }

    /**
     * Uses the same four-value layout and bounds rule as setVerControlPoints.
     */
    public void setHorControlPoints(float[] value) {
        setFloatUniform("uHorCP1", value[0], value[1]);
        setFloatUniform("uHorCP2", value[2], value[3]);
    }

    public void setVerIndentControlPoints(float[] value) {
        setFloatUniform("uVerIndentCP1", value[0], value[1]);
        setFloatUniform("uVerIndentCP2", value[2], value[3]);
    }

    // 设置波浪位置
    public void setPos(float val){
        setFloatUniform("uPos", val);
    }
}
