/*
 * Computes a horizontal indent for one view and applies it as left and right padding or as left
 * and right margins, based on the current responsive state, ROM version, card style, split-screen
 * flags and any side display cutout. The constructor reads styled attributes and registers an
 * attach listener. On the first attach, saveDefaultPadding records the view's own padding and
 * margins and then attaches the delegate to a ResponsiveStateManager. State callbacks and every
 * setter route through updateIndent, which either applies getGridIndent through refreshViewIndent
 * or restores the saved values through resetIndent. An insets listener tracks side cutouts and
 * rebinds the grid rule with widened margins, while static fields cache a system property and a
 * manifest flag across all instances.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.breakpoint.config.BreakPoint;
import com.torviria.widget.responsive.breakpoint.config.GridOp;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleController;

import java.lang.reflect.Method;

public class GridIndentDelegate implements ResponsiveCallback, ResponsiveIndentHost {
    /**
     * Raw indent-version property string once read. Null means it has not been read yet; it is set
     * to "unknown" before the read, so a failed read is never retried.
     */
    private static String sIsSupportIndent = null;
    private static Class<?> sIsSupportIndentClass = null;
    private static Method sIsSupportIndentMethod = null;
    /**
     * Stays -1 until the manifest meta-data has been found to lack a usable flag. After that,
     * isCanUseIndentDefault returns sManifestUseIndentDefault without querying the package
     * manager.
     */
    protected static int sManifestIndentState = -1;
    protected static boolean sManifestUseIndentDefault = false;
    /**
     * Pixel indent that getDefaultIndentWithOffset returns when the system lacks indent support.
     * readAttributes seeds it with 20dp or 24dp in one case, and the styled attribute then
     * overrides it.
     */
    private int mCustomDefaultIndent;
    private View.OnAttachStateChangeListener mListener;
    private ResponsiveInfo mResponsiveState;
    private View mView;
    private ResponsiveStateManager mResponsiveStateManager = new ResponsiveStateManager();
    /**
     * Starts true except on tablets. The View-only constructor forces it false, and readAttributes
     * uses the current value as the attribute fallback.
     */
    private boolean mIsGridIndent = !DeviceTypeUtils.isTablet();
    /**
     * Remains -1 until setSplitScreen changes split mode. While it is -1, onConfigurationChanged2
     * re-derives mIsSplitScreen from the context on each configuration change.
     */
    private long mIndentKey = -1;
    /**
     * Value 0 applies the indent as left and right padding and value 1 applies it as left and
     * right margins. Any other value makes refreshViewIndent and resetIndent do nothing.
     */
    private int mIndentType = 0;
    /**
     * Value 0 lets the 4- and 8-column layouts add column widths and gutters to the margin. In
     * computeIndentForState, value 1 keeps only the plain default or bar indent.
     */
    private int mIndentStyle = 0;
    private boolean mIsCardStyle = false;
    private boolean mIsSplitScreen = false;
    private boolean mLeftSplitScreen = false;
    /**
     * Pixels subtracted from every computed indent. The two subtraction helpers treat results
     * smaller than the offset differently.
     */
    private int mOffset = 0;
    /**
     * Last support value that updateIndent saw, compared against a fresh isSystemIndentSupport
     * call to detect a change in support.
     */
    private boolean mIsSupportIndent;
    private GridIndentListener mGridIndentListener = null;
    /**
     * Read as an integer attribute. getIndentDp checks it for nonzero only on ROMs below version
     * 16, where it selects the wider margin.
     */
    private int mFoldPageMargin = 0;
    private boolean mUseFullColumn = false;
    private Context mContext = null;
    private GridRuleController mHelper = null;
    /**
     * 8dp in pixels, used as the whole indent whenever full-column mode is active.
     */
    private int mDefaultSpacing = 0;
    private GridRule mGridRule = null;
    /**
     * When this is false, cutout handling is ignored in buildGridRule, computeIndentWithBar and
     * computeIndentForState.
     */
    private boolean mUseDisplayCutoutDefault = true;
    private boolean mIsDisplayCutout = false;
    /**
     * Right navigation-bar inset, captured only while a side cutout is present. When the cutout
     * goes away it keeps its last value.
     */
    private int mNavigationBarRight = 0;
    private int mCutoutLeft = 0;
    private int mCutoutRight = 0;
    /**
     * The four defaults are captured on attach and restored by resetIndent. Margins stay 0 when
     * the layout params are not MarginLayoutParams or the view never attached.
     */
    private int mDefaultLeftPadding = 0;
    private int mDefaultRightPadding = 0;
    private int mDefaultLeftMargin = 0;
    private int mDefaultRightMargin = 0;
    private boolean mIsFullColumnMode = false;
    /**
     * When non-null, this replaces the state passed to both state callbacks.
     */
    private ResponsiveInfo mCusResponsiveState = null;

    public GridIndentDelegate(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        initDelegate(view, context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Forces grid indent off before attributes are read, so false becomes the fallback for the
     * grid-indent attribute.
     */
    public GridIndentDelegate(View view) {
        this.mIsGridIndent = false;
        initDelegate(view, view.getContext(), null, 0, 0);
    }

    private void initDelegate(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The rule controller is created before the enabled check. This means getGridRule,
        // filterBreakPoint and applyResponsiveLayout still delegate even when the delegate is
        // disabled.
        this.mHelper = new GridRuleController(view, context, attributeSet, defStyleAttr, defStyleRes);
        this.mView = view;
        this.mContext = context;
        // When disabled, no attributes are read and no listeners are registered, so every field
        // keeps its initializer.
        if (!VGridDelegateUtils.isEnabled()) {
            return;
        }
        // Seeds the comparison value that updateIndent uses to notice a later change in support.
        this.mIsSupportIndent = isSystemIndentSupport();
        this.mDefaultSpacing = DensityUtils.dpToPx(this.mView.getContext(), 8.0f);
        this.mIsFullColumnMode = isFullColumnMode();
        readAttributes(context, attributeSet, defStyleAttr, defStyleRes);
        this.mListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view2) {
                GridIndentDelegate.this.saveDefaultPadding();
            }

            @Override
            public void onViewDetachedFromWindow(View view2) {
                // Removing the listener on detach means defaults are captured and the subject
                // attached only on attaches up to the first detach. Later reattaches skip both
                // steps.
                GridIndentDelegate.this.mView.removeOnAttachStateChangeListener(GridIndentDelegate.this.mListener);
            }
        };
        this.mView.addOnAttachStateChangeListener(this.mListener);
        ResponsiveInfo activityInfo = ResponsiveCalculator.getActivityInfo(ViewUtils.findActivity(this.mView.getContext()));
        // The insets listener starts on foldables or when the activity reports device state 4.
        // updateConfiguration installs or removes it later as the state changes.
        if (DeviceTypeUtils.isFoldable() || (activityInfo != null && activityInfo.deviceState == 4)) {
            setInsetsListener(this.mView);
        }
    }

    /**
     * Must run before any indent is applied, because resetIndent restores exactly these values.
     * Capturing after refreshViewIndent had set padding would make a reset restore the indent
     * instead.
     */
    private void saveDefaultPadding() {
        this.mDefaultLeftPadding = this.mView.getPaddingLeft();
        this.mDefaultRightPadding = this.mView.getPaddingRight();
        if (this.mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mView.getLayoutParams();
            this.mDefaultLeftMargin = marginLayoutParams.leftMargin;
            this.mDefaultRightMargin = marginLayoutParams.rightMargin;
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " mDefaultLeftPadding=" + this.mDefaultLeftPadding + ",mDefaultLeftMargin=" + this.mDefaultLeftMargin);
        }
        this.mResponsiveStateManager.attachSubject(this);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ResponsiveConstants.ATTR_IDS, defStyleAttr, defStyleRes);
        this.mIsGridIndent = obtainStyledAttributes.getBoolean(ResponsiveConstants.ATTR_GRID_INDENT, isGridIndent());
        // Card style is read before the default indent is computed, because it chooses between
        // 20dp and 24dp.
        this.mIsCardStyle = obtainStyledAttributes.getBoolean(ResponsiveConstants.ATTR_CARD_STYLE, false);
        // Runs only when the manifest flag allows a default indent, the merged ROM version is at
        // least 15 and the system lacks indent support. For example, at density 3 a non-card view
        // gets 24dp, or 72px.
        if (isCanUseIndentDefault(this.mContext) && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f && !isSystemIndentSupport()) {
            this.mCustomDefaultIndent = DensityUtils.dpToPx(context, this.mIsCardStyle ? 20.0f : 24.0f);
        }
        // The explicit attribute wins over the value computed above. The computed value only
        // serves as the fallback.
        this.mCustomDefaultIndent = obtainStyledAttributes.getDimensionPixelSize(ResponsiveConstants.ATTR_CUSTOM_DEFAULT_INDENT, this.mCustomDefaultIndent);
        this.mIndentType = obtainStyledAttributes.getInt(ResponsiveConstants.ATTR_INDENT_TYPE, 0);
        this.mIndentStyle = obtainStyledAttributes.getInt(ResponsiveConstants.ATTR_INDENT_STYLE, 0);
        this.mIsSplitScreen = obtainStyledAttributes.getBoolean(ResponsiveConstants.ATTR_SPLIT_SCREEN, VGridDelegateUtils.isSplitLayout(context));
        this.mOffset = obtainStyledAttributes.getDimensionPixelSize(ResponsiveConstants.ATTR_OFFSET, 0);
        this.mLeftSplitScreen = obtainStyledAttributes.getBoolean(ResponsiveConstants.ATTR_LEFT_SPLIT_SCREEN, false);
        this.mFoldPageMargin = obtainStyledAttributes.getInt(ResponsiveConstants.ATTR_FOLD_PAGE_MARGIN, 0);
        this.mUseFullColumn = obtainStyledAttributes.getBoolean(ResponsiveConstants.ATTR_USE_FULL_COLUMN, false);
        this.mUseDisplayCutoutDefault = obtainStyledAttributes.getBoolean(ResponsiveConstants.ATTR_USE_DISPLAY_CUTOUT, true);
        // A left split always implies split mode, but an explicit split flag is kept even when the
        // left split is false.
        if (!this.mIsSplitScreen) {
            this.mIsSplitScreen = this.mLeftSplitScreen;
        }
        obtainStyledAttributes.recycle();
    }

    private void updateIndent() {
        if (!VGridDelegateUtils.isEnabled()) {
            if (!OriginLog.debugEnabled) {
                return;
            }
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            return;
        }
        // A listener that returns false vetoes the update, and the view is left as it is.
        if (this.mGridIndentListener != null && !this.mGridIndentListener.onGridChanged(getGridIndent(), isGridIndent())) {
            if (!OriginLog.debugEnabled) {
                return;
            }
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " onGridChanged return false");
        } else if (!VRomVersionUtils.isAboveVersion15(this.mView.getContext())) {
            if (!OriginLog.debugEnabled) {
                return;
            }
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " is not Over OS5.0, don't response refresh");
        } else if (isCanUseIndentDefault(this.mContext) && isGridIndent() && !isSystemIndentSupport()) {
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            refreshViewIndent(this.mView);
        } else if ((isGridIndent() && isSystemIndentSupport()) || this.mIsSupportIndent != isSystemIndentSupport()) {
            this.mIsSupportIndent = isSystemIndentSupport();
            // On a normal phone with grid indent off, or when support has been lost, the saved
            // padding or margins are restored instead of applying an indent.
            if (DeviceTypeUtils.isNormalPhone() && !isGridIndent()) {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
                resetIndent();
            } else if (!isSystemIndentSupport()) {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " isSystemIndentSupport change reset");
                }
                resetIndent();
            } else {
                refreshViewIndent(this.mView);
            }
        }
    }

    /**
     * Replaces any insets listener already on the view. The three rects are reused across calls to
     * avoid allocating on each insets pass.
     */
    private void setInsetsListener(View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutInsetRect = new Rect();
            private Rect statusBarInsetRect = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View view2, WindowInsets windowInsets) {
                // WindowInsets.Type requires API 30, so on older releases the insets pass through
                // without the delegate's handling or the view's own.
                if (Build.VERSION.SDK_INT < 30) {
                    return windowInsets;
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("view = " + StringCheckUtils.getSimpleClassName(view2) + "-" + ResourcesUtils.getViewResourceName(view2) + "@" + view2.hashCode() + ";");
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    this.cutoutInsetRect.setEmpty();
                } else {
                    this.cutoutInsetRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                stringBuffer.append("cutoutInsetRect  = " + this.cutoutInsetRect + ";");
                Insets insets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                this.statusBarInsetRect.set(insets.left, insets.top, insets.right, insets.bottom);
                stringBuffer.append("statusBarInsetRect  = " + this.statusBarInsetRect + ";");
                Insets insets2 = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                this.navigationBarInsetRect.set(insets2.left, insets2.top, insets2.right, insets2.bottom);
                stringBuffer.append("navigationBarInsetRect  = " + this.navigationBarInsetRect + ";");
                // Only left and right cutout insets count, so a top-only cutout leaves
                // mIsDisplayCutout false.
                if (this.cutoutInsetRect.left == 0 && this.cutoutInsetRect.right == 0) {
                    GridIndentDelegate.this.mIsDisplayCutout = false;
                } else {
                    GridIndentDelegate.this.mIsDisplayCutout = true;
                    GridIndentDelegate.this.mNavigationBarRight = this.navigationBarInsetRect.right;
                }
                // Refresh while a side cutout is present or when the cutout insets changed
                if (this.cutoutInsetRect.left != 0 || this.cutoutInsetRect.right != 0 || GridIndentDelegate.this.mCutoutLeft != this.cutoutInsetRect.left || GridIndentDelegate.this.mCutoutRight != this.cutoutInsetRect.right) {
                    GridIndentDelegate.this.updateIndent();
                    // Rebinding from the stored original rule lets buildGridRule produce a
                    // cutout-adjusted copy. The forced applyResponsiveLayout with a maxWidth of -2
                    // then lays it out again.
                    if (GridIndentDelegate.this.mGridRule != null) {
                        GridIndentDelegate.this.bindGridRule(GridIndentDelegate.this.mGridRule);
                        GridIndentDelegate.this.applyResponsiveLayout(-2, GridIndentDelegate.this.mContext.getResources().getConfiguration(), GridIndentDelegate.this.mResponsiveState, null, true);
                    }
                }
                // Stored so the next pass can tell whether the side cutout appeared, changed or
                // vanished.
                GridIndentDelegate.this.mCutoutLeft = this.cutoutInsetRect.left;
                GridIndentDelegate.this.mCutoutRight = this.cutoutInsetRect.right;
                OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", " onApplyWindowInsets: sb = " + stringBuffer);
                // Hands the insets to the view's default handling, so padding from insets and
                // dispatch to children still happen.
                return view2.onApplyWindowInsets(windowInsets);
            }
        });
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewUtils.findActivity(this.mView.getContext());
    }

    /**
     * Full-column indent needs both the system mode, refreshed on configuration changes, and the
     * per-view opt-in.
     */
    private boolean isFullColumnActive() {
        return this.mIsFullColumnMode && this.mUseFullColumn;
    }

    @Override
    public void onResponsiveStateChanged(ResponsiveInfo responsiveInfo) {
        if (this.mCusResponsiveState != null) {
            this.mResponsiveState = this.mCusResponsiveState;
        } else {
            this.mResponsiveState = responsiveInfo;
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " onBindResponsive " + this.mResponsiveState + ",mCusResponsiveState=" + this.mCusResponsiveState);
        }
        updateIndent();
        // Runs after updateIndent so the break-point filter sees the state stored above. A
        // maxWidth of -1 is passed through to the controller.
        filterBreakPoint(-1, this.mContext.getResources().getConfiguration(), this.mResponsiveState, null);
        if (getGridRule() == null || this.mView == null) {
            return;
        }
        // Posting asks for a fresh insets pass after the current frame work. This lets the cutout
        // handler rebuild the grid rule against the new state, and it is skipped when no rule is
        // bound.
        this.mView.post(new Runnable() {
            @Override
            public void run() {
                GridIndentDelegate.this.mView.requestApplyInsets();
            }
        });
    }

    @Override
    public void onConfigurationChanged2(Configuration configuration, ResponsiveInfo responsiveInfo, boolean isSameState) {
        if (this.mCusResponsiveState != null) {
            this.mResponsiveState = this.mCusResponsiveState;
        } else {
            this.mResponsiveState = responsiveInfo;
        }
        // Split mode follows the context only until setSplitScreen takes control of it.
        if (this.mIndentKey == -1) {
            this.mIsSplitScreen = VGridDelegateUtils.isSplitLayout(this.mView.getContext());
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " onResponsiveLayout " + this.mResponsiveState + ",mCusResponsiveState=" + this.mCusResponsiveState);
        }
        // Re-evaluated here because the configuration may toggle the system full-column mode.
        this.mIsFullColumnMode = isFullColumnMode();
        updateIndent();
        filterBreakPoint(-1, configuration, this.mResponsiveState, null);
        if (getGridRule() == null || this.mView == null) {
            return;
        }
        this.mView.post(new Runnable() {
            @Override
            public void run() {
                GridIndentDelegate.this.mView.requestApplyInsets();
            }
        });
    }

    public void updateConfiguration(Configuration configuration) {
        if (!VGridDelegateUtils.isEnabled()) {
            if (!OriginLog.debugEnabled) {
                return;
            }
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            return;
        }
        // The state manager is informed first. Afterwards the insets listener is installed for
        // device state 4 and removed for state 8, and any other state leaves it as it was.
        this.mResponsiveStateManager.onConfigurationChanged(configuration);
        ResponsiveInfo activityInfo = ResponsiveCalculator.getActivityInfo(ViewUtils.findActivity(this.mView.getContext()));
        if (activityInfo == null) {
            return;
        }
        if (activityInfo.deviceState == 4) {
            setInsetsListener(this.mView);
        } else if (activityInfo.deviceState == 8) {
            this.mView.setOnApplyWindowInsetsListener(null);
        }
    }

    public boolean applyResponsiveLayout(int maxWidth, Configuration configuration, ResponsiveInfo responsiveInfo, Object report, boolean force) {
        return this.mHelper.updateGridRule(maxWidth, configuration, responsiveInfo, report, force);
    }

    public GridRule buildGridRule() {
        // With a side cutout and cutout handling on, a derived rule is returned whose break-point
        // margins equal the bar height converted from pixels to system sp. Otherwise the stored
        // rule is returned, or null if none is bound.
        if (this.mIsDisplayCutout && this.mUseDisplayCutoutDefault) {
            GridRule gridRule = this.mGridRule;
            GridRule gridRule2 = new GridRule();
            // If no rule is bound yet, an empty GridRule comes back with no ops, listeners
            // or adapter.
            if (gridRule != null) {
                // Copy each op with its margins widened to the cutout bar height
                for (GridOp gridOp : gridRule.getGridOps()) {
                    if (gridOp != null) {
                        GridOp gridOp2 = new GridOp(gridOp.getBreakPoint().clone(), gridOp.getGridLayout(), gridOp.getGridPair(), gridOp.getGridChild());
                        BreakPoint breakPoint = gridOp2.getBreakPoint();
                        breakPoint.setMargin(DensityUtils.pxToSpSystem(getCalculateBarHeight()));
                        gridOp2.setBreakPoint(breakPoint);
                        gridRule2.getGridOps().add(gridOp2);
                    }
                }
                gridRule2.setListeners(gridRule.getListeners());
                gridRule2.setAdapter(gridRule.getAdapter());
                gridRule2.setReference(gridRule.getReference());
                gridRule2.setViewId(gridRule.getViewId());
            }
            return gridRule2;
        }
        if (this.mGridRule != null) {
            return this.mGridRule;
        }
        return null;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // The caller's rule is stored unmodified, so each rebind after an insets change derives
        // the cutout copy from the original rather than from an earlier copy.
        this.mGridRule = gridRule;
        this.mHelper.bindGridRule(buildGridRule());
    }

    @Override
    public boolean filterBreakPoint(int maxWidth, Configuration configuration, ResponsiveInfo responsiveInfo, Object report) {
        return this.mHelper.filterBreakPoint(maxWidth, configuration, responsiveInfo, report);
    }

    @Override
    public ResponsiveStateManager getBaseStateManager() {
        return this.mResponsiveStateManager;
    }

    @Override
    public int getCalculateBarHeight() {
        // Result is the larger of the right navigation-bar inset and the status-bar height plus
        // 11dp (overseas) or 10dp. For example, at density 3 with a 90px status bar and domestic
        // spacing, 90 + 30 = 120, but a 132px right nav bar gives 132.
        int overseasSpacing = DensityUtils.dpToPx(this.mContext, 11.0f);
        int domesticSpacing = DensityUtils.dpToPx(this.mContext, 10.0f);
        return Math.max(this.mNavigationBarRight, (ReflectionUtils.isOverseas() ? overseasSpacing : domesticSpacing) + StatusBarUtils.getStatusBarHeight(this.mView.getContext()));
    }

    @Override
    public int getCustomDefaultIndent() {
        return this.mCustomDefaultIndent;
    }

    @Override
    public int getFoldPageMargin() {
        return this.mFoldPageMargin;
    }

    @Override
    public int getGridIndent() {
        int indent;
        // Without system support the custom default indent is used, minus the offset where it
        // fits.
        if (!isSystemIndentSupport()) {
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "return default indent ,system don't support indent");
            }
            return getDefaultIndentWithOffset();
        }
        if (this.mResponsiveState != null && this.mResponsiveState.getGridSystem() != null) {
            GridLayoutCalculator gridSystem = this.mResponsiveState.getGridSystem();
            // The card flag is pushed into the calculator before any computation that reads
            // margins or widths.
            gridSystem.setCard(this.mIsCardStyle);
            int deviceState = this.mResponsiveState.deviceState;
            // Device state 8 takes the full-column path. States other than 1 and 4 take the grid
            // path. States 1 and 4 use the bar path when any bit of 0xf0 is set in windowState,
            // and otherwise use the calculator margin or the 8dp spacing.
            if (deviceState == 8) {
                indent = computeIndentForFullColumn(gridSystem);
            } else if (deviceState != 1 && deviceState != 4) {
                indent = computeIndentForGrid(gridSystem);
            } else if ((this.mResponsiveState.windowState & 0xf0) != 0) {
                indent = computeIndentWithBar(gridSystem);
            } else {
                indent = isFullColumnActive() ? this.mDefaultSpacing : DensityUtils.dpToPx(this.mContext, gridSystem.getMargins());
            }
            return adjustIndentForOffset(indent);
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "return default indent ,responsiveState error");
        }
        return getDefaultIndentWithOffset();
    }

    /**
     * Subtracts the offset, clamping at zero. For example, indent 72 with offset 20 gives 52,
     * while indent 10 with offset 20 gives 0.
     */
    private int adjustIndentForOffset(int indent) {
        if (indent >= getOffset()) {
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "gridIndent=" + indent + ",set customOffset=" + getOffset());
            return indent - getOffset();
        }
        return 0;
    }

    private int computeIndentWithBar(GridLayoutCalculator gridLayoutCalculator) {
        // With cutout handling, ROMs below 16 use the bar height directly and version 16 or later
        // use the state-based result. Without a cutout, ROMs below 16 fall back to the default
        // indent.
        if (this.mIsDisplayCutout && this.mUseDisplayCutoutDefault) {
            int barHeight = getCalculateBarHeight();
            return !VRomVersionUtils.isAboveVersion16(this.mContext) ? barHeight : computeIndentForState(gridLayoutCalculator);
        } else if (VRomVersionUtils.isAboveVersion16(this.mContext)) {
            return computeIndentForState(gridLayoutCalculator);
        } else {
            return getDefaultIndent();
        }
    }

    private int computeIndentForState(GridLayoutCalculator gridLayoutCalculator) {
        // Window state 16 or a 4-column layout adds one column and one gutter to the default
        // indent, unless indent style 1 keeps only the bar height or the default. Other states use
        // the default indent or the 8dp spacing.
        if (this.mResponsiveState.windowState == 16 || gridLayoutCalculator.getLayout() == 4) {
            if (this.mIndentStyle == 1) {
                if (this.mIsDisplayCutout && this.mUseDisplayCutoutDefault) {
                    return getCalculateBarHeight();
                }
                return getDefaultIndent();
            }
            // The margin is set before the column width is calculated so the width reflects it.
            // For example, a 72px default plus a 200px column and an 8dp gutter at density 3 gives
            // 72 + 200 + 24 = 296.
            gridLayoutCalculator.setMargins(DensityUtils.pxToSpSystem(getDefaultIndent()));
            return getDefaultIndent() + gridLayoutCalculator.calculateResponsiveGridWidth(gridLayoutCalculator.getWindowWidth()) + DensityUtils.dpToPx(this.mContext, gridLayoutCalculator.getSpace());
        }
        return isFullColumnActive() ? this.mDefaultSpacing : getDefaultIndent();
    }

    /**
     * Unlike adjustIndentForOffset, an offset larger than the indent leaves the indent unreduced.
     * For example, 72 with offset 20 gives 52, while 10 with offset 20 stays 10.
     */
    private int getDefaultIndentWithOffset() {
        int customDefaultIndent = getCustomDefaultIndent();
        return customDefaultIndent >= getOffset() ? customDefaultIndent - getOffset() : customDefaultIndent;
    }

    private int computeIndentForGrid(GridLayoutCalculator gridLayoutCalculator) {
        // For layouts other than 2 with no left split: split mode below ROM 16 uses a fixed 30dp,
        // or 20dp for cards. Otherwise the margin is 24dp for cards on 16 or later and 30dp in
        // every other case.
        if (gridLayoutCalculator.getLayout() != 2 && !isLeftSplitScreen()) {
            if (isSplitScreen() && !VRomVersionUtils.isAboveVersion16(this.mContext)) {
                return DensityUtils.dpToPx(this.mContext, !this.mIsCardStyle ? 30.0f : 20.0f);
            }
            int marginDp = (VRomVersionUtils.isAboveVersion16(this.mView.getContext()) && this.mIsCardStyle) ? 24 : 30;
            gridLayoutCalculator.setMargins(marginDp);
            // For style 0, a 4-column layout adds one column and one gutter, and an 8-column
            // layout adds two of each. For example, 90px + 2×150 + 2×24 = 438.
            if (this.mIndentStyle == 0) {
                int marginPx = DensityUtils.dpToPx(this.mContext, marginDp);
                int columnWidth = gridLayoutCalculator.calculateResponsiveGridWidth(gridLayoutCalculator.getWindowWidth());
                int spacePx = DensityUtils.dpToPx(this.mContext, gridLayoutCalculator.getSpace());
                if (gridLayoutCalculator.getLayout() == 4) {
                    return marginPx + columnWidth + spacePx;
                }
                if (gridLayoutCalculator.getLayout() == 8) {
                    return marginPx + (columnWidth * 2) + (spacePx * 2);
                }
            }
            return isFullColumnActive() ? this.mDefaultSpacing : DensityUtils.dpToPx(this.mContext, marginDp);
        }
        // For layout 2 or a left split, full-column spacing takes priority, then the left-split
        // value of 24dp or 20dp for cards, then the calculator's own margin.
        if (isFullColumnActive()) {
            return this.mDefaultSpacing;
        }
        if (isLeftSplitScreen()) {
            return DensityUtils.dpToPx(this.mContext, !this.mIsCardStyle ? 24.0f : 20.0f);
        }
        return DensityUtils.dpToPx(this.mContext, gridLayoutCalculator.getMargins());
    }

    private int computeIndentForFullColumn(GridLayoutCalculator gridLayoutCalculator) {
        // Split modes, window state 256, and fold window states without a 4-column layout all use
        // the default indent or the 8dp spacing.
        if (isSplitScreen() || isLeftSplitScreen() || this.mResponsiveState.windowState == 256 || (gridLayoutCalculator.getLayout() != 4 && isFoldableType())) {
            return isFullColumnActive() ? this.mDefaultSpacing : getDefaultIndent();
        }
        // The calculator is reconfigured to a fixed 4-column grid before the column width is
        // computed, so the width follows these values rather than the incoming layout.
        gridLayoutCalculator.setLayout(4);
        gridLayoutCalculator.setSpace(8);
        gridLayoutCalculator.setSum(8);
        gridLayoutCalculator.setWidth(920);
        int indentDp = getIndentDp();
        gridLayoutCalculator.setMargins(indentDp);
        if (this.mIndentStyle != 0) {
            return DensityUtils.dpToPx(this.mContext, indentDp);
        }
        int marginPx = DensityUtils.dpToPx(this.mContext, indentDp);
        int columnWidth = gridLayoutCalculator.calculateResponsiveGridWidth(gridLayoutCalculator.getWindowWidth());
        int spacePx = DensityUtils.dpToPx(this.mContext, gridLayoutCalculator.getSpace());
        // On ROM 16 or later the gutter is included. Below 16 only the margin and one column are
        // added.
        return VRomVersionUtils.isAboveVersion16(this.mView.getContext()) ? marginPx + columnWidth + spacePx : marginPx + columnWidth;
    }

    private boolean isFoldableType() {
        int windowState = this.mResponsiveState.windowState;
        // True when any bit of 0xf0 is set except exactly 16. For example, 32 gives true, 16 gives
        // false, and 256 gives false because 0x100 & 0xf0 is 0.
        return (windowState & 0xf0) != 0 && windowState != 16;
    }

    private int getIndentDp() {
        if (ReflectionUtils.isOverseas()) {
            // On ROM 16 or later, non-card views get the larger value (26 overseas, 24 otherwise)
            // and card views the smaller (22 or 20). Below 16, a nonzero fold page margin selects
            // the larger value.
            return (VRomVersionUtils.isAboveVersion16(this.mView.getContext()) ? !this.mIsCardStyle : this.mFoldPageMargin != 0) ? 26 : 22;
        }
        return (VRomVersionUtils.isAboveVersion16(this.mView.getContext()) ? !this.mIsCardStyle : this.mFoldPageMargin != 0) ? 24 : 20;
    }

    private int getDefaultIndent() {
        // Card style takes the smaller indent: 22dp versus 26dp overseas, 20dp versus 24dp
        // elsewhere.
        if (ReflectionUtils.isOverseas()) {
            return DensityUtils.dpToPx(this.mContext, isCardStyle() ? 22.0f : 26.0f);
        }
        return DensityUtils.dpToPx(this.mContext, isCardStyle() ? 20.0f : 24.0f);
    }

    // Reads the app's manifest meta-data flag that enables the default indent
    private boolean isCanUseIndentDefault(Context context) {
        // A flag that is present and non-empty is parsed into sManifestUseIndentDefault and
        // returned without setting the state. Missing meta-data or a missing flag settles the
        // state at 1. An exception returns the stored value, which is false unless set earlier.
        if (sManifestIndentState != -1) {
            return sManifestUseIndentDefault;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                Object flag = metaData.get("torviria.gridIndent.useGridIndentDefault");
                if (flag != null) {
                    String flagText = flag.toString();
                    if (!TextUtils.isEmpty(flagText)) {
                        sManifestUseIndentDefault = Boolean.parseBoolean(flagText);
                        OriginLog.info("getIsManifestUseIndentDefault : " + sManifestUseIndentDefault);
                        return sManifestUseIndentDefault;
                    }
                }
            }
            sManifestIndentState = 1;
        } catch (Exception e) {
            if (OriginLog.debugEnabled) {
                OriginLog.errorWithException("responsive_6.0.1.3_VGridDelegate", "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return sManifestUseIndentDefault;
    }

    @Override
    public GridRule getGridRule() {
        return this.mHelper.getGridRule();
    }

    @Override
    public int getIndentType() {
        return this.mIndentType;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return this.mIsDisplayCutout;
    }

    @Override
    public int getOffset() {
        return this.mOffset;
    }

    @Override
    public ResponsiveInfo getResponsiveState() {
        return this.mResponsiveState;
    }

    @Override
    public boolean isCardStyle() {
        return this.mIsCardStyle;
    }

    @Override
    public boolean isFullColumnMode() {
        // Computed fresh from the context on each call, while mIsFullColumnMode holds the value
        // captured at construction and at each configuration change.
        return VGridDelegateUtils.shouldUseGridLayout(this.mContext);
    }

    @Override
    public boolean isGridIndent() {
        return this.mIsGridIndent;
    }

    @Override
    public boolean isLeftSplitScreen() {
        return this.mLeftSplitScreen;
    }

    @Override
    public boolean isSplitScreen() {
        return this.mIsSplitScreen;
    }

    @Override
    public boolean isSystemIndentSupport() {
        // Overseas builds require a merged ROM version above 6. Elsewhere, ROM above 15.1, tablets
        // and foldables always qualify, and so does any known state except device state 8.
        if (ReflectionUtils.isOverseas()) {
            return VRomVersionUtils.getMergedRomVersion(this.mContext) > 6.0f;
        } else if (VRomVersionUtils.getRomVersion() > 15.1d || DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable()) {
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        } else {
            if (this.mResponsiveState != null && this.mResponsiveState.deviceState != 8) {
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
                }
                return true;
            }
            Float f = 1.0f;
            // The property is read through reflection once per process, and the class and method
            // are cached in static fields for the same lifetime.
            if (sIsSupportIndent == null) {
                sIsSupportIndent = "unknown";
                // Reads the indent version through the hidden SystemProperties API
                try {
                    if (sIsSupportIndentMethod == null) {
                        sIsSupportIndentClass = Class.forName("android.os.SystemProperties");
                        sIsSupportIndentMethod = sIsSupportIndentClass.getDeclaredMethod("get", String.class, String.class);
                    }
                    sIsSupportIndent = (String) sIsSupportIndentMethod.invoke(sIsSupportIndentClass, "ro.vivo.os.indent_version", "unknown");
                } catch (Exception e) {
                    OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "get(<String>), e = " + e);
                    // The first failed read reports support. Later calls find "unknown" already
                    // stored and fall to the version check with the 1.0 default.
                    return true;
                }
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "sIsSupportIndent init=" + sIsSupportIndent);
                }
            }
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "isSystemIndentSupport sIsSupportIndent=" + sIsSupportIndent);
            }
            if (!TextUtils.equals(sIsSupportIndent, "unknown")) {
                try {
                    f = Float.valueOf(sIsSupportIndent);
                } catch (NumberFormatException unused) {
                    // An unparseable version keeps the default of 1.0
                }
            }
            // Both the ROM version and the property version must pass. For example, ROM 15 with a
            // property of 5.0 gives false, and with 5.1 gives true.
            return VRomVersionUtils.getRomVersion() >= 15.0f && f >= 5.1f;
        }
    }

    @Override
    public void refreshViewIndent(View view) {
        if (!VGridDelegateUtils.isEnabled()) {
            if (!OriginLog.debugEnabled) {
                return;
            }
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            return;
        }
        int gridIndent = getGridIndent();
        if (OriginLog.debugEnabled) {
            if (this.mResponsiveState != null && this.mResponsiveState.getGridSystem() != null) {
                OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", view + " refreshIndent gridLayout=" + this.mResponsiveState.getGridSystem() + ",windowWidth=" + this.mResponsiveState.getGridSystem().getWindowWidth() + ",isDisplayCutout=" + this.mIsDisplayCutout + ",isSplitScreen=" + isSplitScreen() + ",isLeftSplitScreen=" + isLeftSplitScreen() + ",density=" + Resources.getSystem().getDisplayMetrics().density + ",mIsCardStyle=" + this.mIsCardStyle + ",getIndentType=" + getIndentType() + ",mFoldPageMargin=" + this.mFoldPageMargin + ",mUseFullColumn=" + this.mUseFullColumn + "," + this.mIsFullColumnMode);
            }
        }
        // The same value is written to left and right, and top and bottom padding are kept.
        if (getIndentType() == 0) {
            view.setPadding(gridIndent, view.getPaddingTop(), gridIndent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                // A view whose layout params are not MarginLayoutParams throws on this cast. The
                // error is logged and the view is left unchanged.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.rightMargin = gridIndent;
                marginLayoutParams.leftMargin = gridIndent;
                view.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                OriginLog.errorWithException("responsive_6.0.1.3_VGridDelegate", "refreshViewIndent error: ", e);
            }
        }
    }

    @Override
    public void refreshViewIndent() {
        if (!VGridDelegateUtils.isEnabled()) {
            if (!OriginLog.debugEnabled) {
                return;
            }
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            return;
        }
        this.mResponsiveStateManager.attachSubject(this);
    }

    @Override
    public void resetIndent() {
        // Restores the channel named by the current indent type. Setters that change the type
        // therefore reset before switching.
        if (getIndentType() == 0) {
            this.mView.setPadding(this.mDefaultLeftPadding, this.mView.getPaddingTop(), this.mDefaultRightPadding, this.mView.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mView.getLayoutParams();
                marginLayoutParams.leftMargin = this.mDefaultLeftMargin;
                marginLayoutParams.rightMargin = this.mDefaultRightMargin;
                this.mView.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                OriginLog.errorWithException("responsive_6.0.1.3_VGridDelegate", "resetIndent margin error:", e);
            }
        }
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        // No update happens when the style is unchanged, and this guard applies to most setters
        // below.
        if (this.mIsCardStyle == cardStyle) {
            return;
        }
        this.mIsCardStyle = cardStyle;
        updateIndent();
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        if (this.mCustomDefaultIndent == indent) {
            return;
        }
        this.mCustomDefaultIndent = indent;
        updateIndent();
    }

    /**
     * Takes effect at the next state callback, since nothing is refreshed here.
     */
    @Override
    public void setCustomResponsiveState(ResponsiveInfo responsiveInfo) {
        this.mCusResponsiveState = responsiveInfo;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("responsive_6.0.1.3_VGridDelegate", this.mView + " setCustomResponsiveState " + this.mCusResponsiveState);
        }
    }

    @Override
    public void setFoldPageMargin(int margin) {
        // No refresh here, so the new margin applies at the next update.
        this.mFoldPageMargin = margin;
    }

    @Override
    public void setFullColumn(boolean useFullColumn) {
        // Ignored below ROM 16, where full-column indent is not applied.
        if (!VRomVersionUtils.isAboveVersion16(this.mView.getContext())) {
            return;
        }
        this.mUseFullColumn = useFullColumn;
        updateIndent();
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.mIsGridIndent == gridIndent) {
            return;
        }
        this.mIsGridIndent = gridIndent;
        updateIndent();
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        this.mGridIndentListener = gridIndentListener;
        updateIndent();
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        if (this.mIndentStyle == indentStyle) {
            return;
        }
        // The reset uses the current indent type, so the view starts from its saved padding or
        // margins before the new style is applied.
        resetIndent();
        this.mIndentStyle = indentStyle;
        updateIndent();
    }

    @Override
    public void setIndentType(int indentType) {
        if (this.mIndentType == indentType) {
            return;
        }
        // Resetting before changing the type clears the padding or margins that the old type
        // wrote. Otherwise switching from padding to margins would leave both applied.
        resetIndent();
        this.mIndentType = indentType;
        updateIndent();
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (this.mLeftSplitScreen == leftSplitScreen) {
            return;
        }
        this.mLeftSplitScreen = leftSplitScreen;
        // A left split also turns on split mode. Clearing the left split likewise clears split
        // mode.
        this.mIsSplitScreen = leftSplitScreen;
        updateIndent();
    }

    @Override
    public void setOffset(int offset) {
        if (this.mOffset == offset) {
            return;
        }
        this.mOffset = offset;
        updateIndent();
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (this.mIsSplitScreen != splitScreen) {
            this.mIsSplitScreen = splitScreen;
            // Marking the split flag as set stops onConfigurationChanged2 from overriding it from
            // the context.
            this.mIndentKey = this.mView.getId() + 2;
            updateIndent();
        }
        if (splitScreen) {
            return;
        }
        // Leaving split mode also clears the left split, even when split mode was already off.
        // Entering split mode keeps the left-split flag as it was.
        this.mLeftSplitScreen = splitScreen;
    }

    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        // The grid rule is not rebound here. The cutout-adjusted copy follows at the next
        // bindGridRule.
        this.mUseDisplayCutoutDefault = useDisplayCutout;
        updateIndent();
    }
}
