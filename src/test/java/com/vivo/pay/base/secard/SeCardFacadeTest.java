/*
 * Exercises SeCardFacade and CardQueryEngine against the secure element held in SeStandIns.se. The
 * tests read the CPLC and SE id, query card status, switch and deactivate applets, and read card
 * details and trip records. Each SE call is submitted to one worker thread and awaited, because
 * the facade throws IllegalThreadStateException on the main thread. setUp waits for the start's
 * CPLC reads, installs the bindings, releases any service already open and initialises the facade;
 * tearDown releases it and shuts the worker down. Tests add or remove applets on the shared
 * element to set up each case.
 */
package com.vivo.pay.base.secard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.cards.CardQueryEngine;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.bridge.secard.bean.SeResult;

import host.SeSecureElement;
import host.SeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Secure element access through SeCardFacade over the OMAPI stand-in (SE calls are refused on
 * the main thread, so they run on a worker as in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class SeCardFacadeTest {

    /**
     * A single thread runs the SE calls one at a time, in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // The start reads the CPLC on worker threads; this test waits until that is done.
        StartWork.awaitCplc();
        SeStandIns.installBindings();
        // The channel keeps its session open; one an earlier environment's start left is closed, so
        // this test reaches this environment's secure element.
        run(() -> {
            // Released on the worker, like every other facade call.
            SeCardFacade.releaseService();
            return null;
        });
        // init comes after the bindings are installed and the old service is released, so it binds
        // the current element.
        SeCardFacade.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        run(() -> {
            SeCardFacade.releaseService();
            return null;
        });
        worker.shutdown();
    }

    private <T> T run(Callable<T> call) throws Exception {
        // get() blocks until the call finishes. An exception thrown inside it comes back wrapped
        // in ExecutionException.
        return worker.submit(call).get();
    }

    @Test
    public void readsIdsListsSwitchesAndReadsATransitCard() throws Exception {
        SeResult<String> cplc = run(SeCardFacade::getCplcOnDefaultChannel);
        assertTrue(cplc.isSuc());
        assertEquals(SeStandIns.CPLC, cplc.getData());
        // readSeId returns the id with the status word 9000 appended, not the bare id.
        assertEquals(SeStandIns.SE_ID + "9000", run(SeCardFacade::readSeId));

        // "0755" is the transit card's app code; the plugin resolves it to the card's AID.
        SeResult<List<CardStatus>> status = run(() -> SeCardFacade.queryCardStatus(Arrays.asList("0755", SeStandIns.LNT)));
        assertTrue(status.isSuc());
        assertEquals(1, status.getData().get(0).getStatus());
        assertEquals(0, status.getData().get(1).getStatus());

        // After switching, LNT is active and SZT is not; the false flag and NfcSwitchInfo(1) are
        // passed as given.
        SeResult<Boolean> switched = run(() -> SeCardFacade.switchAid(SeStandIns.SZT, SeStandIns.LNT, false, new NfcSwitchInfo(1)));
        assertTrue(switched.getData());
        assertTrue(SeStandIns.se.applet(SeStandIns.LNT).active);
        assertFalse(SeStandIns.se.applet(SeStandIns.SZT).active);
        assertTrue(run(() -> SeCardFacade.deactivateAid(SeStandIns.LNT, false)).getData());
        assertFalse(SeStandIns.se.applet(SeStandIns.LNT).active);

        // Only the fields named in the list are requested.
        SeResult<CardDetailBean> detail = run(() -> SeCardFacade.fetchCardDetail("0755",
                Arrays.asList("amount", "cardnum", "startdate", "enddate")));
        assertEquals("10000", detail.getData().getAmount());
        assertEquals("305419896", detail.getData().getCardNum());
        assertEquals("20240101", detail.getData().getStartDate());
        assertEquals("20341231", detail.getData().getEndDate());

        // The query reaches CardQueryEngine directly by AID, not through the facade.
        List<CardTransactionBean> trips = run(() -> CardQueryEngine.getTransactions(SeStandIns.SZT));
        assertEquals(2, trips.size());
        assertEquals("20261213083015", trips.get(0).getTransactionTime());
        assertEquals("200", trips.get(0).getTransactionAmount());
        assertEquals("2", trips.get(0).getTransactionType());
        assertEquals("500", trips.get(1).getTransactionAmount());
        assertEquals("1", trips.get(1).getTransactionType());
    }

    @Test
    public void readsTheValidityOfAMotCardFromItsBaseInfo() throws Exception {
        // A Chongqing MOT card: issuer, type, version, card number, validity, in one base-info file.
        SeSecureElement.Applet cqt = new SeSecureElement.Applet("A00000063201010501656900FFFFFFFF");
        // The fields are concatenated in order: 16 characters of issuer, "0201", a 20-character
        // card number, two 8-character dates and "0000". The expected card number is the last 19
        // of those 20 characters.
        cqt.binaries.put(21, "1234567890ABCDEF" + "0201" + "10000000000305419898" + "20240101" + "20341231" + "0000");
        SeStandIns.se.add(cqt);
        CardDetailBean detail = run(() -> SeCardFacade.fetchCardDetail(cqt.aid,
                Arrays.asList("cardnum", "startdate", "enddate"))).getData();
        assertEquals("0000000000305419898", detail.getCardNum());
        assertEquals("20240101", detail.getStartDate());
        assertEquals("20341231", detail.getEndDate());
    }

    @Test
    public void readsTheTripsOfEveryRecordFilePastUnusedRecords() throws Exception {
        // A Tianfutong card keeps its trips in three record files of ten; unused records are zeros.
        SeSecureElement.Applet tft = new SeSecureElement.Applet("D156000015CCECB8AECDA8BFA8");
        // Trip amounts are hex: 0x000000C8 = 200 and 0x000001F4 = 500. File 16 holds only unused
        // records and adds no trips, so the result has two.
        tft.records.put(9, tenRecords("0002" + "000000" + "000000C8" + "09" + "112233445566" + "20261213083015"));
        tft.records.put(24, tenRecords("0001" + "000000" + "000001F4" + "02" + "112233445566" + "20261212180000"));
        tft.records.put(16, tenRecords(null));
        SeStandIns.se.add(tft);
        List<CardTransactionBean> trips = run(() -> CardQueryEngine.getTransactions(tft.aid));
        assertEquals(2, trips.size());
        assertEquals("200", trips.get(0).getTransactionAmount());
        assertEquals("500", trips.get(1).getTransactionAmount());
    }

    /** A record file of ten records: the given trip first (if any), the rest unused. */
    private static List<String> tenRecords(String trip) {
        // 46 zeros is the length of one trip: 4 + 6 + 8 + 2 + 12 + 14 = 46.
        List<String> records = new ArrayList<>(Collections.nCopies(10, "0".repeat(46)));
        if (trip != null) {
            records.set(0, trip);
        }
        return records;
    }

    @Test
    public void aMissingAppletGivesTheErrorPath() throws Exception {
        SeStandIns.se.remove(SeStandIns.LNT);
        // With LNT gone, the switch reports false with result code 499999 instead of throwing.
        SeResult<Boolean> switched = run(() -> SeCardFacade.switchAid(SeStandIns.SZT, SeStandIns.LNT, false, new NfcSwitchInfo(1)));
        assertFalse(switched.getData());
        assertEquals(499999, switched.getResultCode());

        SeStandIns.se.remove("A0000006320101050113581058000000");
        // Without this applet, readSeId gives an empty string rather than an error.
        assertEquals("", run(SeCardFacade::readSeId));

        SeStandIns.se.remove(SeStandIns.SZT);
        // With SZT gone, the detail still comes back, but the amount is null.
        SeResult<CardDetailBean> detail = run(() -> SeCardFacade.fetchCardDetail("0755", Arrays.asList("amount")));
        assertNull(detail.getData().getAmount());
    }

    @Test
    public void seCallsAreRefusedOnTheMainThread() {
        try {
            // Called directly on the test thread, which is the main thread here.
            SeCardFacade.getCplcOnDefaultChannel();
            throw new AssertionError("no refusal");
        } catch (IllegalThreadStateException expected) {
            // The SE blocks, so the facade refuses the main thread.
        }
    }
}
