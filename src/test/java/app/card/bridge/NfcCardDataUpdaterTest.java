/*
 * Runs the card-data sync against a local BackendServer under Robolectric and checks three things:
 * which backend paths it called, what it stored in the eID and transit card stores, and that its
 * completion event arrived on the EventBus. setUp prepares the app as it is prepared at start and
 * saves the member-card route. Each test starts the sync and waits on a latch that the event
 * releases. tearDown restores the route and empties the stores, so one test does not see another's
 * data.
 */
package app.card.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.card.init.db.BusCardDbHelper;
import app.http.ServiceHolder;
import app.card.nfc.wallet.event.CardListLoadedEvent;
import app.services.DeviceServiceProvider;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.ic.BaseLib;
import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.resource.RouteInitializer;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.SeStandIns;

import server.BackendServer;

/**
 * The card-data sync fetches every card kind from the backend, stores what it got and posts
 * its completion; a failing request does not keep the others from being stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcCardDataUpdaterTest {

    /**
     * The member-card list path; the failure test replaces its route, so setUp saves the route and
     * tearDown restores it.
     */
    private static final String MEMBER_CARDS = "/nfc/b/card/memberCards/list/v7";

    /**
     * Count 1, so the first completion event releases the wait; JUnit makes a new instance for
     * each test, so every test gets a fresh latch.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);
    private BackendServer.Route memberCards;

    /** Receives the sync's completion event. */
    public class Listener {
        @Subscribe
        public void onLoaded(CardListLoadedEvent event) {
            // Runs on whatever thread EventBus delivers on; the latch lets the waiting test thread
            // see the count drop from any thread.
            loaded.countDown();
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        // The start reads the CPLC on worker threads; this test waits until that is done.
        StartWork.awaitCplc();
        // What the app does at start (AppApplication): the base library and the HTTP config.
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        RouteInitializer.registerServices();
        memberCards = BackendServer.get().routeOf(MEMBER_CARDS);
        // Registered before the test starts the sync, so an event posted early is not missed.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(listener);
        // Puts back the route saved in setUp, undoing the busy reply that the failure test
        // installs.
        BackendServer.get().route(MEMBER_CARDS, memberCards);
        // The sync stored the user's door and transit cards; their tables outlive the test environment.
        MifareCardDbHelper.getInstance().clearAllCards();
        BusCardDbHelper.getInstance().clearBusCards();
        ServiceHolder.setService(null);
        // The common parameters made the account manager, a singleton tied to this environment's
        // context; later environments make their own.
        java.lang.reflect.Field account = BBKAccountManager.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
    }

    private static boolean eidStored() {
        // Matches only this fixed AID; any other eID cards the service holds are ignored.
        for (EidCardInfo card : DeviceServiceProvider.getDeviceService().getAllEidCards()) {
            if ("A000000003454944".equals(card.aid)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> storedAids() {
        List<String> aids = new ArrayList<>();
        for (InstallCardInfo card : BusCardDbHelper.getInstance().queryAllInstallBusCards()) {
            aids.add(card.aid);
        }
        return aids;
    }

    /** True when the backend received a request on the path since the given time (ms). */
    private static boolean requestedSince(String path, long since) {
        BackendServer.Request request = BackendServer.get().lastRequest(path);
        // A request made before the given time counts as not made; a request without the header
        // makes parseLong throw NumberFormatException, which fails the test.
        return request != null && Long.parseLong(request.headers.get("x-request-time")) >= since;
    }

    @Test
    public void updateAllFetchesEveryCardKindStoresThemAndPostsItsCompletion() throws Exception {
        // Taken before the sync starts, so only the requests this call sends are counted.
        long start = System.currentTimeMillis();
        NfcCardDataUpdater.getInstance().updateAll(null);
        // await returns false after 30 seconds without the event, which fails the test here
        // instead of letting it hang.
        assertTrue(loaded.await(30, TimeUnit.SECONDS));

        for (String path : new String[] {"/nfc/b/eid/idcard/get/v1",
                "/vivopay/b/cards/list/v4", "/nfc/b/carkey/memberCards/list/v1", "/nfc/b/dcep/card/list/v1",
                MEMBER_CARDS, "/nfc/b/order/doubt/list/v1"}) {
            assertTrue(path, requestedSince(path, start));
        }
        // The phone has an eSE: the bank cards are asked for without fetching the pay identity first.
        assertEquals("newvivopay", BackendServer.get().lastRequest("/vivopay/b/cards/list/v4").params.get("pageType"));
        assertTrue(eidStored());
        // the user's transit cards (those on the SE) are kept in the card table, their balances read from the SE
        List<String> aids = storedAids();
        // Sorting removes any dependence on storage order; the expected list must therefore be
        // written in the sorted order of the SeStandIns constants.
        java.util.Collections.sort(aids);
        assertEquals(java.util.Arrays.asList(SeStandIns.SZT, SeStandIns.LNT, SeStandIns.YCT), aids);
        assertEquals(10000, BusCardDbHelper.getInstance().queryBusCardByAid(SeStandIns.SZT).balance);
        assertEquals(3000, BusCardDbHelper.getInstance().queryBusCardByAid(SeStandIns.LNT).balance);
    }

    @Test
    public void aFailingRequestLeavesTheOthersStored() throws Exception {
        // The route now answers with a non-success code and no card list.
        BackendServer.get().route(MEMBER_CARDS, req -> "{\"code\":\"1\",\"msg\":\"busy\"}");
        NfcCardDataUpdater.getInstance().updateAll(null);
        assertTrue(loaded.await(30, TimeUnit.SECONDS));

        // With the member-card list failing, no transit card reaches the table, while the eID card
        // from its own request is still stored.
        assertTrue(storedAids().isEmpty());
        assertTrue(eidStored());
    }
}
