/*
 * Calls NfcCommonProvider.call with method "notify_wallet_install_status": argument "0" enables
 * the QuickAccessWalletService component and "1" disables it. A call with any other method name
 * must leave the component state alone.
 */
package com.vivo.pay.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.vivo.pay.service.QuickAccessWalletService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NfcCommonProviderTest {

    @Test
    public void theWalletInstallStateDecidesWhetherTheQuickAccessWalletIsOffered() {
        NfcCommonProvider provider = Robolectric.setupContentProvider(NfcCommonProvider.class,
                "com.vivo.nfcbaseapp.common");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName wallet = new ComponentName(RuntimeEnvironment.getApplication(),
                QuickAccessWalletService.class);

        provider.call("notify_wallet_install_status", "0", null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(wallet));

        provider.call("notify_wallet_install_status", "1", null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(wallet));

        // Argument "0" would enable the component if this method were handled. A state still
        // disabled shows the unknown method was ignored.
        provider.call("other_method", "0", null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(wallet));
    }
}
