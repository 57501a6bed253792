package com.vivo.pay.mifare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import app.card.init2.MifareCardService;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.ic.BaseLib;
import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.services.MifareServiceCommon;
import com.vivo.pay.mifare.services.NfcInvokeMifareServiceImpl;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import host.VendorNfcService;

import mifare.api.MifareApiClient;
import mifare.init.MifareCardGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DoorCardSyncTest {

    private final VendorNfcService nfc = VendorNfcService.get();

    /** What NfcBaseContentProvider.initComponents does at process start for the door cards. */
    @Before
    public void startDoorCards() throws Exception {
        // The start reads the CPLC on worker threads; this test waits until that is done.
        StartWork.awaitCplc();
        Application app = RuntimeEnvironment.getApplication();
        BaseLib.init(app, "nfcbaseapp.");
        NfcDbHelper.addListener(MifareCardDbHelper.getInstance());
        MifareCardDbHelper.getInstance().onUpgrade(MifareCardDbHelper.getInstance().getDb(), 0, 0);
        ServiceRegistry.registerService(new ValueHolder<>(new MifareCardGateway(), 21));
        PayAccountUtils.resetAccountVersion();
        Bundle data = new Bundle();
        data.putString("openid", "open-door");
        AccountManager.get(app).addAccountExplicitly(new Account("door", "BBKOnLineService"), null, data);
    }

    /** Logs the test user out again: the account state is shared with the later tests. */
    @After
    public void logOut() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).removeAccountExplicitly(new Account("door", "BBKOnLineService"));
        shadowOf(Looper.getMainLooper()).idle();
        PayAccountUtils.resetAccountVersion();
    }

    private void awaitDoorCards(Set<String> expected) throws InterruptedException {
        for (int i = 0; i < 100 && !nfc.doorCards.equals(expected); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, nfc.doorCards);
    }

    @Test
    public void updateCardIdHandsTheUsersCardsToTheNfcServiceAndTakesThemBack() throws Exception {
        nfc.doorCards.clear();
        NfcInvokeMifareServiceImpl service = new NfcInvokeMifareServiceImpl();
        service.updateCardId("{\"method\":\"sync\",\"data_req\":{\"addList\":[{\"uid\":\"04A1B2C3\"},"
                + "{\"uid\":\"04D4E5F6\"},{\"uid\":\"0BADBAD0\"}]}}");
        awaitDoorCards(Set.of("04A1B2C3", "04D4E5F6"));

        service.updateCardId("{\"method\":\"sync\",\"data_req\":{\"deleteList\":[{\"uid\":\"04A1B2C3\"}]}}");
        awaitDoorCards(Set.of("04D4E5F6"));
    }

    @Test
    public void theDoorCardServiceListsStoresAndChangesTheUsersCards() {
        ReturnMsg<List<MifareCardInfo>> msg = MifareApiClient.getCardList(true, "4", "1").blockingFirst();
        assertEquals("0", msg.code);
        assertEquals(3, msg.data.size());
        MifareCardDbHelper.getInstance().clearAllCards();
        assertTrue(MifareServiceCommon.updateInstalledCardList(msg.data));
        assertFalse(MifareServiceCommon.updateInstalledCardList(msg.data));

        MifareCardService doors = new ServiceRegistry().createProxy(21);
        List<MifareCardInfo> installed = doors.getMifareCards();
        assertEquals(Arrays.asList("A000000632020101", "A000000632020102"),
                Arrays.asList(installed.get(0).aid, installed.get(1).aid));
        assertEquals("04A1B2C3", doors.getMifareCard("A000000632020101").getCardId());

        assertTrue(doors.setMifareCardState("A000000632020101", 0));
        assertEquals(1, doors.getMifareCardCount());
    }
}
