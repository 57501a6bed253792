/*
 * Checks login state as read from the platform AccountManager. With no account of type
 * BBKOnLineService the user is logged out. With one, the openid, name and token come from its user
 * data, and the member number and wallet token are read from Base64 values stored under keys
 * ending in that openid. setUp waits for the start work's CPLC reading and resets the account SDK
 * and the stored account version, so each test starts logged out.
 */
package com.vivo.wallet.base.account.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import app.common.lib.base.device.VThemeModeUtils;

import com.evmerel.account.base.AccountSdkReset;
import com.vivo.ic.BaseLib;
import com.vivo.pay.application.StartWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayAccountUtilsTest {

    private Application app;

    @Before
    public void startAsTheAppDoes() throws Exception {
        // The start reads the CPLC on worker threads; this test waits until that is done.
        StartWork.awaitCplc();
        app = RuntimeEnvironment.getApplication();
        BaseLib.init(app, "nfcbaseapp.");
        // Both are reset so that an account state or cached version from an earlier test does not
        // carry over.
        AccountSdkReset.fresh();
        PayAccountUtils.resetAccountVersion();
    }

    @Test
    public void loggedOutWithoutAccountAndLoggedInWithOne() {
        assertFalse(PayAccountUtils.isLoggedIn(app));
        assertNull(PayAccountUtils.getOpenid(app));
        assertNull(AccountCacheUtils.getMemberNo());

        List<Integer> updates = new ArrayList<>();
        // The listener records the length of each accounts array it receives. The test only needs
        // it to fire at least once.
        PayAccountUtils.registerAccountsUpdateListener(app, accounts -> updates.add(accounts.length));
        Bundle data = new Bundle();
        data.putString("openid", "open-1");
        data.putString("vivotoken", "token-1");
        // Adding the account notifies the update listeners through the main looper, which the idle
        // then runs.
        AccountManager.get(app).addAccountExplicitly(new Account("alice", "BBKOnLineService"), null, data);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PayAccountUtils.isLoggedIn(app));
        assertEquals("open-1", PayAccountUtils.getOpenid(app));
        assertEquals("alice", PayAccountUtils.getUserName(app));
        assertEquals("token-1", PayAccountUtils.getVivoToken(app));
        assertFalse(updates.isEmpty());

        // Both keys end with open-1, the added account's openid. The values are stored
        // Base64-encoded and are expected back decoded.
        VThemeModeUtils.getInstance().putString("com.vivo.pay.spkey.MEMBER_NO_open-1",
                Base64.encodeToString("M-1001".getBytes(), Base64.DEFAULT));
        VThemeModeUtils.getInstance().putString("com.vivo.pay.spkey.WALLET_TOKEN_open-1",
                Base64.encodeToString("wallet-9".getBytes(), Base64.DEFAULT));
        assertEquals("M-1001", AccountCacheUtils.getMemberNo());
        assertEquals("wallet-9", AccountCacheUtils.getWalletToken());
    }

    @Test
    public void anOutdatedAccountAppCountsAsLoggedOut() {
        Bundle data = new Bundle();
        data.putString("openid", "open-2");
        // Stored first: the start's account listener reads the version as soon as the account appears.
        VThemeModeUtils.getInstance().putInt("com.vivo.pay.spkey.ACCOUNT_VERSION_SP_KEY", 25);
        // The account exists with an openid, yet with the stored version 25, isLoggedIn still
        // returns false.
        AccountManager.get(app).addAccountExplicitly(new Account("bob", "BBKOnLineService"), null, data);
        assertFalse(PayAccountUtils.isLoggedIn(app));
    }
}
