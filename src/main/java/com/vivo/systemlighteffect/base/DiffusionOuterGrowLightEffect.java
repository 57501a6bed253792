/*
 * Places an animated panel light effect over the view's bounds, enlarged by a grow width on every
 * side. initColorPlate creates the panel, adds it as a node and starts its animation.
 * updatePanelLayout then sizes and positions it, and does nothing before initColorPlate has run.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import ui.animation.core.AnimationParams.OnEndListener;
import com.vivo.systemlighteffect.panellight.PanelLightEffect;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {

    private float growWidth = 0;
    private float growExtent = 0;
    protected PanelLightEffect plateEffect;

    public DiffusionOuterGrowLightEffect(Context context, int id, float scale, float growWidth) {
        super(context);
        this.id = id;
        this.scale = scale;
        this.growWidth = growWidth;
        // Total extra width and height, one growWidth per side, so a growWidth of 8 enlarges the
        // panel by 16 in each dimension.
        this.growExtent = growWidth * 2;
    }

    protected void initColorPlate(OnEndListener callback) {
        plateEffect = new PanelLightEffect(context);
        plateEffect.setAlpha(1.0f);
        plateEffect.setBlurRadius(1.0f);
        addNode(plateEffect);
        plateEffect.playAnimation(this, callback);
    }

    /**
     * For a 200x100 view at (0, 0) with growWidth 8, the panel goes to (-8, -8) with size 216x116.
     */
    protected void updatePanelLayout() {
        if (plateEffect != null) {
            plateEffect.setPosition2(growWidth, growWidth);
            plateEffect.setOffset(getWidth(), getHeight());
            plateEffect.setPosition(getLeft() - growWidth, getTop() - growWidth);
            plateEffect.setSize(getWidth() + growExtent, getHeight() + growExtent);
        }
    }
}
