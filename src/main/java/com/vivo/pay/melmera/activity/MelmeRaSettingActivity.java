/*
 * Settings screen for NFC swipe. onCreate sets isNfcMode from device support and then calls
 * initViews. initViews wires the toolbar and reads the intent flags that control highlighting. It
 * then sets the NFC switch row and chooses which rows to show based on SE availability and NFC
 * state. Every switch change goes through applyNfcSwitch, which updates settingsFlags, resets NFC
 * state, stores the double-click setting and sends a report. onResume refreshes visibility on
 * later resumes, reapplies the theme and updates the row click listener for accessibility. finish
 * posts a CardSpec event when both flag bits are set.
 */
package com.vivo.pay.melmera.activity;

import app.card.bridge.data.state.CardSpec;
import app.wallet.nfc.melmera.R;
import app.device.FastClickGuard;
import app.services.DpCardDaoProvider;
import melmera.util.MelmeRaUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.VToolbarListener;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.helpers.SwipeSwitchUtils;
import com.vivo.pay.base.common.resource.NfcSettingEvent;
import com.vivo.pay.base.common.resource.NfcUtils;
import com.vivo.pay.base.common.responsive.WalletNestedScrollView;
import com.vivo.pay.base.common.util.AccessibilityUtils;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NestedScrollBlurUtils;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.base.common.view.NfcNestedScrollLayout;
import com.vivo.pay.melmera.view.HighlightAnimator;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MelmeRaSettingActivity extends MelmeRaBaseActivity implements View.OnClickListener {
    private LinearLayout contentLayout;
    private VLoadingMoveBoolButton nfcSwitch;
    private VListContent nfcSwitchItem;
    private VListContent swipeModeItem;
    private VListContent helpItem; // 帮助与反馈
    private VListContent autoSwitchItem;
    private VListContent swipeVerifyItem; // 刷选校验
    private boolean isNfcMode;

    private VToolbar toolbar;
    private WalletNestedScrollView scrollView;
    private RelativeLayout backgroundLayout;

    private static final String TAG = "MelmeRaSettingActivity";

    private static final String REPORT_NFC_SETTING_EVENT = "683|002|01|252";
    /**
     * Bit field: the intent extra "swing_to_settings_from" ORs in bits, bit 0x01 asks for the
     * highlight, and bit 0x02 is set while the switch was last turned off.
     */
    private int settingsFlags = 0;
    private static final int FLAG_HIGHLIGHT_NFC_SWITCH = 0x01;
    private static final int FLAG_RECREATE = 0x02;
    private static final int FLAG_RETURN_NOTIFY = 0x03;
    private boolean hasResumed = false;

    /**
     * Every bit of flag must be set; for example, with settingsFlags 0x01, hasFlag(0x03) is false
     * because 0x01 & 0x03 is 0x01.
     */
    private boolean hasFlag(int flag) {
        return (settingsFlags & flag) == flag;
    }

    private void applyTheme() {
        applyMargins(contentLayout);
        applyListContentStyle(nfcSwitchItem, autoSwitchItem, swipeModeItem, swipeVerifyItem, helpItem);
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), getThemeColorRes()));
        }
    }

    /**
     * The same color resource is used for the toolbar, the navigation bar and the page background,
     * so all three match.
     */
    private int getThemeColorRes() {
        return ThemeIconHelper.getInstance().isRomVersionSupported() ? R.color.vigour_surface_bg_color_light : R.color.vigour_window_bk;
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setToolbarBackground(toolbar, getThemeColorRes());

        toolbar.setTitleMode(2, true);
        toolbar.setTitle(getString(R.string.melmera_setting_title));
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.bringToFront();
        toolbar.setVToolbarBlureAlpha(0);
        toolbar.setFitSystemHeightByWindowInsets(true);
        toolbar.setHeightChangeCallback(new VToolbarListener() {
            @Override
            public void onHeightChanged(int vtoolbarHeight, int toolbarTopInScreen) {
                // toolbarTopInScreen, not vtoolbarHeight, is passed on, and the update is posted
                // to the scroll view so it runs on a later UI pass.
                scrollView.post(() -> updateToolbarHeight(toolbarTopInScreen));
            }

            private void updateToolbarHeight(int height) {
                LogUtil2.d(TAG, "callbackVToolbarHeightChange vtoolbarHeight: " + height);
                // Clipping is turned off and the top padding equals the toolbar offset, so content
                // starts below the toolbar but can still draw behind it while scrolling.
                ViewUtils.setClipChildren(scrollView, false);
                ViewUtils.setPaddingTop(scrollView, height);
                scrollView.scrollBy(0, -height);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }

    private void initViews() {
        backgroundLayout = findViewById(R.id.bridge);
        NfcNestedScrollLayout nestedScrollLayout = findViewById(R.id.nfc_nested_scroll_layout);
        contentLayout = findViewById(R.id.content_container);
        scrollView = (WalletNestedScrollView) findViewById(R.id.scroll_view);

        nfcSwitchItem = (VListContent) findViewById(R.id.nfc_swipe_switch);
        autoSwitchItem = (VListContent) findViewById(R.id.nfc_swipe_auto_switch);
        swipeModeItem = (VListContent) findViewById(R.id.device_swipe_mode);
        swipeVerifyItem = (VListContent) findViewById(R.id.swipe_verify);
        helpItem = (VListContent) findViewById(R.id.self_service);
        scrollView.setViewIndent(true);

        if (!ThemeIconHelper.getInstance().isRomVersionSupported()) {
            autoSwitchItem.resetState();
            swipeModeItem.resetState();
            swipeVerifyItem.resetState();
            helpItem.resetState();
        }

        // Every later switch read and write goes through this view taken from the row.
        nfcSwitch = (VLoadingMoveBoolButton) nfcSwitchItem.getSwitchView();

        initToolbar();
        // showNfcGuide merges the intent extra into settingsFlags, so it has to run before
        // anything calls hasFlag.
        showNfcGuide(nfcSwitchItem);
        // updateVisibility sets the switch's first checked state before the change listener below
        // is attached.
        updateVisibility();
        // Runs after updateVisibility because the description depends on nfcSwitch.isChecked().
        updateContentDescription();

        nfcSwitch.setFocusable(false);
        nfcSwitch.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton compoundButton, boolean isChecked) {
                applyNfcSwitch(isChecked);
            }
        });

        // On NFC devices, swipe mode depends on SE availability and the auto-switch row depends on
        // NFC being enabled. Click listeners are attached only to rows that are shown. Non-NFC
        // devices hide both rows.
        if (isNfcMode) {
            if (DpCardDaoProvider.getDpCardDao().isSeAvailable()) {
                swipeModeItem.setVisibility(View.VISIBLE);
                swipeModeItem.setOnClickListener(this);
            } else {
                swipeModeItem.setVisibility(View.GONE);
            }

            if (DpCardDaoProvider.getDpCardDao().isNfcEnabled()) {
                autoSwitchItem.setVisibility(View.VISIBLE);
                autoSwitchItem.setTitle(SwipeSwitchUtils.getSwipeTipText());
                autoSwitchItem.setOnClickListener(this);
            } else {
                autoSwitchItem.setVisibility(View.GONE);
            }
        } else {
            swipeModeItem.setVisibility(View.GONE);
            autoSwitchItem.setVisibility(View.GONE);
        }
        swipeVerifyItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
    }

    private void toggleNfcSwitch(View v) {
        // Used only when touch exploration is active: it flips the switch, rebuilds the spoken
        // description and applies the new state.
        nfcSwitch.setChecked(!nfcSwitch.isChecked());
        updateContentDescription();
        applyNfcSwitch(nfcSwitch.isChecked());
    }

    private void updateRowClickListener() {
        if (nfcSwitchItem == null) return;

        // Without touch exploration the user taps the switch itself. With it, the whole row
        // toggles. Because this runs on every onResume, it follows changes to the accessibility
        // setting.
        if (!AccessibilityUtils.isTouchExplorationActive()) {
            nfcSwitchItem.setOnClickListener(null);
        } else {
            nfcSwitchItem.setOnClickListener(this::toggleNfcSwitch);
        }
    }

    private void applyNfcSwitch(boolean isChecked) {
        // Bit 0x02 tracks the last change: turning the switch off sets it, turning it on clears
        // it.
        if (isChecked) {
            settingsFlags = settingsFlags & ~FLAG_RECREATE;
        } else {
            settingsFlags = settingsFlags | FLAG_RECREATE;
        }

        DpCardDaoProvider.getDpCardDao().resetNfcState();

        NfcUtils.setNfcDoubleClickEnabled(isChecked);
        Map<String, String> params = new HashMap<>();
        params.put("button_name", getString(R.string.melmera_setting_nfc_switch));
        // is_nfc is "1" on NFC devices and "2" otherwise; switch_status is "1" for on and "0" for
        // off.
        params.put("is_nfc", isNfcMode ? "1" : "2");
        params.put("switch_status", isChecked ? "1" : "0");
        DataReportHelper.reportTraceEvent(REPORT_NFC_SETTING_EVENT, params, 1);
    }

    private void showNfcGuide(VListContent nfcSwitch2) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0 and leaves the flags unchanged. For example, an extra of 1
            // sets only the highlight bit.
            settingsFlags = settingsFlags | intent.getIntExtra("swing_to_settings_from", 0);
        }
        if (!hasFlag(FLAG_HIGHLIGHT_NFC_SWITCH)) {
            return;
        }

        // 高亮显示 NFC 开关
        new HighlightAnimator(getApplicationContext()).highlight(nfcSwitch2, true);
    }

    private void updateContentDescription() {
        // Joins the on/off state, the row title, the subtitle and the switch hint with no
        // separators.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(nfcSwitch.isChecked() ? R.string.accessibility_switch_on : R.string.accessibility_switch_off));
        sb.append(nfcSwitchItem.getTitleView().getText()).append(nfcSwitchItem.getSubtitleView().getText());
        sb.append(getString(R.string.accessibility_move_bool_button));
        nfcSwitchItem.setContentDescription(sb.toString());
    }

    private void updateVisibility() {
        int nfcSwitchItemVisibility = View.GONE;
        // The row is shown only on an NFC device with the feature enabled, or on a non-NFC device
        // with the feature disabled. In every other case it stays hidden and the switch state is
        // not touched.
        if ((isNfcMode && MelmeRaUtils.isFeatureEnabled()) || (!isNfcMode && MelmeRaUtils.isFeatureDisabled())) {
            boolean isChecked;
            int doubleClickSetting;
            // 仅在 NFC 机型且双击设置既不是 0 也不是 1 时读取双击开关
            if (isNfcMode
                    && (doubleClickSetting = MelmeRaUtils.getNfcDoubleClickSetting()) != 0
                    && doubleClickSetting != 1) {
                // Example: a double-click setting of 0 or 1 gives false, while any other value,
                // such as 2, uses isDoubleNfcSupported.
                isChecked = MelmeRaUtils.isDoubleNfcSupported();
            } else {
                isChecked = false;
            }
            // The switch shows on if either the device check or the stored double-click flag is
            // true.
            nfcSwitch.setChecked(isChecked || NfcUtils.isNfcDoubleClickEnabled());
            nfcSwitchItemVisibility = View.VISIBLE;
        }
        nfcSwitchItem.setVisibility(nfcSwitchItemVisibility);

        // Repeats the swipe-mode condition from initViews, so a later resume picks up changes in
        // SE availability.
        int deviceSwipeModeVisibility = (isNfcMode && DpCardDaoProvider.getDpCardDao().isSeAvailable()) ? View.VISIBLE : View.GONE;
        swipeModeItem.setVisibility(deviceSwipeModeVisibility);
    }

    private void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        scrollToTop();
    }

    @Override
    public void finish() {
        // For example, an extra of 1 followed by turning the switch off gives 0x03, so the
        // CardSpec event is posted. Turning the switch back on clears 0x02 and stops it.
        if (hasFlag(FLAG_RETURN_NOTIFY)) {
            EventBus.getDefault().post(new CardSpec());
        }
        super.finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nfcBtnStatusChange(NfcSettingEvent event) {
        // 把开关置为事件中的状态
        if (event == null || event.getEnabled() == nfcSwitch.isChecked()) {
            return;
        }
        try {
            nfcSwitch.setChecked(event.getEnabled());
        } catch (Exception e) {
            LogUtil2.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rapid taps return before any navigation or report.
        if (FastClickGuard.isRapidTapDefault()) return;
        // An id outside the four below leaves item empty, and the report is still sent with an
        // empty button_name.
        String item = "";

        if (id == R.id.nfc_swipe_auto_switch) {
            item = SwipeSwitchUtils.getSwipeTipText();
            try {
                Intent intent = new Intent();
                intent.setAction("vivo.intent.action.NFC_BASEAPP_AUTO_SWITCH");
                startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e(TAG, "start setting activity faild: " + e);
            }
        } else if (id == R.id.device_swipe_mode) {
            item = getString(R.string.melmera_dafault_device_swipe);
            try {
                Intent intent = new Intent();
                intent.setAction("vivo.intent.action.NFC_BASEAPP_SIWPE_MODE_SETTING");
                startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e(TAG, "start setting activity faild: " + e);
            }
        } else if (id == R.id.swipe_verify) {
            item = getString(R.string.melmera_setting_swipe_verify);
            try {
                Intent intent = new Intent();
                // Only this launch is limited to one package. The other two actions resolve
                // against any package.
                intent.setPackage("com.vivo.nfcbaseapp");
                intent.setAction("vivo.intent.action.NFC_BASEAPP_SWIPE_VERIFY_ACTIVITY");
                startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e(TAG, "start setting activity faild: " + e);
            }
        } else if (id == R.id.self_service) {
            item = getString(R.string.melmera_setting_help);
            CommonHelpers.goToWalletMelmeRa(this);
        }

        // Every accepted click is reported, even if starting the activity failed, together with
        // the current switch state.
        Map<String, String> params = new HashMap<>();
        params.put("button_name", item);
        params.put("is_nfc", isNfcMode ? "1" : "2");
        params.put("switch_status", nfcSwitch.isChecked() ? "1" : "0");
        DataReportHelper.reportTraceEvent(REPORT_NFC_SETTING_EVENT, params, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentStatusBar();
        setNavigationBarTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_bag_setting);
        
        configureNavigationBar(findViewById(R.id.bridge), false, getThemeColorRes(), getThemeColorRes());

        // Must be set before initViews, because initViews and updateVisibility branch on it.
        isNfcMode = PropertyUtil.isNfcSupportedOnDevice();
        LogUtil2.d(TAG, "onCreate== mModelType:   " + isNfcMode);
        initViews();
        DataReportHelper.reportTraceEvent("683|001|02|252", null, 1);

        // 添加NestedScrollView的模糊滚动监听
        NestedScrollBlurUtils.attachBlurScrollListener(scrollView, toolbar);
    }

    @Override
    public boolean shouldApplyIconTint() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.d(TAG, "onResume");

        // 首次进入时 initViews 已刷新过，之后回到前台时再刷新
        if (hasResumed) {
            updateVisibility();
        }
        hasResumed = true;
        // The theme and the row click listener are reapplied on every resume, including the first.
        applyTheme();
        updateRowClickListener();
    }
}
