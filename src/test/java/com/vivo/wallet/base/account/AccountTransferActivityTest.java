/*
 * Drives AccountTransferActivity under Robolectric, with a route path and a route bundle passed as
 * intent extras. When a route is present, the activity first starts the account app's launcher
 * action. Once an account of type BBKOnLineService appears in AccountManager, it starts the routed
 * activity with the bundle's extras and finishes. It waits for that account even while it is
 * stopped behind the login screen. Each test starts from a reset account SDK and account version,
 * done in the @Before method.
 */
package com.vivo.wallet.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evmerel.account.base.AccountSdkReset;
import com.vivo.ic.BaseLib;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountTransferActivityTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // BaseLib is initialised before the account SDK and PayAccountUtils are reset.
        BaseLib.init(app, "nfcbaseapp.");
        AccountSdkReset.fresh();
        PayAccountUtils.resetAccountVersion();
        AccountSdkReset.router(app);
    }

    @Test
    public void logsInThroughTheAccountAppAndReplaysTheRoute() throws Exception {
        Bundle route = new Bundle();
        // These values ride in the route bundle, and the replayed intent must carry errorMsg back
        // out.
        route.putString("errorcode", "20004");
        route.putString("errorMsg", "Session over");
        Intent intent = new Intent(app, AccountTransferActivity.class)
                .putExtra("com.vivo.pay.ikey.arouter_path", "/account/unlogon_activity")
                .putExtra("com.vivo.pay.ikey.arouter_bundle", route);
        // setup() runs create, start and resume, so the login intent has already been started when
        // this returns.
        AccountTransferActivity activity = Robolectric.buildActivity(AccountTransferActivity.class, intent).setup().get();

        // The first started activity must be the account app's launcher, targeted by package.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", login.getAction());
        assertEquals("com.evmerel.account", login.getPackage());

        Bundle data = new Bundle();
        data.putString("openid", "open-3");
        // Adding an account of this type, with an openid in its user data, is the event the
        // activity waits for.
        AccountManager.get(app).addAccountExplicitly(new Account("carol", "BBKOnLineService"), null, data);
        Intent replayed = null;
        // The replay happens asynchronously. Each round idles the main looper so posted callbacks
        // run, and gives up after 500 tries of 10 ms, which is about five seconds. If the route is
        // never replayed, replayed stays null and the assertions below fail.
        for (int i = 0; i < 500 && replayed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            replayed = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(UnLogonActivity.class.getName(), replayed.getComponent().getClassName());
        assertEquals("Session over", replayed.getStringExtra("errorMsg"));
        // After the replay the transfer screen has closed itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staysBehindTheLoginScreenAndReplaysTheRouteOnReturn() {
        Intent intent = new Intent(app, AccountTransferActivity.class)
                .putExtra("com.vivo.pay.ikey.arouter_path", "/account/unlogon_activity")
                .putExtra("com.vivo.pay.ikey.arouter_bundle", new Bundle());
        ActivityController<AccountTransferActivity> controller =
                Robolectric.buildActivity(AccountTransferActivity.class, intent).setup();
        AccountTransferActivity activity = controller.get();
        // Consumes the login intent, so the next call returns only the replayed route.
        shadowOf(activity).getNextStartedActivity();
        // Pausing and stopping stands in for the login screen covering the activity, which must
        // not finish while it is hidden.
        controller.pause().stop();
        assertFalse(activity.isFinishing());

        Bundle data = new Bundle();
        data.putString("openid", "open-4");
        AccountManager.get(app).addAccountExplicitly(new Account("dave", "BBKOnLineService"), null, data);
        // The account is added while the activity is stopped, and the route is replayed as it
        // returns to the front. A single looper idle suffices here, with no polling.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent replayed = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnLogonActivity.class.getName(), replayed.getComponent().getClassName());
    }

    @Test
    public void withoutARouteTheScreenCloses() {
        // Without the route extras the activity finishes during setup and starts nothing.
        Intent intent = new Intent(app, AccountTransferActivity.class).putExtra("unrelated", 1);
        assertTrue(Robolectric.buildActivity(AccountTransferActivity.class, intent).setup().get().isFinishing());
    }
}
