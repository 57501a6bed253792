/*
 * A canvas effect with no nodes of its own; its constructor passes the context to
 * BaseCanvasEffect.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;

public class AmbientLightEffectTest extends BaseCanvasEffect {


    public AmbientLightEffectTest(Context context) {
        super(context);
        Paint paint = new Paint();
    }
}
