/*
 * Shows a full-screen dialog with an animation and a confirm button when the adapter reports that
 * NFC is being opened for the first time. onCreate checks the SDK level and the adapter's
 * first-open state, then picks a theme and layout by style, starts loading the animation resource
 * and reports the show event. setContentView in applyTheme must run before initViews, because
 * initViews looks up views from that layout. On each resume, and whenever the default display
 * changes, updateLayout sizes the animation, button and text according to orientation, device type
 * and aspect ratio. Show, click and dismiss are reported to the adapter under one dialog id, and
 * the click and dismiss reports run on a pool thread.
 */
package com.vivo.nfc.activity;

import mifare.res.ids.AttrIds;
import mifare.res.ids.DrawableIds;
import mifare.res.ids.LayoutIds;
import mifare.res.ids.StringIds;
import mifare.res.ids.StyleIds;
import mifare.res.ids.ViewIds;

import app.core.thread.MainThreadPoster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.nfc.BitmapUtils;
import com.vivo.nfc.FontSizeUtils;
import com.vivo.nfc.ViewAccessibilityUtils;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.utils.DeviceUtils2;
import com.vivo.pay.base.common.bean.NfcHelpResourceBean;
import com.vivo.pay.base.common.responsive.WalletNestedScrollView;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;

public class VivoFirstOpenNfcActivity extends Activity {
    private static final String TAG = "Vivo_FirstOpenNfcActivity";
    private LottieAnimationView animationView;
    private VButton confirmButton;
    private ConstraintLayout rootLayout;
    private TextView contentText;
    private LinearLayout backgroundLayout;

    private ConstraintLayout.LayoutParams imageLayoutParams;
    private ViewGroup.LayoutParams buttonLayoutParams;
    private ConstraintLayout.LayoutParams textLayoutParams;

    /**
     * Identifies this dialog in every call to the adapter: resource lookup, show, click and
     * dismiss.
     */
    private static final int DIALOG_ID = 3;
    /**
     * Assigned in initViews, so it stays null if onCreate finishes early.
     */
    public Window window;

    private WindowManager windowManager;
    private DisplayManager mDisplayManager = null;
    private Display mDisplay = null;
    /**
     * Only read for logging.
     */
    private int mScreenState;

    /**
     * Starts as 1 and is replaced in applyTheme by the adapter's style, so theme, layout, colours,
     * sizes and transitions all follow one value.
     */
    private int mUiType = 1;

    private static final int UI_TYPE_ORIGIN_OS = 2;

    /**
     * Registered with a null handler in initViews, so callbacks arrive on the main looper, where
     * updateLayout may touch views. It is unregistered in onDestroy.
     */
    private DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // The display is null when the display service was unavailable, and then no relayout
            // is done.
            if (mDisplay != null) {
                mScreenState = mDisplay.getState();
                LogUtil2.d(TAG, "mScreenState = " + mScreenState);
                updateLayout();
            }
        }
    };

    private void applyWindowStyle() {
        // Read before the null check, and only consulted for the non-origin style, where a value
        // of 1 selects the dark colours.
        int nightModeUsed = Settings.System.getInt(this.getContentResolver(), "vivo_nightmode_used", 0);
        if (null == window) {
            return;
        }
        // MATCH_PARENT for both dimensions, so the dialog window fills the screen.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The origin style uses a translucent dark background and coloured bars. The other style
        // draws into the cutout area and picks black or white by night mode.
        if (mUiType == UI_TYPE_ORIGIN_OS) {
            backgroundLayout.setBackgroundColor(Color.parseColor("#CC000000"));
            this.contentText.setTextColor(Color.parseColor("#E6FFFFFF"));
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            // This overrides the text colour set two lines above.
            contentText.setTextColor(Color.WHITE);
            confirmButton.setBackgroundResource(DrawableIds.shape_round_button_10);
            window.setStatusBarColor(Color.parseColor("#CC000000"));
            window.setNavigationBarColor(Color.parseColor("#CC000000"));
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            if (nightModeUsed == 1) {
                backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
                contentText.setTextColor(Color.parseColor("#FFFFFF"));

                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN lets content extend under the status bar. The light branch
                // also sets LIGHT_STATUS_BAR so the icons stay visible on white.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(Color.BLACK);
                window.setNavigationBarColor(Color.BLACK);
            } else {
                contentText.setTextColor(Color.parseColor("#000000"));

                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                window.setStatusBarColor(Color.WHITE);
                window.setNavigationBarColor(Color.WHITE);
            }
        }
    }

    /**
     * Must run before initViews. setTheme is called before setContentView so that the chosen
     * layout is inflated with that theme.
     */
    private void applyTheme() {
        mUiType = VivoNfcAdapter2.getInstance().getFirstOpenNfcStyle();
        if (mUiType == UI_TYPE_ORIGIN_OS) {
            setTheme(StyleIds.Theme_NfcDialogActivity_origin);
            setContentView(LayoutIds.wallet_vivo_first_open_nfc_dialog_activity_origin);
        } else {
            setTheme(StyleIds.Theme_NfcDialogActivity);
            setContentView(LayoutIds.wallet_vivo_first_open_nfc_dialog_activity);
        }
    }

    // A screen counts as long when its aspect ratio is above 1.67.
    private boolean isLongScreen(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Rect rect = windowManager.getMaximumWindowMetrics().getBounds();
        int height = rect.height();
        int width = rect.width();

        float ratio = height > width ? (float) height / width : (float) width / height;
        return ratio > 1.67f;
    }

    /**
     * Runs on the main thread. A null or "img" resource only logs and leaves the animation view
     * empty. Empty data closes the dialog. Otherwise the data is parsed as Lottie JSON and looped.
     */
    private void loadAnimation(NfcHelpResourceBean walletDialogResource) {
        if (walletDialogResource == null || "img".equals(walletDialogResource.getResType())) {
            LogUtil2.d(TAG, "mWalletDialogResource is null or is img,but need a animation");
        } else {
            if (TextUtils.isEmpty(walletDialogResource.getResData())) {
                LogUtil2.d(TAG, "setAntennaPosition() : finish!");
                finish();
            } else {
                // A parse or playback failure is logged and the dialog stays open without an
                // animation.
                try {
                    animationView.setAnimationFromJson(walletDialogResource.getResData());
                    animationView.loop(true);
                    animationView.playAnimation();
                } catch (Exception e) {
                    LogUtil2.e(TAG, "mWalletDialogResource.getResData() = " + walletDialogResource.getResData() + "Exception = " + e);
                }
            }

        }
    }

    private void loadDialogResource() {
        // Called on a pool thread. The result is handed to the main thread, because views may only
        // be touched there.
        NfcHelpResourceBean walletDialogResource = VivoNfcAdapter2.getInstance().getWalletDialogResource(DIALOG_ID);
        MainThreadPoster.postToMain(() -> loadAnimation(walletDialogResource));
    }

    private void reportDialogClick() {
        // Reports the click with value 1 off the main thread. The click handler then closes the
        // activity without waiting.
        MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClick(DIALOG_ID, 1));
    }

    private void clearDialogState() {
        // Called from onDestroy on every path, including when onCreate finished early.
        MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().dismissWalletDialog(DIALOG_ID));
    }

    /**
     * Caches the window, display and views used by the later layout and style methods. The views
     * come from the layout set in applyTheme.
     */
    public void initViews() {
        window = this.getWindow();
        mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        if (null != mDisplayManager) {
            mDisplayManager.registerDisplayListener(mDisplayListener, null);
            mDisplay = mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY);
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WalletNestedScrollView walletNestedScrollView = findViewById(ViewIds.scroll_view);
        walletNestedScrollView.setViewIndent(true);
        animationView = findViewById(ViewIds.lav_antenna);
        confirmButton = findViewById(ViewIds.btn_ok);
        rootLayout = findViewById(ViewIds.root_container);
        contentText = findViewById(ViewIds.tv_nfc_message);
        backgroundLayout = findViewById(ViewIds.ll_main_layout_background);

        // Caps how far the system font scale can enlarge the message (level 5).
        FontSizeUtils.limitFontSize(this, contentText, 5);
        ViewAccessibilityUtils.setDescription(confirmButton, getString(StringIds.a_navi_bar_icon_get));
    }

    /**
     * The three getters return null before initViews. The setters that use them skip their work in
     * that case.
     */
    public ConstraintLayout.LayoutParams getAnimationLayoutParams() {
        if (animationView != null) {
            return (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
        }
        return null;
    }

    public ViewGroup.LayoutParams getButtonLayoutParams() {
        if (confirmButton != null) {
            return confirmButton.getLayoutParams();
        }
        return null;
    }

    public ConstraintLayout.LayoutParams getTextLayoutParams() {
        if (null != contentText) {
            return (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
        }
        return null;
    }

    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialogClick();
                finish();
            }
        });
    }

    /**
     * Only 90 and 270 degrees count as landscape. Without a display the result is always portrait.
     */
    public boolean isLandscape() {
        return mDisplay != null &&
                (mDisplay.getRotation() == Surface.ROTATION_90 || mDisplay.getRotation() == Surface.ROTATION_270);
    }

    public void setAnimationLayoutParams(ConstraintLayout.LayoutParams params) {
        if (animationView != null) {
            animationView.setLayoutParams(params);
        }
    }

    public void showDialogAsync() {
        MainThreadPoster.executeOnPool(() -> loadDialogResource());
    }


    /**
     * Arguments are in dp and are converted to pixels. The params are then reassigned so the view
     * lays out again.
     */
    public void setAnimationLayout(int marginTop, int width, int height) {
        if (imageLayoutParams != null) {
            imageLayoutParams.topMargin = BitmapUtils.dpToPx(this, marginTop);
            imageLayoutParams.width = BitmapUtils.dpToPx(this, width);
            imageLayoutParams.height = BitmapUtils.dpToPx(this, height);
            setAnimationLayoutParams(imageLayoutParams);
        }
    }

    /**
     * Writes pixel sizes directly into the params object that the button returned from
     * getLayoutParams.
     */
    public void setButtonSize(int width, int height) {
        if (buttonLayoutParams != null) {
            buttonLayoutParams.width = BitmapUtils.dpToPx(this, width);
            buttonLayoutParams.height = BitmapUtils.dpToPx(this, height);
        }
    }

    /**
     * The params are fetched again on every call, so each relayout edits the views' current
     * objects. Tablets whose screens are not long get larger sizes from getAdjustedSpacing. Other
     * landscape screens get a compact fixed layout. Portrait phones get sizes that depend on the
     * style.
     */
    public void updateLayout() {
        imageLayoutParams = getAnimationLayoutParams();
        buttonLayoutParams = getButtonLayoutParams();
        textLayoutParams = getTextLayoutParams();
        if (isLandscape()) {
            if (com.vivo.pay.base.common.util.DeviceUtils.isPad() && !isLongScreen(this)) {
                setAnimationLayout(DeviceUtils2.getAdjustedSpacing(this, windowManager, 40),
                        DeviceUtils2.getAdjustedSpacing(this, windowManager, 320),
                        DeviceUtils2.getAdjustedSpacing(this, windowManager, 335));
                setButtonSize(DeviceUtils2.getAdjustedSpacing(this, windowManager, 306), 60);
                // In tablet landscape, the text moves up to a 5 dp margin only when a navigation
                // bar is present and the density index is 3. Otherwise the margin is 35 dp.
                if (DeviceUtils2.hasNavigationBar(windowManager) && DeviceUtils2.getDensityIndex(this) == 3) {
                    setTextTopMargin(5);
                } else {
                    setTextTopMargin(35);
                }
            } else {
                setAnimationLayout(0, 136, 144);
                setButtonSize(180, 46);
                setTextTopMargin(10);
            }
        } else {
            if (com.vivo.pay.base.common.util.DeviceUtils.isPad() && !isLongScreen(this)) {
                setButtonSize(DeviceUtils2.getAdjustedSpacing(this, windowManager, 306), 60);
                setTextTopMargin(45);
                setAnimationLayout(
                        DeviceUtils2.getAdjustedSpacing(this, windowManager, 40),
                        DeviceUtils2.getAdjustedSpacing(this, windowManager, 320),
                        DeviceUtils2.getAdjustedSpacing(this, windowManager, 335)
                );
            } else {
                // In the origin style the button keeps its layout size, and only the text and
                // animation move.
                if (mUiType == UI_TYPE_ORIGIN_OS) {
                    setTextTopMargin(94);
                    setAnimationLayout(47, 310, 387);
                } else {
                    setButtonSize(264, 60);
                    setTextTopMargin(DeviceUtils2.getAdjustedSpacing(this, windowManager, 70));
                    setAnimationLayout(DeviceUtils2.getAdjustedSpacing(this, windowManager, 57), 320, 335);
                }
            }
        }

    }

    public void setTextLayoutParams(ConstraintLayout.LayoutParams params) {
        if (contentText != null) {
            contentText.setLayoutParams(params);
        }
    }

    /**
     * The value is in dp. It has no effect until updateLayout has fetched textLayoutParams.
     */
    public void setTextTopMargin(int marginTop) {
        if (textLayoutParams != null) {
            textLayoutParams.topMargin = BitmapUtils.dpToPx(this, marginTop);
            setTextLayoutParams(textLayoutParams);
        }
    }

    /**
     * The transition is set after super.finish() so that it applies to this exit: the style's
     * animations for origin, and none otherwise.
     */
    @Override
    public void finish() {
        super.finish();
        if (mUiType == UI_TYPE_ORIGIN_OS) {
            overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColdStartAnalyzer.onActivityLaunch(this);
        LogUtil2.d(TAG, "VivoFirstOpenNfcActivity onCreate()");
        // Ends before any layout is set, so no views exist and onDestroy still sends the dismiss
        // report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            LogUtil2.d(TAG, "< android 14 ,finish...");
            finish();
            return;
        }
        if (!VivoNfcAdapter2.getInstance().getFirstOpenNfcState()) {
            LogUtil2.d(TAG, "firstOpenNfcState is false ,finish...");
            finish();
            return;
        }
        // Order matters here. The theme and layout come first, and the resource load runs in the
        // background while the views are being found. The animation is posted back to the main
        // thread, which by then has finished onCreate.
        applyTheme();
        showDialogAsync();
        VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(DIALOG_ID);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.d(TAG, "VivoFirstOpenNfcActivity onDestroy()");
        if (mDisplayManager != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
        // Sent after the listener is removed, so no more display callbacks can relayout a
        // destroyed activity.
        clearDialogState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animationView != null) {
            // Paused here and resumed in onResume, so playback keeps its position across a brief
            // pause.
            animationView.pauseAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same transition rule as finish, applied when the activity becomes visible.
        if (mUiType == UI_TYPE_ORIGIN_OS) {
            overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
        } else {
            overridePendingTransition(0, 0);
        }
        // The style runs before the layout, and both run on every resume. This means changes made
        // while the activity was in the background, such as night mode or rotation, are picked up.
        applyWindowStyle();
        updateLayout();
        if (animationView != null) {
            animationView.resumeAnimation();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (animationView != null) {
            // Cancelled on stop, which halts playback while the activity is not visible.
            animationView.cancelAnimation();
        }
    }

}
