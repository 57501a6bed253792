/*
 * Builds a circular floating action button as a FrameLayout that stacks plain child views for
 * shadow, fill, border, touch target, icon and a disabled mask, each a fabSize square.
 * Construction reads styled attributes and then picks one of two rendering paths. When the version
 * and material support checks all pass, a FabMaterialHelper works on the background and border
 * views; otherwise a VFabShadowView child paints a colored shadow and fillDrawable becomes the
 * background. Colors are first pushed out once the view gets a positive size, through
 * applySystemColors, which picks dynamic, system or default colors and hands them to applyColors.
 * By default the container takes every touch, shows the press state through VFabAnimUtils and
 * reports it through a PressCallback.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.MaterialSupportUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.BorderDrawable;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.StyleableIndexes;
import com.torviria.widget.button.ButtonResIds;

/**
 * 描述:FabButton
 *
 */
public class VFabButton extends FrameLayout {
    /**
     * Diameter in pixels shared by every layer; if no TypedArray could be obtained it stays 0, so
     * all children get 0x0 layout params.
     */
    protected int fabSize = 0;
    /**
     * -1 asks initIconView for a wrap-content icon; that default only applies when attributes were
     * read, otherwise it stays 0.
     */
    protected int iconSize = 0;
    protected Drawable iconDrawable;
    /**
     * Mapped context from ResMapManager.byRomVer; resources and theme colors are read through it,
     * so init must assign it before readAttributes runs.
     */
    protected Context context;

    /**
     * Non-null only on the material path; most setters below do nothing while it is null, and
     * shadowView is created only when it is null.
     */
    protected FabMaterialHelper absFabButtonHelper;

    //shadowView，彩色阴影
    private VFabShadowView shadowView;

    //是否跟随系统色
    protected boolean followColor;
    //颜色
    protected int defaultFillColor;
    /**
     * Current fill; defaultFillColor is what setViewDefaultColor restores, and setFabFillColor
     * overwrites both so a later reset keeps the caller's color.
     */
    protected int fillColor;
    protected int defaultShadowColor;
    protected int shadowColor;
    protected int strokeColor;
    //阴影效果
    protected float shadowRadius;
    protected float shadowOffsetX;
    protected float shadowOffsetY;
    //填充色
    protected BorderDrawable fillDrawable;
    //实现背景色
    protected View backgroundView;
    //边框
    protected View borderView;
    //若要实现点击效果，则需要该控件
    protected View touchTargetView;
    //控件中间的icon
    protected ImageView iconView;
    //实现按下
    protected VFabAnimUtils touchHelper;
    //按下的回调和是否拦截事件打的标签
    protected FabMaterialHelper.PressCallback onFabClickListener;
    /**
     * When true the container claims each touch from its children and consumes every event itself;
     * setFabEnabled ties this flag to the enabled state.
     */
    protected boolean interceptTouch;

    protected boolean innerShadowEnabled;

    protected boolean borderHLShow;

    private boolean sdkSupported = true;

    //disable
    protected View disabledMaskView;
    /**
     * While empty, the accessibility delegate adds no description, class name or click action.
     */
    private String contentDescription = "";

    //是否是rom
    protected boolean isRomOs;
    //阴影资源修正比例
    public static float shadowScale = 0.7f;

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //全局模糊初始化
        BlurUtils.isGlobalBlurEnabled(getContext());
        followColor = VThemeIconUtils.isFollowSystemColor();
        innerShadowEnabled = MaterialSupportUtils.isInnerShadowSupported(getContext());
        borderHLShow = MaterialSupportUtils.isBorderHighlightSupported();
        // Runs after innerShadowEnabled and borderHLShow are set because init reads them to choose
        // the rendering path; readAttributes may still overwrite followColor.
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    //shadowView ,彩色阴影View
    private void initShadowView() {
        // Added before the other layers, so FrameLayout draws it underneath them; it learns its
        // drawing size only later, from its own onSizeChanged.
        if (shadowView == null) {
            shadowView = new VFabShadowView(context);
            shadowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams shadowViewLP = new LayoutParams(fabSize, fabSize);
            addView(shadowView, shadowViewLP);
        }
    }

    /**
     * Lookups go through this.context rather than the parameter. If the TypedArray is null, every
     * field keeps its Java default, including fabSize 0 and color 0.
     */
    private void readAttributes(Context context, AttributeSet attributes, int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attributes, StyleableIndexes.styleableExtraAttrs, defStyleAttr, defStyleRes);
        if (typedArray == null) {
            return;
        }
        try {
            shadowRadius = typedArray.getDimension(StyleableIndexes.shadowRadiusAttr, DensityUtils.dpToPxSystem(30));
            shadowOffsetY = typedArray.getDimension(StyleableIndexes.shadowOffsetYAttr, 4);
            shadowOffsetX = typedArray.getDimension(StyleableIndexes.shadowOffsetXAttr, DensityUtils.dpToPxSystem(12));

            // Base color comes from a fixed resource; off the ROM, a theme color looked up by name
            // may replace it, and the result is the fallback for both fill and shadow.
            int colorId = this.context.getResources().getColor(ButtonResIds.getColorThree());
            if (!isRomOs) {
                colorId = VThemeIconUtils.getThemeColor(this.context, "torviria.button.main_color", colorId);
            }
            fillColor = defaultFillColor = typedArray.getColor(StyleableIndexes.fillColorAttr, colorId);
            shadowColor = defaultShadowColor = typedArray.getColor(StyleableIndexes.shadowColorAttr, colorId);

            // -1 marks no stroke; since -1 is also opaque white, an explicit white stroke leaves
            // clickable unchanged as well.
            strokeColor = typedArray.getColor(StyleableIndexes.strokeColorAttr, -1);
            interceptTouch = typedArray.getBoolean(StyleableIndexes.interceptTouchAttr, true);
            fabSize = (int) typedArray.getDimension(StyleableIndexes.fabSizeAttr, DensityUtils.dpToPxSystem(46));
            iconSize = (int) typedArray.getDimension(StyleableIndexes.iconSizeAttr, -1);
            iconDrawable = typedArray.getDrawable(StyleableIndexes.iconDrawableAttr);
            // The attribute overrides the value the constructor set; both fall back to the same
            // system-level setting.
            followColor = typedArray.getBoolean(StyleableIndexes.followColorAttr, VThemeIconUtils.isFollowSystemColor());
            //若描边色有值，则设置可点击
            if (strokeColor != -1) {
                setClickable(true);
            }
            if (typedArray.hasValue(StyleableIndexes.contentDescriptionAttr)) {
                contentDescription = typedArray.getString(StyleableIndexes.contentDescriptionAttr);
            }
        } finally {
            typedArray.recycle();
        }
    }

    //初始化描边
    private void initBorderView() {
        if (borderView == null) {
            borderView = new View(getContext());
            borderView.setId(View.generateViewId());
            borderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams borderLP = new LayoutParams(fabSize, fabSize);
            addView(borderView, borderLP);
        }
    }

    //初始化背景，用来实现背景易色
    private void initBackgroundView() {
        if (backgroundView == null) {
            backgroundView = new View(getContext());
            backgroundView.setId(View.generateViewId());
            backgroundView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // No gravity is set, so this square sits at the top-left; onTouchEvent uses its bounds
            // as the pressable area.
            LayoutParams backgroundLP = new LayoutParams(fabSize, fabSize);
            addView(backgroundView, backgroundLP);
        }
    }

    //初始化禁用时候的背景
    private void initDisabledMask() {
        if (disabledMaskView == null) {
            BorderDrawable backgroundDrawable = new BorderDrawable();
            // A corner radius of half the size turns the rounded shape into a full circle, e.g.
            // fabSize 138 gives radius 69.
            backgroundDrawable.setRadius(fabSize / 2f);
            backgroundDrawable.setIntrinsicSize(fabSize, fabSize);
            backgroundDrawable.setFillColor(Color.parseColor("#ffffff"));

            disabledMaskView = new View(getContext());
            disabledMaskView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            disabledMaskView.setBackground(backgroundDrawable);
            // White at 30% alpha over everything added earlier, icon included, lightens the button
            // while disabled; it stays hidden until setFabEnabled(false).
            disabledMaskView.setAlpha(0.3f);
            disabledMaskView.setVisibility(View.GONE);

            LayoutParams backgroundLP = new LayoutParams(fabSize, fabSize);
            addView(disabledMaskView, backgroundLP);
        }
    }

    //填充色的drawable
    private void initFillDrawable() {
        if (fillDrawable == null) {
            fillDrawable = new BorderDrawable();
            fillDrawable.setRadius(fabSize / 2f);
            fillDrawable.setIntrinsicSize(fabSize, fabSize);
            // Starts with the attribute color; applyColors and setFabFillColor recolor this same
            // drawable later.
            fillDrawable.setFillColor(fillColor);
        }
    }

    //获取iconView，设置样式参数
    private void initIconView() {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams iconLP;

            // Only -1 gives wrap content; any other value, including 0 when attributes were
            // missing, becomes a fixed square.
            if (iconSize == -1) {
                iconLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                iconLP = new LayoutParams(iconSize, iconSize);
            }
            // Called after iconView is assigned so setIcon's null check passes; a null drawable
            // leaves the icon hidden.
            setIcon(iconDrawable);
            iconLP.gravity = Gravity.CENTER;
            addView(iconView, iconLP);
        }
    }

    //初始化点击上去的点，替代button的原有功能（按下效果）
    private void initTouchTargetView() {
        if (touchTargetView == null) {
            touchTargetView = new View(getContext());
            touchTargetView.setId(View.generateViewId());
            touchTargetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams backgroundLP = new LayoutParams(fabSize, fabSize);
            addView(touchTargetView, backgroundLP);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        isRomOs = ResourceUtils.isRomOs(context);
        this.context = ResMapManager.byRomVer(context);
        touchHelper = new VFabAnimUtils();

        //解析自定义属性
        readAttributes(context, attrs, defStyleAttr, defStyleRes);

        // The material path needs all five checks; the version check uses the unmapped context,
        // while the helper receives the mapped one.
        if (VRomVersionUtils.isAboveVersion16(context) && !isRomOs && sdkSupported && innerShadowEnabled && borderHLShow) {//16.0及以上
            absFabButtonHelper = new FabMaterialHelper(this.context, innerShadowEnabled);
        } else {
            initShadowView();
        }
        // Must precede any applyColors or updateBackground call, since both use fillDrawable
        // without a null check.
        initFillDrawable();

        initBackgroundView();

        initBorderView();

        initTouchTargetView();

        initIconView();

        initDisabledMask();

        // All children were marked not important, so the button itself is the single accessibility
        // node.
        initAccessibility();
    }


    /**
     * Shadow and blur reach past the fabSize square, so clipping is turned off here and on the
     * direct parent; the parent change applies to all its children too.
     */
    private void disableClipping() {
        setClipToPadding(false);
        setClipChildren(false);

        // The parent may exist only after attachment, which is why this runs from onLayout instead
        // of the constructor.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.setClipToPadding(false);
            parentView.setClipChildren(false);
        }
    }

    //改变阴影的颜色
    private void updateShadow() {
        // Dereferences absFabButtonHelper directly; every caller checks it for null first.
        absFabButtonHelper.setupRippleMaterial(this, shadowRadius, shadowColor, fabSize, shadowOffsetX, shadowOffsetY);
    }

    //改变控件颜色
    private void applyColors() {
        // The drawable is recolored on both paths; the material path then refreshes shadow and
        // blurred background, while the fallback sets it as background and recolors the shadow
        // view.
        fillDrawable.setFillColor(fillColor);
        if (absFabButtonHelper != null) {
            updateShadow();
            updateBackground();
        } else {
            backgroundView.setBackground(fillDrawable);
            shadowView.setShadowColor(shadowColor);
        }
    }

    //系统色的接口实现
    private void applySystemColors() {
        // Which callback runs is decided by VThemeIconUtils from followColor and the system mode;
        // every branch sets fill and shadow to one color and calls applyColors.
        VThemeIconUtils.applySystemColor(context, followColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("vbutton_6.0.1.3", "fabButton setMyDynamicColor");
                }
                fillColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_DAY);
                shadowColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_DAY);
                applyColors();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("vbutton_6.0.1.3", "fabButton setMyDynamicColorNightMode");
                }
                fillColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_NIGHT);
                shadowColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_MAIN, VThemeIconUtils.MY_DYNAMIC_COLOR_NIGHT);
                applyColors();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("vbutton_6.0.1.3", "fabButton setSystemColorByDayModeRom14");
                }
                // Uses index 2 of the system palette, so the array needs at least three entries.
                fillColor = systemColor[2];
                shadowColor = systemColor[2];
                applyColors();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("vbutton_6.0.1.3", "fabButton setSystemColorNightModeRom14");
                }
                fillColor = VThemeIconUtils.getNightModeColor(systemColor[2]);
                shadowColor = VThemeIconUtils.getNightModeColor(systemColor[2]);
                applyColors();
            }

            @Override
            public void setViewDefaultColor() {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("vbutton_6.0.1.3", "fabButton setViewDefaultColor");
                }
                // Restores the attribute colors, or the last values passed to setFabFillColor and
                // setFabShadowColor.
                fillColor = defaultFillColor;
                shadowColor = defaultShadowColor;
                applyColors();
            }
        });
    }

    protected void initAccessibility() {
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Without a description the node keeps the default info from super.
                if (!TextUtils.isEmpty(contentDescription)) {
                    info.setContentDescription(contentDescription);
                    info.setClassName(Button.class.getName());
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
    }


    /**
     * Like updateShadow it requires absFabButtonHelper; it is only called where that is non-null.
     */
    public void updateBackground() {
        if (backgroundView.getBackground() != null) {
            backgroundView.setBackground(null);
        }
        absFabButtonHelper.applyBackgroundBlur(backgroundView, fillColor, fabSize, fillDrawable);
    }

    /**
     * 放大多少倍
     *
     * @param shadowAlpha 阴影透明度
     * @param shadowWidth 阴影宽度dp
     * @param offsetLeft  阴影向左偏移dp
     * @param offsetRight 阴影向右偏移dp
     * @param topRatio    阴影高度占比
     */
    public void setShadowParams(float shadowAlpha, float shadowWidth, float offsetLeft, float offsetRight, float topRatio) {
        // The first helper argument is fabSize*topRatio*shadowAlpha/2, e.g. 138*0.5*0.4/2 = 13.8;
        // the dp arguments are converted to pixels. Nothing happens on the fallback path.
        if (absFabButtonHelper != null) {
            //阴影放大倍数*默认大小*绘制高度百分比
            absFabButtonHelper.setRippleScale(this, fabSize * topRatio * shadowAlpha / 2f, DensityUtils.dpToPxSystem(shadowWidth), fabSize, DensityUtils.dpToPxSystem(offsetLeft),DensityUtils.dpToPxSystem(offsetRight));
            invalidate();
        }
    }

    public FabMaterialHelper getAbsFabButtonHelper() {
        return absFabButtonHelper;
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every event, from DOWN onward, to this view's onTouchEvent, so
        // children such as touchTargetView never receive touches.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        disableClipping();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes skip the work; on the fallback path backgroundView has no background until
        // this first runs, unless a color setter ran earlier.
        if (w > 0 && h > 0) {
            if (absFabButtonHelper != null) {
                //阴影
                absFabButtonHelper.setupShadowMaterial(backgroundView);
                absFabButtonHelper.applyRippleMaterial(backgroundView);
                //描边
                absFabButtonHelper.setupBlurMaterial(borderView);
                absFabButtonHelper.applyCustomizedMaterial(borderView);
            }
            // Runs on every size change, so theme-chosen colors are reapplied each time and
            // replace the current fillColor and shadowColor.
            applySystemColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled button takes no events, so no press state or callback starts.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                Rect rect = new Rect();
                // The hit rect is in this view's coordinates, matching the event's local x and y;
                // with fabSize 138 inside a wider view, a DOWN at (150, 20) is outside and
                // refused.
                backgroundView.getHitRect(rect);
                if (!rect.contains((int) x, (int) y)) {
                    if (OriginLog.debugEnabled) {
                        OriginLog.debugWithTag("vbutton_6.0.1.3", "touch point not on view");
                    }
                    // Returning false on DOWN means the rest of this gesture is not delivered
                    // here.
                    return false;
                }
                touchHelper.show(this);
                if (onFabClickListener != null) {
                    onFabClickListener.onPressStart();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel and up both clear the press state but reach the listener as onPressCancel
                // versus onPressEnd; ACTION_OUTSIDE only clears it.
                touchHelper.hide(this);
                if (onFabClickListener != null) {
                    onFabClickListener.onPressCancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchHelper.hide(this);
                if (onFabClickListener != null) {
                    onFabClickListener.onPressEnd();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                touchHelper.hide(this);
                break;
        }
        // Consuming without calling super skips standard View touch handling, so presses surface
        // only through onFabClickListener; when false, super handles clicks if the view is
        // clickable.
        if (interceptTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 描述：设置边框高光效
     *
     */
    public void setFabBorderHLShow(boolean show) {
        if (absFabButtonHelper != null) {
            absFabButtonHelper.setBlurPressed(show);
        }
    }

    /**
     * 设置禁用效果
     *
     */
    public void setFabEnabled(boolean enabled) {
        setEnabled(enabled);
        if (disabledMaskView != null) {
            disabledMaskView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        // Interception follows the enabled state, so a disabled button stops claiming touches from
        // its children.
        setInterceptTouchEvent(enabled);
    }

    /**
     * 描述：更改fab背景颜色
     *
     */
    public void setFabFillColor(int color) {
        // An equal color skips all work; a new one also becomes the default, so a later reset to
        // default colors keeps it.
        if (fillColor != color) {
            OriginLog.debugWithTag("vbutton_6.0.1.3", "setFabFillColor:" + Integer.toHexString(color));
            fillColor = color;
            defaultFillColor = fillColor;
            fillDrawable.setFillColor(fillColor);
            if (absFabButtonHelper != null) {
                updateBackground();
            } else {
                // On the fallback path this sets the recolored drawable as background even before
                // the first applyColors.
                backgroundView.setBackground(fillDrawable);
            }
        }
    }

    /**
     * 描述：设置内发光效果
     *
     */
    public void setFabInnerShadowShow(boolean show) {
        if (absFabButtonHelper != null) {
            absFabButtonHelper.setPressedState(show);
        }
    }


    public void setFabShadowColor(int color) {
        if (shadowColor != color) {
            shadowColor = color;
            // Same rule as the fill: the new shadow color also becomes the default used by
            // setViewDefaultColor.
            defaultShadowColor = shadowColor;
            if (absFabButtonHelper != null) {
                updateShadow();
            } else {
                if (shadowView != null) {
                    shadowView.setShadowColor(color);
                }
            }
        }
    }

    /**
     * 描述：设置一个阴影半径
     *
     */
    public void setFabShadowRadius(float radius) {
        if (absFabButtonHelper != null) {
            // Input is in dp and stored in pixels; without the helper the call is ignored and
            // shadowRadius keeps its old value.
            shadowRadius = DensityUtils.dpToPxSystem(radius);
            absFabButtonHelper.setRippleAlpha(this, shadowRadius);
            invalidate();
        }
    }

    /**
     * 描述：设置阴影状态，如果设置为false，那么阴影不显示
     *
     */
    public void setFabShadowShow(boolean show) {
        if (absFabButtonHelper != null) {
            absFabButtonHelper.setRippleState(this, show);
        }
    }

    /**
     * 描述：是否跟随系统颜色
     *
     */
    public void setFollowColor(boolean followColor) {
        // Only an actual change recomputes colors, immediately and possibly before the first
        // layout.
        if (this.followColor != followColor) {
            this.followColor = followColor;
            applySystemColors();
        }
    }

    public void setIcon(Drawable iconDrawable) {
        // Ignored until initIconView has created the view; a null drawable sets it GONE rather
        // than clearing the image.
        if (iconView != null) {
            if (iconDrawable == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                this.iconView.setImageDrawable(iconDrawable);
            }
        }
    }

    /**
     * 设置是否消费掉按下事件，会影响到点击事件的传递
     *
     */
    public void setInterceptTouchEvent(boolean value) {
        // setFabEnabled also writes this flag, replacing whatever was set here.
        interceptTouch = value;
    }

    /**
     * 按下回调
     *
     */
    public void setOnFabClickListener(FabMaterialHelper.PressCallback listener) {
        this.onFabClickListener = listener;
    }
}
