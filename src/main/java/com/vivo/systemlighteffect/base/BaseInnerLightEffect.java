/*
 * Lays out a set of edge light effects inside a rectangle shrunk by the four insets. The
 * constructor first asks the subclass for a gradient helper, then has it fill edgeEffects, and
 * configures each entry with the outline flag, stroke width, context, corner smoothing and that
 * helper before adding its renderer as a node. On resize, the inset rectangle's size is pushed to
 * a white rounded rectangle node and to every edge effect.
 */
package com.vivo.systemlighteffect.base;

import app.effect.callback.Invalidatable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.edgelight.core.EdgeLightEffectBase;

import app.render.util.AppLogger;

import java.util.ArrayList;

public abstract class BaseInnerLightEffect extends BaseLightEffect {
    protected final ArrayList<EdgeLightEffectBase> edgeEffects = new ArrayList<>();
    protected final Invalidatable gradientHelper;
    private CanvasRender.RoundRectNode edgeBlurNode;
    private float nodeHeight;
    private float nodeWidth;

    public BaseInnerLightEffect(Context context) {
        super(context);
        this.gradientHelper = createGradientHelper();
        initEdges();
    }

    /**
     * Both abstract hooks are called from the constructor, before any subclass constructor body or
     * field initializer has run, so implementations must not rely on subclass fields.
     */
    protected abstract Invalidatable createGradientHelper();

    protected abstract void populateEdges(ArrayList<EdgeLightEffectBase> arrayList);

    private void initEdges() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        this.edgeBlurNode = new CanvasRender.RoundRectNode(paint);
        this.edgeBlurNode.setUseG2RoundRect(this.smoothCorners);
        populateEdges(this.edgeEffects);
        for (int i = 0; i < this.edgeEffects.size(); i++) {
            EdgeLightEffectBase e = this.edgeEffects.get(i);
            e.setOpacity(this.outlineEnabled, this.strokeWidth);
            e.initialize(this.context, this.smoothCorners);
            // The helper must already exist here, which is why the constructor creates it before
            // calling initEdges.
            e.applyParams(this.gradientHelper);
            addNode(e.renderer);
        }
    }

    @Override
    public void setSize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.setSize(newWidth, newHeight, oldWidth, oldHeight);
        // Example: a width of 1080 with left and right insets of 24 gives a node width of 1032.
        this.nodeWidth = (newWidth - this.leftInset) - this.rightInset;
        this.nodeHeight = (newHeight - this.topInset) - this.bottomInset;
        AppLogger.logDebug("BaseInnerLightEffect",
                "[onSizeChanged] w=" + newWidth + ", h=" + newHeight + ", mBaseNodeWidth="
                        + this.nodeWidth + ", mBaseNodeHeight=" + this.nodeHeight);
        this.edgeBlurNode.setSize(this.nodeWidth, this.nodeHeight);
        this.edgeBlurNode.setPosition(this.leftInset, this.topInset);
        this.edgeBlurNode.setRadii(this.cornerRadius, this.cornerRadius);
        for (int i = 0; i < this.edgeEffects.size(); i++) {
            this.edgeEffects.get(i).setPosition(this.nodeWidth, this.nodeHeight);
        }
    }
}
