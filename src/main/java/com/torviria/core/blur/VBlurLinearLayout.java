/*
 * Provides a LinearLayout that hands its own background to BlurUtils for a blur material and draws
 * a divider rect along its top or bottom edge. Blur is requested on attach, on a uiMode change (or
 * on every configuration change while judgeNightModeBySettings is set) and on setBlurEnabled,
 * through either the standard or the customized BlurUtils path. The result reported to
 * BlurStateListener goes to applyBlurResult, which clears the layout's background and walks
 * descendant views to tag and tint them. Which nested groups that walk enters depends on the
 * exclude and depth values in this class's LayoutParams. Blur alpha and divider alpha are separate
 * fields, but setBlurAlpha and forced setBlurAlphaInternal drive both, and each change is reported
 * to the single BlurCallback and to the callback list.
 */
package com.torviria.core.blur;

import android.annotation.SuppressLint;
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
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.animation.resource.ResIdsColor;
import app.animation.resource.ResIdsDimen;
import app.animation.resource.ResIdsStyleable;
import app.animation.resource.ResIdsView;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the AttributeSet constructors exist, so instances come from inflation or from code that
 * supplies an AttributeSet.
 */
public class VBlurLinearLayout extends LinearLayout {

    private Context context;
    private BlurConfig blurParams;

    /**
     * Material id passed to the standard blur path; it is only read when blurBackground runs, so
     * changing it needs a later updateBlurEffect.
     */
    private int material = 2;
    private int materialNightMode = 0;
    private int blurSource;
    /**
     * Single callback that every notify helper calls before walking blurCallbacks.
     */
    private BlurCallback blurResultCallback;
    private boolean blurEnabled;
    private boolean nightMode;
    private float blurAlpha;
    /**
     * Snapshot of direct children's backgrounds, rebuilt on each attach and emptied on detach.
     */
    private Map<View, Drawable> savedBackgrounds = new HashMap<>();
    /**
     * uiMode seen last; onConfigurationChanged compares against it so blur and divider colour are
     * redone only when the mode actually changes.
     */
    private int lastUiMode = -1;
    /**
     * When true, isWithinBlurDepth accepts every nested group, so the blur walk descends through
     * the whole subtree whatever the depth values say.
     */
    private boolean needClearAllChildBackground = false;
    /**
     * Extra listeners notified after blurResultCallback; null entries are skipped by the notify
     * helpers.
     */
    private List<BlurCallback> blurCallbacks = new ArrayList<>();

    /**
     * Paint for the divider rect; its alpha is always recomputed as the colour's own alpha scaled
     * by dividerAlpha.
     */
    private Paint dividerPaint;
    /** 分割线画笔的颜色 */
    private int dividerColor;
    /** 分割线画笔的高度,也就是线的渲染粗度 */
    private int dividerHeight;
    /**
     * Bounds recomputed on every dispatchDraw from the measured size, so they never go stale after
     * a resize.
     */
    private int dividerLeft, dividerTop, dividerRight, dividerBottom;
    /** 分割线画笔的颜色资源id */
    private int textColorRes;
    /** 分割线画笔的高度资源id,也就是线的渲染粗度 */
    private int dividerHeightRes;
    /** 自定义的画笔颜色 */
    private int customDividerColor;
    /**
     * Always true in this class, so dispatchDraw paints the rect on every pass; visibility comes
     * only from the paint alpha.
     */
    private boolean drawDivider = true;
    private boolean dividerAtBottom = true;

    /**
     * Divider visibility in the range 0..1, kept separate from the paint alpha so the colour can
     * change without losing it.
     */
    private float dividerAlpha = 0f;
    /**
     * Chooses blurBackgroundCustomized over blurBackground in updateBlurEffect.
     */
    private boolean mNeedCustomMaterial = false;
    private boolean mUseGradientBlur = false;
    /**
     * -1 means no group; any other id is pushed to BlurUtils by setMaterialGroupId.
     */
    private int materialGroupId = -1;

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Blur starts enabled only when both BlurUtils checks pass; night mode and uiMode are captured
     * here and feed the divider colour resolution and the later config-change comparison.
     */
    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        blurEnabled = BlurUtils.isBlurAllowed(getContext()) && BlurUtils.isGlobalViewBlurEnabled();
        lastUiMode = context.getResources().getConfiguration().uiMode;
        BlurUtils.getSpaceSystemMode(this.context);
        nightMode = ResourceUtils.isNightMode(context);

        //获取自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResIdsStyleable.VBLUR_LAYOUT);
        // Missing attributes fall back to -1 (no material group) and 0 for the blur source.
        materialGroupId = typedArray.getResourceId(ResIdsStyleable.VBLUR_LAYOUT_MATERIAL_GROUP_ID, -1);
        blurSource = typedArray.getInt(ResIdsStyleable.VBLUR_LAYOUT_BLUR_SOURCE, 0);
        typedArray.recycle();

        ViewUtils.setOnClickListenerSafe(VBlurLinearLayout.this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消耗点击事件，屏蔽点击事件向下传递
            }
        });

        // A fresh BlurConfig per layout; blurBackground mutates it before each request and the
        // customized path passes it as is.
        blurParams = new BlurConfig();

        initDividerPaint();
    }

    /**
     * Picks the default or newer-ROM colour and height resources, resolves the colour against the
     * night mode read in the constructor, and builds the paint from them.
     */
    private void initDividerPaint() {
        //初始化默认的画笔颜色资源
        textColorRes = ResIdsColor.DIVIDER_COLOR;
        //初始化默认的画笔高度资源
        dividerHeightRes = ResIdsDimen.DIVIDER_HEIGHT;
        if (VRomVersionUtils.isAboveVersion15(context)) {
            textColorRes = ResIdsColor.DIVIDER_COLOR_ROM15;
            dividerHeightRes = ResIdsDimen.DIVIDER_HEIGHT_ROM15;
        }
        // The resolved resource id is kept in textColorRes so onConfigurationChanged can reread
        // the colour after a mode switch.
        textColorRes = ResourceUtils.resolveSystemResId(context, textColorRes, nightMode,
                "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = ResourcesUtils.getColorSafe(context, textColorRes);
        dividerHeight = ResourcesUtils.getDimensionPixelSizeSafe(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // The divider starts out invisible and only shows once setDividerAlpha raises the alpha;
        // dispatchDraw always paints the rect, which stays transparent until then.
        dividerPaint.setAlpha(0);
    }

    // ════════════════════════════════
    // 回调通知辅助方法
    // ════════════════════════════════

    private void notifyBlurAlpha(float alpha) {
        // Blur alpha changes are delivered through onDividerAlphaChanged, first to the single
        // callback and then to each list entry.
        if (null != blurResultCallback) {
            blurResultCallback.onDividerAlphaChanged(alpha);
        }
        for (int i = 0; i < ArrayUtils.getSize(blurCallbacks); i++) {
            if (ArrayUtils.getSafe(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onDividerAlphaChanged(alpha);
            }
        }
    }

    /**
     * Reports the blur outcome through onBlurResult in the same order: single callback, then the
     * list.
     */
    private void notifyBlurEnabled(boolean enabled) {
        if (null != blurResultCallback) {
            blurResultCallback.onBlurResult(enabled);
        }
        for (int i = 0; i < ArrayUtils.getSize(blurCallbacks); i++) {
            if (ArrayUtils.getSafe(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onBlurResult(enabled);
            }
        }
    }

    /**
     * Divider alpha changes are delivered through onAlphaChanged, with the same ordering and null
     * skipping.
     */
    private void notifyDividerAlpha(float alpha) {
        if (null != blurResultCallback) {
            blurResultCallback.onAlphaChanged(alpha);
        }
        for (int i = 0; i < ArrayUtils.getSize(blurCallbacks); i++) {
            if (ArrayUtils.getSafe(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onAlphaChanged(alpha);
            }
        }
    }

    /**
     * 通知背景改变的回调
     */
    private void propagateBackground(Drawable background) {
        // Called by both background setters so listeners can mirror whatever background this
        // layout now carries.
        if (null != blurResultCallback) {
            blurResultCallback.onBackgroundChanged(background);
        }
        for (int i = 0; i < ArrayUtils.getSize(blurCallbacks); i++) {
            if (ArrayUtils.getSafe(blurCallbacks, i) != null) {
                blurCallbacks.get(i).onBackgroundChanged(background);
            }
        }
    }

    /** 判断子View是否被排除模糊 */
    private boolean isChildExcluded(View child) {
        // Only this class's LayoutParams carry the flag; any other params type means the child is
        // never excluded.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof VBlurLinearLayout.LayoutParams) {
            return ((VBlurLinearLayout.LayoutParams) lp).excludedFromBlur;
        }
        return false;
    }

    /** 判断子View是否在模糊作用深度内 */
    private boolean isWithinBlurDepth(View child) {
        // The global switch overrides per-view depth, so the search below is skipped entirely.
        if (needClearAllChildBackground) return true;

        int layerCount = -1;
        View currentChild = child;
        ViewGroup.LayoutParams lp = null;

        // Climbs at most five levels, starting with the child itself, to the nearest view whose
        // params are this class's type; layerCount is how many levels that took, e.g. a grandchild
        // whose own params are plain FrameLayout params finds them on its parent and gets 2.
        for (int loop = 1; loop <= 5; loop++) {
            lp = currentChild.getLayoutParams();
            if (lp instanceof VBlurLinearLayout.LayoutParams) {
                layerCount = loop;
                break;
            }
            ViewParent parent = currentChild.getParent();
            if (parent instanceof View) {
                currentChild = (View) parent;
            } else {
                break;
            }
        }

        // No matching params within five levels means the group is not recursed into.
        if (layerCount < 0) return false;
        if (!(lp instanceof VBlurLinearLayout.LayoutParams)) return false;

        // Depth 0 (the attribute default) blocks recursion, a negative depth allows any level, and
        // otherwise the level must fit, e.g. depth 2 accepts layerCount 1 and 2 but not 3.
        int blurDepth = ((VBlurLinearLayout.LayoutParams) lp).blurDepth;
        if (blurDepth == 0) return false;
        if (blurDepth < 0) return true;
        return layerCount <= blurDepth;
    }

    /** 递归处理子View背景和模糊效果 */
    private void applyBlurToChildren(View view, boolean isBlur) {
        // Leaf views have nothing to walk; the caller handles a leaf's own tags.
        if (!(view instanceof ViewGroup)) return;
        final ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View parentChild = parent.getChildAt(i);
            // Excluded children keep their tint and tags, but their own subgroups can still be
            // entered by the depth check below.
            if (!isChildExcluded(parentChild)) {
                if (isBlur) {
                    ViewUtils.setTagValue(parentChild, ResIdsView.TAG_CLEAR_BACKGROUND, Boolean.TRUE);
                    BlurUtils.clearBlurMaterial(parentChild);
                } else {
                    ViewUtils.setTagValue(parentChild, ResIdsView.TAG_CLEAR_BACKGROUND, Boolean.FALSE);
                }
                // A transparent tint hides each child's background while blurred; null removes the
                // tint again when blur is off.
                ViewUtils.setBackgroundTintList(parentChild, isBlur ? ColorStateList.valueOf(0) : null);
                ViewUtils.setTagValue(parentChild, ResIdsView.TAG_BLUR_ALPHA, blurAlpha);
            }
            // Recursion needs both a ViewGroup and a passing depth check, so plain children are
            // tagged but never descended into.
            if (parentChild instanceof ViewGroup && isWithinBlurDepth(parentChild)) {
                applyBlurToChildren(parentChild, isBlur);
            }
        }
    }

    /** 应用模糊结果到背景和子View */
    private void applyBlurResult(boolean isBlur) {
        // Blur alpha is reapplied and reported only on success, and the own background becomes a
        // fully transparent ColorDrawable so the material shows through.
        if (isBlur) {
            BlurUtils.setBlurAlphaNoContext(this, blurAlpha);
            notifyBlurAlpha(blurAlpha);
            // setBackground goes through the overridden setBackgroundDrawable, so listeners also
            // receive onBackgroundChanged with this transparent drawable.
            this.setBackground(new ColorDrawable(0));
        }
        // Runs on both outcomes so a failed blur also resets the children's clear-background tags
        // and tint.
        applyBlurToChildren(this, isBlur);
        notifyBlurEnabled(isBlur);
    }

    /**
     * isUpdate forces the work even when the alpha is unchanged; forceUpdate also copies the value
     * into the divider alpha before the equality check, so the divider can move even when the
     * early return is taken.
     */
    public void setBlurAlphaInternal(float alpha, boolean isUpdate, boolean forceUpdate) {
        if (forceUpdate) {
            setDividerAlpha(alpha);
        }
        if (alpha == blurAlpha && !isUpdate) return;
        blurAlpha = alpha;
        BlurUtils.setBlurAlphaNoContext(this, blurAlpha);
        notifyBlurAlpha(blurAlpha);
        // Re-pushes the stored group id after each alpha change; with -1 this only stores the
        // value.
        setMaterialGroupId(materialGroupId);
        // Only direct children get the alpha tag here; deeper views keep the value tagged by the
        // last applyBlurToChildren.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            ViewUtils.setTagValue(child, ResIdsView.TAG_BLUR_ALPHA, blurAlpha);
        }
    }

    public void updateBlurEffect() {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "setBlurEffect-mNeedCustomMaterial:" + mNeedCustomMaterial);
        }
        // The flag is read at call time, so setNeedCustomMaterial only takes effect on the next
        // call of this method.
        if (mNeedCustomMaterial) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    public void blurBackground() {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:" + BlurUtils.isBlurEnabled() + ",view blur enabled:" + BlurUtils.isGlobalViewBlurEnabled());
        }
        // Gradient alpha and any gradient target are written into blurParams just before the
        // request so the config reflects current settings.
        blurParams.setAlphaEnabled(mUseGradientBlur);
        if (null != gradientBlurParams) {
            blurParams.setBlurTarget(gradientBlurParams);
        }
        // Night mode is read fresh here rather than from the field captured at construction, so a
        // theme change is honoured on the next request.
        BlurUtils.setBlurEffectNoContext(this, material, blurParams, false, blurEnabled, ResourceUtils.isNightMode(context), false, materialNightMode, blurSource,
                new BlurStateListener() {
                    @Override
                    public void onStateChanged(boolean isBlur) {
                        if (OriginLog.debugEnabled) {
                            OriginLog.debugWithTag("VBlurLinearLayout", "blurBackground-result:" + isBlur + ",blurAlpha:" + blurAlpha);
                        }
                        applyBlurResult(isBlur);
                    }
                });
    }

    public void blurBackgroundCustomized() {
        // Uses the shared blurParams without the material, material night mode or gradient
        // settings applied by blurBackground.
        BlurUtils.setBlurEffectCustomized(this,
                getBlurParams(), blurEnabled, ResourceUtils.isNightMode(context), false, blurSource,
                new BlurStateListener() {
                    @Override
                    public void onStateChanged(boolean isBlur) {
                        if (OriginLog.debugEnabled) {
                            OriginLog.debugWithTag("VBlurLinearLayout", "blurBackgroundCustomized-result:" + isBlur + ",blurAlpha:" + blurAlpha);
                        }
                        applyBlurResult(isBlur);
                    }
                });
    }

    /**
     * Returning this class's LayoutParams lets inflated children carry the exclude and depth
     * attributes that the blur walk reads.
     */
    @Override
    public VBlurLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VBlurLinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Passes isUpdate false, so an unchanged alpha skips everything except the optional divider
     * update.
     */
    public void setBlurAlphaWithForce(float alpha, boolean isAlphaAndMaterialAlpha) {
        setBlurAlphaInternal(alpha, false, isAlphaAndMaterialAlpha);
    }

    /**
     * Moves the divider alpha together with the blur alpha.
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        setBlurAlphaWithForce(alpha, true);
    }

    /**
     * The other addView overloads in ViewGroup funnel into this one, so every added child's
     * descendants are tagged before attachment.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        clearChildBackgrounds(child);
        super.addView(child, index, params);
    }

    /** 递归标记子View需清除背景（用于addView时） */
    private void clearChildBackgrounds(View view) {
        // Marks descendants of the added view, not the view itself, and sets no tint or alpha;
        // applyBlurResult handles those later.
        if (!(view instanceof ViewGroup)) return;
        final ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View parentChild = parent.getChildAt(i);
            // Excluded views and their subtrees are skipped entirely here, unlike
            // applyBlurToChildren.
            if (isChildExcluded(parentChild)) continue;
            ViewUtils.setTagValue(parentChild, ResIdsView.TAG_CLEAR_BACKGROUND, Boolean.TRUE);
            if (parentChild instanceof ViewGroup && isWithinBlurDepth(parentChild)) {
                clearChildBackgrounds(parent.getChildAt(i));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the divider lands on top of them.
        super.dispatchDraw(canvas);
        ReflectionUtils.setCanvasNightMode(canvas, 0);

        if (drawDivider) {
            dividerLeft = 0;
            dividerRight = getMeasuredWidth();

            // At the bottom the rect spans the last dividerHeight pixels, e.g. height 120 and
            // dividerHeight 2 give top 118 and bottom 120; at the top it spans 0..dividerHeight.
            if (dividerAtBottom) {
                dividerTop = getMeasuredHeight() - dividerHeight;
                dividerBottom = getMeasuredHeight();
            } else {
                dividerTop = 0;
                dividerBottom = dividerHeight;
            }
            // The paint uses FILL, so the thickness comes from the rect bounds rather than the
            // stroke width.
            canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
        }
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public BlurConfig getBlurParams() {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "getBlurParams");
        }
        return blurParams;
    }

    public float getDividerAlpha(){
        return dividerAlpha;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt from scratch on each attach so views removed while detached drop out.
        savedBackgrounds.clear();

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            savedBackgrounds.put(child, child.getBackground());
        }

        // Each attach issues a new blur request with the current settings.
        updateBlurEffect();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:" + BlurUtils.isBlurAllowed(getContext()) + ",view blur enabled:" + BlurUtils.isGlobalViewBlurEnabled());
        }
        int uiMode = newConfig.uiMode;
        // judgeNightModeBySettings makes every configuration change redo the work even when uiMode
        // is the same.
        if (uiMode != lastUiMode || judgeNightModeBySettings) {
            lastUiMode = uiMode;
            // textColorRes was resolved once at construction; only the colour value behind it is
            // read again here.
            dividerColor = ResourcesUtils.getColorSafe(context, textColorRes);
            // Paint alpha follows the custom colour when one is set, e.g. dividerAlpha 0.5 and
            // colour alpha 255 give (int) 127.5 = 127.
            int colorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
            dividerPaint.setAlpha((int) (dividerAlpha * colorAlpha));

            // The old material is cleared before the new request so the previous mode's blur is
            // not reused.
            BlurUtils.clearBlurMaterial(this);

            updateBlurEffect();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the references to child views held since the last attach.
        savedBackgrounds.clear();
    }

    /**
     * Set by setJudgeNightModeBySettings; read only in onConfigurationChanged.
     */
    private boolean judgeNightModeBySettings = false;

    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.judgeNightModeBySettings = judgeNightModeBySettings;
    }

    /**
     * Stored only; takes effect on the next updateBlurEffect.
     */
    public void setMaterial(int material) {
        this.material = material;
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    /**
     * Read by isWithinBlurDepth during the next blur walk or addView.
     */
    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.needClearAllChildBackground = needClearAllChildBackground;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // setBackgroundColor may reuse or replace the drawable, so the current background is read
        // back after the call.
        propagateBackground(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        propagateBackground(background);
    }

    public void setBlurAlpha(float alpha) {
        // Unchanged alpha is ignored before logging and before any callback fires.
        if (blurAlpha == alpha) return;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "setBlurAlpha:" + alpha);
        }
        blurAlpha = alpha;
        BlurUtils.setBlurAlphaNoContext(this, blurAlpha);
        notifyBlurAlpha(blurAlpha);
        // The divider follows the blur alpha, clamped to 0..1 by setDividerAlpha.
        setDividerAlpha(alpha);
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            ViewUtils.setTagValue(child, ResIdsView.TAG_BLUR_ALPHA, blurAlpha);
        }
    }

    /**
     * 渐变模糊参数
     */
    private BlurValueProvider gradientBlurParams;

    public void setBlurEnabled(boolean enabled) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "setBlurEnabled:" + enabled);
        }
        blurEnabled = enabled;
        // Unlike the other setters, this one re-runs the blur request right away.
        updateBlurEffect();
    }

    /**
     * 注册模糊结果回调
     */
    public void setBlurResultCallback(BlurCallback blurResultCallback) {
        this.blurResultCallback = blurResultCallback;
    }

    /**
     * Stored only; both blur paths read it on their next run.
     */
    public void setBlurSource(int blurSource) {
        this.blurSource = blurSource;
    }

    public void setCustomDividerColor(int color) {
        this.customDividerColor = color;
        // setColor replaces the paint alpha with the colour's own, so the alpha is rescaled right
        // after, e.g. colour alpha 128 and dividerAlpha 0.5 give 64.
        dividerPaint.setColor(customDividerColor);
        // A custom colour of 0 counts as unset elsewhere, so the default colour is used again in
        // setDividerAlpha and onConfigurationChanged.
        int dividerAlpha = Color.alpha(customDividerColor);
        dividerPaint.setAlpha((int) (dividerAlpha * this.dividerAlpha));
        invalidate();
    }

    public void setDividerAlpha(float alpha){
        // Clamps first, e.g. 1.4 becomes 1 and -0.2 becomes 0, so the unchanged check compares
        // clamped values.
        alpha = Math.min(1, Math.max(alpha, 0));
        if(alpha == dividerAlpha){
            return;
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBlurLinearLayout", "setDividerAlpha-alpha: "+alpha+",mDividerAlpha:"+dividerAlpha);
        }
        dividerAlpha = alpha;
        int dividerColor = customDividerColor != 0 ? customDividerColor : this.dividerColor;
        int mdalpha = Color.alpha(dividerColor);
        // The int cast truncates, e.g. colour alpha 255 at 0.5 gives 127.
        dividerPaint.setAlpha((int) (mdalpha * dividerAlpha));
        invalidate();
        notifyDividerAlpha(alpha);
    }

    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
        // -1 is stored but nothing is sent to BlurUtils, so a previously pushed group id is not
        // reset here.
        if (materialGroupId == -1) {
            return;
        }
        BlurUtils.setBlurGroupId(this, materialGroupId);
        BlurUtils.setBlurForceUpdateBg(this, false);
    }

    /**
     * Read by updateBlurEffect to choose the customized path.
     */
    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        mNeedCustomMaterial = needCustomMaterial;
    }

    public void setGradientBlurParams(BlurValueProvider params) {}

    /**
     * 是否使用渐变模糊
     */
    public void setUseGradientBlur(boolean useGradientBlur) {
        mUseGradientBlur = useGradientBlur;
    }

    /**
     * Only the rect position changes, so a redraw is enough.
     */
    public void setDividerBottom(boolean atBottom) {
        this.dividerAtBottom = atBottom;
        invalidate();
    }

    public void setDividerHeight(int height) {
        this.dividerHeight = height;
        // Relayout and redraw make the next dispatchDraw read the new thickness.
        requestLayout();
        invalidate();
    }


    /**
     * 模糊效果结果回调接口
     */
    public interface BlurCallback {

        /**
         * 模糊效果结果回调
         */
        void onBlurResult(boolean enabled);

        /**
         * 分割线透明度改变的回调
         *
         * @param alpha 当前透明度
         */
        default void onAlphaChanged(float alpha) {

        }

        /**
         * 模糊透明度改变的回调
         */
        default void onDividerAlphaChanged(float alpha) {
        }

        /**
         * 背景改变的回调
         */
        default void onBackgroundChanged(Drawable background) {

        }
    }

    /**
     * 支持排除模糊与模糊深度属性的LayoutParams
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * Set only from the layout attributes; when true, this child is left untinted and untagged
         * by the blur walks.
         */
        boolean excludedFromBlur;
        /**
         * 0 stops the walk from entering nested groups, a negative value allows any level, and a
         * positive value is compared with the level counted in isWithinBlurDepth.
         */
        int blurDepth;

        @SuppressLint({"CustomViewStyleable"})
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, ResIdsStyleable.VBLUR_LAYOUT_PARAMS);
            excludedFromBlur = a.getBoolean(ResIdsStyleable.VBLUR_LAYOUT_PARAMS_EXCLUDE, false);
            blurDepth = a.getInt(ResIdsStyleable.VBLUR_LAYOUT_PARAMS_DEPTH, 0);
            a.recycle();
        }
    }
}
