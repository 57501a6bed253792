/*
 * Swipe settings screen that styles the system bars for night or day mode, inflates its layout and
 * shows rows according to feature flags from NfcFeatureConfig. onCreate sets the content view
 * before initViews looks up the title and the rows, since those lookups need the inflated layout.
 * A tap on a row opens another screen, either by an intent action or through StartActUtils, and
 * then reports a trace event carrying the tapped row's name.
 */
package com.vivo.pay.melmera.activity;

import shared.lib.cardbag.res.ColorIds;
import shared.lib.cardbag.res.DrawableIds;
import shared.lib.cardbag.res.ViewIds;
import shared.lib.cardbag.res.StringIds;
import shared.lib.cardbag.res.LayoutIds;
import shared.lib.cardbag.res.nfc.NfcFeatureConfig;
import app.device.FastClickGuard;
import app.device.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.base.common.resource.CommonTitleView;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.StartActUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/melmera/SwipeSettingActivity")
public class SwipeSettingActivity extends MelmeRaBaseActivity implements View.OnClickListener {

    /**
     * Result of NfcDeviceUtils.isSupportEseOrLowCost, fetched once in onCreate after the layout is
     * set.
     */
    private boolean modelType;

    /**
     * Sends this page's trace event with no parameter map; it is called once, at the end of
     * onCreate.
     */
    private void reportExposure() {
        DataReportHelper.reportTraceEvent("717|001|02|252", null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode drops the translucent status flag, clears the light-status-bar bit so the
        // icons draw light, keeps the layout fullscreen and sets explicit bar colors. Day mode
        // replaces all UI flags with light status and navigation bars.
        if (NightModeUtils.isNightUiMode(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility((getWindow().getDecorView().getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(ColorIds.titleBackground));
            getWindow().setNavigationBarColor(getResources().getColor(ColorIds.navigationBar));
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(ColorIds.statusBar), true);
        }
        // Clears the window background, so only the content layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(LayoutIds.activitySwipeSetting);
        modelType = NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost();
        LogUtil2.d("SwipeSettingActivity", "onCreate== mModelType:   " + modelType);
        initViews();
        reportExposure();
    }

    /**
     * Each optional row is shown and made clickable only when its feature flag is on. Hidden rows
     * get no listener, so onClick never receives their ids. The more-settings and verification
     * rows always get the listener.
     */
    private void initViews() {
        initTitleBar();
        View mSwipeModeSwiperMode = findViewById(ViewIds.swipeModeLayout);
        if (NfcFeatureConfig.getInstance().isSwipeModeSupported()) {
            mSwipeModeSwiperMode.setVisibility(View.VISIBLE);
            mSwipeModeSwiperMode.setOnClickListener(this);
        } else {
            mSwipeModeSwiperMode.setVisibility(View.GONE);
        }

        View mSmartSwitchLayout = findViewById(ViewIds.smartSwitchLayout);
        if (NfcFeatureConfig.getInstance().isSmartSwitchSupported()) {
            mSmartSwitchLayout.setVisibility(View.VISIBLE);
            mSmartSwitchLayout.setOnClickListener(this);
        } else {
            mSmartSwitchLayout.setVisibility(View.GONE);
        }

        findViewById(ViewIds.moreSettingLayout).setOnClickListener(this);
        findViewById(ViewIds.swipeVerifyLayout).setOnClickListener(this);
        View mScreenProtectLayout = findViewById(ViewIds.screenProtectLayout);
        if (NfcFeatureConfig.getInstance().isScreenProtectSupported()) {
            mScreenProtectLayout.setVisibility(View.VISIBLE);
            mScreenProtectLayout.setOnClickListener(this);
        } else {
            mScreenProtectLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        CommonTitleView mTitleView = (CommonTitleView) findViewById(ViewIds.titleView);
        mTitleView.setBackgroundColor(getResources().getColor(ColorIds.titleBackground));
        mTitleView.setMiddleTextColor(ColorIds.titleText);
        mTitleView.setMiddleText(StringIds.swipeSettingTitle);
        if (NightModeUtils.isNightModeEnabled(this)) {
            mTitleView.setLeftImageDrawable(getResources().getDrawable(DrawableIds.backIconNight));
        } else {
            mTitleView.setLeftImageDrawable(getResources().getDrawable(DrawableIds.backIcon));
        }
        mTitleView.setRightTextEnable(false);
        // The back arrow closes this screen by finishing the activity.
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.d("SwipeSettingActivity", "onResume");
    }

    /**
     * The checks are independent ifs matched on the view id. name stays empty when no row id
     * matches, yet a trace event is still sent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        String name = "";
        if (id == ViewIds.swipeModeLayout) {
            name = getString(StringIds.swipeModeName);
            // A failed launch, such as no activity handling the action, is caught and logged
            // instead of crashing the screen.
            try {
                Intent intent = new Intent();
                intent.setAction("vivo.intent.action.NFC_BASEAPP_SIWPE_MODE_SETTING");
                startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e("SwipeSettingActivity", "start setting activity faild: " + e);
            }
        }
        if (id == ViewIds.smartSwitchLayout) {
            name = getString(StringIds.smartSwitchName);
            try {
                Intent intent = new Intent();
                intent.setAction("vivo.intent.action.NFC_BASEAPP_AUTO_SWITCH");
                startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e("SwipeSettingActivity", "start setting activity faild: " + e);
            }
        }
        if (id == ViewIds.swipeVerifyLayout) {
            name = getString(StringIds.swipeVerifyName);
            Intent intent = new Intent();
            // Restricts the intent to one package, so only that app's activity can handle the
            // action.
            intent.setPackage("com.vivo.nfcbaseapp");
            intent.setAction("vivo.intent.action.NFC_BASEAPP_SWIPE_VERIFY_ACTIVITY");
            startActivity(intent);
        }
        if (id == ViewIds.moreSettingLayout) {
            name = getString(StringIds.moreSettingName);
            // When isRapidTap reports a rapid tap, settings are not opened, but the button name is
            // still set and reported.
            if (!FastClickGuard.isRapidTap()) {
                StartActUtils.openSettings(this);
            }
        }
        // The event carries the row's localized name under button_name, or an empty string if no
        // row matched.
        Map<String, String> map = new HashMap<String, String>();
        map.put("button_name", name);
        DataReportHelper.reportTraceEvent("717|002|01|252", map, 1);
    }
}
