/*
 * A RecyclerView that adds four features to the platform list: a timed background highlight of one
 * item, a scroll-to-top routine, an optional fast scroller, and grid spacing driven by responsive
 * breakpoints. A highlight request posts a delayed call to hidlightBackgroundInternal. That method
 * finds the item's child through the find*VisibleItemPosition helpers, first scrolling the item
 * into view and retrying from a one-shot scroll listener when needed, then animates a color layer
 * over the child's saved background. onScrolled keeps running scroll totals and an instantaneous
 * speed: onInterceptTouchEvent reads the speed to let taps during slow scrolling reach children,
 * and scrollTopBack reads the totals to know how far to go back. Most responsive-layout calls are
 * forwarded to a GridIndentDelegate, while breakpoint changes arrive in onBreakPointChange and
 * rebuild the item decorations.
 */
package com.torviria.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.GridIndentListener;
import com.torviria.widget.responsive.ResponsiveGridDelegate;
import com.torviria.widget.responsive.ResponsiveIndentHost;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.ResponsiveStateManager;
import com.torviria.widget.responsive.breakpoint.config.BreakPointListener;
import com.torviria.widget.responsive.breakpoint.config.GridOp;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.FastScrollerBuilder;

import java.util.HashSet;
import java.util.Set;

import app.animation.spring2.SpringInterpolator;

/**
 * Acts as its own BreakPointListener (getBreakPointChangeListener returns this), so grid rules
 * bound through bindGridRule call back into onBreakPointChange.
 */
public class VRecyclerView extends RecyclerView implements ResponsiveGridDelegate, BreakPointListener {
    private static final String TAG = "VRecyclerView";
    private int spanCount;
    /**
     * Running scroll totals in pixels. They are seeded from computeHorizontal/VerticalScrollOffset
     * on the first onScrolled after attach and snapped to 0 whenever they fall within ±1.
     * scrollTopBack uses them as the distance back to the top.
     */
    private int mScrolledDx = 0;
    private int mScrolledDy = 0;
    /**
     * Reset to true in onAttachedToWindow so the totals are reseeded after each reattach, and
     * cleared once onScrolled has seeded them.
     */
    private boolean isFirstScroll = true;
    /**
     * Default duration that the shorter scrollTopBack overloads pass along.
     */
    private static final int SCROLL_DURATION = 1000;
    //扫光效果参数
    private long mHighlightDelay = 600L;
    // 扫光进入动画时长
    private long mHighlightInDuration = 350L;
    // 扫光消失动画时长
    private long mHighlightOutDuration = 350L;
    // 预保存背景
    private Drawable mPreHightlightBackground = null;
    /**
     * Start and end colors of the highlight animation. Both have the same RGB, with alpha 0 at the
     * start and alpha 38 (0.15 × 255, truncated) at the end; getColorWithAlpha recomputes them on
     * each highlight run.
     */
    private int mHighlightColorStart = 0;
    private int mHighlightColorEnd = 0;
    /**
     * Color layer reused across highlight runs: the animators create it on their first update and
     * only recolor it afterwards, and the no-animation path replaces it with a solid end-color
     * drawable.
     */
    private ColorDrawable mColorDrawale = null;
    // 扫光item view
    private View mChildView = null;
    // 用于keep住平移监听器
    private Set<TranslationListener> mVViewTranslationListeners = new HashSet<>();
    // 平移位移动画控制
    private boolean translationXEnable = true;
    private boolean translationYEnable = true;
    private boolean translationZEnable = true;
    /**
     * Tags passed to invokeTranslationListener to pick which TranslationListener callback runs;
     * isAvaliableTransType rejects any other value.
     */
    private static final int TRANSLATION_TYPE_X = 1;
    private static final int TRANSLATION_TYPE_Y = 2;
    private static final int TRANSLATION_TYPE_Z = 3;
    /**
     * Layer indices and ids in the highlight LayerDrawable: the original background sits at
     * SRC_DRAWABLE and the animated color at HIGHLIGHT_DRAWABLE.
     */
    private static final int SRC_DRAWABLE = 0;
    private static final int HIGHLIGHT_DRAWABLE = 1;
    /**
     * Checked when the posted highlight runs, not when it is requested. Calling
     * cancelHighlightBackground after a highlightBackground call but before its delay ends
     * therefore suppresses that highlight.
     */
    private boolean highlightBackground = true;
    /**
     * Written by the theme callbacks in getDefaultHightColor and returned from there on the
     * overseas path.
     */
    private int defaultHightColor;
    /**
     * When false, a highlight request for an item outside the completely visible range is dropped
     * instead of first scrolling to the item.
     */
    private boolean mNeedScroll = true;
    /**
     * Current highlight sequence. Each new highlight cancels it first so only one runs, and its
     * cancel listeners put the previous child's saved background back.
     */
    private AnimatorSet hidlightInOut;
    private boolean mIsSpringEffect;
    /**
     * Interpolator used by smoothScrollToPositionWithOffset. The spring branch of scrollTopBack
     * replaces it with a SpringInterpolator, which then stays in use for later smooth scrolls.
     */
    private Interpolator bezierinterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1);
    private VRecyclerView.SpeedListener listener;
    /**
     * Read from XML in loadAttr. The scroller object itself is only built by initVFasterScroller
     * on attach or by setVFastScrollerEnable.
     */
    private boolean isVFastScrollerEnable = false;
    /**
     * Gates both the speed tracking in onScrolled and the slow-scroll tap pass-through in
     * onInterceptTouchEvent; read from XML with a default of true.
     */
    private boolean isScrollClickable = true;
    private static final String ANIMATION_OFF_VALUE = "0";
    private static final String ANIMATION_ON_VALUE = "1";
    /**
     * Padding for the fast scroller. It is passed to the builder when the scroller is created and
     * updated in place by setVFastSCrollerPadding.
     */
    private Rect mRectFFasterScrollPadding = new Rect();
    /**
     * Holds the FastScroller or null. Every read goes through an instanceof check, so null and any
     * other type both count as no scroller.
     */
    private Object mTagVFastScroll;
    private long lastScrollTime;
    /**
     * Speed in pixels per second below which a touch-down during scrolling is not intercepted;
     * compared against mCurrentVelocity.
     */
    private static final int VELOCITY_THRESHOLD = 160;
    /**
     * Last measured speed in pixels per second from onScrolled. It is set to 0 when scrolling goes
     * idle while isScrollClickable is true.
     */
    private float mCurrentVelocity = 0;
    private int lastPosition;
    /**
     * True when the bound GridRule references this view as a component; onLayout then posts a
     * breakpoint refresh after each layout.
     */
    private boolean isReferenceSelf;
    private com.torviria.widget.recyclerview.ActionCallback scrollTopExpandListener;
    /**
     * Set by scrollTopBack, and cleared either on idle or when the scroll offset falls under 24dp,
     * at which point scrollTopExpandListener fires once.
     */
    private boolean scrollTopBack = false;
    /**
     * Read once in the constructor; decides whether getDefaultHightColor looks up a themed color
     * resource by name.
     */
    private final boolean isApplyGlobalTheme;
    private IndexListener spacingListener;
    /**
     * Grid sum from the last applied breakpoint. It starts at 0, and onBreakPointChange only
     * rebuilds decorations when a new op carries a different sum.
     */
    private int spanSum;

    public VRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Maps an adapter position to a child index for highlighting. It returns -1 when the adapter
     * is null or empty, the position is out of range, the layout manager gives no completely
     * visible positions, or the item is not completely visible. In that last case, when
     * mNeedScroll is true, it starts a smooth scroll to the item and registers a listener that
     * removes itself at the next idle state and calls hidlightBackgroundInternal again with the
     * same position and color.
     */
    private int getChildIndexOfLightItemPos(int itemPosition, int color) {
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            OriginLog.warnWithTag(TAG, "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
            return -1;
        }
        if ((itemPosition < 0) || (getAdapter().getItemCount() <= itemPosition)) {
            OriginLog.warnWithTag(TAG, "hidlightBackgroundInternal: itemPosition is not avaliable; itemPosition = " + itemPosition);
            return -1;
        }
        // 获取屏幕上第一个完整显示的item的position
        int firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
        // 获取屏幕上最后一个完整显示的item的position
        int lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition();
        // Both values stay -1 for layout managers other than LinearLayoutManager and
        // StaggeredGridLayoutManager, so highlighting is unavailable for them unless the find
        // methods are overridden.
        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
            OriginLog.warnWithTag(TAG, "hidlightBackgroundInternal: your layoutMananger【" + StringCheckUtils.getSimpleClassName(getLayoutManager()) + "】 is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
            return -1;
        }
        // Only completely visible items are highlighted in place; a partly visible item is
        // scrolled to just like an off-screen one.
        if ((itemPosition < firstCompletelyVisibleItemPosition) || (itemPosition > lastCompletelyVisibleItemPosition)) {
            //滑动到指定position
            if (mNeedScroll) {
                smoothScrollToPositionWithOffset(itemPosition, 0);
                addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        OriginLog.infoWithTag(TAG, "onScrollStateChanged: newState = " + newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // 滑动停止的时候解除注册的监听器
                                VRecyclerView.this.removeOnScrollListener(this);
                                // 等待自动滑动到合理位置后进行扫光
                                hidlightBackgroundInternal(itemPosition, color);
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            return -1;
        }
        // 获取屏幕上第一个可见item的position
        int firstVisiableItemPosition = findFirstVisibleItemPosition();
        // 根据条目索引计算条目孩子索引
        int childIndex = itemPosition - firstVisiableItemPosition;
        OriginLog.debugWithTag(TAG, "getChildIndexOfLightItemPos: itemPosition : " + itemPosition + " , firstVisiableItemPosition : " + firstVisiableItemPosition);
        return childIndex;
    }

    /**
     * Called from onAttachedToWindow, so a scroller enabled through XML is built on attach rather
     * than in the constructor; an existing scroller is reused.
     */
    private void initVFasterScroller() {
        if (!isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(true);
    }

    private void invokeTranslationListener(float translation, int targetType) {
        // isAvaliableTransType returns true for values other than the X, Y and Z tags, so those
        // values are ignored here.
        if (isAvaliableTransType(targetType)) {
            return;
        }
        if (mVViewTranslationListeners == null) {
            return;
        }
        if (mVViewTranslationListeners.isEmpty()) {
            return;
        }
        for (TranslationListener translationListener : mVViewTranslationListeners) {
            switch (targetType) {
                case TRANSLATION_TYPE_X:
                    translationListener.onTranslationXChanged(translation);
                    break;
                case TRANSLATION_TYPE_Y:
                    translationListener.onTranslationYChanged(translation);
                    break;
                case TRANSLATION_TYPE_Z:
                    translationListener.onTranslationZChanged(translation);
                    break;
            }
        }
    }

    /**
     * 单独的函数通知，减少类型判断 分发VFastScroller滚动回调
     *
     * @param translation 滚动位置
     */
    private void invokeVFastScroller_onScrollChanged(float translation) {
        if (!isVFastScrollerEnable) {
            return;
        }
        getVFastScroller().setOverscrollOffset(translation);
    }


    /**
     * Returns true only when the global animator duration scale string equals "0" exactly; a
     * missing setting or any other string leaves animations on.
     */
    private boolean isAnimatorDurationScaleDisable() {
        String valueString = Settings.Global.getString(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        return TextUtils.equals(ANIMATION_OFF_VALUE, valueString);
    }

    /**
     * Without an AttributeSet every field keeps its initializer: fast scroller off, zero padding,
     * and scroll-click on.
     */
    private void loadAttr(AttributeSet attrs, int defStyleAttr) {
        if (null == attrs) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.torviria.widget.recyclerview.StyleableIds.styleableAttrs, defStyleAttr, 0);
        isVFastScrollerEnable = ta.getBoolean(com.torviria.widget.recyclerview.StyleableIds.indexOne, false);
        mRectFFasterScrollPadding.left = ta.getDimensionPixelSize(com.torviria.widget.recyclerview.StyleableIds.indexFour, 0);
        mRectFFasterScrollPadding.top = ta.getDimensionPixelSize(com.torviria.widget.recyclerview.StyleableIds.indexFive, 0);
        mRectFFasterScrollPadding.right = ta.getDimensionPixelSize(com.torviria.widget.recyclerview.StyleableIds.indexThree, 0);
        mRectFFasterScrollPadding.bottom = ta.getDimensionPixelSize(com.torviria.widget.recyclerview.StyleableIds.indexTwo, 0);
        isScrollClickable = ta.getBoolean(com.torviria.widget.recyclerview.StyleableIds.indexZero, true);
        // The TypedArray is recycled after the last read and is not touched afterwards.
        ta.recycle();
    }

    /**
     * Clears every existing item decoration before adding one GridSpacingDecoration, so repeated
     * breakpoint changes never stack spacing. Decorations added by callers are removed as well.
     */
    private void setGridRules(int span, int spacing, int margin) {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new GridSpacingDecoration(span, spacing, false));
    }

    /**
     * Enabling builds a scroller only when none exists, using the current padding rect. Disabling
     * turns an existing scroller off and drops the reference, so enabling again builds a new one.
     */
    private void setVFastScrollerEnableInternal(boolean enable) {
        isVFastScrollerEnable = enable;
        FastScroller vFastScroller = mTagVFastScroll instanceof FastScroller ? (FastScroller) mTagVFastScroll : null;
        if (isVFastScrollerEnable) {
            // 创建
            if (null == vFastScroller) {
                final FastScrollerBuilder vFastScrollerBuilder = new FastScrollerBuilder(this);
                vFastScrollerBuilder.setPaddingRect(mRectFFasterScrollPadding);
                vFastScrollerBuilder.initDefaults();
                mTagVFastScroll = vFastScrollerBuilder.build();
            }
        } else {
            // 销毁
            if (null != vFastScroller) {
                vFastScroller.setFastScrollerEnabled(enable);
            }
            mTagVFastScroll = null;
        }
        // The platform vertical scroll bar is switched opposite to the fast scroller, so only one
        // of the two indicators shows.
        setVerticalScrollBarEnabled(!enable);
    }

    /**
     * 平移动画效果消费监听
     *
     * @param translationListener 平移监听实现
     */
    public void addCustomTransLationListener(TranslationListener translationListener) {
        // Backed by a HashSet, so adding the same listener twice registers it once, and the order
        // in which listeners are called is unspecified.
        mVViewTranslationListeners.add(translationListener);
    }

    /**
     * 速率监听
     *
     * @param listener 监听回调，仅保留最后一次设置的监听
     */
    public void addSpeedListener(VRecyclerView.SpeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Registering this view as the listener routes the rule's breakpoint updates to
        // onBreakPointChange; the rule is then handed to the delegate.
        gridRule.addListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        // Evaluated once at bind time; a later change of view id does not update it.
        isReferenceSelf = TextUtils.equals(gridRule.getReference(), "component") && gridRule.getViewId() == getId();
    }

    /**
     * 设置不展示点击效果
     */
    public void cancelHighlightBackground() {
        OriginLog.infoWithTag(TAG, "cancelHighlightBackground: highlightBackground : " + highlightBackground);
        // Stays false until one of the highlightBackground overloads sets it back to true.
        highlightBackground = false;
    }

    /**
     * 清除当前的所有注册监听器
     */
    public void clearCustomTranslationListener() {
        mVViewTranslationListeners.clear();
    }

    /**
     * Returns the position of the first completely visible view in the layout.
     *
     * @return The position of the first completely visible view in the layout, -1 if unvalid layoutManager.
     */
    protected int findFirstCompletelyVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        int firstCompletelyVisibleItemPosition = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too; any other
        // manager leaves -1.
        if (layoutManager instanceof LinearLayoutManager) {
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate an array with one position per span, which
            // ArrayUtils.getMinPosition reduces to a single position.
            int[] staggeredGridLayoutFirstCompletePositions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            firstCompletelyVisibleItemPosition = ArrayUtils.getMinPosition(staggeredGridLayoutFirstCompletePositions, 0, -1);
        }
        return firstCompletelyVisibleItemPosition;
    }

    /**
     * Returns the position of the first visible view in the layout.
     *
     * @return The position of the first visible view in the layout, -1 if unvalid layoutManager.
     */
    protected int findFirstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        int firstVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] referenceChildPosition = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            firstVisibleItemPosition = ArrayUtils.getMinPosition(referenceChildPosition, 0, -1);
        }
        return firstVisibleItemPosition;
    }

    /**
     * Returns the position of the last completely visible view in the layout.
     *
     * @return The position of the last completely visible view in the layout.
     */
    protected int findLastCompletelyVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        int lastCompletelyVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The per-span results are reduced with the same ArrayUtils.getMinPosition call used
            // for the first positions.
            int[] staggeredGridLayoutMows = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            lastCompletelyVisibleItemPosition = ArrayUtils.getMinPosition(staggeredGridLayoutMows, 0, -1);
        }
        return lastCompletelyVisibleItemPosition;
    }

    /**
     * Returns the position of the last visible view in the layout.
     *
     * @return The position of the last visible view in the layout.
     */
    protected int findLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        int lastCompletelyVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] staggeredGridLayoutMows = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastCompletelyVisibleItemPosition = ArrayUtils.getMinPosition(staggeredGridLayoutMows, 0, -1);
        }
        return lastCompletelyVisibleItemPosition;
    }

    @Override
    public ResponsiveStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    /**
     * @param percent   透明度比例
     * @param base      颜色基色
     * @return 根据percent叠加后的颜色
     */
    protected int getColorWithAlpha(float percent, int base) {
        // The percent is clamped into 0..255 after scaling. For example, 0.15 gives (int) 38.25 =
        // 38, and a base of 0xFF1E90FF becomes 0x261E90FF because the base alpha is masked off and
        // replaced.
        int dstAlpha = Math.min(255, Math.max(0, (int) (percent * 255)));
        return (dstAlpha << 24) + (base & 0xffffff);
    }

    public GridOp getCurGridOp() {
        // Holds the last op received by onBreakPointChange, or null before the first one.
        return curGridOp;
    }

    private GridOp curGridOp;

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    protected int getDefaultHightColor() {
        // On this path the color comes from the system primary color chosen by the callback for
        // the current mode. It uses 15% of the primary's alpha by day and 20% at night (an opaque
        // primary gives alpha 38 or 51), or a fixed resource color otherwise. The method returns
        // whatever defaultHightColor holds after applySystemColor.
        if (ReflectionUtils.isOverseas()) {
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    final int primaryColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_PRIMARY, VThemeIconUtils.SYSTEM_COLOR_LEVEL_DAY);
                    defaultHightColor = Color.argb((int) (0.15f * (Color.alpha(primaryColor))), 0xFF & Color.red(primaryColor), 0xFF & Color.green(primaryColor), 0xFF & Color.blue(primaryColor));
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    final int primaryColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_PRIMARY, VThemeIconUtils.SYSTEM_COLOR_LEVEL_NIGHT);
                    defaultHightColor = Color.argb((int) (0.2f * (Color.alpha(primaryColor))), 0xFF & Color.red(primaryColor), 0xFF & Color.green(primaryColor), 0xFF & Color.blue(primaryColor));
                }

                @Override
                public void setViewDefaultColor() {
                    defaultHightColor = ResourcesUtils.getColorSafe(getContext(), com.torviria.widget.recyclerview.ResIdsDimen.resIdFirst);
                }
            });
            return defaultHightColor;
        }
        final int DEFAULT_HIGHLIGHT_COLOR = 0;
        // When a global theme is applied, a themed color is looked up by resource name; otherwise
        // colorId stays 0.
        final int colorId = isApplyGlobalTheme ? ResourcesUtils.getIdentifierSafe(getContext(), "color_list_item_background_highlight", "color", "vivo") : DEFAULT_HIGHLIGHT_COLOR;
        if (!ResourcesUtils.isValidResourceId(colorId)) {
            // The built-in fallback depends on the merged ROM version: 15.0 and above picks the
            // second resource, and anything lower picks the first.
            final int colorResId = (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f) ? com.torviria.widget.recyclerview.ResIdsDimen.resIdSecond : com.torviria.widget.recyclerview.ResIdsDimen.resIdFirst;
            return ResourcesUtils.getColorSafe(getContext(),
                    colorResId);
        }
        return ResourcesUtils.getColorSafe(getContext(),
                colorId);
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public ResponsiveIndentHost getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    public LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    public ResponsiveInfo getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    /**
     * Used to set the smooth scroller's horizontal direction; managers other than the two handled
     * report false.
     */
    protected boolean getReverseLayout() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return false;
    }

    /**
     * 滑动的Dx距离
     */
    public int getScrolledDx() {
        return mScrolledDx;
    }

    /**
     * 滑动的dy距离
     */
    public int getScrolledDy() {
        return mScrolledDy;
    }

    /**
     * 获取快速滑动条的padding值
     *
     * @return 返回快速滑动的padding状态
     */
    public Rect getVFastSCrollerPadding() {
        return mRectFFasterScrollPadding;
    }

    public FastScroller getVFastScroller() {
        return mTagVFastScroll instanceof FastScroller ? (FastScroller) mTagVFastScroll : null;
    }

    /**
     * Runs the highlight for one adapter position; a color of 0 means the default color. The order
     * of steps matters. The running sequence is cancelled first, so its cancel listener restores
     * the previous child. Then the target child is resolved. Finally, the child's current
     * background is saved before anything replaces it, because every end and cancel path writes
     * that saved drawable back.
     */
    protected void hidlightBackgroundInternal(int itemPosition, int color) {
        if (!this.highlightBackground) {
            OriginLog.infoWithTag(TAG, "hidlightBackgroundInternal: itemPosition : " + itemPosition + " , highlightBackground : " + this.highlightBackground);
            return;
        }
        if (hidlightInOut != null) {
            hidlightInOut.cancel();
        }
        // A negative index means either the item is unavailable or a scroll has been started that
        // will call back here once idle.
        int childIndex = getChildIndexOfLightItemPos(itemPosition, color);
        if (childIndex < 0) {
            OriginLog.warnWithTag(TAG, "hidlightBackgroundInternal: cur posItemView is not  visiable， and scroll To  this position;");
            return;
        }
        // Linear and grid managers resolve the view by adapter position; other managers fall back
        // to the computed child index.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            OriginLog.debugWithTag(TAG, "hidlightBackgroundInternal: firstVisibleItemPosition : " + ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            mChildView = getLayoutManager().findViewByPosition(itemPosition);
        } else {
            mChildView = getChildAt(childIndex);
        }
        OriginLog.infoWithTag(TAG, "hidlightBackgroundInternal: childIndex : " + childIndex + " , mChildView : " + mChildView);
        if (mChildView == null) {
            OriginLog.debugWithTag(TAG, "hidlightBackgroundInternal can't get child, pls check childIndex.");
            return;
        }
        if (color == 0) {
            color = getDefaultHightColor();
        }
        // Only the RGB of the color survives; the alpha runs from 0 to 38 out of 255 over the
        // animation.
        this.mHighlightColorStart = getColorWithAlpha(0.0f, color);
        this.mHighlightColorEnd = getColorWithAlpha(0.15f, color);
        this.mPreHightlightBackground = mChildView.getBackground();
        if (this.mPreHightlightBackground != null) {
            // A background that the checker recognises as a click drawable skips the highlight and
            // leaves the view untouched.
            if (DrawableCheckerFactory.forDrawable(this.mPreHightlightBackground).isClickDrawable(this.mPreHightlightBackground)) {
                return;
            }
        }
        boolean isAnimatorDurationScaleDisable = isAnimatorDurationScaleDisable();
        OriginLog.infoWithTag(TAG, "hidlightBackgroundInternal: animatorDurationScaleDisable = " + isAnimatorDurationScaleDisable + ";mHighlightColorStart = " + mHighlightColorStart + ";mHighlightColorEnd = " + mHighlightColorEnd + ";mPreHightlightBackground = " + mPreHightlightBackground);
        // 禁用动画
        if (isAnimatorDurationScaleDisable) {
            // With animations off, the child shows the end color as a solid background. It gets
            // the saved background back after mHighlightInDuration + mHighlightOutDuration, which
            // is 350 + 350 = 700 ms by default.
            mColorDrawale = new ColorDrawable(mHighlightColorEnd);
            ViewUtils.setBackgroundDrawable(mChildView, mColorDrawale);
            mChildView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setBackgroundDrawable(mChildView, mPreHightlightBackground);
                }
            }, mHighlightInDuration + mHighlightOutDuration);
        } else {
            final LayerDrawable layerDrawable;
            // Two layers keep the original background under the color: index 0 holds the saved
            // drawable and index 1 the color, each given an id equal to its index. The
            // single-layer branch, used below SDK 29 when there is no saved background, gives its
            // one color layer the HIGHLIGHT_DRAWABLE id so the updates below can still replace it
            // by id.
            if (Build.VERSION.SDK_INT >= 29 || mPreHightlightBackground != null) {
                layerDrawable = new LayerDrawable(new Drawable[]{mPreHightlightBackground, new ColorDrawable(mHighlightColorStart)});
                layerDrawable.setId(SRC_DRAWABLE, SRC_DRAWABLE);
                layerDrawable.setId(HIGHLIGHT_DRAWABLE, HIGHLIGHT_DRAWABLE);
            } else {
                layerDrawable = new LayerDrawable(new Drawable[]{new ColorDrawable(mHighlightColorStart)});
                layerDrawable.setId(SRC_DRAWABLE, HIGHLIGHT_DRAWABLE);
            }
            final Interpolator enterInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
            // Fades the overlay in from alpha 0 to the end color over mHighlightInDuration (350 ms
            // by default).
            ValueAnimator enterAnimator = ValueAnimator.ofArgb(mHighlightColorStart, mHighlightColorEnd);
            enterAnimator.setInterpolator(enterInterpolator);
            enterAnimator.setDuration(mHighlightInDuration);
            enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The shared mColorDrawale is created on the first frame and recolored
                    // afterwards. Putting it into the layer and resetting the background on each
                    // frame makes the child redraw with the new color.
                    if (mColorDrawale == null) {
                        mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
                    } else {
                        mColorDrawale.setColor((Integer) animation.getAnimatedValue());
                    }
                    layerDrawable.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                    mChildView.setBackground(layerDrawable);
                }
            });
            enterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling the set also cancels this animator, which restores the saved
                    // background so an interrupted highlight leaves no overlay behind.
                    mChildView.setBackground(mPreHightlightBackground);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            final Interpolator outInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);
            // Fades the overlay back out to alpha 0 over mHighlightOutDuration; both its end and
            // its cancel restore the saved background.
            ValueAnimator outAnimator = ValueAnimator.ofArgb(mHighlightColorEnd, mHighlightColorStart);
            outAnimator.setInterpolator(outInterpolator);
            outAnimator.setDuration(mHighlightOutDuration);
            outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mColorDrawale == null) {
                        mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
                    } else {
                        mColorDrawale.setColor((Integer) animation.getAnimatedValue());
                    }
                    layerDrawable.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                    mChildView.setBackground(layerDrawable);
                }
            });
            outAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mChildView.setBackground(mPreHightlightBackground);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mChildView.setBackground(mPreHightlightBackground);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            hidlightInOut = new AnimatorSet();
            // playSequentially starts the fade-out only after the fade-in ends, for 700 ms in
            // total by default. The set is kept so the next highlight can cancel it.
            hidlightInOut.playSequentially(enterAnimator, outAnimator);
            hidlightInOut.start();
        }
    }

    /**
     * 需要执行高亮操作的item的position
     */
    public void highlightBackground(final int itemPosition) {
        // The flag is set now, but the highlight runs after mHighlightDelay (600 ms), uses the
        // default color, and may first scroll the item into view.
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0);
            }
        }, mHighlightDelay);
    }

    @Override
    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    public boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    public boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    public boolean isVFastScrollerEnable() {
        return isVFastScrollerEnable;
    }

    /**
     * 设置是否在highlightBackground中主动滚动到Item位置
     */
    public void needScroll(boolean isNeedScroll) {
        this.mNeedScroll = isNeedScroll;
        OriginLog.infoWithTag(TAG, "cancelScroll: needScroll : " + this.mNeedScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the fast scroller is enabled through XML it is built here, and the scroll totals
        // are reseeded on the next onScrolled.
        initVFasterScroller();
        isFirstScroll = true;
    }

    @Override
    public void onBreakPointChange(GridOp op) {
        OriginLog.debugWithTag(TAG, "onBreakPointChange : " + op.toString());
        curGridOp = op;
        // Grid space and margins arrive in dp and are converted to pixels before use.
        int dx = DensityUtils.dpToPxSystem(op.getGridLayout().getSpace());
        int dm = DensityUtils.dpToPxSystem(op.getGridLayout().getMargins());
        int tempSum = op.getGridLayout().getSum();
        int span = (int) op.getGridPair().getSpan();
        int childSpan = (int) op.getGridChild().getSpan();
        OriginLog.debugWithTag(TAG, "onBreakPointChange gridSpace:" + dx + ", gridMargins:" + dm + ", span:" + span + ", spanSum:" + tempSum + ", childSpan:" + childSpan);
        // Decorations are rebuilt only when the grid sum differs from the last applied one.
        // spanSum is updated even when the manager is neither kind, so that sum does not trigger a
        // rebuild later.
        if (spanSum != tempSum) {
            if (getLayoutManager() instanceof GridLayoutManager) {
                // For a GridLayoutManager the span comes straight from the op's grid pair, with
                // the full space as spacing; the manager's own span count is not changed here.
                setGridRules(span, dx, dm);
                // The span listener from setGridSpanListener is notified only when one is set.
                if (spacingListener != null) {
                    spacingListener.onValueChanged(span);
                }
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // For staggered grids the column count is the grid sum divided by the child span,
                // and half the space is used as spacing. A sum of 12, child span 4, space 24px and
                // margin 48px gives 3 columns, 12px spacing and m = 48 - 12 = 36.
                int realSpan = tempSum / childSpan;
                int spacing = dx / 2;
                int m = dm - spacing;
                setGridRules(realSpan, spacing, m);
                if (spacingListener != null) {
                    spacingListener.onValueChanged(realSpan);
                }
            }
            spanSum = tempSum;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate receives the new configuration after the platform has handled it, so its
        // indent state follows rotation and resizing.
        mVGridDelegate.updateConfiguration(newConfig);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        OriginLog.debugWithTag(TAG, "onInterceptTouchEvent: " + MotionEvent.actionToString(e.getAction()) + ", mCurrentVelocity:" + mCurrentVelocity
                + ", isScrollClickable:" + isScrollClickable);
        // Only ACTION_DOWN is examined, and the touch speed is reported to the listener before the
        // decision is made.
        if (isScrollClickable && e.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onTouchSpeedChanged(String.valueOf(mCurrentVelocity));
            }
            // 滑动速度低于阈值时不拦截，让子View处理点击
            if (mCurrentVelocity > 0 && mCurrentVelocity < VELOCITY_THRESHOLD) {
                // Returning false lets the child under the finger receive the tap while slow
                // scrolling continues. A speed of 0 or a speed at or above 160 defers to
                // RecyclerView's own handling.
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public boolean onKeyScrollTopBack() {
        // Uses the spring setting from setIsSpringEffect or from the last scrollTopBack call, and
        // always reports the key as handled.
        scrollTopBack(mIsSpringEffect);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The refresh is posted so it runs after this layout pass; -2 and the null arguments are
        // passed as given.
        if (isReferenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    OriginLog.debugWithTag(TAG, "onLayout filterBreakPoint");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Going idle ends any scroll-to-top run. When speed tracking is on, it also resets the
        // speed to 0 and reports "0.0", so a later touch-down is not treated as slow scrolling.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            scrollTopBack = false;
            if (isScrollClickable) {
                mCurrentVelocity = 0;
                if (listener != null) {
                    listener.onScrollSpeedChanged(String.valueOf(0.0f));
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only the first callback after attach, with both totals still 0, seeds them from the
        // platform's scroll offset, so a list restored at an offset starts from its real position.
        if (mScrolledDy == 0 && mScrolledDx == 0 && isFirstScroll) {
            //在init的时候，去拿系统自带的滚动位置
            mScrolledDx = computeHorizontalScrollOffset();
            mScrolledDy = computeVerticalScrollOffset();
            isFirstScroll = false;
            OriginLog.debugWithTag(TAG, "onScrolled isFirstScroll mScrolledDx:" + mScrolledDx + ", mScrolledDy:" + mScrolledDy);
        }
        mScrolledDx += dx;
        mScrolledDy += dy;
        { // 累计误差在±1以内时归零
            if (mScrolledDx >= -1 && mScrolledDx <= 1) {
                mScrolledDx = 0;
            }
            if (mScrolledDy >= -1 && mScrolledDy <= 1) {
                mScrolledDy = 0;
            }
        }

        // Fires once per scrollTopBack run. When the vertical offset drops under 24dp while the
        // flag is set, the flag is cleared before the callback, so it cannot fire again until the
        // next scrollTopBack.
        if (scrollTopExpandListener != null) {
            int offset = computeVerticalScrollOffset();
            OriginLog.debugWithTag(TAG, "offset:" + offset + ", scrollTopBack:" + scrollTopBack);
            if ((offset < DensityUtils.dpToPxSystem(24f)) && scrollTopBack) {
                scrollTopBack = false;
                scrollTopExpandListener.onAction();
            }
        }
        if (!isScrollClickable) {
            return;
        }
        // Scroll callbacks that arrive while the list is idle are not measured.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            return;
        }
        // The axis with the larger delta is measured; ties count as vertical.
        boolean isVertical = Math.abs(dx) <= Math.abs(dy);
        long nowTime = System.currentTimeMillis();
        int distance = isVertical ? dy : dx;
        if (lastScrollTime != 0 && nowTime - lastScrollTime > 0) {
            // Velocity is taken from this step's delta, per elapsed millisecond, scaled to
            // seconds. For example, a delta of 8 over 16 ms gives 8 * 1000 / 16 = 500. A zero or
            // negative time gap leaves the last value in place.
            mCurrentVelocity = Math.abs(distance) * 1000 / (nowTime - lastScrollTime);
        }
        // lastScrollTime starts at 0, so the very first measured callback only records the time.
        // It is never reset, so the first callback of a later scroll divides by the whole gap
        // since the previous one.
        lastScrollTime = nowTime;
        lastPosition = distance;
        OriginLog.debugWithTag(TAG, "mCurrentVelocity: " + mCurrentVelocity + "isVertical:" + isVertical);
        if (listener != null) {
            listener.onScrollSpeedChanged(String.valueOf(mCurrentVelocity));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    /**
     * 移除某一个平移监听器
     *
     * @param translationListener 监听器
     */
    public void removeCustomTranslationListener(TranslationListener translationListener) {
        mVViewTranslationListeners.remove(translationListener);
    }

    @Override
    public void resetIndent() {
        getGridContainer().resetIndent();
    }

    public void scrollTopBack(boolean isSpringEffect, int duration) {
        // Nothing happens when the scrolled distance plus the top padding is 0, that is, the list
        // is already at its top with no top padding to cover.
        if (getScrolledDy() + getPaddingTop() == 0) {
            return;
        }
        scrollTopBack = true;
        // The distance back is the tracked totals plus the start and top padding, and the flag
        // arms the expand callback in onScrolled.
        scrollTopBack(isSpringEffect, getScrolledDx() + getPaddingStart(), getScrolledDy() + getPaddingTop(), duration);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);

    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    @Override
    public void setCustomResponsiveState(ResponsiveInfo customResponsiveState) {
        getGridContainer().setCustomResponsiveState(customResponsiveState);
    }

    /**
     * 动态设置折叠屏分栏间距
     *
     * @param foldPageMargin 折叠屏分栏间距
     */
    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    @Override
    public void setFullColumn(boolean isFullColumn) {
        getGridContainer().setFullColumn(isFullColumn);

    }

    @Override
    public void setGridIndent(boolean useGridIndent) {
        getGridContainer().setGridIndent(useGridIndent);

    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    public void setGridSpanListener(IndexListener spacingListener) {
        // Notified with the new column count from onBreakPointChange; null stops notifications.
        this.spacingListener = spacingListener;
    }

    @Override
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    public void setIsSpringEffect(boolean isSpringEffect) {
        // Read by onKeyScrollTopBack, and overwritten by every four-argument scrollTopBack call.
        mIsSpringEffect = isSpringEffect;
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        getGridContainer().setLeftSplitScreen(isLeftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    public void setScrollTopBack(boolean scrollTopBack) {
        this.scrollTopBack = scrollTopBack;
    }

    public void setScrollTopExpandListener(com.torviria.widget.recyclerview.ActionCallback scrollTopExpandListener) {
        this.scrollTopExpandListener = scrollTopExpandListener;
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        getGridContainer().setSplitScreen(isSplitScreen);
    }

    @Override
    public void setTranslationX(float translationX) {
        // A disabled axis keeps the view where it is, but listeners are still told the requested
        // value.
        if (translationXEnable) {
            super.setTranslationX(translationX);
        }
        invokeTranslationListener(translationX, TRANSLATION_TYPE_X);
    }

    /**
     * 控制x轴平移效果
     *
     * @param translationXEnable x轴平移控制
     */

    public void setTranslationXEnable(boolean translationXEnable) {
        this.translationXEnable = translationXEnable;
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnable) {
            super.setTranslationY(translationY);
        }
        // Vertical translation is also passed to the fast scroller as an overscroll offset when
        // the scroller is enabled.
        invokeVFastScroller_onScrollChanged(translationY);
        invokeTranslationListener(translationY, TRANSLATION_TYPE_Y);
    }

    /**
     * 控制y轴平移效果
     *
     * @param translationYEnable y轴平移控制
     */
    public void setTranslationYEnable(boolean translationYEnable) {
        this.translationYEnable = translationYEnable;
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnable) {
            super.setTranslationZ(translationZ);
        }
        invokeTranslationListener(translationZ, TRANSLATION_TYPE_Z);
    }

    /**
     * 控z轴平移效果
     *
     * @param translationZEnable z轴平移控制
     */
    public void setTranslationZEnable(boolean translationZEnable) {
        this.translationZEnable = translationZEnable;
    }

    /**
     * 修改快速滑动条的padding值
     *
     * @param rect 需要设置的padding值
     */
    public void setVFastSCrollerPadding(Rect rect) {
        // A null rect, or one equal to the current padding, is ignored.
        if ((null == rect) || rect.equals(mRectFFasterScrollPadding)) {
            return;
        }
        final Object tag = mTagVFastScroll;
        // Without a built scroller the call changes nothing, and the stored padding stays as it
        // was for the next build.
        if (!(tag instanceof FastScroller)) {
            return;
        }
        FastScroller vFastScroller = (FastScroller) tag;
        // The stored rect is updated in place and handed to the scroller, so
        // getVFastSCrollerPadding returns the new values.
        mRectFFasterScrollPadding.set(rect);
        vFastScroller.setInsetRect(mRectFFasterScrollPadding);
    }

    /**
     * 快速滑动条开关
     *
     * @param enable 开关
     */
    public void setVFastScrollerEnable(boolean enable) {
        // Repeating the current state is a no-op, so a second enable never rebuilds the scroller.
        if (enable == isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(enable);
    }

    public void smoothScrollToPositionWithOffset(int position, int offset) {
        // Uses whichever interpolator is current, either the default Bezier curve or the spring
        // left by scrollTopBack; offset is passed as the scroller's time offset.
        InterpolatedSmoothScroller interpolatedSmoothScroller = new InterpolatedSmoothScroller(getContext(), bezierinterpolator);
        interpolatedSmoothScroller.setTimeOffset(offset);
        // A reverse layout flips the horizontal scroll direction.
        interpolatedSmoothScroller.setDefaultHorizontalForward(getReverseLayout());
        interpolatedSmoothScroller.setTargetPosition(position);
        // A layout manager must be set before calling, because it is dereferenced directly here.
        getLayoutManager().startSmoothScroll(interpolatedSmoothScroller);
    }

    /**
     * Both callbacks receive the speed as a string in pixels per second. onTouchSpeedChanged fires
     * on touch-down, and onScrollSpeedChanged fires on each measured scroll step and on idle.
     */
    public interface SpeedListener {
        void onTouchSpeedChanged(String mVelocity);

        void onScrollSpeedChanged(String mVelocity);
    }

    // 平移回调接口
    public interface TranslationListener {
        /**
         * View的z轴平移变化监听器
         *
         * @param translation 在z轴上变化的位置
         */
        default void onTranslationZChanged(float translation) {
        }

        /**
         * View的平移变化监听器
         *
         * @param translation 在y轴上变化的位置
         */
        default void onTranslationYChanged(float translation) {
        }

        /**
         * View的平移变化监听器
         *
         * @param translation 在x轴上变化的位置
         */
        default void onTranslationXChanged(float translation) {
        }
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void refreshViewIndent(View childView) {
        getGridContainer().refreshViewIndent(childView);
    }

    /**
     * 判断是否为非平移类型
     *
     * @param targetType 平移类型
     * @return 不是x、y、z轴平移类型时返回true
     */
    private static boolean isAvaliableTransType(int targetType) {
        // Returns true for values that are not one of the three tags, which makes
        // invokeTranslationListener skip them.
        if (targetType != TRANSLATION_TYPE_X && targetType != TRANSLATION_TYPE_Y && targetType != TRANSLATION_TYPE_Z) {
            return true;
        }
        return false;
    }

    // 适用于不同响应式场景
    private GridIndentDelegate mVGridDelegate;

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Returning this routes breakpoint updates from bound grid rules to onBreakPointChange.
        return this;
    }

    public VRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        G2DebugUtils.attachVersionTag(this, "6.0.0.4");
        // The field is final, so the theme check is fixed for the view's lifetime. The delegate is
        // created before loadAttr reads the fast-scroller attributes, and the scroller itself
        // waits for attach.
        isApplyGlobalTheme = ResourceUtils.isApplyGlobalTheme(context);
        mVGridDelegate = new GridIndentDelegate(this, context, attrs, defStyle, com.torviria.widget.recyclerview.StyleResIds.styleId);
        loadAttr(attrs, defStyle);
    }

    /**
     * 高亮动画,设置mNeedScroll为false时，不主动滑动到指定的位置
     *
     * @param itemPosition 需要条亮的position
     * @param delay        动画延迟
     */
    public void highlightBackground(final int itemPosition, long delay) {
        // Unlike the one-argument form, the delay comes from the caller; the color is still the
        // default.
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0);
            }
        }, delay);
    }

    /**
     * 回滚到顶部
     *
     * @param isSpringEffect true 弹簧效果，否则正常滑动
     */
    public void scrollTopBack(boolean isSpringEffect) {
        scrollTopBack(isSpringEffect, SCROLL_DURATION);
    }

    /**
     * 高亮动画,设置mNeedScroll为false时，不主动滑动到指定的位置
     *
     * @param itemPosition 需要条亮的position
     * @param delay        动画延迟
     * @param color        自定义的颜色
     */
    public void highlightBackground(final int itemPosition, long delay, final int color) {
        // A non-zero color replaces the default, but only its RGB is used because the alpha is
        // recomputed.
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, color);
            }
        }, delay);
    }

    /**
     * 弹簧回滚函数
     */
    public void scrollTopBack(boolean isSpringEffect, int orgX, int offsetX) {
        // Goes through the four-argument form, so the scrollTopBack flag is not set and
        // scrollTopExpandListener does not fire for this scroll.
        scrollTopBack(isSpringEffect, orgX, offsetX, SCROLL_DURATION);
    }

    /**
     * @param orgX      x方向滚动距离
     * @param offsetX   y方向滚动距离
     * @param isSpring  是否带弹簧效果
     * @param durations 滑动时间，当前实现未使用
     */
    public void scrollTopBack(boolean isSpring, int orgX, int offsetX, int durations) {
        // Stores the chosen mode so onKeyScrollTopBack repeats it.
        mIsSpringEffect = isSpring;
        if (isSpring && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SpringInterpolator springInterpolator = new SpringInterpolator(0, 1, 1f, 0f, 1);
            bezierinterpolator = springInterpolator;
            // The spring path scrolls by the negated distances, using the spring's own duration
            // and a 0.0001 value threshold.
            int slideAnimTime = (int) springInterpolator.getDuration();
            springInterpolator.setValueThreshold(0.0001f);
            smoothScrollBy(-orgX, -offsetX, bezierinterpolator, slideAnimTime);
        } else {
            if (findFirstVisibleItemPosition() > 50) { // 先跳转到较近位置，再平滑滚动到顶部
                // Lists past item 50 jump to item 50 first; from item 300, for example, the smooth
                // scroll then only covers items 50 down to 0.
                scrollToPosition(50);
            }
            smoothScrollToPositionWithOffset(0, 0);
        }
    }
}
