/*
 * Resource-backed runtime shader for a gradient split into stacked areas. Setters pass size,
 * alpha, width, type, direction, blank width, area alphas, and expanded or collapsed area bottoms.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import android.content.Context;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;

public class GradientShader extends ResourceRuntimeShader {
    public GradientShader(Context context) {
        super(context, ColorBallResourceIds.gradientShaderId);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }
    
    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
    
    public void setGradientWidth(float width) {
        setFloatUniform("uGradientWidth", width);
    }
    
    public void setGradientType(int type) {
        setIntUniform("uGradientType", type);
    }
    
    public void setGradientDir(float[] dir) {
       setFloatUniform("uGradientDir", dir);
    }
    
    public void setExpandedAreas(float a1, float a2) {
        // a2 is a height added to a1, so a1 = 200 and a2 = 300 give bottoms of 200 and 500.
        // uArea3Bottom keeps whatever value it last had.
        setIntUniform("uIsExpand", 1);
        setFloatUniform("uArea1Bottom", a1);
        setFloatUniform("uArea2Bottom", a1 + a2);
    }
    
    // maxAreaBottom, Area1.Bottom, Area2.Bottom - Area1.Bottom
    public void setCollapsedAreas(float maxAreaBottom, float a1, float a2Offset) {
        float a2Bottom = a2Offset + a1;
        setIntUniform("uIsExpand", 0);
        setFloatUniform("uArea1Bottom", a1);
        setFloatUniform("uArea2Bottom", a2Bottom);
        // Area 3 ends 60% of the way from area 2's bottom to maxAreaBottom. For example, max 1000,
        // a1 200 and offset 300 give 500 and 800.
        float a3Bottom = a2Bottom + (maxAreaBottom - a2Bottom) * 0.6f;
        setFloatUniform("uArea3Bottom", a3Bottom);
    }
    
    public void setBlankWidth(float width) {
         setFloatUniform("uBlankWidth", width);
    }

    public void setAreaAlphas(float a2, float a3, float a4) {
        setFloatUniform("uArea2BottomAlpha", a2);
        setFloatUniform("uArea3BottomAlpha", a3);
        setFloatUniform("uArea4BottomAlpha", a4);
    }
}
