/*
 * Shows a bottom sheet of sharing choices over other apps, plus a quick-share button and a close
 * button. onCreate sets up the overlay window, lays out the view, sizes and colors it in
 * initDialog, and builds the item list that the horizontal RecyclerView displays. initDialog runs
 * again on focus changes and display changes, so the size and colors follow rotation and night
 * mode. While the dialog is started, an 8-second timer and a display listener are active. Picking
 * an item sends message 11/5 with that item's string. The other ways of closing go through the
 * dismiss listener, which reports dialog 11 as dismissed.
 */
package com.vivo.nfc.view;

import mifare.res.ids.DrawableIds;
import mifare.res.ids.ColorIds;
import mifare.res.ids.ViewIds;
import mifare.res.ids.LayoutIds;
import mifare.res.ids.StringIds;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.vbaseres.token.SymbolType;
import app.device.DensityUtils;
import com.vivo.nfc.ViewAccessibilityUtils;
import com.vivo.nfc.NfcMenuItem;
import com.vivo.nfc.NfcMenuAdapter;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.share.NfcHelp;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.SymbolsUtils;
import app.device.DensityUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.util.CornerRadiusHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectShareFeatureDialog extends BaseAccessibilityDialog {
    private static final String TAG ="SelectShareFeatureDialog";
    /**
     * Filled once by buildShareItems and then handed to the adapter, so items must be added before
     * setupRecyclerView runs.
     */
    private List<NfcMenuItem> shareItems = new ArrayList<>();
    Context context;
    private boolean interceptBackKey;
    private boolean applyWindowStyle;
    private boolean cancelableOnTouchOutside;
    private boolean isVivo = true;
    /**
     * Both display fields are set in onCreate and read by isPortrait and the onStart/onStop
     * listener calls.
     */
    Display display;
    DisplayManager displayManager;
    private boolean selected;
    /**
     * Cached result of isPortrait, refreshed by updateOrientation before each layout pass that
     * depends on it.
     */
    boolean portrait = false;

    TextView titleView;

    /**
     * Read once at construction. When the property is unset the default matches neither model
     * checked in initDialog.
     */
    private String productModel = SystemProperties.get("ro.vivo.product.model", "");

    /**
     * 是否显示第一个分享项，如果为true，显示第一个分享项；如果为false，不显示第一个分享项
     */
    private final boolean hasFirstItem;
    /**
     * 是否显示第二个分享项,如果为true，显示第二个分享项；如果为false，不显示第二个分享项
     */
    private final boolean hasSecondItem;
    /**
     * Stays null until setupRecyclerView runs.
     */
    private NfcMenuAdapter adapter = null;

    /**
     * 是否需要维持原来的窗口flag
     * 如果为true，不改变原来的窗口flag；如果为false，改变原来的窗口flag
     */
    private final boolean keepWindowFlags;

    /**
     * 用于对话框自动消失
     */
    Handler handler;

    /**
     * The base dialog gets WRAP_CONTENT. All the flags are only stored here; they take effect in
     * onCreate and initDialog.
     */
    public SelectShareFeatureDialog(Context context, boolean interceptBackKey,
                                    boolean applyWindowStyle, boolean cancelableOnTouchOutside, boolean isVivo, boolean selected, boolean hasFirstItem, boolean hasSecondItem, boolean keepWindowFlags) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.interceptBackKey = interceptBackKey;
        this.applyWindowStyle = applyWindowStyle;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        this.isVivo = isVivo;
        this.selected = selected;
        this.hasFirstItem = hasFirstItem;
        this.hasSecondItem = hasSecondItem;
        this.keepWindowFlags = keepWindowFlags;
        LogUtil2.d(TAG,"isVivo = "+isVivo+" --- selected = "+selected);
    }

    /**
     * Called from onCreate, onWindowFocusChanged and onDisplayChanged, so every step must be safe
     * to repeat. titleView must already be found before the first call.
     */
    private void initDialog() {
        LogUtil2.d(TAG,"init diaolog");
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        boolean nightMode = NightModeUtils.isNightModeEnabled(context);
        if (!nightMode) {
            titleView.setTextColor(Color.parseColor("#000000"));
        }
        titleView.setTypeface(Typeface.create("sans-serif-semibold", Typeface.NORMAL));
        // The helper is initialised in onCreate just before the first call here, and released by
        // the dismiss listener.
        float mRadius = CornerRadiusHelper.getInstance().getCornerRadius();
        int pxRadius = DensityUtils.dpToPx(context, mRadius);
        LogUtil2.d(TAG, "radius = " + pxRadius);
        // portrait is true when the display rotation is 90 or 270. On a small screen with one of
        // the two listed models, both orientations get a 452dp sheet at y 0. It has rounded top
        // corners and, in day mode, a 1dp border. Otherwise, when portrait is true the sheet is
        // 360dp wide, lifted 28dp, rounded on all four corners and has no border. When it is false
        // the sheet is full width at y 0 with a top-only rounding.
        if (portrait) {
            if (!isLargeScreen(context) && ("PD2178".equals(productModel) || "PD2266".equals(productModel))) {
                params.width = DensityUtils.dpToPx(context, 452f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.y = 0;
                window.setBackgroundDrawable(nightMode ? createBackgroundDrawable(pxRadius, 0, ColorIds.colorId02, 0) : createBackgroundDrawable(pxRadius, 0, ColorIds.colorId07, 1));
            } else {
                params.width = DensityUtils.dpToPx(context, 360f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.y = DensityUtils.dpToPx(context, 28f);
                window.setBackgroundDrawable(nightMode ? createBackgroundDrawable(pxRadius, pxRadius, ColorIds.colorId02, 0) : createBackgroundDrawable(pxRadius, pxRadius, ColorIds.colorId07, 0));
            }
        } else {
            if (!isLargeScreen(context) && ("PD2178".equals(productModel) || "PD2266".equals(productModel))) {
                params.width = DensityUtils.dpToPx(context, 452f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.y = 0;
                window.setBackgroundDrawable(nightMode ? createBackgroundDrawable(pxRadius, 0, ColorIds.colorId02, 0) : createBackgroundDrawable(pxRadius, 0, ColorIds.colorId07, 1));
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.y = 0;
                window.setBackgroundDrawable(nightMode ? createBackgroundDrawable(pxRadius, 0, ColorIds.colorId02, 0) : createBackgroundDrawable(pxRadius, 0, ColorIds.colorId07, 1));
            }
        }
        // On the first call from onCreate the adapter is not built yet, so dark mode reaches it
        // only on later calls, such as a focus change.
        if (adapter != null) {
            adapter.setDarkMode(nightMode);
        }
        // ORing the same bits on each repeat leaves the flags unchanged after the first pass.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

        window.setAttributes(params);

        setCanceledOnTouchOutside(cancelableOnTouchOutside);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if(window != null && applyWindowStyle) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }

        if(interceptBackKey) {
            // Returning true consumes BACK so it cannot cancel the dialog. Other keys return false
            // and keep their default handling. A repeat call replaces the earlier listener.
            setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i(TAG,"KEYCODE_BACK");
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    /**
     * Code 11 is the same dialog id used for the show and dismiss events.
     */
    private void sendShareMsg(String message) {
        LogUtil2.i(TAG, "sendShareMsg: " + message);
        VivoNfcAdapter2.getInstance().setNfcDialogClickWithData(11, 5, message);
    }

    private void setupCloseButton() {
        findViewById(ViewIds.viewId16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dismiss listener, so the radius helper is released and the
                // dismissal is reported.
                dismiss();
            }
        });
        ViewAccessibilityUtils.setDescription(findViewById(ViewIds.viewId16), context.getString(StringIds.stringId41));
        SymbolsUtils.fitSymbol(findViewById(ViewIds.viewId16),
                1060978,
                SymbolType.VTABLAYOUT_TITLE_ICON.getWght(),
                Gravity.CENTER,
                context.getColor(ColorIds.colorId06), DrawableIds.drawableId07
        );
    }

    /**
     * The first item is always enabled, the Wi-Fi item takes the selected flag, and hotspot is
     * always enabled. With hasFirstItem true, isVivo true and hasSecondItem false, the list is
     * currentContent then hotspot. With isVivo false, it holds at most currentContent and may be
     * empty.
     */
    private void buildShareItems(){
        NfcMenuItem currentContent = new NfcMenuItem(context.getString(StringIds.stringId53), DrawableIds.drawableId19, "currentContent", true);
        NfcMenuItem scanWifi = new NfcMenuItem(context.getString(StringIds.stringId55), DrawableIds.drawableId20, "wifi", selected);
        NfcMenuItem scanHotspot = new NfcMenuItem(context.getString(StringIds.stringId56), DrawableIds.drawableId21, "hotspot", true);
        if (hasFirstItem) {
            shareItems.add(currentContent);
        }
        if (isVivo) {
            if (hasSecondItem) {
                shareItems.add(scanWifi);
            }
            shareItems.add(scanHotspot);
        }
    }

    private void setDismissListener() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LogUtil2.i(TAG, "---onDismiss---");
                // Releases what onCreate set up with init().
                CornerRadiusHelper.getInstance().release();
                VivoNfcAdapter2.getInstance().dismissWalletDialog(11);
                dismiss();
            }
        });
    }

    private void configureWindow() {
        Window window = getWindow();
        // When keepWindowFlags is true the existing window flags are left as they are. The overlay
        // type is set in both cases.
        if (!keepWindowFlags) {
            NfcUtil.getInstance().setAllUserWindowsFlags(window);
        }
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    private boolean isLargeScreen(Context context) {
        // The context argument is not used; the answer comes from DeviceModeUtils alone.
        return DeviceModeUtils.isLargeScreen();
    }

    private void updateOrientation() {
        portrait = isPortrait();
        LogUtil2.d(TAG, "is portrait " + portrait);
    }

    private void setupRecyclerView() {
        RecyclerView gridRecycleView = findViewById(ViewIds.viewId35);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridRecycleView.setLayoutManager(layoutManager);
        // Built from shareItems, so buildShareItems must run first.
        adapter = new NfcMenuAdapter(context, shareItems);
        adapter.setOnItemClickListener(new NfcMenuAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, String model) {
                LogUtil2.i(TAG,"onClick: " + model);
                sendShareMsg(model);
                // The listener is cleared first, so this path skips the radius release and the
                // dismiss report that the other close paths trigger. The share message is the only
                // report here.
                setOnDismissListener(null);
                dismiss();
            }
        });
        gridRecycleView.setAdapter(adapter);
    }

    private void setupQuickShareButton() {
        findViewById(ViewIds.viewId18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开快传界面
                Intent intent = new Intent(context, NfcHelp.class);
                // NEW_TASK is needed to start an activity from a context that may not be an
                // activity. CLEAR_TASK replaces any existing task of that activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("QUICK_SHARE_KEY", "QUICK_SHARE_VALUE");
                context.startActivity(intent);
                // Unlike an item click, this keeps the dismiss listener, so the dismissal is
                // reported.
                dismiss();
            }
        });
        ViewAccessibilityUtils.setDescription(findViewById(ViewIds.viewId18), context.getString(StringIds.stringId30) + context.getString(StringIds.stringId24));
        SymbolsUtils.fitSymbol(findViewById(ViewIds.viewId18),
                1060972,
                SymbolType.VTABLAYOUT_TITLE_ICON.getWght(),
                Gravity.CENTER,
                context.getColor(ColorIds.colorId06),
                DrawableIds.drawableId06
        );
    }

    /**
     * 监听displayManager
     */
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Rotation arrives here, so orientation is re-read before the layout is redone.
            LogUtil2.i(TAG, "onDisplayChanged " + displayId);
            updateOrientation();
            initDialog();
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    };

    /**
     * 处理定时关闭逻辑
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by scheduleAutoDismiss. Dismissing here runs the dismiss listener like a
            // manual close.
            LogUtil2.i(TAG, "dialog only show 8s");
            dismiss();
        }
    };

    private void scheduleAutoDismiss() {
        // 设置自动消失
        handler.postDelayed(dismissRunnable, 8000);
    }

    private void cancelAutoDismiss() {
        // 取消自动消失
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * 根据屏幕旋转角度判断
     *
     * @return 旋转90度或270度时为true，否则为false
     */
    public boolean isPortrait() {
        if (display != null) {
            int rotation = display.getRotation();
            return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        }
        return false;
    }

    /**
     * 创建窗口背景
     *
     * @param topLeftRadius  上方两角圆角半径
     * @param topRightRadius 下方两角圆角半径
     * @return 窗口背景
     */
    private GradientDrawable createBackgroundDrawable(int topLeftRadius, int topRightRadius, int colorId, int borderWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. The first argument therefore sets both top corners and the second sets both
        // bottom corners. For example, (24, 0) gives a rounded top and square bottom.
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, topRightRadius, topRightRadius};
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The stroke uses the fill color, so a border of 1 only widens the sheet's edge in the
        // same color. A border of 0 draws none.
        gradientDrawable.setStroke(DensityUtils.dpToPx(context, borderWidth), context.getResources().getColor(colorId));
        gradientDrawable.setColor(context.getResources().getColor(colorId));
        return gradientDrawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.i(TAG, "onCreate");
        // The overlay type and flags are set before the content is added. requestWindowFeature
        // must come before setContentView or Android throws.
        configureWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.layoutId09);
        displayManager = context.getSystemService(DisplayManager.class);
        // The display must be fetched before updateOrientation, or isPortrait returns false.
        display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        titleView = findViewById(ViewIds.viewId40);
        // Caps the title at half the screen width.
        titleView.setMaxWidth(DensityUtils.getScreenWidth(context)/2);
        CornerRadiusHelper.getInstance().init();
        updateOrientation();
        initDialog();
        buildShareItems();
        setupRecyclerView();
        setupQuickShareButton();
        setupCloseButton();
        // The handler is created here on the thread that runs onCreate, ahead of onStart, which
        // posts to it.
        handler = new Handler();
        setDismissListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil2.i(TAG, "onStart");
        // Removing any pending runnable first keeps a single 8-second timer when the dialog is
        // started again.
        cancelAutoDismiss();
        scheduleAutoDismiss();
        displayManager.registerDisplayListener(displayListener, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil2.i(TAG, "onStop");
        // Unregistered here so no layout pass runs while the dialog is stopped, and the pending
        // auto-dismiss is dropped.
        displayManager.unregisterDisplayListener(displayListener);
        cancelAutoDismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initDialog();
    }

    public void showDialog() {
        // The guard stops a second show and a duplicate show event while the dialog is already
        // visible.
        if (!isShowing()) {
            show();
            LogUtil2.d(TAG, "mSelectShareFeatureDialog is show ");
            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(11);
        }
    }

}
