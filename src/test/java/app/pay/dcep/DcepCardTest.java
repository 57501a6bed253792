/*
 * Covers three digital-currency wallet paths. Reporting a wallet adds it to the server's card
 * list, and reporting a status change takes it off again. Reading from the secure element returns
 * the wallet's fields, or the element's failure code for an instance it lacks. Removing an unknown
 * wallet is refused. Server calls run on the test thread; element reads run on a worker.
 */
package app.pay.dcep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.pay.dcep.se.DcepSeCardApi;
import app.valdavel.card.api.DcepCardApi;

import com.vivo.pay.application.StartWork;
import com.vivo.pay.bridge.dcep.bean.CardListFormServer;
import com.vivo.pay.bridge.dcep.bean.DcepSeInfo;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import host.SeStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DcepCardTest {

    /**
     * Lists the server's wallets synchronously and asserts success before returning the list.
     */
    private static List<DpCardItem> listed() throws Exception {
        ReturnMsg<CardListFormServer> msg = DcepCardApi.listCards().execute().body();
        assertEquals("0", msg.code);
        return msg.data.cardList;
    }

    @Test
    public void reportedWalletsAreUploadedListedAndRemoved() throws Exception {
        // The count is taken first because the server list may already hold wallets from other
        // tests.
        int before = listed().size();
        ReturnMsg<DpCardItem> uploaded = DcepSeCardApi.getInstance()
                .reportCardInfoChanged("W-01", "D156000015010001", "ORG-7", "CTX-1");
        assertEquals("0", uploaded.code);
        assertEquals("W-01", uploaded.data.walletId);

        List<DpCardItem> cards = listed();
        assertEquals(before + 1, cards.size());
        // The new wallet is expected at the end of the list.
        DpCardItem wallet = cards.get(cards.size() - 1);
        assertEquals("D156000015010001", wallet.instAid);
        assertEquals("CTX-1", wallet.contextId);

        // The status report uses the listed wallet's own fields; with "1", "0", "2" it takes the
        // wallet off the list, as the next check shows.
        assertEquals("0", DcepSeCardApi.getInstance().reportCardStatus(wallet.walletId, wallet.instAid,
                wallet.walletInstNo, wallet.org, "1", "0", "2", wallet.contextId).code);
        assertEquals(before, listed().size());
    }

    /** The wallet's state on the secure element, read through the SE card service (key 4) off the main thread. */
    private static DcepSeInfo readFromSe(String instAid) throws Exception {
        // Each call uses a new single-thread executor; get() blocks until querySeInfo returns and
        // rethrows any failure it raised.
        return Executors.newSingleThreadExecutor().submit(() -> DcepSeCardApi.getInstance().querySeInfo(instAid)).get();
    }

    @Test
    public void theWalletsStateIsReadFromTheSecureElement() throws Exception {
        // awaitCplc is called first so the start work it waits for is done before the element is
        // queried.
        StartWork.awaitCplc();
        DcepSeInfo wallet = readFromSe(SeStandIns.DCEP);
        assertTrue(wallet.isSuccess);
        // The expected fields are the element's data for the SeStandIns.DCEP instance; the balance
        // and the name stay hex strings.
        assertEquals("0123456789ABCDEF", wallet.contextId);
        assertEquals("3100000000001234", wallet.hardwareWalletId);
        assertEquals("01", wallet.walletStatus);
        assertEquals("000003E8", wallet.balance);
        assertEquals("57616C6C6574", wallet.walletName);

        // An instance the element doesn't hold fails with the element's answer to its selection.
        DcepSeInfo missing = readFromSe("D156000015019999");
        assertFalse(missing.isSuccess);
        assertEquals("6A82", missing.seFailCode);
    }

    @Test
    public void removingAnUnknownWalletReturnsTheServersRefusal() {
        ReturnMsg<DpCardItem> result = DcepSeCardApi.getInstance().reportCardStatus("nobody", "none", "", "",
                "1", "0", "2", "");
        // Any code other than "0" passes.
        assertTrue(!"0".equals(result.code));
    }
}
