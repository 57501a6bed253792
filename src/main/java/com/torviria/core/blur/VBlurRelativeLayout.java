/*
 * A RelativeLayout that asks BlurUtils for a blur material. When the blur callback reports
 * success, it clears its own background, strips blur and background tint from its children, and
 * tags each child with the current blur alpha. A divider rectangle is painted over the children
 * along the bottom or top edge. Its paint alpha follows the blur alpha through setDividerAlpha, so
 * the divider fades in with the blur. applyBlur runs on attach, on setBlurEnabled and when uiMode
 * changes; the material, night mode, source and group id setters only take effect at the next such
 * call.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.animation.resource.ResIdsColor;
import app.animation.resource.ResIdsDimen;
import app.animation.resource.ResIdsStyleable;
import app.animation.resource.ResIdsView;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {
    private static final String TAG = "VBlurRelativeLayoutBase";
    private float blurAlpha; // 模糊透明度
    /**
     * Material id passed to BlurUtils on each applyBlur.
     */
    private int material = 2;
    private BlurConfig blurParams;
    private boolean blurEnabled;
    /**
     * Last outcome reported by the blur callback; addView uses it to decide whether an incoming
     * subtree is cleared and tinted transparent.
     */
    private boolean blurResult;
    private int materialNightMode = 0;
    private Map<View, Drawable> viewBackgrounds = new HashMap<>();
    /**
     * The whole uiMode value is compared in onConfigurationChanged, so any uiMode change, not only
     * a night mode switch, rereads the divider colour and reapplies blur.
     */
    private int lastUiMode = -1;
    private boolean needClearAllChildBackground = false;
    /**
     * Blur group id from the layout attribute, -1 when absent; only a value other than -1 makes
     * the callback set a group id and turn off forced background updates.
     */
    private int materialGroupId;
    // 分割线相关变量
    private boolean drawDivider = true; // 是否绘制分割线
    private int dividerColorRes;
    private int dividerColor;
    /**
     * Zero is read as no custom colour, so the alpha math then falls back to dividerColor.
     */
    private int customDividerColor;
    private int dividerHeightRes;
    private int dividerHeight;
    /**
     * Divider bounds, recomputed from the measured size on every onMeasure.
     */
    private int dividerLeft;
    private int dividerTop;
    private int dividerRight;
    private int dividerBottomEdge;
    private Paint dividerPaint;
    private boolean dividerAtBottom = true;
    // 分割线透明度
    private float dividerAlpha = 0.0f;
    private Context context;
    private boolean hasVigourTheme;
    /**
     * Copy-on-write, so the list may change while notifyAlphaChanged is iterating without a
     * ConcurrentModificationException.
     */
    private final List<BlurAlphaListener> alphaListeners = new CopyOnWriteArrayList<>();
    private int blurSource = 1;

    public interface BlurAlphaListener {
        /**
         * 当透明度发生变化时回调
         *
         * @param alpha 新的透明度值
         */
        void onAlphaChanged(float alpha);
    }

    /**
     * Null entries are skipped.
     */
    private void notifyAlphaChanged(float alpha) {
        for (BlurAlphaListener listener : alphaListeners) {
            if (listener != null) {
                listener.onAlphaChanged(alpha);
            }
        }
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Blur starts enabled only when both the context check and the global view check pass;
        // setBlurEnabled can override this later.
        blurEnabled = BlurUtils.isBlurAllowed(getContext()) && BlurUtils.isGlobalViewBlurEnabled();
        lastUiMode = context.getResources().getConfiguration().uiMode;
        hasVigourTheme = ResourceUtils.hasVigourTheme(context);
        ViewUtils.setOnClickListenerSafe(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResIdsStyleable.BLUR_LAYOUT, defStyleAttr, 0);
        materialGroupId = typedArray.getInteger(ResIdsStyleable.BLUR_LAYOUT_MATERIAL_GROUP_ID, -1);
        typedArray.recycle();
        // Created once and returned by getBlurParams, so callers edit the same config that later
        // applyBlur calls pass to BlurUtils.
        blurParams = new BlurConfig();
        initDivider();

    }

    /**
     * Walks the direct children of view; the view itself is not touched, and a non-group returns
     * at once. With toApply true, each child is tagged as cleared and loses its blur material.
     * Unless its blurMode is 1, its background tint becomes transparent, or is reset to null when
     * toApply is false. Every child gets the current blurAlpha tag, and nested groups are visited
     * only when needClearAllChildBackground is set.
     */
    private void applyBlurToChildren(View view, boolean toApply) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // 清除子视图的模糊效果及背景色
            if (toApply) {
                ViewUtils.setTagValue(child, ResIdsView.BLUR_CLEARED_TAG, Boolean.TRUE);
                BlurUtils.clearBlurMaterial(child);
            }
            boolean ignoreBlur = false;
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Only this class's LayoutParams carry blurMode; children with any other params are
            // always tinted.
            if (layoutParams instanceof LayoutParams) {
                if (((LayoutParams) layoutParams).blurMode == 1) {
                    ignoreBlur = true;
                }
            }
            if (ignoreBlur) {
                OriginLog.debugWithTag(TAG, "child: " + child + " ignore blur");
            } else {
                ViewUtils.setBackgroundTintList(child, toApply ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
            }
            ViewUtils.setTagValue(child, ResIdsView.BLUR_ALPHA_TAG, blurAlpha);
            if (needClearAllChildBackground) {
                if (child instanceof ViewGroup) {
                    applyBlurToChildren(viewGroup.getChildAt(i), toApply);
                }
            }
        }
    }

    /**
     * Builds the blur from the current material, blurParams, enabled flag, night mode and source.
     * The outcome arrives in the listener, which first records it in blurResult so that later
     * addView calls see it.
     */
    public void applyBlur() {
        OriginLog.debugWithTag(TAG, "BlurRelativeLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:"
                + BlurUtils.isBlurAllowed(getContext()) + ",view blur enabled:" + BlurUtils.isGlobalViewBlurEnabled());
        BlurUtils.setBlurEffectNoContext(this, material, blurParams, false, blurEnabled, ResourceUtils.hasVigourTheme(context), false, materialNightMode, blurSource, new BlurStateListener() {
            @Override
            public void onStateChanged(boolean enabled) {
                blurResult = enabled;
                OriginLog.debugWithTag(TAG, "blurBackground-result:" + enabled);
                if (enabled) {
                    // Pushes the stored alpha on success, so an alpha set before the blur existed
                    // still applies.
                    BlurUtils.setBlurAlphaNoContext(VBlurRelativeLayout.this, blurAlpha);
                    if (materialGroupId != -1) {
                        BlurUtils.setBlurForceUpdateBg(VBlurRelativeLayout.this, false);
                        BlurUtils.setBlurGroupId(VBlurRelativeLayout.this, materialGroupId);
                    }
                }
                // 模糊生效时背景设为透明
                if (enabled) {
                    // A transparent drawable replaces the layout's background on success; on
                    // failure the background is left as it is.
                    setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
                // Runs for both outcomes, so a failed blur resets the children's tint to null.
                applyBlurToChildren(VBlurRelativeLayout.this, enabled);

            }
        });
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * 1 exempts the child from transparent tinting; defaults to 0.
         */
        int blurMode;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResIdsStyleable.BLUR_LAYOUT_PARAMS);
            blurMode = typedArray.getInt(ResIdsStyleable.BLUR_LAYOUT_PARAMS_BLUR_MODE, 0);
            typedArray.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Uses the last blur outcome before the child is attached; per applyBlurToChildren, only
        // the added view's own children are processed.
        applyBlurToChildren(child, blurResult);
        super.addView(child, index, params);
    }

    public void setBlurEnabled(boolean enabled) {

        OriginLog.debugWithTag(TAG, "setBlurEnabled:" + enabled);
        // Reapplies blur at once, whether or not the layout is attached.
        this.blurEnabled = enabled;
        applyBlur();
    }

    /**
     * 设置模糊效果的透明度
     *
     * @param materialAlpha 透明度值，范围0-1，0表示完全透明，1表示完全不透明
     */
    public void setBlurAlpha(float materialAlpha) {
        updateBlurAlpha(materialAlpha, true);
    }

    /**
     * 获取当前blurAlpha值
     */
    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * With updateDivider false the divider alpha stays as it was. Listeners are notified and every
     * direct child is retagged even when the value is unchanged; nested children keep their old
     * tag.
     */
    public void updateBlurAlpha(float materialAlpha, boolean updateDivider) {
        this.blurAlpha = materialAlpha;
        if (updateDivider) {
            setDividerAlpha(materialAlpha);
        }
        notifyAlphaChanged(materialAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            ViewUtils.setTagValue(this.getChildAt(i), ResIdsView.BLUR_ALPHA_TAG, blurAlpha);
        }
    }

    public void setCustomDividerColor(int color) {
        // 设置自定义分割线颜色,颜色独立设置
        this.customDividerColor = color;
        dividerPaint.setColor(color);
        // Scales the new colour's own alpha by dividerAlpha: a colour alpha of 255 at dividerAlpha
        // 0.4 gives 102.
        dividerPaint.setAlpha((int) (Color.alpha(customDividerColor) * dividerAlpha));
        invalidate();
    }

    public void setDividerAlpha(float alpha) {
        // Clamped to 0..1 first, so 1.5 becomes 1.0; an unchanged value then returns without
        // touching the paint.
        alpha = Math.min(1.0f, Math.max(alpha, 0.0f));
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(TAG, "setDividerAlpha-alpha: " + alpha + ",mDividerAlpha:" + dividerAlpha);
        }
        if (alpha == dividerAlpha) {
            return;
        }
        dividerAlpha = alpha;
        // Example: with no custom colour, a dividerColor alpha of 200 and an alpha of 0.5 give a
        // paint alpha of 100.
        int transparentColor = customDividerColor == 0 ? dividerColor : customDividerColor;
        // 使用现有颜色（无论是否为自定义）
        transparentColor = Color.alpha(transparentColor);
        dividerPaint.setAlpha((int) (alpha * transparentColor));
        invalidate();
    }

    /**
     * 设置分割线高度
     *
     * @param dividerHeight 高度（像素）
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        // onMeasure picks up the new height once layout is redone.
        requestLayout();
        invalidate();
    }

    /**
     * 设置分割线是否位于底部
     *
     * @param atBottom true 底部，false 顶部
     */
    public void setDividerBottom(boolean atBottom) {
        this.dividerAtBottom = atBottom;
        // Only invalidates; the divider bounds move at the next measure pass.
        invalidate();
    }

    /**
     * 初始化分割线画笔
     */
    private void initDivider() {
        // Default colour and height resources are replaced by the ROM 15 variants when the merged
        // ROM version is 15 or higher. The colour id is then passed through resolveThemeResId
        // before it is read.
        dividerColorRes = ResIdsColor.DIVIDER_COLOR;
        dividerHeightRes = ResIdsDimen.DIVIDER_HEIGHT;
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (romVersion >= 15.0f) {
            dividerColorRes = ResIdsColor.DIVIDER_COLOR_ROM15;
            dividerHeightRes = ResIdsDimen.DIVIDER_HEIGHT_ROM15;
        }
        dividerColorRes = ResourceUtils.resolveThemeResId(context, dividerColorRes, hasVigourTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = ResourcesUtils.getColorSafe(context, dividerColorRes);
        dividerHeight = ResourcesUtils.getDimensionPixelSizeSafe(context, dividerHeightRes);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // 初始应透明
        dividerPaint.setAlpha((int) 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算分割线绘制区域
        dividerLeft = 0;
        dividerRight = getMeasuredWidth();
        if (dividerAtBottom) {
            dividerTop = getMeasuredHeight() - dividerHeight;
            dividerBottomEdge = getMeasuredHeight();
        } else {
            dividerTop = 0;
            dividerBottomEdge = dividerHeight;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the divider on top of them.
        super.dispatchDraw(canvas);
        ReflectionUtils.setCanvasNightMode(canvas, 0);
        if (drawDivider) {
            canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottomEdge, dividerPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The recorded child backgrounds are rebuilt on every attach, and blur is applied each
        // time the layout enters a window.
        viewBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            viewBackgrounds.put(child, child.getBackground());
        }
        applyBlur();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewBackgrounds.clear();
        // Listeners are dropped on detach, so they must be registered again after reattaching.
        alphaListeners.clear();
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    /**
     * False until the first blur callback arrives.
     */
    public boolean getBlurResult() {
        return blurResult;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    /**
     * Affects only later applyBlurToChildren passes, from applyBlur or addView.
     */
    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.needClearAllChildBackground = needClearAllChildBackground;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OriginLog.debugWithTag(TAG, "onConfigurationChanged");
        int nightModeFlags = newConfig.uiMode;
        if (nightModeFlags != lastUiMode) {
            lastUiMode = nightModeFlags;
            // 刷新分割线颜色
            int newColor = ResourcesUtils.getColorSafe(context, dividerColorRes);
            dividerColor = newColor;
            int transparentColor = customDividerColor == 0 ? dividerColor : customDividerColor;
            transparentColor = Color.alpha(transparentColor);
            dividerPaint.setAlpha((int) (dividerAlpha * transparentColor));
            // 强制背景重置
            BlurUtils.clearBlurMaterial(this);
            applyBlur();
        }
    }

    public BlurConfig getBlurParams() {
        return blurParams;
    }

    public void setBlurSource(int blurSource) {
        this.blurSource = blurSource;
    }

    public void setMaterialGroupId(int materialGroupId) {
        // Read inside the blur callback, so a change shows only after the next applyBlur succeeds.
        this.materialGroupId = materialGroupId;
    }
}
