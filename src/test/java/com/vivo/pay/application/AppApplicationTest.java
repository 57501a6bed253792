/*
 * Tests the application's start work under Robolectric, which builds the application anew for each
 * test. Package broadcasts for the wallet package switch the QuickAccessWalletService component.
 * StartWork.awaitCplc() waits for the CPLC that the start reads. Adding an account in
 * AccountManager leads, through EventBus, to an AccountLoginEvent and a CardListLoadedEvent, which
 * this test class receives after registering itself; the card-list request recorded on
 * BackendServer must then carry the CPLC, the device tag and the account's openid.
 * PlanJoinedApplication sets the plan setting before the start runs, so a reported event reaches
 * SdkEndpoints. tearDown resets the singletons that survive between tests.
 */
package com.vivo.pay.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.provider.Settings;

import app.card.init.db.BusCardDbHelper;
import app.card.nfc.wallet.event.CardListLoadedEvent;
import app.http.ServiceHolder;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.nfcbaseapp.NfcBaseApplication;
import com.vivo.pay.base.common.event.AccountLoginEvent;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.service.QuickAccessWalletService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.SeStandIns;
import server.BackendServer;
import server.SdkEndpoints;

/**
 * The start work of AppApplication, which the Application registers first: the wallet app's
 * install and removal switch this app's quick-access wallet service; the start reads the CPLC from
 * the secure element into the prefs and tags the device by its NFC properties (an eSE phone); a
 * login reaches the account listener, which stores the account's ids, announces the login and
 * updates the card data, whose requests carry the CPLC and the tag; the user-experience plan the
 * start reads switches the event reports on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /**
     * Filled on EventBus's delivery thread while the test is registered; the test expects exactly
     * one login.
     */
    private final List<AccountLoginEvent> logins = new ArrayList<>();
    /**
     * Count of one: released by the first CardListLoadedEvent. The card update can finish off the
     * main looper, so the test waits on the latch with a timeout instead of only idling.
     */
    private final CountDownLatch cardsLoaded = new CountDownLatch(1);

    @Subscribe
    public void onLogin(AccountLoginEvent event) {
        logins.add(event);
    }

    @Subscribe
    public void onCardsLoaded(CardListLoadedEvent event) {
        cardsLoaded.countDown();
    }

    /** The prefs helper, the card tables and the HTTP service outlive the test environment. */
    @After
    public void tearDown() {
        // Removes the consent flag the login test set, so the next test starts in the first-run
        // state.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("isfirstshow");
        MifareCardDbHelper.getInstance().clearAllCards();
        BusCardDbHelper.getInstance().clearBusCards();
        // Drops the held HTTP service so the next test does not reuse this test's client.
        ServiceHolder.setService(null);
    }

    /** An Application started on a phone whose user joined the user-experience plan. */
    public static class PlanJoinedApplication extends NfcBaseApplication {
        @Override
        public void onCreate() {
            // This must come before super.onCreate(), because the start reads the plan setting
            // there.
            Settings.System.putInt(getContentResolver(), "user_experience_improve_plan", 1);
            super.onCreate();
        }
    }

    @Test
    public void theWalletAppsInstallAndRemovalSwitchTheQuickAccessService() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName service = new ComponentName(app, QuickAccessWalletService.class);

        // Removing the wallet package, which is not installed at this point, is expected to leave
        // the service enabled.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.vivo.wallet")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(service));

        // Installs the wallet package in the shadow PackageManager so that the ADDED broadcasts
        // below find it present.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.vivo.wallet";
        shadowOf(pm).installPackage(wallet);
        // Another package's change is not the receiver's.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(service));

        // The wallet package itself being added disables this app's quick-access service.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.vivo.wallet")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(service));
    }

    @Test
    public void theStartReadsTheCplcAndALoginStoresTheAccountIdsAndUpdatesTheCardData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        // Waits until the start has read the CPLC, which must equal SeStandIns.CPLC.
        String cplc = StartWork.awaitCplc();
        assertEquals(SeStandIns.CPLC, cplc);
        // The user went past the first-run consent, after which a login updates the card data.
        prefs.put("isfirstshow", false);
        // Lower bound for the x-request-time header, which is compared as epoch milliseconds.
        long start = System.currentTimeMillis();
        // Registers before the account is added, so the login and card events cannot be posted
        // before anyone is listening.
        EventBus.getDefault().register(this);
        try {
            Bundle data = new Bundle();
            data.putString("openid", "open-start");
            data.putString("vivotoken", "token-start");
            // The userdata keys "openid" and "vivotoken" are what the listener stores; the account
            // type must be the one it watches.
            AccountManager.get(app).addAccountExplicitly(new Account("erin", "BBKOnLineService"), null, data);
            // Delivers account-change callbacks that were queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cardsLoaded.await(30, TimeUnit.SECONDS));
        } finally {
            // Unregisters and removes the account even when the wait fails, so later tests start
            // logged out; the idle delivers the removal.
            EventBus.getDefault().unregister(this);
            AccountManager.get(app).removeAccountExplicitly(new Account("erin", "BBKOnLineService"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still exactly one login event after the removal.
        assertEquals(1, logins.size());
        // The ids are stored under the exit_ keys, and the empty defaults make a missing value
        // fail.
        assertEquals("open-start", prefs.getValue("exit_openId", ""));
        assertEquals("token-start", prefs.getValue("exit_userToken", ""));
        BackendServer.Request cards = BackendServer.get().lastRequest("/nfc/b/card/memberCards/list/v7");
        assertTrue(Long.parseLong(cards.headers.get("x-request-time")) >= start);
        assertEquals(cplc, cards.params.get("cplc"));
        // "1" is the NFC tag the start derived for this run's device properties.
        assertEquals("1", cards.params.get("nfcStatus"));
        assertEquals("open-start", cards.params.get("openid"));
    }

    @Test
    @Config(application = PlanJoinedApplication.class)
    public void theUserExperiencePlanReadAtTheStartSwitchesTheReportsOn() throws Exception {
        SdkEndpoints stats = SdkEndpoints.get();
        // Clears events recorded by earlier starts, so the single event counted below is this
        // report's.
        stats.clear();
        DataReportHelper.reportEvent("00032|033", Collections.singletonMap("card", "transit"));
        List<JSONObject> events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        // Polls up to 600 times with a 50 ms sleep, about 30 s in all, idling the main looper each
        // round because the report is sent asynchronously.
        for (int i = 0; i < 600 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        }
        assertEquals(1, events.size());
        assertEquals("00032|033", events.get(0).getString("event_id"));
    }
}
