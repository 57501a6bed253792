package com.vivo.systemlighteffect.base;

/**
 * State listener bound to a surface light effect.
 */
public final class SurfaceEffectCallback implements BaseLightEffect.StateListener {

    /** Reference to the parent surface effect */
    public final BaseSurfaceLightEffect surfaceEffect;

    /**
     * Constructs a new SurfaceEffectCallback with the specified parent effect.
     *
     * @param baseSurfaceLightEffect The parent BaseSurfaceLightEffect
     */
    public SurfaceEffectCallback(BaseSurfaceLightEffect baseSurfaceLightEffect) {
        // Only stores the parent effect; no callback methods are declared in this class.
        surfaceEffect = baseSurfaceLightEffect;
    }

}
