/*
 * Stores one bank card through the database helper and checks that the service proxy for key 12
 * reads it back. It then verifies one transaction twice and reads its fields back by id, so the
 * proxy and the helper must share one store.
 */
package nfc.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.card.init2.BankCardService;
import app.card.init2.ServiceRegistry;

import banner.db.BankCardDbHelper;

import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcBankDataBridgeTest {

    @Test
    public void bankCardsAndTransactionsAreStoredAndReadBackThroughKey12() {
        BankCardService bank = new ServiceRegistry().createProxy(12);
        NfcBankCardInfo card = new NfcBankCardInfo();
        card.cardAcctNo = "6222000011112222";
        card.bankName = "First Bank";
        card.aid = "A000000333010101";
        // The table is emptied first so the expected count of 1 holds whatever earlier runs left
        // behind.
        BankCardDbHelper.getInstance().deleteAllBankCards();
        BankCardDbHelper.getInstance().updateBankCardList(Arrays.asList(card));
        // The card is read through the proxy, not the helper, so this checks that both see the
        // same rows.
        List<NfcBankCardInfo> cards = bank.getNfcBankCards();
        assertEquals(1, cards.size());
        assertEquals("First Bank", cards.get(0).bankName);

        VivoTransactionDetail detail = new VivoTransactionDetail();
        detail.setTransId("T-3001");
        detail.setMerchantName("Corner shop");
        detail.setAmount("1250");
        // The first verify must return true and the second, with the same detail, false: a
        // repeated transaction is expected to be refused.
        assertTrue(bank.verifyTransaction(detail));
        assertFalse(bank.verifyTransaction(detail));
        // The detail is looked up by the transaction id set above, and the merchant and amount
        // must round-trip unchanged.
        VivoTransactionDetail read = bank.getTransactionDetail("T-3001");
        assertEquals("Corner shop", read.getMerchantName());
        assertEquals("1250", read.getAmount());
    }
}
