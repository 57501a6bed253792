/*
 * Implements a bottom sheet that stays GONE until shown and, when first needed, inflates a
 * coordinator holding a rounded sheet whose dragging and settling are driven by
 * VBottomSheetBehavior. Behavior callbacks feed back into the view: they toggle the title divider
 * and drag handle, translate slideView, start the scrim fade, and record transitions in
 * previousState, currentState, lastChangeState and hasChange. Most setters only store content or
 * blur options in sheetConfig and fields, while getBehavior and the background setters force the
 * layout to exist first. Dismissal runs through dismissSheet, which requests state 5 and finishes
 * hiding when that state is reported back.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.ResponsiveStateManager;

import pritadex.helper.PritaDexHelper;

import java.lang.reflect.Method;

/**
 * As a ResponsiveCallback it receives onResponsiveStateChanged and onConfigurationChanged2, which
 * both store the latest ResponsiveInfo and push it into the behavior once the behavior exists.
 */
public class VBottomSheet extends FrameLayout implements ResponsiveCallback {
    private FrameLayout container;
    private CoordinatorLayout coordinator;
    private VCustomRoundRectLayout bottomSheet;
    private View touchOutside;
    private View slideView;
    private VSheetHandleBar dragHandleBar;
    private ValueAnimator scrimAnimator;
    private ValueAnimator pendingAnimator;
    private boolean animateAlpha = false;
    /**
     * Scrim painted as the coordinator's background; ensureLayout resets its alpha to 0 and
     * fadeOutScrim animates it down.
     */
    private Drawable scrimDrawable = new ColorDrawable(Color.BLACK);
    /**
     * Last alpha written by the fade animation; the next fade starts from this value, so with 0 it
     * runs from 0 to 0.
     */
    private int scrimAlpha = 0;
    private boolean followSystemDarkMode = true;
    private boolean nightModeEnabled = false;
    private ImageView titleImageView;
    private TextView titleTextView;
    private View footerView;
    private VDivider titleDividerView;
    private DividerVisibilityListener dividerListener;
    private TextView descriptionTextView;
    private VHotspotButton closeBtn;
    private VHotspotButton mainBtn;
    private VHotspotButton secondaryBtn;
    private VBottomSheetBehavior<LinearLayout> behavior;
    /**
     * Context for strings, colors, drawables and inflation; when ResourceUtils.isRomOs holds it is
     * the context mapped by ResMapManager instead of the one passed in.
     */
    private Context context;
    boolean cancelable = true;
    boolean dismissWithAnimation;
    private boolean passTouchEvents = false;
    private boolean dividerHidden = false;
    private boolean handleBarHidden = false;
    /**
     * Fixed height held until the behavior exists; -1 is the initial value that ensureLayout hands
     * to setFixedHeight.
     */
    private int maxHeight = -1;
    private int handleBarHeightDp;
    private boolean hasChange = false;
    /**
     * previousState is the last state seen by handleStateChange; currentState and lastChangeState
     * move only on the states it handles, and 0 means nothing has been recorded yet.
     */
    private int previousState = 0;
    private int currentState = 0;
    private int lastChangeState = 0;
    /**
     * When set, setColors reapplies closeButtonColor instead of the theme close drawable after a
     * uiMode change.
     */
    private boolean customCloseColorSet = false;
    private int closeButtonColor = 0;
    /**
     * True while the scrim exit animation runs; dismissSheet skips its final hide step during that
     * time.
     */
    private boolean isExiting = false;
    private SheetButtonInfo sheetConfig;
    private HoverEffectHelper hoverManager = new HoverEffectHelper();
    private boolean hoverEnabled;
    private boolean blurEnable = true;
    private int blurType;
    /**
     * These Set flags record whether the blur night-mode and content-type options were chosen
     * explicitly, so onConfigurationChanged overrides the sheet's values for those two only when
     * asked.
     */
    private boolean blurNightModeSet = false;
    private boolean blurNightMode = false;
    private boolean blurContentTypeSet = false;
    private int blurContentType = 0;
    private int blurRadius = -1;
    private boolean blurWindow = false;
    /**
     * Captured at construction and after each handled change; onConfigurationChanged compares
     * against it to decide whether colors need refreshing.
     */
    private int uiMode = 0;

    private final Handler mainHandler = new Handler();

    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        OriginLog.debugWithTag("vsheet_6.0.1.5", "new instance");
        // Resources used by this class are resolved through this.context, so the choice made here
        // affects every string and drawable lookup below.
        if (!ResourceUtils.isRomOs(context)) {
            this.context = context;
        } else {
            this.context = ResMapManager.byRomVer(context);
        }
        ResourceUtils.isRomOs(context);
        sheetConfig = new SheetButtonInfo();
        // Starts GONE, so isShowing is false until the view is made visible.
        setVisibility(View.GONE);
        responsiveHelper = new ResponsiveStateManager();
        responsiveHelper.attachSubject(this);
        responsiveHelper = new ResponsiveStateManager();
        responsiveHelper.attachSubject(this);
        // Baseline for the uiMode comparison in onConfigurationChanged.
        uiMode = context.getResources().getConfiguration().uiMode;
    }


    /**
     * Inflation happens only while container is null, but the scrim alpha and coordinator
     * background are reapplied on every call. Because a root is passed, View.inflate attaches the
     * layout and returns this view itself, which becomes container. Values stored before inflation
     * (cancelable, maxHeight, responsiveState) are copied into the new behavior here, so setters
     * called earlier still take effect.
     */
    private FrameLayout ensureLayout() {
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(), SheetLayoutIds.layoutSheetHeader, this);
            coordinator = container.findViewById(SheetResIds.sheetContentId);
            bottomSheet = container.findViewById(SheetResIds.sheetFooterId);
            bottomSheet.setClipToOutline(true);
            // setOutlineSpotShadowColor exists only from API 28.
            if (Build.VERSION.SDK_INT >= 28) {
                int color = context.getResources().getColor(SheetColorIds.colorSheetHandle);
                bottomSheet.setOutlineSpotShadowColor(color);
            }

            behavior = VBottomSheetBehavior.from(bottomSheet);
            // Registering the callback here is what links behavior events to dismissSheet,
            // handleStateChange and the scrim fade.
            behavior.addBottomSheetCallback(bottomSheetCallback);
            behavior.setHideable(cancelable);
            behavior.setFixedHeight(maxHeight);
            behavior.setPeekHeight(-1);
            if (responsiveState != null) {
                behavior.setResponsiveState(responsiveState);
            }
            behavior.setRestoreFlags(0);
        }

        // Runs on every call, so a later ensureLayout clears the drawable's alpha to 0 while
        // scrimAlpha keeps its old value.
        scrimDrawable.setAlpha(0);
        coordinator.setBackground(scrimDrawable);

        return container;
    }

    private final VBottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onNestedScrollChildCanScrollUp(boolean visible) {
            // The listener hears every change, even when dividerHidden keeps the divider itself
            // from being shown.
            if (dividerListener != null) {
                dividerListener.onDividerVisibilityChanged(visible);
            }
            if (titleDividerView != null && !dividerHidden) {
                if (visible) {
                    titleDividerView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the divider's space, so the title area does
                    // not shift when it toggles.
                    titleDividerView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onLayoutChanged(View bottomSheet, boolean isElevated) {
            if (dragHandleBar != null) {
                // The handle shows only when the behavior reports the sheet as elevated and
                // handleBarHidden is false.
                if (isElevated && !handleBarHidden) {
                    dragHandleBar.setVisibility(View.VISIBLE);
                } else {
                    dragHandleBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset, int peekHeight, int maxHeight) {
            // Moves slideView with the sheet between the expanded and collapsed offsets. With
            // expanded offset 100, collapsed 800 and position 300, translation is 100 - 300 =
            // -200; a position past 800 clamps to 100 - 800 = -700; a position at or below 100
            // resets it to 0.
            if (slideView != null) {
                if (peekHeight > getBehavior().getExpandedOffset() && peekHeight <= getBehavior().collapsedOffset) {
                    slideView.setTranslationY((float) getBehavior().getExpandedOffset() - peekHeight);
                } else if (peekHeight > getBehavior().collapsedOffset) {
                    slideView.setTranslationY((float) getBehavior().getExpandedOffset() - getBehavior().collapsedOffset);
                } else {
                    slideView.setTranslationY(0);
                }
            }
        }

        @Override
        public void onAnimationStart() {
            // Every behavior animation start calls fadeOutScrim, which returns at once while a
            // fade runs and animates nothing unless animateAlpha is set.
            if (hoverEnabled) {
                hoverManager.resetPointer(false);
            }
            fadeOutScrim();
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // State 5 starts dismissal; when dismissSheet itself requested 5, this call finds the
            // state already at 5 and performs the final hide.
            if (newState == 5) {
                dismissSheet();
            }
            handleStateChange(newState);
            if (dragHandleBar != null) {
                dragHandleBar.setState(newState);
            }

            // Hover targets are re-measured after each state change since the sheet and handle
            // have moved; state 1 also clears the hover pointer.
            if (hoverEnabled && hoverManager != null) {
                hoverManager.updateTargetsPosition(dragHandleBar);
                hoverManager.updateAllTargetsPosition();

                if (newState == 1) {
                    hoverManager.resetPointer(false);
                }
            }
        }
    };

    // Records whether a settled state differs from the previous one to track height changes.
    private void handleStateChange(int newState) {
        // Trace from a fresh sheet: 3 with currentState 0 only sets currentState to 3; then 4
        // clears hasChange and sets lastChangeState 3, currentState 4; a later 3 is ignored unless
        // the previous state was 2, in which case hasChange becomes true and lastChangeState
        // becomes 4.
        OriginLog.debugWithTag("VBottomSheetDialog", "isChangeState" + newState);
        if (newState == 3) {
            // Returning here also skips the previousState update at the end, so previousState
            // keeps the state reported before this 3.
            if (currentState == 4 && previousState != 2) {
                return;
            }
            if (newState != currentState && currentState != 0) {
                setHasChange(true);
                updateState(newState, true);
            } else {
                updateState(newState, false);
            }
        } else if (newState == 6) {
            // Reaching 6 from 4 counts as a change; reaching 6 from any other different state
            // records the move but clears hasChange; a repeated 6 only rewrites currentState.
            if (newState != currentState && currentState == 4 && currentState != 0) {
                setHasChange(true);
                updateState(newState, true);
            } else if (newState != currentState) {
                setHasChange(false);
                updateState(newState, true);
            } else {
                updateState(newState, false);
            }
        } else if (newState == 4) {
            setHasChange(false);
            updateState(newState, true);
        }
        // Reached for every state except the early return above, so states other than 3, 4 and 6
        // update only previousState.
        previousState = newState;
    }

    /**
     * lastChangeState receives the old currentState only when updateCurrentState is true;
     * otherwise currentState is overwritten without being remembered.
     */
    private void updateState(int newState, boolean updateCurrentState) {
        if (updateCurrentState) {
            lastChangeState = currentState;
        }
        currentState = newState;
    }

    private ResponsiveStateManager responsiveHelper;
    private ResponsiveInfo responsiveState;

    /**
     * True only when nightModeEnabled is set and the info matches device mask 1 with category 128;
     * a null info gives false.
     */
    private boolean isNightLayout(ResponsiveInfo responsiveInfo) {
        if (!nightModeEnabled) {
            return false;
        }
        return responsiveInfo != null && responsiveInfo.matchesDeviceMask(1)
                && responsiveInfo.getCategory() == 128;
    }

    // View#setNightMode is hidden, so it is invoked via reflection.
    private void setViewNightMode(View v, int mode) {
        Class<?> clazz;
        // Any failure, including a missing method, is swallowed, so the background setters still
        // apply their value afterwards.
        try {
            clazz = Class.forName("android.view.View");
            Method setNightMode = clazz.getDeclaredMethod("setNightMode", int.class);
            setNightMode.setAccessible(true);
            setNightMode.invoke(v, mode);
        } catch (Exception e) {
            /* no-op */
        }
    }

    /**
     * Uses this.context rather than getContext(), so inflated content resolves resources the same
     * way as the rest of this class.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * Does nothing when the value is unchanged; before inflation only the field changes, and
     * ensureLayout later copies it into the behavior's hideable flag.
     */
    public void setCancelable(boolean cancelable) {
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    /**
     * Can only turn cancelable on; passing false changes nothing, and the behavior's hideable flag
     * is not updated here.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (cancel && !cancelable) {
            cancelable = true;
        }
    }

    /**
     * Title and description text are only stored in sheetConfig; no view is updated by these
     * calls.
     */
    public void setTitle(int res) {
        sheetConfig.labelText = context.getString(res);
    }

    public void setTitle(String title) {
        sheetConfig.labelText = title;
    }

    public void setDescription(int res) {
        sheetConfig.descriptionText = context.getString(res);
    }

    public void setDescription(String description) {
        sheetConfig.descriptionText = description;
    }

    /**
     * Takes effect only if closeBtn already exists. The wrapper runs the given listener first,
     * then dismisses if the sheet is still visible; a null listener makes the click throw.
     */
    public void setCloseButtonClickListener(final OnClickListener listener) {
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (VBottomSheet.this.getVisibility() == VISIBLE) {
                        dismissSheet();
                    }
                }
            });
        }
    }

    /**
     * Resource 0 is ignored. coordinator is used only for layout params without attaching; before
     * ensureLayout it is null, so no parent params are generated.
     */
    public void setContentView(int res) {
        if (res != 0) {
            sheetConfig.leftView = getLayoutInflater().inflate(res, coordinator, false);
        }
    }

    public void setContentView(View view) {
        sheetConfig.leftView = view;
    }

    public void setImage(int res) {
        sheetConfig.iconResId = res;
    }

    public void setImage(Drawable drawable) {
        sheetConfig.iconDrawable = drawable;
    }

    /**
     * Same effect as setFooterView: both write sheetConfig.anchorView.
     */
    @Deprecated
    public void setFixedFooterView(View view) {
        sheetConfig.anchorView = view;
    }

    public void setTitleType(int type) {

    }

    public void setBackgroundCardStyle(boolean enable) {

    }

    public void setShadowEffect(boolean enable) {
        // bottomSheet exists only after ensureLayout, so it is inflated first; the other sheet
        // setters below follow the same pattern.
        if (bottomSheet == null) {
            ensureLayout();
        }
        bottomSheet.setShadowEffect(enable);
    }

    public void setFollowSystemRadius(boolean enable) {
        // Both the behavior and the sheet receive the flag; getBehavior inflates the layout if
        // needed.
        getBehavior().setThemeIconEnabled(enable);
        if (bottomSheet == null) {
            ensureLayout();
        }
        bottomSheet.setFollowSystemRadius(enable);
    }

    public void setFollowSystemDarkMode(boolean enable) {
        followSystemDarkMode = enable;
    }

    /**
     * Paints the rounded sheet instead of this view, after resetting the sheet's night mode to 0
     * through reflection.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (bottomSheet == null) {
            ensureLayout();
        }
        setViewNightMode(bottomSheet, 0);
        bottomSheet.setBackgroundColor(color);
    }

    /**
     * BitmapDrawable overload that behaves like setBackgroundDrawable(Drawable).
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (bottomSheet == null) {
            ensureLayout();
        }
        setViewNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (bottomSheet == null) {
            ensureLayout();
        }
        setViewNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    /**
     * Blur options are only stored here; onConfigurationChanged pushes them to the sheet after a
     * uiMode change, and only while blurEnable is true.
     */
    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setNightModeBlur(boolean enable) {
        // Marks the option as chosen so onConfigurationChanged applies it; setBlurContentType
        // follows the same rule.
        blurNightModeSet = true;
        blurNightMode = enable;
    }

    public void setBlurContentType(int type) {
        blurContentTypeSet = true;
        blurContentType = type;
    }

    public void setBlurRadius(int dip) {
        // Stored as given; the default -1 is forwarded unchanged by onConfigurationChanged.
        blurRadius = dip;
    }

    public void setBlurWindow(boolean window) {
        blurWindow = window;
    }

    public void setTitleView(View view) {
        sheetConfig.rightView = view;
    }

    public void setSubTitleView(View view) {
        sheetConfig.contentView = view;
    }

    public void setFooterView(View view) {
        sheetConfig.anchorView = view;
    }

    /**
     * The mode goes to the behavior first. Modes 1 and 2 set a peek of
     * ResourcesUtils.toPixelValue(150), mode 2 also disabling the half-expanded state; any other
     * value restores peek -1 as in ensureLayout, without re-enabling half-expanded.
     */
    public void setDragMode(int mode) {
        getBehavior().setAnimationMode(mode);
        switch (mode) {
            case 1:
                getBehavior().setPeekHeight(ResourcesUtils.toPixelValue(150));
                break;
            case 2:
                getBehavior().setPeekHeight(ResourcesUtils.toPixelValue(150));
                getBehavior().setHalfExpandedDisabled(true);
                break;
            default:
                getBehavior().setPeekHeight(-1);
        }
    }

    /**
     * Before inflation the value waits in maxHeight for ensureLayout; afterwards it goes straight
     * to the behavior and the field stays unchanged.
     */
    public void setMaxHeight(int maxHeight) {
        if (behavior != null) {
            behavior.setFixedHeight(maxHeight);
        } else {
            this.maxHeight = maxHeight;
        }
    }

    public void setDraggable(boolean draggable) {
        // getBehavior inflates the layout when needed, so this and setState work before the sheet
        // is shown.
        getBehavior().setDraggable(draggable);
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    public void setDividerVisibilityListener(DividerVisibilityListener listener) {
        this.dividerListener = listener;
    }

    public void setState(int state) {
        // Passing 5 here leads through onStateChanged to the same dismissal path as dismissSheet.
        getBehavior().setStateExternal(state);
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /**
     * Two phases: while the behavior is not in state 5 it is asked to move there, and the
     * resulting onStateChanged(5) calls back in. That second call hides the sheet, resets the
     * behavior's internal state to 4 for the next show and sets this view GONE. While isExiting is
     * true the second phase is skipped, and the scrim animation's end listener calls back instead.
     */
    public void dismissSheet() {
        // On ROM 15 or newer with the SDK at VANILLA_ICE_CREAM or above, a refresh-rate request
        // covers the exit; each call asks again, including the second phase.
        if (VRomVersionUtils.getRomVersion() >= 15.0f
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            final long refreshRateId = RefreshRateUtils.acquireRefreshRate("Animation", "VSheetExit for SystemAnimation", -1,
                    0, 500, 0, 0,
                    0, 0,
                    600, Process.myPid(), 0, 0, 0);
            OriginLog.debugWithTag("VBottomSheetDialog", "RefreshRateRequester result =" + refreshRateId );
            // -1 means no request was granted, so there is nothing to release; otherwise it is
            // released 650 ms later through mainHandler.
            if (refreshRateId != -1){
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateUtils.releaseRefreshRate(refreshRateId);
                    }
                }, 650);
            }
        }
        final VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        // Reads the state field directly; any state other than 5 starts the move toward 5.
        if (behavior.state != 5) {
            behavior.setStateExternal(5);
        } else if (!isExiting) {
            bottomSheet.setVisibility(INVISIBLE);
            getBehavior().setStateInternal(4);
            setVisibility(View.GONE);
        }
    }


    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Fades the scrim from scrimAlpha to 0 over 300 ms, only when animateAlpha is set. A running
     * pendingAnimator is cancelled first so only one animator drives scrimDrawable. For example,
     * with scrimAlpha 120 each frame writes the animated value into both scrimAlpha and the
     * drawable until both reach 0.
     */
    public void fadeOutScrim() {
        if (scrimAnimator != null && scrimAnimator.isRunning()) {
            return;
        }

        if (pendingAnimator != null && pendingAnimator.isRunning()) {
            pendingAnimator.cancel();
        }

        if (animateAlpha) {
            scrimAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
            scrimAnimator.setDuration(300);
            scrimAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            scrimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrimAlpha = (int) scrimAnimator.getAnimatedValue();
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            });
            scrimAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Marks the exit so dismissSheet waits instead of hiding mid-fade.
                    isExiting = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Cleared before dismissSheet runs, so that call is not skipped as still
                    // exiting; if the sheet is already hidden nothing more happens.
                    isExiting = false;
                    if (isShowing()) {
                        dismissSheet();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            scrimAnimator.start();
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Hover enter, move and exit events from pointer-class sources reach the hover helper only
        // while hover is enabled and the behavior is not settling; the event then continues to
        // normal dispatch. getBehavior here may trigger inflation.
        if (hoverEnabled && !getBehavior().isSettling()) {
            if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
                    hoverManager.dispatchHoverEvent(ev);
                }
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same gating as dispatchGenericMotionEvent, applied to down, move, up and cancel touch
        // actions.
        if (hoverEnabled && !getBehavior().isSettling()) {
            if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    hoverManager.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        // Lazily inflates so that behavior is set once ensureLayout has run; many setters rely on
        // this to work before the sheet is shown.
        if (behavior == null) {
            ensureLayout();
        }
        return behavior;
    }

    /**
     * Returns null until ensureLayout has run; unlike getBehavior, this and getContainer do not
     * inflate.
     */
    public VCustomRoundRectLayout getBottomSheet() {
        return bottomSheet;
    }

    public VHotspotButton getCloseBtn() {
        return closeBtn;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public VSheetHandleBar getDragHandleBar() {
        return dragHandleBar;
    }

    public int getHandleBarHeightDp() {
        return handleBarHeightDp;
    }

    public boolean getHasChange() {
        return hasChange;
    }

    public HoverEffectHelper getHoverManager() {
        return hoverManager;
    }

    public int getLastChangeState() {
        return lastChangeState;
    }

    public VHotspotButton getMainBtn() {
        return mainBtn;
    }

    @Override
    public Activity getResponsiveSubject() {
        // Resolves the Activity from this.context for the responsive manager.
        return ViewUtils.findActivity(context);
    }

    public VHotspotButton getSecondaryBtn() {
        return secondaryBtn;
    }

    public VDivider getTitleDividerView() {
        return titleDividerView;
    }

    public ImageView getTitleImageView() {
        return titleImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getTouchOutSide() {
        return touchOutside;
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig, ResponsiveInfo responsiveInfo, boolean stateChange) {
        // Stored even before inflation, so ensureLayout can hand it to the behavior later.
        responsiveState = responsiveInfo;
        if (behavior != null) {
            behavior.setResponsiveState(responsiveInfo);
        }
        // Title and description visibility changes only when footerView is set: both are hidden
        // for the night layout and shown otherwise.
        if (footerView != null) {
            if (isNightLayout(responsiveInfo)) {
                if (null != titleTextView) {
                    titleTextView.setVisibility(GONE);
                }
                if (null != descriptionTextView) {
                    descriptionTextView.setVisibility(GONE);
                }
            } else {
                if (null != titleTextView) {
                    titleTextView.setVisibility(VISIBLE);
                }
                if (null != descriptionTextView) {
                    descriptionTextView.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResponsiveStateChanged(ResponsiveInfo responsiveInfo) {
        // Same storage and forwarding as onConfigurationChanged2, without the title and
        // description changes.
        responsiveState = responsiveInfo;
        if (behavior != null) {
            behavior.setResponsiveState(responsiveInfo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The responsive manager sees every configuration change; background, blur and colors are
        // refreshed only when followSystemDarkMode is on and uiMode differs from the stored value.
        responsiveHelper.onConfigurationChanged(newConfig);

        int newUiMode = newConfig.uiMode;
        if (followSystemDarkMode && uiMode != newUiMode) {
            uiMode = newUiMode;
            Resources res = context.getResources();
            if (bottomSheet != null) {
                bottomSheet.updateBackground();
                if (blurEnable) {
                    // Night-mode and content-type blur values override the sheet only when set
                    // explicitly; the other three are always passed on.
                    if (blurNightModeSet) {
                        bottomSheet.setBlurNightMode(blurNightMode);
                    }
                    if (blurContentTypeSet) {
                        bottomSheet.setBlurContentType(blurContentType);
                    }
                    bottomSheet.setBlurWindow(blurWindow);
                    bottomSheet.setBlurType(blurType);
                    bottomSheet.setBlurRadius(blurRadius);
                    bottomSheet.setBlurEnable(blurEnable);
                }
            }
            // Runs even when the sheet is not inflated, updating whichever views exist.
            setColors(res);
        }
    }

    /**
     * Re-resolves theme-dependent text colors and drawables from res; each view is skipped while
     * null, and branches pick resources by VosVersionUtils and VRomVersionUtils checks.
     */
    private void setColors(Resources res) {
        if (titleTextView != null) {
            titleTextView.setTextColor(res.getColor(SheetColorIds.colorSheetSubtitle));
        }
        if (descriptionTextView != null) {

            if (VosVersionUtils.isVosSixExact(context) || VosVersionUtils.isVosAboveSix(context)) {
                descriptionTextView.setTextColor(context.getResources().getColor(SheetColorIds.colorSheetDivider));
            } else {
                descriptionTextView.setTextColor(context.getResources().getColor(SheetColorIds.colorSheetTitle));
            }
        }
        if (dragHandleBar != null) {
            if (VosVersionUtils.isVosOrNewer(context)) {
                dragHandleBar.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetDivider));
            } else {
                dragHandleBar.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetIconLeft));
            }
        }
        if (closeBtn != null) {
            // A caller-chosen close color takes precedence over every theme drawable below.
            if (customCloseColorSet) {
                setCloseButtonColor(closeButtonColor);
            } else {
                if (VosVersionUtils.isVosOrNewer(context)) {
                    int drawable;
                    // Checked in order: isNotVos with a merged ROM version of at most 14, then
                    // isVosAboveSix, which also sizes the icon to 30 dp, then the default icon.
                    if (VosVersionUtils.isNotVos() && VRomVersionUtils.getMergedRomVersion(context) <= 14.0f) {
                        drawable = SheetDrawableIds.drawableSheetCheck;
                    } else if (VosVersionUtils.isVosAboveSix(context)) {
                        drawable = SheetDrawableIds.drawableSheetIconRight;
                        ViewGroup.LayoutParams params = closeBtn.getButtonIcon().getLayoutParams();
                        params.width = DensityUtils.dpToPxSystem(30f);
                        params.height = DensityUtils.dpToPxSystem(30f);
                        closeBtn.getButtonIcon().setLayoutParams(params);
                    } else {
                        drawable = SheetDrawableIds.drawableSheetIconRight;
                    }
                    // When isRomOs holds this direct background is skipped; the symbol helper or
                    // the fallback below sets it instead.
                    if (!ResourceUtils.isRomOs(context)) {
                        closeBtn.setBackground(res.getDrawable(drawable));
                    }

                    // From ROM 16 the symbol helper builds the icon with drawable as its default
                    // resource; the size dimension is 3 when isOverseas holds, else 4.
                    if (VRomVersionUtils.isAboveVersion16(context)) {
                        PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                        PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
                        symbolParams.setSymbolCode(0x103072);
                        symbolParams.setSymbolType(SymbolType.VTOOLBAR_ICON_SLIDE);
                        symbolParams.setColorType(ColorType.ICON_G2);
                        symbolParams.setFixedDrawableSize(true);
                        symbolParams.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
                        symbolParams.setDefaultDrawableRes(drawable);
                        symbolHelper.createDrawableForView(closeBtn, symbolParams);
                    } else {
                        closeBtn.setBackground(res.getDrawable(drawable));
                    }
                } else if (VosVersionUtils.isVosSixExact(context)) {
                    closeBtn.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetHandle));
                } else {
                    closeBtn.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetBg));
                }
            }
        }

        if (mainBtn != null) {
            // A nonzero sheetConfig.visibility is used as a drawable resource id and wins;
            // otherwise a background needs both gravity and textResId nonzero.
            if (sheetConfig.visibility != 0) {
                mainBtn.setBackground(context.getResources().getDrawable(sheetConfig.visibility));
            } else if (sheetConfig.gravity != 0 && sheetConfig.textResId != 0) {
                if (!ResourceUtils.isRomOs(context)) {
                    mainBtn.setBackground(res.getDrawable(sheetConfig.textResId));
                } else if (VRomVersionUtils.isAboveVersion16(context)) {
                    PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                    PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
                    symbolParams.setSymbolCode(sheetConfig.gravity);
                    symbolParams.setSymbolType(sheetConfig.symbol);
                    symbolParams.setColorType(sheetConfig.textColor);
                    symbolParams.setFixedDrawableSize(true);
                    symbolParams.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
                    symbolParams.setDefaultDrawableRes(sheetConfig.textResId);
                    symbolHelper.createDrawableForView(mainBtn, symbolParams);
                } else {
                    mainBtn.setBackground(res.getDrawable(sheetConfig.textResId));
                }
            }
        }

        if (secondaryBtn != null) {
            // Same precedence as the main button, using enabled, then padding with descResId.
            if (sheetConfig.enabled != 0) {
                secondaryBtn.setBackground(context.getResources().getDrawable(sheetConfig.enabled));
            } else if (sheetConfig.padding != 0 && sheetConfig.descResId != 0) {
                if (!ResourceUtils.isRomOs(context)) {
                    secondaryBtn.setBackground(res.getDrawable(sheetConfig.descResId));
                } else if (VRomVersionUtils.isAboveVersion16(context)) {
                    PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                    PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
                    symbolParams.setSymbolCode(sheetConfig.padding);
                    symbolParams.setSymbolType(sheetConfig.secondSymbol);
                    symbolParams.setColorType(sheetConfig.descColor);
                    symbolParams.setFixedDrawableSize(true);
                    symbolParams.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
                    symbolParams.setDefaultDrawableRes(sheetConfig.descResId);
                    symbolHelper.createDrawableForView(secondaryBtn, symbolParams);
                } else {
                    secondaryBtn.setBackground(res.getDrawable(sheetConfig.descResId));
                }
            }
        }
    }

    /**
     * No-op while closeBtn is null. The resource is cast to VectorDrawable, so it must be a vector
     * drawable or the cast throws. The color is remembered so setColors reapplies it after a
     * uiMode change.
     */
    public void setCloseButtonColor(int color) {
        if (closeBtn != null) {
            VectorDrawable drawable = (VectorDrawable) context.getResources().getDrawable(SheetDrawableIds.drawableSheetClose);
            if (drawable != null) {
                drawable.setTint(color);
                closeBtn.setBackground(drawable);
                customCloseColorSet = true;
                closeButtonColor = color;
                PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
                symbolParams.setSymbolCode(sheetConfig.gravity);
                symbolParams.setSymbolType(sheetConfig.symbol);
                symbolParams.setColorType(sheetConfig.textColor);
                symbolParams.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
                symbolParams.setFixedDrawableSize(true);
                symbolParams.putColor(1, color);
                symbolParams.setDefaultDrawableRes(sheetConfig.textResId);
                symbolHelper.createDrawableForView(mainBtn, symbolParams);
            }
        }
    }

    /**
     * Receives the flag the behavior reports from onNestedScrollChildCanScrollUp.
     */
    public interface DividerVisibilityListener {
        void onDividerVisibilityChanged(boolean visible);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch reaching this view unless passTouchEvents is set, so touches not
        // handled by children do not fall through to views behind it.
        if (passTouchEvents) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
