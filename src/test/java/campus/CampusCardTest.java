/*
 * Fetches campus data through CampusDataFetcher, turning its callback into a future. It then
 * checks the stored order and what the campus card service at registry key 16 returns. That means
 * the installed card with decrypted student fields, a display name, and the student photo. The
 * photo is stored after the cards, so the test polls for it.
 */
package campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.card.init2.CampusCardService;
import app.card.init2.ServiceRegistry;

import android.graphics.Bitmap;

import campus.fetch.CampusDataFetcher;
import campus.storage.CampusDbHelper;

import com.vivo.ic.BaseLib;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CampusCardTest {

    @Test
    public void fetchedCardsAndDoubtfulOrdersAreStoredAndServedAtKey16() throws Exception {
        // As the app's content providers do at process start.
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        CompletableFuture<List<CampusCardInfo>> cards = new CompletableFuture<>();
        // The callback completes the future with the cards or fails it with the error info, so
        // get() below rethrows a fetch error.
        CampusDataFetcher.getInstance().fetch(new CampusDataFetcher.Callback2() {
            @Override
            public void onSuccess(List<CampusCardInfo> campusCards, List<CampusOrderInfo> campusOrders) {
                cards.complete(campusCards);
            }

            @Override
            public void onError(ErrorInfo info) {
                cards.completeExceptionally(new AssertionError("fetch failed: " + info));
            }
        });
        // Waits up to 10 s; two cards are fetched, though only one is installed, as the service
        // check below shows.
        assertEquals(2, cards.get(10, TimeUnit.SECONDS).size());

        List<CampusOrderInfo> orders = CampusDbHelper.getInstance().queryAllOrders();
        // The fetch stores exactly one order, O-77.
        assertEquals(1, orders.size());
        assertEquals("O-77", orders.get(0).orderNo);

        CampusCardService service = new ServiceRegistry().createProxy(16);
        List<CampusCardInfo> installed = service.getCampusCards();
        // Of the two fetched cards, getCampusCards returns only this one.
        assertEquals(1, installed.size());
        assertEquals("A0000006320201C1", installed.get(0).aid);
        // The backend sends the student's fields encrypted; the card is stored with them decrypted.
        CampusCardInfo card = service.getCampusCard("A0000006320201C1");
        assertEquals("North College", card.schoolName);
        assertEquals("2024001", card.sno);
        assertEquals("Lin", card.studentName);
        // Only the first letter is checked, which leaves the rest of the name's form open.
        assertTrue(service.getCardName("Lin").startsWith("L"));

        // After the cards, each student's photo is fetched from the student info and kept for the card.
        Bitmap photo = service.getCardImage("S-01", "C-01");
        // Up to 200 tries, 25 ms apart (about 5 s), until a photo is stored for the pair.
        for (int i = 0; i < 200 && photo == null; i++) {
            Thread.sleep(25);
            photo = service.getCardImage("S-01", "C-01");
        }
        // The 24 by 32 size is that of the photo the backend serves.
        assertEquals(24, photo.getWidth());
        assertEquals(32, photo.getHeight());
    }
}
