/*
 * Sends the user to the card list through a deep link, making them log in first if they are not
 * logged in. onCreate sets a transparent status bar and a white navigation bar. A logged-in user
 * is sent on at once. Otherwise the activity registers on EventBus and starts login, and a
 * main-thread AccountLoginEvent later triggers the same jump. Each jump finishes this activity,
 * and a second onResume also finishes it, so the activity never stays on screen. onDestroy
 * unregisters from EventBus.
 */
package com.vivo.pay.melmera.activity;

import app.wallet.nfc.melmera.R;
import app.device.NavigationBarUtils;
import app.device.StatusBarUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.base.common.event.AccountLoginEvent;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.wallet.base.account.utils.PayAccountUtils;
import com.vivo.wallet.base.component.activity.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/melmera/JumpMelmeRaActivity")
public class JumpMelmeRaActivity extends BaseFragmentActivity {
    /**
     * Stays false until the first onResume; any later resume, such as coming back from the login
     * screen without logging in, finishes the activity.
     */
    private boolean hasOnResume = false;

    private void jumpToMelmeRaList() {
        try {
            Intent intent = new Intent();
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("nfcbaseapp");
            builder.authority("com.vivo.nfcbaseapp");
            builder.path("/melmera/MelmeRaListActivity");

            builder.appendQueryParameter("source", "com.vivo.browser");
            builder.appendQueryParameter("page", "com.vivo.pay.melmera.MelmeRaListActivity");
            builder.appendQueryParameter("bf", "1");
            builder.appendQueryParameter("ig", "2");
            builder.appendQueryParameter("tsd", "1");
            intent.setData(builder.build());
            startActivity(intent);
        } catch (Exception e) {
            // A failed start, for example when no activity resolves the URI, is only logged.
            LogUtil2.e("JumpMelmeRaActivity", "jump exception:" + e.toString());
        }
        // finish runs after the try block, so the activity closes whether or not startActivity
        // threw.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch is recorded before super.onCreate, so the measurement includes the base class
        // setup.
        ColdStartAnalyzer.onActivityLaunch(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setStatusBarTransparent(this);
        NavigationBarUtils.setNavigationBarColor2(this, ResourcesCompat.getColor(getResources(), R.color.melmera_color_white, null));
        if (PayAccountUtils.isLoggedIn(getApplicationContext())) {
            jumpToMelmeRaList();
        } else {
            // The check avoids registering the same subscriber twice if onCreate runs again on
            // this instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            PayAccountUtils.loginFromHomePage(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.d("JumpMelmeRaActivity", "onDestroy");
        // The logged-in path never registers, so unregistering only when registered covers both
        // paths.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.d("JumpMelmeRaActivity", "mHasOnResume: " + hasOnResume);
        // The first resume only sets the flag. A second resume means the user returned, for
        // example after leaving login, so the activity closes.
        if (hasOnResume) {
            finish();
        }
        hasOnResume = true;
    }

    /**
     * Delivered on the main thread, since jumpToMelmeRaList starts an activity and finishes this
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletLogonSuccess(AccountLoginEvent event) {
        LogUtil2.d("JumpMelmeRaActivity", "walletLogonSuccess");
        jumpToMelmeRaList();
    }
}
