/*
 * Shows a themed drop-down list anchored to a view. It builds its own rows from DropDownListItem
 * data unless a caller supplies an adapter through setAdapter. On show() it refreshes responsive
 * metrics and colors, measures every row to size the window, and computes offsets from either the
 * anchor's bounds or a finger point inside the anchor. It then maps the side it chose to an
 * animation style and to offsetState. After the base window is shown, it removes the list's
 * dividers and selector, hooks shadow, blur and background handling onto the list's parent, and
 * registers window-attach, focus and dismiss hooks. Theme callbacks and configuration or focus
 * changes write the same color fields that the row adapter reads when it binds rows.
 */
package com.torviria.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.animation.resource.ResIdsView;

import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurStateListener;
import com.torviria.core.blur.CornerRadii;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.G2CornerUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.ResponsiveCalculator;
import com.torviria.widget.responsive.ResponsiveInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The VThemeIconUtils.ISystemColorRom14 callbacks choose text, selection, icon, scrollbar and
 * background colors. The view-tree and ComponentCallbacks hooks re-run onConfigurationChanged when
 * focus returns or the configuration changes while the popup shows.
 */
public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14,
        ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
    /**
     * Adapter passed through setAdapter. When non-null it takes precedence over itemAdapter for
     * measuring, refreshing and row creation, and show() then skips building rows from itemInfos.
     */
    private ListAdapter adapter;
    private int dropDownItemWidth;
    /**
     * Row adapter this class creates lazily on the first show() that has no caller adapter. Every
     * color setter checks it for null, so colors set before the first show() only reach it through
     * the fields it reads at bind time.
     */
    private ItemAdapter itemAdapter;
    private Integer itemIconSize; // 列表项右侧图标大小
    private Integer itemStartIconSize; // 列表项左侧图标大小
    /**
     * When set, this overrides whatever setPrimaryColor passes to the adapter's textColor, which
     * tints the expand view of rows that have a divider.
     */
    private ColorStateList customColorList;
    /**
     * When set, this overrides whatever setAdapterSecondaryColor passes to the adapter's
     * secondaryColor, which tints the divider view in large-font rows.
     */
    private ColorStateList customColorListNight;
    /**
     * Explicit title and icon color for selected rows when useSystemSelectColor is off. It is also
     * the fallback icon color in setViewDefaultColor and the seed color given to
     * PopupItemPresenter.
     */
    private int itemTextColor;
    private ValueAnimator showAnimator;
    private int textMenuColor;
    /**
     * This can be fractional: with 4.5, measureAdapterSize counts four full rows plus half of the
     * fifth row toward the window height.
     */
    private float maxListHeight; // 最大列表高度（以列表项个数计）
    private ValueAnimator dismissAnimator;
    private Animator.AnimatorListener showListener;
    /**
     * Window state from ResponsiveInfo, recorded on show(). onConfigurationChanged compares it
     * with the fresh state and re-runs show() when they differ.
     */
    public int displayMode;
    private Animator.AnimatorListener dismissListener;
    private ResponsiveInfo responsiveState;
    private boolean blurBackground;
    private Drawable savedBackground;
    /**
     * Extra pixels added on top of the computed horizontal offset. In right-to-left layouts
     * updateAnchorOffsets subtracts it instead.
     */
    private int defaultOffsetHor;
    /**
     * Extra pixels added to the computed vertical offset. With reverseVerticalOffset it is
     * subtracted when the popup opens above the anchor.
     */
    private int defaultOffsetVer;
    /**
     * Caller drawable from setBackgroundDrawable. While it is null, the theme callbacks tint a
     * fallback drawable with backgroundColorRes instead of reusing it.
     */
    private Drawable background;
    private ValueAnimator alphaAnimator;
    /**
     * Previous anchor, captured in setAnchorView, so that updateAnchorSelected can clear its
     * selected state once the anchor changes.
     */
    private WeakReference<View> lastSelectedView;
    /**
     * Touch point inside the anchor, in anchor-local pixels, used only when anchorFollowsFinger is
     * true. updateAnchorFollowFinger places the popup relative to loc plus these values.
     */
    private int followFingerTouchY;
    /**
     * Live dismiss hook for the current showing, created in show() and set to null by its own
     * onDismiss. Its presence tells onDismiss that cleanup has not yet run.
     */
    private PopupDismissListener dismissHandler;
    /**
     * Optional parallel arrays turned into DropDownListItem rows by buildItems on each show(). The
     * icons, enabled flags and checked flags are matched to the titles by index.
     */
    private String[] itemTitles;
    private int followFingerTouchX;
    private List<Drawable> itemIcons;
    private Boolean[] itemEnabledFlags;
    private Boolean[] itemCheckedFlags;
    /**
     * Parent of the ListView inside the shown window. Shadow, blur, background, night-mode and
     * window listeners all attach here, and setBackgroundInternal does nothing until it is set.
     */
    private View listContainer;
    /**
     * Optional view whose window position is the origin for anchor coordinates and whose size
     * stands in for the screen. When it is null, resolveAnchorRoot falls back to the content view
     * or the root view.
     */
    private View anchorRootView;
    private PopupWidthProvider widthProvider;
    /**
     * Requested opening side. Values 0 and 2 test room below the anchor and 1 and 3 test room
     * above it. For the horizontal axis, 0 and 1 align with an anchor edge and 2 and 3 center on
     * it.
     */
    private int animationDirection = 0;
    /**
     * Side actually chosen by updateAnimationStyle. measureAdapterSize treats 0 and 2 as below and
     * any other value as above when it caps the height.
     */
    private int offsetState = 0;
    /**
     * Layout passed to ViewUtils.inflateViewStub for each new row. Its name notwithstanding, it is
     * not compared with displayMode.
     */
    private int defaultDisplayMode = PopupLayoutIds.layoutSlot2;
    private boolean attachEnabled = true;
    /**
     * Callers' dismiss listeners. onDismiss iterates over a copy, so a listener may add or remove
     * listeners while it is being called.
     */
    private Set<PopupWindow.OnDismissListener> dismissListeners = new HashSet<>();
    private Set<PopupStateListener> popupListeners = new HashSet<>();
    /**
     * False until the first window-focus gain after show(). Every later focus gain triggers a full
     * onConfigurationChanged refresh.
     */
    private boolean focusReacquired = false;
    private boolean springEffectEnabled = false; // 是否启用弹簧效果
    private boolean useDefaultMaxWidth = true;
    private boolean useDefaultMinWidth = true;
    /**
     * Upper bound for the window width, where -1 means none. While useDefaultMaxWidth is true,
     * refreshResponsiveState overwrites it on every show.
     */
    private int maxWidth = -1;
    private int minWidth = -1;
    /**
     * Window height last computed by measureAdapterSize or computeVerticalOffset. The offset
     * methods read it to decide whether the popup fits above or below.
     */
    private int dropDownHeight = 0;
    /**
     * When non-null, every row's press drawable uses this color list, ahead of ripple,
     * global-theme and selector colors.
     */
    private ColorStateList clickColorOverride = null;
    /**
     * Despite the name, this gates only the rebuild of normalTextColor in refreshColors and
     * setViewDefaultColor.
     */
    private boolean applyIconTint = true;
    private boolean applyTextColor = true;
    private boolean applyTextColorSecondary = true;
    private ColorStateList normalTextColor = null;
    private ColorStateList normalSecondaryColor = null;
    private ColorStateList selectedTextColor = null;
    /**
     * When true, titles use the selectedTextColor state list and the row's selected and activated
     * flags pick the color. When false, selected rows get itemTextColor directly.
     */
    private boolean useSystemSelectColor = true;
    private int itemTextSize = -1; // 列表项文本大小
    private int itemFontSize = -1; // 列表项字体大小
    /**
     * When false, setHeightInternal ignores every request and the window keeps its default or last
     * height.
     */
    private boolean heightLimited = true;
    private boolean customMaxListHeight = false;
    /**
     * Rotation recorded when the adapter was last attached. updateDisplayMode re-attaches the
     * adapter when ResponsiveInfo reports a different rotation.
     */
    private int currentDisplayMode = 0;
    /**
     * Passed to the style helper to decide whether row contents align to the top. The result also
     * selects row paddings and divider margins.
     */
    private boolean alignTopEnabled = true;
    private boolean useRippleColor = false; // 是否启用水波纹效果
    private int rippleColor = -1; // 水波纹颜色
    private int rippleRadius = -1; // 水波纹半径
    private BlurConfig blurConfig = new BlurConfig();
    /**
     * Enables the fallback where neither side has room. Follow-finger placement then uses the
     * larger side, and measureAdapterSize caps the height to the space on the chosen side.
     */
    private boolean flagSpaceAvailable = false;
    private boolean hasSpaceBelow = true; //底部是否有足够的空间显示菜单
    private boolean hasSpaceAbove = true; //顶部是否有足够的空间显示菜单
    private boolean useDynamicColor = true;
    private boolean ignoreRtl = false;
    /**
     * Hard cap on window height, where -1 means no cap. setHeightInternal applies it after every
     * other calculation.
     */
    private int maxHeightLimit = -1; // 最大高度限制
    /**
     * Pixels reserved at the bottom of the placement area. When it is -1, the taskbar height read
     * from system settings is used instead.
     */
    private int bottomInset = -1; // 底部边距
    private boolean fullScreenStatusBar = false;
    /**
     * In follow-finger placement above the finger, allows the popup to be pinned at the bottom
     * edge when the finger is within marginVer of it.
     */
    private boolean clampToBottomEdge = true;
    private SharedPopupResourceResolver styleHelper = SharedPopupResourceResolver.getInstance();
    private boolean reverseVerticalOffset = false; // 是否反转垂直偏移
    //阴影
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        // Runs on every layout of the list container. It makes shadows black, sets the elevation,
        // and positions the shadow light source and its alphas through reflective View methods. If
        // any lookup or call throws, it falls back to a dimension-based elevation and the helper's
        // shadow color, and logs the failure.
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // 设置视图外观的边界框外部发出的阴影颜色为黑色
                    view.setOutlineSpotShadowColor(Color.BLACK);
                    view.setOutlineAmbientShadowColor(Color.BLACK);
                }
                Class<?> viewClass = Class.forName("android.view.View");
                Method setLightSourceGeometry = viewClass.getMethod("setLightSourceGeometry", float.class,
                        float.class, float.class, float.class);
                Method setLightSourceAlpha = viewClass.getMethod("setLightSourceAlpha", float.class, float.class);
                view.setElevation(baseElevation);
                setLightSourceGeometry.setAccessible(true);
                // 0,0是光源的x,y
                setLightSourceGeometry.invoke(view, 0f, 0f, ResourcesUtils.toPixelValue(3333),
                        ResourcesUtils.toPixelValue(883));
                setLightSourceAlpha.setAccessible(true);
                float[] alphas = styleHelper.getShadowAlphas(VListPopupWindow.this.context, romVersion);
                setLightSourceAlpha.invoke(view, alphas[0], alphas[1]);
                view.invalidate();
            } catch (Exception e3) {
                view.setElevation(ResourcesUtils.getDimensionPixelSizeSafe(VListPopupWindow.this.context,
                        PopupDimenIds.dimenSlot7));
                int shadowColor = styleHelper.getShadowColor(VListPopupWindow.this.context, romVersion);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    view.setOutlineSpotShadowColor(shadowColor);
                }
                OriginLog.errorWithTag("VListPopupWindow", "setLightSourceGeometry: " + e3);
            }
        }
    };
    /**
     * Fans the before-show and after-show events out to popupListeners. Each event iterates over a
     * snapshot, so listeners can change the set while being called, and null entries are skipped.
     */
    private PopupStateListener popupStateDispatcher = new PopupStateListener() {
        @Override
        public void onBeforeShow(VListPopupWindow popup) {
            Set<PopupStateListener> tempListeners = new HashSet<>();
            ArrayUtils.addAll(tempListeners, popupListeners);
            for (PopupStateListener listener : tempListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onBeforeShow(popup);
            }
        }

        @Override
        public void onAfterShow(VListPopupWindow popup) {
            Set<PopupStateListener> tempListeners = new HashSet<>();
            ArrayUtils.addAll(tempListeners, popupListeners);
            for (PopupStateListener listener : tempListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onAfterShow(popup);
            }
        }
    };
    /**
     * Bound to the main looper. A message with what 100 re-runs onConfigurationChanged with the
     * context's current configuration. Each row view is given this handler in getView.
     */
    private Handler configHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                VListPopupWindow.this.onConfigurationChanged(
                        VListPopupWindow.this.context.getResources().getConfiguration());
            }
        }
    };
    /**
     * Row model shared by show(), onConfigurationChanged and syncCheckedItems. setItemInfo
     * replaces it, and buildItems appends to it and removes duplicates.
     */
    private List<DropDownListItem> itemInfos = new ArrayList<>();
    /**
     * 列表项选择模式：0-无选择，1-单选，2-多选
     */
    private int choiceMode = 0;
    /**
     * 列表样式，决定选中状态的视觉展示方式 (0-4)
     */
    private int listStyle = 0;
    /**
     * Selects updateAnchorFollowFinger instead of updateAnchorOffsets in show(), so the popup is
     * placed relative to followFingerTouchX and followFingerTouchY.
     */
    private boolean anchorFollowsFinger = false; // 锚点是否跟随手指
    private int marginVer = ResourcesUtils.toPixelValue(4); // 弹出窗口垂直方向与屏幕的边距
    private int marginHor = ResourcesUtils.toPixelValue(4); // 弹出窗口水平方向与屏幕的边距
    /**
     * True until a caller sets a horizontal offset. While true, the placement methods overwrite
     * the horizontal offset on each show(). resetDefaultOffsets sets this flag and
     * defaultOffsetVerFlag back to true.
     */
    private boolean defaultOffsetHorFlag = true;
    private boolean defaultOffsetVerFlag = true;
    /**
     * Read once at construction and passed to VThemeIconUtils.applySystemColor, which picks the
     * color callback this class receives.
     */
    private boolean useSystemColor = VThemeIconUtils.isFollowSystemColor();
    private boolean applyGlobalTheme = false;
    private int backgroundColorRes = 0; //背景色
    private int bottomOffset = 0;
    /**
     * When true, applyBackgroundBlur treats the background as restorable even when a caller
     * drawable exists.
     */
    private boolean blurLocked = false;
    // 此处 context 尚未赋值
    private boolean blurEnabled = BlurUtils.isGlobalBlurEnabled(getContext());
    private boolean useAlphaAnchorEffect = false;
    private int fixedAnimationStyle = -1;
    /**
     * Overrides the height getScreenHeight reports when it is not -1. Both the vertical fit checks
     * and the height cap use it.
     */
    private int fixedScreenHeight = -1;
    private Context context;
    /**
     * Merged ROM version read in the constructor. Many thresholds compare it, such as below 15 for
     * dynamic day and night colors and below 7 for the dynamic-color background.
     */
    private float romVersion;
    /**
     * Read from the style helper once. When false, updateAnchorSelected returns at once, so
     * neither alpha nor selected-state feedback reaches the anchor.
     */
    private boolean anchorAnimatorAllowed;
    private int[] dividerMargins;
    private int dividerHeight;
    /**
     * Night-mode bits of the last seen configuration. updateUiMode refreshes colors only when
     * these bits change.
     */
    private int uiModeValue;
    private PopupItemPresenter popupColorHelper;
    private float baseElevation;

    /**
     * Returns the context stored by the four-argument constructor. It is null while field
     * initializers run, before the constructor body assigns it.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Null listeners are ignored. The set is a HashSet, so adding the same listener twice keeps
     * one entry.
     */
    public synchronized void addDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        dismissListeners.add(onDismissListener);
    }

    /**
     * Binds DropDownListItem rows into four layout variants, for first, middle, last and only row.
     * It styles each row from the outer popup's fields at bind time, so color changes take effect
     * on the next notifyDataSetChanged or rebind.
     */
    private final class ItemAdapter extends BaseAdapter {
        private ColorStateList textColor;
        private ColorStateList secondaryColor;
        private int selectorColor;
        private List<DropDownListItem> items;
        private LayoutInflater inflater;

        public ItemAdapter() {
            // The selector color is chosen once here. The theme callbacks replace it through
            // setSelectorColor later.
            selectorColor = styleHelper.getSelectorColor(context, romVersion, isApplyGlobalTheme());
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public void setSelectorColor(int selectorColor) {
            this.selectorColor = selectorColor;
        }

        public void setTextColor(ColorStateList colorStateList) {
            this.textColor = colorStateList;
        }

        public void setSecondaryColor(ColorStateList colorStateList) {
            this.secondaryColor = colorStateList;
        }

        public void setItems(List<DropDownListItem> items) {
            // The adapter keeps its own list, separate from the caller's list and from itemInfos,
            // and this replaces its contents.
            ArrayUtils.replaceAll(this.items, items);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return ArrayUtils.getItem(this.items, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Four types match the four layouts chosen in getView, so recycled views are never
            // reused across different layouts.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the first of several rows, 3 the only row, 2 the last row and 1 any middle
            // row. For three rows the types are 0, 1 and 2, and for a single row the type is 3.
            if (position == 0) {
                return getCount() == 1 ? 3 : 0;
            }
            if (position == getCount() - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Out-of-range positions fall back to BaseAdapter's default, which reports enabled.
            DropDownListItem item = ArrayUtils.getItem(this.items, position);
            if (item == null) {
                return super.isEnabled(position);
            }
            return item.isItemEnabled();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // New views are inflated per layout type. Reused views get their cached holder from
            // the tag, and every property is then set again, because a recycled view carries the
            // previous row's state.
            int itemViewType = getItemViewType(position);
            View view;
            final ItemViewHolder holder;
            if (convertView == null) {
                int listViewLayoutType;
                switch (itemViewType) {
                    case 0:
                        listViewLayoutType = PopupLayoutIds.layoutSlot5;
                        break;
                    case 2:
                        listViewLayoutType = PopupLayoutIds.layoutSlot1;
                        break;
                    case 3:
                        listViewLayoutType = PopupLayoutIds.layoutSlot4;
                        break;
                    default:
                        listViewLayoutType = PopupLayoutIds.layoutSlot3;
                        break;
                }
                view = this.inflater.inflate(listViewLayoutType, null);
                // The stub is inflated right after inflation, before the holder looks up its
                // children, so the holder can find views that live inside it.
                ViewUtils.inflateViewStub(view, PopupViewIds.viewSlot10, defaultDisplayMode);
                holder = new ItemViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                view = convertView;
            }
            boolean shouldStartAlignment = styleHelper.shouldAlignTop(romVersion, alignTopEnabled, responsiveState);
            // Index 0 is the row's minimum height and index 1 the vertical content padding. Both
            // depend on alignment, row type and isLargeFontMode.
            int[] padding = styleHelper.getItemPaddings(VListPopupWindow.this.context, romVersion, responsiveState,
                    shouldStartAlignment, itemViewType, isLargeFontMode());
            // In large-font mode the minimum height is not forced, so taller text can grow the
            // row.
            if (!isLargeFontMode()) {
                ViewUtils.setMinimumHeight(holder.checkContainer, padding[0]);
            }
            // Outer edges get padding: the only row on both sides, the first row on top and the
            // last row at the bottom. In large-font mode every row gets padding on both sides.
            if (itemViewType == 3) {
                ViewUtils.setPaddingTop(holder.contentContainer, padding[1]);
                ViewUtils.setPaddingBottom(holder.contentContainer, padding[1]);
            } else if (itemViewType == 0) {
                ViewUtils.setPaddingTop(holder.contentContainer, padding[1]);
                if (isLargeFontMode()) {
                    ViewUtils.setPaddingBottom(holder.contentContainer, padding[1]);
                }
            } else if (itemViewType == 2) {
                if (isLargeFontMode()) {
                    ViewUtils.setPaddingTop(holder.contentContainer, padding[1]);
                }
                ViewUtils.setPaddingBottom(holder.contentContainer, padding[1]);
            } else if (isLargeFontMode()) {
                ViewUtils.setPaddingTop(holder.contentContainer, padding[1]);
                ViewUtils.setPaddingBottom(holder.contentContainer, padding[1]);
            }
            ((VListItemView) holder.itemView).setHandler(VListPopupWindow.this.configHandler);
            final DropDownListItem item = ArrayUtils.getItem(this.items, position);
            ViewUtils.setTextString(holder.titleView, item.getTitle());
            ViewUtils.setBottomMargin(holder.titleView,
                    styleHelper.getTitleBottomMargin(VListPopupWindow.this.context, romVersion));
            // A positive itemTextSize from the caller wins over the style helper. The 0 passed as
            // unit is TypedValue.COMPLEX_UNIT_PX, so sizes are in pixels.
            if (itemTextSize != -1) {
                ViewUtils.setTextSizeCompat(holder.titleView, 0, itemTextSize);
            } else {
                int textSize = styleHelper.getItemTextSize(VListPopupWindow.this.context, romVersion);
                ViewUtils.setTextSizeCompat(holder.titleView, 0, textSize);
            }
            if (itemFontSize != -1) {
                FontScaleUtils.limitTextViewFontSize(VListPopupWindow.this.context, holder.titleView, itemFontSize);
            }
            // Overseas builds get weight 500 through applyTextWeight, and other builds use the
            // helper's fixed weight.
            if (VRomVersionUtils.isOverseas()) {
                TextWeightUtils.applyTextWeight(holder.titleView, 500);
            } else {
                TextWeightUtils.setTextWeight65(holder.titleView);
            }
            // A missing drawable collapses its icon slot.
            ViewUtils.setVisibilityIfChanged(holder.iconView, item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(holder.endIconView, item.getRightIcon() == null ? View.GONE : View.VISIBLE);
            ViewUtils.setImageDrawable(holder.iconView, item.getLeftIcon());
            ViewUtils.setImageDrawable(holder.endIconView, item.getRightIcon());
            // A null size field means the style helper's size is used, and it is recomputed on
            // every bind.
            if (itemStartIconSize != null) {
                ViewUtils.setLayoutSize(holder.iconView, itemStartIconSize, itemStartIconSize);
            } else {
                int startIconSize = styleHelper.getStartIconSize(VListPopupWindow.this.context);
                ViewUtils.setLayoutSize(holder.iconView, startIconSize, startIconSize);
            }
            if (itemIconSize != null) {
                ViewUtils.setLayoutSize(holder.endIconView, itemIconSize, itemIconSize);
            } else {
                int endIconSize = styleHelper.getEndIconSize(VListPopupWindow.this.context);
                ViewUtils.setLayoutSize(holder.endIconView, endIconSize, endIconSize);
            }
            int startIconMargin = styleHelper.getStartIconMarginEnd(VListPopupWindow.this.context);
            ViewUtils.setMarginEnd(holder.iconView, startIconMargin);
            int checkIconSize = styleHelper.getCheckIconSize(VListPopupWindow.this.context);
            ViewUtils.setLayoutSize(holder.checkIconView, checkIconSize, checkIconSize);
            int marginStart = styleHelper.getIconMarginStart(VListPopupWindow.this.context);
            ViewUtils.setMarginStart(holder.endIconView, marginStart);
            ViewUtils.setMarginStart(holder.checkIconView, marginStart);
            // Colors are bound after the icons are set, because tintIconIfNeeded skips rows whose
            // icon drawable is null.
            bindItemColors(holder, item);

            holder.infoView.setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
            holder.infoView.setContentDescription(
                    VListPopupWindow.this.context.getResources().getString(PopupStringIds.dotDescription));
            // End margin of the check container: the dot variant when the row shows a dot,
            // otherwise the adapt variant, otherwise the plain one.
            int paddingEnd = ResourcesUtils.getDimensionPixelSizeSafe(VListPopupWindow.this.context,
                    item.isShowDot() ? PopupDimenIds.dimenSlot14
                            : VRomVersionUtils.isAdaptRequired(VListPopupWindow.this.context)
                            ? PopupDimenIds.dimenSlot13 : PopupDimenIds.dimenSlot12);
            ViewUtils.setMarginEnd(holder.checkContainer, paddingEnd);

            // dividerView exists only in some layouts, hence the null check. It is shown or hidden
            // only in large-font mode.
            if (isLargeFontMode() && holder.dividerView != null) {
                ViewUtils.setVisibilityIfChanged(holder.dividerView, !item.hasDivider() ? View.VISIBLE : View.GONE);
                if (ViewUtils.isVisible(holder.dividerView)) {
                    ViewUtils.setBackgroundTintList(holder.dividerView, secondaryColor);
                }
            }
            // Rows flagged with a divider show the expand view, tinted with textColor and spaced
            // by the helper's vertical margin. In large-font mode it also gets the side margins
            // and height read in the constructor.
            ViewUtils.setVisibilityIfChanged(holder.expandView, item.hasDivider() ? View.VISIBLE : View.GONE);
            if (ViewUtils.isVisible(holder.expandView)) {
                ViewUtils.setBackgroundTintList(holder.expandView, textColor);
                int dividerMarginVer = styleHelper.getDividerMarginVer(VListPopupWindow.this.context, romVersion,
                        responsiveState, shouldStartAlignment, isLargeFontMode());
                ViewUtils.setTopBottomMargin(holder.expandView, dividerMarginVer, dividerMarginVer);
                if (isLargeFontMode()) {
                    ViewUtils.setMarginStartEnd(holder.expandView, dividerMargins[0], dividerMargins[1]);
                    ViewUtils.setLayoutHeight(holder.expandView, dividerHeight);
                }
            }
            // Disabled rows are dimmed to 30% alpha and disabled, which also stops press feedback.
            holder.contentContainer.setAlpha(item.isItemEnabled() ? 1.0f : 0.3f);
            holder.itemView.setEnabled(item.isItemEnabled());
            com.torviria.widget.vclickdrawable.ListSelectorDrawable clickDrawable;
            // The press drawable is chosen in priority order: explicit override, ripple settings,
            // global-theme color, then the adapter's selector color.
            if (clickColorOverride != null) {
                clickDrawable = new com.torviria.widget.vclickdrawable.ListSelectorDrawable(
                        VListPopupWindow.this.context);
                clickDrawable.setPressColor(clickColorOverride);
            } else if (useRippleColor) {
                clickDrawable = new com.torviria.widget.vclickdrawable.ListSelectorDrawable(
                        VListPopupWindow.this.context, rippleColor, rippleRadius);
            } else if (applyGlobalTheme) {
                int pressNightPrivate = ResourcesUtils.getColorSafe(VListPopupWindow.this.context,
                        PopupColorIds.colorSlot6);
                // When the global theme resolves both color resources to the same value, a
                // translucent black replaces it.
                if (pressNightPrivate == ResourcesUtils.getColorSafe(VListPopupWindow.this.context,
                        PopupColorIds.colorSlot5)) {
                    pressNightPrivate = ResourcesUtils.applyAlpha(Color.BLACK, 51);
                }
                clickDrawable = new com.torviria.widget.vclickdrawable.ListSelectorDrawable(
                        VListPopupWindow.this.context);
                clickDrawable.setPressColor(ColorStateList.valueOf(pressNightPrivate));
            } else {
                clickDrawable = new com.torviria.widget.vclickdrawable.ListSelectorDrawable(
                        VListPopupWindow.this.context, selectorColor);
            }
            // Only list style 0 lets the drawable show a selected state. The other styles mark
            // selection with colors or a check icon in bindItemColors.
            clickDrawable.setSelectedStateEnabled(listStyle == 0);
            ViewUtils.setBackgroundDrawable(holder.contentContainer, clickDrawable);
            // Hover highlighting only follows mouse or stylus events on enabled rows. A new
            // listener is set on each bind, so it captures the current item.
            holder.contentContainer.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    // Only mouse or stylus hover counts. Returning false leaves the event to other
                    // handlers.
                    if (item.isItemEnabled() && (event.isFromSource(InputDevice.SOURCE_MOUSE)
                            || event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS)) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_HOVER_ENTER:
                                v.setHovered(true);
                                break;
                            case MotionEvent.ACTION_HOVER_EXIT:
                                v.setHovered(false);
                                break;
                        }
                    }
                    return false;
                }
            });
            // Reports selection and actions only when both the list and the row are enabled. A row
            // without explicitly focusable children is reported clickable, and when it is the only
            // row it is reported clickable even if disabled.
            holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    boolean isEnabled = parent.isEnabled() && item.isItemEnabled();
                    if (item.isItemSelected()) {
                        info.setSelected(true);
                        VListPopupWindow.this.addAccessibilityAction(info, isEnabled,
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION);
                    } else {
                        VListPopupWindow.this.addAccessibilityAction(info, isEnabled,
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                    }
                    if (!(Build.VERSION.SDK_INT >= 26 ? host.hasExplicitFocusable() : host.hasFocusable())) {
                        if (ItemAdapter.this.getCount() != 1) {
                            info.setClickable(isEnabled);
                        } else {
                            info.setClickable(true);
                        }
                        VListPopupWindow.this.addAccessibilityAction(info, isEnabled,
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                    if (parent.isLongClickable()) {
                        info.setLongClickable(isEnabled);
                        VListPopupWindow.this.addAccessibilityAction(info, isEnabled,
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    }
                }
            });
            // The item keeps references to this row's views. onConfigurationChanged invalidates
            // its left and right menu icons through those references.
            item.bindViews(holder.iconView, holder.endIconView, holder.titleView, holder.checkContainer,
                    holder.itemView);
            return view;
        }

        /**
         * Picks title, icon and check-icon colors from choiceMode and listStyle, then mirrors the
         * item's selection into the row's selected and activated states so that the state lists
         * resolve.
         */
        private void bindItemColors(ItemViewHolder holder, DropDownListItem item) {
            // With no choice mode the row is forced unselected and the check icon is hidden, so
            // stale state from a recycled row cannot show.
            if (choiceMode == 0) {
                //本身也不显示选中态，所以这里不着色
                holder.itemView.setSelected(false);
                holder.itemView.setActivated(false);
                ViewUtils.setVisibilityIfChanged(holder.checkIconView, View.GONE);
                ViewUtils.setTextColorStateList(holder.titleView, normalTextColor);
                tintIconIfNeeded(holder.iconView, normalSecondaryColor, item.getLeftIcon());
                tintIconIfNeeded(holder.endIconView, normalSecondaryColor, item.getRightIcon());
                return;
            }
            // Style 1 shows a check icon and tints the title and both icons with the selection
            // color. Style 2 also shows the check but keeps icons in the normal secondary color.
            if (listStyle == 1) {
                // Unselected rows keep the check icon's space and stay aligned.
                ViewUtils.setVisibilityIfChanged(holder.checkIconView, !item.isItemSelected() ? View.INVISIBLE : View.VISIBLE);
                ViewUtils.setImageTintList(holder.checkIconView, selectedTextColor);
                if (useSystemSelectColor) {
                    ViewUtils.setTextColorStateList(holder.titleView, selectedTextColor);
                    ViewUtils.setImageTintList(holder.checkIconView, selectedTextColor);
                    tintIconIfNeeded(holder.iconView, selectedTextColor, item.getLeftIcon());
                    tintIconIfNeeded(holder.endIconView, selectedTextColor, item.getRightIcon());
                } else if (item.isItemSelected()) {
                    ViewUtils.setTextColorValue(holder.titleView, itemTextColor);
                    ViewUtils.setImageTintList(holder.checkIconView, ColorStateList.valueOf(itemTextColor));
                    tintIconIfNeeded(holder.iconView, ColorStateList.valueOf(itemTextColor), item.getLeftIcon());
                    tintIconIfNeeded(holder.endIconView, ColorStateList.valueOf(itemTextColor), item.getRightIcon());
                } else {
                    ViewUtils.setTextColorStateList(holder.titleView, normalTextColor);
                    tintIconIfNeeded(holder.iconView, normalSecondaryColor, item.getLeftIcon());
                    tintIconIfNeeded(holder.endIconView, normalSecondaryColor, item.getRightIcon());
                }
            } else if (listStyle == 2) {
                ViewUtils.setVisibilityIfChanged(holder.checkIconView, !item.isItemSelected() ? View.INVISIBLE : View.VISIBLE);
                ViewUtils.setImageTintList(holder.checkIconView, selectedTextColor);
                if (useSystemSelectColor) {
                    ViewUtils.setTextColorStateList(holder.titleView, selectedTextColor);
                    ViewUtils.setImageTintList(holder.checkIconView, selectedTextColor);
                } else if (item.isItemSelected()) {
                    ViewUtils.setTextColorValue(holder.titleView, itemTextColor);
                    ViewUtils.setImageTintList(holder.checkIconView, ColorStateList.valueOf(itemTextColor));
                } else {
                    ViewUtils.setTextColorStateList(holder.titleView, normalTextColor);
                }
                tintIconIfNeeded(holder.iconView, normalSecondaryColor, item.getLeftIcon());
                tintIconIfNeeded(holder.endIconView, normalSecondaryColor, item.getRightIcon());
            } else if (listStyle == 3) {
                ViewUtils.setVisibilityIfChanged(holder.checkIconView, View.GONE);
                if (useSystemSelectColor) {
                    ViewUtils.setTextColorStateList(holder.titleView, selectedTextColor);
                    tintIconIfNeeded(holder.iconView, selectedTextColor, item.getLeftIcon());
                    tintIconIfNeeded(holder.endIconView, selectedTextColor, item.getRightIcon());
                } else if (item.isItemSelected()) {
                    ViewUtils.setTextColorValue(holder.titleView, itemTextColor);
                    tintIconIfNeeded(holder.iconView, ColorStateList.valueOf(itemTextColor), item.getLeftIcon());
                    tintIconIfNeeded(holder.endIconView, ColorStateList.valueOf(itemTextColor), item.getRightIcon());
                } else {
                    ViewUtils.setTextColorStateList(holder.titleView, normalTextColor);
                    tintIconIfNeeded(holder.iconView, normalSecondaryColor, item.getLeftIcon());
                    tintIconIfNeeded(holder.endIconView, normalSecondaryColor, item.getRightIcon());
                }
            } else if (listStyle == 4) {
                ViewUtils.setVisibilityIfChanged(holder.checkIconView, View.GONE);
                if (useSystemSelectColor) {
                    ViewUtils.setTextColorStateList(holder.titleView, selectedTextColor);
                } else if (item.isItemSelected()) {
                    ViewUtils.setTextColorValue(holder.titleView, itemTextColor);
                } else {
                    ViewUtils.setTextColorStateList(holder.titleView, normalTextColor);
                }
                tintIconIfNeeded(holder.iconView, normalSecondaryColor, item.getLeftIcon());
                tintIconIfNeeded(holder.endIconView, normalSecondaryColor, item.getRightIcon());
            } else if (listStyle == 0) {
                ViewUtils.setVisibilityIfChanged(holder.checkIconView, View.GONE);
                ViewUtils.setTextColorStateList(holder.titleView, normalTextColor);
                tintIconIfNeeded(holder.iconView, normalSecondaryColor, item.getLeftIcon());
                tintIconIfNeeded(holder.endIconView, normalSecondaryColor, item.getRightIcon());
            }
            // Set last so that the state lists chosen above resolve against this row's selection.
            holder.itemView.setSelected(item.isItemSelected());
            holder.itemView.setActivated(item.isItemSelected());
        }
    }

    /**
     * Leaves the action out when the row or list is disabled, so accessibility services are not
     * offered actions that would do nothing.
     */
    private void addAccessibilityAction(AccessibilityNodeInfo info, boolean enabled,
            AccessibilityNodeInfo.AccessibilityAction action) {
        if (enabled) {
            info.addAction(action);
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] arrayOfColor) {
        // Entry 12 of the day palette becomes the adapter's text and secondary colors, only when
        // dynamic color is on, the entry is non-zero and the ROM is below 15. Otherwise the style
        // helper's colors are used.
        int primaryColor = ArrayUtils.getInt(arrayOfColor, 12, 0);
        if (itemAdapter != null) {
            if (useDynamicColor && primaryColor != 0 && romVersion < 15.0f) {
                setSecondaryColorInt(primaryColor);
                setSecondaryColorAdapter(primaryColor);
            } else {
                setSecondaryColorInt(styleHelper.getSelectedColor(context, romVersion, isApplyGlobalTheme()));
                setSecondaryColorAdapter(styleHelper.getHighlightColor(context, romVersion, isApplyGlobalTheme()));
            }
        }
        // Without a caller drawable the fallback background is tinted with backgroundColorRes.
        // setBackgroundInternal ignores this until the list container exists.
        if (this.background == null) {
            applyBackgroundTint(ResourcesUtils.getColorSafe(this.context, this.backgroundColorRes));
        } else {
            setBackgroundInternal(this.background);
        }
        // A non-zero entry 2 becomes the selection color for list styles 1 to 4 and is also passed
        // to the presenter.
        int primaryColorFromArray = ArrayUtils.getInt(arrayOfColor, 2, 0);
        if (primaryColorFromArray != 0) {
            setIconColor(primaryColorFromArray);
            popupColorHelper.onPositionChanged(primaryColorFromArray);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] arrayOfColor) {
        // Night variant: entry 6 feeds the adapter colors under the same dynamic-color and ROM
        // checks, and entry 5 becomes the background below ROM 15.
        int selectedColor = ArrayUtils.getInt(arrayOfColor, 6, 0);
        if (itemAdapter != null) {
            if (useDynamicColor && selectedColor != 0 && romVersion < 15.0f) {
                setSecondaryColorInt(selectedColor);
                setSecondaryColorAdapter(selectedColor);
            } else {
                setSecondaryColorInt(styleHelper.getSelectedColor(context, romVersion, isApplyGlobalTheme()));
                setSecondaryColorAdapter(styleHelper.getHighlightColor(context, romVersion, isApplyGlobalTheme()));
            }
        }
        int backgroundColor = ArrayUtils.getInt(arrayOfColor, 5, 0);
        if (this.background == null) {
            if (backgroundColor != 0 && this.romVersion < 15.0f) {
                applyBackgroundTint(backgroundColor);
            } else {
                applyBackgroundTint(ResourcesUtils.getColorSafe(this.context, this.backgroundColorRes));
            }
        } else {
            setBackgroundInternal(this.background);
        }
        int primaryColorFromArray = ArrayUtils.getInt(arrayOfColor, 2, 0);
        if (primaryColorFromArray != 0) {
            // The day color is converted with toNightColor before use, both for the selection
            // color and for the presenter.
            setIconColor(VThemeIconUtils.toNightColor(primaryColorFromArray));
            popupColorHelper.onPositionChanged(VThemeIconUtils.toNightColor(primaryColorFromArray));
        }
    }

    @Override
    public void setViewDefaultColor() {
        if (itemAdapter != null) {
            setSecondaryColorInt(styleHelper.getSelectedColor(context, romVersion, isApplyGlobalTheme()));
            setSecondaryColorAdapter(styleHelper.getHighlightColor(context, romVersion, isApplyGlobalTheme()));
            itemAdapter.setSelectorColor(styleHelper.getSelectorColor(context, romVersion, isApplyGlobalTheme()));
        }
        if (this.background == null) {
            applyBackgroundTint(ResourcesUtils.getColorSafe(this.context, this.backgroundColorRes));
        } else {
            setBackgroundInternal(this.background);
        }
        setIconColor(this.itemTextColor);
        popupColorHelper.onPositionChanged(this.itemTextColor);
        int textMenuColorRes = this.styleHelper.getTextMenuColorRes(this.context, this.romVersion,
                this.responsiveState);
        int textMenuColorId = ResourceUtils.getColorOrDefault(this.context, textMenuColorRes, this.applyGlobalTheme,
                "text_menu_color");
        // Here the resolved text menu color id, not the resource from the style helper, is the
        // lookup key for the title color. refreshColors makes the same second lookup.
        int titleColor = ResourceUtils.getColorOrDefault(this.context, textMenuColorId, this.applyGlobalTheme,
                "title_btn_text_defualt_normal_light");
        int titleNormal = ResourcesUtils.getColorSafe(this.context, titleColor);
        if (this.applyIconTint) {
            this.normalTextColor = createColorStateList(this.textMenuColor, titleNormal);
        }
        if (this.applyTextColorSecondary) {
            this.normalSecondaryColor = createColorStateList(this.textMenuColor, titleNormal);
        }
        setScrollbarTint(null);
    }

    /**
     * Always resets to default colors first. On ROM 13 and above a valid system primary color,
     * neither -1 nor 0, then replaces the selection color.
     */
    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        setViewDefaultColor();
        if (romVersion >= 13.0f) {
            int systemColor = VThemeIconUtils.getSystemPrimaryColor();
            if (VThemeIconUtils.isSystemColorEnabled() && systemColor != -1 && systemColor != 0) {
                setIconColor(systemColor);
                popupColorHelper.onPositionChanged(systemColor);
            }
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Reads system tonal colors for background, text, selection, icon, scrollbar and selector.
        // The scrollbar color is the on-surface tone at a quarter of its alpha.
        int backgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_BACKGROUND);
        int textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_TEXT);
        int selectedColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_SELECTED);
        int iconColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_ACCENT,
                VThemeIconUtils.TONE_ICON_DAY);
        int scrollbarColor = withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_ON_SURFACE), 0.25f);
        int selectorColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_ON_SURFACE);
        if (this.background == null) {
            // The system background tone is used only below ROM 7. Later versions keep the
            // resource background color.
            if (romVersion < 7.0f) {
                applyBackgroundTint(backgroundColor);
            } else {
                applyBackgroundTint(ResourcesUtils.getColorSafe(context, backgroundColorRes));
            }
        } else {
            setBackgroundInternal(this.background);
        }
        // Normal titles and icons use the same system text color in both state slots, so selection
        // does not change them in this mode.
        normalSecondaryColor = normalTextColor = createColorStateList(textColor, textColor);
        if (itemAdapter != null) {
            // Only below ROM 7 is the system selection color used for the adapter text color.
            // Otherwise the style helper's colors are used, as in the other callbacks.
            if (useDynamicColor && romVersion < 7.0f) {
                setSecondaryColorAdapter(selectedColor);
            } else {
                setSecondaryColorInt(styleHelper.getSelectedColor(context, romVersion, isApplyGlobalTheme()));
                setSecondaryColorAdapter(styleHelper.getHighlightColor(context, romVersion, isApplyGlobalTheme()));
            }
        }
        setIconColor(iconColor);
        popupColorHelper.onPositionChanged(iconColor);
        setScrollbarTint(ColorStateList.valueOf(scrollbarColor));
        if (itemAdapter != null) {
            itemAdapter.setSelectorColor(selectorColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night dynamic colors always use the resource background. Selection is the on-surface
        // tone at 20% of its alpha and the scrollbar thumb at 30%.
        int backgroundColor = ResourcesUtils.getColorSafe(context, backgroundColorRes);
        int textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_ON_SURFACE);
        int selectedColor = withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_ON_SURFACE), 0.2f);
        int iconColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_ACCENT,
                VThemeIconUtils.TONE_ICON_NIGHT);
        int scrollbarColor = withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_ON_SURFACE), 0.3f);
        int selectorColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL,
                VThemeIconUtils.TONE_SELECTOR_NIGHT);
        if (this.background == null) {
            applyBackgroundTint(backgroundColor);
        } else {
            setBackgroundInternal(this.background);
        }
        normalSecondaryColor = normalTextColor = createColorStateList(textColor, textColor);
        if (itemAdapter != null) {
            if (useDynamicColor && romVersion < 7.0f) {
                setSecondaryColorAdapter(selectedColor);
            } else {
                setSecondaryColorInt(styleHelper.getSelectedColor(context, romVersion, isApplyGlobalTheme()));
                setSecondaryColorAdapter(styleHelper.getHighlightColor(context, romVersion, isApplyGlobalTheme()));
            }
        }
        setIconColor(iconColor);
        popupColorHelper.onPositionChanged(iconColor);
        setScrollbarTint(ColorStateList.valueOf(scrollbarColor));
        if (itemAdapter != null) {
            itemAdapter.setSelectorColor(selectorColor);
        }
    }

    /**
     * 设置 Popup 的动画方向，同时作为偏移状态的初始值
     */
    public void setAnchorDirection(int direction) {
        // offsetState starts equal to the requested direction, so measureAdapterSize has a side to
        // use before updateAnimationStyle runs.
        this.animationDirection = direction;
        this.offsetState = direction;
    }

    protected int getBottomOffset() {
        return this.bottomOffset;
    }

    /**
     * An empty or null list is logged but still applied. The adapter is updated only after a
     * show() has created it, and it is only notified while the popup is showing.
     */
    public void setItemInfo(List<DropDownListItem> list) {
        if (ArrayUtils.isEmpty(list)) {
            OriginLog.warnWithTag("VListPopupWindow", "setItemInfo: data should not be null!");
        }
        ArrayUtils.replaceAll(itemInfos, list);
        if (itemAdapter == null) {
            return;
        }
        itemAdapter.setItems(list);
        if (isShowing()) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    public List<DropDownListItem> getItemInfoList() {
        // Returns a new list, so callers can change it without touching itemInfos. The items
        // themselves are shared.
        ArrayList<DropDownListItem> list = new ArrayList<>();
        ArrayUtils.addAll(list, itemInfos);
        return list;
    }

    /** A listener set while the popup shows reaches its list at once, as one set before show(). */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        // The base class hands the listener to the list only when it builds the list in show(), so
        // a list that already exists is updated directly as well.
        if (getListView() != null) {
            getListView().setOnItemClickListener(listener);
        }
    }

    @Override
    public void show() {
        // Returns without showing when the anchor has no window or its activity is no longer
        // alive.
        if (!this.isContextValid()) {
            return;
        }
        //设置锚点选中态
        applyAnchorAnimation(true);
        refreshResponsiveState();
        // The window state is recorded before showing, so onConfigurationChanged can tell whether
        // a later change needs a full re-show.
        displayMode = responsiveState.windowState;
        updateUiMode(context.getResources().getConfiguration());
        setModal(true);
        if (this.adapter == null) {
            if (this.itemAdapter == null) {
                // The adapter is created once and attached with the base setAdapter, so the
                // adapter field stays null and the built-in rows remain in use.
                ItemAdapter newAdapter = this.itemAdapter = new ItemAdapter();
                currentDisplayMode = responsiveState.rotation;
                super.setAdapter(newAdapter);
            }
            // Rebuilds rows from the title, icon and flag arrays and appends them to itemInfos.
            // With no rows at all, the popup dismisses instead of showing an empty window.
            buildItems(itemTitles, itemIcons, itemEnabledFlags, itemCheckedFlags);
            if (ArrayUtils.isEmpty(itemInfos)) {
                dismiss();
                return;
            }
            itemAdapter.setItems(itemInfos);
        }
        updateDisplayMode();
        // Width and height come from measuring every row. minWidth is applied after maxWidth, so
        // when the two conflict the minimum wins: with max 600 and min 800 the width is 800.
        int[] measureResult = measureAdapterSize(getEffectiveAdapter());
        setHeightInternal(measureResult[1]);
        dropDownItemWidth = measureResult[0];
        if (maxWidth != -1) {
            dropDownItemWidth = Math.min(maxWidth, dropDownItemWidth);
        }
        if (minWidth != -1) {
            dropDownItemWidth = Math.max(dropDownItemWidth, minWidth);
        }
        setWidth(dropDownItemWidth);
        // Offsets need the final width and height, so placement runs after measuring and before
        // the base show().
        if (anchorFollowsFinger) {
            updateAnchorFollowFinger();
        } else {
            updateAnchorOffsets();
        }
        popupStateDispatcher.onBeforeShow(this);
        super.show();
        // The list only exists after super.show(). Its parent is the container used for
        // background, blur, shadow and window listeners.
        listContainer = (View) getListView().getParent();
        if (getListView() != null && getListView().getParent() != null) {
            // 去除系统分割线和选中色
            getListView().setDividerHeight(0);
            getListView().setDivider(null);
            getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
            ReflectionUtils.setViewNightMode(listContainer, 0);
            // The listener is removed before it is added, so repeated shows do not register it
            // twice.
            listContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
            listContainer.getViewTreeObserver().addOnWindowAttachListener(this);
            // Choice mode, scrollbar tint and theme colors are applied now because each needs the
            // list that super.show() created.
            updateChoiceMode();
            setScrollbarTint(null);
            VThemeIconUtils.applySystemColor(this.context, this.useSystemColor, this);
            // Each show starts a fresh focus cycle and a fresh dismiss hook. The hook is created
            // after the window exists, so an earlier hook cannot fire for this showing.
            focusReacquired = false;
            addLayoutListener(listContainer);
            setDismissListenerInternal(dismissHandler = new PopupDismissListener());
            popupStateDispatcher.onAfterShow(this);
            return;
        }
        // A list without a parent cannot be styled, so the popup is closed again.
        dismiss();
    }

    /**
     * Places the popup against the anchor's bounds. The vertical side follows animationDirection
     * and available room, and the horizontal position is edge-aligned or centered, then clamped to
     * marginHor. The chosen sides feed updateAnimationStyle.
     */
    private void updateAnchorOffsets() {
        if (getAnchorView() == null) {
            return;
        }
        int[] loc = new int[2];
        computeRelativeLocation(loc, anchorRootView, getAnchorView());
        int dropDownOffsetHor = getHorizontalOffset();
        int dropDownOffsetVer = getVerticalOffset();
        // Mirroring applies only when the configuration is right-to-left and ignoreRtl is off.
        boolean isRtl = this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL && !ignoreRtl;

        OriginLog.debugWithTag("VListPopupWindow", "handleAnchorView-mIsDefaultDropDownOffsetVer="
                + defaultOffsetVerFlag + ",mIsDefaultDropDownOffsetHor=" + defaultOffsetHorFlag
                + ",animateDirection=" + animationDirection);
        boolean fitsBelow;
        boolean fitsAbove;
        if (defaultOffsetVerFlag) {
            int height = dropDownHeight;
            int anchorViewH = getAnchorView().getMeasuredHeight();
            int screenHeight = getScreenHeight(anchorRootView);
            int taskbarHeight = getTaskbarHeight(this.context);
            // 可用区域
            int popShowRangeViewHeight = screenHeight - (bottomInset != -1 ? bottomInset : taskbarHeight);
            // Directions 1 and 3 prefer opening above. With anchor top 1000 and height 600 plus
            // margin 12, the popup fits above and the offset becomes minus anchor height minus
            // popup height, lifting it over the anchor.
            if (2 != animationDirection && animationDirection != 0) {
                if (3 != animationDirection && 1 != animationDirection) {
                    fitsBelow = true;
                    fitsAbove = true;
                } else {
                    fitsAbove = loc[1] > height + marginVer;
                    if (fitsAbove) {
                        dropDownOffsetVer = -anchorViewH - height;
                    } else if (marginVer > 0) {
                        dropDownOffsetVer = 0;
                    } else {
                        dropDownOffsetVer = -anchorViewH;
                    }
                    fitsBelow = true;
                }
            } else {
                // Directions 0 and 2 test room below. With top 1000, height 600, margin 12, anchor
                // 100 and range 2000, 1712 is less than 2000, so the offset is 0 and the popup
                // opens directly under the anchor. If it does not fit, it goes above, or is pinned
                // when the anchor sits within marginVer of the range's bottom.
                fitsBelow = loc[1] + height + marginVer + anchorViewH < popShowRangeViewHeight;
                dropDownOffsetVer = fitsBelow ? (loc[1] < marginVer ? marginVer : 0)
                        : (popShowRangeViewHeight - loc[1] < marginVer ? popShowRangeViewHeight - loc[1] - marginVer
                        : -anchorViewH - height);
                fitsAbove = true;
            }
            // With reverseVerticalOffset, the extra vertical offset is negated when the popup did
            // not fit below, so it moves away from the anchor on either side.
            super.setVerticalOffset(dropDownOffsetVer
                    + (reverseVerticalOffset && !fitsBelow ? -defaultOffsetVer : defaultOffsetVer));
        } else {
            fitsBelow = true;
            fitsAbove = true;
        }

        if (defaultOffsetHorFlag) {
            int dropDownWidth = dropDownItemWidth;
            int screenWidth = getScreenWidth(anchorRootView);
            int anchorViewWidth = getAnchorView().getWidth();
            OriginLog.debugWithTag("VListPopupWindow", "dropDownWidth=" + dropDownWidth + ",screenWidth="
                    + screenWidth + ",anchorViewWidth=" + anchorViewWidth + "loc[0]=" + loc[0]
                    + ",mDropDownItemWidth=" + dropDownItemWidth + ",mPopupWindowMarginScreenHor=" + marginHor);
            // Directions 2 and 3 center the popup on the anchor. With anchor x 500, width 100,
            // popup 300, screen 1080 and margin 4, the offset is -100, which centers the popup at
            // x 550. Near an edge it is pinned marginHor inside the screen.
            if (animationDirection != 0 && 1 != animationDirection) {
                if (animationDirection == 2 || animationDirection == 3) {
                    int halfAnchorWidth = anchorViewWidth / 2;
                    int halfDropDownWidth = dropDownWidth / 2;
                    if (loc[0] + halfAnchorWidth < halfDropDownWidth + marginHor) {
                        dropDownOffsetHor = -loc[0] + marginHor;
                    } else if (screenWidth - loc[0] - halfAnchorWidth < halfDropDownWidth + marginHor) {
                        dropDownOffsetHor = -dropDownWidth + (screenWidth - loc[0]) - marginHor;
                    } else {
                        dropDownOffsetHor = -(dropDownWidth - anchorViewWidth) / 2;
                    }
                }
            } else {
                // Directions 0 and 1 align the popup's end with the anchor's end in left-to-right
                // layouts and its start in right-to-left layouts. If either edge then lies within
                // marginHor of the screen, the popup is pushed back inside.
                if (isRtl) {
                    dropDownOffsetHor = 0;
                } else {
                    dropDownOffsetHor = -dropDownItemWidth + anchorViewWidth;
                }
                //横向超出了范围
                int leftX = loc[0] + dropDownOffsetHor;
                int rightX = screenWidth - (loc[0] + dropDownOffsetHor + dropDownItemWidth);
                if (leftX < marginHor || rightX < marginHor) {
                    if (leftX < marginHor) {
                        dropDownOffsetHor = marginHor - loc[0];
                    } else {
                        dropDownOffsetHor = -(loc[0] - (screenWidth - dropDownWidth - marginHor));
                    }
                }
            }
            int finalHorizontalOffset = dropDownOffsetHor + (isRtl ? -1 : 1) * defaultOffsetHor;
            OriginLog.debugWithTag("VListPopupWindow", "handleAnchorView-finalHorizontalOffset = "
                    + finalHorizontalOffset + "defaultDropDownOffsetHorPlusOffset=" + defaultOffsetHor);
            super.setHorizontalOffset(finalHorizontalOffset);
        }
        // Space on each side is measured after the offsets are set, so the current vertical
        // offset, the status bar and the margin are all subtracted.
        int screenHeight = getScreenHeight(anchorRootView);
        int spaceAbove = loc[1] - this.marginVer - Math.abs(getVerticalOffset())
                - StatusBarUtils.getStatusBarHeight(this.context);
        int spaceBelow = screenHeight - loc[1] - Math.abs(getVerticalOffset()) - this.marginVer
                - getAnchorView().getMeasuredHeight();
        hasSpaceAbove = spaceAbove > dropDownHeight;
        hasSpaceBelow = spaceBelow > dropDownHeight;
        // With a caller-set vertical offset, the larger side decides the animation, but only when
        // neither side fits.
        if (!defaultOffsetVerFlag && hasOverflowSpace()) {
            fitsBelow = spaceBelow > spaceAbove;
            fitsAbove = spaceAbove > spaceBelow;
        }
        updateAnimationStyle(fitsBelow, fitsAbove, true, isRtl);
        // When neither side fits, the height is measured again, so measureAdapterSize can cap it
        // to the side offsetState now indicates.
        if (hasOverflowSpace()) {
            setHeightInternal(measureAdapterSize(getEffectiveAdapter())[1]);
        }
    }

    /**
     * Places the popup next to a touch point inside the anchor instead of against its edges.
     * Offsets stay relative to the anchor, hence the repeated subtraction of anchorViewH. When no
     * side fits and flagSpaceAvailable is set, computeVerticalOffset picks the side and height.
     */
    private void updateAnchorFollowFinger() {
        if (getAnchorView() == null) {
            return;
        }
        int[] loc = new int[2];
        computeRelativeLocation(loc, anchorRootView, getAnchorView());
        int dropDownOffsetHor = getHorizontalOffset();
        int dropDownOffsetVer = getVerticalOffset();
        int taskbarHeight = getTaskbarHeight(this.context);
        int bottomRoom = bottomInset;
        if (bottomRoom == -1) {
            bottomRoom = taskbarHeight;
        }
        OriginLog.debugWithTag("VListPopupWindow", "handleAnchorFinger-mIsDefaultDropDownOffsetVer="
                + defaultOffsetVerFlag + ",mIsDefaultDropDownOffsetHor=" + defaultOffsetHorFlag
                + ",animationDirection=" + animationDirection);
        boolean roomOnLeft = true;
        boolean fitsAbove;
        boolean fitsBelow;
        if (defaultOffsetVerFlag) {
            int height = dropDownHeight;
            int anchorViewH = getAnchorView().getMeasuredHeight();
            int popShowRangeViewHeight = getScreenHeight(anchorRootView) - bottomRoom;
            // With a full-screen status bar in an activity, the status bar height is removed from
            // the usable height too.
            if (fullScreenStatusBar && this.context instanceof Activity) {
                popShowRangeViewHeight -= StatusBarUtils.getStatusBarHeight(this.context);
            }
            OriginLog.debugWithTag("VListPopupWindow", "locAnchoreViewOfRange[1]=" + loc[1]
                    + ",mFollowFingerTouchY=" + followFingerTouchY + ",popShowRangeViewHeight="
                    + popShowRangeViewHeight + ",mPopupWindowMarginScreenVer=" + marginVer + ",dropDownHeight="
                    + height + ",anchorHeight=" + anchorViewH);
            if (2 != animationDirection && animationDirection != 0) {
                if (3 != animationDirection && 1 != animationDirection) {
                    fitsBelow = true;
                    fitsAbove = true;
                } else {
                    // Directions 1 and 3 try above the finger first. Otherwise they clamp to the
                    // bottom of the range or open below the finger, at least marginVer from the
                    // anchor's top.
                    fitsAbove = loc[1] + followFingerTouchY > height + marginVer;
                    if (fitsAbove) {
                        dropDownOffsetVer = followFingerTouchY - anchorViewH - height;
                        fitsBelow = true;
                    } else if (!(loc[1] + followFingerTouchY + height + marginVer
                            < popShowRangeViewHeight - taskbarHeight)) {
                        // 安全展示空间不够，修正展示位置在屏幕内
                        dropDownOffsetVer = popShowRangeViewHeight - (height + marginVer) - loc[1] - anchorViewH;
                        if (flagSpaceAvailable) {
                            Object[] result = computeVerticalOffset(taskbarHeight, popShowRangeViewHeight, loc[1],
                                    anchorViewH);
                            fitsBelow = (Boolean) result[0];
                            fitsAbove = (Boolean) result[1];
                            dropDownOffsetVer = (Integer) result[2];
                        } else {
                            fitsBelow = true;
                        }
                    } else {
                        dropDownOffsetVer = (followFingerTouchY < marginVer ? marginVer : followFingerTouchY)
                                - anchorViewH;
                        fitsBelow = true;
                    }
                }
            } else {
                // Directions 0 and 2 try below the finger. If that fails they try above it, and if
                // both fail they clamp to the range or let computeVerticalOffset choose.
                fitsBelow = loc[1] + followFingerTouchY + height + marginVer < popShowRangeViewHeight - bottomRoom;
                if (fitsBelow) {
                    dropDownOffsetVer = popShowRangeViewHeight - loc[1] - followFingerTouchY - marginVer < height
                            ? marginVer : followFingerTouchY - anchorViewH;
                    fitsAbove = true;
                } else if (loc[1] + followFingerTouchY > height + marginVer) {
                    if (popShowRangeViewHeight - loc[1] - followFingerTouchY < marginVer && clampToBottomEdge) {
                        dropDownOffsetVer = popShowRangeViewHeight - loc[1] - marginVer;
                    } else {
                        dropDownOffsetVer = -(anchorViewH - followFingerTouchY) - height;
                    }
                    fitsAbove = true;
                } else {
                    dropDownOffsetVer = popShowRangeViewHeight - (height + marginVer) - loc[1] - bottomRoom
                            - anchorViewH;
                    if (flagSpaceAvailable) {
                        Object[] result = computeVerticalOffset(bottomRoom, popShowRangeViewHeight, loc[1],
                                anchorViewH);
                        fitsBelow = (Boolean) result[0];
                        fitsAbove = (Boolean) result[1];
                        dropDownOffsetVer = (Integer) result[2];
                    } else {
                        fitsAbove = true;
                    }
                }
            }
            int finalVerticalOffset = dropDownOffsetVer + defaultOffsetVer;
            OriginLog.debugWithTag("VListPopupWindow", "final verticalOffset = " + finalVerticalOffset);
            super.setVerticalOffset(finalVerticalOffset);
        } else {
            fitsBelow = true;
            fitsAbove = true;
        }

        if (defaultOffsetHorFlag) {
            int dropDownWidth = dropDownItemWidth;
            int popShowRangeViewWidth = getScreenWidth(anchorRootView);
            int anchorViewWidth = getAnchorView().getWidth();
            OriginLog.debugWithTag("VListPopupWindow", "locAnchoreViewOfRange[0]=" + loc[0]
                    + ",mFollowFingerTouchX=" + followFingerTouchX + ",popShowRangeViewWidth="
                    + popShowRangeViewWidth + ",mPopupWindowMarginScreenHor=" + marginHor + ",dropDownWidth="
                    + dropDownWidth + ",anchorWidth=" + anchorViewWidth);
            // Directions 2 and 3 center the popup on the finger and clamp it inside marginHor of
            // both screen edges.
            if (animationDirection != 0 && 1 != animationDirection) {
                if (2 == animationDirection || 3 == animationDirection) {
                    int halfWidth = dropDownWidth / 2;
                    dropDownOffsetHor = loc[0] + followFingerTouchX < halfWidth + marginHor ? marginHor - loc[0]
                            : popShowRangeViewWidth < loc[0] + followFingerTouchX + halfWidth + marginHor
                            ? -(dropDownWidth + marginHor + loc[0] - popShowRangeViewWidth)
                            : followFingerTouchX - halfWidth;
                }
            } else {
                // Directions 0 and 1 prefer ending at the finger. With anchor x 0, finger x 700,
                // width 300, margin 12 and screen 1080, there is room on the left, so the offset
                // is 400 and the popup spans 400 to 700. Otherwise it starts at the finger or is
                // pinned to the right edge.
                boolean leftSpaceEnough = loc[0] + followFingerTouchX >= dropDownWidth + marginHor;
                if (leftSpaceEnough) {
                    boolean overflowRight = loc[0] + followFingerTouchX + marginHor > popShowRangeViewWidth;
                    dropDownOffsetHor = overflowRight ? anchorViewWidth - marginHor - dropDownWidth
                            : followFingerTouchX - dropDownWidth;
                } else if (popShowRangeViewWidth - (loc[0] + followFingerTouchX) >= dropDownWidth + marginHor) {
                    boolean nearLeftEdge = followFingerTouchX < marginHor;
                    dropDownOffsetHor = nearLeftEdge ? marginHor : followFingerTouchX;
                } else {
                    dropDownOffsetHor = popShowRangeViewWidth - loc[0] - (dropDownWidth + marginHor);
                }
                roomOnLeft = leftSpaceEnough;
            }
            int finalHorizontalOffset = dropDownOffsetHor + defaultOffsetHor;
            OriginLog.debugWithTag("VListPopupWindow", "final-dropDownOffsetHor=" + finalHorizontalOffset
                    + ",defaultDropDownOffsetHorPlusOffset=" + defaultOffsetHor);
            super.setHorizontalOffset(finalHorizontalOffset);
        }
        // 设置Popup出现的动画
        updateAnimationStyle(fitsBelow, fitsAbove, roomOnLeft, false);
    }

    /**
     * Used when neither side has room. It sets the window height to the larger of the space above
     * and below the finger, and returns whether that is below, whether above, and the matching
     * vertical offset. As a side effect it overwrites dropDownHeight and the window height.
     */
    private Object[] computeVerticalOffset(int bottomRoom, int rangeHeight, int anchorTop, int anchorHeight) {
        int verticalOffset = getVerticalOffset();
        int spaceAbove = this.followFingerTouchY + anchorTop - StatusBarUtils.getStatusBarHeight(this.context);
        int spaceFromAnchor = rangeHeight - anchorTop;
        int spaceBelow = spaceFromAnchor - this.followFingerTouchY - bottomRoom - this.marginVer;
        // Example: with 900 pixels above and 600 below, the popup gets 900 pixels of height and is
        // shown above.
        int maxHeight = Math.max(spaceAbove, spaceBelow);
        boolean showBelow = spaceBelow > spaceAbove;
        boolean showAbove = !showBelow;
        dropDownHeight = maxHeight;
        setHeightInternal(maxHeight);
        if (animationDirection != 2 && animationDirection != 0) {
            if (animationDirection == 3 || animationDirection == 1) {
                if (!showAbove) {
                    if (anchorTop + followFingerTouchY + maxHeight + marginVer < rangeHeight - bottomRoom) {
                        if (followFingerTouchY < marginVer) {
                            verticalOffset = marginVer - anchorHeight;
                        } else {
                            verticalOffset = followFingerTouchY - anchorHeight;
                        }
                    }
                } else {
                    verticalOffset = followFingerTouchY - anchorHeight - maxHeight;
                }
            }
        } else if (showBelow) {
            verticalOffset = this.marginVer;
            if (!(anchorTop + followFingerTouchY < verticalOffset)) {
                verticalOffset = followFingerTouchY - anchorHeight;
            }
        } else {
            if (spaceFromAnchor - followFingerTouchY < marginVer) {
                verticalOffset = spaceFromAnchor - marginVer;
            } else {
                verticalOffset = -(anchorHeight - followFingerTouchY) - maxHeight;
            }
        }
        return new Object[]{showBelow, showAbove, verticalOffset};
    }

    /**
     * Turns the requested direction and the side chosen into an animation style and the final
     * offsetState, which measureAdapterSize reads later. A direction outside 0 to 3 gives style
     * -1, and fixedAnimationStyle overrides every case.
     */
    private void updateAnimationStyle(boolean fitsBelow, boolean fitsAbove, boolean roomOnLeft, boolean isRtl) {
        int animationStyle;
        if (2 == animationDirection) {
            animationStyle = fitsBelow ? PopupThemeIds.themeSlot2 : PopupThemeIds.themeSlot5;
            offsetState = fitsBelow ? 2 : 3;
        } else if (3 == animationDirection) {
            animationStyle = fitsAbove ? PopupThemeIds.themeSlot5 : PopupThemeIds.themeSlot2;
            offsetState = !fitsAbove ? 2 : 3;
        } else if (animationDirection == 0) {
            // Direction 0 also uses the horizontal side and mirroring, so the animation appears to
            // grow from the corner nearest the anchor.
            if (roomOnLeft) {
                if (isRtl) {
                    animationStyle = fitsBelow ? PopupThemeIds.themeSlot4 : PopupThemeIds.themeSlot6;
                    offsetState = 0;
                } else {
                    animationStyle = fitsBelow ? PopupThemeIds.themeSlot3 : PopupThemeIds.themeSlot7;
                    offsetState = 0;
                }
            } else if (isRtl) {
                animationStyle = fitsBelow ? PopupThemeIds.themeSlot3 : PopupThemeIds.themeSlot7;
                offsetState = !fitsBelow ? 1 : 0;
            } else {
                animationStyle = fitsBelow ? PopupThemeIds.themeSlot4 : PopupThemeIds.themeSlot6;
                offsetState = !fitsBelow ? 1 : 0;
            }
        } else if (1 == animationDirection) {
            if (roomOnLeft) {
                if (isRtl) {
                    animationStyle = fitsAbove ? PopupThemeIds.themeSlot6 : PopupThemeIds.themeSlot4;
                } else {
                    animationStyle = fitsAbove ? PopupThemeIds.themeSlot7 : PopupThemeIds.themeSlot3;
                }
            } else if (isRtl) {
                animationStyle = fitsAbove ? PopupThemeIds.themeSlot7 : PopupThemeIds.themeSlot3;
            } else {
                animationStyle = fitsAbove ? PopupThemeIds.themeSlot6 : PopupThemeIds.themeSlot4;
            }
            // For direction 1, offsetState is 1 when the popup opened above and 0 when it opened
            // below.
            offsetState = fitsAbove ? 1 : 0;
        } else {
            animationStyle = -1;
        }
        //配置自定义的style
        if (this.fixedAnimationStyle != -1) {
            setAnimationStyle(this.fixedAnimationStyle);
        } else {
            setAnimationStyle(animationStyle);
        }
    }

    /**
     * One reusable 200 ms animator whose updates set the current anchor's alpha. animateAlpha
     * supplies the start and end values on each use.
     */
    private void initAlphaAnimator() {
        PathInterpolator pathInt = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        alphaAnimator = ValueAnimator.ofFloat();
        alphaAnimator.setDuration(200L);
        alphaAnimator.setInterpolator(pathInt);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animValue = (Float) valueAnimator.getAnimatedValue();
                if (getAnchorView() != null) {
                    getAnchorView().setAlpha(animValue);
                }
            }
        });
    }

    /**
     * 判断当前是否处于大字体模式
     *
     * @return 如果是大字体模式返回true，否则返回false
     */
    private boolean isLargeFontMode() {
        // True when the ROM is not the overseas build and is 15 or later, or when the context
        // requires adaptation. Row paddings, dividers and minimum heights branch on it.
        return !ReflectionUtils.isOverseas() && this.romVersion >= 15.0f
                || VRomVersionUtils.isAdaptRequired(this.context);
    }

    /**
     * 测量单个视图的大小
     *
     * @param view 要测量的视图
     * @return 包含宽度和高度的数组，[width, height]
     */
    private int[] measureView(View view) {
        // Rows are first measured with no limits. Any row wider than maxWidth is measured again
        // with at most maxWidth, so its text can wrap.
        int[] size = new int[2];
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Freshly inflated rows have no layout params, and measuring needs them, so wrap-content
        // params are assigned.
        view.setLayoutParams(layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int width = view.getMeasuredWidth();
        if (width > maxWidth) {
            view.measure(View.MeasureSpec.makeMeasureSpec(this.maxWidth, View.MeasureSpec.AT_MOST), heightSpec);
        }
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    /**
     * 计算视图的有效高度，扣除margin和padding
     *
     * @param view 要测量的视图
     * @param height 视图的原始高度
     * @return 计算后的有效高度
     */
    private static int computeItemHeight(View view, int height) {
        // Example: height 60, margins 4 and 4 and paddings 6 and 6 give 40.
        if (view == null) {
            return height;
        }
        int adjustedHeight = height;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            adjustedHeight = adjustedHeight - marginLayoutParams.topMargin - marginLayoutParams.bottomMargin;
        }
        return adjustedHeight - view.getPaddingTop() - view.getPaddingBottom();
    }

    /**
     * Measures each row to get the widest row and a height limited by maxListHeight, then applies
     * the style helper's cap and, when neither side fits, the space on the side offsetState names.
     * It returns width and height and also stores the height in dropDownHeight.
     */
    private int[] measureAdapterSize(ListAdapter adapter) {
        if (adapter == null) {
            return new int[2];
        }
        int itemCount = adapter.getCount();
        int totalHeight = 0;
        int lastViewType = 0;
        int maxItemWidth = 0;
        int position = 0;
        FrameLayout itemParent = null;
        View itemView = null;
        for (int count = 0; count < itemCount; count++) {
            int viewType = adapter.getItemViewType(count);
            // A measuring view is reused only among rows of the same type, because the adapter
            // binds to whatever layout it receives.
            if (viewType != lastViewType) {
                lastViewType = viewType;
                itemView = null;
            }
            if (itemParent == null) {
                itemParent = new FrameLayout(context);
            }
            itemView = adapter.getView(count, itemView, itemParent);
            int[] itemSize = measureView(itemView);
            int widthItem = itemSize[0];
            if (widthItem > maxItemWidth) {
                maxItemWidth = widthItem;
            }
            // Rows up to maxListHeight count in full. The next row counts by the remaining
            // fraction, and later rows add nothing but still affect the width. With rows of 48 and
            // maxListHeight 4.5, the height is 4 × 48 + 0.5 × 48 = 216.
            float partialFraction = maxListHeight - position;
            if (partialFraction >= 1.0f) {
                totalHeight += itemSize[1];
            } else {
                if (!(partialFraction > 0.0f)) {
                    continue;
                }
                int heightItem = itemSize[1];
                // On phones, when the partly visible row is the last row, only its content area,
                // without margins and padding, counts toward the fraction.
                if (!(DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable()) && count == itemCount - 1) {
                    // 最后一项只露出部分时，按内容区域计算高度
                    int itemViewHeight = computeItemHeight(itemView, heightItem);
                    heightItem = computeItemHeight(itemView.findViewById(PopupViewIds.viewSlot4), itemViewHeight);
                }
                totalHeight = (int) (totalHeight + partialFraction * heightItem);
            }
            position++;
        }
        int[] anchorLoc = new int[2];
        int[] anchorSize = new int[2];
        // Needs an anchor. show() only reaches this after isContextValid confirmed one.
        getAnchorView().getLocationInWindow(anchorLoc);
        anchorSize[0] = getAnchorView().getMeasuredWidth();
        anchorSize[1] = getAnchorView().getMeasuredHeight();
        int screenHeight = getScreenHeight(anchorRootView);
        dropDownHeight = styleHelper.clampToMaxHeight(context, maxListHeight, totalHeight, responsiveState);
        if (hasOverflowSpace()) {
            int spaceAbove = anchorLoc[1] - marginVer - Math.abs(getVerticalOffset())
                    - StatusBarUtils.getStatusBarHeight(this.context);
            // offsetState 0 or 2 caps the height to the space below the anchor, and any other
            // value caps it to the space above.
            dropDownHeight = Math.min(offsetState == 2 || offsetState == 0
                    ? screenHeight - anchorLoc[1] - Math.abs(getVerticalOffset()) - marginVer - anchorSize[1]
                    : spaceAbove, dropDownHeight);
        }
        return new int[]{maxItemWidth, dropDownHeight};
    }

    /**
     * true fades the anchor from 1 to 0.3 and false fades it back from 0.3 to 1.
     */
    private void animateAlpha(final View view, final boolean isLastState) {
        if (view == null) {
            return;
        }
        if (isLastState) {
            alphaAnimator.setFloatValues(1.0f, 0.3f);
        } else {
            alphaAnimator.setFloatValues(0.3f, 1.0f);
        }
        alphaAnimator.start();
    }

    /**
     * Shows the popup's state on the anchor. Depending on settings it either fades the anchor, or
     * toggles its selected state in step with animators stored in the anchor's tags. true is
     * passed when showing and false when dismissing.
     */
    private void updateAnchorSelected(boolean isLastState) {
        if (!anchorAnimatorAllowed) {
            return;
        }
        if (useAlphaAnchorEffect) {
            animateAlpha(getAnchorView(), isLastState);
            return;
        }
        // A previous anchor left selected by an earlier showing is cleared first.
        if (lastSelectedView != null && lastSelectedView.get() != null) {
            View view = lastSelectedView.get();
            if (view != null) {
                view.setSelected(false);
                lastSelectedView = null;
            }
        }
        // When dismissing, the anchor's own tagged animator is played. Its start clears the
        // selection, and without such an animator the selection is cleared at once. The listener
        // and animator kept from the show phase are released.
        if (!isLastState) {
            Object anchorAnim = ViewUtils.getTag(getAnchorView(), ResIdsView.VIEW_01);
            if (!(anchorAnim instanceof ValueAnimator)) {
                getAnchorView().setSelected(false);
                return;
            }
            ValueAnimator animator = showAnimator = (ValueAnimator) anchorAnim;
            Animator.AnimatorListener animatorListener = dismissListener;
            if (animatorListener != null) {
                animator.removeListener(animatorListener);
            }
            if (showAnimator.isRunning()) {
                getAnchorView().setSelected(false);
            }
            dismissListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getAnchorView().setSelected(false);
                }
            };
            showAnimator.addListener(dismissListener);
            ViewUtils.setTagValue(getAnchorView(), ResIdsView.VIEW_09, null);
            if (dismissAnimator != null && showListener != null) {
                dismissAnimator.removeListener(showListener);
                showListener = null;
                dismissAnimator = null;
            }
            if (!showAnimator.isRunning()) {
                showAnimator.setDuration(250L);
                showAnimator.start();
            }
            return;
        }
        // When showing, the anchor becomes selected, right away unless its tagged animator is
        // running, and again when that animator ends or is cancelled.
        Object tag = ViewUtils.getTag(getAnchorView(), ResIdsView.VIEW_06);
        if (!(tag instanceof ValueAnimator)) {
            getAnchorView().setSelected(true);
            return;
        }
        ValueAnimator animator = dismissAnimator = (ValueAnimator) tag;
        Animator.AnimatorListener animatorListener = showListener;
        if (animatorListener != null) {
            animator.removeListener(animatorListener);
        }
        showListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                getAnchorView().setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getAnchorView().setSelected(true);
            }
        };
        dismissAnimator.addListener(showListener);
        if (!dismissAnimator.isRunning()) {
            getAnchorView().setSelected(true);
        }
        if (!dismissAnimator.isStarted() && dismissAnimator.getAnimatedFraction() == 0.0f) {
            getAnchorView().setSelected(true);
        }
        ViewUtils.setTagValue(getAnchorView(), ResIdsView.VIEW_09, 0);
    }

    /**
     * Besides selection feedback, it installs an accessibility delegate that reports the anchor as
     * not clickable, only when the anchor has no delegate already.
     */
    protected void applyAnchorAnimation(boolean isLastState) {
        if (attachEnabled && getAnchorView() != null) {
            updateAnchorSelected(isLastState);
            if (androidx.core.view.ViewCompat.getAccessibilityDelegate(getAnchorView()) != null) {
                return;
            }
            androidx.core.view.ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                }
            });
        }
    }

    /**
     * Valid means the anchor is attached to a window, and either no activity can be found from the
     * context or that activity is still alive.
     */
    protected boolean isContextValid() {
        View anchorView = getAnchorView();
        if (anchorView != null && getAnchorView().getWindowToken() != null) {
            Activity findActivity = ViewUtils.findActivity(context);
            OriginLog.infoWithTag("VListPopupWindow", "show: activityFromContext = " + findActivity);
            return findActivity == null || ViewUtils.isActivityAlive(findActivity);
        }
        OriginLog.warnWithTag("VListPopupWindow", "isContextValidByCheckActivity: anchorView is invalide!!!");
        return false;
    }

    /**
     * 计算 sourceView 相对 anchorRootView 的位置
     */
    private static int[] computeRelativeLocation(int[] rawIn, View anchorRootView, View sourceView) {
        View effectiveAnchorRoot = resolveAnchorRoot(anchorRootView, sourceView);
        DeviceTypeUtils.getLocationInWindow(sourceView, rawIn);
        int[] useIn = new int[2];
        DeviceTypeUtils.getLocationInWindow(effectiveAnchorRoot, useIn);
        rawIn[0] = rawIn[0] - useIn[0];
        rawIn[1] = rawIn[1] - useIn[1];
        return rawIn;
    }

    /**
     * Prefers the caller's root view, then the window's content view, then the top-level view.
     */
    private static View resolveAnchorRoot(View anchorRootView, View sourceView) {
        if (anchorRootView != null) {
            return anchorRootView;
        }
        View rootView = sourceView.getRootView();
        View contentView = ViewUtils.findViewByIdIfValid(rootView, android.R.id.content);
        if (contentView != null) {
            return contentView;
        }
        return rootView;
    }

    /**
     * fixedScreenHeight overrides the height. Otherwise the reference root's laid-out height is
     * used, so the placement area is that root's height rather than the physical screen.
     */
    protected int getScreenHeight(View view) {
        if (fixedScreenHeight != -1) {
            return fixedScreenHeight;
        }
        return resolveAnchorRoot(view, getAnchorView()).getHeight();
    }

    @Override
    @Deprecated
    public void setAdapter(ListAdapter adapter) {
        // The adapter field is what makes getEffectiveAdapter and refreshAdapter prefer this
        // adapter over the built-in rows.
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public void setAnchorView(View anchor) {
        // The outgoing anchor is remembered weakly, so its selected state can be cleared without
        // keeping the view alive.
        lastSelectedView = new WeakReference<>(getAnchorView());
        super.setAnchorView(anchor);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Remembering the drawable switches the theme callbacks from tinting a fallback to reusing
        // this drawable.
        this.background = drawable;
        super.setBackgroundDrawable(drawable);
    }

    public ListAdapter getEffectiveAdapter() {
        // The caller's adapter wins. Otherwise the built-in row adapter is returned, which is null
        // before the first show().
        return getRawAdapter() != null ? getRawAdapter() : getPopupAdapter();
    }

    public ListAdapter getRawAdapter() {
        return adapter;
    }

    public <T extends ListAdapter> T getPopupAdapter() {
        ItemAdapter popupAdapter = itemAdapter;
        // Unchecked cast: a caller asking for any type other than the built-in row adapter gets a
        // ClassCastException where the result is used.
        return popupAdapter == null ? null : (T) popupAdapter;
    }

    public BlurConfig getBlurHelper() {
        if (blurConfig == null) {
            blurConfig = new BlurConfig();
        }
        return blurConfig;
    }

    /**
     * Any caller offset turns off automatic vertical placement until resetDefaultOffsets. The
     * placement methods call super directly, so their own writes leave the flag alone.
     */
    @Override
    public void setVerticalOffset(int verticalOffset) {
        super.setVerticalOffset(verticalOffset);
        defaultOffsetVerFlag = false;
    }

    @Override
    public void setHorizontalOffset(int horizontalOffset) {
        super.setHorizontalOffset(horizontalOffset);
        defaultOffsetHorFlag = false;
    }

    /**
     * Refreshes responsive info and the style-driven limits of list height, maximum width and
     * minimum width, except where the caller fixed a custom value.
     */
    private void refreshResponsiveState() {
        ResponsiveInfo state = responsiveState = ResponsiveCalculator.getResponsiveInfo(context);
        if (!customMaxListHeight) {
            maxListHeight = styleHelper.getMaxListHeightFraction(context, state);
        }
        if (useDefaultMaxWidth) {
            maxWidth = styleHelper.getMaxWidth(context, responsiveState);
        }
        if (useDefaultMinWidth) {
            minWidth = styleHelper.getPopupMinWidth(context, romVersion);
        }
    }

    /**
     * Resolves the text menu color, the normal state lists, the selected-text color and the
     * background resource from resources and theme. Call it before anything reads itemTextColor,
     * as the constructor does before creating the presenter.
     */
    private void refreshColors() {
        int textMenuColorRes = styleHelper.getTextMenuColorRes(context, romVersion, responsiveState);
        int textMenuColorId = ResourceUtils.getColorOrDefault(context, textMenuColorRes, applyGlobalTheme,
                "text_menu_color");
        textMenuColor = ResourcesUtils.getColorSafe(context, textMenuColorId);
        int titleColorId = ResourceUtils.getColorOrDefault(context, textMenuColorId, applyGlobalTheme,
                "title_btn_text_defualt_normal_light");
        int titleNormal = ResourcesUtils.getColorSafe(context, titleColorId);
        if (applyIconTint) {
            normalTextColor = createColorStateList(textMenuColor, titleNormal);
        }
        if (applyTextColorSecondary) {
            normalSecondaryColor = createColorStateList(textMenuColor, titleNormal);
        }
        if (applyTextColor) {
            // Under a global theme a named color resource is used when it resolves. Otherwise the
            // theme's main color applies.
            if (applyGlobalTheme) {
                int resId = ResourceUtils.getResourceId(context, "title_btn_text_defualt_normal_light", "color",
                        "vivo");
                if (ResourcesUtils.isValidResourceId(resId)) {
                    itemTextColor = ResourcesUtils.getColorSafe(context, resId);
                } else {
                    itemTextColor = VThemeIconUtils.getThemeMainColor(context);
                }
            } else {
                itemTextColor = VThemeIconUtils.getThemeColor(context, "torviria.vlistpopupwindow.item_text_color",
                        VThemeIconUtils.getThemeMainColor(context));
            }
        }
        if (applyTextColor) {
            selectedTextColor = createColorStateList(textMenuColor, itemTextColor);
        }
        backgroundColorRes = ResourceUtils.getColorOrDefault(context,
                styleHelper.getBackgroundColor(context, romVersion), applyGlobalTheme,
                "vivo_window_statusbar_bg_color");
    }

    /**
     * With notifyOnly the current adapter is told its data changed. Otherwise it is attached
     * again, rebuilding all row views. The caller's adapter is used when present, and choice mode
     * is re-synced either way.
     */
    private void refreshAdapter(boolean notifyOnly) {
        if (adapter != null) {
            if (notifyOnly && adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            } else {
                super.setAdapter(adapter);
            }
        } else if (itemAdapter != null) {
            if (notifyOnly) {
                itemAdapter.notifyDataSetChanged();
            } else {
                super.setAdapter(itemAdapter);
            }
        }
        updateChoiceMode();
    }

    private void updateUiMode(Configuration configuration) {
        if (configuration == null) {
            return;
        }
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK, so only a switch between day and night
        // triggers a refresh.
        int uiMode = configuration.uiMode & 0x30;
        if (uiModeValue != uiMode) {
            uiModeValue = uiMode;
            setScrollbarTint(null);
            refreshColors();
        }
    }

    private void updateDisplayMode() {
        int currentRotation = responsiveState.rotation;
        // A rotation change attaches the adapter again, so rows are inflated fresh for the new
        // metrics.
        if (currentRotation != currentDisplayMode) {
            currentDisplayMode = currentRotation;
            refreshAdapter(false);
        }
    }

    private void updateChoiceMode() {
        if (getListView() == null) {
            return;
        }
        // When the mode is unchanged, only checked rows are synced. On a change, old choices are
        // cleared and the sync is posted to run on a later main-thread turn.
        if (choiceMode == getListView().getChoiceMode()) {
            syncCheckedItems();
            return;
        }
        getListView().setChoiceMode(choiceMode);
        getListView().clearChoices();
        getListView().post(new Runnable() {
            @Override
            public void run() {
                VListPopupWindow.this.syncCheckedItems();
            }
        });
    }

    private void syncCheckedItems() {
        if (getListView() == null) {
            return;
        }
        // Only selected items are marked checked. Unselected ones keep whatever checked state the
        // list already holds.
        for (int i2 = 0; i2 < ArrayUtils.sizeOf(itemInfos); i2++) {
            DropDownListItem item = ArrayUtils.getItem(itemInfos, i2);
            if (item != null && item.isItemSelected()) {
                getListView().setItemChecked(i2, item.isItemSelected());
            }
        }
    }

    private void buildItems(String[] titles, List<Drawable> icons, Boolean[] enabledFlags,
            Boolean[] checkedFlags) {
        List<DropDownListItem> newItems = new ArrayList<>();
        for (int i = 0; i < ArrayUtils.lengthOf(titles); i++) {
            DropDownListItem item = new DropDownListItem();
            item.setTitle(ArrayUtils.getElement(titles, i));
            // Missing checked or enabled flags fall back to false, so a row without an enabled
            // flag is disabled. The item id is the title's hashCode, which assumes a non-null
            // title.
            item.setItemSelected(StringCheckUtils.objectToBoolean(ArrayUtils.getElement(checkedFlags, i), false));
            item.setLeftIcon(ArrayUtils.getItem(icons, i));
            item.setItemEnabled(StringCheckUtils.objectToBoolean(ArrayUtils.getElement(enabledFlags, i), false));
            item.setItemId(item.getTitle().hashCode());
            newItems.add(item);
        }
        // New rows are appended, then duplicates are removed using the items' equals and hashCode
        // with first-seen order kept, and positions are renumbered from 0.
        ArrayUtils.addAll(itemInfos, newItems);
        // 去重并保持顺序
        LinkedHashSet<DropDownListItem> uniqueItems = new LinkedHashSet<>(itemInfos);
        itemInfos.clear();
        itemInfos.addAll(uniqueItems);
        for (int i = 0; i < ArrayUtils.sizeOf(itemInfos); i++) {
            DropDownListItem item = ArrayUtils.getItem(itemInfos, i);
            if (item != null) {
                item.setItemPos(i);
            }
        }
    }

    private void addLayoutListener(View target) {
        target.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Marks the current hook so its onDismiss knows this dismissal started here and does not
     * dismiss again.
     */
    private void dismissInternal() {
        if (dismissHandler != null) {
            dismissHandler.isDismissing = true;
        }
        super.dismiss();
    }

    /**
     * Tints the current background, or the fallback drawable when none is set, in SRC_IN mode so
     * the color replaces the drawable's own.
     */
    private void applyBackgroundTint(int color) {
        Drawable drawable = getBackground();
        if (drawable == null) {
            drawable = ResourcesUtils.getDrawable(getContext(), PopupDrawableIds.drawableSlot1);
        }
        ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        setBackgroundInternal(drawable);
    }

    /**
     * Before the first show() there is no container, so the drawable is neither stored nor
     * applied.
     */
    private void setBackgroundInternal(Drawable drawable) {
        if (getListView() != null) {
            if (listContainer != null) {
                G2DebugUtils.attachVersionTag(listContainer, "6.0.0.8");
                this.savedBackground = drawable;
                applyBackgroundBlur(drawable);
            }
        }
    }

    private void applyBackgroundBlur(final Drawable drawable) {
        if (listContainer == null) {
            return;
        }
        // The corner radius shapes both the container's outline and the blur. Blur level 0 is used
        // when G2 corners support the window size, otherwise -1.
        int cornerRadius = styleHelper.getCornerRadius(context, romVersion);
        float radius = cornerRadius;
        G2CornerUtils.setG2Outline(listContainer, radius);
        CornerRadii cornerRadii = new CornerRadii(radius);
        boolean isG2Radius = G2CornerUtils.isG2Supported(getWidth(), getHeight(), radius);
        BlurConfig config = getBlurHelper();
        config.setCornerRadii(cornerRadii);
        config.setBlurLevel(isG2Radius ? 0 : -1);
        boolean shouldRestoreBackground = this.background == null || this.blurLocked;
        BlurUtils.setBlurEffectNoContext(listContainer, 3, getBlurHelper(), true, this.blurEnabled,
                this.applyGlobalTheme, !shouldRestoreBackground, getBottomOffset(), 1, new BlurStateListener() {
            @Override
            public void onStateChanged(boolean enabled) {
                VListPopupWindow.this.blurBackground = enabled;
                if (VListPopupWindow.this.getListView() != null) {
                    VListPopupWindow.this.getListView().setBackground(null);
                }
                if (!VListPopupWindow.this.blurBackground) {
                    VListPopupWindow.this.listContainer.setBackground(drawable);
                }
            }
        });
    }

    /**
     * True only when the fallback is enabled and neither side had room for the full height at the
     * last placement.
     */
    private boolean hasOverflowSpace() {
        return flagSpaceAvailable && !hasSpaceAbove && !hasSpaceBelow;
    }

    /**
     * widthProvider overrides the width. Otherwise the reference root's measured width is used.
     */
    protected int getScreenWidth(View view) {
        if (widthProvider != null) {
            return widthProvider.getPopupWidth();
        }
        return resolveAnchorRoot(view, getAnchorView()).getMeasuredWidth();
    }

    public void resetDefaultOffsets() {
        defaultOffsetVerFlag = true;
        defaultOffsetHorFlag = true;
    }

    public boolean isApplyGlobalTheme() {
        return ResourceUtils.isApplyGlobalTheme(context);
    }

    /**
     * Returns 0 when the taskbar is hidden or the setting is absent, since getInt without a
     * default throws when the setting is missing.
     */
    public int getTaskbarHeight(Context context) {
        if (!isTaskbarVisible(context)) {
            return 0;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            OriginLog.debugWithTag("VListPopupWindow", "getLauncherTaskbarHeight-exception:" + e.getMessage());
            return 0;
        }
    }

    public boolean isTaskbarVisible(Context context) {
        // Reads the system setting first. If that throws, getIntForUser is called reflectively on
        // Settings.Secure with 0 for both int arguments. Only a value of 1 counts as visible.
        try {
            if (Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others") == 1) {
                return true;
            }
        } catch (Throwable th) {
            Class<?>[] parameterTypes = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] args = {context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0};
            if (StringCheckUtils.objectToInt(ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(),
                    "getIntForUser", parameterTypes, args), 0) == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWindowAttached() {
        // 附着于窗口时重新添加WindowFocusChange监听
        OriginLog.infoWithTag("VListPopupWindow", "onWindowAttached: ");
        // Removing before adding keeps a single registration across repeated attaches.
        listContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        listContainer.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowDetached() {
        OriginLog.infoWithTag("VListPopupWindow", "onWindowDetached: ");
        listContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        OriginLog.infoWithTag("VListPopupWindow",
                "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + focusReacquired);
        // The first focus gain after show() only sets the flag. Each later gain, for example after
        // a dialog on top closes, runs a full configuration refresh. Every gain re-checks
        // scrolling.
        if (hasFocus && getListView() != null) {
            postScrollCheck();
            if (focusReacquired) {
                onConfigurationChanged(context.getResources().getConfiguration());
            } else {
                focusReacquired = true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Works only while showing with a list. It refreshes responsive state, night mode and
        // theme colors, and invalidates each item's menu icons.
        if (getListView() != null && isShowing()) {
            refreshResponsiveState();
            updateUiMode(configuration);
            OriginLog.infoWithTag("VListPopupWindow", "onConfigurationChanged: sb = " + "orien  = "
                    + (currentDisplayMode == responsiveState.rotation) + ";status  = "
                    + (displayMode == responsiveState.windowState) + ";isNightMode  = "
                    + NightModeUtils.isNightMode(context) + ";");
            VThemeIconUtils.applySystemColor(this.context, this.useSystemColor, this);
            List<DropDownListItem> itemInfoList = getItemInfoList();
            for (int i2 = 0; i2 < ArrayUtils.sizeOf(itemInfoList); i2++) {
                DropDownListItem item = ArrayUtils.getItem(itemInfoList, i2);
                if (item != null) {
                    if (item.getMenuLeftIcon() != null) {
                        item.getMenuLeftIcon().invalidate();
                    }
                    if (item.getMenuRightIcon() != null) {
                        item.getMenuRightIcon().invalidate();
                    }
                }
            }
            // A new window state re-runs show() to measure and place the popup again. Otherwise
            // rows are only rebound with the new colors.
            if (displayMode != responsiveState.windowState && isShowing()) {
                displayMode = responsiveState.windowState;
                show();
            } else {
                refreshAdapter(true);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setScrollbarTint(ColorStateList tintList) {
        // Needs API 29 for setVerticalScrollbarThumbDrawable. Force dark is turned off so the
        // tinted thumb is not recolored.
        if (Build.VERSION.SDK_INT >= 29 && getListView() != null) {
            getListView().setForceDarkAllowed(false);
            Drawable scrollThumb = ResourcesUtils.getDrawable(context, PopupDrawableIds.drawableSlot2);
            ViewUtils.tintDrawable(scrollThumb, tintList, PorterDuff.Mode.SRC_IN);
            getListView().setVerticalScrollbarThumbDrawable(scrollThumb);
            getListView().setOnTouchListener(new View.OnTouchListener() {
                private int downY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The scrollbar is hidden on touch-down and shown again once the finger moves
                    // more than 50 pixels. Returning false leaves the touch to the list.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = (int) event.getY();
                        v.setVerticalScrollBarEnabled(false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE
                            && Math.abs((int) event.getY() - downY) > 50) {
                        v.setVerticalScrollBarEnabled(true);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * After layout, the spring effect is turned on when the list can scroll either way and off
     * otherwise, through a reflective setSpringEffect call. It acts only when the state changes,
     * and rows are rebound when the list becomes scrollable.
     */
    private void postScrollCheck() {
        final ListView listView = getListView();
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                boolean canScroll = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
                if (VListPopupWindow.this.springEffectEnabled == canScroll) {
                    return;
                }
                VListPopupWindow.this.springEffectEnabled = canScroll;
                ReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class},
                        new Object[]{VListPopupWindow.this.springEffectEnabled});
                if (canScroll && listView.getAdapter() instanceof BaseAdapter) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Scales only the alpha channel. Example: 0xFF112233 with 0.25 gives alpha 63, so 0x3F112233.
     */
    private int withAlpha(int color, float alpha) {
        return (int) (Color.alpha(color) * alpha) << 24 | 0xffffff & color;
    }

    /**
     * Despite the name, this fills the adapter's textColor, which tints the expand view, and
     * customColorList overrides it.
     */
    private void setPrimaryColor(ColorStateList textColor) {
        if (itemAdapter != null) {
            itemAdapter.setTextColor(customColorList != null ? customColorList : textColor);
        }
    }

    private static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        // The normal color fills four slots and the selected color the fourth, so only the state
        // ViewUtils maps to that slot changes color.
        return ViewUtils.createColorStateList(normalColor, normalColor, normalColor, selectedColor, normalColor);
    }

    /**
     * Wraps the int color into the adapter's secondaryColor, which is used for the large-font
     * divider tint.
     */
    private void setSecondaryColorInt(int secondaryColor) {
        setAdapterSecondaryColor(ColorStateList.valueOf(secondaryColor));
    }

    /**
     * Wraps the int color into the adapter's textColor through setPrimaryColor.
     */
    private void setSecondaryColorAdapter(int secondaryColorInt) {
        setPrimaryColor(ColorStateList.valueOf(secondaryColorInt));
    }

    private void setAdapterSecondaryColor(ColorStateList secondaryColor) {
        if (itemAdapter != null) {
            itemAdapter.setSecondaryColor(customColorListNight != null ? customColorListNight : secondaryColor);
        }
    }

    /**
     * Example: a limit of 800 and a request of 1000 set 800. With the limit at -1 the request
     * passes through unchanged.
     */
    private void setHeightInternal(int intHeight) {
        if (!heightLimited) {
            return;
        }
        int limit = maxHeightLimit;
        super.setHeight(limit != -1 ? Math.min(limit, intHeight) : intHeight);
    }

    private void tintIconIfNeeded(ImageView imageView, ColorStateList colorStateList, Drawable drawable) {
        // Only the custom image view class is tinted, and only when it shows a drawable. Other
        // ImageViews keep their own colors.
        if (imageView instanceof VListPopupWindowImageView && drawable != null) {
            ((VListPopupWindowImageView) imageView).setImageTintListTorviRia(colorStateList);
        }
    }

    /**
     * Only list styles 1 to 4 show selection by color, so the selection color is rebuilt only for
     * them.
     */
    private void setIconColor(int color) {
        if (listStyle == 1 || listStyle == 2 || listStyle == 3 || listStyle == 4) {
            this.selectedTextColor = createColorStateList(this.textMenuColor, color);
        }
    }

    /**
     * Writes the base class's single listener slot directly, which the public setOnDismissListener
     * no longer does.
     */
    private void setDismissListenerInternal(PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Adds to the listener set instead of replacing. Passing null clears all registered listeners.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        addDismissListener(onDismissListener);
        if (onDismissListener == null) {
            dismissListeners.clear();
        }
    }

    /**
     * Routed through dismissInternal, so the active hook knows the dismissal was requested in
     * code.
     */
    @Override
    public void dismiss() {
        dismissInternal();
    }

    public VListPopupWindow(Context context) {
        this(context, null);
    }

    public VListPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, PopupThemeIds.defaultListPopupStyle);
    }

    /**
     * The steps depend on one another in order: the ROM version and theme flag feed the style
     * lookups, refreshColors sets itemTextColor before the presenter receives it, and the alpha
     * animator must exist before any show.
     */
    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        OriginLog.debugWithTag("VListPopupWindow",
                "VListPopupWindow: vlistpopupwindow_6.0.0.8-周五 上午 2025-07-18 11:33:13.761 CST +0800");
        this.context = context;
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        applyGlobalTheme = isApplyGlobalTheme();
        anchorAnimatorAllowed = styleHelper.isAnchorSelectEnabled(this.context, romVersion);
        dividerMargins = styleHelper.getDividerMargins(this.context, romVersion);
        dividerHeight = styleHelper.getDividerHeight(this.context, responsiveState);
        styleHelper.getItemTextSize(this.context, romVersion);
        // Stores the current night-mode bits, so the first updateUiMode in show() refreshes only
        // when the mode changed after construction.
        uiModeValue = this.context.getResources().getConfiguration().uiMode & 0x30;
        refreshColors();
        popupColorHelper = new PopupItemPresenter(this, this.context, itemTextColor);
        initAlphaAnimator();
        VRomVersionUtils.getMergedRomVersion(context);
        VRomVersionUtils.getOsName();
        baseElevation = styleHelper.getElevation(this.context, romVersion);
    }

    /**
     * Required by ComponentCallbacks. Nothing is released.
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * Caches a row's child views once per inflation and is kept in the row's tag. dividerView is
     * null in layouts without a divider.
     */
    private static final class ItemViewHolder {
        private View itemView;
        private View checkContainer;
        private View contentContainer;
        private TextView titleView;
        private ImageView iconView;
        private ImageView endIconView;
        private ImageView checkIconView;
        private ImageView infoView;
        private View expandView;
        private View dividerView;

        private ItemViewHolder(View itemView) {
            this.itemView = itemView;
            this.checkContainer = itemView.findViewById(PopupViewIds.viewSlot3);
            this.contentContainer = itemView.findViewById(PopupViewIds.viewSlot4);
            this.titleView = (TextView) itemView.findViewById(PopupViewIds.viewSlot6);
            this.iconView = (ImageView) itemView.findViewById(PopupViewIds.viewSlot8);
            this.endIconView = (ImageView) itemView.findViewById(PopupViewIds.viewSlot9);
            this.checkIconView = (ImageView) itemView.findViewById(PopupViewIds.viewSlot1);
            this.infoView = (ImageView) itemView.findViewById(PopupViewIds.viewSlot2);
            this.expandView = itemView.findViewById(PopupViewIds.viewSlot5);
            this.dividerView = itemView.findViewById(PopupViewIds.viewSlot7);
        }
    }

    /**
     * The dismiss hook for one showing. It detaches itself, finishes the dismissal when the window
     * closed on its own, resets scroll and anchor feedback, removes the focus listener and
     * notifies the callers' listeners.
     */
    private final class PopupDismissListener implements PopupWindow.OnDismissListener {
        private boolean isDismissing;

        @Override
        public void onDismiss() {
            // A second callback for the same showing finds the hook already cleared and returns,
            // so cleanup runs once.
            if (dismissHandler == null) {
                return;
            }
            dismissHandler = null;
            setDismissListenerInternal(dismissHandler);
            // A dismissal not started through dismiss(), such as an outside touch, still goes
            // through dismiss(), so both paths end the same way.
            if (!isDismissing) {
                dismiss();
            }
            isDismissing = false;
            springEffectEnabled = false;
            applyAnchorAnimation(false);
            if (getListView() != null && getListView().getParent() instanceof View) {
                ((View) getListView().getParent()).getViewTreeObserver()
                        .removeOnWindowFocusChangeListener(VListPopupWindow.this);
            }
            Set<PopupWindow.OnDismissListener> tempDismissListeners = new HashSet<>();
            ArrayUtils.addAll(tempDismissListeners, dismissListeners);
            for (PopupWindow.OnDismissListener listener : tempDismissListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onDismiss();
            }
        }
    }

    /**
     * Both callbacks have empty default bodies, so an implementation can override only the phase
     * it needs.
     */
    public interface PopupStateListener {
        default void onBeforeShow(VListPopupWindow popup) {}

        default void onAfterShow(VListPopupWindow popup) {}
    }

    /**
     * Lets callers supply the width used for horizontal placement instead of the reference root's
     * measured width.
     */
    public interface PopupWidthProvider {
        int getPopupWidth();
    }
}
