/*
 * Draws a list-row selector as a two-layer LayerDrawable. Layer 0 is a background: a fill, a
 * ripple or a drawable the caller passes in, depending on the constructor and ROM checks. Layer 1
 * is a rounded BorderDrawable whose fill color is animated for a one-shot highlight. On top of the
 * layers, draw() paints press feedback: onStateChange turns enabled plus pressed, hovered,
 * selected or activated states into setSelectorActive, which starts a current OpacityClickEffect
 * and, on release, moves it into a ten-slot pool until it reports ended. Each constructor ends by
 * calling applySystemColor, whose callbacks pick the press, background and highlight colors, while
 * the corner radius and rounding flags are shared by the rebuilt layers and the shaped press
 * drawing.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.BorderDrawable;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A LayerDrawable with a background layer and a highlight layer that represents a list selector.
 */
public class ListSelectorDrawable extends LayerDrawable {

    private static final boolean DEBUG = OriginLog.debugEnabled;
    /**
     * Despite its name, holds a corner radius in pixels: the style constructor reads it from a
     * dimension resource, and it is passed as the radius to BorderDrawable and to drawShape.
     */
    private int selectorColor;
    /**
     * Corner-rounding flags, passed in this order to setCornerRounding and drawShape and set
     * together by applyStateStyle or setSelectorStyle; when all four are false, draw() uses the
     * plain effect draw.
     */
    private boolean fillTop;
    private boolean fillBottom;
    private boolean fillLeft;
    private boolean fillRight;
    /**
     * Last style given to applyStateStyle, -1 meaning none; setMyDynamicColor recolors the
     * background only for styles 1, 2 and 3 unless useSystemColor is set.
     */
    private int styleId = -1;
    private Paint highlightPaint;
    /**
     * Alpha of the press color in the pressed state, refreshed by every setPressColor call.
     */
    private int pressAlpha = 0;
    /** Whether the drawable should react to state changes (true by default). */
    private boolean stateChangeEnabled = true;
    /** Whether the drawable should respond to setSelected. */
    private boolean selectedStateEnabled = true;
    /** Whether the selector is in the active state. */
    private boolean selectorActive = false;
    /**
     * ARGB used by startHighlightAnimation when it is given 0; assigned by the applySystemColor
     * callbacks.
     */
    private int highlightColor;
    /**
     * Handed to the current effect as its press duration in startHighlight.
     */
    private int highlightRadius = 0;
    /**
     * Handed to the effect as its release duration in endHighlight.
     */
    private int highlightOffset = 0;
    /**
     * Custom type handed to each effect on both press and release.
     */
    private int highlightScale = 0;
    /**
     * Number of released effects held at the front of highlightPool; startHighlight does nothing
     * once it reaches 10.
     */
    private int highlightCount = 0;
    /**
     * Effect for the press in progress, null while the selector is inactive; endHighlight moves it
     * into the pool.
     */
    private OpacityClickEffect currentHighlight;
    /**
     * Created lazily with ten slots; slots at or past highlightCount hold null.
     */
    private ClickEffect[] highlightPool;
    private PathInterpolator pressInterpolator;
    private PathInterpolator releaseInterpolator;
    private boolean animationEnabled = false;
    /**
     * Press color read by getHighlightPaint for the current state; replaced by setPressColor or by
     * the inflated attribute.
     */
    ColorStateList pressColor = ColorStateList.valueOf(0xfff2f2f2);
    /**
     * Only its default color is used, as the layer 0 fill built by buildBackgroundDrawable.
     */
    private ColorStateList backgroundColor = ColorStateList.valueOf(0);
    private boolean dynamicColorEnabled = VThemeIconUtils.getDefaultFollowSystemColor();
    /**
     * True on overseas ROMs at 6 or lower and on other ROMs below 15; forces the plain effect draw
     * and picks the legacy selector color in setViewDefaultColor.
     */
    private boolean lowRom = true;
    /**
     * Whether system resources exist; refreshed by resolveDefaultHighlightColor and by two of the
     * constructors.
     */
    protected boolean systemResAvailable;

    /**
     * Either a raw ARGB value (three-int constructor) or a color resource id (style constructor);
     * setViewDefaultColor first resolves it as a resource and uses it as a color if that yields 0.
     */
    private int fallbackColor;

    /**
     * When false, state_hovered is ignored in onStateChange.
     */
    private boolean hoverEnabled = true;
    /**
     * Global animation scale settings read by isAnimatorScaleDisabled; the highlight skips
     * animating only when all three are at or below 0.
     */
    static final List<String> ANIMATOR_SCALE_SETTINGS = Arrays.asList(
            Settings.Global.WINDOW_ANIMATION_SCALE,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            Settings.Global.ANIMATOR_DURATION_SCALE);
    /**
     * Highlight animation endpoints: the chosen color at alpha 0 and at alpha 0x26, which is 0.15
     * of 255, truncated.
     */
    private int highlightColorStart = 0;
    private int highlightColorEnd = 0;
    /**
     * Layer 1 as seen by the running highlight animation; its listeners recolor it and push it
     * back through updateHighlightLayer.
     */
    private BorderDrawable highlightDrawable = new BorderDrawable(0, 0);
    /**
     * Main-thread handler that clears the highlight 700 ms after the no-animation path sets it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static RippleDrawable rippleDrawable;
    /**
     * Result of the last isVosRom call by any instance; onStateChange reads it to decide whether a
     * press alone activates the selector.
     */
    private static Boolean vosRom = false;
    private AnimatorSet highlightAnimatorSet;

    /**
     * Decoded once by setViewDefaultColor and reused afterwards; its central pixel becomes the
     * press color.
     */
    private Bitmap unroundBackgroundBitmap;
    /**
     * Press color used when no system or dynamic color applies.
     */
    private ColorStateList defaultColorList;
    /**
     * Layer 0 ColorDrawable from the three-int constructor; setBaseColor recolors it and does
     * nothing while it is null.
     */
    private Drawable baseDrawable;
    private Context context;
    /**
     * Set by the last two constructors; lets setMyDynamicColor on vos ROMs recolor the background
     * regardless of styleId.
     */
    protected boolean useSystemColor;

    /**
     * Looks up the named highlight color in the system package when system resources exist. If
     * that id is not valid, it falls back to the ROM 15+ theme color or the legacy one; for
     * example, merged version 14.5 picks the legacy id.
     */
    private int resolveDefaultHighlightColor() {
        int colorResId = 0;
        systemResAvailable = ResourceUtils.hasSystemResources(context);
        if(systemResAvailable) {
            colorResId = ResourcesUtils.getIdentifierSafe(context, "color_list_item_background_highlight", "color", "vivo");
        }

        if (!ResourcesUtils.isValidResourceId(colorResId)) {
            float osVersion = VRomVersionUtils.getMergedRomVersion(context);
            colorResId = osVersion >= 15 ? ThemeColorIds.highlightColorRom15 : ThemeColorIds.highlightColorLegacy;
        }
        return ResourcesUtils.getColorSafe(context, colorResId);
    }

    /**
         * Creates a new drawable with the selector color matching the current ROM.
         */
    public ListSelectorDrawable(Context context) {
        // The color id comes from resolveSelectorThemeId, so it follows the same ROM checks that
        // choose the bottom layer.
        this(context, ResourcesUtils.getColorSafe(context, resolveSelectorThemeId(context)));
    }

    /**
         * Creates a new drawable with the specified list selector color.
         *
         * @param color The list selector color.
         */
    public ListSelectorDrawable(Context context, int color) {
        // An empty ColorDrawable serves as the bottom layer on high ROMs.
        this(context, ColorStateList.valueOf(color), new ColorDrawable());
    }

    /**
         * Creates a new drawable with the specified selector color and
         * a drawable used as the bottom layer.
         *
         * @param color The selector color.
         * @param mask  The bottom layer drawable.
         */
    public ListSelectorDrawable(Context context, ColorStateList color, Drawable mask) {
        // Layer 0 is the given mask on high ROMs and otherwise goes through
        // createRippleOrDrawable; layer 1 is an empty BorderDrawable for the highlight. The null
        // check can only run after super, which must come first.
        super(new Drawable[]{!isHighRom(context) ? createRippleOrDrawable(context, color, mask) : mask, new BorderDrawable(0, 0)});
        this.context = context;

        if (color == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }

        defaultColorList = color;
        lowRom = isLowRom(VRomVersionUtils.getMergedRomVersion(context));
        useSystemColor = false;
        // Runs last so its callbacks see defaultColorList and lowRom; they may call setPressColor
        // and replace the color passed in.
        applySystemColor(context);
        OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * Returns the content unchanged on vos ROMs above version 5. Elsewhere it builds a ripple with
     * the given color and a white ColorDrawable mask.
     */
    private static Drawable createRippleOrDrawable(Context context, ColorStateList color, Drawable content) {
        if(isVosRom(context)) {
            OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "isVos6");
            return content;
        } else {
            OriginLog.debugWithTag("vclickdrawable_6.0.0.5", " not isVos6");
            // The ripple is stored in a static field, so the most recently built instance wins.
            // setPressColor recolors only the ripple in this drawable's own bottom layer.
            rippleDrawable = new RippleDrawable(color, null, new ColorDrawable(Color.WHITE));
            return rippleDrawable;
        }
    }

    /**
     * Layer 0 is a plain ColorDrawable of backColor, kept as baseDrawable so setBaseColor can
     * recolor it in place. With system resources present, the theme's list background and press
     * colors replace backColor's fill and the given color.
     */
    public ListSelectorDrawable(Context context, int color, int backColor) {
        super(new Drawable[]{new ColorDrawable(backColor), new BorderDrawable(0, 0)});
        baseDrawable = getDrawable(0);
        this.context = context;
        fallbackColor = color;
        ColorStateList colors = ColorStateList.valueOf(color);
        if (colors == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }

        systemResAvailable = ResourceUtils.hasSystemResources(context);
        if (systemResAvailable) {
            setBaseColor(ResourcesUtils.getColorSafe(context, ThemeColorIds.listBackgroundColor));
            colors = ColorStateList.valueOf(ResourcesUtils.getColorSafe(context, ThemeColorIds.listPressColor));
        }

        defaultColorList = colors;
        lowRom = isLowRom(VRomVersionUtils.getMergedRomVersion(context));

        // Lets setMyDynamicColor set the background on vos ROMs whatever the style.
        useSystemColor = true;
        applySystemColor(context);
        // Assigned after applySystemColor, so later refreshLayers calls use backColor even if a
        // callback set another background.
        backgroundColor = ColorStateList.valueOf(backColor);

        OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * Both layers start as BorderDrawables built for the same style, and applyStateStyle sets the
     * rounding flags before any refresh uses them.
     */
    public ListSelectorDrawable(Context context, int style, boolean stateAttr) {
        super(new Drawable[]{createSelectorLayer(context, style), createSelectorLayer(context, style)});
        this.context = context;
        stateChangeEnabled = stateAttr;
        selectorColor = ResourcesUtils.getDimensionPixelSizeSafe(context, DimenResIds.cornerRadius);
        applyStateStyle(style);

        lowRom = isLowRom(VRomVersionUtils.getMergedRomVersion(context));
        systemResAvailable = ResourceUtils.hasSystemResources(context);
        // Here fallbackColor holds a resource id, not a color; setViewDefaultColor resolves it.
        fallbackColor = ThemeColorIds.listPressColor;
        int defaultColor = ResourcesUtils.getColorSafe(context, fallbackColor);
        int defaultBackgroundColor;
        int primaryBackgroundColor = ResourcesUtils.getColorSafe(context, ThemeColorIds.layerFillColor);
        int primaryTextColor;
        // With system resources, the theme's list background replaces the layer fill color; if
        // that resolves to 0, a card color derived from the system primary text color is used.
        if (systemResAvailable) {
            primaryBackgroundColor = ResourcesUtils.getColorSafe(context, ThemeColorIds.listBackgroundColor);
            if (primaryBackgroundColor == 0) {
                defaultBackgroundColor = ResourceUtils.getResourceId(context, "vigour_text_color_primary_light", "color", "vivo");
                primaryTextColor = ResourcesUtils.getColorSafe(context, defaultBackgroundColor);
                primaryBackgroundColor = CardStyleUtils.getCardColor(context, primaryTextColor);
            }
        }

        backgroundColor = ColorStateList.valueOf(primaryBackgroundColor);
        defaultColorList = ColorStateList.valueOf(defaultColor);
        useSystemColor = true;
        applySystemColor(context);
        OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }


    /**
     * Example: an overseas ROM at 6.0 is low and at 7.0 is not; a non-overseas ROM at 14.0 is low
     * and at 15.0 is not.
     */
    private boolean isLowRom(float osVersion) {
        boolean overseas = ReflectionUtils.isOverseas();
        return (overseas && osVersion <= 6) || (!overseas && osVersion < 15);
    }

    /**
     * True on every non-overseas ROM and on overseas ROMs above 6, so a non-overseas ROM below 15
     * is high here and also low in isLowRom.
     */
    public static boolean isHighRom(Context context) {
        return !ReflectionUtils.isOverseas() || ReflectionUtils.isOverseas() && VRomVersionUtils.getMergedRomVersion(context) > 6;
    }

    /**
     * Also stores its result in the static vosRom as a side effect.
     */
    private static boolean isVosRom(Context context) {
        float osVersion = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VRomVersionUtils.getOsName();
        return vosRom = (osVersion > 5) && "vos".equalsIgnoreCase(osName);
    }

    /**
     * Returns true only if all three settings read 0 or less; a missing setting counts as 1.0 and
     * keeps animation on.
     */
    private boolean isAnimatorScaleDisabled() {
        for (String setting : ANIMATOR_SCALE_SETTINGS) {
            if (Settings.Global.getFloat(context.getContentResolver(), setting, 1.0f) > 0.0f) {
                return false;
            }
        }
        return true;
    }


    /**
     * Layer 0 when it is a BorderDrawable; null when it is a ripple or a ColorDrawable, or when it
     * has been emptied.
     */
    private BorderDrawable getBackgroundLayer() {
        Drawable layer = getDrawable(0);
        if (layer instanceof BorderDrawable) {
            return (BorderDrawable) layer;
        }
        return null;
    }

    /**
     * Layer 1 when it is a BorderDrawable; null otherwise, which makes startHighlightAnimation
     * return false.
     */
    private BorderDrawable getHighlightLayer() {
        Drawable layer = getDrawable(1);
        if (layer instanceof BorderDrawable) {
            return (BorderDrawable) layer;
        }
        return null;
    }

    /**
     * Style 1 rounds every corner. Styles 2 and 3 pass true,true,false,false and
     * false,false,true,true to setCornerRounding. Any other style gets radius 0. All use the layer
     * fill color.
     */
    private static Drawable createSelectorLayer(Context context, int style) {
        int radius = ResourcesUtils.getDimensionPixelSizeSafe(context, DimenResIds.cornerRadius);
        int color = ResourcesUtils.getColorSafe(context, ThemeColorIds.layerFillColor);

        if(style == 1) {
            return new BorderDrawable(radius, color);
        }

        if(style == 2) {
            BorderDrawable fillTop = new BorderDrawable(radius, color);
            fillTop.setCornerRounding(true,true , false, false);
            return fillTop;
        }

        if(style == 3) {
            BorderDrawable fillBottom = new BorderDrawable(radius, color);
            fillBottom.setCornerRounding(false,false , true, true);
            return fillBottom;
        }

        BorderDrawable fillNone = new BorderDrawable(0, color);
        fillNone.setCornerRounding(false,false , true, true);
        return fillNone;
    }

    private int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Returns null for a fully transparent background on Android Q and later, which empties layer
     * 0; the next call then builds a fresh BorderDrawable. Otherwise it reuses an existing
     * BorderDrawable layer, updating its radius, fill and corners.
     */
    private Drawable buildBackgroundDrawable() {
        if (backgroundColor.getDefaultColor() == Color.TRANSPARENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }

        BorderDrawable drawable = getBackgroundLayer();
        if (drawable == null) {
            drawable = new BorderDrawable(selectorColor, backgroundColor.getDefaultColor());
            drawable.setCornerRounding(fillTop, fillBottom, fillLeft, fillRight);
        } else {
            drawable.setRadiusInternal(selectorColor);
            drawable.setFillColor(backgroundColor.getDefaultColor());
            drawable.setCornerRounding(fillTop, fillBottom, fillLeft, fillRight);
        }
        return drawable;
    }

    /**
     * Reuses layer 1 when possible and resets its fill to 0, which also clears any color left by
     * startHighlightAnimation.
     */
    private Drawable buildHighlightDrawable() {
        BorderDrawable drawable = getHighlightLayer();
        if (drawable == null) {
            drawable = new BorderDrawable(selectorColor, 0);
            drawable.setCornerRounding(fillTop, fillBottom, fillLeft, fillRight);
        } else {
            drawable.setRadiusInternal(selectorColor);
            drawable.setFillColor(0);
            drawable.setCornerRounding(fillTop, fillBottom, fillLeft, fillRight);
        }
        return drawable;
    }

    public int getPressAlpha() {
        return pressAlpha;
    }

    /**
     * True when no corner flag is set, for example after style 0.
     */
    private boolean hasNoActiveState() {
        return !fillTop && !fillBottom && !fillLeft && !fillRight;
    }

    /**
     * Finishes every pooled effect, nulls their slots and resets the count, then invalidates so
     * the next draw shows none of them.
     */
    private void recycleHighlights() {
        final int count = highlightCount;
        final ClickEffect[] pool = this.highlightPool;
        for (int i = 0; i < count; i++) {
            pool[i].finish();
        }
        if (pool != null) {
            Arrays.fill(pool, 0, count, null);
        }
        highlightCount = 0;

        invalidateInternal(false);
    }

    /**
     * Compacts the pool in place and keeps unfinished effects in order. For example, with count 3
     * and slot 1 ended, slot 2 moves to slot 1, slot 2 becomes null and the count becomes 2.
     */
    private void removeFinishedHighlights() {
        final ClickEffect[] activeEffects = this.highlightPool;
        final int count = highlightCount;

        int activeCount = 0;
        for (int i = 0; i < count; i++) {
            if (!activeEffects[i].isEnded()) {
                activeEffects[activeCount++] = activeEffects[i];
            }
        }
        for (int i = activeCount; i < count; i++) {
            activeEffects[i] = null;
        }
        highlightCount = activeCount;
    }

    /**
     * Clears selectorActive only when an effect was running, so a later setSelectorActive(true)
     * starts again.
     */
    private void cancelPendingHighlight() {
        if (currentHighlight != null) {
            currentHighlight.finish();
            currentHighlight = null;
            selectorActive = false;
        }
        recycleHighlights();
    }

    /**
     * Does nothing once 10 released effects are pooled. An existing current effect is reconfigured
     * and restarted rather than replaced.
     */
    private void startHighlight() {
        if (highlightCount >= 10) {
            return;
        }
        if (currentHighlight == null) {
            currentHighlight = new OpacityClickEffect(this, animationEnabled);
        }
        currentHighlight.setPressDuration(highlightRadius);
        currentHighlight.setPressInterpolator(pressInterpolator);
        currentHighlight.setCustomType(highlightScale);
        currentHighlight.configureAnimators();
        currentHighlight.start();
    }

    /**
     * Hands the current effect to the pool, where draw keeps painting it through its release until
     * it reports ended; creates the ten-slot pool on first use.
     */
    private void endHighlight() {
        if (currentHighlight != null) {
            if (highlightPool == null) {
                highlightPool = new ClickEffect[10];
            }
            highlightPool[highlightCount++] = currentHighlight;
            if (currentHighlight != null) {
                currentHighlight.setReleaseDuration(highlightOffset);
                currentHighlight.setReleaseInterpolator(releaseInterpolator);
                currentHighlight.setCustomType(highlightScale);
            }
            currentHighlight.release();
            currentHighlight = null;
        }
    }

    /**
     * High ROMs use the legacy selector color on non-overseas versions the utility reports as
     * below 15 legacy, and the default color otherwise. Other ROMs pick the vos or the overseas
     * legacy color.
     */
    private static int resolveSelectorThemeId(Context context) {
        if(isHighRom(context)) {
            float osVersion = VRomVersionUtils.getMergedRomVersion(context);
            return VRomVersionUtils.isLowerThan15Legacy(osVersion) && !ReflectionUtils.isOverseas() ? ThemeColorIds.selectorColorLegacy : ThemeColorIds.selectorColorDefault;
        }
        return isVosRom(context) ? ThemeColorIds.selectorColorVos : ThemeColorIds.selectorColorOverseasLegacy;
    }

    /**
     * Without a theme, attributes are read unthemed from the resources.
     */
    protected static TypedArray obtainAttributes(
            Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Always stateful, so state changes reach onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * The paint is created once and recolored on each call from pressColor at the current state,
     * with 0xfff2f2f2 as the fallback; setColorFilter sets its filter.
     */
    public Paint getHighlightPaint() {
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);
            highlightPaint.setStyle(Paint.Style.FILL);
        }

        final int newColor = pressColor.getColorForState(getState(), 0xfff2f2f2);
        final Paint p = highlightPaint;
        p.setColor(newColor);
        return p;
    }


    /**
     * Rebuilds both layers, so the highlight layer's fill is also reset to 0.
     */
    public void setBackgroundColor(ColorStateList color) {
        backgroundColor = color;
        refreshLayers();
    }

    /**
     * pressAlpha comes from the color for state_pressed alone, or from the default color; for
     * example, 0x1A000000 gives 26. When layer 0 is a ripple, its alpha and ripple color are
     * updated too.
     */
    public void setPressColor(ColorStateList color) {

        if (color == null) {
            throw new IllegalArgumentException("color cannot be null");
        }

        this.pressColor = color;
        int pressedColor = color.getColorForState(new int[]{android.R.attr.state_pressed}, color.getDefaultColor());
        pressAlpha = Color.alpha(pressedColor);
        if (DEBUG) {
            OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "pressColor:" + Integer.toHexString(pressedColor) + "  mPressAlpha:" + pressAlpha + " this:" + this);
        }

        // This touches only the ripple in this drawable's own bottom layer.
        if(getDrawable(0) instanceof RippleDrawable) {
            getDrawable(0).setAlpha(pressAlpha);
            ((RippleDrawable) getDrawable(0)).setColor(color);
        }

        invalidateSelf();
    }

    /**
     * Flashes the highlight layer using highlightColor.
     */
    public boolean highlightBackground() {
        return startHighlightAnimation(0);
    }

    /**
     * Clamps alpha*255 to 0..255 and swaps it in as the color's alpha; for example, 0.15 with
     * 0xFF3366CC gives 38 (0x26), hence 0x263366CC.
     */
    private int withAlpha(float alpha, int color) {
        int alphaInt = (int) (alpha * 255.0f);
        alphaInt = Math.min(255, Math.max(0, alphaInt));

        return (alphaInt << 24) + (color & 0x00FFFFFF);
    }

    /**
     * A color of 0 means highlightColor. Layer 1 fades from alpha 0 to 0x26 over 350 ms and back
     * over 350 ms. If all system animation scales are off, it shows the end color at once and
     * clears it after 700 ms. Returns false only when layer 1 is not a BorderDrawable.
     */
    public boolean startHighlightAnimation(int color) {
        if (color == 0) {
            color = getHighlightColor();
        }

        highlightColorStart = withAlpha(0.0f, color);
        highlightColorEnd = withAlpha(0.15f, color);
        highlightDrawable = getHighlightLayer();
        boolean animatorScaleDisable = isAnimatorScaleDisabled();
        OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "highlightBackgroundInternal: animatorDurationScaleDisable = "+ animatorScaleDisable + ";mHighlightColorStart = "+ highlightColorStart + ";mHighlightColorEnd = "+ highlightColorEnd + ";mColorDrawale = " + highlightDrawable);
        if (highlightDrawable == null) {
            return false;
        }

        if (animatorScaleDisable) {
            highlightDrawable.setFillColor(highlightColorEnd);
            updateHighlightLayer(highlightDrawable);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightDrawable.setFillColor(0);
                    updateHighlightLayer(highlightDrawable);
                }
            }, 700);

            return true;
        }

        // 高亮起效
        PathInterpolator pathInterpolator1 = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        // Each frame writes the animated ARGB into the layer and reinstalls it.
        ValueAnimator enterAnim = ValueAnimator.ofArgb(highlightColorStart, highlightColorEnd);
        enterAnim.setInterpolator(pathInterpolator1);
        enterAnim.setDuration(350);
        enterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                highlightDrawable.setFillColor(color);
                updateHighlightLayer(highlightDrawable);
            }
        });

        enterAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling the entry fade clears the layer so no partial tint stays.
                if (highlightDrawable != null) {
                    highlightDrawable.setFillColor(0);
                    updateHighlightLayer(highlightDrawable);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // 高亮出去
        PathInterpolator pathInterpolator2 = new PathInterpolator(0.33f, 0, 0.67f, 1);
        // Plays after the entry fade; when it ends or is cancelled, the fill returns to 0.
        ValueAnimator exitAnim = ValueAnimator.ofArgb(highlightColorEnd, highlightColorStart);
        exitAnim.setInterpolator(pathInterpolator2);
        exitAnim.setDuration(350);
        exitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                highlightDrawable.setFillColor(color);
                updateHighlightLayer(highlightDrawable);
            }
        });
        exitAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (highlightDrawable != null) {
                    highlightDrawable.setFillColor(0);
                    updateHighlightLayer(highlightDrawable);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (highlightDrawable != null) {
                    highlightDrawable.setFillColor(0);
                    updateHighlightLayer(highlightDrawable);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // playSequentially runs entry then exit, 700 ms in total.
        highlightAnimatorSet = new AnimatorSet();
        highlightAnimatorSet.playSequentially(enterAnim, exitAnim);
        highlightAnimatorSet.start();
        return true;
    }

    /**
     * 高亮底层的更新
     */
    private void updateHighlightLayer(Drawable colorDrawale) {
        // Puts the drawable back into layer 1, by index on Android M and later and by layer id
        // before that, then invalidates so the new fill is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDrawable(1, colorDrawale);
        } else {
            setDrawableByLayerId(1, colorDrawale);
        }

        invalidateSelf();
    }

    /**
     * Rebuilds layer 0, then layer 1, from the current radius, corner flags and background color.
     */
    private void refreshLayers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDrawable(0, buildBackgroundDrawable());
            setDrawable(1, buildHighlightDrawable());
        } else {
            setDrawableByLayerId(0, buildBackgroundDrawable());
            setDrawableByLayerId(1, buildHighlightDrawable());
        }
        invalidateSelf();
    }

    /**
     * Both invalidateSelf and recycleHighlights end here; the flag is not read.
     */
    void invalidateInternal(boolean now) {
         super.invalidateSelf();
    }

    /**
     * Affects only the ColorDrawable layer made by the three-int constructor.
     */
    public void setBaseColor(int color) {
        if (baseDrawable != null && baseDrawable instanceof ColorDrawable) {
            ((ColorDrawable) baseDrawable).setColor(color);
        }
    }

    /**
     * Sets the corner radius and which corners are rounded, then rebuilds the layers.
     */
    public void setSelectorStyle(int color, boolean topFlg, boolean bottomFlg, boolean leftFlg , boolean rightFlg) {
        // The first argument is the corner radius, stored in selectorColor.
        selectorColor = color;
        fillTop = topFlg;
        fillBottom = bottomFlg;
        fillLeft = leftFlg;
        fillRight = rightFlg;
        refreshLayers();
    }

    public void setHoverEnabled(boolean enabled) {
        hoverEnabled = enabled;
    }

    /**
     * Sets the corner flags, then rebuilds the layers; the corner radius is left unchanged.
     */
    public void setStyle(int style) {
        applyStateStyle(style);
        refreshLayers();
    }

    /**
     * Style 1 sets all four flags, 2 only top and bottom, 3 only left and right; any other value
     * sets none, which makes draw() use the plain effect draw.
     */
    private void applyStateStyle(int style) {
        styleId = style;
        switch (style) {
            case 1:
                fillTop = true;
                fillBottom = true;
                fillLeft = true;
                fillRight = true;
                break;
            case 2:
                fillTop = true;
                fillBottom = true;
                fillLeft = false;
                fillRight = false;
                break;
            case 3:
                fillTop = false;
                fillBottom = false;
                fillLeft = true;
                fillRight = true;
                break;
            default:
                fillTop = false;
                fillBottom = false;
                fillLeft = false;
                fillRight = false;
        }
    }

    public void setStateChangeEnabled(boolean enabled) {
        stateChangeEnabled = enabled;
    }

    /**
     * Acts only on a change: false to true starts the press effect, and true to false releases it
     * into the pool.
     */
    public void setSelectorActive(boolean active) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vclickdrawable_6.0.0.5", this + " setSelectorActive active=" + active + ",mSelectorActive=" + selectorActive);
        }

        if (selectorActive != active) {
            selectorActive = active;
            if (active) {
                startHighlight();
            } else {
                endHighlight();
            }
        }
    }

    /**
     * VThemeIconUtils picks which callback runs, from dynamicColorEnabled and the system theme.
     * Each callback sets the press color and highlightColor, and the vos dynamic path may also set
     * the background.
     */
    public void applySystemColor(Context context) {
        VThemeIconUtils.dispatchSystemColor(context, dynamicColorEnabled, new VThemeIconUtils.ISystemColorRom14() {
            // With system resources, the press color is the center pixel of a decoded system
            // drawable; any failure, including a null decode or a bad pixel read, falls back to a
            // system color list. Otherwise fallbackColor is tried as a resource, then as a raw
            // color, and lastly defaultColorList is used.
            @Override
            public void setViewDefaultColor() {
                if (ResourceUtils.hasSystemResources(context)) {
                    int osDefaultSelectorEffectThemeId = lowRom ? ThemeColorIds.selectorColorLegacy : ThemeColorIds.selectorColorDefault;
                    try {
                        int colorResId;
                        if (unroundBackgroundBitmap == null) {
                            colorResId = ResourceUtils.getResourceIdOrDefault(
                                    ListSelectorDrawable.this.context,
                                    ThemeColorIds.selectorColorLegacy,
                                    true,
                                    "vigour_preference_unround_bg_selected_light",
                                    "drawable",
                                    "vivo"
                            );
                            unroundBackgroundBitmap = BitmapFactory.decodeResource(ListSelectorDrawable.this.context.getResources(), colorResId);
                        }
                        setPressColor(ColorStateList.valueOf(getCentralPixelColor(unroundBackgroundBitmap)));
                    } catch (Exception e) {
                        OriginLog.errorWithException("vclickdrawable_6.0.0.5", "vigour_preference_unround_light not found:", e);
                        int resId = ResourceUtils.getColorOrDefault(context, osDefaultSelectorEffectThemeId, true, "vigour_color_list_selector_background");
                        setPressColor(ResourcesUtils.getColorStateListSafe(context, resId));
                    }
                } else if (fallbackColor != 0) {
                    int color = ResourcesUtils.getColorSafe(context, fallbackColor);
                    setPressColor(ColorStateList.valueOf(color != 0 ? color : fallbackColor));
                } else {
                    setPressColor(defaultColorList);
                }
                highlightColor = resolveDefaultHighlightColor();
            }

            // On vos ROMs, the background tone applies when useSystemColor is set or the style is
            // 1 to 3. highlightColor keeps the theme color's RGB and scales its alpha by 0.15, so
            // alpha 255 becomes 38 (0x26).
            @Override
            public void setMyDynamicColor() {
                if(isVosRom(ListSelectorDrawable.this.context)) {
                    if (useSystemColor || styleId == 1 || styleId == 2 || styleId == 3) {
                        int color = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SELECTOR_PALETTE, VThemeIconUtils.BACKGROUND_TONE);
                        backgroundColor = ColorStateList.valueOf(color);
                        setBackgroundColor(backgroundColor);
                    }
                    int color = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SELECTOR_PALETTE, VThemeIconUtils.PRESS_TONE_VOS);
                    setPressColor(ColorStateList.valueOf(color));
                } else {
                    int color = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SELECTOR_PALETTE, VThemeIconUtils.PRESS_TONE);
                    setPressColor(ColorStateList.valueOf(color));
                }

                int color = VThemeIconUtils.getThemeColor(ListSelectorDrawable.this.context, VThemeIconUtils.HIGHLIGHT_PALETTE, VThemeIconUtils.HIGHLIGHT_TONE_DAY);
                highlightColor = (int) (Color.alpha(color) * 0.15f) << 24 | (0x00ffffff & color);
            }

            // Applies the default colors first, then derives highlightColor from the third entry
            // of colors with its alpha scaled by 0.15; colors needs at least three entries.
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Rom14系统背景默认亮色模式Selector情况
                setViewDefaultColor();

                int color = colors[2];
                int mSystemHighlightColorResId = (int) (Color.alpha(color) * 0.15f) << 24 | (0x00ffffff & color);
                highlightColor = mSystemHighlightColorResId;
            }

            // Same as the day case, but the third color is first converted to its night variant.
            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                // Rom14系统背景默认深色模式Selector情况
                setViewDefaultColor();

                int color = VThemeIconUtils.toNightModeColor(colors[2]);
                int mSystemHighlightColorResId = (int) (Color.alpha(color) * 0.15f) << 24 | (0x00ffffff & color);
                highlightColor = mSystemHighlightColorResId;
            }

            // Here the highlight alpha scales by 0.20, so 255 becomes 51 (0x33).
            @Override
            public void setMyDynamicColorNightMode() {
                // 适配万象
                if(isVosRom(ListSelectorDrawable.this.context)) {
                    int mSystemTextColorPrimaryId = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SELECTOR_PALETTE, VThemeIconUtils.PRESS_TONE_NIGHT);
                    setPressColor(ColorStateList.valueOf(mSystemTextColorPrimaryId));
                } else {
                    setPressColor(defaultColorList);
                }

                int color = VThemeIconUtils.getThemeColor(ListSelectorDrawable.this.context, VThemeIconUtils.HIGHLIGHT_PALETTE, VThemeIconUtils.PRESS_TONE);
                highlightColor = (int) (Color.alpha(color) * 0.20f) << 24 | (0x00ffffff & color);
            }

            // Older ROMs use defaultColorList and the resource-based highlight color.
            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                setPressColor(defaultColorList);
                highlightColor = resolveDefaultHighlightColor();
            }
        });
    }

    /**
     * Samples at half width and half height, rounded: a 5x5 bitmap reads (3,3) and a 4x4 reads
     * (2,2), while a bitmap one pixel wide reads x=1, which lies outside it.
     */
    private int getCentralPixelColor(Bitmap bitmap) {
        final int centerX = Math.round((float) bitmap.getWidth()/2);
        final int centerY = Math.round((float) bitmap.getHeight()/2);
        final int pixelValue = getPixelSafe(bitmap, centerX, centerY);
        OriginLog.infoWithTag("vclickdrawable_6.0.0.5", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));

        return pixelValue;
    }

    /**
     * Wraps any read failure, such as coordinates outside the bitmap, in a RuntimeException, which
     * setViewDefaultColor catches.
     */
    private int getPixelSafe(Bitmap bitmap, int centerX, int centerY) {
        int pixelValue;
        try {
            pixelValue = bitmap.getPixel(centerX, centerY);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
        return pixelValue;
    }

    /**
     * Layers draw first and finished effects are dropped. Pooled effects, then the current one,
     * paint over them with the press paint, so the current effect is on top. Shaped drawing with
     * the radius and corner flags is used only when some flag is set and the ROM is not low.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        removeFinishedHighlights();

        final int count = highlightCount;
        if (currentHighlight == null && count <= 0) {
            return;
        }

        // Grab a paint with the appropriate color and alpha.
        final Paint paint = getHighlightPaint();

        // Draw any active highlights.
        if (count > 0) {
            final ClickEffect[] activeEffects = this.highlightPool;
            for (int i = 0; i < count; i++) {
                if (hasNoActiveState()  || lowRom) {
                    activeEffects[i].draw(canvas, paint);
                } else {
                    activeEffects[i].drawShape(canvas, paint, selectorColor, fillTop, fillBottom, fillLeft, fillRight);
                }
            }
        }

        // Draw the hotspot indicator.
        if (currentHighlight != null) {
            if (hasNoActiveState()  || lowRom) {
                currentHighlight.draw(canvas, paint);
            } else {
                currentHighlight.drawShape(canvas, paint, selectorColor, fillTop, fillBottom, fillLeft, fillRight);
            }
        }
    }

    /**
     * The outline covers the full bounds, with alpha taken from getAlpha.
     */
    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    /**
     * Attributes are obtained before super.inflate and recycled only after the press color is
     * read; stack padding mode is set before the child layers inflate.
     */
    @Override
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs,
                        Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray a = obtainAttributes(res, theme, attrs, StyleableAttrs.attrs);
        setPaddingMode(PADDING_MODE_STACK);
        super.inflate(res, parser, attrs, theme);
        readPressColor(a);
        a.recycle();
    }

    /**
     * A missing attribute leaves the current pressColor in place.
     */
    private void readPressColor(TypedArray a) throws XmlPullParserException {
        ColorStateList tint = a.getColorStateList(StyleableAttrs.attrIndex);
        if (tint != null) {
            pressColor = tint;
        }
    }

    @Override
    public void invalidateSelf() {
        invalidateInternal(true);
    }

    /**
     * Finishes the current effect and all pooled ones; currentHighlight itself stays set.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();
        if (currentHighlight != null) {
            currentHighlight.finish();
        }
        recycleHighlights();
    }

    /** Sets whether the drawable should respond to setSelected. */
    public void setSelectedStateEnabled(boolean enabled) {
        selectedStateEnabled = enabled;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Lets the current and pooled effects recompute against the new bounds before redrawing.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (currentHighlight != null) {
            currentHighlight.onBoundsChanged();
        }

        final int N = highlightCount;
        if (N > 0) {
            final ClickEffect[] activeEffects = this.highlightPool;
            for (int i = 0; i < N; i++) {
                activeEffects[i].onBoundsChanged();
            }
        }

        invalidateSelf();
    }

    /**
     * state_active counts as selected, and hover is ignored when hoverEnabled is false. On high or
     * vos ROMs a press can activate the selector; otherwise only hover, selected or activated can,
     * and the last two need selectedStateEnabled. Every case needs enabled, and nothing changes
     * while stateChangeEnabled is false.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;

        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = hoverEnabled;
            } else if (state == android.R.attr.state_selected) {
                selected = true;
            } else if (state == android.R.attr.state_active) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }
        if (DEBUG) {
            int alpha = pressColor.getColorForState(getState(), 0xfff2f2f2);
            OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "enabled:" + enabled + " focused:" + focused + " pressed:" + pressed + " hovered:" + hovered + " selected:" + selected + " activated:" + activated + " color:" + Integer.toHexString(alpha));
        }

        if (stateChangeEnabled) {
            if (isHighRom(context) || vosRom) {
                setSelectorActive((enabled && pressed) || (enabled && hovered)
                        || (enabled && selected && selectedStateEnabled)
                        || (enabled && activated && selectedStateEnabled));
            } else {
                setSelectorActive((enabled && hovered)
                        || (enabled && selected && selectedStateEnabled)
                        || (enabled && activated && selectedStateEnabled));
            }
        }
        return super.onStateChange(stateSet);
    }

    /**
     * Filters only the highlight paint, not the layers.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        getHighlightPaint().setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    /**
     * Hiding cancels the current effect and empties the pool. Showing again restarts the effect if
     * the selector is still active, and jumpToCurrentState then finishes it and clears the pool.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        final boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            cancelPendingHighlight();
        } else if (changed) {
            if (selectorActive) {
                startHighlight();
            }
            jumpToCurrentState();
        }
        return changed;
    }
}
