package com.vivo.systemlighteffect.base;

/**
 * State listener bound to a color plate based outer growth effect.
 */
public final class OuterGrowEffectCallback implements BaseLightEffect.StateListener {

    /** Reference to the parent outer growth effect */
    public final ColorPlateBasedOuterGrowLightEffect outerGrowEffect;

    /**
     * Constructs a new OuterGrowEffectCallback with the specified parent effect.
     *
     * @param colorPlateBasedOuterGrowLightEffect The parent ColorPlateBasedOuterGrowLightEffect
     */
    public OuterGrowEffectCallback(ColorPlateBasedOuterGrowLightEffect colorPlateBasedOuterGrowLightEffect) {
        // Holds the parent so listener events can be tied to this effect; it is created in
        // initEffect.
        outerGrowEffect = colorPlateBasedOuterGrowLightEffect;
    }
}
