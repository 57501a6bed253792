/*
 * Builds a privacy-consent page: an abstract FrameLayout that inflates a fixed layout holding the
 * app icon, name and slogan, a privacy statement, optional checkboxes and a positive and a
 * negative button, then lays it out again for each new window and device state. The constructor
 * reads styled attributes, inflates and binds the views in initViews, and attaches itself to a
 * ResponsiveStateManager. Each state callback stores the ResponsiveInfo and runs
 * applyWindowLayout, which picks a branch by split type and always ends with
 * updateButtonAreaMargin and then updatePadLayout. The button area's bottom margin comes from
 * navigation gesture mode, window insets, taskbar height and the notImmersion flag. Button and
 * checkbox clicks are forwarded to privacyListener, and the static firstStart flag decides whether
 * content starts hidden for an entry animation.
 */
package com.torviria.widget.privacycompliance;

import sybenix.res.ColorResources;
import sybenix.res.DimenResources;
import sybenix.res.IdResources;
import widget.privacy.res.LayoutResources;
import widget.privacy.res.StyleResources;
import sybenix.res.StyleableResources;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SplitScreenUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.DialogCheckBoxItem;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveIndentHost;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.ResponsiveStateManager;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.sybenix.nestedScroll.NestedScrollHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Subclasses can swap the inflated layout through getPrivacyComplianceLayout, but that layout must
 * contain every id bound in initViews. The casts there, and many later calls that do not check for
 * null, assume each of those views exists with the expected type.
 */
public abstract class VBasePrivacyComplianceView extends FrameLayout implements ResponsiveCallback {
    /**
     * Shared by all instances in the process. While it is true, onAttachedToWindow hides the
     * content and shows the animation container. onDetachedFromWindow sets it back to true only
     * when forceStartAnimation is set. No code in this class sets it to false.
     */
    public static boolean firstStart = true;
    private static boolean focusAccessibilityEnabled;
    protected static Method cachedMethod;
    protected TextView appNameView;
    protected RelativeLayout rootLayout;
    protected ScrollView scrollView;
    protected RelativeLayout contentLayout;
    protected LinearLayout appContentLayout;
    protected ImageView appIconView;
    protected TextView appSloganView;
    protected ViewGroup appOperateLayout;
    protected ClickableSpanTextView privacyStateView;
    protected LinearLayout checkBoxLayout;
    protected ViewGroup animatedContainer;
    protected LinearLayout buttonArea;
    protected VButton negativeButton;
    protected LinearLayout animContainer;
    protected VButton positiveButton;
    protected ImageView appIconSecondary;
    protected PrivacyComplianceListener privacyListener;
    protected TextView appSloganCenter;
    protected TextView appNameCenter;
    protected AnimatorSet animatorSet;
    /**
     * Holds the view's Resources while updateTopLayout forces the configuration font scale to 1,
     * so the name and slogan text sizes can be read without scaling when systemFontScale is false.
     */
    protected Resources savedResources;
    protected LinearLayout privacyStateLayout;
    protected ImageView appImgView;
    /**
     * Recomputed from isPadSplitLayout at the start of each applyWindowLayout call.
     * updateButtonAreaMargin and updatePadLayout read it, so they give correct results only after
     * that assignment in the same pass.
     */
    protected boolean padSplit;
    protected ImageView appImgCenter;
    protected LinearLayout appCustomContent;
    protected LinearLayout appCustomContentCenter;
    protected LinearLayout contentPlaceholder;
    protected TextView privacyTextView;
    private String customContentDescription;
    /**
     * Bottom navigation-bar inset in pixels. It is written only by the insets listener that
     * initViews registers when adaptedForGlobal is set, and it stays 0 otherwise. Any non-zero
     * value makes the margin code take the visible-navigation-bar path even when gesture
     * navigation is on.
     */
    protected int realNavBarHeight;
    /**
     * Latest responsive state, and null until the first callback arrives. isLauncherTaskBarVisible
     * returns false while it is null. updateButtonAreaMargin and updateTopLayout read it directly
     * as well as the state passed to them.
     */
    protected ResponsiveInfo responsiveInfo;
    protected int textColor;
    /**
     * Starts in initViews as the portrait bar size converted from dp to pixels. When insets arrive
     * it is replaced by the system-bar bottom inset. computeBottomMargin subtracts it only in
     * domestic gesture mode with notImmersion set.
     */
    private int systemBarBottom;
    /**
     * Bottom padding of the animation container. It comes from the styled attribute, 40 dp by
     * default, and can be changed later through setStartAnimBottom.
     */
    protected int startAnimBottom = 0;
    protected ResponsiveStateManager baseStateManager = new ResponsiveStateManager();
    /**
     * Keeps the real font scale while updateTopLayout forces the configuration to 1.0, so the
     * scale can be written back once the text sizes are read.
     */
    protected float savedFontScale = 1.0F;
    protected boolean nightModeEnabled = false;
    protected boolean followSystemColor = true;
    /**
     * The 3.0 set here is already in place when the constructor calls getDefaultDisplayDensity, so
     * it becomes the fallback if reflection fails. Top margins are multiplied by this density and
     * divided by screenDensity.
     */
    protected float defaultDensity = 3.0F;
    /**
     * When false, applyWindowLayout and updateTopLayout leave the top margins of the scroll view
     * and the app content alone, so the caller's own values stay.
     */
    private boolean autoLayout = true;
    /**
     * Cleared and refilled on each setCheckboxWithSelection call, in the same order as the
     * messages passed.
     */
    protected ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * When set, detaching this view resets the shared firstStart flag, so the next attach hides
     * the content for the entry animation again.
     */
    protected boolean forceStartAnimation = false;
    private boolean followEdgeToEdge = false;
    /**
     * Sampled 100 ms after the window gains focus. Only the branch of updateButtonAreaMargin for
     * docked side 2 reads it, where a true value makes the bottom margin equal the taskbar height.
     */
    protected boolean taskBarShow = false;
    /**
     * -1 means no custom margin. Any other value replaces the default horizontal padding and
     * margins in the layout methods. It also forces isNotGridIndent to return true, so custom
     * margins are always applied.
     */
    private int customPageMargin = -1;
    protected boolean adaptedForGlobal = false;
    /**
     * When true, computeBottomMargin subtracts the navigation-bar or taskbar height from the
     * margin. When false, that height stays part of the margin.
     */
    protected boolean notImmersion = false;
    /**
     * The context given to the constructor. Most layout dimens, system settings and the host
     * activity lookup go through it, while getResources() is the view's own resource object.
     * applyWindowLayout changes the configuration of the first and pushes it into the second.
     */
    protected Context hostContext;
    /**
     * Read once in the constructor. computeBottomMargin and updateTopLayout compare it against 15.
     */
    private float romVersion;
    /**
     * Defaults to true from the styled attribute. When the window is docked on side 2, this flag
     * or followEdgeToEdge lets the taskbar height set the button area's bottom margin.
     */
    protected boolean observeNavigationBar;
    /**
     * Defaults to true from the styled attribute. When false, updateTopLayout reads the name and
     * slogan text sizes with the font scale held at 1.
     */
    protected boolean systemFontScale;
    /**
     * Current density of the view's resources. It is the divisor when top margins are rescaled by
     * defaultDensity.
     */
    protected float screenDensity;
    /**
     * Real display height in pixels, including system decorations. It stays 0 when the host
     * activity or display cannot be read.
     */
    protected int screenHeight;
    /**
     * Copied into each checkbox built by setCheckboxWithSelection.
     */
    protected int checkFrameColor;

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Java runs the field initializers between super() and this body, so defaultDensity is already
     * 3.0 and followSystemColor is already true when the helper calls below read them. The child
     * views exist only after initViews, so every later statement that touches a view depends on
     * that call having run first.
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        hostContext = context;
        adaptedForGlobal = VRomVersionUtils.isAdaptedForGlobal(context);
        G2DebugUtils.attachVersionTag(this, "6.0.1.2");
        defaultDensity = getDefaultDisplayDensity();
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // The attributes read are the start-animation bottom padding (40 dp by default),
        // navigation-bar observation (true by default) and following the system font scale (true
        // by default).
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleableResources.PRIVACY_COMPLIANCE_VIEW);
        startAnimBottom = obtainStyledAttributes.getDimensionPixelSize(StyleableResources.START_ANIM_BOTTOM, DensityUtils.dpToPxSystem(40.0F));
        observeNavigationBar = obtainStyledAttributes.getBoolean(StyleableResources.OBSERVER_NAVIGATION_BAR, true);
        obtainStyledAttributes.getBoolean(StyleableResources.LEGACY_FLAG, false);
        systemFontScale = obtainStyledAttributes.getBoolean(StyleableResources.FOLLOW_SYSTEM_FONT_SCALE, true);
        obtainStyledAttributes.getBoolean(StyleableResources.LEGACY_OPTION, false);
        obtainStyledAttributes.recycle();
        // Must run before any checkbox is built, because setCheckboxWithSelection copies textColor
        // into each checkbox.
        initTextColor(context, attrs);
        initViews();
        screenDensity = getResources().getDisplayMetrics().density;
        // getResponsiveSubject can return null when no activity is behind the context. The
        // exception that follows is logged, and screenHeight keeps 0.
        try {
            Display defaultDisplay = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            Math.min(screenHeight, displayMetrics.widthPixels);
        } catch (Exception e) {
            OriginLog.errorWithException("vprivacycompliance_6.0.1.2", "get DisplayMetrics error:", e);
        }
        // Registers this view with the state manager. onConfigurationChanged later forwards each
        // new configuration to the same manager.
        baseStateManager.attachSubject(this);
        ReflectionUtils.setViewNightMode(appIconView, 0);
        ReflectionUtils.setViewNightMode(appIconSecondary, 0);
        isImmersiveMode();
        checkFrameColor = getResources().getColor(ColorResources.CHECK_FRAME);
        // Grid indent is turned on for the indent hosts only when the version check passes.
        // isNotGridIndent relies on the same check, so the two stay in step.
        if (VRomVersionUtils.isAboveVersion16(hostContext)) {
            setGridIndent(true);
        } else {
            setGridIndent(false);
        }
    }

    /**
     * Looks up a declared method of that name on Activity by reflection and invokes it on the
     * context. Any failure, including a missing method or a context that is not an Activity, is
     * logged at debug level and yields false.
     */
    private boolean canBeBreak() {
        boolean invoke = false;
        try {
            if (cachedMethod == null) {
                cachedMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
                cachedMethod.setAccessible(true);
            }
            invoke = (Boolean) cachedMethod.invoke(getContext());
        } catch (Exception e) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "method canBeBreak exception:" + e.getMessage());
        }
        return invoke;
    }

    /**
     * Has two paths. When the taskbar counts as visible, the input is ignored and the result
     * starts from the taskbar height. Otherwise the result starts from the input and may be
     * reduced by a navigation-bar height when notImmersion is set. The result is not clamped, so
     * an input of 40 with a 48-pixel bar gives -8.
     */
    private int computeBottomMargin(int calculatedBottomMargin) {
        if (isLauncherTaskBarVisible(hostContext)) {
            int bottomMargin = getTaskBarHeight(hostContext);
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "launcherTaskbarHeight: " + bottomMargin);
            int currentDockedSide = getCurrentDockedSide();
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "getCurrentDockedSide: " + currentDockedSide);
            // Docked side 2 skips both adjustments, so the bare taskbar height is returned.
            if (currentDockedSide != 2) {
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "ROM version check: mRomVersion=" + romVersion + ", isGreaterThanVos6_0="
                        + VRomVersionUtils.isAdaptRequired(hostContext));
                // The offset is added when the ROM version is at least 15 or the adapt check
                // passes. The overseas flag picks which dimen is used. For example, a taskbar
                // height of 120 plus an offset of 24 gives 144.
                if (romVersion >= 15.0F || VRomVersionUtils.isAdaptRequired(hostContext)) {
                    int topOffset = hostContext.getResources().getDimensionPixelSize(ReflectionUtils.isOverseas()
                            ? DimenResources.TASKBAR_TOP_OFFSET_OVERSEAS : DimenResources.TASKBAR_TOP_OFFSET);
                    bottomMargin += topOffset;
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                            "add taskbar top offset: " + topOffset + ", new bottomMargin: " + bottomMargin);
                }
                // The same taskbar height is subtracted again. With notImmersion set, only the top
                // offset remains (144 − 120 = 24 in the example above), or 0 if no offset was
                // added.
                if (notImmersion) {
                    int taskbarHeight = getTaskBarHeight(hostContext);
                    bottomMargin -= taskbarHeight;
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                            "mNotImmersion is true, subtract taskbarHeight: " + taskbarHeight + ", new bottomMargin: "
                            + bottomMargin);
                }
            }
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "---- RETURN [taskbar path]: " + bottomMargin);
            return bottomMargin;
        }
        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                "not in taskbar mode, initial finalBottomMargin: " + calculatedBottomMargin);
        // Gesture navigation with no navigation inset reported. The margin is reduced only when
        // notImmersion is set. Overseas, the standard navigation-bar dimen is subtracted, and only
        // while the navigation indicator is visible. Domestically, systemBarBottom is subtracted;
        // for example, an input of 60 with systemBarBottom 48 gives 12.
        if (hasNavGesture() && realNavBarHeight == 0) {
            if (ReflectionUtils.isOverseas()) {
                boolean navIndicatorVisible = PrivacyDimenHelper.isNavIndicatorVisible(hostContext);
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "Overseas + gesture mode, nav indicator visible: " + navIndicatorVisible);
                if (navIndicatorVisible) {
                    // getSystemDimen returns 0 when the platform dimen is missing, and the max
                    // keeps the value from going below 0.
                    int navHeight = Math.max(getSystemDimen("navigation_bar_height"), 0);
                    if (notImmersion) {
                        calculatedBottomMargin -= navHeight;
                        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                                "subtract overseas nav height: " + navHeight + ", new finalBottomMargin: "
                                + calculatedBottomMargin);
                    }
                }
            } else if (notImmersion) {
                calculatedBottomMargin -= systemBarBottom;
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "domestic gesture nav, mSystemBarBottom: " + systemBarBottom + ", new finalBottomMargin: "
                        + calculatedBottomMargin);
            }
        } else {
            // Taking the larger of the platform dimen and the inset means a 0 inset still
            // subtracts the full navigation-bar dimen. For example, a dimen of 48 and an inset of
            // 0 remove 48.
            int realNavHeight = Math.max(getSystemDimen("navigation_bar_height"), realNavBarHeight);
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "not gesture nav or realNavBarHeight != 0, realNavHeight: " + realNavHeight);
            if (notImmersion) {
                calculatedBottomMargin -= realNavHeight;
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "mNotImmersion true, subtract realNavHeight: " + realNavHeight + ", new finalBottomMargin: "
                        + calculatedBottomMargin);
            }
        }
        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "---- RETURN [non-taskbar path]: " + calculatedBottomMargin);
        return calculatedBottomMargin;
    }

    /**
     * Every layout pass triggered from outside the window-focus handler comes through here with
     * fromTaskBarObserver false, so the content padding is always rewritten.
     */
    private void applyResponsiveLayout(ResponsiveInfo responsiveState) {
        applyLayoutPreservingOrientation(responsiveState, false);
    }

    /**
     * applyWindowLayout writes the layout type into Configuration.orientation and applies it to
     * the view's resources, so dimens resolve against the layout type. When adaptedForGlobal is
     * set, the real orientation is written back and applied again afterwards. Otherwise the
     * changed orientation stays in the resources.
     */
    private void applyLayoutPreservingOrientation(ResponsiveInfo responsiveState, boolean fromTaskBarObserver) {
        if (!VRomVersionUtils.isAdaptedForGlobal(hostContext)) {
            applyWindowLayout(responsiveState, fromTaskBarObserver);
            return;
        }
        // Must be captured before applyWindowLayout, which changes this same Configuration object
        // in place.
        int originalOrientation = getResources().getConfiguration().orientation;
        applyWindowLayout(responsiveState, fromTaskBarObserver);
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "restore orientation:" + originalOrientation);
        }
        getResources().getConfiguration().orientation = originalOrientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    /**
     * Returns false only when all three hold: the version check passes, no custom page margin is
     * set, and either the content host supports system indent or a state is known whose
     * deviceState is not 8. For example, with a null responsiveInfo and no indent support it
     * returns true. Callers set their own padding and margins when it returns true and usually set
     * them to 0 when it returns false.
     */
    private boolean isNotGridIndent() {
        boolean isDomesticStyle16 = VRomVersionUtils.isAboveVersion16(hostContext);
        ResponsiveInfo current = responsiveInfo;
        boolean isNotClosed = current != null && current.deviceState != 8;
        boolean isSystemSupportIndent = isSystemIndentSupported();
        boolean noCustomMargin = customPageMargin == -1;
        boolean allConditions = isDomesticStyle16 && (isSystemSupportIndent || isNotClosed) && noCustomMargin;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "notGridIndent=" + !allConditions + " [isDomesticStyle16=" + isDomesticStyle16
                    + ", systemSupportsIndent=" + isSystemSupportIndent + ", isNotUnfolded=" + isNotClosed
                    + ", noCustomMargin=" + noCustomMargin + "]");
        }
        return !allConditions;
    }

    /**
     * From API 33, asks the window-extensions SplitController singleton by reflection whether the
     * context's activity is embedded. A missing class, a null instance or any exception gives
     * false. Below API 33 it uses canBeBreak instead. updatePadLayout calls it on every pass, so
     * the reflection runs each time.
     */
    private boolean isSplitEmbedded() {
        boolean invoke;
        if (Build.VERSION.SDK_INT >= 33) {
            invoke = false;
            try {
                Object splitControllerInstance = Class.forName("androidx.window.extensions.embedding.SplitController")
                        .getDeclaredMethod("getInstance").invoke(null);
                if (splitControllerInstance != null) {
                    if (cachedMethod == null) {
                        cachedMethod = splitControllerInstance.getClass()
                                .getDeclaredMethod("isActivityEmbedded", Activity.class);
                        cachedMethod.setAccessible(true);
                    }
                    invoke = (Boolean) cachedMethod.invoke(splitControllerInstance, getContext());
                }
            } catch (Exception e) {
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "isSplitCompatException:" + e.getMessage());
            }
        } else {
            invoke = canBeBreak();
        }
        return invoke;
    }

    /**
     * Depends on the inflated layout. If the content view does not implement ResponsiveIndentHost,
     * system indent counts as unsupported.
     */
    private boolean isSystemIndentSupported() {
        boolean isSupported;
        if (contentLayout instanceof ResponsiveIndentHost) {
            isSupported = ((ResponsiveIndentHost) contentLayout).isSystemIndentSupport();
        } else {
            isSupported = false;
        }
        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "isSystemSupportIndent=" + isSupported);
        return isSupported;
    }

    /**
     * True only when both flag bits 1024 and 256 are set. The flags come from the activity's decor
     * view, or from the window visibility of getRootView(), which is overridden here to return
     * rootLayout, when no activity is found.
     */
    private boolean isImmersiveMode() {
        Activity activity = ViewUtils.findActivity(hostContext);
        int systemUiVisibility;
        if (activity == null) {
            systemUiVisibility = getRootView().getWindowSystemUiVisibility();
        } else {
            systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        }
        return StringCheckUtils.hasFlag(systemUiVisibility, 1024) && StringCheckUtils.hasFlag(systemUiVisibility, 256);
    }

    /**
     * Reads the initial density of display 0 from the window manager service by reflection and
     * divides it by the platform baseline of 160 dpi. For example, 480 gives 3.0. A result of 0,
     * or any exception, returns the current defaultDensity unchanged.
     */
    private float getDefaultDisplayDensity() {
        try {
            Class<?> wmGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = wmGlobalClass.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object wmService = getWindowManagerServiceMethod.invoke(wmGlobalClass);

            Method getInitialDisplayDensityMethod = wmService.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            int initialDensitySystem = (Integer) getInitialDisplayDensityMethod.invoke(wmService, 0);

            if (initialDensitySystem == 0) {
                return defaultDensity;
            }
            return initialDensitySystem / (float) DisplayMetrics.DENSITY_DEFAULT;
        } catch (Exception e) {
            OriginLog.errorWithTag("vprivacycompliance_6.0.1.2", "getDefaultDisplayDensity," + e);
            return defaultDensity;
        }
    }

    /**
     * The theme depends only on the overseas flag. initViews and initTextColor both go through
     * this method, so the inflated views and the text appearance resolve against the same theme.
     */
    protected Context wrapContext(Context baseContext) {
        int themeId = StyleResources.THEME;
        if (ReflectionUtils.isOverseas()) {
            themeId = StyleResources.THEME_OVERSEAS;
        }
        return new ContextThemeWrapper(baseContext, themeId);
    }

    /**
     * The state is stored before the layout pass because updateButtonAreaMargin and
     * updateTopLayout read the field as well as the argument.
     */
    @Override
    public void onResponsiveStateChanged(ResponsiveInfo resInfo) {
        responsiveInfo = resInfo;
        applyResponsiveLayout(resInfo);
    }

    /**
     * The new configuration and the taskbar flag are not used. The pass is the same one that
     * onResponsiveStateChanged runs.
     */
    @Override
    public void onConfigurationChanged2(Configuration newConfig, ResponsiveInfo resInfo,
            boolean fromLauncherTaskBarStateChange) {
        responsiveInfo = resInfo;
        applyResponsiveLayout(resInfo);
    }

    /**
     * Looks the name up as a dimen in the android package. It returns 0 when there is no context
     * or no such resource, so callers can add or subtract the result without checks.
     */
    protected int getSystemDimen(String resName) {
        Context context = hostContext;
        if (context != null) {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier(resName, "dimen", "android");
            if (resId > 0) {
                return resources.getDimensionPixelSize(resId);
            }
        }
        return 0;
    }

    /**
     * Counts the taskbar as visible exactly when the latest state's deviceState is 8, and as not
     * visible before any state has arrived.
     */
    public boolean isLauncherTaskBarVisible(Context context) {
        ResponsiveInfo current = responsiveInfo;
        if (current == null) {
            OriginLog.infoWithTag("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
            return false;
        }
        return current.deviceState == 8;
    }

    /**
     * The system setting lookup throws when the key is missing. In that case, overseas devices
     * with a merged ROM version of 7 or lower get 48 converted by toPixelValue, and all others get
     * 0.
     */
    public int getTaskBarHeight(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            if (ReflectionUtils.isOverseas() && VRomVersionUtils.getMergedRomVersion(hostContext) <= 7.0F) {
                return ResourcesUtils.toPixelValue(48);
            }
            return 0;
        }
    }

    /**
     * Steps, in order: inflate with the themed context, bind the views, set up button colors and
     * weights, set the click listeners, configure scrolling, then seed systemBarBottom and, for
     * global adaptation, install an insets listener. Since the constructor calls this, subclass
     * fields are not yet set while it runs.
     */
    protected void initViews() {
        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "init");
        View rootView = LayoutInflater.from(wrapContext(hostContext)).inflate(getPrivacyComplianceLayout(), null);
        // -1 is MATCH_PARENT, so the inflated page fills this frame in both directions.
        addView(rootView, new ViewGroup.LayoutParams(-1, -1));
        rootLayout = (RelativeLayout) rootView.findViewById(IdResources.ROOT);
        contentLayout = (RelativeLayout) rootView.findViewById(IdResources.CONTENT);
        scrollView = (ScrollView) rootView.findViewById(IdResources.SCROLL_VIEW);
        appContentLayout = (LinearLayout) rootView.findViewById(IdResources.APP_CONTENT);
        appIconView = (ImageView) rootView.findViewById(IdResources.APP_ICON);
        appNameView = (TextView) rootView.findViewById(IdResources.APP_NAME);
        appSloganView = (TextView) rootView.findViewById(IdResources.APP_SLOGAN);
        appOperateLayout = (ViewGroup) rootView.findViewById(IdResources.APP_OPERATE);
        animatedContainer = (ViewGroup) rootView.findViewById(IdResources.ANIMATED_CONTAINER);
        privacyStateView = (ClickableSpanTextView) rootView.findViewById(IdResources.PRIVACY_STATE);
        checkBoxLayout = (LinearLayout) rootView.findViewById(IdResources.CHECKBOX_LAYOUT);
        buttonArea = (LinearLayout) rootView.findViewById(IdResources.BUTTON_AREA);
        negativeButton = (VButton) rootView.findViewById(IdResources.NEGATIVE_BUTTON);
        positiveButton = (VButton) rootView.findViewById(IdResources.POSITIVE_BUTTON);
        animContainer = (LinearLayout) rootView.findViewById(IdResources.ANIM_CONTAINER);
        appIconSecondary = (ImageView) rootView.findViewById(IdResources.APP_ICON_CENTER);
        appNameCenter = (TextView) rootView.findViewById(IdResources.APP_NAME_CENTER);
        appSloganCenter = (TextView) rootView.findViewById(IdResources.APP_SLOGAN_CENTER);
        privacyStateLayout = (LinearLayout) rootView.findViewById(IdResources.PRIVACY_STATE_LAYOUT);
        contentPlaceholder = (LinearLayout) rootView.findViewById(IdResources.CONTENT_PLACEHOLDER);
        privacyTextView = (TextView) rootView.findViewById(IdResources.PRIVACY_TEXT);
        appImgView = (ImageView) rootView.findViewById(IdResources.APP_IMG);
        appImgCenter = (ImageView) rootView.findViewById(IdResources.APP_IMG_CENTER);
        appCustomContent = (LinearLayout) rootView.findViewById(IdResources.APP_CUSTOM_CONTENT);
        appCustomContentCenter = (LinearLayout) rootView.findViewById(IdResources.APP_CUSTOM_CONTENT_CENTER);
        rootView.findViewById(IdResources.EXTRA_VIEW);
        // followSystemColor still has its initial true here. setFollowSystemColor applies a later
        // change to the same buttons.
        positiveButton.setFollowColor(followSystemColor);
        positiveButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowFillet(followSystemColor);
        // The negative button follows the system color only on overseas devices, while the
        // positive button always follows the flag.
        boolean followNegativeColor = ReflectionUtils.isOverseas() && followSystemColor;
        negativeButton.setFollowColor(followNegativeColor);
        if (adaptedForGlobal) {
            TextWeightUtils.setTextWeight(appNameView, 70);
            TextWeightUtils.setTextWeight(appSloganView, 60);
            TextWeightUtils.setTextWeight(privacyStateView, 60);
            TextWeightUtils.setTextWeight(appNameCenter, 70);
            TextWeightUtils.setTextWeight(appSloganCenter, 60);
            negativeButton.setStrokeColor(getResources().getColor(ColorResources.NEGATIVE_BUTTON_STROKE));
            // Overseas, the negative button takes its text color from the theme button color,
            // falling back to the theme main color, and its fill is that color at 10% alpha.
            // refreshColors is needed for the new fill to show.
            if (ReflectionUtils.isOverseas()) {
                int configColor = VThemeIconUtils.getThemeColor(hostContext, "torviria.button.main_color",
                        VThemeIconUtils.getThemeMainColor(hostContext));
                negativeButton.setFillColor(ViewUtils.withAlpha(configColor, 0.1F));
                negativeButton.setTextColor(configColor);
                negativeButton.refreshColors();
            }
        }
        // The listener is read when the click happens, so it can be set or replaced after
        // construction. With no listener the click does nothing.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyComplianceListener listener = privacyListener;
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyComplianceListener listener = privacyListener;
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        if (adaptedForGlobal) {
            // A merged ROM version below 13 gets a fixed stroke color, a 1 dp stroke, 15-unit text
            // and weight 40 on both buttons. Newer versions instead get larger text on non-pad
            // devices and, domestically, a 3 dp stroke.
            if (VRomVersionUtils.getMergedRomVersion(hostContext) < 13.0F) {
                buttonArea.setMinimumWidth(DensityUtils.dpToPxSystem(40.0F));
                positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                positiveButton.setStrokeWidth(DensityUtils.dpToPxSystem(1.0F));
                positiveButton.getButtonTextView().setTextSize(1, 15.0F);
                TextWeightUtils.setTextWeight(positiveButton.getButtonTextView(), 40);
                negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                negativeButton.setStrokeWidth(DensityUtils.dpToPxSystem(1.0F));
                negativeButton.getButtonTextView().setTextSize(1, 15.0F);
                TextWeightUtils.setTextWeight(negativeButton.getButtonTextView(), 40);
            } else {
                if (!DeviceTypeUtils.isPad()) {
                    negativeButton.setFontSize(2, 16.0F);
                    positiveButton.setFontSize(2, 16.0F);
                    TextWeightUtils.setTextWeight(positiveButton.getButtonTextView(), 70);
                    TextWeightUtils.setTextWeight(negativeButton.getButtonTextView(), 70);
                }
                if (!ReflectionUtils.isOverseas()) {
                    positiveButton.setStrokeWidth(DensityUtils.dpToPxSystem(3.0F));
                    negativeButton.setStrokeWidth(DensityUtils.dpToPxSystem(3.0F));
                    // At font size level 7, font padding is turned on for the name and slogan
                    // views, both plain and centered.
                    boolean isSpecialFontScale = FontScaleUtils.getFontSizeLevel(hostContext) == 7;
                    if (isSpecialFontScale) {
                        appNameView.setIncludeFontPadding(true);
                        appNameCenter.setIncludeFontPadding(true);
                        appSloganView.setIncludeFontPadding(true);
                        appSloganCenter.setIncludeFontPadding(true);
                    }
                }
            }
        }
        // Turns on nested scrolling for the scroll view. Overscroll mode 1 is the platform mode
        // that allows overscroll only when the content can scroll.
        NestedScrollHelper.setupNestedScroll(hostContext, scrollView, true);
        scrollView.setOverScrollMode(1);
        // The scroll-bar show call is posted, so it runs after the current message and not during
        // construction.
        if (scrollView instanceof VFastScrollView) {
            ((VFastScrollView) scrollView).setScrollBarEnabled(true);
            ((VFastScrollView) scrollView).post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) scrollView).setScrollBarShow(true);
                }
            });
        }
        // Fallback until real insets arrive. It is used only by the domestic gesture path of
        // computeBottomMargin.
        systemBarBottom = ResourcesUtils.dpToPx(hostContext, NavigationBarUtils.getPortraitBarSize());
        if (adaptedForGlobal) {
            // Registered only under global adaptation, so realNavBarHeight stays 0 on other
            // devices. Each inset change stores both bottoms and, once a state is known,
            // recomputes only the button margin. The insets are returned unconsumed, so child
            // views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    realNavBarHeight = navigationInsets.bottom;
                    systemBarBottom = systemBarInsets.bottom;
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                            "onApplyWindowInsets: mRealNavigationBarHeight = " + realNavBarHeight);
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                            "onApplyWindowInsets: mSystemBarBottom = " + systemBarBottom);
                    ResponsiveInfo current = responsiveInfo;
                    if (current != null) {
                        updateButtonAreaMargin(current, false);
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * Picks one of three ways to set the button area's bottom margin. isFullPhoneNav means the
     * navigation bar shows (no gesture mode, or a non-zero inset) and windowState is none of 256,
     * 240, 128, 64, 32 or 16. isPadNav means the bar shows with deviceState 2, windowState not 256
     * and category 16 or 1. fromLauncherTaskBarStateChange is not used.
     */
    protected void updateButtonAreaMargin(ResponsiveInfo last, boolean fromLauncherTaskBarStateChange) {
        boolean isFullPhoneNav = (!hasNavGesture() || realNavBarHeight != 0) && last.windowState != 256
                && last.windowState != 240 && last.windowState != 128 && last.windowState != 64
                && last.windowState != 32 && last.windowState != 16;
        boolean isPadNav = false;
        if (!hasNavGesture() || realNavBarHeight != 0) {
            if (last.deviceState == 2 && last.windowState != 256) {
                if (last.getCategory() == 16 || last.getCategory() == 1) {
                    isPadNav = true;
                }
            }
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "isFullPhoneNav:" + isFullPhoneNav + ",isPadNav:" + isPadNav + ",getLauncherTaskBarVisible:"
                    + isLauncherTaskBarVisible(hostContext));
        }
        // For a split on a pad, layoutType 1 uses the portrait dimen. When the bar shows, the
        // larger of inset and bar dimen is subtracted and the result clamped at 0, so 100 − 48
        // gives 52. Other layout types subtract the bar dimen from the landscape dimen, so 30 − 48
        // is clamped to 0.
        if (padSplit) {
            boolean bottomShow = last.layoutType == 1;
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            if (bottomShow) {
                int defaultBottomMargin = getResources()
                        .getDimensionPixelOffset(DimenResources.PAD_SPLIT_BUTTON_MARGIN_BOTTOM_PORTRAIT);
                int calculatedBottomMargin;
                if (!hasNavGesture() || realNavBarHeight != 0) {
                    int actualNavHeight = Math.max(realNavBarHeight, getSystemDimen("navigation_bar_height"));
                    calculatedBottomMargin = Math.max(defaultBottomMargin - actualNavHeight, 0);
                } else {
                    calculatedBottomMargin = defaultBottomMargin;
                }
                buttonLayoutParams.bottomMargin = calculatedBottomMargin;
            } else {
                int defaultBottomMargin = getResources().getDimensionPixelOffset(DimenResources.PAD_SPLIT_BUTTON_MARGIN_BOTTOM);
                buttonLayoutParams.bottomMargin = Math.max(defaultBottomMargin - getSystemDimen("navigation_bar_height"), 0);
            }
            buttonArea.setLayoutParams(buttonLayoutParams);
        } else if (!isFullPhoneNav && !isPadNav) {
            if (responsiveInfo.deviceState != 2) {
                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                // The larger of the inset and the default margin is the starting point. For
                // example, an inset of 0 and a default of 60 start computeBottomMargin at 60.
                int fromNavGesture = Math.max(realNavBarHeight, PrivacyDimenHelper.getButtonAreaMarginBottom(hostContext));
                int bottomMargin = computeBottomMargin(fromNavGesture);
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "layoutParams.bottomMargin fromNavGesture:" + buttonLayoutParams.bottomMargin + ",bottomMargin:"
                        + bottomMargin);
                buttonLayoutParams.bottomMargin = bottomMargin;
                buttonArea.setLayoutParams(buttonLayoutParams);
            }
        } else {
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            int bottomMargin = PrivacyDimenHelper.getButtonAreaMarginBottom(hostContext);
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "initial bottomMargin from getButtonAreaMarginBottom: " + bottomMargin);
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "getCurrentDockedSide: " + getCurrentDockedSide());
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "mFollowEdgeToEdge: " + followEdgeToEdge + ", isObserverNavigationBar: " + observeNavigationBar
                    + ", mTaskBarShow: " + taskBarShow);
            // When docked on side 2, the default margin stays unless taskBarShow is set and either
            // followEdgeToEdge or observeNavigationBar is on. In that case the taskbar height
            // replaces the margin outright.
            if (getCurrentDockedSide() == 2) {
                if (followEdgeToEdge || observeNavigationBar) {
                    int taskBarHeight = getTaskBarHeight(hostContext);
                    if (taskBarShow) {
                        bottomMargin = taskBarHeight;
                    }
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                            "DOCKED_TOP: mTaskBarShow=" + taskBarShow + ", taskBarHeight=" + taskBarHeight
                            + ", new bottomMargin: " + bottomMargin);
                }
            } else {
                bottomMargin = computeBottomMargin(bottomMargin);
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "Not DOCKED_TOP: bottomMargin after getButtonMarginBottom: " + bottomMargin);
            }
            buttonLayoutParams.bottomMargin = bottomMargin;
            buttonArea.setLayoutParams(buttonLayoutParams);
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "setLayoutParams called, final bottomMargin: " + bottomMargin);
        }
    }

    /**
     * Affects only deviceState 2, and it runs last in applyWindowLayout, so its widths, padding
     * and margins win over the earlier branches. It either centers a fixed-width column or fills
     * the width with line margins.
     */
    protected void updatePadLayout(ResponsiveInfo last, boolean fromLauncherTaskBarStateChange) {
        if (last.deviceState == 2) {
            int windowState = last.windowState;
            // The centered column is used when windowState is neither 128 nor 256, the pad split
            // is not in layout type 1, and the activity is either not embedded or is in a pad
            // split with layout type 2.
            if (windowState != 128 && windowState != 256 && (!padSplit || last.layoutType != 1)
                    && (!isSplitEmbedded() || padSplit && last.layoutType == 2)) {
                int currentWidth = hostContext.getResources().getDimensionPixelSize(DimenResources.PAD_CONTENT_WIDTH);
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                // The fixed pad width applies only when grid indent is off and no custom margin is
                // set. Otherwise the width is -1 (MATCH_PARENT). Gravity 1 then centers the view
                // horizontally inside this frame.
                if (isNotGridIndent() && customPageMargin == -1) {
                    fl.width = currentWidth;
                } else {
                    fl.width = -1;
                }
                fl.gravity = 1;
                contentLayout.setLayoutParams(fl);
                if (isNotGridIndent()) {
                    int margin = customPageMargin != -1 ? customPageMargin : 0;
                    contentLayout.setPadding(margin, 0, margin, 0);
                }
                LinearLayout.LayoutParams negativebuttonlp = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                negativebuttonlp.setMarginEnd(ResourcesUtils.getDimensionPixelSizeSafe(hostContext,
                        DimenResources.PAD_NEGATIVE_BUTTON_MARGIN_END));
                negativeButton.setLayoutParams(negativebuttonlp);
                if (padSplit && last.layoutType == 2) {
                    RelativeLayout.LayoutParams buttonAreaLayoutParams =
                            (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                    if (isNotGridIndent()) {
                        buttonAreaLayoutParams.setMarginStart(0);
                        buttonAreaLayoutParams.setMarginEnd(0);
                    }
                    buttonArea.setLayoutParams(buttonAreaLayoutParams);
                }
                if (privacyTextView != null) {
                    RelativeLayout.LayoutParams privacyTextViewlayoutparams =
                            (RelativeLayout.LayoutParams) privacyTextView.getLayoutParams();
                    if (isNotGridIndent()) {
                        int margin = customPageMargin != -1 ? customPageMargin : 0;
                        privacyTextViewlayoutparams.setMarginStart(margin);
                        privacyTextViewlayoutparams.setMarginEnd(margin);
                    }
                    // The privacy text keeps the fixed pad width whenever no custom margin is set,
                    // even under grid indent, so it matches the centered column.
                    if (customPageMargin == -1) {
                        privacyTextViewlayoutparams.width = currentWidth;
                    } else {
                        privacyTextViewlayoutparams.width = -1;
                    }
                    privacyTextView.setLayoutParams(privacyTextViewlayoutparams);
                }
            } else {
                ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).width = -1;
                int margin = hostContext.getResources().getDimensionPixelSize(DimenResources.PAD_WINDOW_LINE_MARGIN);
                // A pass from the taskbar observer leaves the content padding as it is. Otherwise
                // the line margin, or the custom margin, is applied only when grid indent is off.
                if (!fromLauncherTaskBarStateChange && isNotGridIndent()) {
                    if (customPageMargin != -1) {
                        margin = customPageMargin;
                    }
                    contentLayout.setPadding(margin, 0, margin, 0);
                }
                LinearLayout.LayoutParams negativebuttonlp = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                negativebuttonlp.setMarginEnd(ResourcesUtils.getDimensionPixelSizeSafe(hostContext,
                        DimenResources.PAD_FULL_NEGATIVE_BUTTON_MARGIN_END));
                negativeButton.setLayoutParams(negativebuttonlp);
                if (privacyTextView != null) {
                    RelativeLayout.LayoutParams privacyTextViewLayoutParams =
                            (RelativeLayout.LayoutParams) privacyTextView.getLayoutParams();
                    privacyTextViewLayoutParams.width = -1;
                    if (isNotGridIndent()) {
                        privacyTextViewLayoutParams.setMarginStart(margin);
                        privacyTextViewLayoutParams.setMarginEnd(margin);
                    } else {
                        privacyTextViewLayoutParams.setMarginStart(0);
                        privacyTextViewLayoutParams.setMarginEnd(0);
                    }
                    privacyTextView.setLayoutParams(privacyTextViewLayoutParams);
                }
            }
        }
    }

    /**
     * Sets padSplit first, then the scale: 0.625 for windowState 256 and 1.0 for all other states.
     * Left-right split states (128, 64, 32) and top-bottom split states (8, 4, 2) each get their
     * own branch when not in a pad split. The remaining states go to updateTopLayout only for
     * windowState 1, 16 or 256 or for a pad split. All paths end with the button margin and the
     * pad layout.
     */
    protected void applyWindowLayout(ResponsiveInfo last, boolean fromLauncherTaskBarStateChange) {
        padSplit = isPadSplitLayout(last);
        float scale;
        if (last.windowState == 256) {
            scale = 0.625F;
        } else {
            Configuration config = hostContext.getResources().getConfiguration();
            // In a pad split, the layout type comes from the configuration's text: no 90 or 270
            // rotation gives 1, otherwise 2. The passed ResponsiveInfo is changed in place, so
            // later readers of the same object see the new type.
            if (padSplit) {
                if (!getResources().getConfiguration().toString().contains("ROTATION_90")
                        && !getResources().getConfiguration().toString().contains("ROTATION_270")) {
                    last.setLayoutType(1);
                } else {
                    last.setLayoutType(2);
                }
            }
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                        "update orientation-original orientation:" + config.orientation + "update orientation:"
                        + last.layoutType);
            }
            // The host context's Configuration object is changed in place and then applied to the
            // view's resources. For windowState 256 this step is skipped, so the orientation is
            // left alone.
            config.orientation = last.layoutType;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            scale = 1.0F;
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "responsiveState.mWindowStatus=" + last.windowState + " config:"
                    + hostContext.getResources().getConfiguration() + " mIsPadSplit:" + padSplit);
        }
        int windowLineMargin = hostContext.getResources().getDimensionPixelSize(DimenResources.WINDOW_LINE_MARGIN);
        int windowState = last.windowState;
        boolean isLeftRightSplit = windowState == 128 || windowState == 64 || windowState == 32;
        boolean isTopBottomSplit = windowState == 8 || windowState == 4 || windowState == 2;
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit
                    + ",fromTaskBarObserver=" + fromLauncherTaskBarStateChange + ",notGridIndent=" + isNotGridIndent());
        }
        // Left-right split. The content padding is the custom margin or 18 dp, and it is set only
        // outside the taskbar observer, on deviceState other than 2, with grid indent off.
        if (!padSplit && isLeftRightSplit) {
            if (!fromLauncherTaskBarStateChange && last.deviceState != 2 && isNotGridIndent()) {
                int horizontalPadding = customPageMargin != -1 ? customPageMargin : DensityUtils.dpToPxSystem(18.0F);
                contentLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // With grid indent off and no custom margin, rules 18 and 19 tie the button area to
            // the privacy text id, so the buttons line up with that text. A custom margin becomes
            // inner padding instead, and grid indent removes both rules.
            if (isNotGridIndent()) {
                buttonLayoutParams.setMarginStart(0);
                buttonLayoutParams.setMarginEnd(0);
                if (customPageMargin != -1) {
                    buttonArea.setPadding(customPageMargin, buttonArea.getPaddingTop(), customPageMargin,
                            buttonArea.getPaddingBottom());
                    buttonLayoutParams.removeRule(18);
                    buttonLayoutParams.removeRule(19);
                } else {
                    buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                    buttonLayoutParams.addRule(18, IdResources.PRIVACY_TEXT);
                    buttonLayoutParams.addRule(19, IdResources.PRIVACY_TEXT);
                }
            } else {
                buttonLayoutParams.removeRule(18);
                buttonLayoutParams.removeRule(19);
            }
            if (last.deviceState == 2) {
                buttonLayoutParams.bottomMargin = hostContext.getResources()
                        .getDimensionPixelSize(DimenResources.LEFT_RIGHT_PAD_BUTTON_MARGIN_BOTTOM);
            }
            buttonArea.setLayoutParams(buttonLayoutParams);
            // Top margins depend on deviceState: 1 or 4 use a fixed scroll top margin and no app
            // content offset, 8 splits a target height between the scroll view and the content,
            // and 2 is handled in its own block below.
            if (autoLayout) {
                if (last.deviceState == 1 || last.deviceState == 4) {
                    RelativeLayout.LayoutParams scrollViewLayoutParams =
                            (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollViewLayoutParams.topMargin = hostContext.getResources()
                            .getDimensionPixelSize(DimenResources.SPLIT_SCROLL_TOP_MARGIN);
                    scrollView.setLayoutParams(scrollViewLayoutParams);
                    RelativeLayout.LayoutParams relativeLayoutParams =
                            (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    relativeLayoutParams.topMargin = 0;
                    appContentLayout.setLayoutParams(relativeLayoutParams);
                } else if (last.deviceState == 8) {
                    RelativeLayout.LayoutParams scrollViewLayoutParams =
                            (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    int topMarginStatusBar = getSystemDimen("status_bar_height")
                            + (int) (hostContext.getResources().getDimensionPixelSize(DimenResources.HEADER_TOP_MARGIN) * scale);
                    // Example: a status bar of 100 plus a header margin of 60 gives 160. With
                    // defaultDensity 3.0 and screenDensity 2.5 the scroll margin becomes 192. The
                    // content margin then uses the unfolded target minus that 160, rescaled by the
                    // same ratio.
                    scrollViewLayoutParams.topMargin = (int) (topMarginStatusBar * defaultDensity / screenDensity);
                    scrollView.setLayoutParams(scrollViewLayoutParams);
                    RelativeLayout.LayoutParams appContentParams =
                            (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    appContentParams.topMargin = (int) ((hostContext.getResources()
                            .getDimensionPixelSize(DimenResources.UNFOLDED_CONTENT_TOP_MARGIN) - topMarginStatusBar)
                            * defaultDensity / screenDensity);
                    appContentLayout.setLayoutParams(appContentParams);
                }
                if (last.deviceState == 2) {
                    int leftHeaderTopMargin = getSystemDimen("status_bar_height")
                            + (int) (hostContext.getResources().getDimensionPixelSize(DimenResources.PAD_HEADER_TOP_MARGIN) * scale);
                    int appContentTop = hostContext.getResources().getDimensionPixelSize(DimenResources.PAD_CONTENT_TOP_MARGIN)
                            - leftHeaderTopMargin;
                    RelativeLayout.LayoutParams appContentParams =
                            (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    appContentParams.topMargin = (int) (appContentTop * defaultDensity / screenDensity);
                    appContentLayout.setLayoutParams(appContentParams);
                }
            }
            if (privacyTextView != null) {
                // Outside deviceState 2 the width is 2 × 132 dp + 16 dp, which is 280 dp. It is
                // capped at the screen width minus the two side offsets, so the cap wins on narrow
                // screens. With deviceState 2 the width is -1, and the min keeps it at -1
                // (MATCH_PARENT).
                int privacyTextViewWidth = last.deviceState != 2
                        ? DensityUtils.dpToPxSystem(132.0F) * 2 + DensityUtils.dpToPxSystem(16.0F) : -1;
                RelativeLayout.LayoutParams privacyTextViewLayoutParams =
                        (RelativeLayout.LayoutParams) privacyTextView.getLayoutParams();
                if (last.deviceState != 2 && isNotGridIndent()) {
                    int margin = customPageMargin != -1 ? customPageMargin : 0;
                    privacyTextViewLayoutParams.setMarginStart(margin);
                    privacyTextViewLayoutParams.setMarginEnd(margin);
                }
                int maxwidth = DeviceTypeUtils.getScreenWidth(hostContext) - ResourcesUtils.toPixelValue(18) * 2
                        - ResourcesUtils.toPixelValue(16);
                privacyTextViewLayoutParams.width = Math.min(privacyTextViewWidth, maxwidth);
                privacyTextView.setLayoutParams(privacyTextViewLayoutParams);
            }
        } else if (!padSplit && isTopBottomSplit) {
            // Top-bottom split. The content padding is the custom margin or the window line
            // margin, and it is applied only outside the taskbar observer with grid indent off.
            if (!fromLauncherTaskBarStateChange && isNotGridIndent()) {
                int margin = customPageMargin != -1 ? customPageMargin : windowLineMargin;
                contentLayout.setPadding(margin, 0, margin, 0);
            }
            if (autoLayout) {
                RelativeLayout.LayoutParams scrollViewLayoutParams =
                        (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollViewLayoutParams.topMargin = getSystemDimen("status_bar_height")
                        + hostContext.getResources().getDimensionPixelSize(DimenResources.SPLIT_SCROLL_TOP_MARGIN);
                scrollView.setLayoutParams(scrollViewLayoutParams);
                RelativeLayout.LayoutParams relativeLayoutParams =
                        (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                relativeLayoutParams.topMargin = 0;
                appContentLayout.setLayoutParams(relativeLayoutParams);
                // For deviceState 2 the content sits at the pad dimen minus the scroll view's top
                // margin, rescaled by the density ratio and clamped at 0. For example, 300 − 200 =
                // 100 at a ratio of 1.2 gives 120.
                if (last.deviceState == 2) {
                    int scrollViewTopMargin = getSystemDimen("status_bar_height")
                            + hostContext.getResources().getDimensionPixelSize(DimenResources.SPLIT_SCROLL_TOP_MARGIN);
                    int appContentTop = hostContext.getResources()
                            .getDimensionPixelSize(DimenResources.PAD_TOP_BOTTOM_CONTENT_TOP_MARGIN) - scrollViewTopMargin;
                    RelativeLayout.LayoutParams appContentParams =
                            (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    appContentParams.topMargin = (int) Math.max(0.0F, appContentTop * defaultDensity / screenDensity);
                    appContentLayout.setLayoutParams(appContentParams);
                }
            }
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewLayoutParams.bottomMargin = hostContext.getResources()
                    .getDimensionPixelSize(DimenResources.SPLIT_SCROLL_BOTTOM_MARGIN);
            scrollView.setLayoutParams(scrollViewLayoutParams);
            RelativeLayout.LayoutParams appOperateLayoutParams =
                    (RelativeLayout.LayoutParams) appOperateLayout.getLayoutParams();
            appOperateLayoutParams.topMargin = hostContext.getResources()
                    .getDimensionPixelSize(DimenResources.SPLIT_OPERATE_TOP_MARGIN);
            appOperateLayout.setLayoutParams(appOperateLayoutParams);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            relativeLayoutParams.bottomMargin = hostContext.getResources().getDimensionPixelSize(last.deviceState == 2
                    ? DimenResources.TOP_BOTTOM_PAD_BUTTON_MARGIN_BOTTOM : DimenResources.TOP_BOTTOM_BUTTON_MARGIN_BOTTOM);
            // deviceState 2 gets no horizontal margin on the button area. Other states use the
            // shared button-area margin dimen.
            int buttonAreaHorizontalMargin = last.deviceState == 2
                    ? 0 : hostContext.getResources().getDimensionPixelSize(DimenResources.BUTTON_AREA_HORIZONTAL_MARGIN);
            if (isNotGridIndent()) {
                relativeLayoutParams.setMarginStart(buttonAreaHorizontalMargin);
                relativeLayoutParams.setMarginEnd(buttonAreaHorizontalMargin);
                if (customPageMargin == -1) {
                    DensityUtils.dpToPxSystem(18.0F);
                }
                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                relativeLayoutParams.addRule(18, IdResources.PRIVACY_TEXT);
                relativeLayoutParams.addRule(19, IdResources.PRIVACY_TEXT);
            } else {
                relativeLayoutParams.removeRule(18);
                relativeLayoutParams.removeRule(19);
                relativeLayoutParams.setMarginStart(0);
                relativeLayoutParams.setMarginEnd(0);
            }
            buttonArea.setLayoutParams(relativeLayoutParams);
            // Outside deviceState 2 the privacy text fills the width. Its side margins are the
            // custom or line margin with grid indent off, and 0 with it on.
            if (privacyTextView != null && last.deviceState != 2) {
                RelativeLayout.LayoutParams privacyTextViewLayoutParams =
                        (RelativeLayout.LayoutParams) privacyTextView.getLayoutParams();
                if (isNotGridIndent()) {
                    int margin = customPageMargin != -1 ? customPageMargin : windowLineMargin;
                    privacyTextViewLayoutParams.setMarginStart(margin);
                    privacyTextViewLayoutParams.setMarginEnd(margin);
                } else {
                    privacyTextViewLayoutParams.setMarginStart(0);
                    privacyTextViewLayoutParams.setMarginEnd(0);
                }
                privacyTextViewLayoutParams.width = -1;
                privacyTextView.setLayoutParams(privacyTextViewLayoutParams);
            }
        } else {
            // All other window states skip every top and side adjustment, and only the two calls
            // below run.
            if (windowState == 1 || windowState == 16 || windowState == 256 || padSplit) {
                updateTopLayout(last, scale, fromLauncherTaskBarStateChange);
            }
        }
        // The order matters: the button margin is set after the branch above, and updatePadLayout
        // runs last so its pad values replace anything set earlier in this pass.
        updateButtonAreaMargin(last, fromLauncherTaskBarStateChange);
        updatePadLayout(last, fromLauncherTaskBarStateChange);
    }

    /**
     * Lays out the unsplit page. It sets the side padding and privacy-text margins outside
     * deviceState 2, the top margins when autoLayout is on, and the operate, name, scroll and
     * button margins multiplied by scale. It also sets the button minimum heights and the name and
     * slogan text sizes.
     */
    protected void updateTopLayout(ResponsiveInfo last, float scale, boolean fromLauncherTaskBarStateChange) {
        if (last.deviceState != 2) {
            if (!fromLauncherTaskBarStateChange && isNotGridIndent()) {
                int margin = customPageMargin != -1
                        ? customPageMargin : hostContext.getResources().getDimensionPixelSize(DimenResources.WINDOW_LINE_MARGIN);
                contentLayout.setPadding(margin, 0, margin, 0);
            }
            RelativeLayout.LayoutParams privacyTextViewLayoutParams =
                    (RelativeLayout.LayoutParams) privacyTextView.getLayoutParams();
            int privacyTextViewlr = hostContext.getResources().getDimensionPixelSize(DimenResources.WINDOW_LINE_MARGIN);
            if (isNotGridIndent()) {
                int margin = customPageMargin != -1 ? customPageMargin : privacyTextViewlr;
                privacyTextViewLayoutParams.setMarginStart(margin);
                privacyTextViewLayoutParams.setMarginEnd(margin);
            } else {
                privacyTextViewLayoutParams.setMarginStart(0);
                privacyTextViewLayoutParams.setMarginEnd(0);
            }
            privacyTextViewLayoutParams.width = -1;
            privacyTextView.setLayoutParams(privacyTextViewLayoutParams);
        }
        if (autoLayout) {
            // Display id 1 with deviceState 16 is a special case: the scroll view's top margin
            // becomes 0 and the app content's top margin is left unchanged.
            int windowDisplay = ((WindowManager) hostContext.getSystemService("window")).getDefaultDisplay().getDisplayId();
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            int scrollViewTopMargin = getSystemDimen("status_bar_height");
            int scrollViewThreshold = DimenResources.CONTENT_TOP_MARGIN;
            if (ReflectionUtils.isOverseas()) {
                scrollViewThreshold = DimenResources.CONTENT_TOP_MARGIN_OVERSEAS;
                if (appOperateLayout.getVisibility() == 0) {
                    scrollViewThreshold = DimenResources.CONTENT_TOP_MARGIN_OVERSEAS_WITH_OPERATE;
                }
            }
            // Unless the device type is 2, the status-bar height is dropped to 0 once it reaches
            // the threshold dimen. For example, 80 against a threshold of 200 is kept, and the
            // content then gets (200 − 80) × the density ratio. For device type 2, the pad header
            // margin times scale is added instead.
            if (responsiveInfo.getDeviceType() != 2) {
                if (windowDisplay == 1 && last.deviceState == 16
                        || scrollViewTopMargin >= hostContext.getResources().getDimensionPixelSize(scrollViewThreshold)) {
                    scrollViewTopMargin = 0;
                }
            } else {
                scrollViewTopMargin += (int) (hostContext.getResources()
                        .getDimensionPixelSize(DimenResources.PAD_HEADER_TOP_MARGIN) * scale);
            }
            // Converts the margin with defaultDensity / screenDensity. For example, 80 with 3.0 /
            // 2.75 gives 87 after truncation.
            scrollViewLayoutParams.topMargin = (int) (scrollViewTopMargin * defaultDensity / screenDensity);
            scrollView.setLayoutParams(scrollViewLayoutParams);
            if (windowDisplay != 1 || last.deviceState != 16) {
                RelativeLayout.LayoutParams appContentParams =
                        (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                int appContentTopMinus = responsiveInfo.getDeviceType() == 2
                        ? hostContext.getResources().getDimensionPixelSize(last.layoutType == 1
                        ? DimenResources.PAD_CONTENT_TOP_MARGIN_PORTRAIT : DimenResources.PAD_CONTENT_TOP_MARGIN)
                        : hostContext.getResources().getDimensionPixelSize(scrollViewThreshold);
                appContentParams.topMargin = (int) ((appContentTopMinus - scrollViewTopMargin) * defaultDensity / screenDensity);
                appContentLayout.setLayoutParams(appContentParams);
            }
        }
        RelativeLayout.LayoutParams operateLayoutParams = (RelativeLayout.LayoutParams) appOperateLayout.getLayoutParams();
        // Each margin from here on is multiplied by scale, so for windowState 256 a 40-pixel
        // margin becomes 25.
        operateLayoutParams.topMargin = (int) (PrivacyDimenHelper.getAppOperateTopMargin(hostContext) * scale);
        appOperateLayout.setLayoutParams(operateLayoutParams);
        LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) appNameView.getLayoutParams();
        nameLayoutParams.topMargin = (int) (PrivacyDimenHelper.getAppNameTopMargin(hostContext) * scale);
        appNameView.setLayoutParams(nameLayoutParams);
        // Both name views now hold the same LayoutParams instance, so a later change to one view's
        // params object also applies to the other.
        appNameCenter.setLayoutParams(nameLayoutParams);
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        relativeLayout.bottomMargin = (int) (PrivacyDimenHelper.getScrollViewBottomMargin(hostContext) * scale);
        scrollView.setLayoutParams(relativeLayout);
        relativeLayout = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        relativeLayout.bottomMargin = (int) (PrivacyDimenHelper.getButtonAreaMarginBottom(hostContext) * scale);
        if (isNotGridIndent()) {
            int buttonAreaHorizontalMargin = hostContext.getResources()
                    .getDimensionPixelSize(DimenResources.BUTTON_AREA_HORIZONTAL_MARGIN);
            relativeLayout.addRule(18, IdResources.PRIVACY_TEXT);
            relativeLayout.addRule(19, IdResources.PRIVACY_TEXT);
            // The horizontal button margin is applied only on domestic devices with a ROM version
            // below 15. Elsewhere the margins keep whatever the previous pass left.
            if (!ReflectionUtils.isOverseas() && romVersion < 15.0F) {
                relativeLayout.setMarginStart(buttonAreaHorizontalMargin);
                relativeLayout.setMarginEnd(buttonAreaHorizontalMargin);
            }
            buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
        } else {
            relativeLayout.removeRule(18);
            relativeLayout.removeRule(19);
            relativeLayout.setMarginStart(0);
            relativeLayout.setMarginEnd(0);
        }
        buttonArea.setLayoutParams(relativeLayout);
        if (last.deviceState == 2) {
            buttonArea.setMinimumHeight(hostContext.getResources()
                    .getDimensionPixelSize(DimenResources.PAD_BUTTON_AREA_MIN_HEIGHT));
        }
        positiveButton.setMinHeight(PrivacyDimenHelper.getButtonMinHeight(hostContext, last.deviceState == 2));
        negativeButton.setMinHeight(PrivacyDimenHelper.getButtonMinHeight(hostContext, last.deviceState == 2));
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        linearLayoutParams.rightMargin = PrivacyDimenHelper.getButtonSpacing(hostContext);
        negativeButton.setLayoutParams(linearLayoutParams);
        // With systemFontScale off, a non-1 font scale is saved and the configuration is set to
        // 1.0 before the four text sizes are read. The block after them writes the saved scale
        // back. For example, 1.3 is read at 1.0 and then restored to 1.3.
        if (!systemFontScale) {
            Configuration config = hostContext.getResources().getConfiguration();
            Resources resources = getResources();
            savedResources = resources;
            float fontScale = config.fontScale;
            if (fontScale != 1.0F) {
                savedFontScale = fontScale;
                config.fontScale = 1.0F;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
        // Unit 0 means the sizes are given in pixels, so the dimension values are used exactly as
        // read.
        appNameView.setTextSize(0, systemFontScale
                ? getResources().getDimension(PrivacyDimenHelper.getAppNameTextSizeRes(hostContext))
                : savedResources.getDimension(PrivacyDimenHelper.getAppNameTextSizeRes(hostContext)));
        appNameCenter.setTextSize(0, systemFontScale
                ? getResources().getDimension(PrivacyDimenHelper.getAppNameTextSizeRes(hostContext))
                : savedResources.getDimension(PrivacyDimenHelper.getAppNameTextSizeRes(hostContext)));
        appSloganView.setTextSize(0, systemFontScale
                ? getResources().getDimension(DimenResources.SLOGAN_TEXT_SIZE)
                : savedResources.getDimension(DimenResources.SLOGAN_TEXT_SIZE));
        appSloganCenter.setTextSize(0, systemFontScale
                ? getResources().getDimension(DimenResources.SLOGAN_TEXT_SIZE)
                : savedResources.getDimension(DimenResources.SLOGAN_TEXT_SIZE));
        if (!systemFontScale) {
            Configuration config = hostContext.getResources().getConfiguration();
            Resources resources = getResources();
            savedResources = resources;
            if (config.fontScale == 1.0F) {
                config.fontScale = savedFontScale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
    }

    /**
     * Only an explicit value of 0 in the secure setting turns gesture mode off. A missing setting
     * or any error leaves the result true.
     */
    protected boolean hasNavGesture() {
        boolean hasNavGesture = true;
        try {
            // getInt returns the value or throws SettingNotFoundException
            if (Settings.Secure.getInt(hostContext.getContentResolver(), "navigation_gesture_on") == 0) {
                hasNavGesture = false;
            }
        } catch (Exception e) {
            OriginLog.error("isNavGesture error=" + e);
        }
        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    /**
     * A pad split needs deviceState 2 and an embedded activity. isSplitEmbedded is not called for
     * other device states, thanks to the && short circuit.
     */
    protected boolean isPadSplitLayout(ResponsiveInfo last) {
        return last.deviceState == 2 && isSplitEmbedded();
    }

    /**
     * end() moves the animators to their final values, not their starting ones.
     */
    public void stopAnimation() {
        AnimatorSet set = animatorSet;
        if (set != null) {
            set.end();
        }
    }

    /**
     * Reads the text appearance through the themed context, so the theme's color wins. Without
     * one, the color is chosen by the global adaptation flag. The result is used only for
     * checkboxes.
     */
    protected void initTextColor(Context context, AttributeSet attrs) {
        TypedArray array = wrapContext(context).obtainStyledAttributes(attrs, StyleableResources.TEXT_APPEARANCE);
        int color = getResources().getColor(adaptedForGlobal ? ColorResources.CHECKBOX_TEXT_GLOBAL : ColorResources.CHECKBOX_TEXT);
        textColor = array.getColor(StyleableResources.TEXT_COLOR, color);
        array.recycle();
    }

    /**
     * Rebuilds the checkbox list from scratch: one row per message, an 8 dp gap above every row
     * except the first, and only the box at selectionIndex checked. An index of -1 or one out of
     * range checks none. Duplicate messages give separate boxes that report the same text.
     */
    public void setCheckboxWithSelection(int selectionIndex, String... msg) {
        setCheckBoxVisible(0);
        checkBoxLayout.removeAllViews();
        checkBoxes.clear();
        VRomVersionUtils.isAboveVersion16(hostContext);
        for (int msgCount = 0; msgCount < msg.length; msgCount++) {
            final String message = msg[msgCount];
            LinearLayout linearLayout = new LinearLayout(hostContext);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            linearLayoutParams.gravity = Gravity.START;
            if (msgCount != 0) {
                linearLayoutParams.topMargin = DensityUtils.dpToPxSystem(8.0F);
            }
            // The checkbox view comes from the dialog item factory and is cast to VCheckBox so the
            // frame color can be set.
            final VCheckBox checkBox = (VCheckBox) DialogCheckBoxItem.create(hostContext).getView();
            checkBox.setPaddingRelative(DensityUtils.dpToPxSystem(5.0F), 0, 0, 0);
            checkBox.setTextSize(0, getResources().getDimension(DimenResources.SLOGAN_TEXT_SIZE));
            TextWeightUtils.setDefaultWeight(checkBox);
            checkBox.setTextColor(textColor);
            checkBox.setCheckFrameColor(checkFrameColor);
            checkBox.setText(message);
            checkBoxes.add(checkBox);
            linearLayout.addView(checkBox, new LinearLayout.LayoutParams(-2, -2));
            // A tap on the row, outside the box, toggles the box by hand and then reports the new
            // state.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    PrivacyComplianceListener listener = privacyListener;
                    if (listener != null) {
                        listener.onCheckBoxClick(message, checkBox.isChecked());
                    }
                }
            });
            // A tap on the box itself reports isChecked as the box shows it after the tap. The
            // row's handler is not involved.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyComplianceListener listener = privacyListener;
                    if (listener != null) {
                        listener.onCheckBoxClick(message, checkBox.isChecked());
                    }
                }
            });
            if (selectionIndex == msgCount) {
                checkBox.setChecked(true);
            }
            checkBoxLayout.addView(linearLayout, linearLayoutParams);
        }
    }

    public LinearLayout getAppContent() {
        return appContentLayout;
    }

    public LinearLayout getAppCustomContent() {
        return appCustomContent;
    }

    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return appImgView;
    }

    public ImageView getAppImgCenter() {
        return appImgCenter;
    }

    public TextView getAppName() {
        return appNameView;
    }

    public TextView getAppNameCenter() {
        return appNameCenter;
    }

    public TextView getAppSlogan() {
        return appSloganView;
    }

    public TextView getAppSloganCenter() {
        return appSloganCenter;
    }

    public ResponsiveStateManager getBaseStateManager() {
        return baseStateManager;
    }

    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    public int getCurrentDockedSide() {
        return SplitScreenUtils.getDockedSide(hostContext);
    }

    public VButton getNegativeButton() {
        return negativeButton;
    }

    public VButton getPositiveButton() {
        return positiveButton;
    }

    /**
     * Called from initViews during the superclass constructor, before subclass field initializers
     * run, so an override must return a value that does not depend on subclass fields.
     */
    protected int getPrivacyComplianceLayout() {
        return LayoutResources.PRIVACY_COMPLIANCE;
    }

    public TextView getPrivacyStateView() {
        return privacyStateView;
    }

    /**
     * The activity is found from hostContext and can be null. The constructor catches the
     * resulting failure when it reads display metrics.
     */
    @Override
    public Activity getResponsiveSubject() {
        return ViewUtils.findActivity(hostContext);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * On the first start, only for domestic devices or when the version check passes, the animated
     * parts get alpha 0 and the app content becomes invisible. The animation container is shown,
     * with line-margin side padding only when grid indent is off.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "onAttachToWindow-isFirstStart:" + firstStart);
        }
        if (firstStart && (!ReflectionUtils.isOverseas() || VRomVersionUtils.isVosAboveFive(hostContext))) {
            animatedContainer.setAlpha(0.0F);
            buttonArea.setAlpha(0.0F);
            appOperateLayout.setAlpha(0.0F);
            appContentLayout.setVisibility(View.INVISIBLE);
            animContainer.setVisibility(View.VISIBLE);
            if (isNotGridIndent()) {
                int leftAndRightWindowLineMargin = hostContext.getResources()
                        .getDimensionPixelSize(DimenResources.WINDOW_LINE_MARGIN);
                animContainer.setPadding(leftAndRightWindowLineMargin, 0, leftAndRightWindowLineMargin, startAnimBottom);
            } else {
                animContainer.setPadding(0, 0, 0, startAnimBottom);
            }
            if (ReflectionUtils.isOverseas()) {
                appNameCenter.setAlpha(0.0F);
            }
        }
    }

    /**
     * Always forwards the configuration to the state manager. Colors are reloaded from resources
     * only after a night mode greater than 0 was set, so they follow the new configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        baseStateManager.onConfigurationChanged(newConfig);
        if (nightModeEnabled) {
            int backgroundColor = ColorResources.BACKGROUND;
            rootLayout.setBackgroundColor(getResources().getColor(backgroundColor));
            appNameView.setTextColor(getResources().getColor(ColorResources.APP_NAME_TEXT));
            appSloganView.setTextColor(getResources().getColor(ColorResources.APP_SLOGAN_TEXT));
            privacyStateView.setTextColor(getResources().getColor(ColorResources.PRIVACY_STATE_TEXT));
            buttonArea.setBackgroundColor(getResources().getColor(backgroundColor));
            negativeButton.setStrokeColor(getResources().getColor(ColorResources.NEGATIVE_BUTTON_STROKE));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                    "onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        }
        if (forceStartAnimation) {
            firstStart = true;
        }
    }

    /**
     * Called for this view or any ancestor, so hiding a parent also ends a running animation.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && focusAccessibilityEnabled) {
            if (appCustomContent.getVisibility() == View.VISIBLE) {
                appCustomContent.sendAccessibilityEvent(128);
                if (!StringCheckUtils.isBlank(customContentDescription)) {
                    appCustomContent.setContentDescription(customContentDescription);
                }
            } else {
                contentPlaceholder.sendAccessibilityEvent(128);
            }
        }
        // 100 ms after gaining focus, taskBarShow is sampled and the layout runs again with
        // fromTaskBarObserver true. Content padding is kept in those branches, and the orientation
        // is restored under global adaptation. responsiveInfo is passed as stored.
        if (hasWindowFocus) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskBarShow = isLauncherTaskBarVisible(hostContext);
                    OriginLog.errorWithTag("mTaskBarShow", "get from onWindowFocusChanged mTaskBarShow = " + taskBarShow);
                    applyLayoutPreservingOrientation(responsiveInfo, true);
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2",
                            " in onWindowFocusChanged taskBarShow = " + taskBarShow);
                }
            }, 100L);
        }
    }

    /**
     * Switches the page to custom-content mode first, which hides the icon and name views, then
     * adds the view to the centered container only.
     */
    public void setAppCustomContentCenterView(View customView) {
        setAppCustomContentVisibility(true);
        appCustomContentCenter.addView(customView);
    }

    public void setAppCustomContentDescription(String customContentDescription) {
        this.customContentDescription = customContentDescription;
    }

    /**
     * The layout is inflated twice, once per container, because a view can belong to only one
     * parent.
     */
    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        appCustomContent.addView(LayoutInflater.from(hostContext).inflate(layoutId, null));
        appCustomContentCenter.addView(LayoutInflater.from(hostContext).inflate(layoutId, null));
    }

    /**
     * Custom content and the icon and name views are always shown and hidden opposite to each
     * other. The slogans are toggled only when not overseas or when the version check fails.
     */
    public void setAppCustomContentVisibility(boolean isVisiable) {
        appCustomContent.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        appCustomContentCenter.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        appIconView.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        appIconSecondary.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        appNameView.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        appNameCenter.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        if (!ReflectionUtils.isOverseas() || !VRomVersionUtils.isVosAboveFive(hostContext)) {
            appSloganView.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
            appSloganCenter.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        }
    }

    public void setAppIcon(int iconRes) {
        appIconView.setImageResource(iconRes);
        appIconSecondary.setImageResource(iconRes);
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap. Any other type leaves the images as
     * they are, but the views below are still switched to image mode.
     */
    public void setAppImg(Object img) {
        if (img instanceof Integer) {
            Integer resId = (Integer) img;
            appImgView.setImageResource(resId);
            appImgCenter.setImageResource(resId);
        } else if (img instanceof Drawable) {
            Drawable drawable = (Drawable) img;
            appImgView.setImageDrawable(drawable);
            appImgCenter.setImageDrawable(drawable);
        } else if (img instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) img;
            appImgView.setImageBitmap(bitmap);
            appImgCenter.setImageBitmap(bitmap);
        }
        appImgView.setVisibility(View.VISIBLE);
        appImgCenter.setVisibility(View.VISIBLE);
        appIconView.setVisibility(View.GONE);
        appIconSecondary.setVisibility(View.GONE);
        appNameView.setVisibility(View.GONE);
        appNameCenter.setVisibility(View.GONE);
        appSloganView.setVisibility(View.GONE);
        appSloganCenter.setVisibility(View.GONE);
    }

    /**
     * Only the plain name view gets a content description, and the centered one just mirrors the
     * text.
     */
    public void setAppName(CharSequence name) {
        appNameView.setText(name);
        appNameView.setContentDescription(name);
        appNameCenter.setText(name);
    }

    /**
     * Each call adds another view with wrap-content size, so repeated calls stack views in the
     * operate layout.
     */
    public void setAppOperate(View customView) {
        appOperateLayout.setVisibility(View.VISIBLE);
        appOperateLayout.addView(customView, -2, -2);
    }

    /**
     * Takes a View visibility constant, passed as is.
     */
    public void setAppOperateVis(int isViable) {
        appOperateLayout.setVisibility(isViable);
    }

    /**
     * Ignored completely when overseas and the version check passes, so the slogan then stays in
     * its previous state.
     */
    public void setAppSlogan(CharSequence slogal) {
        if (!ReflectionUtils.isOverseas() || !VRomVersionUtils.isVosAboveFive(hostContext)) {
            appSloganView.setText(slogal);
            appSloganView.setVisibility(View.VISIBLE);
            appSloganView.setContentDescription(slogal);
            appSloganCenter.setText(slogal);
            appSloganCenter.setVisibility(View.VISIBLE);
        }
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    /**
     * The flag set here decides whether onConfigurationChanged reloads colors.
     */
    public void setAutoNightMode(int mode) {
        ReflectionUtils.setViewNightMode(this, mode);
        nightModeEnabled = mode > 0;
    }

    public void setCanTouchBlankArea(boolean isCanTouchBlankArea) {
        ClickableSpanTextView view = privacyStateView;
        if (view instanceof ClickableSpanTextView) {
            view.setCanTouchBlankArea(isCanTouchBlankArea);
        }
    }

    public void setCheckBoxVisible(int visible) {
        checkBoxLayout.setVisibility(visible);
    }

    public void setCheckbox(String... msg) {
        setCheckboxWithSelection(-1, msg);
    }

    /**
     * Runs a full layout pass at once with the stored state. applyWindowLayout reads that state's
     * fields directly, so a state must already have arrived.
     */
    public void setCustomPageMargin(int margin) {
        customPageMargin = margin;
        applyResponsiveLayout(responsiveInfo);
    }

    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.followEdgeToEdge = followEdgeToEdge;
    }

    /**
     * The negative button follows the flag only overseas, matching the rule in initViews.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "enableFollowSystemColor : " + followSystemColor);
        this.followSystemColor = followSystemColor;
        if (positiveButton != null) {
            positiveButton.setFollowColor(followSystemColor);
        }
        if (ReflectionUtils.isOverseas()) {
            negativeButton.setFollowColor(followSystemColor);
        }
        if (privacyStateView != null && privacyStateView instanceof ClickableSpanTextView) {
            privacyStateView.setFollowColor(followSystemColor);
        }
    }

    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.forceStartAnimation = forceStartAnimation;
    }

    /**
     * Only views that implement ResponsiveIndentHost receive the setting, so its effect depends on
     * the inflated layout.
     */
    public void setGridIndent(boolean isGridIndent) {
        if (contentLayout instanceof ResponsiveIndentHost) {
            ((ResponsiveIndentHost) contentLayout).setGridIndent(isGridIndent);
        }
        if (buttonArea instanceof ResponsiveIndentHost) {
            ((ResponsiveIndentHost) buttonArea).setGridIndent(isGridIndent);
        }
        if (animContainer instanceof ResponsiveIndentHost) {
            ((ResponsiveIndentHost) animContainer).setGridIndent(isGridIndent);
        }
    }

    public void setNegativeButtonColor(int colorInt) {
        negativeButton.setTextColor(colorInt);
        negativeButton.setStrokeColor(colorInt);
    }

    /**
     * refreshColors is needed for the new fill to show.
     */
    public void setNegativeButtonFillColor(int colorInt) {
        if (negativeButton != null) {
            negativeButton.setFillColor(colorInt);
            negativeButton.refreshColors();
        }
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    /**
     * From API 28, calls the superclass night-mode setter and logs any Throwable. The flag is
     * updated even when that call fails.
     */
    public void setNightMode(int mode) {
        if (Build.VERSION.SDK_INT > 27) {
            try {
                super.setNightMode(mode);
            } catch (Throwable t) {
                OriginLog.errorWithTag("vprivacycompliance_6.0.1.2", "setNightMode error:" + t);
            }
        }
        nightModeEnabled = mode > 0;
    }

    public void setNotImmersion(boolean notImmersion) {
        this.notImmersion = notImmersion;
    }

    public void setObserverNavigationBar(boolean observeNavigationBar) {
        this.observeNavigationBar = observeNavigationBar;
    }

    public void setPositiveButtonColor(int colorInt) {
        positiveButton.setTextColor(colorInt);
        positiveButton.setStrokeColor(colorInt);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * Needs a non-null value because of toString. The link movement method makes clickable spans
     * in the text respond to taps.
     */
    public void setPrivacyState(CharSequence privacyState) {
        privacyStateView.setText(privacyState);
        privacyStateView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyStateView.setContentDescription(privacyState.toString());
        privacyStateView.setVisibility(View.VISIBLE);
    }

    public void setPrivacyStateView(View view) {
        if (privacyStateLayout != null) {
            privacyStateLayout.addView(view);
            privacyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the new bottom padding right away, with line-margin side padding only when grid
     * indent is off, as onAttachedToWindow does.
     */
    public void setStartAnimBottom(int mStartAnimBottom) {
        startAnimBottom = mStartAnimBottom;
        if (isNotGridIndent()) {
            int windowLineMargin = hostContext.getResources().getDimensionPixelSize(DimenResources.WINDOW_LINE_MARGIN);
            animContainer.setPadding(windowLineMargin, 0, windowLineMargin, startAnimBottom);
        } else {
            animContainer.setPadding(0, 0, 0, startAnimBottom);
        }
    }

    /**
     * Overrides View.getRootView to return the inflated root layout instead of the top of the
     * window hierarchy. isImmersiveMode uses this as its fallback.
     */
    @Override
    public RelativeLayout getRootView() {
        return rootLayout;
    }

    public void setAppIcon(Bitmap icon) {
        appIconView.setImageBitmap(icon);
        appIconSecondary.setImageBitmap(icon);
    }

    public void setAppCustomContentView(View customView) {
        setAppCustomContentVisibility(true);
        appCustomContent.addView(customView);
    }

    public void setAppIcon(Drawable icon) {
        appIconView.setImageDrawable(icon);
        appIconSecondary.setImageDrawable(icon);
    }

    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
    }

    @Deprecated
    public void setFitImmersion(boolean immersion) {
    }

    public void setLayoutNoLimits(boolean noLimits) {
    }

    public void setNeedCheckBottom(boolean needCheckBottom) {
    }

    public void setObserverTaskBar(boolean observeTaskBar) {
    }
}
