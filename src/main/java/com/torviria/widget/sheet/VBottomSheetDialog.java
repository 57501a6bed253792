/*
 * Shows content as a bottom sheet in a Dialog. The dialog's window draws a fading black scrim, and
 * a VBottomSheetBehavior attached to a rounded card handles dragging and state. Callers store
 * header data and a body view through the setters and setContentView overloads;
 * setDefaultContentView then builds the tree. In that build, ensureContainer inflates the root and
 * the behavior, setupSheetContent picks and fills a header, and applyThemeColors styles it.
 * onCreate turns the window into a transparent host, and onStart plays the spring slide-in and
 * scrim fade. The behavior callback tracks current, last and previous states so back can return to
 * an earlier state. Closing goes through cancel, which first moves the behavior to state 5 and
 * finishes the dialog only once that state is reached and no scrim fade is running.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ResponsiveCallback and ComponentCallbacks: the ResponsiveStateManager created in
 * the constructor reports layout changes here, and onStart/onStop register it with themedContext
 * for configuration callbacks.
 */
public class VBottomSheetDialog extends Dialog implements ResponsiveCallback, ComponentCallbacks {
    private VBottomSheetBehavior<LinearLayout> behavior;
    /**
     * Package-private and read by the behavior callback, the outside-tap listener, the
     * accessibility delegate and back handling; setCancelable keeps the behavior's hideable flag
     * in step once the behavior exists.
     */
    boolean cancelable;
    private boolean cancelOnTouchOutside;
    private VCustomRoundRectLayout roundRectLayout;
    private FrameLayout rootContainer;
    private boolean drawsBehindNavBar;
    private boolean fitToContents;
    private boolean fitsSystemWindows;
    private boolean registerComponentCallbacks;
    private boolean followsSystemUiMode;
    private boolean noScrimAnimation;
    /**
     * When true, buildContentView installs no outside-tap listener, and onTouchEvent forwards
     * events to the owning Activity if noScrimAnimation is also set.
     */
    private boolean dispatchTouchToActivity;
    private boolean wideLayoutEnabled;
    private boolean dividerHidden;
    private boolean skipEnterAnimation;
    private boolean handleBarHidden;
    private boolean accessibilityHoverEnabled;
    private boolean cardStyle;
    private boolean iconTintApplied;
    private boolean blurEnabled;
    private boolean closeOnTouchChecked;
    private boolean edgeToEdgeEnabled;
    /**
     * Set when the sheet reached state 3 or 6 from a tracked state; while it is set and the
     * current state isn't 4, back restores previousState instead of closing.
     */
    private boolean pendingStateRestore;
    /**
     * True only while the scrim fade-out runs; cancel uses it to hold back the final super.cancel
     * until the fade has ended.
     */
    private boolean exitAnimating;
    /**
     * cancel and dismiss return early while this is false, so calls before attach or after detach
     * do nothing.
     */
    private boolean attachedToWindow;
    private boolean recreateOnUiModeChange;
    private boolean blurNightModeEnabled;
    private boolean blurNightMode;
    private boolean blurContentTypeEnabled;
    /**
     * Snapshot of the owner's uiMode; onConfigurationChanged and show compare against it so
     * restyling happens only when the mode actually changes.
     */
    private int uiMode;
    private int iconTint;
    /**
     * Only the value 1 is acted on: it lets a tap on the handle bar toggle the behavior between
     * states 4 and 3.
     */
    private int dragMode;
    private int peekHeight;
    /**
     * Current alpha of scrimDrawable; the enter and exit animators start from it, so an
     * interrupted fade continues from where it stopped.
     */
    private int scrimAlpha;
    /**
     * Kept by handleStateChange: currentState is the last accepted state, lastState the last
     * reported state that was let through, and previousState the state back returns to.
     */
    private int currentState;
    private int lastState;
    private int previousState;
    /**
     * Passed to Window.setLayout in onCreate; -1 is the platform's MATCH_PARENT value.
     */
    private int windowWidth;
    private int windowHeight;
    private int softInputMode;
    /**
     * -1 means no explicit gravity; onCreate calls setGravity with this field only when it holds
     * another value.
     */
    private int gravity;
    private int titleLayoutMode;
    private int blurType;
    private int blurContentType;
    /**
     * Scrim opacity used when followsSystemUiMode is off; alpha is ratio * 256, so 0.3 gives 76.
     */
    private float defaultScrimRatio;
    private OnVisibilityChangeListener visibilityListener;
    private OnBackPressInterceptor backPressInterceptor;
    /**
     * Installed as the window background in onCreate, so changing its alpha is what dims the
     * screen behind the sheet.
     */
    private Drawable scrimDrawable;
    private ValueAnimator exitAnimator;
    private ValueAnimator enterAnimator;
    private SpringAnimation slideSpring;
    /**
     * Holds what the setters and setContentView record before any view exists; setupSheetContent
     * and applyThemeColors read it when the views are built.
     */
    private SheetMenuItem sheetParams;
    /**
     * Resources, colors and system services are read through this context rather than the owner
     * context.
     */
    private Context themedContext;
    private Context ownerContext;
    private String title;
    private ViewGroup contentContainer;
    private View contentView;
    private VDivider divider;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private VHotspotButton positiveButton;
    private VHotspotButton secondaryButton;
    private VHotspotButton closeButton;
    private VSheetHandleBar handleBar;
    private View outsideTouchView;
    private CoordinatorLayout coordinatorLayout;
    private VBottomSheetBehavior.BottomSheetCallback sheetCallback;
    /**
     * Hover helper for pointer input; it receives events only when accessibilityHoverEnabled was
     * set in onCreate.
     */
    private final HoverEffectHelper accessibilityHelper;
    private ResponsiveStateManager responsiveHelper;
    private ResponsiveInfo responsiveState;
    /**
     * A no-argument Handler binds to the constructing thread's looper; it is used to release
     * refresh-rate requests after a delay.
     */
    private final Handler handler;

    public VBottomSheetDialog(Context ownerContext) {
        // Arguments to super() cannot call instance methods, which is why the style id comes from
        // a static method.
        super(ownerContext, VBottomSheetDialog.getDialogStyle());
        cancelable = true;
        cancelOnTouchOutside = true;
        drawsBehindNavBar = true;
        fitToContents = true;
        registerComponentCallbacks = true;
        followsSystemUiMode = true;
        noScrimAnimation = false;
        dispatchTouchToActivity = false;
        wideLayoutEnabled = false;
        dividerHidden = false;
        skipEnterAnimation = false;
        handleBarHidden = false;
        dragMode = 0;
        peekHeight = -1;
        cardStyle = false;
        iconTint = 0;
        scrimDrawable = new ColorDrawable(Color.BLACK);
        scrimAlpha = 0;
        defaultScrimRatio = 0.3f;
        edgeToEdgeEnabled = false;
        pendingStateRestore = false;
        currentState = 0;
        lastState = 0;
        previousState = 0;
        windowWidth = -1;
        windowHeight = -1;
        softInputMode = 0x20;
        gravity = -1;
        exitAnimating = false;
        attachedToWindow = false;
        title = null;
        accessibilityHelper = new HoverEffectHelper();
        blurEnabled = true;
        titleLayoutMode = 0;
        recreateOnUiModeChange = false;
        blurNightModeEnabled = false;
        blurNightMode = false;
        blurType = 0;
        blurContentTypeEnabled = false;
        blurContentType = 0;
        handler = new Handler();
        // Registered with the behavior in ensureContainer; it mirrors behavior states into the
        // three state fields and keeps the handle bar, divider, hover targets and scrim in step.
        sheetCallback = new VBottomSheetBehavior.BottomSheetCallback() {
            // Only states 3, 6 and 4 change currentState; other states just update lastState.
            // Example: from 4, a drag reports 1, then 2, then 3. At 3, lastState is 2, so
            // previousState becomes 4, currentState becomes 3 and pendingStateRestore is set. A 3
            // that arrives after 4 while lastState is not 2 returns early and changes nothing, not
            // even lastState.
            private void handleStateChange(int newState) {
                if (newState == 3) {
                    if (currentState == 4 && lastState != 2) {
                        return;
                    }
                    if (newState != currentState) {
                        // Leaving the initial state 0 records no previous state and arms no
                        // restore, so the first expansion after opening is not treated as one to
                        // undo.
                        if (currentState != 0) {
                            pendingStateRestore = true;
                            updateState(newState, true);
                        } else {
                            updateState(newState, false);
                        }
                    } else {
                        updateState(newState, false);
                    }
                } else if (newState == 6) {
                    if (newState != currentState) {
                        // Coming from 4, previousState becomes 4 and restore is armed, so a later
                        // back returns the sheet to 4.
                        if (currentState == 4) {
                            if (currentState != 0) {
                                pendingStateRestore = true;
                                updateState(newState, true);
                            } else {
                                updateState(newState, false);
                            }
                        } else {
                            // From any other state, such as 3, reaching 6 still records
                            // previousState but clears the restore flag.
                            pendingStateRestore = false;
                            updateState(newState, true);
                        }
                    } else {
                        updateState(newState, false);
                    }
                } else if (newState == 4) {
                    // Arriving at 4 always clears the restore flag, so back from this state
                    // follows the normal close path.
                    pendingStateRestore = false;
                    updateState(newState, true);
                }
                // The early return above skips this line, so a filtered 3 leaves lastState
                // unchanged.
                lastState = newState;
            }

            // With needUpdatePrevState false, previousState is left as it is; this is used when a
            // state repeats or when the sheet leaves 0.
            private void updateState(int newState, boolean needUpdatePrevState) {
                if (needUpdatePrevState) {
                    previousState = currentState;
                }
                currentState = newState;
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                handleStateChange(newState);
                // State 5 closes the dialog; cancel then either finishes at once or waits for the
                // scrim fade, depending on exitAnimating.
                if (newState == 5) {
                    cancel();
                }
                if (handleBar != null) {
                    handleBar.setState(newState);
                }
                // The handle bar and buttons move with the sheet, so hover target rectangles are
                // recomputed after each state change.
                if (accessibilityHoverEnabled) {
                    accessibilityHelper.updateTargetsPosition(handleBar);
                    accessibilityHelper.updateAllTargetsPosition();
                }
                // In state 1, which the two dispatch methods also exclude from hover handling, the
                // hover pointer is reset.
                if (newState == 1) {
                    accessibilityHelper.resetPointer(false);
                }
            }

            @Override
            public void onSlide(View sheet, float slideOffset, int offsetMin, int offsetMax) {
            }

            // The behavior's flag is passed unchanged to visibilityListener and also drives the
            // divider: VISIBLE when true, INVISIBLE (keeping its space) when false, unless
            // dividerHidden is set.
            @Override
            public void onNestedScrollChildCanScrollUp(boolean visible) {
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(visible);
                }
                if (divider != null && !dividerHidden) {
                    if (visible) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // handleBarHidden overrides the behavior's request and keeps the bar invisible.
            @Override
            public void onLayoutChanged(View sheet, boolean visible) {
                if (handleBar != null) {
                    if (visible && !handleBarHidden) {
                        handleBar.setVisibility(View.VISIBLE);
                    } else {
                        handleBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The entry spring is stopped so it does not compete with the behavior's animation.
            // The scrim then fades to 0, and through fadeOutScrim the dialog is cancelled when
            // that fade ends, if it is still showing.
            @Override
            public void onAnimationStart() {
                if (accessibilityHoverEnabled) {
                    accessibilityHelper.resetPointer(false);
                }
                if (slideSpring != null && slideSpring.isRunning()) {
                    slideSpring.cancel();
                }
                fadeOutScrim();
            }
        };
        this.ownerContext = ownerContext;
        // When the global theme applies, the owner context is used as it is; otherwise a
        // ROM-mapped context from ResMapManager supplies the resources.
        if (ResourceUtils.isApplyGlobalTheme(ownerContext)) {
            this.themedContext = ownerContext;
        } else {
            this.themedContext = ResMapManager.byRomVer(ownerContext);
        }
        ResourceUtils.isApplyGlobalTheme(ownerContext);
        sheetParams = new SheetMenuItem();
        // This call has to come before any content is set, because the platform rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fitsSystemWindows = false;
        // Attaching this dialog as the subject lets the manager report to onResponsiveStateChanged
        // and onConfigurationChanged2.
        responsiveHelper = new ResponsiveStateManager();
        responsiveHelper.attachSubject(this);
        // Read from ownerContext, not themedContext; it is the starting mode for later uiMode
        // comparisons.
        Configuration configuration = this.ownerContext.getResources().getConfiguration();
        uiMode = configuration.uiMode;
    }

    private static int getDialogStyle() {
        return SheetThemeIds.styleSheetTheme;
    }

    /**
     * Builds the root view and the behavior once, and later calls return the cached root.
     * getBehavior relies on it, so the behavior can exist before any content view has been set.
     */
    private FrameLayout ensureContainer() {
        if (rootContainer == null) {
            rootContainer = (FrameLayout) View.inflate(getContext(), SheetLayoutIds.layoutSheetContent, null);
            coordinatorLayout = rootContainer.findViewById(SheetResIds.sheetContentId);
            roundRectLayout = rootContainer.findViewById(SheetResIds.sheetFooterId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The outline spot shadow color setter exists only from API 28.
                roundRectLayout.setOutlineSpotShadowColor(themedContext.getResources().getColor(SheetColorIds.colorSheetHandle));
            }
            behavior = VBottomSheetBehavior.from(roundRectLayout);
            behavior.addBottomSheetCallback(sheetCallback);
            // Settings made before the container existed (cancelable, peekHeight, responsive
            // state) are applied here; after this point, setCancelable and
            // onResponsiveStateChanged push changes directly.
            behavior.setHideable(cancelable);
            behavior.setPeekHeight(peekHeight);
            behavior.setMaxWidth(-1);
            if (responsiveState != null) {
                behavior.setResponsiveState(responsiveState);
            }
            // Starts in internal state 0, the same value onStart sets when the card becomes
            // visible.
            behavior.setStateInternal(0);
        }
        return rootContainer;
    }

    /**
     * Picks the header. A caller-supplied sheetParams.titleView is used as it is. A summaryView is
     * wrapped in the title layout with only a handle bar. Otherwise a built-in layout is chosen by
     * ROM version and content, and its title, message, icon, handle bar, divider and buttons are
     * found and filled. In the last branch an existing contentView is kept, so a rebuild only
     * refreshes bindings.
     */
    private void setupSheetContent() {
        if (sheetParams.titleView != null) {
            if (contentView == null) {
                contentView = sheetParams.titleView;
            }
        } else if (sheetParams.summaryView != null) {
            contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetTitle, null, false);
            ViewGroup contentHost = contentView.findViewById(SheetResIds.sheetScrollId);
            // A view can have only one parent, so summaryView is detached from any earlier host
            // before it is added here.
            if (sheetParams.summaryView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sheetParams.summaryView.getParent()).removeView(sheetParams.summaryView);
            }
            contentHost.addView(sheetParams.summaryView);
            handleBar = contentView.findViewById(SheetResIds.sheetSubtitleId);
            if (handleBarHidden) {
                handleBar.setVisibility(View.GONE);
            }
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap toggling works only in dragMode 1 and switches between states 4 and 3;
                    // any other state is left alone.
                    if (dragMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().setStateDirect(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().setStateDirect(4);
                        }
                    }
                }
            });
        } else {
            if (contentView == null) {
                // A summary together with titleLayoutMode 1 selects the button layout. No icon and
                // no summary select a title-only layout. Anything else selects the main or empty
                // layout, which has an icon and a message.
                if (sheetParams.summary == null || titleLayoutMode != 1) {
                    if (sheetParams.icon == null && sheetParams.iconRes == 0 && sheetParams.summary == null) {
                        // titleColor holds the align value from setSheetTitleAndIcon. On newer
                        // ROMs a non-zero value selects the dialog layout for LEFT or START and
                        // the list layout for any other value.
                        if (sheetParams.titleColor != 0) {
                            if (VosVersionUtils.isVosOrNewer(themedContext)) {
                                int alignMode = sheetParams.titleColor;
                                if (alignMode != Gravity.LEFT && alignMode != Gravity.START) {
                                    contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetList, null, false);
                                } else {
                                    contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetDialog, null, false);
                                }
                            } else if (VosVersionUtils.isVosSixExact(themedContext)) {
                                contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetGrid, null, false);
                            } else {
                                contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetCheck, null, false);
                            }
                        } else {
                            if (VosVersionUtils.isVosOrNewer(themedContext)) {
                                // The dialog layout is chosen only when both a positive-side
                                // source and a secondary-side source are set; one side alone gets
                                // the list layout.
                                if ((sheetParams.secondaryIcon != null || sheetParams.visibilityState != 0 || sheetParams.marginState != 0) &&
                                        (sheetParams.endIcon != null || sheetParams.enabledState != 0 || sheetParams.elevationState != 0)) {
                                    contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetDialog, null, false);
                                } else {
                                    contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetList, null, false);
                                }
                            } else if (VosVersionUtils.isVosSixExact(themedContext)) {
                                contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetGrid, null, false);
                            } else {
                                contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetCheck, null, false);
                            }
                        }
                    } else if (VosVersionUtils.isVosOrNewer(themedContext)) {
                        contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetMain, null, false);
                        iconView = contentView.findViewById(SheetResIds.sheetDividerId);
                        ReflectionUtils.setViewNightMode(iconView, 0);
                        messageView = contentView.findViewById(SheetResIds.sheetIconId);
                        ReflectionUtils.setViewNightMode(messageView, 0);
                        TextWeightUtils.setTextWeight55(messageView);
                    } else {
                        contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetEmpty, null, false);
                        iconView = contentView.findViewById(SheetResIds.sheetDividerId);
                        ReflectionUtils.setViewNightMode(iconView, 0);
                        messageView = contentView.findViewById(SheetResIds.sheetIconId);
                        ReflectionUtils.setViewNightMode(messageView, 0);
                        TextWeightUtils.setTextWeight55(messageView);
                    }
                } else {
                    contentView = getLayoutInflater().inflate(SheetLayoutIds.layoutSheetButton, null, false);
                    messageView = contentView.findViewById(SheetResIds.sheetPositiveId);
                    messageView.setText(sheetParams.summary);
                }
            }
            // Views are looked up again even when contentView was reused, so the fields always
            // point at the current header.
            contentContainer = contentView.findViewById(SheetResIds.sheetContainerId);
            ViewGroup closeGroup = contentView.findViewById(SheetResIds.sheetCloseId);
            handleBar = contentView.findViewById(SheetResIds.sheetSubtitleId);
            if (handleBarHidden) {
                handleBar.setVisibility(View.GONE);
            }
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().setStateDirect(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().setStateDirect(4);
                        }
                    }
                }
            });
            // Passing getBehavior() creates the container and behavior through ensureContainer if
            // they don't exist yet.
            handleBar.setBehavior(getBehavior());
            divider = contentView.findViewById(SheetResIds.sheetDragHandleId);
            divider.setFollowColor(false);
            VRomVersionUtils.getMergedRomVersion(themedContext);
            positiveButton = contentView.findViewById(SheetResIds.sheetRootId);
            secondaryButton = contentView.findViewById(SheetResIds.sheetActionId);
            closeButton = contentView.findViewById(SheetResIds.sheetListId);
            titleView = contentView.findViewById(SheetResIds.sheetNegativeId);
            if (TextWeightUtils.isTextWeightRom14()) {
                // A weight of 50 (500 on the 100 scale) is applied when setting font weight is supported; otherwise the
                // default weight is kept.
                TextWeightUtils.setTextWeight(titleView, 50);
            } else {
                titleView.setTypeface(Typeface.DEFAULT);
            }
            // Above VOS 6 the title is 17 and the message 12. On other newer versions they are 16
            // and 11. Older versions keep the sizes from the layout.
            if (VosVersionUtils.isVosOrNewer(themedContext)) {
                if (VosVersionUtils.isVosAboveSix(themedContext)) {
                    titleView.setTextSize(17);
                    if (messageView != null) {
                        messageView.setTextSize(12);
                    }
                } else {
                    titleView.setTextSize(16);
                    if (messageView != null) {
                        messageView.setTextSize(11);
                    }
                }
            }
            ReflectionUtils.setViewNightMode(titleView, 0);
            setNightModeReflectively(closeButton, 0);
            // The close button cancels only while the dialog is showing, and it goes through the
            // same animated cancel path as other closes.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
            // 修改关闭控件内容描述
            int nameId = ResourcesUtils.getIdentifierSafe(themedContext, "dismiss_action", "string", "android");
            // A result of 0 or below means the platform string wasn't found, so the layout's own
            // description stays.
            if (nameId > 0) {
                closeButton.setContentDescription(getContext().getString(nameId));
            }
            // The handle bar's accessibility description prefers tag over title; with neither set,
            // the layout's description stays.
            if (handleBar != null) {
                if (sheetParams.tag != null) {
                    handleBar.setContentDescription(sheetParams.tag);
                } else if (sheetParams.title != null) {
                    handleBar.setContentDescription(sheetParams.title);
                }
            }
            if (sheetParams.title != null && titleView != null) {
                titleView.setText(sheetParams.title);
            }
            if (sheetParams.summary != null && messageView != null) {
                messageView.setText(sheetParams.summary);
            }
            // A drawable icon and an icon resource can both be set; the resource block runs
            // second, so its background wins.
            if (sheetParams.icon != null && iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackground(sheetParams.icon);
            }
            // Handling for static icons
            if (sheetParams.iconRes != 0 && iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(sheetParams.iconRes);
            }
            // Positive button sources are applied in this order: the secondaryIcon drawable, then
            // a marginState symbol with iconSize (or plain iconSize), then the visibilityState
            // resource. Each later match replaces the background, and the ones that register a
            // listener replace the listener too.
            if (sheetParams.secondaryIcon != null && positiveButton != null) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setBackground(sheetParams.secondaryIcon);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.positiveButtonListener != null) {
                            sheetParams.positiveButtonListener.onClick(VBottomSheetDialog.this);
                        }
                    }
                });
            }
            // Handling for dynamic icons
            if (sheetParams.marginState != 0 && sheetParams.iconSize != 0 && positiveButton != null
                    && VRomVersionUtils.isAboveVersion16(themedContext)) {
                positiveButton.setVisibility(View.VISIBLE);
                applyButtonIcon(positiveButton, sheetParams.marginState,
                        sheetParams.secondSymbolType, sheetParams.colorType, sheetParams.iconSize, 0);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.positiveButtonListener != null) {
                            sheetParams.positiveButtonListener.onClick(VBottomSheetDialog.this);
                        }
                    }
                });
            } else if (sheetParams.iconSize != 0 && positiveButton != null) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setBackgroundResource(sheetParams.iconSize);
            }
            if (sheetParams.visibilityState != 0 && positiveButton != null) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setBackgroundResource(sheetParams.visibilityState);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.positiveButtonListener != null) {
                            sheetParams.positiveButtonListener.onClick(VBottomSheetDialog.this);
                        }
                    }
                });
            }
            // Secondary button sources follow the same order as the positive ones: endIcon, then
            // an elevationState symbol with textSize, then the enabledState resource.
            if (sheetParams.endIcon != null && secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackground(sheetParams.endIcon);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.secondaryButtonListener != null) {
                            sheetParams.secondaryButtonListener.onClick(VBottomSheetDialog.this);
                        }
                    }
                });
            }
            // Here textSize serves as the fallback drawable resource for the generated symbol,
            // just as iconSize does for the positive button.
            if (sheetParams.elevationState != 0 && sheetParams.textSize != 0 && secondaryButton != null
                    && VRomVersionUtils.isAboveVersion16(themedContext)) {
                secondaryButton.setVisibility(View.VISIBLE);
                applyButtonIcon(secondaryButton, sheetParams.elevationState,
                        sheetParams.symbolType, sheetParams.secondColorType, sheetParams.textSize, 0);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.secondaryButtonListener != null) {
                            sheetParams.secondaryButtonListener.onClick(VBottomSheetDialog.this);
                        }
                    }
                });
            } else if (sheetParams.textSize != 0 && secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackgroundResource(sheetParams.textSize);
            }
            if (sheetParams.enabledState != 0 && secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackgroundResource(sheetParams.enabledState);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.secondaryButtonListener != null) {
                            sheetParams.secondaryButtonListener.onClick(VBottomSheetDialog.this);
                        }
                    }
                });
            }
            // A title longer than 8 characters, such as "Share files" (11), combined with a
            // summary centers the icon vertically. The cast requires the icon's parent to be a
            // RelativeLayout.
            if (sheetParams.summary != null && iconView != null &&
                    sheetParams.title != null && sheetParams.title.length() > 8) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                iconView.setLayoutParams(relativeParams);
            }
        }
    }

    /**
     * True only when wideLayoutEnabled is set, a state is present, the state matches device mask 1
     * or 4, and its category is 128; a null state gives false.
     */
    private boolean isWideLayout(ResponsiveInfo state) {
        if (!wideLayoutEnabled) {
            return false;
        }
        if (state == null) {
            return false;
        }
        boolean isPadOrLargePad = state.matchesDeviceMask(1) || state.matchesDeviceMask(4);
        int category = state.getCategory();
        return isPadOrLargePad && category == 128;
    }

    /**
     * The animator duration scale is compared with 0.0 as a number, so "0" also matches. An unset
     * setting makes parseFloat throw; that is caught here and returns false, so the spring
     * entrance runs.
     */
    private boolean isAnimationDisabled() {
        String scale = Settings.Global.getString(themedContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        String scale2 = "0.0";
        try {
            return Float.parseFloat(scale) == Float.parseFloat(scale2);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a symbol drawable for the button through PritaDexHelper. The two branches differ only
     * in that a non-zero color is put at index 0. dimension is passed as the default drawable
     * resource, and the size dimension is 3 when overseas and 4 otherwise.
     */
    private void applyButtonIcon(VHotspotButton button, int smallRes, SymbolType symbolType, ColorType colorId, int dimension, int color) {
        if (color != 0) {
            PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
            PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
            symbolParams.setSymbolCode(smallRes);
            symbolParams.setSymbolType(symbolType);
            symbolParams.setColorType(colorId);
            symbolParams.setFixedDrawableSize(true);
            symbolParams.putColor(0, color);
            symbolParams.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
            symbolParams.setDefaultDrawableRes(dimension);
            symbolHelper.createDrawableForView(button, symbolParams);
        } else {
            PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
            PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
            symbolParams.setSymbolCode(smallRes);
            symbolParams.setSymbolType(symbolType);
            symbolParams.setColorType(colorId);
            symbolParams.setFixedDrawableSize(true);
            symbolParams.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
            symbolParams.setDefaultDrawableRes(dimension);
            symbolHelper.createDrawableForView(button, symbolParams);
        }
    }

    /**
     * Reapplies colors and drawables from res to the title, message, handle bar and buttons. It
     * runs after each build, on a uiMode change in onConfigurationChanged, and in show, so every
     * view is null-checked and repeated calls are harmless.
     */
    private void applyThemeColors(Resources res) {
        if (titleView != null) {
            titleView.setTextColor(res.getColor(SheetColorIds.colorSheetSubtitle));
        }
        if (messageView != null) {
            if (VosVersionUtils.isVosSixExact(themedContext) || VosVersionUtils.isVosAboveSix(themedContext)) {
                messageView.setTextColor(themedContext.getResources().getColor(SheetColorIds.colorSheetDivider));
            } else {
                messageView.setTextColor(themedContext.getResources().getColor(SheetColorIds.colorSheetTitle));
            }
        }
        if (handleBar != null) {
            if (VosVersionUtils.isVosOrNewer(themedContext)) {
                handleBar.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetDivider));
            } else {
                handleBar.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetIconLeft));
            }
        }
        if (closeButton != null) {
            // After setIconTint, the tinted icon is reapplied instead of the default close icon,
            // so a theme change keeps the caller's tint.
            if (iconTintApplied) {
                setIconTint(iconTint);
            } else {
                if (VosVersionUtils.isVosOrNewer(themedContext)) {
                    int closeIconRes = SheetDrawableIds.drawableSheetIconRight;
                    // A non-VOS ROM at version 14.0 or lower uses the check icon; on VOS above 6
                    // the icon view is resized to 30 dp square.
                    if (VosVersionUtils.isNotVos() && VRomVersionUtils.getMergedRomVersion(themedContext) <= 14.0f) {
                        closeIconRes = SheetDrawableIds.drawableSheetCheck;
                    } else if (VosVersionUtils.isVosAboveSix(themedContext)) {
                        ViewGroup.LayoutParams params = closeButton.getButtonIcon().getLayoutParams();
                        params.width = DensityUtils.dpToPxSystem(30.0f);
                        params.height = DensityUtils.dpToPxSystem(30.0f);
                        closeButton.getButtonIcon().setLayoutParams(params);
                        closeIconRes = SheetDrawableIds.drawableSheetIconRight;
                    }
                    // With the global theme, or on a ROM below 16, the drawable resource is set
                    // directly; otherwise a symbol is generated with closeIconRes as its fallback.
                    if (ResourceUtils.isApplyGlobalTheme(themedContext)) {
                        closeButton.setBackground(res.getDrawable(closeIconRes));
                    } else if (!VRomVersionUtils.isAboveVersion16(themedContext)) {
                        closeButton.setBackground(res.getDrawable(closeIconRes));
                    } else {
                        applyButtonIcon(closeButton, 0x103072, SymbolType.VTOOLBAR_ICON_SLIDE,
                                ColorType.ICON_G2, closeIconRes, 0);
                    }
                } else if (VosVersionUtils.isVosSixExact(themedContext)) {
                    closeButton.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetCloseVosSix));
                } else {
                    closeButton.setBackground(res.getDrawable(SheetDrawableIds.drawableSheetBg));
                }
            }
        }
        if (positiveButton != null) {
            // visibilityState takes precedence over the symbol pair, which matches
            // setupSheetContent, where it is applied last.
            if (sheetParams.visibilityState != 0) {
                positiveButton.setBackground(themedContext.getResources().getDrawable(sheetParams.visibilityState));
            } else if (sheetParams.marginState != 0 && sheetParams.iconSize != 0) {
                if (ResourceUtils.isApplyGlobalTheme(themedContext)) {
                    positiveButton.setBackground(res.getDrawable(sheetParams.iconSize));
                } else {
                    if (VRomVersionUtils.isAboveVersion16(themedContext)) {
                        applyButtonIcon(positiveButton, sheetParams.marginState,
                                sheetParams.secondSymbolType, sheetParams.colorType, sheetParams.iconSize, 0);
                    } else {
                        positiveButton.setBackground(res.getDrawable(sheetParams.iconSize));
                    }
                }
            }
        }
        if (secondaryButton != null) {
            if (sheetParams.enabledState != 0) {
                secondaryButton.setBackground(themedContext.getResources().getDrawable(sheetParams.enabledState));
            } else if (sheetParams.elevationState != 0 && sheetParams.textSize != 0) {
                if (ResourceUtils.isApplyGlobalTheme(themedContext)) {
                    secondaryButton.setBackground(res.getDrawable(sheetParams.textSize));
                } else {
                    if (VRomVersionUtils.isAboveVersion16(themedContext)) {
                        applyButtonIcon(secondaryButton, sheetParams.elevationState,
                                sheetParams.symbolType, sheetParams.secondColorType, sheetParams.textSize, 0);
                    } else {
                        secondaryButton.setBackground(res.getDrawable(sheetParams.textSize));
                    }
                }
            }
        }
    }

    /**
     * Calls View.setNightMode by reflection. Any failure, such as the method not existing on the
     * running platform, is swallowed, which makes the call a no-op there.
     */
    private void setNightModeReflectively(View view, int nightMode) {
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Method setNightModeMethod = viewClass.getDeclaredMethod("setNightMode", int.class);
            setNightModeMethod.setAccessible(true);
            setNightModeMethod.invoke(view, nightMode);
        } catch (Exception e) {
        }
    }

    /**
     * The order matters. The container and behavior must exist before setupSheetContent, colors
     * are applied after the header views exist, and removeAllViews clears an earlier build so
     * repeated calls don't stack headers. The header goes in first and the body second; the return
     * value is the root container, not the body.
     */
    private View buildContentView(int layoutId, View view, ViewGroup.LayoutParams params) {
        ensureContainer();
        CoordinatorLayout container = rootContainer.findViewById(SheetResIds.sheetContentId);
        // A layout id is inflated only when no view was given; setDefaultContentView passes 0, so
        // the stored view is always used there.
        if (layoutId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutId, container, false);
        }
        setupSheetContent();
        Resources res = themedContext.getResources();
        applyThemeColors(res);
        roundRectLayout.setBackgroundCardStyle(cardStyle);
        roundRectLayout.updateBackground();
        roundRectLayout.removeAllViews();
        if (contentView != null) {
            roundRectLayout.addView(contentView);
        }
        if (params == null) {
            roundRectLayout.addView(view);
        } else {
            roundRectLayout.addView(view, params);
        }
        // While dispatchTouchToActivity is off, a tap on the outside view cancels the dialog,
        // subject to cancelable and the close-on-touch-outside setting.
        if (!dispatchTouchToActivity) {
            outsideTouchView = container.findViewById(SheetResIds.sheetTouchOutsideId);
            outsideTouchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable && isShowing() && isCloseOnTouchOutside()) {
                        cancel();
                    }
                }
            });
        }
        // Dismiss is offered to accessibility services only while cancelable is set, and
        // performing it goes through cancel.
        ViewCompat.setAccessibilityDelegate(roundRectLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        View bottomSheet = roundRectLayout;
        // Returning true consumes every touch that reaches the card itself, so those touches are
        // not passed on to the views behind it.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        return rootContainer;
    }

    /**
     * The state is stored so that ensureContainer can apply it to a behavior created later.
     */
    @Override
    public void onResponsiveStateChanged(ResponsiveInfo state) {
        responsiveState = state;
        if (behavior != null) {
            behavior.setResponsiveState(state);
        }
    }

    /**
     * Wide layouts hide the title and message with INVISIBLE, which keeps their space; other
     * layouts make them visible again.
     */
    @Override
    public void onConfigurationChanged2(Configuration newConfig, ResponsiveInfo responsiveState, boolean isSubjectRecreated) {
        this.responsiveState = responsiveState;
        OriginLog.debugWithTag("VBottomSheetDialog", "onResponsiveLayout");
        if (behavior != null) {
            behavior.setResponsiveState(responsiveState);
        }
        if (contentView != null) {
            boolean isWide = isWideLayout(responsiveState);
            if (isWide) {
                if (titleView != null) {
                    titleView.setVisibility(View.INVISIBLE);
                }
                if (messageView != null) {
                    messageView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                }
                if (messageView != null) {
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing before setupSheetContent has found the close button, and in that case the color
     * is not remembered. Once applied, iconTintApplied makes applyThemeColors reuse this color.
     * The positive button's symbol is also regenerated in this color when marginState is set on
     * ROM 16 or newer.
     */
    public void setIconTint(int color) {
        if (closeButton != null) {
            VectorDrawable vectorDrawable = (VectorDrawable) themedContext.getResources().getDrawable(SheetDrawableIds.drawableSheetClose);
            if (vectorDrawable != null) {
                vectorDrawable.setTint(color);
                closeButton.setBackground(vectorDrawable);
                iconTintApplied = true;
                iconTint = color;
                if (sheetParams.marginState != 0 && VRomVersionUtils.isAboveVersion16(themedContext)) {
                    applyButtonIcon(positiveButton, sheetParams.marginState,
                            sheetParams.secondSymbolType, sheetParams.colorType,
                            sheetParams.iconSize, color);
                }
            }
        }
    }

    /**
     * The behavior is created lazily; any caller, including the click listeners and onCreate, can
     * use it before content exists.
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            ensureContainer();
        }
        return behavior;
    }

    /**
     * Builds the whole sheet from what setContentView and the setters stored, then installs it.
     * Call it before show so that onCreate and onStart find the built views.
     */
    public void setDefaultContentView() {
        View content = buildContentView(0, sheetParams.iconView, sheetParams.layoutParams);
        super.setContentView(content);
    }

    /**
     * Touch exploration counts only when the manager exists and is enabled; onCreate then gives
     * the window a title for screen readers.
     */
    boolean isTouchExplorationEnabled() {
        AccessibilityManager manager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    // ========================================================================
    // 公共API
    // ========================================================================

    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
    }

    public void setSheetTitle(String msg) {
        sheetParams.title = msg;
    }

    /**
     * Reads windowCloseOnTouchOutside from the theme once, defaulting to true. After that first
     * read, or after setCanceledOnTouchOutside, the cached value is returned.
     */
    boolean isCloseOnTouchOutside() {
        if (!closeOnTouchChecked) {
            TypedArray attr = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            cancelOnTouchOutside = attr.getBoolean(0, true);
            attr.recycle();
            closeOnTouchChecked = true;
        }
        return cancelOnTouchOutside;
    }

    /**
     * Does nothing while a fade-out is already running, and stops a running fade-in first. With
     * noScrimAnimation set, the fade-in is still stopped but nothing fades and no cancel follows.
     * Otherwise alpha goes from its current value to 0 over 300 ms (for example 76 to 0), and the
     * dialog is cancelled at the end if it is still showing.
     */
    public void fadeOutScrim() {
        if (exitAnimator != null && exitAnimator.isRunning()) {
            return;
        }
        if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
        }
        if (noScrimAnimation) {
            return;
        }
        exitAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
        exitAnimator.setDuration(300);
        exitAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrimAlpha = (int) exitAnimator.getAnimatedValue();
                scrimDrawable.setAlpha(scrimAlpha);
            }
        });
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                exitAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With exitAnimating now false, this cancel can reach super.cancel once the
                // behavior is in state 5.
                exitAnimating = false;
                if (isShowing()) {
                    cancel();
                }
            }

            // ValueAnimator calls onAnimationEnd after a cancel as well, so the end listener still
            // resets exitAnimating.
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        exitAnimator.start();
    }

    // ========================================================================
    // 生命周期
    // ========================================================================

    @Override
    public void cancel() {
        // Closing happens in two phases. The first call moves the behavior to state 5, and the
        // callback calls cancel again when that state is reported. The dialog itself is dismissed
        // only when the state is 5 and no scrim fade is running; the card is then hidden and the
        // behavior reset to 4 for the next show. pendingStateRestore is cleared in every case.
        if (!attachedToWindow) {
            return;
        }
        // On ROM 15 or newer with API 35 or newer, a refresh-rate request covers the exit
        // animation and is released 650 ms later; -1 means no request was obtained, so nothing is
        // released.
        if (VRomVersionUtils.getRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= 35) {
            int pid = Process.myPid();
            final long refreshRateRequest = RefreshRateUtils.acquireRefreshRate(
                    "Animation",
                    "VSheetDialogExit for SystemAnimation",
                    -1,
                    0,
                    500,
                    0,
                    0,
                    0,
                    0,
                    600,
                    pid,
                    0,
                    0,
                    0);
            OriginLog.debugWithTag("VBottomSheetDialog", "RefreshRateRequester result =" + refreshRateRequest);
            if (refreshRateRequest != -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateUtils.releaseRefreshRate(refreshRateRequest);
                    }
                }, 650);
            }
        }
        VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        if (behavior.state != 5) {
            behavior.setStateExternal(5);
        } else if (!exitAnimating) {
            roundRectLayout.setVisibility(View.INVISIBLE);
            getBehavior().setStateInternal(4);
            super.cancel();
        }
        pendingStateRestore = false;
    }

    /**
     * Closes without animation: the card is hidden, the behavior reset to 4 and the scrim cleared
     * at once, so a later show starts from alpha 0.
     */
    @Override
    public void dismiss() {
        if (!attachedToWindow) {
            return;
        }
        roundRectLayout.setVisibility(View.INVISIBLE);
        getBehavior().setStateInternal(4);
        scrimAlpha = 0;
        scrimDrawable.setAlpha(scrimAlpha);
        super.dismiss();
    }

    /**
     * On tablets, hover events from pointer sources also go to the hover helper, except in state
     * 1; the event is always passed on to the dialog afterwards.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (accessibilityHoverEnabled && getBehavior().getState() != 1 &&
                (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_HOVER_ENTER:
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_HOVER_EXIT:
                    accessibilityHelper.dispatchHoverEvent(ev);
                    break;
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Mirrors dispatchGenericMotionEvent for press, move, release and cancel from pointer sources;
     * the helper sees the event but never consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (accessibilityHoverEnabled && getBehavior().getState() != 1 &&
                (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    accessibilityHelper.dispatchTouchEvent(ev);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The Activity found from themedContext is the subject that the responsive manager observes.
     */
    @Override
    public Activity getResponsiveSubject() {
        return ViewUtils.findActivity(themedContext);
    }

    /**
     * align is stored in sheetParams.titleColor, which setupSheetContent reads to choose between
     * the start-aligned and the other title layout.
     */
    public void setSheetTitleAndIcon(String msg, int align) {
        sheetParams.title = msg;
        sheetParams.titleColor = align;
    }

    /**
     * Marks the dialog as attached for cancel and dismiss. On API 30 or newer, the root and
     * coordinator receive the inverse of fitsSystemWindows, because the behavior takes the bottom
     * insets instead (see onCreate). When the flag is set, content extends under a transparent
     * navigation bar.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean shouldFitPadding = fitsSystemWindows;
            if (rootContainer != null) {
                rootContainer.setFitsSystemWindows(!shouldFitPadding);
            }
            if (coordinatorLayout != null) {
                coordinatorLayout.setFitsSystemWindows(!shouldFitPadding);
            }
            if (shouldFitPadding) {
                int systemUi = getWindow().getDecorView().getSystemUiVisibility();
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                // drawsBehindNavBar, true by default, also requests light navigation bar icons.
                if (drawsBehindNavBar) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                window.getDecorView().setSystemUiVisibility(systemUi | flags);
                window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
                window.setNavigationBarContrastEnforced(false);
            }
        }
    }

    /**
     * An interceptor, when set, takes over completely. A sheet that can't be cancelled and whose
     * close button is GONE first collapses to 4 and only falls through to default handling from
     * there. Otherwise a pending restore returns to previousState: for example, after expanding
     * from 4 to 3, one back returns to 4 and the next closes.
     */
    @Override
    public void onBackPressed() {
        OriginLog.debugWithTag("VBottomSheetDialog", "onBackPressed" + pendingStateRestore + currentState);
        if (backPressInterceptor != null) {
            backPressInterceptor.onInterceptBack(this);
            return;
        }
        if (closeButton != null && closeButton.getVisibility() == View.GONE && !cancelable) {
            VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
            if (behavior.getState() != 4) {
                behavior.setStateExternal(4);
                return;
            }
            super.onBackPressed();
            return;
        }
        if (pendingStateRestore && currentState != 4) {
            getBehavior().setStateExternal(previousState);
            pendingStateRestore = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The responsive manager always receives the new configuration. Restyling runs only when
     * followsSystemUiMode is on and uiMode actually changed; otherwise only the corner clip is
     * refreshed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        responsiveHelper.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode;
        if (!followsSystemUiMode || uiMode == newUiMode) {
            if (roundRectLayout != null) {
                // roundRectLayout and behavior are created together in ensureContainer, so
                // behavior is set whenever this branch runs.
                roundRectLayout.setRoundCornerClip(behavior.shouldUseEdgeToEdge());
            }
            return;
        }
        uiMode = newUiMode;
        Resources res = themedContext.getResources();
        if (roundRectLayout != null) {
            roundRectLayout.updateBackground();
            // The blur is reconfigured with the same settings onStart applies, since
            // updateBackground rebuilds the card's background.
            if (blurEnabled) {
                if (blurNightModeEnabled) {
                    roundRectLayout.setBlurNightMode(blurNightMode);
                }
                if (blurContentTypeEnabled) {
                    roundRectLayout.setBlurContentType(blurContentType);
                }
                roundRectLayout.setBlurWindow(true);
                roundRectLayout.setBlurType(blurType);
                roundRectLayout.setBlurAutoClipToOutline(behavior.shouldUseEdgeToEdge());
                roundRectLayout.setBlurEnable(blurEnabled);
            }
        }
        applyThemeColors(res);
        if (!noScrimAnimation && scrimDrawable != null) {
            // This path always uses the day or night ratio: 0.6 * 256 gives 153 at night, and 0.3
            // * 256 gives 76 otherwise.
            float ratio = (VThemeIconUtils.isNightMode(themedContext) ? 0.6f : 0.3f);
            scrimAlpha = (int) (ratio * 256);
            scrimDrawable.setAlpha(scrimAlpha);
        }
        if (roundRectLayout != null) {
            roundRectLayout.setRoundCornerClip(behavior.shouldUseEdgeToEdge());
        }
    }

    /**
     * Runs on the first show. The window becomes a full-size transparent host with no dim and no
     * window animation, and scrimDrawable at alpha 0 becomes its background, so the animations in
     * onStart provide the whole entrance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Below API 23 a translucent status bar is requested as well.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            // For screen readers the window gets the title field, or, when that is blank, the
            // platform's default popup title if that string exists.
            if (isTouchExplorationEnabled()) {
                if (!StringCheckUtils.isBlank(title)) {
                    window.setTitle(title);
                } else {
                    int titleId = getContext().getResources().getIdentifier("popup_window_default_title",
                            "string", "android");
                    if (titleId != 0) {
                        window.setTitle(getContext().getString(titleId));
                    }
                }
            }
            // Edge-to-edge uses roundRectLayout directly, so the content must be built before show
            // when this option is on.
            if (edgeToEdgeEnabled) {
                roundRectLayout.resetBlur();
                getBehavior().updateCollapsedOffset();
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
            behavior.setPaddingBottomInsets(fitsSystemWindows);
            behavior.setFitToContents(fitToContents);
            window.setLayout(windowWidth, windowHeight);
            window.setSoftInputMode(softInputMode);
            if (gravity != -1) {
                window.setGravity(gravity);
            }
            // A dim amount of 0 leaves all dimming to scrimDrawable, which onStart animates.
            window.setDimAmount(0.0f);
            window.setWindowAnimations(0);
            // These calls come after the ones above, so sheetParams.styleState replaces the
            // gravity and sheetParams.gravityState replaces the width; windowHeight is kept.
            window.setGravity(sheetParams.styleState);
            window.setLayout(sheetParams.gravityState, windowHeight);
            scrimDrawable.setAlpha(0);
            window.setBackgroundDrawable(scrimDrawable);
            // Hover targets are registered on tablets only. Widths and heights pair with the views
            // by index, so the handle bar gets 60 by 20 and each button 36 by 36.
            accessibilityHoverEnabled = DeviceTypeUtils.isTablet();
            if (accessibilityHoverEnabled) {
                accessibilityHelper.setupHoverEffect((ViewGroup) window.getDecorView(), themedContext);
                List<View> views = new ArrayList<>();
                List<Integer> widths = new ArrayList<>();
                List<Integer> heights = new ArrayList<>();
                views.add(handleBar);
                views.add(closeButton);
                views.add(positiveButton);
                views.add(secondaryButton);
                widths.add(60);
                widths.add(36);
                widths.add(36);
                widths.add(36);
                heights.add(20);
                heights.add(36);
                heights.add(36);
                heights.add(36);
                accessibilityHelper.addHoverTargets(contentContainer, views, widths, heights, 8);
            }
        }
    }

    /**
     * Clearing the flag makes later cancel or dismiss calls return without touching views.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    /**
     * Registers for component callbacks, resets a leftover state 5 to 4, configures blur, and
     * starts the entrance: at once when animations are off or skipped, otherwise after the next
     * layout pass.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // shouldDisableBlur turns blur off for this start even after setBlurEnabled(true).
        if (VosVersionUtils.shouldDisableBlur()) {
            blurEnabled = false;
        }
        if (registerComponentCallbacks && themedContext != null && themedContext.getApplicationContext() != null) {
            themedContext.registerComponentCallbacks(this);
        }
        // A sheet closed earlier remains in state 5 and is moved back to 4 before the entrance
        // starts.
        if (behavior != null && behavior.getState() == 5) {
            behavior.setStateSilently(4);
        }
        if (roundRectLayout != null) {
            if (blurEnabled) {
                if (blurNightModeEnabled) {
                    roundRectLayout.setBlurNightMode(blurNightMode);
                }
                if (blurContentTypeEnabled) {
                    roundRectLayout.setBlurContentType(blurContentType);
                }
                roundRectLayout.setBlurWindow(true);
                roundRectLayout.setBlurType(blurType);
                roundRectLayout.setBlurAutoClipToOutline(behavior.shouldUseEdgeToEdge());
                roundRectLayout.setBlurEnable(blurEnabled);
            }
            // Without animation the card appears at once and the scrim jumps to its final alpha,
            // for example 76 by day or 153 at night.
            if (isAnimationDisabled() || skipEnterAnimation) {
                getBehavior().notifyStateChanged();
                roundRectLayout.setVisibility(View.VISIBLE);
                getBehavior().setStateInternal(0);
                if (!noScrimAnimation) {
                    float ratio = followsSystemUiMode ? (VThemeIconUtils.isNightMode(themedContext) ? 0.6f : 0.3f) : defaultScrimRatio;
                    scrimAlpha = (int) (ratio * 256);
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            } else {
                // Waits for layout so the parent height and card top are known; the listener
                // removes itself and so runs only once.
                roundRectLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isAnimating = true;
                        roundRectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int parentHeight = ((View) roundRectLayout.getParent()).getHeight();
                        int sheetTop = roundRectLayout.getTop();
                        slideSpring = new SpringAnimation(roundRectLayout,
                                DynamicAnimation.TRANSLATION_Y, 0.0f);
                        // The start offset parentHeight - sheetTop places the card just below the
                        // parent's bottom edge. A 2000 px parent with the card top at 1200 starts
                        // it 800 px down, and the spring then brings it to 0; damping 1.1 is above
                        // 1, so it settles without overshoot.
                        slideSpring.setStartValue(parentHeight - sheetTop);
                        slideSpring.getSpring().setStiffness(800f);
                        slideSpring.getSpring().setDampingRatio(1.1f);

                        slideSpring.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(DynamicAnimation spring, float nextValue, float velocity) {
                                // Each frame reports the visual top (layout top plus translation)
                                // to the behavior so slide listeners follow the spring; the card
                                // is made visible on the first frame.
                                getBehavior().dispatchSlide((int) (roundRectLayout.getTop() + nextValue));
                                if (roundRectLayout.getVisibility() != View.VISIBLE) {
                                    roundRectLayout.setVisibility(View.VISIBLE);
                                    getBehavior().setStateInternal(0);
                                }
                            }
                        });
                        slideSpring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(DynamicAnimation spring, boolean canceled, float value, float velocity) {
                                // When the spring ends, the behavior is told to report its state,
                                // and hover targets are measured again at the final position.
                                getBehavior().notifyStateChanged();
                                if (accessibilityHoverEnabled) {
                                    if (handleBar != null) {
                                        accessibilityHelper.updateTargetsPosition(handleBar);
                                    }
                                    accessibilityHelper.updateAllTargetsPosition();
                                }
                            }
                        });
                        // Applying the start translation now keeps the card off-screen until the
                        // posted start, so it never draws a frame at its final position first.
                        roundRectLayout.setTranslationY(parentHeight - sheetTop);
                        if (!noScrimAnimation) {
                            float scrimRatio = followsSystemUiMode ?
                                    (VThemeIconUtils.isNightMode(themedContext) ? 0.6f : 0.3f) :
                                    defaultScrimRatio;
                            // Fades from the current scrimAlpha, normally 0 after onCreate or
                            // dismiss, to the target (for example 0 to 153 at night), starting 50
                            // ms after the slide.
                            enterAnimator = ValueAnimator.ofInt(scrimAlpha, (int) (scrimRatio * 256));
                            enterAnimator.setDuration(300);
                            enterAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                            enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    scrimAlpha = (int) enterAnimator.getAnimatedValue();
                                    scrimDrawable.setAlpha(scrimAlpha);
                                }
                            });
                            enterAnimator.setStartDelay(50);
                        } else {
                            isAnimating = false;
                        }
                        // Copied to a final local for the posted Runnable; it is false under
                        // noScrimAnimation, so no enterAnimator is started then.
                        final boolean startEnterAnimation = isAnimating;
                        // A refresh-rate request also covers the entrance, on ROM 15 with API 35
                        // or when the ROM requires it, and is released after 650 ms as in cancel.
                        if ((VRomVersionUtils.getRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= 35) ||
                                VRomVersionUtils.isAdaptRequired(themedContext)) {
                            int pid = Process.myPid();
                            final long refreshRateRequest = RefreshRateUtils.acquireRefreshRate(
                                    "Animation",
                                    "VSheetDialogEnter for SystemAnimation",
                                    -1,
                                    0,
                                    500,
                                    0,
                                    0,
                                    0,
                                    0,
                                    600,
                                    pid,
                                    0,
                                    0,
                                    0);
                            OriginLog.debugWithTag("VBottomSheetDialog", "RefreshRateRequester result =" + refreshRateRequest);
                            if (refreshRateRequest != -1) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RefreshRateUtils.releaseRefreshRate(refreshRateRequest);
                                    }
                                }, 650);
                            }
                        }
                        // Posting delays the start until after the current layout pass has
                        // finished.
                        roundRectLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                slideSpring.start();
                                if (startEnterAnimation) {
                                    enterAnimator.start();
                                }
                            }
                        });
                    }
                });
                roundRectLayout.requestLayout();
            }
        }
    }

    /**
     * Unregisters under the same condition that onStart used to register, which keeps the two
     * calls paired.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (registerComponentCallbacks && themedContext != null && themedContext.getApplicationContext() != null) {
            themedContext.unregisterComponentCallbacks(this);
        }
    }

    /**
     * Touches reach the Activity only when both noScrimAnimation and dispatchTouchToActivity are
     * set and the owner context is an Activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ownerContext instanceof Activity && noScrimAnimation && dispatchTouchToActivity) {
            return ((Activity) ownerContext).dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dialog's own flag is always updated. The behavior's hideable flag changes only when the
     * value differs and the behavior exists; otherwise ensureContainer applies it later.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (cancelable != flag) {
            cancelable = flag;
            if (behavior != null) {
                behavior.setHideable(flag);
            }
        }
    }

    /**
     * Enabling also sets cancelable, the flag read by the outside-tap, accessibility and back
     * handling. closeOnTouchChecked stops isCloseOnTouchOutside from later replacing this value
     * with the theme's.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }
        cancelOnTouchOutside = cancel;
        closeOnTouchChecked = true;
    }

    /**
     * Only records the inflated view; nothing is shown until setDefaultContentView runs. Before
     * the container exists, coordinatorLayout is null and the layout is inflated without parent
     * layout params; an id of 0 is ignored.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (layoutResId != 0) {
            View content = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
            sheetParams.iconView = content;
        }
    }

    /**
     * Stores the resolved string as the sheet title rather than the window title; it appears once
     * the header is built.
     */
    @Override
    public void setTitle(int titleId) {
        sheetParams.title = themedContext.getString(titleId);
    }

    /**
     * Dialog.show runs onCreate on the first show and onStart each time. Afterwards, when
     * recreateOnUiModeChange is set and uiMode has changed since the snapshot, the background and
     * colors are refreshed.
     */
    @Override
    public void show() {
        super.show();
        OriginLog.infoWithTag("VBottomSheetDialog", "bottomsheetdialog show");
        if (recreateOnUiModeChange) {
            int currentUiMode = themedContext.getResources().getConfiguration().uiMode;
            if (currentUiMode != uiMode) {
                Resources res = themedContext.getResources();
                uiMode = themedContext.getResources().getConfiguration().uiMode;
                if (roundRectLayout != null) {
                    roundRectLayout.updateBackground();
                    applyThemeColors(res);
                }
            }
        }
    }

    /**
     * Only stores the view; any layout params recorded earlier stay in sheetParams and are used by
     * the next build.
     */
    @Override
    public void setContentView(View view) {
        sheetParams.iconView = view;
    }

    /**
     * Both values are stored and take effect in setDefaultContentView, where the params are used
     * to add the view to the card.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        sheetParams.iconView = view;
        sheetParams.layoutParams = layoutParams;
    }

    /**
     * Required by ComponentCallbacks; nothing is released here.
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * Receives the behavior's can-scroll-up flag from onNestedScrollChildCanScrollUp.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * When set, it receives every back press and the built-in back handling is skipped.
     */
    public interface OnBackPressInterceptor {
        void onInterceptBack(VBottomSheetDialog dialog);
    }
}
