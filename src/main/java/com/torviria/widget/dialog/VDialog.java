/*
 * Builds and runs a styled dialog: an AlertDialogBuilder lays out its content, and a
 * DialogSlideHelper handles window sliding, swipe-down and outside-touch tests. The constructor
 * themes the context, resolves the theme, clears the DialogUtils cache and attaches the slide
 * helper. onCreate then installs the content, styles the panels, hooks split-mode resizing and
 * sends touches on the helper's touch target to the slide helper. show, cancel and dismiss can
 * hold a higher refresh rate for a short time on qualifying systems before calling Dialog. A
 * nested Builder gathers text, icons, buttons and listeners into DialogParams and applies them to
 * a new dialog.
 */
package com.torviria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

/**
 * The ComponentCallbacks methods onConfigurationChanged and onLowMemory are empty, so neither
 * event changes the dialog.
 */
public class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    private static final String TAG = "VDialog";
    /**
     * show() notifies this wrapper, but only when DialogUtils.getEnabled() is true.
     */
    private final ListenerWrapper listenerWrapper = new ListenerWrapper(this);
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the dialog must
     * be built on a Looper thread; the delayed refresh-rate releases run there.
     */
    private final Handler handler = new Handler();
    /**
     * Package-private so Builder.apply can pass it to params.apply before onCreate installs the
     * content.
     */
    final AlertDialogBuilder dialogHelper;

    /**
     * When false, handleTouch sends no events to the slide helper and reports nothing consumed.
     */
    private boolean touchEnabled = true;
    private DialogSlideHelper windowHelper = null;
    /**
     * Kept in step with Dialog's own flag by setCancelable, because Dialog does not expose that
     * flag and onTouchEvent needs it.
     */
    protected boolean cancelable = true;
    /**
     * When false, dismiss() skips super.dismiss() and only logs.
     */
    private boolean dismissEnabled = true;
    /**
     * When this returns true, onBackPressed skips Dialog's default handling.
     */
    private VDialog.BackPressInterceptor backPressInterceptor = null;
    private boolean canceledOnTouchOutside = true;
    /**
     * Applied to the background layout each time onStart runs.
     */
    private boolean blurEnabled = true;
    /**
     * Selects the full-screen style for both panels in onCreate, and allows full width in split
     * mode.
     */
    private boolean fullScreen = true;

    private FocusChangeListener focusListener;

    public interface FocusChangeListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    protected VDialog(Context context, int themeResId) {
        // resolveThemeId is static so it can run inside the super call, before Dialog builds its
        // themed context.
        super(ResMapManager.byDeviceType(context).fitConfig(true), resolveThemeId(context, themeResId));
        OriginLog.infoWithTag(TAG, "version info = vdialog_6.0.0.11");
        OriginLog.infoWithTag(TAG, "romVersion info = " + VRomVersionUtils.getMergedRomVersion(context));
        OriginLog.infoWithTag(TAG, "context = " + context.toString());
        OriginLog.infoWithTag(TAG, "context = " + context.getResources().getConfiguration().toString());
        DialogUtils.invalidateCache();
        // getContext() is the themed context Dialog created, not the raw constructor argument.
        dialogHelper = new AlertDialogBuilder(getContext(), this, getWindow());
        if (windowHelper == null){
            windowHelper = new DialogSlideHelper(this, getWindow(), getContext());
        }
        // The helper is attached here because Builder.apply calls setCancelable right after
        // construction, and that call forwards to the helper.
        windowHelper.attachWindow();
    }


    private void applyBlur() {
        // The layout exists only after installContent has run in onCreate.
        if (dialogHelper.getDialogBackgroundLayout() != null) {
            dialogHelper.getDialogBackgroundLayout().setBlurEnable(blurEnabled);
        }
    }

    /**
     * Returns true only when the slide helper says the event moved the window and must be
     * consumed; on API 30 and below nothing slides. Both the touch-target listener and
     * onTouchEvent use this method.
     */
    private boolean handleTouch(MotionEvent event) {
        if (!touchEnabled || Build.VERSION.SDK_INT <= 30) {
            return false;
        }
        if (windowHelper == null) {
            windowHelper = new DialogSlideHelper(this, getWindow(), getContext());
        }
        windowHelper.onTouchEvent(event);
        return windowHelper.consumeMoved(event);
    }

    private void updateWindowSize(boolean isDeviceSplitMode) {
        Point outPoint = new Point();
        WindowManager wmManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Tablets, and contexts with no WindowManager, keep whatever layout the window already
        // has.
        if (wmManager == null || DeviceTypeUtils.isTablet()) {
            return;
        }
        if (DialogUtils.isOsAtLeast15(this.getContext()) || DialogUtils.isVosAtLeast7(this.getContext())) {
            wmManager.getDefaultDisplay().getRealSize(outPoint);
            // getRealSize includes system bars. Example: a real width of 1080 px against a minimum
            // of 600 px, in split mode with fullScreen set, gives MATCH_PARENT width. Any other
            // case gives WRAP_CONTENT.
            if (fullScreen && isDeviceSplitMode && outPoint.x > ResourcesUtils.getDimensionPixelSizeSafe(getContext(), DialogDimenIds.fullWidthMinWidth)) {
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void setupSplitCallback() {
        // Must run after installContent because it dereferences the background layout. Later split
        // changes resize the window through this callback.
        dialogHelper.getDialogBackgroundLayout().setSplitChangedCallback(new VCustomRoundRectLayout.SplitChangedCallback() {
            @Override
            void onSplitChanged(boolean split) {
                updateWindowSize(split);
            }
        });
    }

    // A value carrying a package byte is already a theme id; otherwise the dialog theme attribute is resolved.
    static int resolveThemeId(Context context, int themeId) {
        // Example: themeId 0 has a top byte of 0, so the dialogTheme attribute is resolved. If
        // that attribute is missing, resourceId stays 0. An id such as 0x7f0f0001 has a top byte
        // of 0x7f and is returned unchanged.
        if (((themeId >>> 24) & 0xff) < 1) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(DialogAttrIds.dialogTheme, value, true);
            return value.resourceId;
        }
        return themeId;
    }

    public VButton getButton(int which) {
        return dialogHelper.getButton(which);
    }

    /**
     * onTouchEvent uses this view as the bounds for its cancel-on-outside-touch test.
     */
    public View getPanelView() {
        return dialogHelper.getDialogBackgroundLayout();
    }

    /**
     * onTouchEvent uses this button panel for its early ACTION_DOWN exit.
     */
    public View getFooterView() {
        return dialogHelper.getButtonPanel();
    }

    public void setCustomContentView(View view) {
        dialogHelper.setCustomContentView(view);
    }

    /** The view shown in the dialog's custom panel, between the message and the buttons. */
    public void setCustomView(View view) {
        dialogHelper.setCustomView(view);
    }

    public void onLayoutChanged(boolean split, boolean floating) {
    }

    /**
     * Only toggles whether the slide helper may slide the window; nothing else changes here.
     */
    public void setRoundCorner(boolean enabled) {
        if (windowHelper != null) windowHelper.setCanSlideWindow(enabled);
    }

    @Override
    public void cancel() {
        // The process id serves as the window id. A result of -1 means nothing was acquired, so no
        // release is posted; otherwise the release runs 650 ms later. Any Throwable is caught, so
        // super.cancel() always runs.
        if (DialogUtils.isFeatureAvailable() && VRomVersionUtils.getRomVersion() >= 15 && Build.VERSION.SDK_INT >= 35) {
            try {
                int uniqueWindowId = android.os.Process.myPid();
                long requestResult = RefreshRateUtils.acquireRefreshRate("Animation", "VDialogExit for SystemAnimation", -1,
                        0, 500, 0, 0, 0, 0,
                        600, uniqueWindowId, 0, 0, 0);
                OriginLog.infoWithTag(TAG, "RefreshRateRequester result =" + requestResult);
                if (requestResult != -1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RefreshRateUtils.releaseRefreshRate(requestResult);
                        }
                    }, 650);
                }
            } catch (Throwable e) {
            }
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        // If the owning Activity is finishing or destroyed, this returns early: it neither
        // dismisses nor logs.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (dismissEnabled) {
            // Same refresh-rate request as in cancel(), made only when dismissing is enabled.
            if (DialogUtils.isFeatureAvailable() && VRomVersionUtils.getRomVersion() >= 15 && Build.VERSION.SDK_INT >= 35) {
                try {
                    int uniqueWindowId = android.os.Process.myPid();
                    long requestResult = RefreshRateUtils.acquireRefreshRate("Animation", "VDialogExit for SystemAnimation", -1,
                            0, 500, 0, 0, 0, 0,
                            600, uniqueWindowId, 0, 0, 0);
                    OriginLog.infoWithTag(TAG, "RefreshRateRequester result =" + requestResult);
                    if (requestResult != -1) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RefreshRateUtils.releaseRefreshRate(requestResult);
                            }
                        }, 650);
                    }
                } catch (Throwable e) {
                }
            }
            super.dismiss();
        }
        // Logged whether or not dismissEnabled allowed the dismiss.
        OriginLog.infoWithTag(TAG, "dismiss dialog = " + hashCode());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window updates are enabled only while attached; onDetachedFromWindow disables them
        // again.
        if (windowHelper != null) windowHelper.enableWindowUpdate();
    }

    @Override
    public void onBackPressed() {
        // With no interceptor, Dialog's default back handling applies, which cancels only when the
        // dialog is cancelable.
        if (backPressInterceptor == null || !backPressInterceptor.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // installContent must come first: the following lines dereference the background layout
        // and button panel without null checks.
        dialogHelper.installContent();
        dialogHelper.getDialogBackgroundLayout().setFullScreenStyle(fullScreen);
        dialogHelper.getButtonPanel().setFullScreenStyle(fullScreen);
        setupSplitCallback();
        // Bottom-sheet animation needs all of these: bottom-button style, a non-tablet, the
        // primary display, and either the feature on ROM 13 or higher, or Vos 7. Otherwise the
        // center animation is used, but only with custom gravity exactly CENTER.
        if (dialogHelper.isBottomButtonStyle() && !DeviceTypeUtils.isTablet() && !DialogUtils.isSecondaryDisplay(getContext())
                && ((DialogUtils.isFeatureAvailable() && VRomVersionUtils.getMergedRomVersion(getContext()) >= 13)
                    || DialogUtils.isVosAtLeast7(getContext()))) {
            getWindow().setWindowAnimations(DialogStyleIds.bottomAnimStyle);
        } else if (dialogHelper.hasCustomGravity()) {
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (lp != null && lp.gravity == Gravity.CENTER) {
                getWindow().setWindowAnimations(DialogStyleIds.centerAnimStyle);
            }
        }
        // Touches on this view go to the slide helper before the dialog's own onTouchEvent sees
        // them.
        if (dialogHelper.getTouchTarget() != null) {
            dialogHelper.getTouchTarget().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return VDialog.this.handleTouch(event);
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowHelper != null) windowHelper.disableWindowUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyBlur();
        // Sizes the window for the current split state each time the dialog starts.
        updateWindowSize(DialogUtils.isSplitLayout(getContext()));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On OS 16 or Vos 7, an ACTION_DOWN outside the footer returns false at once, skipping
        // sliding and the outside-cancel check for that event.
        if ((DialogUtils.isOsAtLeast16(this.getContext()) || DialogUtils.isVosAtLeast7(this.getContext()))
                && event.getAction() == MotionEvent.ACTION_DOWN && getFooterView() != null
                && windowHelper.isTouchOutsideView(getContext(), event, getFooterView())) {
            return false;
        }
        if (handleTouch(event)) return true;
        // Cancels only when cancelable, showing and canceledOnTouchOutside are all set, and only
        // on ACTION_UP. Down and move events outside the panel return false, so they are not
        // consumed.
        if (cancelable && isShowing() && canceledOnTouchOutside
                && windowHelper.isTouchOutsideView(getContext(), event, getPanelView())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cancel();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        super.setCancelable(flag);
        // Also controls whether sliding the window can dismiss it.
        if (windowHelper != null) windowHelper.setSlideToDismiss(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
        if (windowHelper != null) {
            // Enabling cancel-on-outside-touch forces cancelable to true, through the override so
            // the slide helper is updated too. This happens only when the helper exists.
            if (cancel && !cancelable) setCancelable(true);
            windowHelper.setAllowSwipeDown(cancel);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Each listener is wrapped by ListenerWrapper before Dialog stores it; the Builder's
        // listeners take this path too.
        super.setOnCancelListener(ListenerWrapper.wrapCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(ListenerWrapper.wrapDismissListener(listener));
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(ListenerWrapper.wrapShowListener(listener));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title goes both to the window and to the helper's title view.
        dialogHelper.setTitle(title);
    }

    @Override
    public void show() {
        // The slide helper saves the window state before the window is shown.
        if (windowHelper != null) windowHelper.saveWindowState();
        if (DialogUtils.isFeatureAvailable() && VRomVersionUtils.getRomVersion() >= 15 && Build.VERSION.SDK_INT >= 35) {
            try {
                int uniqueWindowId = android.os.Process.myPid();
                long requestResult = RefreshRateUtils.acquireRefreshRate("Animation", "VDialogEnter for SystemAnimation", -1,
                        0, 500, 0, 0, 0, 0,
                        600, uniqueWindowId, 0, 0, 0);
                OriginLog.infoWithTag(TAG, "RefreshRateRequester result =" + requestResult);
                if (requestResult != -1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RefreshRateUtils.releaseRefreshRate(requestResult);
                        }
                    }, 650);
                }
            } catch (Throwable e) {
            }
        }
        super.show();
        // Runs after super.show(), so the window already exists when the wrapper is notified.
        if (DialogUtils.getEnabled()) listenerWrapper.onDialogShown();
        OriginLog.infoWithTag(TAG, "show dialog = " + hashCode() + ", windowAttributes = " + getWindow().getAttributes().toString());
    }

    @Deprecated
    public void onDeprecatedHook() {
    }

    @Override
    public void onLowMemory() {
    }

    public interface BackPressInterceptor {
        boolean shouldInterceptBack();
    }

    /**
     * Values are only stored in DialogParams until create(). Resource-id setters read the text at
     * once from the themed context; CharSequence setters store it as given.
     */
    public static class Builder {
        private final AlertDialogBuilder.DialogParams params;
        private final int themeResId;

        public Builder(Context context, int themeResId) {
            this.themeResId = themeResId;
            // Resolving here gives the wrapper a real theme. Example: themeResId 0 becomes the
            // dialogTheme attribute's style.
            params = new AlertDialogBuilder.DialogParams(new ContextThemeWrapper(context, resolveThemeId(context, themeResId)));
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setCustomView(View view) {
            params.view = view;
            // Unlike setView, this also clears customLayoutId and the padding flag.
            params.customLayoutId = 0;
            params.hasViewPadding = false;
            return this;
        }

        public VDialog create() {
            // The raw themeResId is passed, and the constructor resolves it again against the
            // themed context in params.
            VDialog dialog = new VDialog(params.context, themeResId);
            apply(dialog);
            return dialog;
        }

        protected void apply(VDialog dialog) {
            // params.apply fills the helper before onCreate runs installContent.
            params.apply(dialog.dialogHelper);
            // setCancelable is always called. Example: with cancelableFlag false,
            // canceledOnTouchOutside stays true, but onTouchEvent still refuses to cancel because
            // cancelable is false.
            dialog.setCancelable(params.cancelableFlag);
            if (params.cancelableFlag) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // These two setters are called even when the listener is null; the key listener is set
            // only when present.
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelableFlag = cancelable;
            return this;
        }

        public Builder setView(View view) {
            params.view = view;
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            params.icon = drawable;
            return this;
        }

        public Builder setIcon(int drawableId) {
            params.iconId = drawableId;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            params.onCancelListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            params.onKeyListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            params.onDismissListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            params.neutralText = params.context.getText(textId);
            params.neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            params.neutralText = text;
            params.neutralListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }
    }
}
