/*
 * A check box view that either draws its box from vector drawables recolored at runtime or, on the
 * compat path, uses the platform's own check box drawables. The constructors pass style attributes
 * into initOrFillCheckBoxDrawable. That method picks the path, resolves the default colors, loads
 * the per-type drawables from the state tables in animResHelper and assembles them into an
 * AnimatedStateListDrawable. The ISystemColorRom14 color setters update the current colors and
 * call refreshColors, which refills the drawables and rebuilds the button. A three-value status
 * (10 checked, 20 partly checked, 30 unchecked) is mapped onto a type id plus the plain checked
 * flag, and onMeasure and onDraw size and place the box and text themselves.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SvgColorUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The path is chosen once, at construction, and stored in useSystemCheckBox. The custom path keeps
 * default and current colors and rebuilds the button after each color change, while the system
 * path only swaps platform drawables. setCheckBackgroundColor, setCheckFrameColor,
 * setCheckTickColor and setFollowSystemColor do nothing on the system path.
 */
public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Read once at class load. The info logs below are wrapped in it, while the debugWithTag
     * messages about which path was chosen are written regardless.
     */
    private static final boolean DEBUG = OriginLog.debugEnabled;
    /**
     * Tag used by every log call in this view.
     */
    private static final String T_COMPONENTS_NAME = "vcheckbox_6.0.1.2";
    /**
     * Alpha passed to SvgColorUtil.withAlpha when making the dimmed copies that fill the two
     * disabled states of the state list.
     */
    private static final int DISABLED_ALPHA_FIEXD = 77;
    /** The new-style check box type (type 6 of the state tables). */
    public static final int TYPE_NEW_STYLE = 6;

    /**
     * Compat modes stored in themeCompatMode. With COMPAT_DEFAULT, shouldUseCompatMode decides
     * from the merged ROM version.
     */
    public static int COMPAT_DEFAULT = -1;
    /**
     * Picks the system check box only when getRomVersion is below 13.
     */
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Keeps the custom-drawn box whatever the ROM version; only the global theme flag, checked
     * first, can still pick the system path.
     */
    public static int COMPAT_LATEST = 10;

    /**
     * Context returned by ResMapManager.byRomVer. Nearly all resource and theme lookups here go
     * through it; only scaleDimension uses getContext().
     */
    private Context context;

    /**
     * Starts at COMPAT_DEFAULT. The programmatic constructor sets it, and a style value at
     * indexDisabledState overrides both before shouldUseCompatMode reads it.
     */
    private int themeCompatMode = COMPAT_DEFAULT;

    /**
     * Set from SelectionHelper.isLegacyStyle. When set, the default frame color may be replaced
     * and a CHECKBOX_MASK color is added for filter arrays with five entries.
     */
    private boolean maskEnabled;

    /**
     * True when the global theme is applied and the attribute at indexHoverState did not turn it
     * off. On non-domestic devices it forces the system path, and for type 6 it enables the bitmap
     * fallback.
     */
    private boolean globalThemeFlag;
    /**
     * Fixed at construction by shouldUseCompatMode. True means platform drawables and no
     * recoloring.
     */
    private boolean useSystemCheckBox = false;

    /**
     * When true, configuration changes and becoming visible both re-run the system color pass.
     */
    private boolean followSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    /**
     * The default colors are the baseline taken from attributes or theme. The current colors are
     * what gets written into the drawables; the system color callbacks replace them, and
     * setViewDefaultColor copies the defaults back into them.
     */
    private int defaultCheckBackgroundColor;
    private int currentCheckBackgroundColor;
    private int defaultCheckFrameColor;
    private int currentCheckFrameColor;
    private int defaultCheckTickColor;
    private int currentCheckTickColor;

    /**
     * Style resource passed to SvgColorUtil for every drawable lookup. setChecked loads animations
     * only when this is nonzero.
     */
    private int styleRes;


    //是否用view背景色设置
    private boolean hasBackgroundDrawable;
    //是否用view的前景色设置
    private boolean hasButtonDrawable;

    /**
     * Color resource ids read from the attributes, stored only when the attribute color differed
     * from the library default, so resetDefaultColor can reload them later. Zero means the color
     * is reloaded from the theme.
     */
    private int defaultCheckBackgroundResId;
    private int defaultCheckFrameResId;
    private int defaultCheckTickResId;

    private Drawable checkOnDrawable = null;//check on的不动图
    private Drawable checkOffDrawable = null;//check off的不动图
    /**
     * Made by withAlpha from checkOnDrawable and placed in the disabled checked entries of the
     * state list; checkOffAnimDrawable fills the disabled unchecked entries the same way.
     */
    private Drawable checkOnAnimDrawable = null;//check on的半透明禁用图
    private Drawable checkOffAnimDrawable = null;//check off的半透明禁用图
    /**
     * Both transitions start null and are loaded lazily by loadCheckAnimation. setTypeId nulls
     * them again so the next load picks up the new type's animations.
     */
    private Drawable checkOnTransitionDrawable = null;//check独立转变的线条动画图
    private Drawable checkOffTransitionDrawable = null;//check独立转变的线条动画图
    /**
     * Makes hasWindowFocus report true, so setChecked can load transitions while the window has no
     * focus.
     */
    private boolean allowLoadAnimWithoutFocus = false;
    /**
     * State tables built by SelectionHelper.createStateMatrix, each indexed by typeId. They exist
     * only on the custom path, so each use sits behind a useSystemCheckBox check or runs after
     * initAnimHelper.
     */
    private SelectionStateProvider animResHelper;
    /**
     * Current type: resolved by resolveTypeId on the custom path, stored unresolved on the system
     * path. Types 0 to 6 are handled, and the pairs 0/3, 1/4 and 2/5 behave alike in the status
     * logic.
     */
    private int typeId;

    /**
     * Starts at 30 (unchecked) whatever the initial checked flag is. Plain setChecked calls do not
     * update it.
     */
    private int currentCheckMultiStatus = 30;

    private SelectionChangeListener multiStatusListener;
    /**
     * Set once setCheckMultiStatus changes the status or a listener is registered. From then on
     * toggle() no longer flips the checked state.
     */
    private boolean multiStatusSet;

    /**
     * True after a measure pass in which both layout params were non-positive and no custom button
     * was set. onDraw then uses the font-scaled icon size.
     */
    private boolean wrapContentMeasured = false;

    //为true时勾选图不随字体等级缩放
    private boolean scaleDisabled;

    /**
     * The drawable currently on the button: the platform drawable on the system path, or the last
     * AnimatedStateListDrawable built by setButtonDrawables. onMeasure sizes from it and
     * getCheckDrawable returns it.
     */
    private Drawable sysCheckDrawable;
    /**
     * Text layout cached by buildLayout and drawn by onDraw for vertical-center gravity.
     * cachedMeasureWidth is the width it is checked against, updated at the end of onMeasure.
     */
    private StaticLayout textLayout;
    private int cachedMeasureWidth;

    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // Uses the default style resource from SelectionStrings; every XML constructor ends in the
        // four-argument one.
        this(context, attrs, defStyleAttr, SelectionStrings.styleCheckboxDefault);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = ResMapManager.byRomVer(context);
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attrs, SelectionStyleable.attrsCheckbox, defStyleAttr, defStyleRes);
        // The type id comes from the attribute at indexCount and is 0 when absent.
        // initOrFillCheckBoxDrawable recycles the TypedArray, so nothing may read it after this
        // call.
        initOrFillCheckBoxDrawable(this.context, typedArray.getInt(SelectionStyleable.indexCount, 0), defStyleRes, typedArray);
    }

    /**
     * For boxes created in code. The compat mode is stored before initialization so that
     * shouldUseCompatMode sees it, though a style value at indexDisabledState still overrides it.
     */
    public VCheckBox(Context context, int typeId, int compatMode) {
        super(context, null, 0, SelectionStrings.styleCheckboxDefault);
        this.context = ResMapManager.byRomVer(context);
        this.themeCompatMode = compatMode;
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, null, SelectionStyleable.attrsCheckbox, 0, SelectionStrings.styleCheckboxDefault);
        initOrFillCheckBoxDrawable(this.context, typeId, SelectionStrings.styleCheckboxDefault, typedArray);
    }

    /**
     * Returns size unchanged when scaling is off or ViewUtils.getFontVersion() is 1 or lower.
     * Otherwise FontScaleUtils.getLimitedFontSize scales it, with fontLimit (7 unless setFontLimit
     * changed it) passed as the limit.
     */
    private int scaleDimension(int size) {
        if (scaleDisabled || ViewUtils.getFontVersion() <= 1) {
            return size;
        }
        return (int) FontScaleUtils.getLimitedFontSize(getContext(), size, fontLimit);
    }

    /**
     * Builds a state list from four static drawables in the order checked, unchecked, disabled
     * checked, disabled unchecked, plus an optional pair of transitions. A non-empty normal list
     * must hold at least four entries, and a non-empty animated list two entries castable to
     * AnimatedVectorDrawable, or the call throws. Only the two enabled states get ids, 1 for
     * checked and 2 for unchecked, so animations play only between enabled states.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createAnimatedStateListDrawable(ArrayList<Drawable> normalStateDrawables, ArrayList<Drawable> animatedStateDrawables) {
        AnimatedStateListDrawable stateListDrawable = new AnimatedStateListDrawable();
        if (normalStateDrawables != null && !normalStateDrawables.isEmpty()) {
            // A state list picks the first entry that matches, so the disabled entries qualified
            // by window focus come before the plain disabled ones. Every disabled entry reuses
            // index 2 or 3.
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, normalStateDrawables.get(0), 1);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, normalStateDrawables.get(1), 2);
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, normalStateDrawables.get(2));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, normalStateDrawables.get(3));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, normalStateDrawables.get(2));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, normalStateDrawables.get(3));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, normalStateDrawables.get(3));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, normalStateDrawables.get(2));
        }

        if (animatedStateDrawables != null && !animatedStateDrawables.isEmpty()) {
            // Index 0 animates checked to unchecked and index 1 animates back, matching the order
            // in which setButtonDrawables adds checkToUncheck and then uncheckToCheck. The final
            // false marks a transition as not reversible.
            stateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animatedStateDrawables.get(0), false);
            stateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animatedStateDrawables.get(1), false);
        }

        return stateListDrawable;
    }

    /**
     * Rebuilds the button from the six drawable fields. While the transitions are still null, the
     * list has no animations until loadCheckAnimation adds them.
     */
    private void refreshButtonDrawable(int typeId) {
        setButtonDrawables(checkOnDrawable, checkOffDrawable, checkOnAnimDrawable, checkOffAnimDrawable, checkOnTransitionDrawable, checkOffTransitionDrawable);
    }

    /**
     * On API 30 and above, maps a status to a state description: platform strings for 10 and 30, a
     * library string for 20. Any other value leaves the description unchanged, and below API 30
     * nothing happens.
     */
    private void setAccessibilityStateDescription(int checkStatus) {
        int stateTextId = -1;
        if (Build.VERSION.SDK_INT >= 30) {
            switch (checkStatus) {
                case 30:  // 未勾选
                    stateTextId = ResourcesUtils.getIdentifierSafe(context, "not_checked", "string", "android");
                    break;

                case 10:  // 已勾选
                    stateTextId = ResourcesUtils.getIdentifierSafe(context, "checked", "string", "android");
                    break;

                case 20:  // 部分勾选
                    stateTextId = SelectionStrings.styleCheckboxChecked;
                    break;
                default:
                    break;
            }
            if (stateTextId != -1) {
                setStateDescription(context.getResources().getString(stateTextId));
            }

        }
    }

    /**
     * Turns the plain checked flag into a status according to the type. For example, type 1
     * unchecked gives 20, type 2 checked also gives 20, and type 0 checked gives 10. Unknown types
     * give 30.
     */
    private void setAccessibilityStateDescription(boolean checked) {
        int checkStatus = 30;
        switch (this.typeId) {
            case 0:
            case 3:
            case 6:
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 30;
                }
                break;
            case 1:
            case 4:
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 20;
                }
                break;
            case 2:
            case 5:
                if (checked) {
                    checkStatus = 20;
                } else {
                    checkStatus = 30;
                }
                break;
            default:
                break;
        }
        this.setAccessibilityStateDescription(checkStatus);
    }

    /**
     * Builds a bitmap-based state list, without transitions, from four platform resources for the
     * global-theme type 6 case. If any of the four comes back null it returns null, and the caller
     * then installs no drawable.
     */
    private StateListDrawable createFallbackStateList() {
        Drawable onNormal = loadBitmapDrawable(ResourceUtils.getResourceId(context, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable offNormal = loadBitmapDrawable(ResourceUtils.getResourceId(context, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable onDisabled = loadBitmapDrawable(ResourceUtils.getResourceId(context, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable offDisabled = loadBitmapDrawable(ResourceUtils.getResourceId(context, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        if (onNormal == null || offNormal == null || onDisabled == null || offDisabled == null) {
            return null;
        }
        ArrayList<Drawable> normalDrawables = new ArrayList<>();
        normalDrawables.add(onNormal);
        normalDrawables.add(offNormal);
        normalDrawables.add(onDisabled);
        normalDrawables.add(offDisabled);
        return createAnimatedStateListDrawable(normalDrawables, null);
    }

    /**
     * Places the drawable with its top at topOffset clamped to 0. With gravity exactly
     * Gravity.CENTER, box and measured text are centered together: a width of 300, box 40 and text
     * 100 give left 80 and right 120. Otherwise the box sits at the start edge, which is the right
     * edge in RTL.
     */
    private void drawCheckButton(Canvas canvas, Drawable buttonDrawable, int buttonHeight, int buttonWidth, int topOffset) {
        int l;
        int r;
        int t = Math.max(topOffset, 0);
        int b = t + buttonHeight;
        if (getGravity() == Gravity.CENTER) {
            TextPaint textPaint = getPaint();
            float realTextWidth = textPaint.measureText(getText().toString());
            l = (int) (getWidth() - buttonWidth - realTextWidth) / 2;
            r = l + buttonWidth;
        } else {
            //适配RTL
            l = 0;
            r = buttonWidth;
            int resolvedLayoutDirection = getLayoutDirection();
            if (resolvedLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                l = getWidth() - buttonWidth;
            }
            if (resolvedLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                r = getWidth();
            }
        }
        buttonDrawable.setBounds(l, t, r, b);
        buttonDrawable.draw(canvas);
    }

    /**
     * Must run before loadTypeDrawables and refreshColors, since both index the animResHelper
     * tables.
     */
    private void initAnimHelper() {
        animResHelper = SelectionHelper.createStateMatrix(context, themeCompatMode);
    }

    /**
     * The layout is rebuilt only when none exists, its text differs from getText(), or width
     * differs from cachedMeasureWidth. The
     * text width is what remains after both paddings and the icon, never below 0.
     */
    private StaticLayout buildLayout(int width, int drawableWidth) {
        if ((textLayout == null) || (cachedMeasureWidth != width) || !TextUtils.equals(textLayout.getText(), getText())) {
            TextPaint textPaint = getPaint();
            // Example: width 300, start and end padding 16 each and an icon of 60 leave 208 pixels
            // for the text.
            int availableTextWidth = width - getPaddingStart() - getPaddingEnd() - drawableWidth;
            // Below API 28 the older constructor is used, so break strategy, hyphenation,
            // justification, fallback line spacing and max lines are not applied there.
            if (Build.VERSION.SDK_INT < 28) {
                textLayout = new StaticLayout(getText(), textPaint, Math.max(availableTextWidth, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(availableTextWidth, 0))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                        .setBreakStrategy(getBreakStrategy())
                        .setHyphenationFrequency(getHyphenationFrequency())
                        .setJustificationMode(getJustificationMode())
                        .setMaxLines(getMaxLines())
                        .build();
            }
        }
        return textLayout;
    }

    /**
     * Runs once per constructor, and the order matters. The type is resolved and the compat inputs
     * (mode and global theme flag) are read before shouldUseCompatMode decides the path. The
     * TypedArray is recycled on both paths after its last read and before any drawable work.
     */
    private void initOrFillCheckBoxDrawable(Context context, int typeId, int defStyleRes, TypedArray attrs) {
        this.styleRes = defStyleRes;
        // resolveTypeId reads this.context, so both constructors assign that field before calling
        // here.
        this.typeId = resolveTypeId(typeId);
        this.maskEnabled = SelectionHelper.isLegacyStyle(this.context);
        // A style value here replaces the compat mode given to the programmatic constructor.
        if (attrs.hasValue(SelectionStyleable.indexDisabledState)) {
            this.themeCompatMode = attrs.getInt(SelectionStyleable.indexDisabledState, COMPAT_DEFAULT);
        }
        // The global theme applies unless the attribute at indexHoverState is true.
        boolean defaultGlobalTheme = true;
        if (attrs.hasValue(SelectionStyleable.indexHoverState)) {
            defaultGlobalTheme = !attrs.getBoolean(SelectionStyleable.indexHoverState, false);
        }
        this.globalThemeFlag = defaultGlobalTheme && ResourceUtils.isApplyGlobalTheme(this.context);
        this.useSystemCheckBox = shouldUseCompatMode();
        if (!this.useSystemCheckBox) {
            OriginLog.debugWithTag(T_COMPONENTS_NAME, "show VCheckBox_" + T_COMPONENTS_NAME);
            initAnimHelper();
            if (attrs.hasValue(SelectionStyleable.indexActivatedState)) {
                this.followSystemColor = attrs.getBoolean(SelectionStyleable.indexActivatedState, this.followSystemColor);
            }
            // Resolution pattern used for all three colors: the attribute is read with the library
            // color as fallback. If the field then equals the library color, the theme color for
            // the key is taken instead; otherwise the attribute's resource id is kept so
            // resetDefaultColor can reload it.
            int validDefaultCheckBackgroundColor = ResourcesUtils.getColorSafe(this.context, SelectionHelper.getPrimaryColor(this.context));
            if (attrs.hasValue(SelectionStyleable.indexUncheckedState)) {
                this.defaultCheckBackgroundColor = attrs.getColor(SelectionStyleable.indexUncheckedState, validDefaultCheckBackgroundColor);
            }
            if (this.defaultCheckBackgroundColor == validDefaultCheckBackgroundColor) {
                this.defaultCheckBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            } else {
                this.defaultCheckBackgroundResId = attrs.getResourceId(SelectionStyleable.indexUncheckedState, 0);
            }
            this.currentCheckBackgroundColor = this.defaultCheckBackgroundColor;
            int validDefaultCheckFrameColor = ResourcesUtils.getColorSafe(this.context, SelectionHelper.getPressedColor(this.context));
            if (attrs.hasValue(SelectionStyleable.indexPressedState)) {
                this.defaultCheckFrameColor = attrs.getColor(SelectionStyleable.indexPressedState, validDefaultCheckFrameColor);
            }
            // The frame color follows the same pattern. When the theme also yields the library
            // color and mask mode is on, SelectionHelper.getDefaultOffset supplies it instead.
            if (this.defaultCheckFrameColor == validDefaultCheckFrameColor) {
                this.defaultCheckFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.frame_color", validDefaultCheckFrameColor);
                if (this.defaultCheckFrameColor == validDefaultCheckFrameColor && this.maskEnabled) {
                    this.defaultCheckFrameColor = SelectionHelper.getDefaultOffset(this.context);
                }
            } else {
                this.defaultCheckFrameResId = attrs.getResourceId(SelectionStyleable.indexPressedState, 0);
            }
            this.currentCheckFrameColor = this.defaultCheckFrameColor;
            int validDefaultCheckTickColor = ResourcesUtils.getColorSafe(this.context, SelectionHelper.getHoverColor(this.context));
            if (attrs.hasValue(SelectionStyleable.indexFocusedState)) {
                this.defaultCheckTickColor = attrs.getColor(SelectionStyleable.indexFocusedState, validDefaultCheckTickColor);
            }
            if (this.defaultCheckTickColor == validDefaultCheckTickColor) {
                this.defaultCheckTickColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.tick_color", validDefaultCheckTickColor);
            } else {
                this.defaultCheckTickResId = attrs.getResourceId(SelectionStyleable.indexFocusedState, 0);
            }
            this.currentCheckTickColor = this.defaultCheckTickColor;
            // The start padding from SelectionHelper is applied only when the attribute at
            // indexCheckedState is absent.
            if (!attrs.hasValue(SelectionStyleable.indexCheckedState)) {
                applyTextPadding();
            }
            // No attribute is read after this point.
            attrs.recycle();
            // refreshColors first builds the button from the default colors. applySystemColor then
            // receives this view as the color-callback interface it implements.
            loadTypeDrawables();
            refreshColors();
            VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, this);
            logDrawableState("after initOrFillCheckBoxDrawable");
        } else {
            OriginLog.debugWithTag(T_COMPONENTS_NAME, "ShowSysCheckBox_" + T_COMPONENTS_NAME);
            attrs.recycle();
            // On the system path the platform drawable is used as it is: tint and background are
            // cleared, and sysCheckDrawable records it for onMeasure and getCheckDrawable.
            Drawable checkDrawable = getSysCheckDrawable();
            if (checkDrawable != null) {
                setButtonDrawable(checkDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            sysCheckDrawable = checkDrawable;
        }
        // Applied on both paths, after the drawables are in place.
        ReflectionUtils.setViewNightMode(this, 0);
        G2DebugUtils.attachVersionTag(this, "6.0.1.2");
    }

    /**
     * Adds the two transitions to the current AnimatedStateListDrawable once per type. It runs
     * only on the custom path, on API 23 and above, and while checkOnTransitionDrawable is null.
     * The transitions are colored with the current colors before being added; id 2 to 1 is
     * unchecked to checked.
     */
    private void loadCheckAnimation() {
        if (this.useSystemCheckBox || Build.VERSION.SDK_INT < 23) {
            return;
        }
        if ((getButtonDrawable() instanceof AnimatedStateListDrawable) && this.checkOnTransitionDrawable == null) {
            AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
            loadAnimDrawables(animResHelper.getStateIndexes()[this.typeId]);
            applyAnimColors(animResHelper.getPressedStates()[this.typeId], animResHelper.getDisabledStates()[this.typeId], animResHelper.getFocusedStates()[this.typeId], animResHelper.getHoverStates()[this.typeId]);
            animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) this.checkOnTransitionDrawable, false);
            animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) this.checkOffTransitionDrawable, false);
        }
        if (DEBUG) {
            OriginLog.infoWithTag(T_COMPONENTS_NAME, "loadAnimRes end type id:" + this.typeId);
        }
    }

    /**
     * Entries 2 and 3 of the type's state-id row are the on and off transitions; entries 0 and 1
     * are read by loadStateDrawables.
     */
    private void loadAnimDrawables(int[] normalStateIds) {
        this.checkOnTransitionDrawable = SvgColorUtil.getAnimatedVectorDrawable(context, styleRes, normalStateIds[2]);
        this.checkOffTransitionDrawable = SvgColorUtil.getAnimatedVectorDrawable(context, styleRes, normalStateIds[3]);
    }

    /**
     * Logs only when DEBUG is on, with colors printed in hex.
     */
    private void logDrawableState(String tag) {
        if (DEBUG) {
            OriginLog.infoWithTag(T_COMPONENTS_NAME, tag + " mCurrentCheckBackgroundColor:" + Integer.toHexString(this.currentCheckBackgroundColor)
                    + " mDefaultCheckBackgroundColor:" + Integer.toHexString(this.defaultCheckBackgroundColor)
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(this.currentCheckFrameColor)
                    + " mDefaultCheckFrameColor:" + Integer.toHexString(this.defaultCheckFrameColor)
                    + " mCurrentCheckTickColor:" + Integer.toHexString(this.currentCheckTickColor)
                    + " mDefaultCheckTickColor:" + Integer.toHexString(this.defaultCheckTickColor)
                    + " mFollowSystemColor:" + this.followSystemColor
                    + " text:" + getText()
                    + " hash:" + hashCode()
                    + " typeId:" + this.typeId);
        }
    }

    /**
     * Reloads the static drawables for the current typeId. Colors are applied afterwards by
     * refreshColors, not here.
     */
    private void loadTypeDrawables() {
        loadStateDrawables(animResHelper.getStateIndexes()[this.typeId]);
    }

    /**
     * Each source drawable gets a dimmed copy through withAlpha. applyAnimFilters later recolors
     * the source and its copy with the same filters.
     */
    private void loadStateDrawables(int[] normalStateIds) {
        this.checkOnDrawable = SvgColorUtil.getVectorDrawable(context, styleRes, normalStateIds[0]);
        this.checkOnAnimDrawable = SvgColorUtil.withAlpha(this.checkOnDrawable, DISABLED_ALPHA_FIEXD);
        this.checkOffDrawable = SvgColorUtil.getVectorDrawable(context, styleRes, normalStateIds[1]);
        this.checkOffAnimDrawable = SvgColorUtil.withAlpha(this.checkOffDrawable, DISABLED_ALPHA_FIEXD);
    }

    /**
     * On domestic devices, type 6 becomes 0 unless VRomVersionUtils.isAdaptRequired is true. Any
     * other id is returned unchanged.
     */
    private int resolveTypeId(int typeId) {
        if (DeviceTypeUtils.isDomestic() && typeId == TYPE_NEW_STYLE && !VRomVersionUtils.isAdaptRequired(this.context)) {
            return 0;
        }
        return typeId;
    }

    /**
     * Checked in order: a domestic device gives false, the global theme flag gives true, and
     * COMPAT_LATEST gives false. COMPAT_TO_ROM11 gives true only when getRomVersion is below 13,
     * and any other mode gives true only when getMergedRomVersion is below 13. Example:
     * COMPAT_DEFAULT with a merged ROM of 12.5, on a non-domestic device without the global theme,
     * picks the system box.
     */
    private boolean shouldUseCompatMode() {
        if (DeviceTypeUtils.isDomestic()) {
            return false;
        }
        if (this.globalThemeFlag) {
            OriginLog.debugWithTag(T_COMPONENTS_NAME, "user has set GlobalTheme flag");
            return true;
        }
        int compatMode = this.themeCompatMode;
        if (compatMode == COMPAT_TO_ROM11 || compatMode == COMPAT_LATEST) {
            if (compatMode == COMPAT_LATEST) {
                OriginLog.debugWithTag(T_COMPONENTS_NAME, "user set COMPAT_LATEST");
                return false;
            } else if (VRomVersionUtils.getRomVersion() < 13.0f) {
                OriginLog.debugWithTag(T_COMPONENTS_NAME, "user set COMPAT_TO_ROM11");
                return true;
            } else {
                return false;
            }
        } else if (VRomVersionUtils.getMergedRomVersion(this.context) < 13.0f) {
            OriginLog.debugWithTag(T_COMPONENTS_NAME, "compat to mergedRom");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces only the start padding, with the size from SelectionHelper.getCheckedColor, and
     * keeps the other three. Empty text leaves the padding untouched.
     */
    private void applyTextPadding() {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        setPaddingRelative(SelectionHelper.getCheckedColor(this.context), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    /**
     * The on transition gets the pressed and disabled tables, the off transition the focused and
     * hover tables. A null table skips that pass, and nothing happens while the transitions are
     * unloaded.
     */
    private void applyAnimColors(boolean[] pressFilters, boolean[] disabledFilters, boolean[] focusFilters, boolean[] hoverFilters) {
        if (pressFilters != null && this.checkOnTransitionDrawable != null) {
            applyCheckFilter(this.checkOnTransitionDrawable, pressFilters);
        }
        if (disabledFilters != null && this.checkOnTransitionDrawable != null) {
            applyPairFilter(this.checkOnTransitionDrawable, disabledFilters);
        }
        if (focusFilters != null && this.checkOffTransitionDrawable != null) {
            applyCheckFilter(this.checkOffTransitionDrawable, focusFilters);
        }
        if (hoverFilters != null && this.checkOffTransitionDrawable != null) {
            applyPairFilter(this.checkOffTransitionDrawable, hoverFilters);
        }
    }

    /**
     * Colors animated layers with start and end pairs: the background runs from background to
     * frame color, the frame from frame to background, and the tick keeps one color. Entries 0 to
     * 2 select the layers, so filters needs at least three entries.
     */
    private void applyPairFilter(Drawable drawable, boolean[] filters) {
        HashMap<String, Pair<Integer, Integer>> pairColorMap = new HashMap<>();
        if (filters[0]) {
            pairColorMap.put("CHECK_BOX_BACKGROUND", new Pair<>(this.currentCheckBackgroundColor, this.currentCheckFrameColor));
        }
        if (filters[1]) {
            pairColorMap.put("CHECK_BOX_FRAME", new Pair<>(this.currentCheckFrameColor, this.currentCheckBackgroundColor));
        }
        if (filters[2]) {
            pairColorMap.put("CHECK_BOX_TICK", new Pair<>(this.currentCheckTickColor, this.currentCheckTickColor));
        }
        SvgColorUtil.fillAnimatedColor(drawable, pairColorMap);
        pairColorMap.clear();
    }

    /**
     * Colors transition layers by name. Entries 0 to 2 select background, frame and tick. Entry 3
     * colors a tick layer whose name depends on isAdaptedForGlobal, and entry 4 is read only with
     * mask mode on and exactly five entries.
     */
    private void applyCheckFilter(Drawable drawable, boolean[] filters) {
        if (filters == null) {
            return;
        }
        HashMap<String, Integer> colorFilterMap = new HashMap<>();
        if (filters[0]) {
            colorFilterMap.put("CHECK_BOX_BACKGROUND", this.currentCheckBackgroundColor);
        }
        if (filters[1]) {
            colorFilterMap.put("CHECK_BOX_FRAME", this.currentCheckFrameColor);
        }
        if (filters[2]) {
            colorFilterMap.put("CHECK_BOX_TICK", this.currentCheckTickColor);
        }
        if (!VRomVersionUtils.isAdaptedForGlobal(this.context)) {
            if (filters[3]) {
                colorFilterMap.put("CHECK_BOX_TICK_STROKE", this.currentCheckTickColor);
            }
        } else if (filters[3]) {
            colorFilterMap.put("CHECK_BOX_TICK_1", this.currentCheckTickColor);
        }
        if (this.maskEnabled && filters.length == 5 && filters[4]) {
            colorFilterMap.put("CHECKBOX_MASK", SelectionHelper.getDefaultInset(this.context));
        }
        SvgColorUtil.fillColor(drawable, colorFilterMap);
        colorFilterMap.clear();
    }

    /**
     * Same layout as applyCheckFilter, but for static drawables. When isAdaptedForGlobal is false,
     * entry 3 colors a frame stroke layer with the frame color. The fill goes through
     * fillColorInPlace.
     */
    private void applyFilterMap(Drawable drawable, boolean[] filters) {
        HashMap<String, Integer> colorFilterMap = new HashMap<>();
        if (filters[0]) {
            colorFilterMap.put("CHECK_BOX_BACKGROUND", this.currentCheckBackgroundColor);
        }
        if (filters[1]) {
            colorFilterMap.put("CHECK_BOX_FRAME", this.currentCheckFrameColor);
        }
        if (filters[2]) {
            colorFilterMap.put("CHECK_BOX_TICK", this.currentCheckTickColor);
        }
        if (!VRomVersionUtils.isAdaptedForGlobal(this.context)) {
            if (filters[3]) {
                colorFilterMap.put("CHECK_BOX_FRAME_STROKE", this.currentCheckFrameColor);
            }
        } else if (filters[3]) {
            colorFilterMap.put("CHECK_BOX_TICK_1", this.currentCheckTickColor);
        }
        if (this.maskEnabled && filters.length == 5 && filters[4]) {
            colorFilterMap.put("CHECKBOX_MASK", SelectionHelper.getDefaultInset(this.context));
        }
        SvgColorUtil.fillColorInPlace(drawable, colorFilterMap);
        colorFilterMap.clear();
    }

    /**
     * Recolors static and animated drawables with the current colors, then rebuilds the button so
     * the new list holds the recolored drawables. Every current-color change ends here; on the
     * system path it returns at once.
     */
    private void refreshColors() {
        if (this.useSystemCheckBox) {
            return;
        }
        applyAnimFilters(animResHelper.getCheckedStates()[this.typeId], animResHelper.getUncheckedStates()[this.typeId]);
        applyAnimColors(animResHelper.getPressedStates()[this.typeId], animResHelper.getDisabledStates()[this.typeId], animResHelper.getFocusedStates()[this.typeId], animResHelper.getHoverStates()[this.typeId]);
        refreshButtonDrawable(this.typeId);
    }

    /**
     * The checked table filters the on drawable and its dimmed copy, and the unchecked table
     * filters the off pair.
     */
    private void applyAnimFilters(boolean[] backgroundFilters, boolean[] frameFilters) {
        if (backgroundFilters != null && this.checkOnDrawable != null) {
            applyFilterMap(this.checkOnDrawable, backgroundFilters);
            applyFilterMap(this.checkOnAnimDrawable, backgroundFilters);
        }
        if (frameFilters != null && this.checkOffDrawable != null) {
            applyFilterMap(this.checkOffDrawable, frameFilters);
            applyFilterMap(this.checkOffAnimDrawable, frameFilters);
        }
    }

    /**
     * Picks a platform drawable by type. For type 6 with the global theme flag set and no dialog
     * resource found, the bitmap fallback is returned directly, even when null. If building it
     * throws, the error is logged and the generic lookups follow. An id still 0 falls back to the
     * generic check resource, then to a plain one, and only a positive id yields a drawable.
     */
    private Drawable getSysCheckDrawable() {
        int checkResId = 0;
        switch (this.typeId) {
            case 0:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case 1:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case 2:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case 3:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;
            case 4:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case 5:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case 6:
                checkResId = this.context.getResources().getIdentifier("vigour_btn_check_dialog_light", "drawable", "vivo");
                // The condition amounts to: global theme on, type 6, and no resource found.
                if (!(!this.globalThemeFlag || this.typeId != TYPE_NEW_STYLE || checkResId != 0)) {
                    try {
                        return createFallbackStateList();
                    } catch (Exception e) {
                        OriginLog.errorWithTag(T_COMPONENTS_NAME, "getSysCheckDrawable error = " + e.toString());
                        break;
                    }
                } else {
                    break;
                }
        }
        // Unknown type ids also reach this point with id 0.
        if (checkResId == 0) {
            checkResId = this.context.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (checkResId == 0) {
            checkResId = this.context.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        if (checkResId > 0) {
            return this.context.getDrawable(checkResId);
        }
        return null;
    }

    /**
     * Custom path: the id is resolved, and on a change the static drawables reload, the
     * transitions are dropped so loadCheckAnimation loads the new type's, and the button is
     * rebuilt. System path: the raw id is stored and the platform drawable swapped. If none is
     * found, the button keeps its old drawable while sysCheckDrawable becomes null.
     */
    public void setTypeId(int typeId) {
        if (!this.useSystemCheckBox) {
            int resolvedTypeId = resolveTypeId(typeId);
            if (this.typeId != resolvedTypeId) {
                this.typeId = resolvedTypeId;
                loadTypeDrawables();
                this.checkOnTransitionDrawable = null;
                this.checkOffTransitionDrawable = null;
                refreshColors();
                return;
            }
            return;
        }
        if (this.typeId != typeId) {
            this.typeId = typeId;
            Drawable checkDrawable = getSysCheckDrawable();
            if (checkDrawable != null) {
                setButtonDrawable(checkDrawable);
            }
            sysCheckDrawable = checkDrawable;
        }
    }

    /**
     * On the custom path this also sets followSystemColor and loads the transitions if they are
     * missing, so the returned list can animate. Both paths return sysCheckDrawable.
     */
    public Drawable getCheckDrawable(boolean followSystem) {
        if (!this.useSystemCheckBox) {
            setFollowSystemColor(followSystem);
            if (this.checkOnTransitionDrawable == null) {
                loadCheckAnimation();
            }
        }
        return this.sysCheckDrawable;
    }

    /**
     * Decodes a bitmap and scales it to a square of 24 dp in pixels. Example: at 72 px, a 96 by 48
     * bitmap gets scales of 0.75 and 1.5. If decoding yields null, the size calls throw, and
     * getSysCheckDrawable catches that.
     */
    public Drawable loadBitmapDrawable(int iconId) {
        int checkSizePx = DensityUtils.dpToPxSystem(24.0f);
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
        Matrix scaleMatrix = new Matrix();
        float scaleFactorWidth = checkSizePx * 1.0F;
        float scaleFactorHeight = scaleFactorWidth / sourceBitmap.getHeight();
        scaleMatrix.postScale(scaleFactorWidth / sourceBitmap.getWidth(), scaleFactorHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), scaleMatrix, true);
        return new BitmapDrawable(context.getResources(), scaledBitmap);
    }

    // checkStatus: 10 已勾选, 20 部分勾选, 30 未勾选
    public boolean setCheckMultiStatus(int checkStatus) {
        // Each type shows only two of the three statuses, so a status change may switch to the
        // paired type as well as set the checked flag. Example: type 0 checked, asked for 20,
        // becomes type 1 unchecked, which that type reports as partly checked. The status and
        // accessibility text are stored first. For type 6, or when the flag already shows the
        // request, false is returned and the listener is skipped.
        boolean updated = false;
        // Compared with the stored status only, which may differ from what a plain setChecked left
        // on screen.
        if (checkStatus == currentCheckMultiStatus) {
            if (DEBUG) {
                OriginLog.infoWithTag(T_COMPONENTS_NAME, "setCheckMultiStatus checkStatus:" + checkStatus + " mCurrentCheckMultiStatus:" + currentCheckMultiStatus);
            }
            return false;
        }
        currentCheckMultiStatus = checkStatus;
        multiStatusSet = true;
        setAccessibilityStateDescription(checkStatus);
        if (DEBUG) {
            OriginLog.infoWithTag(T_COMPONENTS_NAME, "setCheckMultiStatus mCurrentTypeId:" + typeId +
                    " ischeck:" + isChecked() + " checkStatus:" + checkStatus);
        }
        switch (typeId) {
            case 0:
            case 3:
                if (isChecked()) {
                    if (checkStatus == 10) {
                        break;
                    } else if (checkStatus == 20) {
                        // Types 0 and 3 show only checked and unchecked, so partial is reached as
                        // type 1 or 4 unchecked.
                        setTypeId(typeId == 0 ? 1 : 4);
                        setChecked(false);
                        updated = true;
                        break;
                    } else if (checkStatus == 30) {
                        setChecked(false);
                        updated = true;
                        break;
                    }
                } else if (checkStatus == 10) {
                    setChecked(true);
                    updated = true;
                } else if (checkStatus == 20) {
                    // From unchecked, partial is reached as type 2 or 5 checked.
                    setTypeId(typeId == 0 ? 2 : 5);
                    setChecked(true);
                    updated = true;
                }
                break;
            case 1:
            case 4:
                if (isChecked()) {
                    if (checkStatus == 10) {
                        break;
                    } else if (checkStatus == 20) {
                        setChecked(false);
                        updated = true;
                        break;
                    } else if (checkStatus == 30) {
                        // Back to type 0 or 3, where unchecked reads as 30.
                        setTypeId(typeId == 1 ? 0 : 3);
                        setChecked(false);
                        updated = true;
                        break;
                    }
                } else if (checkStatus == 10) {
                    setChecked(true);
                    updated = true;
                } else if (checkStatus == 30) {
                    // The flag goes true and then false and ends unchecked, which type 2 or 5
                    // reports as 30.
                    setTypeId(typeId == 1 ? 2 : 5);
                    setChecked(true);
                    setChecked(false);
                    updated = true;
                    break;
                }
                break;
            case 2:
            case 5:
                if (isChecked()) {
                    if (checkStatus == 10) {
                        // Type 1 or 4 checked reads as 10.
                        setTypeId(typeId == 2 ? 1 : 4);
                        setChecked(false);
                        setChecked(true);
                        updated = true;
                        break;
                    } else if (checkStatus == 30) {
                        setChecked(false);
                        updated = true;
                        break;
                    }
                } else if (checkStatus == 10) {
                    // Type 0 or 3 checked reads as 10.
                    setTypeId(typeId == 2 ? 0 : 3);
                    setChecked(true);
                    updated = true;
                } else if (checkStatus == 20) {
                    setChecked(true);
                    updated = true;
                    break;
                }
                break;
        }
        // The listener gets the stored status only when a switch actually happened.
        if (multiStatusListener != null && updated) {
            multiStatusListener.onSelectionChanged(this, currentCheckMultiStatus);
        }
        return updated;
    }

    /**
     * Recomputes the selected defaults, from the stored resource ids when set and otherwise from
     * the theme keys with library fallbacks, and optionally resets the text color. The context
     * argument is read only for the debug log. Only the default fields change here; the drawables
     * follow the current colors, which change when a color callback such as setViewDefaultColor
     * runs.
     */
    public void resetDefaultColor(Context context, boolean resetCheckBackground, boolean resetCheckFrame, boolean resetCheckTick, boolean restTextColor) {
        if (DEBUG && Build.VERSION.SDK_INT >= 30) {
            OriginLog.infoWithTag(T_COMPONENTS_NAME, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (resetCheckBackground) {
            if (defaultCheckBackgroundResId != 0) {
                defaultCheckBackgroundColor = ResourcesUtils.getColorSafe(this.context, defaultCheckBackgroundResId);
            } else {
                defaultCheckBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            }
        }
        if (resetCheckFrame) {
            if (defaultCheckFrameResId != 0) {
                defaultCheckFrameColor = ResourcesUtils.getColorSafe(this.context, defaultCheckFrameResId);
            } else {
                defaultCheckFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.frame_color", ResourcesUtils.getColorSafe(this.context, SelectionHelper.getPressedColor(this.context)));
            }
        }
        if (resetCheckTick) {
            if (defaultCheckTickResId != 0) {
                defaultCheckTickColor = ResourcesUtils.getColorSafe(this.context, defaultCheckTickResId);
            } else {
                defaultCheckTickColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.tick_color",
                        ResourcesUtils.getColorSafe(this.context, SelectionHelper.getHoverColor(this.context)));
            }
        }
        if (restTextColor) {
            setTextColor(ResourcesUtils.getColorSafe(this.context, SelectionHelper.getUncheckedColor(this.context)));
        }
        VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, this);
    }

    /**
     * Builds and installs the state list only when all four static drawables are non-null;
     * otherwise nothing changes. Transitions are added only when both are given and the API level
     * is 24 or above. The installed list becomes sysCheckDrawable, and the background is cleared
     * unless one was set through setVBackgroundDrawable.
     */
    @SuppressLint("RestrictedApi")
    public void setButtonDrawables(Drawable checkedDrawable, Drawable uncheckedDrawable, Drawable stateCheckedDrawable, Drawable stateUncheckedDrawable, Drawable uncheckToCheckDrawable, Drawable checkToUncheckDrawable) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        Drawable animatedStateListDrawable = null;
        ArrayList<Drawable> animatedDrawables = new ArrayList<>();
        if (checkToUncheckDrawable != null && uncheckToCheckDrawable != null) {
            animatedDrawables.add(checkToUncheckDrawable);
            animatedDrawables.add(uncheckToCheckDrawable);
        }
        if (!(checkedDrawable == null || uncheckedDrawable == null || stateCheckedDrawable == null || stateUncheckedDrawable == null)) {
            drawables.add(checkedDrawable);
            drawables.add(uncheckedDrawable);
            drawables.add(stateCheckedDrawable);
            drawables.add(stateUncheckedDrawable);

            if (animatedDrawables.isEmpty()) {
                animatedStateListDrawable = createAnimatedStateListDrawable(drawables, null);
            } else if (Build.VERSION.SDK_INT < 24) {
                animatedStateListDrawable = createAnimatedStateListDrawable(drawables, null);
            } else {
                animatedStateListDrawable = createAnimatedStateListDrawable(drawables, animatedDrawables);
            }
        }
        if (animatedStateListDrawable != null) {
            setButtonDrawable(animatedStateListDrawable);
            setButtonTintList(null);
            if (!hasBackgroundDrawable) {
                setBackground(null);
            }
            sysCheckDrawable = animatedStateListDrawable;
        }
        drawables.clear();
        animatedDrawables.clear();
    }

    public int getCurrentCheckMultiStatus() {
        return currentCheckMultiStatus;
    }


    /**
     * Returns -1 on the system path, where the type id is not used for drawing.
     */
    public int getCurrentTypeId() {
        if (useSystemCheckBox) {
            return -1;
        }
        return typeId;
    }

    /**
     * Also reports focus when allowLoadAnimWithoutFocus is set. setChecked uses this test before
     * loading transitions.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || allowLoadAnimWithoutFocus;
    }

    /**
     * When false, configuration changes skip resetDefaultColor and only reapply system colors.
     */
    private boolean shouldRefreshDefaultRes = true;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Handled only on the custom path, while following system colors and without a custom
        // button drawable. The defaults and text color are recomputed first, so the reapplied
        // colors start from the new configuration.
        if (!this.useSystemCheckBox && this.followSystemColor && !hasButtonDrawable) {
            if (this.shouldRefreshDefaultRes) {
                resetDefaultColor(context, true, true, true, true);
            }
            VThemeIconUtils.applySystemColor(context, true, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Night mode is set to 0 on the canvas before drawing.
        ReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable buttonDrawable = null;
        // From API 23 the public getter is used. Earlier, the private CompoundButton field is read
        // by reflection, and any failure leaves the drawable null.
        if (Build.VERSION.SDK_INT >= 23) {
            buttonDrawable = getButtonDrawable();
        } else {
            try {
                Field mButtonDrawableField = Class.forName("android.widget.CompoundButton").getDeclaredField("mButtonDrawable");
                mButtonDrawableField.setAccessible(true);
                buttonDrawable = (Drawable) mButtonDrawableField.get(this);
            } catch (Exception ex) {
            }
        }
        // With no button drawable nothing is drawn, not even the text.
        if (buttonDrawable == null) {
            return;
        }
        float startCheckOffsetY;
        boolean shouldMeasureText;
        int drawableWidth;
        int drawableHeight;
        int gravity = getGravity();
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // After a wrap-content measure on the newer ROM path, the icon size is font-scaled and
        // capped by the measured size; otherwise the intrinsic size is used unscaled.
        if (wrapContentMeasured && VRomVersionUtils.isAboveVersion16(context)) {
            int contentWidth = scaleDimension(buttonDrawable.getIntrinsicHeight());
            int contentHeight = scaleDimension(buttonDrawable.getIntrinsicWidth());
            drawableHeight = Math.min(getMeasuredHeight(), contentWidth);
            drawableWidth = Math.min(getMeasuredWidth(), contentHeight);
        } else {
            drawableHeight = buttonDrawable.getIntrinsicHeight();
            drawableWidth = buttonDrawable.getIntrinsicWidth();
        }

        // Only vertical-center gravity with text draws the text here. Other cases place the box by
        // gravity and either let super.onDraw draw everything (text present) or draw just the box.
        switch (verticalGravity) {
            case Gravity.TOP:
                startCheckOffsetY = 0.0F;
                break;
            case Gravity.CENTER_VERTICAL:
                shouldMeasureText = !TextUtils.isEmpty(getText());
                if (shouldMeasureText) {
                    TextPaint textPaint = getPaint();
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // Distance from the line top to the text's visual center. Example: ascent -30,
                    // descent 10 and top -34 give -10 + 34 = 24.
                    float centerTextOffset = ((fontMetrics.descent + fontMetrics.ascent) / 2f) - fontMetrics.top;
                    // Built here if measure has not built it yet or the text has changed; later
                    // widths are handled in onMeasure.
                    if (textLayout == null || !TextUtils.equals(textLayout.getText(), getText())) {
                        textLayout = buildLayout(getMeasuredWidth(), drawableWidth);
                    }
                    // Single line: the box is centered in the view and the text is shifted so its
                    // center meets the box center. Example: height 100 and box 40 give box top 30
                    // and box center 50, so with the 24 above the text offset is 26.
                    if ((textLayout != null) && (textLayout.getLineCount() <= 1)) {
                        float verticalOffset = (getHeight() - drawableHeight) / 2.0f;
                        startCheckOffsetY = verticalOffset;
                        centerTextOffset = (verticalOffset + (drawableHeight / 2.0f)) - centerTextOffset;
                    } else {
                        // Several lines: when the text center is at least paddingTop plus half the
                        // box, the box top becomes that center minus half the box and paddingTop,
                        // and the text offset is 0. Otherwise the box sits at paddingTop and the
                        // text moves down. Example: box 40, paddingTop 8, center 24 is below 28,
                        // so box at 8 and text offset 4.
                        float checkVerticalOffset;
                        float checkRatio = drawableHeight / 2.0f;
                        if (centerTextOffset >= getPaddingTop() + checkRatio) {
                            checkVerticalOffset = centerTextOffset - checkRatio - getPaddingTop();
                            centerTextOffset = 0;
                        } else {
                            checkVerticalOffset = getPaddingTop();
                            centerTextOffset = (checkVerticalOffset + checkRatio) - centerTextOffset;
                        }
                        startCheckOffsetY = checkVerticalOffset;
                    }

                    Locale locale = context.getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    // On domestic devices with a Chinese locale, the text moves up by a fourteenth
                    // of the text size before rounding. With text size 42 and offset 26 it is
                    // drawn at 23.
                    int textOffsetY = DeviceTypeUtils.isDomestic() && TextUtils.equals(language, Locale.CHINESE.getLanguage()) ? Math.round(centerTextOffset - getTextSize() / 14.0F) : Math.round(centerTextOffset);

                    drawCheckButton(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(startCheckOffsetY));

                    if (textLayout != null) {
                        int drawY = textOffsetY;
                        // A layout that would run past the measured height is moved up so its
                        // bottom meets that height.
                        if (textLayout.getHeight() + textOffsetY > getMeasuredHeight()) {
                            drawY = getMeasuredHeight() - textLayout.getHeight();
                        }
                        // The layout draws with the view's own paint, so color and size are
                        // refreshed on it first.
                        textPaint.setColor(getCurrentTextColor());
                        textPaint.setTextSize(getTextSize());
                        final int dx;
                        // In RTL the box sits at the right edge, so the text starts at the end
                        // padding on the left. In LTR it starts after the start padding and the
                        // box.
                        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            dx = getPaddingEnd();
                        } else {
                            dx = getPaddingStart() + drawableWidth;
                        }
                        canvas.save();
                        canvas.translate(dx, drawY);
                        textLayout.draw(canvas);
                        canvas.restore();
                    }
                    // Returns without super.onDraw, so the platform's button and text drawing are
                    // skipped on this branch.
                    return;
                }
                // Vertical center without text: height 100 and box 40 give a top of 30.
                startCheckOffsetY = (float) (getHeight() - drawableHeight) / 2;
                break;
            case Gravity.BOTTOM:
                startCheckOffsetY = getHeight() - drawableHeight;
                break;
            default:
                startCheckOffsetY = 0.0F;
                break;
        }

        // With text present the platform draws both button and text; the offset computed above is
        // used only when the text is empty.
        boolean textEmpty = TextUtils.isEmpty(getText());
        if (!textEmpty) {
            super.onDraw(canvas);
            return;
        }
        drawCheckButton(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(startCheckOffsetY));
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Partly checked adds a click action labelled with the platform's select-all string.
        // Checked sets a library state description on API 30 and above. Status 30 adds nothing.
        super.onInitializeAccessibilityNodeInfo(info);
        if (currentCheckMultiStatus == 20) {
            int resId = ResourcesUtils.getIdentifierSafe(context, "selectAll", "string", "android");
            String selectAll = ResourcesUtils.getStringSafe(context, resId);
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, selectAll));
        } else if (currentCheckMultiStatus == 10) {
            if (Build.VERSION.SDK_INT >= 30) {
                //已勾选
                String ischeck = ResourcesUtils.getStringSafe(context, SelectionStrings.styleCheckboxChecked);
                info.setStateDescription(ischeck);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limitWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int limitHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int availableHeight = Integer.MAX_VALUE;
        // A zero size or UNSPECIFIED mode means no cap, stored as Integer.MAX_VALUE.
        int availableWidth = (limitWidth <= 0 || widthMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : limitWidth;
        if (limitHeight > 0 && heightMode != View.MeasureSpec.UNSPECIFIED) {
            availableHeight = limitHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Resizing applies only when both layout params are non-positive (the platform's
        // match_parent and wrap_content values) and no custom button is set. The flag and cached
        // width are recorded in that case even without sysCheckDrawable.
        if (lp != null && lp.width <= 0 && lp.height <= 0 && !this.hasButtonDrawable) {
            if (sysCheckDrawable != null) {
                int intrinsicHeight = sysCheckDrawable.getIntrinsicHeight();
                int buttonHeight;
                int buttonWidth;
                boolean roMGreate13 = false;
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    roMGreate13 = true;
                    buttonWidth = scaleDimension(sysCheckDrawable.getIntrinsicWidth());
                    buttonHeight = scaleDimension(sysCheckDrawable.getIntrinsicHeight());
                } else {
                    buttonWidth = sysCheckDrawable.getIntrinsicWidth();
                    buttonHeight = sysCheckDrawable.getIntrinsicHeight();
                }
                // Without text or background, a measured height above the intrinsic icon height
                // shrinks the view to the icon size, scaled on the newer ROM path.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    if (getMeasuredHeight() > intrinsicHeight) {
                        setMeasuredDimension(buttonWidth, buttonHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && roMGreate13) {
                    if (getMeasuredHeight() >= intrinsicHeight) {
                        int newMeasureWidth = getMeasuredWidth() + buttonWidth - sysCheckDrawable.getIntrinsicWidth();
                        newMeasureWidth = Math.min(newMeasureWidth, availableWidth);
                        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                            buildLayout(newMeasureWidth, buttonWidth);
                        }
                        int newMeasureHeight = Math.max(buttonHeight, buildLayout(newMeasureWidth, buttonWidth).getHeight()) + getPaddingTop() + getPaddingBottom();
                        newMeasureHeight = Math.min(newMeasureHeight, availableHeight);
                        setMeasuredDimension(newMeasureWidth, newMeasureHeight);
                    }
                }
            }
            wrapContentMeasured = true;
            // buildLayout compares against this width to decide whether to rebuild.
            cachedMeasureWidth = getMeasuredWidth();
        } else {
            wrapContentMeasured = false;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logDrawableState("onVisibilityChanged visibility:" + visibility);
        // Becoming visible reapplies system colors under the same conditions as a configuration
        // change.
        if (!this.useSystemCheckBox && visibility == View.VISIBLE && this.followSystemColor && !hasButtonDrawable) {
            VThemeIconUtils.applySystemColor(this.context, true, this);
        }
    }

    /**
     * Changes only the default. The drawn color changes when a color callback copies it into the
     * current color, as setViewDefaultColor does; setCheckFrameColor and setCheckTickColor work
     * the same way.
     */
    public void setCheckBackgroundColor(int checkBackgroundColor) {
        logDrawableState("setCheckBackgroundColor");
        if (!this.useSystemCheckBox) {
            this.defaultCheckBackgroundColor = checkBackgroundColor;
            VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, this);
        }
    }

    public void setCheckFrameColor(int checkFrameColor) {
        if (!this.useSystemCheckBox) {
            this.defaultCheckFrameColor = checkFrameColor;
            VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, this);
        }
    }

    public void setCheckMultiStatusChangeListener(SelectionChangeListener listener) {
        // Registering a listener, even null, also stops toggle() from flipping the box.
        multiStatusSet = true;
        multiStatusListener = listener;
    }

    public void setCheckTickColor(int checkTickColor) {
        if (!this.useSystemCheckBox) {
            this.defaultCheckTickColor = checkTickColor;
            VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Transitions are loaded before super.setChecked so they are in the list when the state
        // changes. CompoundButton's constructor can call setChecked before this class assigns its
        // context field, which the null check covers.
        if (this.context != null && this.styleRes != 0 && isEnabled() && hasWindowFocus()) {
            loadCheckAnimation();
        }
        setAccessibilityStateDescription(checked);
        if (DEBUG) {
            OriginLog.infoWithTag(T_COMPONENTS_NAME, "setChecked:" + checked + " type:" + this.typeId + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + this.allowLoadAnimWithoutFocus + " mCurrentCheckFrameColor:" + Integer.toHexString(this.currentCheckFrameColor) + "  mDefaultCheckFrameColor:" + Integer.toHexString(this.defaultCheckFrameColor));
        }
        super.setChecked(checked);
    }

    /**
     * Limit passed to FontScaleUtils in scaleDimension; a change shows on the next measure and
     * draw.
     */
    private int fontLimit = 7;

    public void setFontLimit(int fontLimit) {
        this.fontLimit = fontLimit;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        logDrawableState("setFollowSystemColor");
        if (!this.useSystemCheckBox) {
            // Stores the flag and reapplies system colors at once; ignored on the system path.
            this.followSystemColor = followSystemColor;
            VThemeIconUtils.applySystemColor(this.context, followSystemColor, this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Day dynamic colors: background and tick from the primary system color, and the frame
        // from the secondary one at 0.4 alpha, then passed through transformColor. The drawables
        // are refreshed only when the check finds a difference.
        int newDefaultCheckBackgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.DAY_BACKGROUND_COLOR);
        int newDefaultCheckTickColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.DAY_TICK_COLOR);
        int newDefaultCheckFrameColor = ViewUtils.colorWithAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_TYPE_SECONDARY, VThemeIconUtils.DAY_FRAME_COLOR), 0.4f);
        if (this.currentCheckBackgroundColor != newDefaultCheckBackgroundColor || this.currentCheckFrameColor != newDefaultCheckFrameColor || newDefaultCheckTickColor != this.defaultCheckTickColor) {
            this.currentCheckBackgroundColor = newDefaultCheckBackgroundColor;
            this.currentCheckFrameColor = transformColor(newDefaultCheckFrameColor);
            this.currentCheckTickColor = newDefaultCheckTickColor;
            refreshColors();
        }
        logDrawableState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night variant of setMyDynamicColor, using the night color keys.
        int newDefaultCheckBackgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.NIGHT_BACKGROUND_COLOR);
        int newDefaultCheckTickColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.NIGHT_TICK_COLOR);
        int newDefaultCheckFrameColor = ViewUtils.colorWithAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_TYPE_SECONDARY, VThemeIconUtils.NIGHT_FRAME_COLOR), 0.4f);
        if (this.currentCheckBackgroundColor != newDefaultCheckBackgroundColor || this.currentCheckFrameColor != newDefaultCheckFrameColor || newDefaultCheckTickColor != this.defaultCheckTickColor) {
            this.currentCheckBackgroundColor = newDefaultCheckBackgroundColor;
            this.currentCheckFrameColor = transformColor(newDefaultCheckFrameColor);
            this.currentCheckTickColor = newDefaultCheckTickColor;
            refreshColors();
        }
        logDrawableState("setMyDynamicColorNightMode");
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefreshDefaultRes) {
        this.shouldRefreshDefaultRes = shouldRefreshDefaultRes;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // Index 2 of the system color array becomes the background. transformColor(-1) works as a
        // probe: this class returns -1, so the default frame color is used, while a subclass
        // returning another value supplies the frame. Only a changed background triggers a
        // refresh.
        int newCurrentCheckBackgroundColor = systemColor[2];
        if (this.currentCheckBackgroundColor != newCurrentCheckBackgroundColor) {
            this.currentCheckBackgroundColor = newCurrentCheckBackgroundColor;
            int alpha = transformColor(-1);
            if (alpha != -1) {
                this.currentCheckFrameColor = alpha;
            } else {
                this.currentCheckFrameColor = this.defaultCheckFrameColor;
            }
            refreshColors();
        }
        logDrawableState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // Same as the day variant, with the background converted by getNightModeColor.
        int newCurrentCheckBackgroundColor = VThemeIconUtils.getNightModeColor(systemColor[2]);
        if (this.currentCheckBackgroundColor != newCurrentCheckBackgroundColor) {
            this.currentCheckBackgroundColor = newCurrentCheckBackgroundColor;
            int alpha = transformColor(-1);
            if (alpha != -1) {
                this.currentCheckFrameColor = alpha;
            } else {
                this.currentCheckFrameColor = this.defaultCheckFrameColor;
            }
            refreshColors();
        }
        logDrawableState("setSystemColorNightModeRom14");
    }

    @Override
    public void setSystemColorRom13AndLess(float systemAlpha) {
        // Uses the system primary color as the background and the default frame passed through
        // transformColor, leaving the tick as it is. Only a changed background triggers a refresh.
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (this.currentCheckBackgroundColor != systemPrimaryColor) {
            this.currentCheckBackgroundColor = systemPrimaryColor;
            this.currentCheckFrameColor = transformColor(this.defaultCheckFrameColor);
            refreshColors();
        }
        logDrawableState("setSystemColorRom13AndLess");
    }

    public void setVBackgroundDrawable(Drawable drawable) {
        // Marks a caller-supplied background so setButtonDrawables stops clearing it; null clears
        // the mark.
        super.setBackgroundDrawable(drawable);
        this.hasBackgroundDrawable = drawable != null;
    }

    public void setVButtonDrawable(Drawable drawable) {
        // A non-null button turns off wrap-content resizing in onMeasure and the configuration and
        // visibility color refreshes. refreshColors still installs its own list when colors
        // change, replacing this drawable.
        super.setButtonDrawable(drawable);
        this.hasButtonDrawable = drawable != null;
    }

    @Override
    public void setViewDefaultColor() {
        // Copies the defaults into the current colors, passing the frame through transformColor,
        // and refreshes only when something differs.
        if (this.currentCheckBackgroundColor != this.defaultCheckBackgroundColor || this.currentCheckFrameColor != this.defaultCheckFrameColor || this.currentCheckTickColor != this.defaultCheckTickColor) {
            this.currentCheckBackgroundColor = this.defaultCheckBackgroundColor;
            this.currentCheckFrameColor = transformColor(this.defaultCheckFrameColor);
            this.currentCheckTickColor = this.defaultCheckTickColor;
            refreshColors();
        }
        logDrawableState("setViewDefaultColor");
    }

    @Override
    public void toggle() {
        // Once multi-status mode is active, clicks leave the checked flag alone, and the owner
        // drives changes through setCheckMultiStatus.
        if (!multiStatusSet) {
            super.toggle();
        }
    }


    /**
     * Identity here. It is protected so a subclass can adjust frame colors in the color callbacks;
     * the Rom14 callbacks call it with -1 to ask whether a subclass supplies its own frame color.
     */
    protected int transformColor(int color) {
        return color;
    }
}
