/*
 * Holds blur and material settings in a mutable object whose setters return the same instance, so
 * calls can be chained. Many numeric fields start at -1, and their getters return that until
 * something changes them. Several fields have only a getter here, so they keep their initial
 * value. The setters for blur type, alpha, content type and material type also write a log line
 * through OriginLog when its debug flag is on.
 */
package com.torviria.core.blur;

import android.graphics.RectF;

import com.torviria.core.utils.OriginLog;

public class BlurConfig {
    /**
     * -1 is the starting value for this and several other settings, distinct from the 0 a Java
     * field would get by default.
     */
    private float blurRadius = -1.0F;
    private float blurProgress = -1.0F;
    private int contentHeight = -1;
    private int blurHeight = -1;
    private float tintAlpha = -1.0F;
    private CornerRadii cornerRadii;
    private int materialType = -1;
    private int blurType = -1;
    private int contentType = -1;
    private BlurValueProvider blurTarget;
    private float blurAlpha = -1.0F;
    /**
     * Records whether setBlurEnabled has ever been called, so a false from isBlurEnabled can be
     * told apart from the untouched default.
     */
    private boolean explicitBlurSet = false;
    private RectF bounds;
    private float blurOffset;
    private int backgroundColor;
    private int borderWidth;
    private int borderColor;
    private int blendColor = -1;
    private int shadowRadius = -1;
    private float cornerRadius;
    private boolean blurEnabled;
    private int strokeWidth;
    private float blurSaturation;
    private int tintColor;
    private int strokeColor;
    private int shapeType = -1;
    private boolean fallbackEnabled = false;
    private int shadowColor;
    private float tintRatio;
    private float shadowAlpha;
    private boolean materialEnabled = false;
    private int blurLevel = -1;
    private boolean alphaEnabled = false;

    public BlurConfig() {
    }

    public CornerRadii getCornerRadii() {
        return this.cornerRadii;
    }

    public float getBlurAlpha() {
        return this.blurAlpha;
    }

    public int getContentHeight() {
        return this.contentHeight;
    }

    public float getBlurRadius() {
        return this.blurRadius;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public int getBlurType() {
        return this.blurType;
    }

    public float getBlurOffset() {
        return this.blurOffset;
    }

    public int getShapeType() {
        return this.shapeType;
    }

    public int getContentType() {
        return this.contentType;
    }

    public float getTintAlpha() {
        return this.tintAlpha;
    }

    public int getTintColor() {
        return this.tintColor;
    }

    public float getBlurSaturation() {
        return this.blurSaturation;
    }

    public int getBlurHeight() {
        return this.blurHeight;
    }

    public int getBlendColor() {
        return this.blendColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getShadowRadius() {
        return this.shadowRadius;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public float getShadowAlpha() {
        return this.shadowAlpha;
    }

    public float getTintRatio() {
        return this.tintRatio;
    }

    public int getMaterialType() {
        return this.materialType;
    }

    public BlurValueProvider getBlurTarget() {
        return this.blurTarget;
    }

    public float getBlurProgress() {
        return this.blurProgress;
    }

    public boolean isFallbackEnabled() {
        return this.fallbackEnabled;
    }

    public boolean isBlurEnabled() {
        return this.blurEnabled;
    }

    public boolean isMaterialEnabled() {
        return this.materialEnabled;
    }

    public int getBlurLevel() {
        return this.blurLevel;
    }

    /**
     * The flag is marked explicit before the value is stored; nothing in this class clears
     * explicitBlurSet, so it stays true once set.
     */
    public BlurConfig setBlurEnabled(boolean b) {
        this.explicitBlurSet = true;
        this.blurEnabled = b;
        return this;
    }

    /**
     * Only the fact of the call is logged, not the type value.
     */
    public BlurConfig setBlurType(int blurType) {
        this.blurType = blurType;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurUtils", "setBlurType");
        }

        return this;
    }

    /**
     * True once setBlurEnabled has run, whatever value it stored.
     */
    public boolean isExplicitBlurSet() {
        return this.explicitBlurSet;
    }

    public boolean isAlphaEnabled() {
        return this.alphaEnabled;
    }

    /**
     * Alpha is stored as given with no range check; the debug log includes the value.
     */
    public BlurConfig setBlurAlpha(float alpha) {
        this.blurAlpha = alpha;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurUtils", "setBlurAlpha:" + alpha);
        }

        return this;
    }

    public BlurConfig setContentType(int contentType) {
        this.contentType = contentType;
        if (OriginLog.debugEnabled) {
            OriginLog.errorWithTag("VBlurUtils", "setContentType：" + contentType);
        }

        return this;
    }

    /**
     * Stores the reference itself, so later changes to the passed CornerRadii's public fields show
     * through getCornerRadii.
     */
    public BlurConfig setCornerRadii(CornerRadii radii) {
        this.cornerRadii = radii;
        return this;
    }

    public BlurConfig setMaterialType(int materialType) {
        this.materialType = materialType;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurUtils", "setMaterialType");
        }

        return this;
    }

    /**
     * Stored without validation; getBlurLevel returns -1 until this is called.
     */
    public BlurConfig setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
        return this;
    }

    public BlurConfig setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }

    public BlurConfig setBlurTarget(BlurValueProvider blurTarget) {
        return this;
    }
}
