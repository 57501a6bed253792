package com.vivo.pay.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.pay.base.common.event.AccountLoginEvent;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.service.QuickAccessWalletService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J1: the start work of AppApplication, which the Application registers first: the wallet app's
 * install and removal switch this app's quick-access wallet service, and a login reaches the
 * account listener, which stores the account's ids and announces the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    private final List<AccountLoginEvent> logins = new ArrayList<>();

    @Subscribe
    public void onLogin(AccountLoginEvent event) {
        logins.add(event);
    }

    @Test
    public void theWalletAppsInstallAndRemovalSwitchTheQuickAccessService() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName service = new ComponentName(app, QuickAccessWalletService.class);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.vivo.wallet")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(service));

        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.vivo.wallet";
        shadowOf(pm).installPackage(wallet);
        // Another package's change is not the receiver's.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(service));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.vivo.wallet")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(service));
    }

    @Test
    public void aLoginStoresTheAccountIdsAndAnnouncesIt() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            Bundle data = new Bundle();
            data.putString("openid", "open-start");
            data.putString("vivotoken", "token-start");
            AccountManager.get(app).addAccountExplicitly(new Account("erin", "BBKOnLineService"), null, data);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
            AccountManager.get(app).removeAccountExplicitly(new Account("erin", "BBKOnLineService"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, logins.size());
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        assertEquals("open-start", prefs.getValue("exit_openId", ""));
        assertEquals("token-start", prefs.getValue("exit_userToken", ""));
    }
}
