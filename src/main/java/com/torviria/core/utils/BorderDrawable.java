/*
 * A Drawable that paints a rectangle whose corners can be rounded one by one: a fill first, then a
 * stroke, each in a color taken from a ColorStateList for the current state and scaled by its own
 * alpha multiplier. Setters store the new value, refresh the two Paint objects through
 * updatePaintColors when colors or alpha change, and call invalidateSelf; draw reads this shared
 * state each time it runs. Shapes are built either by the G2PathBuilder instances or, when the
 * fallback flag is set, by G2CornerUtils, which receives the Context if one was given. When any
 * bit of edgeFlags is set, the stroke is drawn as separate straight lines on the edges whose bit
 * is clear, not as an outline.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class BorderDrawable extends Drawable {
    private Context context;
    private Paint strokePaint;

    /**
     * Per-state stroke colors; together with strokeAlpha they set strokePaint's color whenever
     * updatePaintColors or onStateChange runs.
     */
    private ColorStateList strokeColors;
    /**
     * Multiplier in 0..1 passed to ViewUtils.withAlpha; setAlpha maps the platform's 0..255 value
     * onto it.
     */
    private float strokeAlpha = 1.0f;
    private int  strokeWidth =  0;
    /**
     * Cached result of strokeWidth == 1, refreshed in updateStrokeWidth. A one-pixel stroke is
     * drawn on the bounds themselves, and wider ones on bounds inset by half the width.
     */
    private boolean thinStroke = false;

    private Paint  fillPaint;
    private ColorStateList fillColors;
    private float fillAlpha = 1.0f;

    /**
     * Reused on every draw to hold the bounds minus insets, so draw allocates no Rect for the
     * fill.
     */
    private Rect drawBounds;
    private G2PathBuilder fillPathBuilder;
    private G2PathBuilder strokePathBuilder;

    /**
     * Subtracted from getBounds() on each side at the start of draw; all zero unless changed.
     */
    private Rect insets;
    /**
     * A negative value makes getIntrinsicWidth and getIntrinsicHeight defer to the Drawable
     * default.
     */
    private int   intrinsicWidth = -1;
    private int   intrinsicHeight = -1;

    /**
     * Bits: 8 left, 4 top, 2 right, 1 bottom. Zero selects the rounded outline stroke. Otherwise
     * lines are drawn only on the edges whose bit is clear, e.g. 5 (top and bottom) leaves only
     * the left and right lines.
     */
    private int    edgeFlags =  0;
    /**
     * Passed unchanged to both the path builder and G2CornerUtils.buildCornerRadii; the four round
     * flags choose which corners get it.
     */
    private float cornerRadius = 10f;
    private boolean roundTopLeft = true;
    private boolean roundTopRight = true;
    private boolean roundBottomRight = true;
    private boolean roundBottomLeft = true;

    /**
     * When true, rendering goes through G2CornerUtils instead of the G2PathBuilder paths.
     */
    private boolean useFallbackDrawable = false;   // 为true时通过G2CornerUtils绘制
    /**
     * Passed straight through to every G2CornerUtils draw call.
     */
    private boolean useFallbackAntiAlias = true;

    /**
     * While true, draw calls ReflectionUtils.setCanvasNightMode(canvas, 0) before painting.
     */
    private boolean lowerDrawEnabled = true;
    /**
     * When non-null, getPadding reports it; otherwise the Drawable default applies.
     */
    private Rect paddingRect = null;

    /**
     * Tested by draw in line mode, where a set bit suppresses that edge's line.
     */
    public boolean hasLeftEdgeFlag(){ return (edgeFlags & 8) != 0;}
    public boolean hasRightEdgeFlag(){ return (edgeFlags & 2) != 0;}
    public boolean hasTopEdgeFlag(){ return (edgeFlags & 4) != 0;}
    public boolean hasBottomEdgeFlag(){ return (edgeFlags & 1) != 0;}
    /**
     * True only when edgeFlags is 0, which selects outline mode for the stroke.
     */
    public boolean isAllCornersOff(){ return edgeFlags == 0;}

    /**
     * Fill color 0 and stroke width 0, so no stroke is drawn until a width is given through
     * another constructor.
     */
    public BorderDrawable () {
        this ( 0 , 0 ) ;
    }

    public BorderDrawable ( float radius , int fillColor ) {
        this ( radius , fillColor , 0 , 0 ) ;
    }

    public BorderDrawable ( int radius , int fillColor ) {
        this ( radius , fillColor , 0 , 0 ) ;
    }

    /**
     * Delegates with a null Context, so fallback rendering, if enabled, uses the no-context
     * G2CornerUtils variant.
     */
    public BorderDrawable ( float radius , int fillColor , int strokeColor , int strokeWidth ) {
        this ( null , radius , fillColor , strokeColor , strokeWidth ) ;
    }


    public BorderDrawable ( int radius , int fillColor , int strokeColor , int strokeWidth ) {
        this ( null , radius , fillColor , strokeColor , strokeWidth ) ;
    }

    /**
     * The values given seed single-color state lists. Paints are created last because initPaints
     * reads the color lists, alphas and strokeWidth set above.
     */
    public BorderDrawable(Context context,float radius , int fillColor , int strokeColor , int strokeWidth){
        super () ;
        this.context = context ;
        drawBounds = new Rect() ;
        fillPathBuilder = new G2PathBuilder() ;
        strokePathBuilder = new G2PathBuilder() ;
        insets = new Rect() ;
        intrinsicWidth = -1 ;
        intrinsicHeight = -1 ;
        cornerRadius = radius ;
        fillColors = ColorStateList.valueOf ( fillColor ) ;
        strokeColors = ColorStateList.valueOf ( strokeColor ) ;
        this.strokeWidth = strokeWidth ;
        initPaints () ;
    }

    /**
     * Both paints are anti-aliased. Their colors and stroke width come from updatePaintColors, so
     * later changes to colors or alpha only need that call.
     */
    private void initPaints ( ) {
        fillPaint = new Paint ( Paint.ANTI_ALIAS_FLAG ) ;
        fillPaint.setStyle ( Paint.Style.FILL );

        strokePaint = new Paint ( Paint.ANTI_ALIAS_FLAG ) ;
        strokePaint.setAntiAlias(true) ;
        strokePaint.setStyle(Paint.Style.STROKE) ;
        updatePaintColors() ;
    }

    /**
     * Resolves both colors against getState(), the drawable's current state, and reapplies
     * strokeWidth so thinStroke stays in step.
     */
    private void updatePaintColors ( ) {
        fillPaint.setColor(resolveColor(fillColors , getState(),fillAlpha)) ;
        strokePaint.setColor(resolveColor(strokeColors , getState() , strokeAlpha)) ;
        updateStrokeWidth();
    }

    /**
     * A null list yields Color.TRANSPARENT. A list with no entry for the state falls back to
     * Color.TRANSPARENT before the alpha multiplier is applied.
     */
    private int resolveColor(ColorStateList colors , int[] stateSet , float alpha){
        if (colors == null){
           return Color.TRANSPARENT ;
        }
        return ViewUtils.withAlpha(colors.getColorForState(stateSet , Color.TRANSPARENT) , alpha) ;
    }

    private void updateStrokeWidth(){
        thinStroke = (strokeWidth == 1) ;
        strokePaint.setStrokeWidth(strokeWidth);
    }


    /**
     * Wraps the color in a single-color state list, so it applies in every state.
     */
    public void setFillColor ( int color ) {
        ColorStateList colorStateList = ColorStateList.valueOf ( color ) ;
        setFillColors (colorStateList);
    }

    /**
     * A null list is accepted: resolveColor then gives transparent, draw skips the fill, and
     * onStateChange leaves the fill paint alone.
     */
    public void setFillColors ( ColorStateList colors ) {
        fillColors = colors ;
        updatePaintColors() ;
        invalidateSelf() ;
    }

    /**
     * Takes effect at the next draw through both the path builder and buildCornerRadii; it has no
     * effect on the straight edge lines.
     */
    public void setCornerRounding(boolean topLeft , boolean topRight , boolean bottomRight,boolean bottomLeft){
        roundTopLeft = topLeft ;
        roundTopRight = topRight ;
        roundBottomRight = bottomRight ;
        roundBottomLeft = bottomLeft;
        invalidateSelf() ;
    }

    /**
     * Only stores the flag; unlike the other setters it does not invalidate, so the change appears
     * at the next draw.
     */
    public void setUseFallback(boolean useFallbackDrawable ) {
        this.useFallbackDrawable = useFallbackDrawable;
    }

    public void setRadius ( float radius ) {
        setRadiusInternal ( radius ) ;
    }

    /**
     * No clamping: the value goes to the path builder and buildCornerRadii as given.
     */
    public void setRadiusInternal ( float radius ) {
        cornerRadius = radius ;
        invalidateSelf() ;
    }

    /**
     * Pass a negative value to fall back to the Drawable default for that dimension.
     */
    public void setIntrinsicSize ( int width , int height ) {
        intrinsicWidth = width ;
        intrinsicHeight = height ;
        invalidateSelf() ;
    }

    /**
     * Returning early on an equal value avoids recomputing the paints and an extra invalidate when
     * setAlpha repeats a value.
     */
    public void setStrokeAlpha(float alpha) {
        if (strokeAlpha == alpha) {
            return;
        }
        strokeAlpha = alpha;
        updatePaintColors() ;
        invalidateSelf();
    }

    public void setFillAlpha(float alpha) {
        if (fillAlpha == alpha) {
            return;
        }
        fillAlpha = alpha;
        updatePaintColors() ;
        invalidateSelf();
    }

    /**
     * Computes the inset bounds, then draws the fill and then the stroke, each between a canvas
     * save and restore so that any change the drawing makes to the canvas is undone.
     */
    @Override
    public void draw ( Canvas canvas){

        if(lowerDrawEnabled) {
            ReflectionUtils.setCanvasNightMode(canvas, 0);
        }
        // Example: bounds (0,0,100,50) with insets (2,2,2,2) give drawBounds (2,2,98,48).
        drawBounds.set(getBounds().left + insets.left,
                getBounds().top + insets.top,
                getBounds().right - insets.right,
                getBounds().bottom - insets.bottom);
        int saveCount = canvas.save();
        // Only a resolved fill color of exactly 0 skips the fill; this includes the case of a null
        // fill list.
        if(fillPaint.getColor() != Color.TRANSPARENT){
            if(!useFallbackDrawable) {
                Path path = fillPathBuilder.buildPath(cornerRadius ,
                        drawBounds.left ,
                        drawBounds.top ,
                        drawBounds.right ,
                        drawBounds.bottom,
                        roundTopLeft,
                        roundTopRight,
                        roundBottomRight,
                        roundBottomLeft);
                canvas.drawPath(path , fillPaint);
            }else if(context != null){
                // Fallback path with a Context; without one, the no-context variant below draws
                // the same rectangle.
                G2CornerUtils.drawG2RoundRectIfSupported(context , canvas ,
                        drawBounds.left,
                        drawBounds.top,
                        drawBounds.right,
                        drawBounds.bottom,
                        G2CornerUtils.buildCornerRadii(cornerRadius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft),
                        fillPaint,
                        useFallbackAntiAlias);
            }else{
                G2CornerUtils.drawG2RoundRectNoContextIfSupported(canvas ,
                        drawBounds.left,
                        drawBounds.top,
                        drawBounds.right,
                        drawBounds.bottom,
                        G2CornerUtils.buildCornerRadii(cornerRadius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft),
                        fillPaint,
                        useFallbackAntiAlias);
            }
            // Draws a debug outline over the filled area with the radius and the "G2" label; what
            // it shows is decided inside G2DebugUtils.
            G2DebugUtils.drawDebugOutline(canvas ,
                    drawBounds.left,
                    drawBounds.top,
                    drawBounds.right,
                    drawBounds.bottom,
                    cornerRadius,
                    "G2");
            // Restoring and saving again gives the stroke a fresh canvas state, independent of the
            // fill.
            canvas.restoreToCount(saveCount);
            saveCount = canvas.save();
        }
        // A zero width skips the stroke entirely; this is the default from the two-argument
        // constructors.
        if(strokePaint != null && strokePaint.getStrokeWidth() > 0.0f){
            if(isAllCornersOff()){
                // A one-pixel stroke is centered on the bounds themselves. In this case the
                // fallback branch always uses the no-context variant, even when a Context exists.
                if(thinStroke){
                    if(!useFallbackDrawable) {
                        Path path = strokePathBuilder.buildPath(cornerRadius,
                                drawBounds.left ,
                                drawBounds.top ,
                                drawBounds.right,
                                drawBounds.bottom,
                                roundTopLeft,
                                roundTopRight,
                                roundBottomRight,
                                roundBottomLeft);
                        canvas.drawPath(path, strokePaint);
                    }else{
                        G2CornerUtils.drawG2RoundRectNoContextIfSupported(canvas ,
                                drawBounds.left,
                                drawBounds.top,
                                drawBounds.right,
                                drawBounds.bottom,
                                G2CornerUtils.buildCornerRadii(cornerRadius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft),
                                strokePaint,
                                useFallbackAntiAlias);
                    }
                }else{
                    // A stroke is centered on its path, so the path is moved in by half the width
                    // to keep the whole line inside drawBounds. The cast truncates: width 5 gives
                    // 2.5 and an inset of 2 pixels per side.
                    float inset = strokePaint.getStrokeWidth() / 2.0F;
                    // A copy, so drawBounds stays unchanged for the debug outline below.
                    Rect rect = new Rect(drawBounds);
                    rect.inset((int) inset, (int) inset);
                    if(!useFallbackDrawable) {
                        canvas.drawPath(strokePathBuilder.buildPath(cornerRadius,
                                        rect.left,
                                        rect.top,
                                        rect.right,
                                        rect.bottom,
                                        roundTopLeft,
                                        roundTopRight,
                                        roundBottomRight,
                                        roundBottomLeft)
                                , strokePaint);
                    }else if(context != null){
                        G2CornerUtils.drawG2RoundRectIfSupported(context ,
                                canvas ,
                                rect.left,
                                rect.top,
                                rect.right,
                                rect.bottom,
                                G2CornerUtils.buildCornerRadii(cornerRadius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft),
                                strokePaint,
                                useFallbackAntiAlias);
                    }else{
                        G2CornerUtils.drawG2RoundRectNoContextIfSupported(canvas ,
                                rect.left,
                                rect.top,
                                rect.right,
                                rect.bottom,
                                G2CornerUtils.buildCornerRadii(cornerRadius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft),
                                strokePaint,
                                useFallbackAntiAlias);
                    }
                }
                // The debug outline uses drawBounds, not the inset rectangle, so it matches the
                // fill outline.
                G2DebugUtils.drawDebugOutline(canvas ,
                        drawBounds.left,
                        drawBounds.top,
                        drawBounds.right,
                        drawBounds.bottom,
                        cornerRadius,
                        "G2");
            }else{
                // The strokeWidth field is used as a float: width 3 gives 1.5, which puts each
                // line entirely inside the bounds on its side.
                float offset = strokeWidth /2.0f;
                // A set edge bit suppresses that edge's line; no corners are rounded in this mode.
                if(!hasLeftEdgeFlag()) {
                    canvas.drawLine(drawBounds.left + offset ,
                            drawBounds.top ,
                            drawBounds.left + offset ,
                            drawBounds.bottom ,
                            strokePaint);
                }
                if(!hasTopEdgeFlag()){
                    canvas.drawLine(drawBounds.left ,
                            drawBounds.top + offset ,
                            drawBounds.right,
                            drawBounds.top + offset ,
                            strokePaint) ;
                }
                if(!hasRightEdgeFlag()){
                    canvas.drawLine(drawBounds.right - offset ,
                            drawBounds.top ,
                            drawBounds.right - offset ,
                            drawBounds.bottom ,
                            strokePaint) ;
                }
                if(!hasBottomEdgeFlag()){
                    canvas.drawLine(drawBounds.left ,
                            drawBounds.bottom - offset ,
                            drawBounds.right,
                            drawBounds.bottom - offset ,
                            strokePaint) ;
                }
            }
        }
        // Pairs with the most recent save, whether or not the fill branch replaced the first one.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha ( int alpha ) {
        // The platform passes 0..255 here; it is scaled to the 0..1 float multiplier used by
        // withAlpha.
        setStrokeAlpha(alpha / 255f);
        // Each setter updates the paints and invalidates on its own and skips work for an
        // unchanged value. For example, 255 maps to 1.0 and 0 maps to 0.0.
        setFillAlpha(alpha / 255f);
    }

    /**
     * The same filter goes on both paints; no invalidateSelf is called here.
     */
    @Override
    public void setColorFilter ( ColorFilter colorFilter ) {
        fillPaint.setColorFilter(colorFilter) ;
        strokePaint.setColorFilter(colorFilter) ;
    }

    @Override
    public int getChangingConfigurations ( ) {
        // ColorStateList.getChangingConfigurations exists only from API 23, so older versions
        // report only the base value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.getChangingConfigurations()
                    | (fillColors != null ? fillColors.getChangingConfigurations() : 0)
                    | (strokeColors != null ? strokeColors.getChangingConfigurations() : 0);
        }
        return super.getChangingConfigurations();
    }

    /**
     * Always translucent, since the fill and stroke may carry alpha and the rounded corners leave
     * pixels uncovered.
     */
    @Override
    public int getOpacity ( ) {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight ( ) {
        return intrinsicHeight < 0 ? super.getIntrinsicHeight() : intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth ( ) {
        return intrinsicWidth < 0 ? super.getIntrinsicWidth() : intrinsicWidth;
    }

    /**
     * When paddingRect is set, copies it into the caller's Rect and returns true.
     */
    @Override
    public boolean getPadding ( Rect padding ) {
        if(paddingRect != null) {
            padding.set(paddingRect);
            return true;
        }
        return super.getPadding(padding);
    }

    /**
     * Stateful when either color list has state-dependent entries, so the framework delivers state
     * changes to onStateChange.
     */
    @Override
    public boolean isStateful ( ) {
        return super.isStateful()
                || fillColors != null && fillColors.isStateful()
                || strokeColors != null && strokeColors.isStateful();
    }

    /**
     * Resolves both colors for the new state with the current alpha multipliers. It reports a
     * change only when a paint's color actually differs, which decides whether the view redraws;
     * the stroke width is not touched here.
     */
    @Override
    protected boolean onStateChange ( int[] stateSet ) {
        boolean changed = false;
        // Null lists are skipped, leaving the paint's previous color.
        if (fillPaint != null && fillColors != null) {
            final int newColor = resolveColor(fillColors, stateSet, fillAlpha);
            if (fillPaint.getColor() != newColor) {
                fillPaint.setColor(newColor);
                changed =  true;
            }
        }
         if (strokePaint != null && strokeColors != null) {
            final int newStrokeColor = resolveColor(strokeColors, stateSet, strokeAlpha);
            if (strokePaint.getColor() != newStrokeColor) {
                strokePaint.setColor(newStrokeColor);
                changed =  true;
            }
        }
        if(changed){
            invalidateSelf() ;
            return true ;
        }
        return false ;
    }
}
