/*
 * Empty-state page widget: a vertically scrolling container that inflates a fixed layout holding
 * an icon, a main text, an assist text, and either up to two center buttons or a single bottom
 * button, and fades its texts and buttons in when shown. Settings reach the view as plain fields,
 * from XML attributes in the constructor, from Builder setters or from public setters. Nothing is
 * drawn from them until initMargins, refreshContent and applySystemColor run, in that order, on
 * first attach or on Builder.build. Responsive callbacks then switch pictureMode and recompute
 * margins, and onLayout moves the center block vertically from those margins, topSpace and the
 * view's on-screen position. The icon drawable is built lazily on show, gated by a static flag
 * that every instance shares and that icon setters and any detach clear.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.ResponsiveStateManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Derives from NestedScrollView so tall content can scroll, and starts GONE until show runs the
 * fade-in. As a ResponsiveCallback it is attached to responsiveHelper at the end of each
 * refreshContent, and it reports the hosting Activity, which may be null, as its responsive
 * subject.
 */
public class VBlankView extends NestedScrollView implements ResponsiveCallback {
    /**
     * Drawable resource id for the icon, where 0 means none; initIconDrawableIfNeeded compares it
     * against Resources.ID_NULL, whose value is also 0.
     */
    protected int iconResId;
    /**
     * Lottie JSON file name for the icon; when non-empty, or when iconResId is set, it takes
     * precedence over blankIcon in initIconDrawableIfNeeded.
     */
    protected String iconLottieJson;
    protected CharSequence blankText;
    protected CharSequence blankAssistText;
    protected CharSequence firstCenterButtonText;
    protected CharSequence secondCenterButtonText;
    protected CharSequence bottomButtonText;
    protected Activity activity;
    /**
     * LinearLayout.VERTICAL or HORIZONTAL; the horizontal case switches the center buttons to
     * wrap-content widths and installs the width-equalizing layout listener in refreshContent.
     */
    protected int centerOrientation = LinearLayout.VERTICAL;
    protected Drawable blankIcon;
    /**
     * Assigned at the end of the constructor, so it is ready before initMargins,
     * getBlankTextMarginTop and getOperationButtonMargin choose their fold-specific dimensions.
     */
    private boolean isFoldScreen = false;

    /**
     * Context returned by ResMapManager.byRomVer; every resource and dimension lookup in this
     * class goes through it, while getContext() is still the context the view was created with.
     */
    protected Context blankContext;
    /**
     * Color passed to updateColor for both center buttons; the constructor fills it through
     * TypedArray.getColor and the Builder stores its argument as-is.
     */
    protected int firstCenterButtonColor;
    /**
     * Holds the bottomButtonColor attribute or the Builder.setBottomButtonColor value, and
     * refreshContent applies it only to the bottom button.
     */
    protected int secondCenterButtonColor;
    /**
     * Root view found once in the constructor; setRootViewOnClickListener attaches the listener to
     * it.
     */
    private final View rootClickView;
    private OnBlankDismissListener blankViewListener;
    protected View.OnClickListener bottomButtonClickListener;
    private View.OnClickListener rootViewClickListener;
    protected View.OnClickListener firstCenterClickListener;
    protected View.OnClickListener secondCenterClickListener;

    /**
     * Top margin of the center button row, chosen by tablet or landscape in
     * getOperationButtonMargin.
     */
    protected int centerLayoutMarginTop;
    /**
     * Top margin placed on the second center button when buttons are stacked vertically, which
     * separates it from the first.
     */
    protected int centerButtonMarginTop;
    /**
     * Filled from the center-button minimum-width dimension and applied through setMinWidth on
     * both center buttons.
     */
    protected int centerButtonGap;
    /**
     * Maximum width of a center button in vertical orientation; tablet dimensions win over fold
     * ones, and fold ones win over the phone default.
     */
    protected int centerButtonWidth;
    protected int centerButtonMinHeight;
    protected int bottomButtonMargin;
    protected int bottomButtonTopMargin;
    /**
     * Icon size in pixels, set as the icon view's minimum width and height in refreshContent when
     * not on the Rom14 style.
     */
    protected int iconMargin;
    /**
     * Pixel sizes and margins read by readStyleAttributes from the theme, with dimension resources
     * as fallback; refreshContent uses them unless a custom size is set.
     */
    protected float blankTextMarginTop;
    protected float blankTextSize;
    protected float blankAssistTextSize;
    /**
     * Tint lookups handed to the icon helper only when the drawable is rebuilt; setting them later
     * has no effect until the next rebuild.
     */
    protected HashMap<String, Integer> svgPathMap;
    protected HashMap<String[], Integer> lottieKeyPathMap;
    private List<String> paths;
    private List<String[]> lottieKeyPaths;
    protected ImageView blankIconView;
    protected TextView blankTextView;
    protected TextView blankAssistTextView;
    protected RelativeLayout blankCenterLayout;
    protected BaseBlankView firstCenterButton;
    protected BaseBlankView secondCenterButton;
    protected BaseBlankView bottomButton;
    protected RelativeLayout bottomButtonLayout;
    protected LinearLayout centerButtonLayout;
    protected RelativeLayout blankContainer;
    protected boolean iconAnimated;
    protected boolean tintIcon;
    protected boolean pageCenterVertical = false;
    /**
     * Show fades from 0 to 1 and hide from 1 to 0, each over 250 ms; their listeners own the
     * visibility changes and the dismiss callback.
     */
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;
    /**
     * True only between the hide animation's start and its end or cancel.
     */
    protected boolean isDismissing;
    protected ResponsiveStateManager responsiveHelper = new ResponsiveStateManager();
    /**
     * Derived from the responsive category in updatePictureMode; while true, refreshContent and
     * onLayout skip the page-centering logic.
     */
    protected boolean pictureMode = false;
    /**
     * Passed as the last argument to updateColor for every button; setBottomButtonVisible changes
     * it only while followSystemColor is true.
     */
    protected boolean centerButtonEnabled = true;
    protected boolean followSystemColor = true;
    /**
     * Lets show restart even while a show fade is still running.
     */
    protected boolean forceShow = false;
    protected boolean isShowAnimating = false;
    protected IconDrawableHolder iconHelper;
    /**
     * Per-instance rebuild flag set by the Builder icon setters; it forces a new drawable even
     * when the static initIconDrawable is still true.
     */
    private boolean iconDrawableDirty = false;
    /**
     * True until the first updatePictureMode call, which skips the free-form margin computation
     * once and then clears it.
     */
    protected boolean needRefreshMargin = true;
    protected boolean freeformCenter = false;
    /**
     * -1 means "use the default color"; because opaque white also has the int value -1, that color
     * falls back to the default.
     */
    protected int blankTextColor = -1;
    protected int blankAssistTextColor = -1;
    protected boolean initialized = false;
    protected boolean followSystemBackground = true;
    /**
     * Extra top offset in pixels added to every top margin onLayout computes; setTopSpace also
     * applies it to this view directly when page centering is off.
     */
    protected int topSpace = 0;
    /**
     * When false, touches are ignored unless the content overflows, and setSpringEffect returns at
     * once.
     */
    protected boolean needSpring = false;
    protected boolean useDefaultButtonColor = true;
    /**
     * Font scale cap passed to FontScaleUtils; -1 applies no cap.
     */
    protected int maxFontLevel = -1;
    /**
     * Space reserved under the center block for the bottom button, reset to 0 on each
     * refreshContent and non-zero only when the bottom button is built.
     */
    protected int centerBottomMargin = 0;
    /**
     * Pixel sizes that override blankTextSize and blankAssistTextSize; -1 keeps the theme size.
     */
    protected int customTextSize = -1;
    protected int customAssistTextSize = -1;
    protected boolean forceLargeMargin;
    /**
     * Reused buffer for the accessibility description of blankContainer; the map keeps the last
     * texts under the keys blank_text and blank_assist_text so each setter can rebuild the other
     * half.
     */
    protected StringBuilder contentDescription = new StringBuilder();
    protected Map<String, CharSequence> contentDescriptionMap = new HashMap<>();
    /**
     * Read in the constructor before inflation, because getThemedContext picks the layout theme
     * from it; most sizing and coloring branches below test it.
     */
    protected boolean isSystemColorRom14 = false;
    /**
     * Static value overwritten by each constructor call, so Builder.applyDefaults uses whatever
     * the most recently built instance read.
     */
    private static boolean sDefaultButtonColor = true;
    /**
     * Shared by every instance: once any view builds its icon it becomes true, and any icon setter
     * or any detach resets it, forcing all instances to rebuild on their next show.
     */
    protected static boolean initIconDrawable = false;
    protected View rootLayout;
    /**
     * Last ResponsiveInfo received; isFreeFormMode and updatePictureMode read it, so it must be
     * stored before updatePictureMode runs.
     */
    protected ResponsiveInfo responsiveState;

    public VBlankView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so only the XML attributes and the theme supply values.
        this(context, attrs, 0);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All later resource lookups use this context rather than the one passed in.
        blankContext = ResMapManager.byRomVer(context);
        G2DebugUtils.attachVersionTag(this, "6.0.1.12");
        // Walks the ContextWrapper chain; stays null when the view is not inside an Activity
        // context.
        activity = findActivity(blankContext);
        // Writes a static field, so the last constructed instance decides the default used by
        // Builder.applyDefaults.
        sDefaultButtonColor = DeviceTypeUtils.isDefaultButtonColor();
        // With no attributes every field keeps its declared default, for example VERTICAL
        // orientation and followSystemColor true.
        if (attrs != null) {
            TypedArray a = ResMapManager.obtainTypedArray(blankContext, attrs, StyleableRes.blankViewAttrs,
                    defStyleAttr, 0);
            iconResId = a.getResourceId(StyleableRes.blankIconResource, 0);
            iconLottieJson = a.getString(StyleableRes.blankIconLottieJson);
            blankText = a.getString(StyleableRes.blankText);
            blankAssistText = a.getString(StyleableRes.blankAssistText);
            firstCenterButtonText = a.getString(StyleableRes.firstCenterButtonText);
            secondCenterButtonText = a.getString(StyleableRes.secondCenterButtonText);
            centerOrientation = a.getInteger(StyleableRes.centerButtonOrientation, LinearLayout.VERTICAL);
            pageCenterVertical = a.getBoolean(StyleableRes.pageCenterVertical, false);
            firstCenterButtonColor = a.getColor(StyleableRes.firstCenterButtonColor, 0);
            // The bottomButtonColor attribute lands in secondCenterButtonColor, which
            // refreshContent applies to the bottom button.
            secondCenterButtonColor = a.getColor(StyleableRes.bottomButtonColor, 0);
            freeformCenter = a.getBoolean(StyleableRes.freeformCenter, false);
            forceLargeMargin = a.getBoolean(StyleableRes.forceLargeMargin, false);
            followSystemColor = a.getBoolean(StyleableRes.followSystemColor, true);
            // TypedArray must be recycled once read; none of its values are touched afterwards.
            a.recycle();
        }
        // Stretches the inflated child to the viewport height, so CENTER_VERTICAL and
        // ALIGN_PARENT_BOTTOM in the layout act over the full visible height.
        setFillViewport(true);
        // Must be set before the next line, because getThemedContext chooses the theme from this
        // flag.
        isSystemColorRom14 = ReflectionUtils.isSystemColorRom14();
        // With attachToRoot true, inflate returns the root passed in, so rootLayout is this view
        // and its width is this view's width in the button-width math.
        rootLayout = LayoutInflater.from(getThemedContext(context)).inflate(LayoutRes.blankView, this, true);
        rootClickView = rootLayout.findViewById(IdRes.blankRootView);
        blankCenterLayout = (RelativeLayout) rootLayout.findViewById(IdRes.blankCenterLayout);
        blankContainer = (RelativeLayout) rootLayout.findViewById(IdRes.blankContainer);
        blankIconView = (ImageView) rootLayout.findViewById(IdRes.blankIcon);
        blankTextView = (TextView) rootLayout.findViewById(IdRes.blankText);
        blankAssistTextView = (TextView) rootLayout.findViewById(IdRes.blankAssistText);
        centerButtonLayout = (LinearLayout) rootLayout.findViewById(IdRes.blankCenterButtonLayout);
        bottomButtonLayout = (RelativeLayout) rootLayout.findViewById(IdRes.blankBottomButtonLayout);
        // Both animators share the same 250 ms duration and cubic curve; only their direction and
        // listeners differ.
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setDuration(250L);
        showAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        showAnimator.addUpdateListener(showAlphaUpdater);
        showAnimator.addListener(showAnimListener);
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.setDuration(250L);
        hideAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        hideAnimator.addUpdateListener(hideAlphaUpdater);
        hideAnimator.addListener(hideAnimListener);
        // Starts hidden; the show animator's onAnimationStart is what makes it visible.
        setVisibility(View.GONE);
        OriginLog.debugWithTag("VBaseBlankView", "vblank_6.0.1.12");
        // Evaluated last, yet still before any initMargins call, which happens only on attach or
        // build.
        isFoldScreen = VRomVersionUtils.isAdaptRequired(blankContext);
    }

    /**
     * 当前响应式状态的类别是否为自由窗口模式（类别 256）。
     *
     * @return 处于自由窗口模式时返回 true
     */
    private boolean isFreeFormMode() {
        return responsiveState != null && (responsiveState.getCategory() == 256);
    }

    /**
     * Day-mode callback for applySystemColorRom14: colors the assist text from the system palette
     * and, when followSystemBackground is set, the background too, otherwise a transparent
     * background.
     */
    private void setMyDynamicColor2() {
        int textColor = VThemeIconUtils.getSystemColor(blankContext, VThemeIconUtils.SYSTEM_COLORS,
                VThemeIconUtils.ASSIST_TEXT_COLOR_INDEX);
        if (blankAssistTextView != null) {
            blankAssistTextView.setTextColor(textColor);
        }
        if (followSystemBackground) {
            setBackgroundColor(VThemeIconUtils.getSystemColor(blankContext, VThemeIconUtils.SYSTEM_COLORS,
                    VThemeIconUtils.BACKGROUND_COLOR_INDEX));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Called only from initMargins with a null AttributeSet, so obtainStyledAttributes resolves
     * the sizes from the theme of getThemedContext, falling back to dimension resources.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getThemedContext(context).obtainStyledAttributes(attrs, StyleableRes.blankViewAttrs);
        blankTextSize = a.getDimension(StyleableRes.blankTextSize, context.getResources().getDimension(DimenRes.blankTextSize));
        // Outside Rom14, tablets or forceLargeMargin switch the main text to the pad size; the
        // assist text below checks only the tablet case.
        if (!isSystemColorRom14) {
            if (DeviceTypeUtils.isTablet() || forceLargeMargin) {
                blankTextSize = blankContext.getResources().getDimensionPixelSize(DimenRes.blankTextSizePad);
            }
        }
        blankAssistTextSize = a.getDimension(StyleableRes.blankAssistTextSize, context.getResources().getDimension(DimenRes.blankAssistTextSize));
        if (!isSystemColorRom14) {
            if (DeviceTypeUtils.isTablet()) {
                blankAssistTextSize = blankContext.getResources().getDimensionPixelSize(DimenRes.blankAssistTextSizePad);
            }
        }
        boolean lan = blankContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        blankTextMarginTop = a.getDimension(StyleableRes.blankTextMarginTop, context.getResources().getDimension(DimenRes.blankTextMarginTop));
        // The tablet margin applies even under Rom14; a phone in landscape gets the landscape
        // margin, and otherwise the theme value stays.
        if (DeviceTypeUtils.isTablet()) {
            blankTextMarginTop = blankContext.getResources().getDimensionPixelSize(DimenRes.blankTextMarginTopPad);
        } else if (lan) {
            blankTextMarginTop = blankContext.getResources().getDimensionPixelSize(DimenRes.blankTextMarginTopLand);
        }
        a.recycle();
    }

    /**
     * Night-mode callback: the assist text uses the night palette index, and the background comes
     * from the blankBackground color resource instead of the palette.
     */
    private void setMyDynamicColorNightMode2() {
        int textColor = VThemeIconUtils.getSystemColor(blankContext, VThemeIconUtils.SYSTEM_COLORS,
                VThemeIconUtils.ASSIST_TEXT_COLOR_NIGHT_INDEX);
        if (blankAssistTextView != null) {
            blankAssistTextView.setTextColor(textColor);
        }
        if (followSystemBackground) {
            setBackgroundColor(
                    ResourcesUtils.getColorSafe(blankContext, ColorRes.blankBackground));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Default-color callback: only the background is set here, and the assist text keeps whatever
     * color it already has.
     */
    private void setViewDefaultColor2() {
        if (followSystemBackground) {
            setBackgroundColor(ResourcesUtils.getColorSafe(blankContext, ColorRes.blankBackground));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Final state after a show fade ends or is cancelled; the icon is left alone because
     * onAnimationStart already sets it to full alpha.
     */
    private void resetAlphaToVisible() {
        blankTextView.setAlpha(1f);
        blankAssistTextView.setAlpha(1f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(1f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(1f);
        }
        if (bottomButton != null) {
            bottomButton.getView().setAlpha(1f);
        }
    }

    /**
     * Resets texts and buttons to invisible before a show fade and after a hide; the icon alpha is
     * not touched here.
     */
    private void resetAlphaToHidden() {
        blankTextView.setAlpha(0f);
        blankAssistTextView.setAlpha(0f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(0f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(0f);
        }
        if (bottomButton != null) {
            bottomButton.getView().setAlpha(0f);
        }
    }

    // 关闭强制深色
    private void applyDefaultSettings() {
        // setForceDarkAllowed exists only from API 29, hence the version check.
        ReflectionUtils.setViewNightMode(this, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    /**
     * Applies the animated 0 to 1 value to both texts and to whichever buttons refreshContent
     * created; the icon is excluded and stays at full alpha during the fade.
     */
    private ValueAnimator.AnimatorUpdateListener showAlphaUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofFloat produces boxed Float values, so the cast matches the animator type.
            final float alpha = (Float) animation.getAnimatedValue();
            // 文本淡入
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);
            // 按钮淡入
            if (firstCenterButton != null) {
                firstCenterButton.getView().setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.getView().setAlpha(alpha);
            }
            if (bottomButton != null) {
                bottomButton.getView().setAlpha(alpha);
            }
        }
    };
    /**
     * Fades the icon along with texts and center buttons; the bottom button is not faded here but
     * is hidden with the whole view when the animation ends.
     */
    private ValueAnimator.AnimatorUpdateListener hideAlphaUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float alpha = (Float) animation.getAnimatedValue();
            // 文本淡出
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);

            if (blankIconView != null) {
                blankIconView.setAlpha(alpha);
            }
            // 中心按钮淡出
            if (firstCenterButton != null) {
                firstCenterButton.getView().setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.getView().setAlpha(alpha);
            }
        }
    };
    private Animator.AnimatorListener showAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // The view becomes visible only when the fade starts, so show can set GONE first and
            // rely on this to bring it back.
            isShowAnimating = true;
            if (blankIconView != null) {
                blankIconView.setAlpha(1f);
            }
            // Changing visibility triggers onVisibilityChanged, which pushes followSystemColor to
            // the icon helper.
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Also runs after a cancel, so it must not set the view VISIBLE again: a hide during
            // the fade cancels it and has to stay.
            isShowAnimating = false;
            resetAlphaToVisible();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Reached when onVisibilityChanged cancels a running show; ending with full alpha
            // means a later plain setVisibility(VISIBLE) shows readable content.
            isShowAnimating = false;
            resetAlphaToVisible();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Both the normal end and a cancel leave the view GONE with hidden alpha and invoke the
     * dismiss listener, so callers get a dismiss in either case.
     */
    private Animator.AnimatorListener hideAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Marks a running hide; cleared in both end and cancel.
            isDismissing = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isDismissing = false;
            resetAlphaToHidden();
            setVisibility(GONE);

            if (blankViewListener != null) {
                blankViewListener.onDismiss();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isDismissing = false;
            resetAlphaToHidden();
            setVisibility(GONE);

            if (blankViewListener != null) {
                blankViewListener.onDismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Callback invoked from the hide animator's end and cancel handlers after the view has gone
     * GONE.
     */
    public interface OnBlankDismissListener {

        /**
         * 空白页隐藏时的回调
         */

        void onDismiss();
    }

    /**
     * Wraps an existing view: each setter only writes fields, skipped when blankView is null, and
     * nothing shows on screen until build runs the refresh sequence.
     */
    public static class Builder {

        private VBlankView blankView;

        public Builder(VBlankView blankView) {
            this.blankView = blankView;
        }

        /**
         * Order matters: initMargins fills the sizes and text sizes that refreshContent reads, and
         * applySystemColor runs last so the Rom14 palette colors replace the defaults.
         */
        public VBlankView build() {
            blankView.initMargins();
            blankView.refreshContent();
            blankView.applySystemColor();
            return blankView;
        }

        /**
         * Resets every option to its neutral value: empty strings make refreshContent hide both
         * texts and all buttons, -1 values select theme sizes and colors, and the icon source is
         * cleared.
         */
        public Builder applyDefaults() {
            return this.setIconLottie("")
                .setIconResource(0)
                .setBlankText2("")
                .setAssistText("")
                .setCenterButtons("", "", null, null)
                .setCenterButtonOrientation(LinearLayout.VERTICAL)
                .setPageCenterVertical2(false)
                .setFirstCenterButtonColor(0)
                .setBottomButton("", null)
                .setBottomButtonColor(0)
                .setBottomButtonVisible(true)
                .setIcon(null)
                .setTextColor(-1)
                .setAssistTextColor(-1)
                .setTextSize(-1)
                .setAssistTextSize(-1)
                .setIconAnimated(false)
                .setUseDefaultButtonColor2(sDefaultButtonColor)
                .setMaxFontLevel2(-1)
                .setFollowSystemBackground(true);
        }

        /**
         * Only a changed name invalidates the icon; setting the same name twice causes no rebuild.
         * The argument must not be null, since equals is called on it.
         */
        public Builder setIconLottie(String jsonFileName) {
            if (blankView != null && !jsonFileName.equals(blankView.iconLottieJson)) {
                blankView.iconLottieJson = jsonFileName;
                initIconDrawable = false;
                blankView.iconDrawableDirty = true;
            }
            return this;
        }

        /**
         * Marks the icon stale only when the id actually changes; 0 clears the resource so
         * blankIcon or the Lottie file is used.
         */
        public Builder setIconResource(@DrawableRes int iconResId) {
            if (blankView != null && blankView.iconResId != iconResId) {
                blankView.iconResId = iconResId;
                initIconDrawable = false;
                blankView.iconDrawableDirty = true;
            }
            return this;
        }

        /**
         * -1 removes the cap; the value takes effect on the next refreshContent.
         */
        public Builder setMaxFontLevel2(int level) {
            if (blankView != null) {
                blankView.maxFontLevel = level;
            }
            return this;
        }

        /**
         * While true, the show callback restarts the icon animation each time it ends.
         */
        public Builder setIconAnimated(boolean animated) {
            if (blankView != null) {
                blankView.iconAnimated = animated;
            }
            return this;
        }

        /**
         * Passed to setDynamicColor of each center button on the next refreshContent.
         */
        public Builder setUseDefaultButtonColor2(boolean useDefaultButtonColor) {
            if (blankView != null) {
                blankView.useDefaultButtonColor = useDefaultButtonColor;
            }
            return this;
        }

        public Builder setBlankText2(CharSequence blankText) {
            if (blankView != null) {
                blankView.blankText = blankText;
            }
            return this;
        }

        public Builder setAssistText(CharSequence assistText) {
            if (blankView != null) {
                blankView.blankAssistText = assistText;
            }
            return this;
        }

        /**
         * An empty text omits that button; when both are empty, refreshContent falls back to the
         * bottom-button path.
         */
        public Builder setCenterButtons(CharSequence firstButtonText, CharSequence secondButtonText,
            View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
            if (blankView != null) {
                blankView.firstCenterButtonText = firstButtonText;
                blankView.secondCenterButtonText = secondButtonText;
                blankView.firstCenterClickListener = firstClickListener;
                blankView.secondCenterClickListener = secondClickListener;
            }
            return this;
        }

        /**
         * Expects a LinearLayout orientation constant; any value other than VERTICAL takes the
         * horizontal branches in refreshContent.
         */
        public Builder setCenterButtonOrientation(int orientation) {
            if (blankView != null) {
                blankView.centerOrientation = orientation;
            }
            return this;
        }

        public Builder setPageCenterVertical2(boolean pageCenterVertical) {
            if (blankView != null) {
                blankView.pageCenterVertical = pageCenterVertical;
            }
            return this;
        }

        /**
         * Stored as-is in firstCenterButtonColor and passed to updateColor for both center
         * buttons.
         */
        public Builder setFirstCenterButtonColor(int colorResId) {
            if (blankView != null) {
                blankView.firstCenterButtonColor = colorResId;
            }
            return this;
        }

        /**
         * Used only when both center texts are empty and the view is not on the Rom14 style.
         */
        public Builder setBottomButton(CharSequence bottomButtonText,
            View.OnClickListener bottomCenterClickListener) {
            if (blankView != null) {
                blankView.bottomButtonText = bottomButtonText;
                blankView.bottomButtonClickListener = bottomCenterClickListener;
            }
            return this;
        }

        /**
         * Writes secondCenterButtonColor, which refreshContent applies to the bottom button.
         */
        public Builder setBottomButtonColor(int colorResId) {
            if (blankView != null) {
                blankView.secondCenterButtonColor = colorResId;
            }
            return this;
        }

        /**
         * Ignored unless followSystemColor is true, so an XML followSystemColor of false keeps the
         * buttons enabled.
         */
        @Deprecated
        public Builder setBottomButtonVisible(boolean isVisible) {
            if (blankView != null && blankView.followSystemColor) {
                blankView.centerButtonEnabled = isVisible;
            }
            return this;
        }

        /**
         * Used by initIconDrawableIfNeeded only when neither iconResId nor iconLottieJson is set.
         */
        public Builder setIcon(Drawable icon) {
            if (blankView != null) {
                blankView.blankIcon = icon;
                initIconDrawable = false;
                blankView.iconDrawableDirty = true;
            }
            return this;
        }


        /**
         * -1 restores the default color resource in refreshContent.
         */
        public Builder setTextColor(int color) {
            if (blankView != null) {
                blankView.blankTextColor = color;
            }
            return this;
        }

        public Builder setAssistTextColor(int color) {
            if (blankView != null) {
                blankView.blankAssistTextColor = color;
            }
            return this;
        }

        /**
         * When false, every color callback sets a transparent background.
         */
        public Builder setFollowSystemBackground(boolean isFollowSystemBackground) {
            if (blankView != null) {
                blankView.followSystemBackground = isFollowSystemBackground;
            }
            return this;
        }

        /**
         * Size in pixels, applied with COMPLEX_UNIT_PX; -1 keeps the theme size.
         */
        public Builder setTextSize(int textSize) {
            if (blankView != null) {
                blankView.customTextSize = textSize;
            }
            return this;
        }

        public Builder setAssistTextSize(int textSize) {
            if (blankView != null) {
                blankView.customAssistTextSize = textSize;
            }
            return this;
        }
    }

    /**
     * 设置边距
     */
    protected void initMargins() {
        // Tablets use pad dimensions throughout; this must run before refreshContent, which only
        // reads the computed fields.
        iconMargin = blankContext.getResources().getDimensionPixelSize((DeviceTypeUtils.isTablet()) ? DimenRes.iconSizePad : DimenRes.iconSize);
        getOperationButtonMargin();
        // Despite its field name, this value becomes the center buttons' minimum width.
        centerButtonGap = blankContext.getResources().getDimensionPixelSize((DeviceTypeUtils.isTablet()) ? DimenRes.centerButtonMinWidthPad : DimenRes.centerButtonMinWidth);
        // Tablet dimensions win over fold ones, and fold ones win over the phone default.
        centerButtonWidth = blankContext.getResources().getDimensionPixelSize((DeviceTypeUtils.isTablet()) ? DimenRes.centerButtonMaxWidthPad : isFoldScreen ? DimenRes.centerButtonMaxWidthFold : DimenRes.centerButtonMaxWidth);
        centerButtonMinHeight = blankContext.getResources().getDimensionPixelSize((DeviceTypeUtils.isTablet()) ? DimenRes.centerButtonMinHeightPad : DimenRes.centerButtonMinHeight);
        bottomButtonTopMargin = blankContext.getResources().getDimensionPixelSize((DeviceTypeUtils.isTablet()) ? DimenRes.bottomButtonTopMarginPad : DimenRes.bottomButtonTopMargin);
        getBottomButtonMargin();
        // Runs last so the text sizes and text margin are ready for refreshContent.
        readStyleAttributes(blankContext, null);
    }

    /**
     * 使用 ContextThemeWrapper 包装 Context，以使用自定义样式
     *
     * @param context 上下文
     * @return themedContext 被包装过的 context
     */
    protected ContextThemeWrapper getThemedContext(Context context) {
        int themeResId = StyleRes.blankView;
        // Rom14 picks the adapted theme first, then the VOS 5 theme, then the base Rom14 theme;
        // every other case keeps the default blank view theme.
        if (isSystemColorRom14) {
            themeResId = StyleRes.blankViewRom14;
            if (VRomVersionUtils.isAdaptRequired(context)) {
                themeResId = StyleRes.blankViewRom14Adapt;
            } else if (VRomVersionUtils.isVosAboveFive(context)) {
                themeResId = StyleRes.blankViewVos5;
            }
        }
        return new ContextThemeWrapper(context, themeResId);
    }

    /**
     * 初始化图标的 Drawable。已初始化且 iconHelper 存在时不会重复执行。
     * <p>
     * 指定了 Drawable 资源ID 或 Lottie JSON 文件时据此创建，否则使用 blankIcon 创建。
     */
    protected void initIconDrawableIfNeeded() {

        // Logs the static flag and icon sources only when debug logging is enabled.
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VBaseBlankView", "initIconDrawable-mInitIconDrawable:"
                + VBlankView.initIconDrawable
                + ",mBlankIconResource:" + iconResId + "," + "mIconLottieJson:" + iconLottieJson);
        }
        // 未初始化或 iconHelper 为空时重新创建
        if (!VBlankView.initIconDrawable || iconDrawableDirty || iconHelper == null) {

            // A resource id or a Lottie file builds a fresh holder from that source; otherwise the
            // supplied blankIcon is wrapped, tinted according to tintIcon.
            if (iconResId != Resources.ID_NULL || !TextUtils.isEmpty(iconLottieJson)) {
                iconHelper = IconDrawableHolder.create(blankContext, iconResId, iconLottieJson);
            } else {
                iconHelper = IconDrawableHolder.createWrapper(blankContext, blankIcon, tintIcon);
            }
            // 设置动画色调目标名称列表
            if (paths != null) {
                // Tint and key-path settings are copied only while rebuilding, so they must be set
                // before the show that builds the drawable.
                iconHelper.setTargetNames(paths);
            }
            // 设置色调映射表
            if (svgPathMap != null) {
                iconHelper.setTintMap(svgPathMap);
            }
            // 设置着色映射表
            if (lottieKeyPathMap != null) {
                iconHelper.setTintMapArray(lottieKeyPathMap);
            }
            // 设置 Lottie 动画关键路径列表
            if (lottieKeyPaths != null) {
                iconHelper.setKeyPaths(lottieKeyPaths);
            }
            blankIconView.setImageDrawable(iconHelper.getDrawable());
            // Setting the shared flag lets other instances skip their rebuild as long as their own
            // dirty flag is clear and they already hold a helper.
            VBlankView.initIconDrawable = true;
            iconDrawableDirty = false;
        }
    }

    /**
     * Rebuilds the text and button views from the current fields: both button containers are
     * emptied and the button objects dropped, so repeated calls never stack duplicate buttons.
     */
    protected void refreshContent() {
        centerButtonLayout.removeAllViews();
        bottomButtonLayout.removeAllViews();
        centerButtonLayout.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(View.GONE);
        firstCenterButton = null;
        secondCenterButton = null;
        bottomButton = null;
        // Cleared here so the center block reserves bottom space only when this pass actually
        // builds a bottom button.
        centerBottomMargin = 0;
        if (!isSystemColorRom14) {
            ViewUtils.setMinimumHeight(blankIconView, iconMargin);
            ViewUtils.setMinimumWidth(blankIconView, iconMargin);
        }

        // The buffer is rebuilt from this pass's texts, but the map keeps earlier entries until a
        // setter replaces them.
        contentDescription.setLength(0);
        if (!TextUtils.isEmpty(blankText)) {
            // A custom size wins; otherwise the themed size from readStyleAttributes applies.
            if (customTextSize != -1) {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextSize);
            } else {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSize);
            }

            if (maxFontLevel != -1) {
                FontScaleUtils.limitTextViewFontSize(blankContext, blankTextView, maxFontLevel);
            }
            blankTextView.setText(blankText);
            contentDescriptionMap.put("blank_text", blankText);
            contentDescription.append(blankText);
            blankTextView.setVisibility(View.VISIBLE);
            // Color priority: an explicit color, then on non-Rom14 the text color resource picked
            // by version 16, otherwise the themed color, which applySystemColor may change.
            if (blankTextColor != -1) {
                blankTextView.setTextColor(blankTextColor);
            } else if (!isSystemColorRom14) {
                blankTextView.setTextColor(blankContext.getResources().getColor(
                    VRomVersionUtils.isAboveVersion16(blankContext) ? ColorRes.blankTextRom16 : ColorRes.blankText));
            }
            if (!isSystemColorRom14) {
                ViewUtils.setTopMargin(blankTextView, (int) blankTextMarginTop);
            }
        } else {
            blankTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(blankAssistText);
            contentDescriptionMap.put("blank_assist_text", blankAssistText);
            // Main and assist texts are joined by a newline, for example "No files" and "Tap to
            // add" give "No files\nTap to add".
            contentDescription.append("\n").append(blankAssistText);
            // 辅助文案
            if (this.customAssistTextSize != -1) {
                this.blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.customAssistTextSize);
            } else {
                this.blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.blankAssistTextSize);
            }

            if (maxFontLevel != -1) {
                FontScaleUtils.limitTextViewFontSize(blankContext, blankAssistTextView, maxFontLevel);
            }
            if (blankAssistTextColor != -1) {
                blankAssistTextView.setTextColor(blankAssistTextColor);
            } else if (!isSystemColorRom14) {
                blankAssistTextView.setTextColor(
                    blankContext.getResources().getColor(VRomVersionUtils.isAboveVersion16(blankContext) ? ColorRes.blankTextRom16 : ColorRes.blankText));
            }

            blankAssistTextView.setVisibility(View.VISIBLE);
        } else {
            blankAssistTextView.setVisibility(View.GONE);
        }
        // With both texts empty the container keeps its previous description.
        if (contentDescription.length() > 0) {
            blankContainer.setContentDescription(contentDescription.toString());
        }
        // With no center button text, only the bottom button can be shown, and only outside Rom14;
        // under Rom14 this path builds no button at all.
        if (TextUtils.isEmpty(firstCenterButtonText) && TextUtils.isEmpty(secondCenterButtonText)) {
            if (!TextUtils.isEmpty(bottomButtonText)) {
                if (!isSystemColorRom14) {
                    // Reserves the bottom button's minimum height plus its bottom margin, for
                    // example 48 + 32 = 80 px; that value becomes the center block's top and
                    // bottom margin below and drives onLayout.
                    centerBottomMargin = blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonMinHeight)
                        + blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonBottomMargin);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setBottomMargin(bottomButtonLayout, bottomButtonMargin);
                    ViewUtils.setTopMargin(bottomButtonLayout, bottomButtonTopMargin);

                    // Type 4 is passed through to the button factory unchanged.
                    bottomButton = BaseBlankView.create(this.blankContext, 4);
                    bottomButton.updateColor(secondCenterButtonColor,
                        blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonStrokeWidth), centerButtonEnabled);
                    bottomButton.setMinHeight(blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonMinHeight));
                    bottomButton.setMinWidth(blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonWidth));
                    bottomButton.setMaxWidth(blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonWidth));
                    bottomButton.setText(bottomButtonText);
                    bottomButton.getView().setOnClickListener(bottomButtonClickListener);
                    // 设置布局参数
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        this.blankContext.getResources().getDimensionPixelSize(DimenRes.bottomButtonWidth),
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Anchors the fixed-width button to the bottom of its container, below the
                    // center block.
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomButtonLayout.addView(bottomButton.getView(), buttonParams);
                }
            }
        } else {
            // Center-button path: the row uses centerOrientation and its top margin from
            // getOperationButtonMargin, except under Rom14.
            centerButtonLayout.setVisibility(View.VISIBLE);
            if (!isSystemColorRom14) {
                ViewUtils.setTopMargin(centerButtonLayout, centerLayoutMarginTop);
            }
            centerButtonLayout.setOrientation(centerOrientation);
            if (!TextUtils.isEmpty(firstCenterButtonText)) {
                // Button type 0 under Rom14, 5 on tablets, 3 elsewhere, passed to the factory
                // unchanged.
                firstCenterButton = BaseBlankView.create(blankContext, isSystemColorRom14 ?
                    0 : (DeviceTypeUtils.isTablet() ? 5 : 3));
                firstCenterButton.setDynamicColor(useDefaultButtonColor);
                firstCenterButton.updateColor(firstCenterButtonColor,
                    blankContext.getResources().getDimensionPixelSize(DimenRes.centerButtonStrokeWidth), centerButtonEnabled);
                if (!isSystemColorRom14) {
                    firstCenterButton.setMinHeight(centerButtonMinHeight);
                    firstCenterButton.setMinWidth(centerButtonGap);
                }
                firstCenterButton.setText(firstCenterButtonText);
                firstCenterButton.getView().setOnClickListener(firstCenterClickListener);
                FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

                // Stacked buttons fill the row up to centerButtonWidth; side by side they wrap
                // their text, fill the row height and use the smaller horizontal maximum.
                if (centerOrientation == LinearLayout.VERTICAL) {
                    firstCenterButton.setMaxWidth(centerButtonWidth);
                } else {
                    firstParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    firstParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    firstCenterButton.setMaxWidth(blankContext.getResources().getDimensionPixelSize(isSystemColorRom14 ? DimenRes.centerButtonMaxWidthHorizontalRom14 : DimenRes.centerButtonMaxWidthHorizontal));
                    centerButtonLayout.setMinimumHeight(centerButtonMinHeight);
                }
                firstCenterButton.getView().setLayoutParams(firstParams);
                centerButtonLayout.addView(firstCenterButton.getView());
            }
            if (!TextUtils.isEmpty(secondCenterButtonText)) {
                int buttonType = isSystemColorRom14 ? 0 :
                    (DeviceTypeUtils.isTablet() ? 5 : 3);
                secondCenterButton = BaseBlankView.create(blankContext, buttonType);
                secondCenterButton.setDynamicColor(useDefaultButtonColor);
                // The second center button is colored with firstCenterButtonColor, just like the
                // first.
                secondCenterButton.updateColor(firstCenterButtonColor, blankContext.getResources().getDimensionPixelSize(DimenRes.centerButtonStrokeWidth), centerButtonEnabled);
                if (!isSystemColorRom14) {
                    secondCenterButton.setMinHeight(centerButtonMinHeight);
                    secondCenterButton.setMinWidth(centerButtonGap);
                }
                secondCenterButton.setText(secondCenterButtonText);
                secondCenterButton.getView().setOnClickListener(secondCenterClickListener);
                // 创建 MarginLayoutParams 对象
                ViewGroup.MarginLayoutParams params2 = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                        MarginLayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // leftMargin is the gap placed between side-by-side buttons, and rightMargin is
                // the side margin counted on each outer edge.
                int leftMargin = blankContext.getResources().getDimensionPixelSize(isSystemColorRom14 ? DimenRes.centerButtonGapHorizontalRom14 : DimenRes.centerButtonGapHorizontal);
                int rightMargin = blankContext.getResources().getDimensionPixelSize(isSystemColorRom14 ? DimenRes.centerButtonSideMarginRom14 : DimenRes.centerButtonSideMargin);
                // Stacked: a top margin separates the second button from the first; its maximum
                // width is capped only when isAdaptedForGlobal holds.
                if (centerOrientation == LinearLayout.VERTICAL) {
                    params1.topMargin = params2.topMargin = centerButtonMarginTop;
                    if (VRomVersionUtils.isAdaptedForGlobal(blankContext)) {
                        secondCenterButton.setMaxWidth(centerButtonWidth);
                    }
                } else {
                    params1.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params1.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    centerButtonLayout.setMinimumHeight(centerButtonMinHeight);
                    // In RTL the second button sits to the left of the first, so the gap moves to
                    // its right margin to stay between the two.
                    if (isLayoutRtl()) {
                        params1.rightMargin = leftMargin;
                        params2.rightMargin = leftMargin;
                    } else {
                        params1.leftMargin = leftMargin;
                        params2.leftMargin = leftMargin;
                    }

                    if (!isSystemColorRom14) {
                        secondCenterButton.setMaxWidth(blankContext.getResources().getDimensionPixelSize(DimenRes.centerButtonMaxWidthHorizontal));
                    }
                    // Width equalization needs both buttons, so it is installed only when a first
                    // button exists.
                    if (null != firstCenterButton) {
                        secondCenterButton.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // A later refreshContent can null the buttons before this listener
                                // fires, so it returns without touching stale views.
                                if (firstCenterButton == null || secondCenterButton == null) {
                                    return;
                                }
                                View mOperatePrimaryView = firstCenterButton.getView();
                                View mOperateSecondaryView = secondCenterButton.getView();
                                int width = mOperatePrimaryView.getWidth();
                                int secondWidth = mOperateSecondaryView.getWidth();

                                // Waits until at least one button is measured; if only the second
                                // has a width, the listener still removes itself below without
                                // resizing anything.
                                if (width > 0 || secondWidth > 0) {
                                    // 总占用宽度 = 两个宽度 + 按钮间距 + 两侧边距
                                    int totalUsedWidth =
                                        width + secondWidth + leftMargin + (rightMargin * 2);

                                    OriginLog.debugWithTag("VBaseBlankView", "=== blank_operate Layout Info ===\n"
                                        + "mCenterOperate width    : " + width + "\n" + "mCenterOperate1 width   : "
                                        + secondWidth + "\n" + "mBlankCenterLayout width: " + rootLayout.getWidth()
                                        + "\n" + "parent getWidth()       : " + getWidth() + "\n"
                                        + "totalOccupiedWidth      : " + totalUsedWidth + "_vblank_6.0.1.12");
                                    // 如果width > 0才进行计算，说明已经获取到了真实的宽度

                                    if (width > 0) {
                                        // 已可以获取真实宽度的情况
                                        if (secondWidth == width && totalUsedWidth <= rootLayout.getWidth()) {
                                            // 无需处理，当前宽度刚好可以放下两个按钮，左右两个按钮等宽
                                        } else {
                                            // 计算剩余可用空间
                                            int availableWidth = rootLayout.getWidth() - rightMargin * 2 - leftMargin;
                                            // For example, on a 1080 px view: 1080 - 48 - 16 =
                                            // 1016 available, so each button may take 508.
                                            int sharedWidth = availableWidth / 2;

                                            // 如果平分后的宽度大于两个按钮的当前宽度，两个按钮都使用较大的宽度
                                            if (sharedWidth > width && sharedWidth > secondWidth) {
                                                // When both buttons fit below half, both take the
                                                // wider current width: 200 and 160 become 200 and
                                                // 200.
                                                int maxWidth = Math.max(width, secondWidth);

                                                // 设置第二个按钮宽度
                                                ViewGroup.LayoutParams params1 = mOperateSecondaryView.getLayoutParams();
                                                params1.width = maxWidth;
                                                mOperateSecondaryView.setLayoutParams(params1);

                                                // 设置第一个按钮宽度
                                                ViewGroup.LayoutParams params2 = mOperatePrimaryView.getLayoutParams();
                                                params2.width = maxWidth;
                                                mOperatePrimaryView.setLayoutParams(params2);
                                            } else {
                                                // 空间不足，平均分配作为最大宽度
                                                // 计算可用空间（总宽度减去按钮之间的间隔）
                                                int buttonWidth = (rootLayout.getWidth() - rightMargin * 2 - leftMargin) / 2;

                                                // 设置第一个按钮最大宽度
                                                firstCenterButton.setMaxWidth(buttonWidth);
                                                // 设置第二个按钮最大宽度
                                                secondCenterButton.setMaxWidth(buttonWidth);

                                                // 设置第一个按钮宽度
                                                ViewGroup.LayoutParams firstParams = mOperatePrimaryView.getLayoutParams();
                                                // Otherwise both are capped and sized to exactly
                                                // half of the available row, so neither can push the
                                                // other past the edge.
                                                firstParams.width = buttonWidth;
                                                mOperatePrimaryView.setLayoutParams(firstParams);

                                                // 设置第二个按钮宽度
                                                ViewGroup.LayoutParams params = mOperateSecondaryView.getLayoutParams();
                                                params.width = buttonWidth;
                                                mOperateSecondaryView.setLayoutParams(params);
                                            }
                                        }
                                    }
                                    // 处理完毕，后续不再监听
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        // Removed after this pass, so the setLayoutParams calls
                                        // above, which trigger another layout, do not re-run the
                                        // resize.
                                        mOperateSecondaryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        mOperateSecondaryView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                        }});
                    }
                }

                // Above API 23 with a target above 23 the plain MarginLayoutParams is used,
                // otherwise the LinearLayout variant; both carry the same margins set above.
                int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && targetSdkVersion > Build.VERSION_CODES.M) {
                    secondCenterButton.getView().setLayoutParams(params2);
                } else {
                    secondCenterButton.getView().setLayoutParams(params1);
                }
                centerButtonLayout.addView(secondCenterButton.getView());
            }
        }
        // 更新中心布局的上下边距与居中规则
        final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
        // Page centering outside picture mode drops CENTER_VERTICAL and starts at top margin 0 so
        // onLayout can place the block; otherwise the block is centered between equal top and
        // bottom margins of centerBottomMargin.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.bottomMargin = this.centerBottomMargin;
            params.topMargin = this.centerBottomMargin;
            if (pageCenterVertical && !pictureMode) {
                params.topMargin = 0;
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.topMargin = this.centerBottomMargin;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            // 设置新的布局参数
            blankCenterLayout.setLayoutParams(params);
        }
        // Registers this view with the responsive helper on every refresh, which also makes
        // Builder.build register it.
        responsiveHelper.attachSubject(this);
    }

    /**
     * 检查内容是否超出当前视图的可用高度
     *
     * <p>
     * 第一个子元素的高度加上上下内边距大于视图高度时，判定为内容溢出。
     *
     * @return 是否已经溢出
     */
    public boolean isContentOverflowing() {
        // For example, a height of 800 with a 760 px child and 24 px padding on each side gives
        // 800 < 808, so the content overflows.
        final View centerLayout = getChildAt(0);
        boolean isOverflowed = false;
        if (centerLayout != null) {
            final int centerLayoutHeight = centerLayout.getHeight();

            /*
             * 可用高度小于子元素高度时，表示内容需要滚动才能完全显示，即内容已溢出
             */
            isOverflowed = getHeight() < centerLayoutHeight + getPaddingTop() + getPaddingBottom();
        }
        return isOverflowed;
    }

    /**
     * 判断当前视图是否采用从右到左（RTL）的布局方向。
     * <p>
     * 此方法通过检查系统默认语言环境的布局方向和当前视图的布局方向来确定是否采用RTL布局。
     *
     * @return boolean，如果当前视图使用RTL布局则返回true，否则返回false
     */
    public boolean isLayoutRtl() {
        // Either source is enough: an RTL default locale or an RTL layout direction on this view.
        return TextUtils.getLayoutDirectionFromLocale(
                Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                || getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Does nothing outside Rom14; otherwise it hands the three color callbacks above to the theme
     * utility together with followSystemColor.
     */
    protected void applySystemColor() {
        if (getContext() == null) {
            return;
        }
        if (!isSystemColorRom14) {
            return;
        }
        VThemeIconUtils.applySystemColorRom14(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setMyDynamicColor() {
                setMyDynamicColor2();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setMyDynamicColorNightMode2();
            }

            @Override
            public void setViewDefaultColor() {
                setViewDefaultColor2();
            }
        });
    }

    /**
     * Null until refreshContent has created the button, and again after a refresh whose text for
     * that button is empty.
     */
    public View getBottomButtonView() {
        if (bottomButton != null && bottomButton.getView() != null) {
            return bottomButton.getView();
        }
        return null;
    }

    /**
     * Null when the first center text was empty on the last refreshContent.
     */
    public View getFirstCenterButtonView() {
        if (firstCenterButton != null && firstCenterButton.getView() != null) {
            return firstCenterButton.getView();
        }
        return null;
    }

    public TextView getBlankAssistTextView() {
        return blankAssistTextView;
    }

    public View getBlankCenterLayout() {
        return blankCenterLayout;
    }

    public TextView getBlankTextView() {
        return blankTextView;
    }

    public View getIconView() {
        return blankIconView;
    }

    /**
     * Null when the second center text was empty on the last refreshContent.
     */
    public View getSecondCenterButtonView() {
        if (secondCenterButton != null && secondCenterButton.getView() != null) {
            return secondCenterButton.getView();
        }
        return null;
    }

    public View getCenterButtonLayout() {
        return centerButtonLayout;
    }

    public void show() {
        // A call arriving while a show fade runs is ignored unless forceShow is set.
        if (!isShowAnimating || forceShow) {
            initIconDrawableIfNeeded();
            // 显示前将文本和按钮透明度置为0
            resetAlphaToHidden();
            // Going GONE first makes the animator's onAnimationStart a real visibility change;
            // this also fires onVisibilityChanged, which stops the icon and cancels any running
            // show fade before it restarts below.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
            // Each show starts scrolled to the top of the content.
            this.scrollTo(0, 0);
            if (iconHelper != null) {
                if (iconAnimated) {
                    // AnimationCallback 需要 API 23
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Animatable2.AnimationCallback exists only from API 23; on older versions
                        // an animated icon plays through once.
                        Animatable2.AnimationCallback callback = new Animatable2.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                // 动画结束后重新开始，实现循环播放
                                if (iconAnimated) {
                                    iconHelper.start2();
                                }
                            }
                        };
                        iconHelper.setAnimationCallback(callback);
                    }
                } else {
                    // A non-animated icon drops the looping callback but is still started once
                    // below.
                    iconHelper.unregisterCallback();
                }
                iconHelper.start2();
            }

            // The fade's start listener sets the view VISIBLE and full icon alpha, and its end or
            // cancel leaves every text and button at full alpha.
            showAnimator.start();
        }
    }

    protected void applyTextStyle() {
        // Non-Rom14 tablets use weight 60 and phones weight 55 for both texts; Rom14 at merged
        // version 6.0 or above sets weight 500 on the main text only.
        if (!isSystemColorRom14) {
            if (DeviceTypeUtils.isTablet()) {
                TextWeightUtils.applyTextWeight(blankTextView, 60);
                TextWeightUtils.applyTextWeight(blankAssistTextView, 60);
            } else {
                TextWeightUtils.setTextWeight55(blankTextView);
                TextWeightUtils.setTextWeight55(blankAssistTextView);
            }
        } else {
            if (VRomVersionUtils.getMergedRomVersion(blankContext) >= 6.0f) {
                TextWeightUtils.setTextWeight(blankTextView, 500);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the full setup only on the first attach; later attaches keep the existing views, so
        // changes made after that need Builder.build to show.
        if (!initialized) {
            // Returns immediately unless needSpring was set before attach.
            setSpringEffect(true);
            applyDefaultSettings();
            applyTextStyle();
            initMargins();
            refreshContent();
            applySystemColor();
            initialized = true;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change to the responsive helper, then reapplies the Rom14 system colors.
        responsiveHelper.onConfigurationChanged(newConfig);
        this.applySystemColor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the flag shared by every instance, so every instance rebuilds its icon on its
        // next show.
        initIconDrawable = false;
        if (iconHelper != null) {
            iconHelper.unregisterCallback();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the normal layout and may move the center block by rewriting its margins;
        // every branch compares before calling setLayoutParams, so the extra layout it requests
        // settles after one pass.
        super.onLayout(changed, l, t, r, b);
        OriginLog.debugWithTag("VBaseBlankView", "onLayout-mPageCenterVertical:" + pageCenterVertical + " centerBottom is " + centerBottomMargin);

        // 页面纵向居中
        if (pageCenterVertical && !pictureMode) {
            int contentHeight = blankCenterLayout.getHeight();
            // 可用高度 = 布局高度 - 底部边距 - 顶部空间
            int layoutHeight = b - t;
            int maxHeight = layoutHeight - centerBottomMargin - topSpace;
            if (maxHeight > contentHeight) {
                // Uses the real display height, system bars included, so the block aims at the
                // physical screen center.
                int windowHeight = getFullScreenHeight();
                int windowCenter = windowHeight / 2;

                int[] layoutLocation = new int[] {0, 0};
                getLocationOnScreen(layoutLocation);
                // A negative top, as when the view starts above the screen, leaves the margins
                // unchanged.
                if (layoutLocation[1] < 0) {
                    OriginLog.debugWithTag("VBaseBlankView", "onLayout layoutLocation[1] is " + layoutLocation[1]);
                    // 略过不处理
                } else {
                    // When the view spans the screen's vertical center, the block's center is
                    // aligned with the screen center rather than the view center.
                    if (layoutLocation[1] < windowCenter && (layoutLocation[1] + layoutHeight) > windowCenter) {
                        int[] contentLocation = new int[] {0, 0};
                        blankCenterLayout.getLocationOnScreen(contentLocation);
                        int pageCenterY = windowCenter - contentHeight / 2;
                        // For example, window center 1200, view top 300 and block height 600 give
                        // 1200 - 300 - 300 = 600.
                        int centerMarginTop = windowCenter - layoutLocation[1] - (contentHeight / 2);
                        if (OriginLog.debugEnabled) {
                            OriginLog.debugWithTag("VBaseBlankView", "windowCenter : " + windowCenter + " layoutHeight : " + layoutHeight
                                + " contentHeight : " + contentHeight + " layoutScreenY : " + layoutLocation[1]
                                + " | contentScreenY : " + contentLocation[1] + " pageCenterY : " + pageCenterY
                                + " centerMarginTop : " + centerMarginTop + "_vblank_6.0.1.12");
                        }
                        // Applied only if it keeps the block inside the space above the bottom
                        // reserve: 600 < 1800 - 600, so the top margin becomes 600 + topSpace.
                        if (centerMarginTop > 0 && centerMarginTop < maxHeight - contentHeight) {
                            final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                                int centerTopMargin = centerMarginTop + topSpace;
                                if (params.topMargin != centerTopMargin) {
                                    // 重新设置上下外边距
                                    params.bottomMargin = centerBottomMargin;
                                    params.topMargin = centerTopMargin;
                                    // 设置topMargin后取消CENTER_VERTICAL规则
                                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                    blankCenterLayout.setLayoutParams(params);
                                }
                            }
                        } else {
                            final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                                // Falls back to centering inside the view; for example, (1000 -
                                // 700) / 2 = 150 ≤ 200, so the block sits above the reserve at
                                // 1000 - 700 - 200 = 100.
                                int marginTop = (layoutHeight - contentHeight) / 2;
                                if (marginTop <= centerBottomMargin) {
                                    // 如果已经小于等于 centerBottom 不居中
                                    marginTop = layoutHeight - contentHeight - centerBottomMargin;
                                }
                                marginTop += topSpace;
                                if (params.topMargin != marginTop) {
                                    // 重新设置上下外边距
                                    params.bottomMargin = centerBottomMargin;
                                    params.topMargin = marginTop;
                                    // 设置topMargin后取消CENTER_VERTICAL规则
                                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                    blankCenterLayout.setLayoutParams(params);
                                }
                            }
                        }
                    } else {
                        final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                            // The view does not span the screen center, so the block is centered
                            // in the view with the same bottom-reserve fallback as above.
                            int centerMarginTop = (layoutHeight - contentHeight) / 2;
                            if (centerMarginTop <= centerBottomMargin) {
                                // 如果已经小于等于 centerBottom 不居中
                                centerMarginTop = layoutHeight - contentHeight - centerBottomMargin;
                            }
                            centerMarginTop += topSpace;
                            if (params.topMargin != centerMarginTop) {
                                // 重新设置上下外边距
                                params.bottomMargin = centerBottomMargin;
                                params.topMargin = centerMarginTop;
                                // 设置topMargin后取消CENTER_VERTICAL规则
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
            } else {
                // 内容无法完整显示时，取消指定的居中方式
                final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    // The block does not fit above the reserve, so it is pinned to topSpace.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    if (params.topMargin != topSpace) {
                        // 重新设置上下外边距
                        params.bottomMargin = centerBottomMargin;
                        params.topMargin = topSpace;
                        // 设置topMargin后取消CENTER_VERTICAL规则
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(params);
                    }
                }
            }
        } else if (centerBottomMargin > 0) {
            // 非页面纵向居中原样布局，为空白页增加居中底部外边距
            int contentHeight = blankCenterLayout.getHeight();
            // Free height around the block; for example, 2000 - 0 - 600 = 1400, at least twice a
            // 200 px reserve, so plain centering is restored.
            int maxHeight = b - t - topSpace - contentHeight;
            if (maxHeight >= centerBottomMargin * 2) {
                final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    // The -1 written as the top margin also marks that centering was already
                    // restored, so the rule is added once rather than on every pass.
                    if (params.topMargin != -1) {
                        // 重新设置上下外边距
                        params.bottomMargin = centerBottomMargin;
                        params.topMargin = -1;
                        // 设置纵向居中
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(params);
                    }
                }
            } else {
                final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    // Tight space: the block sits just above the reserve, for example 300 - 200 =
                    // 100, clamped to 0 when the reserve is larger than the free height.
                    int centerMarginTop = maxHeight - centerBottomMargin;
                    if (centerMarginTop < 0) {
                        centerMarginTop = 0;
                    }
                    centerMarginTop += topSpace;
                    if (params.topMargin != centerMarginTop) {
                        // 重新设置上下外边距
                        params.bottomMargin = centerBottomMargin;
                        params.topMargin = centerMarginTop;
                        // 设置topMargin后取消CENTER_VERTICAL规则
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(params);
                    }
                }
            }
        } else {
            // Free-form picture mode gets a margin computed from the scaled window, plus topSpace.
            if (pictureMode && freeformCenter && isFreeFormMode()) {
                // freeForm模式下修正边距
                int centerMarginTop = getFreeModeCenterMarginTop() + topSpace;
                final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    if (params.topMargin != centerMarginTop) {
                        // 重新设置上下外边距
                        params.bottomMargin = centerBottomMargin;
                        params.topMargin = centerMarginTop;
                        // 设置topMargin后取消CENTER_VERTICAL规则
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(params);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without spring and with content that fits, touches are refused, so the content cannot be
        // dragged.
        if (!needSpring && !isContentOverflowing()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes; any non-visible state stops the icon
        // and cancels a running show fade, whose cancel handler restores full alpha.
        if (visibility != VISIBLE) {
            if (iconHelper != null) {
                iconHelper.stop2();
            }

            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }
        if (iconHelper != null) {
            // Runs on every visibility change, hidden or shown.
            iconHelper.setFollowSystemColor(followSystemColor);
        }
    }

    @Override
    public void onResponsiveStateChanged(@NonNull ResponsiveInfo responsiveInfo) {
        // Stored before updatePictureMode, because its free-form check reads responsiveState.
        responsiveState = responsiveInfo;
        updatePictureMode(responsiveInfo);
        if (!isSystemColorRom14) {
            updateBottomButtonMargin(responsiveInfo);
        }
    }

    @Override
    public void onConfigurationChanged2(@NonNull Configuration newConfig, @NonNull ResponsiveInfo responsiveInfo, boolean widthChanged) {
        // Unlike onResponsiveStateChanged, this also recomputes text and button margins; Rom14
        // skips all margin work.
        responsiveState = responsiveInfo;
        updatePictureMode(responsiveInfo);
        if (!isSystemColorRom14) {
            updateMarginsForConfig(responsiveInfo);
            updateBottomButtonMargin(responsiveInfo);
        }
    }

    /**
     * 根据响应式信息更新底部按钮的边距。 此方法在响应式状态发生变化时被调用，用于更新底部按钮的布局边距。
     *
     * @param responsiveInfo 包含响应式布局信息的对象
     */
    protected void updateBottomButtonMargin(@NonNull ResponsiveInfo responsiveInfo) {
        // Only a view that has bottom-button text has its margin recomputed for the current
        // orientation and gesture navigation.
        if (!TextUtils.isEmpty(bottomButtonText)) {
            getBottomButtonMargin();
            ViewUtils.setBottomMargin(bottomButtonLayout, bottomButtonMargin);
        }
    }

    /**
     * 配置变化时重新计算并设置文本和中心按钮的边距。
     *
     * @param responsiveInfo 包含响应式布局信息的对象
     */
    protected void updateMarginsForConfig(@NonNull ResponsiveInfo responsiveInfo) {
        // 获取当前视图的操作按钮边距
        getOperationButtonMargin();

        // 获取并设置标题文本的顶部边距
        getBlankTextMarginTop();
        // getBlankTextMarginTop includes the fold override, which readStyleAttributes does not.
        ViewUtils.setTopMargin(blankTextView, (int) blankTextMarginTop);

        // 设置中心区域的顶部边距
        ViewUtils.setTopMargin(centerButtonLayout, centerLayoutMarginTop);

        // 纵向排列且有第二个按钮文本时，设置第二个中心按钮的顶部边距
        if (centerOrientation == LinearLayout.VERTICAL && !TextUtils.isEmpty(secondCenterButtonText) && secondCenterButton != null) {
            // Only stacked layouts with a built second button carry this top margin.
            ViewUtils.setTopMargin(secondCenterButton.getView(), centerButtonMarginTop);
        }
    }

    /**
     * 根据响应式信息设置视图的图片显示模式，并相应调整中心布局的边距和居中规则。
     *
     * @param responsiveInfo 包含响应式布局信息的对象，包含类别和窗口尺寸等信息
     */
    public void updatePictureMode(@NonNull ResponsiveInfo responsiveInfo) {
        // 类别为 256 或 2 时启用图片模式；类别为 4 时根据窗口高度是否超过屏幕一半高度来决定
        if (responsiveInfo == null) {
            return;
        }
        // For example, category 4 with a 1100 px window on a 2400 px screen gives 0.458, so
        // picture mode is off.
        final int deviceType = responsiveInfo.getCategory();
        boolean isPictureMode = deviceType == 256 || deviceType == 2;
        if (deviceType == 4) {
            isPictureMode = isWindowOverHalfScreen(responsiveInfo);
        }
        // 如果图片模式与当前模式不同，则进行更新
        if (pictureMode != isPictureMode) {
            pictureMode = isPictureMode;

            // 获取并调整视图布局参数
            if (pageCenterVertical) {
                OriginLog.info(" updatePictureMode :" + responsiveInfo.toString() + "_vblank_6.0.1.12");
                final ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;

                    // 设置顶部和底部边距
                    params.topMargin = params.bottomMargin = centerBottomMargin;

                    // 根据是否为图片模式设置居中属性
                    if (pictureMode) {
                        if (freeformCenter && isFreeFormMode()) {
                            // Skipped on the very first call; afterwards a negative result, such
                            // as -1 when no free-form data is available, falls back to
                            // CENTER_VERTICAL.
                            if (!needRefreshMargin) {
                                int centerMarginTop = 0;
                                if (responsiveState != null && responsiveState.getCategory() == 256) {
                                    centerMarginTop = getFreeModeCenterMarginTop();
                                }
                                if (centerMarginTop < 0) {
                                    if (params.topMargin != centerMarginTop) {
                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                    }
                                } else {
                                    if (params.topMargin != centerMarginTop) {
                                        // 重新设置上下外边距
                                        params.bottomMargin = centerBottomMargin;
                                        params.topMargin = centerMarginTop;
                                        // 设置topMargin后取消CENTER_VERTICAL规则
                                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                        blankCenterLayout.setLayoutParams(params);
                                    }
                                }
                            }
                        } else {
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {
                        // Leaving picture mode hands positioning back to onLayout: top margin 0
                        // and no vertical rule.
                        params.topMargin = 0;
                        // 设置topMargin后取消CENTER_VERTICAL规则
                        params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    blankCenterLayout.setLayoutParams(params);
                }
            }
        }
        // Cleared after any call, whether or not the mode changed.
        needRefreshMargin = false;
    }

    /**
     * 根据设备类型、屏幕方向和折叠屏状态计算空白页文本的顶部边距，结果保存在 blankTextMarginTop。
     */
    protected void getBlankTextMarginTop() {
        // 获取配置信息用于判断屏幕方向
        Configuration configuration = blankContext.getResources().getConfiguration();
        // 判断是否为横屏模式
        boolean isLan = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 根据设备类型和屏幕方向设置边距值
        blankTextMarginTop = blankContext.getResources()
            .getDimensionPixelSize(
                (DeviceTypeUtils.isTablet()) ? DimenRes.blankTextMarginTopPad : (isLan ? DimenRes.blankTextMarginTopLand : DimenRes.blankTextMarginTop));
        // The fold value overrides the tablet and landscape choices made above.
        if (isFoldScreen) {
            blankTextMarginTop = blankContext.getResources().getDimensionPixelSize(DimenRes.blankTextMarginTopFold);
        }
    }

    /**
     * 获取并设置底部按钮的边距。
     * <p>
     * 如果设备是平板且当前上下文是 Activity，则根据屏幕方向和手势导航模式来确定边距值。
     */
    protected void getBottomButtonMargin() {
        int dimensionResId = DimenRes.bottomButtonBottomMargin;

        // Only a tablet whose original context is an Activity picks from the four orientation and
        // gesture variants; all other cases use the default bottom margin.
        if (DeviceTypeUtils.isTablet()) {
            if (getContext() instanceof Activity) {
                int orientation = getContext().getResources().getConfiguration().orientation;
                boolean isGestureMode = NavigationBarUtils.isFullScreenGesture((Activity) getContext());

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dimensionResId = isGestureMode ? DimenRes.bottomButtonBottomMarginPadLandGesture : DimenRes.bottomButtonBottomMarginPadLand;
                } else {
                    dimensionResId = isGestureMode ? DimenRes.bottomButtonBottomMarginPadGesture : DimenRes.bottomButtonBottomMarginPad;
                }
            }
        }
        bottomButtonMargin = blankContext.getResources().getDimensionPixelSize(dimensionResId);
    }

    /**
     * 计算中心按钮布局的上边距和第二个中心按钮的上边距
     *
     * @see #centerLayoutMarginTop 中心布局上边距
     * @see #centerButtonMarginTop 第二个中心按钮上边距
     */
    protected void getOperationButtonMargin() {
        // 判断是否为横屏模式
        boolean isLan = blankContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 根据设备类型和屏幕方向设置中心布局上边距
        centerLayoutMarginTop = blankContext.getResources()
            .getDimensionPixelSize(
                (DeviceTypeUtils.isTablet()) ? DimenRes.centerLayoutMarginTopPad : (isLan ? DimenRes.centerLayoutMarginTopLand : DimenRes.centerLayoutMarginTop));
        // 设置第二个中心按钮上边距
        int dimenId = isSystemColorRom14 ? (isFoldScreen ? DimenRes.secondCenterButtonMarginTopRom14Fold : DimenRes.secondCenterButtonMarginTopRom14) : DimenRes.secondCenterButtonMarginTop;
        // Under Rom14 the fold flag picks its own second-button margin; elsewhere one dimension
        // serves every device.
        centerButtonMarginTop = blankContext.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public Activity getResponsiveSubject() {
        // The Activity found in the constructor, or null when none wraps the context.
        return activity;
    }

    /**
     * 设置空白页监听
     */
    public void setBlankViewListener(OnBlankDismissListener blankViewListener) {
        this.blankViewListener = blankViewListener;
    }

    /**
     * Reapplies colors at once, though only under Rom14, where applySystemColor does anything.
     */
    public void setBackgroundFollowSystemColor(boolean followSystemBackground) {
        this.followSystemBackground = followSystemBackground;
        applySystemColor();
    }

    /**
     * Updates the text without a full refreshContent; the description here joins main and assist
     * text with a space, for example "No mail Pull to refresh".
     */
    public void setBlankText(CharSequence str) {
        this.blankText = str;

        blankTextView.setText(str);
        blankTextView.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);

        contentDescription.setLength(0);
        contentDescription.append(str)
            .append(contentDescriptionMap.get("blank_assist_text") != null ? " " + contentDescriptionMap.get("blank_assist_text") : "");
        contentDescriptionMap.put("blank_text", str);
        if (null != blankContainer && contentDescription.length() > 0) {
            blankContainer.setContentDescription(contentDescription.toString());
        }
    }

    public void setBlankAssistText(CharSequence str) {
        this.blankAssistText = str;
        // An empty string only hides the view and leaves the description as is; otherwise the
        // description becomes " main" + "\n" + assist when a main text is stored.
        if (!TextUtils.isEmpty(str)) {
            blankAssistTextView.setText(blankAssistText);
            blankAssistTextView.setVisibility(View.VISIBLE);
            contentDescription.setLength(0);
            contentDescription.append(contentDescriptionMap.get("blank_text") != null ? " " + contentDescriptionMap.get("blank_text") : "")
                .append("\n").append(str);
            contentDescriptionMap.put("blank_assist_text", str);
            if (null != blankContainer && contentDescription.length() > 0) {
                blankContainer.setContentDescription(contentDescription.toString());
            }
        } else {
            blankAssistTextView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置底部按钮的点击监听器。 若底部按钮已创建，立即应用到按钮上。
     */
    public void setBottomButtonClickListener(View.OnClickListener bottomButtonClickListener2) {
        this.bottomButtonClickListener = bottomButtonClickListener2;
        // Applied at once when the button exists, otherwise kept for the next refreshContent.
        if (bottomButton != null && bottomButton.getView() != null) {
            bottomButton.getView().setOnClickListener(this.bottomButtonClickListener);
        }
    }

    /**
     * 设置根视图的点击事件监听器。 此方法用于为根视图设置点击事件监听器，并将监听器应用到基础点击视图上。
     *
     * @param listener 点击事件监听器，当用户点击根视图时会触发此监听器
     */
    public void setRootViewOnClickListener(OnClickListener listener) {
        this.rootViewClickListener = listener;
        // The root view is found once in the constructor, so the listener is applied immediately.
        if (rootClickView != null) {
            rootClickView.setOnClickListener(rootViewClickListener);
        }
    }



    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setPageCenterVertical(boolean pageCenterVertical) {
        // Only stored; it takes effect on the next refreshContent or layout pass.
        this.pageCenterVertical = pageCenterVertical;
    }

    public void setTopSpace(int top) {
        // Without page centering the offset becomes this view's own top margin; with it, onLayout
        // adds topSpace to its computed margins instead, so call this after setPageCenterVertical.
        if (!pageCenterVertical) {
            ViewUtils.setTopMargin(this, top);
        }
        topSpace = top;
    }



    public void setUseDefaultButtonColor(boolean useDefaultButtonColor) {
        // Read by the next refreshContent when the center buttons are recreated.
        this.useDefaultButtonColor = useDefaultButtonColor;
    }

    /**
     * 设置是否启用弹性效果。
     *
     * @param isSpringEnable 是否启用弹性效果的标志，true为启用，false为禁用
     */
    protected void setSpringEffect(Boolean isSpringEnable) {
        // Returns unless needSpring is set; otherwise it looks up a public
        // setSpringEffect(boolean) on the runtime class by reflection and ignores any exception.
        if (!needSpring) {
            return;
        }
        Class cls = this.getClass();
        try {
            @SuppressLint("SoonBlockedPrivateApi")
            Method method = cls.getMethod("setSpringEffect", boolean.class);
            method.setAccessible(true);
            method.invoke(this, isSpringEnable);
        } catch (Exception e) {
        }
    }


    /**
     * 检查窗口是否超过屏幕一半高度。
     *
     * @param responsiveInfo 包含窗口尺寸信息的 ResponsiveInfo 对象
     * @return 如果窗口高度占屏幕高度的比例超过50%则返回 true，否则返回 false
     */
    private boolean isWindowOverHalfScreen(@NonNull ResponsiveInfo responsiveInfo) {
        // Float division avoids integer truncation; for example, 1300 / 2400 = 0.54 is above half.
        return responsiveInfo.windowHeight / (float) getFullScreenHeight() > 0.5f;
    }

    /**
     * 获取通过Bundle传递的自由模式窗口信息。 通过反射调用系统服务获取自由模式窗口的相关信息。
     *
     * @return 包含自由模式窗口信息的Bundle对象，如果获取失败则返回null
     */
    protected Bundle getFreeModeBundle() {
        // Calls a framework window-manager method by reflection and returns the first bundle of
        // the resulting list; any exception gives null after a debug log.
        Bundle bundle = null;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);

            Object wm = getWindowManagerServiceMethod.invoke(windowManagerGlobal);
            Class<?> c = wm.getClass();
            Method declaredMethod = c.getDeclaredMethod("getVivoFreeformTasks");
            declaredMethod.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Bundle> infos = (List<Bundle>) declaredMethod.invoke(wm);
            if (!ArrayUtils.isEmpty(infos)) {
                bundle = infos.get(0);
            }
        } catch (Exception e) {
            OriginLog.debugWithTag("VBaseBlankView", "getFreeModeBundle error");
        }
        return bundle;
    }

    /**
     * 计算自由窗口模式下空白页中心内容的顶部边距，用于居中显示内容
     *
     * @return int 内容区域的顶部边距值，-1表示无法获取自由窗口信息
     */
    protected int getFreeModeCenterMarginTop() {
        // [1]. 获取自由窗口bundle信息
        Bundle bundle = getFreeModeBundle();
        // -1 tells callers that no free-form window data was found.
        if (bundle == null) {
            return -1;
        }

        // [2]. 获取窗口缩放比例
        float scale = (Float) bundle.get("vivo_freeform_scale");
        // [3]. 计算缩放后的屏幕高度
        final DisplayMetrics displayMetrics = blankContext.getResources().getDisplayMetrics();
        // For example, a 2400 px display at scale 0.5 gives 1200.
        int screenHeight = (int) (displayMetrics.heightPixels * scale);

        // [4]. 获取视图在窗口中的位置坐标
        int[] screenLocation = new int[] {0, 0};
        getLocationInWindow(screenLocation);

        // [5]. 计算缩放后的内容高度
        int centerScaleHeight = (int) (blankCenterLayout.getHeight() * scale);

        // [6]. 计算内容区域顶部边距：(屏幕中心 - 视图顶部坐标（缩放后）- 内容高度的一半) / 缩放比例
        int marginTop = (int) ((screenHeight / 2 - screenLocation[1] * scale - centerScaleHeight / 2) / scale);

        return marginTop;
    }

    /**
     * 向上查找给定上下文所属的 Activity 实例。 该方法会不断取 ContextWrapper 的 baseContext，直到找到一个 Activity 实例或不再是 ContextWrapper 为止。
     *
     * @return 如果找到 Activity 则返回该 Activity，否则返回 null
     */
    public Activity findActivity(Context context) {
        // An application or service context is never an Activity, so the walk ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                // 找到Activity实例后立即返回
                return (Activity) context;
            }
            // 向上查找父级Context
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected int getFullScreenHeight() {
        // getRealSize includes system bars; the Rect only restates point.y as a height.
        WindowManager windowManager = (WindowManager) blankContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        final Point point = new Point();
        display.getRealSize(point);
        final Rect rect = new Rect(0, 0, point.x, point.y);
        return rect.height();
    }

    /**
     * Another name for setNeedSpring.
     */
    public void setNestedScrollEnable(boolean needSpring) {
        setNeedSpring(needSpring);
    }

    public void setNeedSpring(boolean needSpring) {
        // Read by onTouchEvent on every touch and by setSpringEffect on first attach.
        this.needSpring = needSpring;
    }



    /**
     * Stored only; initIconDrawableIfNeeded applies it on the next rebuild and does not mark the
     * icon stale.
     */
    public void setLottieKeyPathMap(HashMap<String[], Integer> keyPathMap) {
        this.lottieKeyPathMap = keyPathMap;
    }

    /**
     * Stored only and applied on the next icon rebuild, which this setter does not trigger.
     */
    public void setSvgPathMap(HashMap<String, Integer> pathMap) {
        this.svgPathMap = pathMap;
    }

    /**
     * 设置Lottie关键路径，在下次初始化图标时生效
     *
     * @param keyPaths Lottie动画的关键路径列表
     */
    @SuppressWarnings("unused")
    public void setLottieKeyPaths(List<String[]> keyPaths) {
        // 保存关键路径到成员变量中
        this.lottieKeyPaths = keyPaths;
    }

    /**
     * 设置动画目标名称列表，在下次初始化图标时生效
     */
    public void setSvgPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * 设置最大字体级别
     * @param level 需要设置的最大字体级别值
     */
    public void setMaxFontLevel(int level) {
        // Applied by the next refreshContent through FontScaleUtils; -1 removes the cap.
        this.maxFontLevel = level;
    }

    // 空实现
    public void setNeedDismissAnim(boolean needDismissAnim) {

    }
}
