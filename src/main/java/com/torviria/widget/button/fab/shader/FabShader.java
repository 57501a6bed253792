/*
 * Wraps an AGSL RuntimeShader whose source is read from a raw resource when the object is built,
 * then seeded with default uniforms. Callers push per-layer colors and geometry into the shader as
 * uniforms. Separately, applyToView passes the global FabConfig to a view through a reflective
 * method call, independent of the wrapped shader.
 */
package com.torviria.widget.button.fab.shader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.view.View;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.widget.button.ArrayIds;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * @brief fab shader
 */
@SuppressLint("NewApi")
public class FabShader {
    private final RuntimeShader shader;

    /**
     * Converts 0–255 channels to the 0–1 floats the shader expects, e.g. {255, 128, 0} becomes
     * about {1.0, 0.502, 0.0}.
     */
    private static float[] toFloatColors(int[] rgb) {
        return new float[]{(float) rgb[0] / 255f, (float) rgb[1] / 255f, (float) rgb[2] / 255f};
    }

    public FabShader(Context context) {
        // The shader must exist before applyDefaults sets its uniforms, so this order is required.
        shader = new RuntimeShader(loadShaderSource(context));
        applyDefaults();
    }

    private static String loadShaderSource(Context context) {
        return readRawResource(context, ArrayIds.buttonArrayOne);
    }

    private static String readRawResource(Context context, int resId) {
        try {
            InputStream in = context.getResources().openRawResource(resId);
            // The whole resource is read into one buffer sized by available(), then decoded as
            // UTF-8 text.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void applyDefaults() {
        shader.setIntUniform("uType", 2);
        shader.setFloatUniform("uSaturation", 0f);
    }

    /**
     * Throws if no global FabConfig has been installed; the view receives the config values, not
     * this shader.
     */
    public void applyToView(View view) throws Exception {
        FabConfig config = FabConfig.getInstance();
        if (config == null) {
            throw new Exception("Must initialize global config first!");
        }
        FabLayer stop = config.stops[0];
        FabLayer stop2 = config.stops[1];
        FabLayer stop3 = config.stops[2];
        // Argument order is opacity, offset, then for each of the three stops a packed opaque
        // color from Color.rgb, its opacity and its blend mode, and finally scale and type.
        ReflectionUtils.invokeMethodAuto(view, "setMaterialCustomized", config.opacity, config.offset,
                Color.rgb(stop.getRgb()[0], stop.getRgb()[1], stop.getRgb()[2]), stop.getOpacity(), stop.getBlendMode(),
                Color.rgb(stop2.getRgb()[0], stop2.getRgb()[1], stop2.getRgb()[2]), stop2.getOpacity(), stop2.getBlendMode(),
                Color.rgb(stop3.getRgb()[0], stop3.getRgb()[1], stop3.getRgb()[2]), stop3.getOpacity(), stop3.getBlendMode(),
                config.scale, config.type);
    }

    public RuntimeShader getShader() {
        return shader;
    }


    /**
     * Requires exactly five layers to match the shader's uniforms; any other count is logged and
     * leaves every uniform unchanged.
     */
    public void setLayers(List<FabLayer> layers) {
        int[] customFusion = new int[5];
        float[] customOpacity = new float[5];
        if (layers.size() != 5) {
            OriginLog.errorWithException("FifthFilterShader", "Set params size not match agsl!", new Exception());
            return;
        }
        for (int i = 0; i < layers.size(); i++) {
            FabLayer layerModel = layers.get(i);
            customFusion[i] = layerModel.getBlendMode();
            customOpacity[i] = layerModel.getOpacity();
            // Uniform names run from uCustomMask1 to uCustomMask5, one vec3 color per layer.
            shader.setFloatUniform("uCustomMask" + (i + 1), toFloatColors(layerModel.getRgb()));
        }
        // Blend modes and opacities are collected during the loop and uploaded afterwards as
        // five-element arrays.
        shader.setIntUniform("uCustomFusion", customFusion);
        shader.setFloatUniform("uCustomOpacity", customOpacity);
    }

    public void setGeometry(float radius, float width, float height) {
        // The single radius is sent as four equal components.
        shader.setFloatUniform("uRadius", radius, radius, radius, radius);
        shader.setFloatUniform("uWidth", width);
        shader.setFloatUniform("uHeight", height);
    }

}
