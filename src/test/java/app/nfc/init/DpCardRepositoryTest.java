/*
 * Adds one digital-currency card twice through the repository from DpCardRepositoryProvider. It
 * checks that the second add replaces the first instead of adding a row.
 */
package app.nfc.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.nfc.db.NfcDpDbHelper;
import app.services.DpCardRepositoryProvider;

import com.vivo.pay.bridge.dcep.bean.DpCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The digital-currency card repository the Application registers at start (key 15).
 */
@RunWith(RobolectricTestRunner.class)
public class DpCardRepositoryTest {

    @Test
    public void repositoryRegisteredAtStartStoresCards() {
        // the card table is process-wide: other tests' cards stay in it
        NfcDpDbHelper.getInstance().clearAll();
        DpCardItem card = new DpCardItem();
        card.instAid = "D156000015000101";
        card.walletId = "W-1";
        assertTrue(DpCardRepositoryProvider.getDpCardRepository().addDpCard(card));
        card.walletId = "W-2";
        // Same instAid with a new walletId: the count stays at one and the stored wallet is W-2,
        // so the card with that instAid is replaced.
        assertTrue(DpCardRepositoryProvider.getDpCardRepository().addDpCard(card));

        assertEquals(1, DpCardRepositoryProvider.getDpCardRepository().getDpCards().size());
        assertEquals("W-2", DpCardRepositoryProvider.getDpCardRepository().getDpCards().get(0).walletId);
    }
}
