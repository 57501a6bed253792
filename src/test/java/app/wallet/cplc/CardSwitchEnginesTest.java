/*
 * Drives the card switch engines through SeServiceLocator and CardServiceLocator, then checks what
 * they leave in SeStandIns.se, VendorNfcService and PassiveListenManager. setUp waits for the CPLC
 * read, installs the SeStandIns bindings, releases any bound SE service on the worker and then
 * calls init, so each test starts from a released service. Every engine call that touches the
 * secure element goes through run, which blocks on the single worker thread. A test that changes
 * the phone's NFC kind sets device and keeps the key 20 entries it replaced in startEngines.
 * tearDown uses them to turn NFC off, clear the virtual card, restore the device and put those
 * entries back at the front of the registry.
 */
package app.wallet.cplc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import app.card.init2.CardOrderManager;
import app.card.init2.NfcSwitchService;
import app.card.init2.SeCardService;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.nfc.init2.NfcAppInitializer;
import app.services.SecureServiceProvider;
import ese.core.PassiveListenManager;

import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.locator.SeServiceLocator;
import com.vivo.pay.base.secard.SeCardFacade;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.core.BridgeStrings;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.bridge.secard.bean.SeResult;

import host.SeStandIns;
import host.VendorNfcService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The card switch engines the start registers (NfcAppInitializer: key 3 CardManagerImpl,
 * key 4 SeCardMgrEngine, key 20 chosen from the phone's NFC kind), reached through the service
 * locators the app uses. Switches run on a worker, as the engines refuse the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSwitchEnginesTest {

    /**
     * The AID switched by the low-cost phone test. It only has to match across setNfcSwitch,
     * isSwitchEnabled and the activated AID read back from PassiveListenManager.
     */
    private static final String DOOR_AID = "A000000632020101";

    /**
     * One thread, so run calls execute in the order they are submitted and never on the main
     * thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * One shared instance: tests read its fields to see what the engines told the controller, and
     * tearDown resets activeVirtualCard.
     */
    private final VendorNfcService nfc = VendorNfcService.get();
    private Application app;
    /**
     * Set only by a test that changes the NFC kind and null otherwise, which is how tearDown knows
     * whether there is a device switch to undo.
     */
    private NfcDeviceKind device;
    /** The key 20 engine of the stand-in phone, while a test registers another phone's. */
    private List<ValueHolder> startEngines = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The start reads the CPLC on worker threads; wait until that is done.
        StartWork.awaitCplc();
        SeStandIns.installBindings();
        // The release runs on the worker because the engines refuse the main thread; init below
        // then starts from a released service.
        run(() -> {
            SeCardFacade.releaseService();
            return null;
        });
        CardServiceLocator.getCardService().init(app);
    }

    @After
    public void tearDown() throws Exception {
        run(() -> {
            SeCardFacade.releaseService();
            return null;
        });
        // Shut down before the device block, because nfcSwitch and restore do not go through run.
        // Every earlier run call has already waited for its result.
        worker.shutdown();
        if (device != null) {
            nfcSwitch(false);
            nfc.activeVirtualCard = "";
            // Back to the stand-in phone (eSE) and its engine, as the start registered them.
            device.restore();
            // Removes any key 20 engine that this test's onAppCreate registered. The registry
            // keeps the first entry under a key, so the saved entries put back at index 0 take
            // effect again.
            takeOutKey20();
            entries().addAll(0, startEngines);
        }
    }

    /** The registry keeps the first engine registered under a key; the process-wide list. */
    private static List<ValueHolder> entries() {
        // Reflection returns the static field's own list object, so removing from it or adding to
        // it changes the registry itself.
        return ReflectionHelpers.getStaticField(ServiceRegistry.class, "entries");
    }

    /**
     * Collects every code 20 entry first and removes them after the loop, since removing inside
     * the for-each would throw ConcurrentModificationException. Returns them in registry order, or
     * an empty list if there are none.
     */
    private static List<ValueHolder> takeOutKey20() {
        List<ValueHolder> taken = new ArrayList<>();
        for (ValueHolder holder : entries()) {
            if (holder.code == 20) {
                taken.add(holder);
            }
        }
        entries().removeAll(taken);
        return taken;
    }

    /** The phone's NFC switch, as the framework's adapter reports it. */
    private void nfcSwitch(boolean on) {
        // getDefaultAdapter returns null unless the package manager reports FEATURE_NFC, so the
        // feature is declared before the adapter is fetched.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
    }

    private <T> T run(Callable<T> call) throws Exception {
        // get blocks until the worker finishes and rethrows any failure wrapped in
        // ExecutionException, so a test fails on the call that broke.
        return worker.submit(call).get();
    }

    private static InstallCardInfo card(String aid, String code, String orderNo) {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = aid;
        card.code = code;
        card.orderNo = orderNo;
        return card;
    }

    /**
     * cardname is built from the order number, so a merged card shows which order it took its name
     * from; for example, V-1 gives "Card of V-1".
     */
    private static OrderInfo order(String aid, String code, String vivoNo) {
        OrderInfo order = new OrderInfo();
        order.aid = aid;
        order.code = code;
        order.orderVivoNo = vivoNo;
        order.cardname = "Card of " + vivoNo;
        return order;
    }

    @Test
    public void cardListsAreMergedWithTheirOrders() {
        CardOrderManager manager = SecureServiceProvider.getSecureService();
        List<InstallCardInfo> cards = new ArrayList<>(Arrays.asList(
                card(SeStandIns.SZT, "1001", null), card(SeStandIns.LNT, "3000", "V-2")));
        List<OrderInfo> orders = Arrays.asList(order(SeStandIns.SZT, "", "V-1"),
                order("A0000006320101050000000000000001", "", "V-3"),
                order("A0000006320101050000000000000002", "4000", "V-2"));

        // Input: SZT has code 1001 and no order number, LNT has code 3000 and order V-2. The
        // orders are SZT/V-1, …01/V-3 and …02/V-2 with code 4000.
        List<InstallCardInfo> merged = manager.mergeCardOrders(cards, orders);

        // The pending card takes its order; an order of no card becomes a card; an order already
        // shown by a card (same order number) is dropped.
        assertEquals(3, merged.size());
        // SZT had no order number and the V-1 order has the same AID, so it takes V-1 and that
        // order's name, and its code comes out as 2020.
        assertEquals("2020", merged.get(0).code);
        assertEquals("V-1", merged.get(0).orderNo);
        assertEquals("Card of V-1", merged.get(0).cardName);
        // LNT keeps code 3000 because V-2 is already its order number. The …02 order also carries
        // V-2, so it is the one dropped, despite its different AID and code.
        assertEquals("3000", merged.get(1).code);
        // The V-3 order matched no card, so it is appended last with code 2020 and the default
        // order message.
        assertEquals("A0000006320101050000000000000001", merged.get(2).aid);
        assertEquals("2020", merged.get(2).code);
        assertEquals(app.getString(BridgeStrings.orderDefaultMsg), merged.get(2).msg);
        // With no orders the very same list instance comes back, not a copy.
        assertSame(cards, manager.mergeCardOrders(cards, Collections.emptyList()));
    }

    @Test
    public void aCardIsSwitchedOnTheSecureElementAndTheDefaultRestored() throws Exception {
        NfcSwitchService switcher = SeServiceLocator.getSeService();
        SeCardService seCards = CardServiceLocator.getCardService();
        // The transit card the secure element holds active is the stored default.
        PassiveListenManager.getPassiveCardService().setActiveAid(SeStandIns.SZT);
        List<String> both = Arrays.asList(SeStandIns.SZT, SeStandIns.LNT);

        // Switching to LNT leaves only LNT active on the element, moves the stored active AID to
        // LNT and turns on passive listening.
        assertTrue(run(() -> switcher.applyNfcSwitch("", SeStandIns.LNT, false, new NfcSwitchInfo(1))));
        assertTrue(SeStandIns.se.applet(SeStandIns.LNT).active);
        assertFalse(SeStandIns.se.applet(SeStandIns.SZT).active);
        assertEquals(SeStandIns.LNT, PassiveListenManager.getPassiveCardService().getActiveAid());
        assertTrue(nfc.passiveListen);
        // Of the two installed AIDs, filterCardIds returns just the one active now: LNT here, and
        // SZT after the switch back.
        assertEquals(Arrays.asList(SeStandIns.LNT), run(() -> seCards.filterCardIds(both)));

        // setNfcSwitch to SZT restores the default: both applets flip again and the stored AID
        // follows.
        assertTrue(run(() -> switcher.setNfcSwitch("", SeStandIns.SZT, new NfcSwitchInfo(1))));
        assertTrue(SeStandIns.se.applet(SeStandIns.SZT).active);
        assertFalse(SeStandIns.se.applet(SeStandIns.LNT).active);
        assertEquals(SeStandIns.SZT, PassiveListenManager.getPassiveCardService().getActiveAid());
        assertEquals(Arrays.asList(SeStandIns.SZT), run(() -> seCards.filterCardIds(both)));

        assertEquals("10000", run(() -> seCards.getCardDetail(SeStandIns.SZT)).getAmount());
        // The SE version reads as SE_ID followed by the text 9000.
        assertEquals(SeStandIns.SE_ID + "9000", run(seCards::getSeVersion));
        assertEquals(SeStandIns.CPLC, run(() -> SeCardMgrEngine.getInstance().getCplc()));
    }

    @Test
    public void aFailedSeSwitchClearsTheStoredCardAndTheMainThreadIsRefused() throws Exception {
        NfcSwitchService switcher = SeServiceLocator.getSeService();
        PassiveListenManager.getPassiveCardService().setActiveAid(SeStandIns.SZT);
        // Called on the test's own thread, the switch is refused with false and leaves the stored
        // AID at SZT.
        assertFalse(switcher.applyNfcSwitch("", SeStandIns.LNT, false, new NfcSwitchInfo(1)));
        assertEquals(SeStandIns.SZT, PassiveListenManager.getPassiveCardService().getActiveAid());

        SeStandIns.se.remove(SeStandIns.LNT);
        // With LNT gone from the element, the same switch fails on the worker too. Unlike the
        // refusal above, this failure empties the stored active AID.
        assertFalse(run(() -> switcher.applyNfcSwitch("", SeStandIns.LNT, false, new NfcSwitchInfo(1))));
        assertEquals("", PassiveListenManager.getPassiveCardService().getActiveAid());
        // A command to the missing applet fails with the fallback text of SE errors.
        SeResult<Content> selected = run(() -> CardServiceLocator.getCardService().processContent(
                new Content(Collections.singletonList(ApduUtil.selectAid(SeStandIns.LNT)))));
        assertFalse(selected.getData().isSucceed());
        assertEquals("The card did not respond. Try again later.", selected.getResultMsg());
    }

    @Test
    public void aLowCostPhoneSwitchesTheVirtualCardOnTheNfcController() throws Exception {
        // A phone with a low-cost NFC controller and no eSE, started as the start does.
        device = NfcDeviceKind.set(false, true);
        // The key 20 entries are taken out before onAppCreate so that its registration, chosen for
        // this device kind, is the first one under the key. They are kept for tearDown.
        startEngines = takeOutKey20();
        new NfcAppInitializer().onAppCreate(app);
        NfcSwitchService switcher = SeServiceLocator.getSeService();
        nfcSwitch(true);
        // Type 3 with a uid: the controller gets the uid as both its virtual card and its active
        // AID, while PassiveListenManager records DOOR_AID.
        NfcSwitchInfo info = new NfcSwitchInfo(3);
        info.uid = "04A1B2C3";

        assertTrue(run(() -> switcher.setNfcSwitch("", DOOR_AID, info)));
        assertEquals("04A1B2C3", nfc.activeVirtualCard);
        assertEquals(3, nfc.activeType);
        assertEquals("04A1B2C3", nfc.activeAid);
        assertEquals(DOOR_AID, PassiveListenManager.getInstance().getActivatedAid());
        assertTrue(nfc.polling);
        assertTrue(nfc.passiveListen);

        // Switching the card off again leaves the controller without a virtual card.
        assertTrue(run(() -> switcher.isSwitchEnabled(DOOR_AID)));
        assertEquals("", nfc.activeVirtualCard);
        assertEquals("", PassiveListenManager.getInstance().getActivatedAid());

        // With NFC off only the framework's card is switched and recorded.
        nfcSwitch(false);
        assertTrue(run(() -> switcher.setNfcSwitch("", DOOR_AID, info)));
        assertEquals("", nfc.activeVirtualCard);
        assertEquals(DOOR_AID, PassiveListenManager.getInstance().getActivatedAid());
    }
}
