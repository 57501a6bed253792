/*
 * Exercises the stored swing mode and choose mode settings, and GlobalCardEngine's choice of
 * current AID, under Robolectric. Single-card mode returns the chosen default, and an NFC service
 * without meta-data falls back to the last swiped AID. The last test requires that a default-card
 * refresh does not throw when the card table holds another account's wallet.
 */
package app.nfc.aid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.nfc.db.NfcDpDbHelper;

import com.vivo.pay.application.StartWork;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import host.SeStandIns;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The swing mode and choose mode settings, and how the card engine picks the current card from
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class CardEngineSettingsTest {

    @Test
    public void swingModeIsStoredAndMissingModeBecomesList() {
        // 1 is the value read before anything has been stored in this test's fresh environment.
        assertEquals(1, SwingModeController.getSwingMode());
        SwingModeController.setSwingMode(2);
        assertEquals(2, SwingModeController.getSwingMode());
        // The string form is not the number itself: mode 2 gives "1".
        assertEquals("1", SwingModeController.swingModeToString(2));
    }

    @Test
    public void singleCardModeUsesTheChosenDefaultCard() {
        GlobalCardEngine engine = GlobalCardEngine.getInstance();
        // The active and default AIDs are set on the engine before the mode, so the checks show
        // the mode's chosen AID taking precedence over them.
        engine.setActiveAid("A0000006320101050113581058000000");
        engine.setDefaultAid("A00000063201010510000100");
        ChooseModeSettings.setChooseCardMode(1);
        ChooseModeSettings.setDefaultChooseAid("A000000632020101");
        // outside the settings page the default of single-card mode is kept
        engine.setDefaultAid("A00000063201010510000200");

        // With false, the chosen default is returned even though setDefaultAid ran later; with
        // true, the active AID is returned instead.
        assertEquals("A000000632020101", GlobalCardEngine.getCurrentAid(false));
        assertEquals("A0000006320101050113581058000000", GlobalCardEngine.getCurrentAid(true));
        assertEquals("A000000632020101", engine.getDefaultSelectAid());
    }

    @Test
    public void anNfcServiceWithoutMetaDataLeavesTheCurrentCardToTheLastSwipedOne() {
        // The phone's NFC service declares no meta-data (no "new features" string).
        PackageInfo nfc = new PackageInfo();
        nfc.packageName = "com.android.nfc";
        nfc.applicationInfo = new ApplicationInfo();
        nfc.applicationInfo.packageName = "com.android.nfc";
        // Installed through the shadow package manager, so the engine finds the package but reads
        // no meta-data from it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(nfc);
        ChooseModeSettings.setChooseCardMode(0);

        assertEquals(GlobalCardEngine.getInstance().getLastSwipeRealAid(), GlobalCardEngine.getCurrentAid(false));
    }

    @Test
    public void aWalletOfAnotherAccountDoesNotStopTheDefaultCardRefresh() throws Exception {
        StartWork.awaitCplc();
        Application app = RuntimeEnvironment.getApplication();
        PayAccountUtils.resetAccountVersion();
        Bundle data = new Bundle();
        data.putString("openid", "open-engine");
        Account user = new Account("engine", "BBKOnLineService");
        // This account's openid differs from the wallet's openid, which is the mismatch this test
        // covers.
        AccountManager.get(app).addAccountExplicitly(user, null, data);
        // The digital-currency wallet another account opened on this phone stays in the card table.
        NfcDpDbHelper.getInstance().clearAll();
        DpCardItem wallet = new DpCardItem();
        wallet.instAid = SeStandIns.DCEP;
        wallet.walletId = "3100000000001234";
        wallet.openid = "openid-of-another-account";
        NfcDpDbHelper.getInstance().insertOrUpdate(wallet);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // The card-data sync refreshes the default card on a worker thread; a throw fails get().
            worker.submit((Callable<Void>) () -> {
                GlobalCardEngine.getInstance().refreshDefaultCardFromEse();
                return null;
            }).get();
        } finally {
            // Cleanup runs even when get() throws: the worker is shut down, the wallet row is
            // removed and the added account is removed.
            worker.shutdown();
            NfcDpDbHelper.getInstance().clearAll();
            AccountManager.get(app).removeAccountExplicitly(user);
        }
    }
}
