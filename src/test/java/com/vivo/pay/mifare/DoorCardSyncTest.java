package com.vivo.pay.mifare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import app.card.init2.MifareCardService;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.wallet.cplc.NfcDeviceKind;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.ic.BaseLib;
import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.services.MifareServiceCommon;
import com.vivo.pay.swipe.service.SwitchCardService;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import host.VendorNfcService;

import mifare.api.MifareApiClient;
import mifare.init.MifareCardGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * The wallet's sync request through SwitchCardService's binder (getCardInfo, code 5) on a phone
     * with the low-cost NFC controller: the binder reaches the Kotlin service by its ARouter route.
     */
    private String syncThroughBinder(String dataReq) throws Exception {
        NfcDeviceKind old = NfcDeviceKind.set(NfcDeviceUtils.INSTANCE.isSupportEse(), true);
        try {
            IBinder binder = Robolectric.buildService(SwitchCardService.class).create().get().onBind(new Intent());
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.vivo.pay.swing.IAIESwitchCard");
            data.writeString("{\"method\":\"responseSyncWalletNfcCard\",\"data_req\":" + dataReq + "}");
            assertTrue(binder.transact(5, data, reply, 0));
            reply.readException();
            return reply.readString();
        } finally {
            old.restore();
        }
    }

    @Test
    public void walletSyncHandsTheUsersCardsToTheNfcServiceAndTakesThemBack() throws Exception {
        nfc.doorCards.clear();
        assertEquals("{\"code\":1}", syncThroughBinder("{\"addList\":[{\"uid\":\"04A1B2C3\"},"
                + "{\"uid\":\"04D4E5F6\"},{\"uid\":\"0BADBAD0\"}]}"));
        awaitDoorCards(Set.of("04A1B2C3", "04D4E5F6"));

        assertEquals("{\"code\":1}", syncThroughBinder("{\"deleteList\":[{\"uid\":\"04A1B2C3\"}]}"));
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
