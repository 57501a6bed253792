package com.vivo.systemlighteffect.base;

import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * Abstract base class for runtime shaders whose source can be loaded from resources.
 */
public abstract class ResourceRuntimeShader extends RuntimeShader {

    /**
     * Constructs a ResourceRuntimeShader from a resource ID.
     *
     * @param context The context containing the resource
     * @param rawResDrawable The resource ID for the shader source
     */
    public ResourceRuntimeShader(Context context, int rawResDrawable) {
        // The raw resource text is trimmed before being passed on as the shader source, so leading
        // and trailing whitespace never reaches the compiler.
        this(context, ResourceReader.readRawResource(context, rawResDrawable).trim());
    }

    /**
     * Constructs a ResourceRuntimeShader from shader source code.
     *
     * @param context The context (unused)
     * @param shaderStr The shader source code as a string
     */
    public ResourceRuntimeShader(Context context, String shaderStr) {
        // The context is ignored; only the source string reaches RuntimeShader.
        super(shaderStr);
    }
}
