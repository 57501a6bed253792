/*
 * Resource-backed runtime shader whose ball data comes from a BallColorShaderHelper. The
 * constructor fixes the ball count at six and copies the helper's valueY and valueZ into
 * saturation and brightness. refreshColors picks a random plate, refreshes the helper, then
 * uploads ball positions and radii, ball colours and the back colour. This class sets those three
 * uniforms nowhere else.
 */
package app.effect.shader;

import app.ball.color.curve.ColorBallData;

import android.content.Context;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderHelper;

import app.ball.color.ColorBallResourceIds;

public class BallColorShader extends ResourceRuntimeShader {

    private final BallColorShaderHelper ballColorPlate;

    public BallColorShader(Context context, int backColor, float carrotRatio) {
        super(context, ColorBallResourceIds.ballColorShaderId);
        ballColorPlate = new BallColorShaderHelper(backColor, carrotRatio);
        setBallCount(6);
        ColorBallData colorBallParams = ballColorPlate.getState();
        setSaturation(colorBallParams.valueY);
        setBrightness(colorBallParams.valueZ);
    }

    private void setBackColor(float[] backColor) {
        setFloatUniform("uBackColor", backColor);
    }
    private void setBallCount(int ballCount) {
        setIntUniform("uActualBallNum", ballCount);
    }
    private void setBallColors(float[] ballColors) {
        setFloatUniform("uBallColor", ballColors);
    }
    private void setBallPosAndRadius(float[] ballPosAndRadius) {
        setFloatUniform("uBallPosAndR", ballPosAndRadius);
    }

    public ColorBallData getParams() {
        return ballColorPlate.getState();
    }
    public void updateViewport(int w, int h) {
        // Only passes the size to the helper; the uViewSize uniform is set separately by
        // setViewSize.
        ballColorPlate.setScreenSize(w, h);
    }
    public void setBrightness(float brightness) {
        setFloatUniform("uBrightness", brightness);
    }
    public void setViewSize(float width, float height) {
        setFloatUniform("uViewSize", width, height);
    }
    public void setSaturation(float saturation) {
        setFloatUniform("uSaturation", saturation);
    }
    public void refreshColors() {
        // The index comes from the shared manager instance with 200000 as argument. The helper is
        // refreshed before its arrays are read, so the uploads reflect the new plate.
        int plateIndex = BallColorShaderManager.getInstance().randomIndex(200000);
        ballColorPlate.refresh(plateIndex);
        setBallPosAndRadius(ballColorPlate.getNormalizedColors());
        setBallColors(ballColorPlate.getPlateColors());
        setBackColor(ballColorPlate.getBaseColor());
    }
}
