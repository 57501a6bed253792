/*
 * Checks that Robolectric builds the Application class the manifest names, that
 * BaseApplication.getInstance() returns that same object, and that the wallet, card-repository and
 * device service providers return non-null values after start.
 */
package com.vivo.nfcbaseapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.services.DeviceServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.WalletServiceProvider;

import com.vivo.pay.base.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestStartsAndRunsItsCallbacks() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NfcBaseApplication);
        // assertSame checks identity, so a second instance of the same class would fail.
        assertSame(app, BaseApplication.getInstance());
        // What the callbacks registered can be looked up (an unregistered key fails the provider's cast).
        assertNotNull(WalletServiceProvider.getWalletService());
        assertNotNull(DpCardRepositoryProvider.getDpCardRepository());
        assertNotNull(DeviceServiceProvider.getDeviceService());
    }
}
