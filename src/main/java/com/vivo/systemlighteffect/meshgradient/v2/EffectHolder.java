/*
 * Wraps a TrailInnerStrokeEffect so it can be held as a Renderable.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import app.effect.marker.Renderable;

public final class EffectHolder implements Renderable {
    public final TrailInnerStrokeEffect effect;

    public EffectHolder(TrailInnerStrokeEffect effect) {
        this.effect = effect;
    }
}
