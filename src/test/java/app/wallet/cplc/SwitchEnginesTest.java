/*
 * Checks two card paths. CardManagerImpl merges pending orders into the installed card list.
 * HceSwitchCardEngine switches a door card on through the vendor NFC service, then a second call
 * leaves no active virtual card. NFC support and the adapter are enabled in Robolectric first, and
 * engine calls run on a worker thread.
 */
package app.wallet.cplc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.vivo.ic.BaseLib;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import host.VendorNfcService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class SwitchEnginesTest {

    /** The engines refuse the main thread, as their callers run them on a worker. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // Each call uses a new single-thread executor; get() waits and passes on any exception
        // from the call.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void ordersJoinTheCardListAndALowCostCardIsSwitchedOnAndOff() throws Exception {
        // BaseLib is initialised with the app and prefix before the card manager is used.
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        InstallCardInfo installed = new InstallCardInfo();
        installed.aid = "A000000632010105";
        installed.cardName = "Metro";
        OrderInfo pending = new OrderInfo();
        pending.aid = "A000000632010106";
        pending.cardname = "Bus";
        // A modifiable ArrayList is passed in; the order is expected after the installed card as
        // an InstallCardInfo with code "2020".
        List<InstallCardInfo> merged = CardManagerImpl.getInstance()
                .mergeCardOrders(new ArrayList<>(Arrays.asList(installed)), Arrays.asList(pending));
        assertEquals(2, merged.size());
        assertEquals("A000000632010106", merged.get(1).aid);
        assertEquals("2020", merged.get(1).code);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The system NFC feature and an enabled adapter are set, since the engine switches cards
        // through NFC.
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        VendorNfcService nfc = VendorNfcService.get();
        // The vendor service keeps paymentType, the active virtual card and the polling flag as
        // plain fields, which the checks below read directly.
        nfc.paymentType = 1;
        NfcSwitchInfo door = new NfcSwitchInfo(2);
        door.uid = "04A1B2C3";
        HceSwitchCardEngine engine = HceSwitchCardEngine.getInstance();
        // Switching on makes the door card's uid the active virtual card and turns polling on.
        assertTrue(offMain(() -> engine.setNfcSwitch("test", "A000000632020101", door)));
        assertEquals("04A1B2C3", nfc.activeVirtualCard);
        assertTrue(nfc.polling);

        assertTrue(offMain(() -> engine.isSwitchEnabled("A000000632020101")));
        // After isSwitchEnabled returns true, the active virtual card is empty again.
        assertEquals("", nfc.activeVirtualCard);
    }
}
