/*
 * Holds the values FabShader.applyToView forwards to a view: three color stops plus overall
 * opacity, offset, scale and type. One shared instance lives in a static field, and setInstance
 * must run before applyToView reads it.
 */
package com.torviria.widget.button.fab.shader;

import android.annotation.SuppressLint;

import java.util.List;

/**
 * @brief fab按钮配置
 */
public class FabConfig {
    /**
     * Null until setInstance is called; getInstance returns whatever was stored last.
     */
    private static FabConfig instance;
    public FabLayer[] stops;
    public List<FabLayer> layers;
    public float opacity;
    public float offset;
    public float scale;
    public int type;

    /**
     * Defaults give three white stops with blend mode 0 and zero opacity, so they contribute
     * nothing until replaced.
     */
    public FabConfig() {
        this.stops = new FabLayer[]{new FabLayer(0, new int[]{255, 255, 255}, 0f),
                new FabLayer(0, new int[]{255, 255, 255}, 0f),
                new FabLayer(0, new int[]{255, 255, 255}, 0f)};
        this.opacity = 0.04f;
        this.offset = 0f;
        this.scale = 1.0f;
        this.type = 0;
    }

    @SuppressLint("SecDev_Quality_DR_43")
    public static FabConfig getInstance() {
        return instance;
    }

    public static void setInstance(FabConfig fabConfig) {
        instance = fabConfig;
    }

}
