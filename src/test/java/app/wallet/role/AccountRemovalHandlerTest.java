/*
 * Stores a bank card, a door card and a car key, then runs AccountRemovalHandler.exitAccount and
 * waits for its wipe on the heavy-work handler. It then checks which cards are deleted and which
 * preferences are reset. NfcDeviceKind sets the device kind for each test and puts it back
 * afterwards, because the value lasts for the whole process. The cancel request is found by
 * polling the backend's last request on its path until it changes.
 */
package app.wallet.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.nfc.carkey.db.NfcCarKeyDbHelper;
import app.wallet.cplc.NfcDeviceKind;
import app.wallet.mifare.db.MifareCardDbHelper;
import banner.db.BankCardDbHelper;

import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.HeavyworkHandler;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/**
 * The account exit: the bank's union authorization is cancelled with the tokens stored at login
 * (then cleared), and the card data is wiped; door cards and car keys only on an eSE or low-cost
 * NFC phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRemovalHandlerTest {

    /**
     * Path of the cancel-authorization request, looked up on the backend.
     */
    private static final String CANCEL = "/vivopay/b/cards/cancelAuthorization/v1";

    private Application app;
    private NfcDeviceKind device;

    /**
     * Runs before each test, so both start with exactly one card of each kind.
     */
    @Before
    public void storeCards() {
        app = RuntimeEnvironment.getApplication();
        NfcBankCardInfo bank = new NfcBankCardInfo();
        bank.cardAcctNo = "6222000011112222";
        bank.aid = "A000000333010101";
        BankCardDbHelper.getInstance().updateBankCardList(Arrays.asList(bank));
        MifareCardInfo door = new MifareCardInfo();
        door.aid = "A000000632020101";
        door.cardName = "Home door";
        // The door-card table, as NfcBaseContentProvider.initComponents makes it at process start.
        NfcDbHelper.addListener(MifareCardDbHelper.getInstance());
        // onUpgrade from 0 to 0 creates the door-card table; clearAllCards then removes rows left
        // by other tests.
        MifareCardDbHelper.getInstance().onUpgrade(MifareCardDbHelper.getInstance().getDb(), 0, 0);
        MifareCardDbHelper.getInstance().clearAllCards();
        assertTrue(MifareCardDbHelper.getInstance().insertCard(door));
        CarKeyInstallCardItem key = new CarKeyInstallCardItem();
        key.aid = "A00000080948";
        key.keyType = "0";
        // Existing car keys are deleted first so exactly one remains.
        NfcCarKeyDbHelper.getInstance().deleteAll();
        NfcCarKeyDbHelper.getInstance().insertCarKey(key);
    }

    @After
    public void restoreDevice() {
        // device is null if a test failed before set; restore writes back the values set returned.
        if (device != null) {
            device.restore();
        }
    }

    /**
     * Posts a countdown to the heavy-work handler and waits up to 10 s. The handler runs posted
     * work in order, so the latch opens only after work posted before it, such as the wipe.
     */
    private static void awaitWipe() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HeavyworkHandler.getHandler().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void exitCancelsTheAuthorizationAndWipesTheCards() throws Exception {
        // An eSE without a low-cost controller is enough for door cards and car keys to be wiped.
        device = NfcDeviceKind.set(true, false);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.put("exit_openId", "openid-0001");
        prefs.put("exit_userToken", "user-token");
        prefs.put("exit_walletToken", "wallet-token");
        // Set to true here; exit must write false, which the check reads against a default of
        // true.
        prefs.put("already_create_mifare", true);
        // the backend keeps the last request of a path, which may be an earlier test's
        BackendServer.Request before = BackendServer.get().lastRequest(CANCEL);

        AccountRemovalHandler.getInstance().exitAccount(app);
        awaitWipe();

        assertEquals(0, BankCardDbHelper.getInstance().getAllBankCards().size());
        assertEquals(0, MifareCardDbHelper.getInstance().queryAllCards().size());
        assertEquals(0, NfcCarKeyDbHelper.getInstance().queryAllCarKeys().size());
        assertEquals(false, prefs.getValue("already_create_mifare", true));
        // The tokens read back as empty strings, not the "x" default, so exit writes them empty
        // rather than removing them.
        assertEquals("", prefs.getValue("exit_openId", "x"));
        assertEquals("", prefs.getValue("exit_walletToken", "x"));

        BackendServer.Request cancel = before;
        // The same Request object means no new cancel yet. Polls up to 1000 times, 5 ms apart
        // (about 5 s).
        for (int i = 0; i < 1000 && cancel == before; i++) {
            Thread.sleep(5);
            cancel = BackendServer.get().lastRequest(CANCEL);
        }
        // The request carries the stored tokens under the names openid, userToken and token.
        assertEquals("openid-0001", cancel.params.get("openid"));
        assertEquals("user-token", cancel.params.get("userToken"));
        assertEquals("wallet-token", cancel.params.get("token"));
    }

    @Test
    public void aPhoneWithoutSeOrLowCostNfcKeepsItsDoorCardsAndCarKeys() throws Exception {
        // Neither an eSE nor a low-cost controller: bank cards are still wiped, but the door card
        // and car key stay.
        device = NfcDeviceKind.set(false, false);

        AccountRemovalHandler.getInstance().exitAccount(app);
        awaitWipe();

        assertEquals(0, BankCardDbHelper.getInstance().getAllBankCards().size());
        // The door card and car key from storeCards survive the exit.
        assertEquals(1, MifareCardDbHelper.getInstance().queryAllCards().size());
        assertEquals(1, NfcCarKeyDbHelper.getInstance().queryAllCarKeys().size());
    }
}
