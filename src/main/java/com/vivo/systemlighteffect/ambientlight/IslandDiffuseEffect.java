/*
 * A canvas effect with no drawing nodes of its own: the constructor runs initDiffuse after the
 * base setup, and setSize logs the new and old dimensions after passing them to BaseCanvasEffect.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.render.util.AppLogger;

import android.content.Context;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;

import java.util.HashMap;

/**
 *  岛内扩散
 */
public class IslandDiffuseEffect extends BaseCanvasEffect {

    public IslandDiffuseEffect(Context context) {
        super(context);
        new HashMap<>(2);
        initDiffuse();
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        AppLogger.logInfo("IslandDiffuseEffect", "onSizeChanged:" + w + " h"+ h + "oldw " + oldw + " oldh" + oldh);
    }
    private void initDiffuse() {
    }
}
